// Stand-in for the platform's analysis context: what the framework hands in and what the analysis writes back.
package kd.bos.entity.filter;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.SqlParameter;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QFilter;

public class ConditionVariableContext {

    private final MainEntityType mainType;
    private final FilterObject filterObject;
    private final FilterRow filterRow;
    private final String operater;
    private final String fieldName;
    private final boolean param;
    private final List<SqlParameter> params = new ArrayList<>();
    private String script;
    private String filterDesc;
    private String filter;
    private QFilter qFilter;

    /**
     * @param filterRow the row being analysed, one of the filter object's rows
     * @param operater the compare operator, e.g. "=" or "NOT IN"
     * @param fieldName the field as the script and text filter name it
     * @param param whether the text filter takes its values as SQL parameters
     */
    public ConditionVariableContext(MainEntityType mainType, FilterObject filterObject, FilterRow filterRow,
            String operater, String fieldName, boolean param) {
        this.mainType = mainType;
        this.filterObject = filterObject;
        this.filterRow = filterRow;
        this.operater = operater;
        this.fieldName = fieldName;
        this.param = param;
    }

    public MainEntityType getMainType() {
        return mainType;
    }

    public FilterObject getFilterObject() {
        return filterObject;
    }

    public FilterRow getFilterRow() {
        return filterRow;
    }

    public String getOperater() {
        return operater;
    }

    public String getFieldName() {
        return fieldName;
    }

    public boolean isParam() {
        return param;
    }

    public List<SqlParameter> getParam() {
        return params;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public String getFilterDesc() {
        return filterDesc;
    }

    public void setFilterDesc(String filterDesc) {
        this.filterDesc = filterDesc;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public QFilter getQFilter() {
        return qFilter;
    }

    public void setQFilter(QFilter qFilter) {
        this.qFilter = qFilter;
    }
}
