/*
 * Turns a filter row on an item-class field, whose base data type is picked by a sibling type
 * field, into a query filter and a script. setCurrentType resolves that type from the filter rows
 * and stores it in currentType, so getVariableFilter or loadItemIds must run before
 * getItemTypeFilter or addItemClassTypeFilter read it. getVariableFilter hands the raw value to a
 * MultiBaseDataFilterValue. getScriptFilter instead first queries the chosen base data for
 * matching primary keys and compares the field with those ids. Subclasses change the lookup
 * operator, value and hint and the id comparison through the protected getQCP, getValue,
 * getQFilterHint and getQCP(List) hooks.
 */
package kd.bos.entity.filter.constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.filter.ConditionVariableContext;
import kd.bos.entity.filter.FilterField;
import kd.bos.entity.filter.FilterRow;
import kd.bos.entity.filter.IConditionVariableAnalysis;
import kd.bos.entity.property.ItemClassProp;
import kd.bos.entity.property.ItemClassTypeProp;
import kd.bos.entity.property.LongProp;
import kd.bos.entity.property.PKFieldProp;
import kd.bos.orm.query.MultiBaseDataFilterValue;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.query.QFilterHint;
import kd.bos.servicehelper.QueryServiceHelper;

import org.jetbrains.annotations.NotNull;

public class ItemClassEqualsAnalysis implements IConditionVariableAnalysis {

    /**
     * Field name, operator and operand, in that order.
     */
    private static final String SCRIPT_FORMAT = "%s %s %s";
    /**
     * Base entity id stored by the last setCurrentType call and read back by getItemTypeFilter;
     * null until one of the resolving methods has run.
     */
    private String currentType;

    public String getCurrentType() {
        return currentType;
    }

    public void setCurrentType(String currentType) {
        this.currentType = currentType;
    }

    /**
     * Builds the script from the ids that loadItemIds finds, picks the operator by their count
     * through getQCP(List), and also sets the filter description.
     */
    public void getScriptFilter(ConditionVariableContext ctx) {
        List<Object> itemIds = loadItemIds(ctx);
        String script = null;
        FilterField filterField = ctx.getFilterRow().getFilterField();
        String ormFullFieldName = FilterField.buildPropORMFullName(filterField.getSrcFieldProp());
        String cp = getQCP(itemIds);
        // No ids: the field is compared with itself, so with the default "!=" no row that holds a
        // value matches.
        if(itemIds.isEmpty()) {
            script = String.format(SCRIPT_FORMAT, ormFullFieldName, cp, ormFullFieldName);
        }else if(itemIds.size() == 1) {
            script = String.format(SCRIPT_FORMAT, ormFullFieldName, cp, toScriptValue(itemIds.get(0)));
        }else {
            // Several ids, for example 5 and 7, give "f in (5,7)"; toScriptValue quotes any text
            // ids.
            script = String.format("%s %s (%s)", ormFullFieldName, cp,
                    StringUtils.join(itemIds.stream().map(ItemClassEqualsAnalysis::toScriptValue).toArray(),","));
        }
        ctx.setScript(script);
        ctx.setFilterDesc(buildFilterDesc(ctx));
    }

    /**
     * Text ids, kept from a primary key that is not a long, are quoted with single quotes doubled.
     */
    private static String toScriptValue(Object id) {
        // Example: a'b becomes 'a''b', while a Long 42 is written as 42.
        return id instanceof String ? "'" + ((String)id).replace("'", "''") + "'" : id.toString();
    }

    /**
     * Hint for the like-style subclasses; getVariableFilter leaves it out when null, but
     * buildBaseDataQFilter passes it as it is.
     */
    protected QFilterHint getQFilterHint(){
        return null;
    }

    /**
     * Hook on the finished variable filter; here it returns the filter unchanged.
     */
    QFilter decorateFilter(String fieldName, QFilter qFilter, ItemClassTypeProp itemTypeProp){
        return qFilter;
    }

    public void getVariableFilter(ConditionVariableContext ctx) {
        // Stops only when a first value exists and is blank; an empty value list goes on.
        if(!ctx.getFilterRow().getValue().isEmpty() && StringUtils.isBlank(ctx.getFilterRow().getValue().get(0))) {
            return;
        }
        ItemClassProp itemClassProp = (ItemClassProp)ctx.getFilterRow().getFilterField().getSrcFieldProp();
        ItemClassTypeProp itemTypeProp = getTypeProp(ctx.getMainType(), itemClassProp);
        // Without a resolvable type field, or with no item types, there is no base data to target,
        // so no filter is set.
        if(itemTypeProp == null || itemTypeProp.getItemTypes().size() == 0) {
            return;
        }
        // 获取类别字段的值
        String currentBaseId=setCurrentType(ctx, itemTypeProp);
        FilterField filterField = ctx.getFilterRow().getFilterField();
        String ormFullFieldName = FilterField.buildPropORMFullName(filterField.getSrcFieldProp());
        // IN and NOT IN, matched in any case, pass the whole value list; every other operator
        // passes only the first value.
        Object value = "IN".equalsIgnoreCase(ctx.getOperater())||"NOT IN".equalsIgnoreCase(ctx.getOperater())?ctx.getFilterRow().getValue():ctx.getFilterRow().getValue().get(0);
        QFilter qFilter;
        if(getQFilterHint()!=null) {
            qFilter= new QFilter(filterField.getFullFieldName(), ctx.getOperater(),
                    new MultiBaseDataFilterValue(currentBaseId, ormFullFieldName, value),getQFilterHint());
        }else{
            qFilter = new QFilter(filterField.getFullFieldName(), ctx.getOperater(),
                    new MultiBaseDataFilterValue(currentBaseId, ormFullFieldName, value));
        }
        // Both the stored QFilter and its string form come from the decorated filter.
        qFilter = decorateFilter(filterField.getFullFieldName(), qFilter, itemTypeProp);
        ctx.setQFilter(qFilter);
        ctx.setFilter(qFilter.toString());
    }

    /**
     * Script operator by id count: none gives "!=", one gives "=", and two or more give "in".
     */
    protected String getQCP(List<Object> itemIds) {
        if(itemIds.isEmpty()) {
            return "!=";
        }
        if(itemIds.size() == 1) {
            return "=";
        }
        return "in";
    }

    /**
     * Precondition: ctx already holds a QFilter, and currentType was set by an earlier
     * getVariableFilter or loadItemIds call.
     */
    public void addItemClassTypeFilter(ConditionVariableContext ctx) {

        QFilter qFilter = ctx.getQFilter();
        ItemClassProp itemClassProp = (ItemClassProp)ctx.getFilterRow().getFilterField().getSrcFieldProp();
        ItemClassTypeProp itemTypeProp = getTypeProp(ctx.getMainType(), itemClassProp);
        QFilter q = getItemTypeFilter(itemTypeProp);
        FilterField filterField = ctx.getFilterRow().getFilterField();
        String ormFullFieldName = FilterField.buildPropORMFullName(filterField.getSrcFieldProp());
        // The added branch is "type = currentType and field = 0", ORed with the existing filter,
        // so rows of the current type with no item (id 0) also match.
        q.and(new QFilter(ormFullFieldName, "=", 0));
        qFilter = qFilter.or(q);
        ctx.setQFilter(qFilter);
    }

    /**
     * Compares the type field with currentType, so the result reflects whatever the last
     * setCurrentType call stored.
     */
    @NotNull
    QFilter getItemTypeFilter(ItemClassTypeProp itemTypeProp) {
        String typeFieldName = FilterField.buildPropORMFullName(itemTypeProp);
        return new QFilter(typeFieldName, "=", getCurrentType());
    }

    /**
     * Finds the primary keys of the current type's base data that match the row value, or takes
     * the values as ids when the field is the primary key.
     */
    protected List<Object> loadItemIds(ConditionVariableContext ctx) {
        List<Object> itemIds = new ArrayList<>();
        // A blank first value gives no ids, which getScriptFilter turns into a self-comparison.
        if(StringUtils.isBlank(ctx.getFilterRow().getValue().get(0))) {
            return itemIds;
        }
        ItemClassProp itemClassProp = (ItemClassProp)ctx.getFilterRow().getFilterField().getSrcFieldProp();
        ItemClassTypeProp itemTypeProp = getTypeProp(ctx.getMainType(), itemClassProp);
        if(itemTypeProp == null || itemTypeProp.getItemTypes().size() == 0) {
            return itemIds;
        }
        String currentBaseId=setCurrentType(ctx, itemTypeProp);
        for(Map.Entry<String, DynamicObjectType> item: itemTypeProp.getItemTypes().entrySet()) {
            // Only the item type whose key equals the resolved base entity id is searched.
            if(!currentBaseId.equals(item.getKey())) {
                continue;
            }
            BasedataEntityType bdType = (BasedataEntityType)item.getValue();
            String pkFldName = bdType.getPrimaryKey().getName();
            IDataEntityProperty fieldProp = ctx.getFilterRow().getFilterField().getFieldProp();
            // On a primary key field the entered values are already ids, so no query runs.
            if(fieldProp instanceof PKFieldProp) {
                loadPkIds(itemIds, fieldProp, ctx.getFilterRow().getValue());
                continue;
            }
            QFilter qFilter = buildBaseDataQFilter(ctx, bdType);
            // Row cap comes from the system property bos.billlist.maxRowCount, 100000 when unset;
            // a non-numeric setting throws NumberFormatException.
            String maxRowStr = System.getProperty("bos.billlist.maxRowCount", "100000");
            int maxrowcount = Integer.parseInt(maxRowStr);
            try (DataSet dataSet = QueryServiceHelper.queryDataSet("ItemClassEqualsAnalysis." + bdType.getName()
                    , bdType.getName(), pkFldName, new QFilter[] {qFilter}, "",maxrowcount)){
                if(dataSet.isEmpty()) {
                    continue;
                }
                while(dataSet.hasNext()) {
                    // Ids are read as Long, so ids found by the query always reach toScriptValue
                    // unquoted.
                    Long id = dataSet.next().getLong(pkFldName);
                    itemIds.add(id);
                }
            }
        }
        return itemIds;
    }

    /**
     * Starts from the first base entity id of the type property and replaces it with the first
     * value of each filter row on the same type field that has one, so the last such row wins;
     * stores the result and returns it.
     */
    private String setCurrentType(ConditionVariableContext ctx, ItemClassTypeProp itemTypeProp) {
        List<FilterRow> filterRows = ctx.getFilterObject().getFilterRows();
        String currentBaseId = itemTypeProp.getBaseEntityIds().get(0);
        for(FilterRow filterRow: filterRows) {
            IDataEntityProperty controlProp = filterRow.getFilterField().getSrcFieldProp();
            if (controlProp instanceof ItemClassTypeProp && controlProp.getName().equals(itemTypeProp.getName())) {
                // 类别
                if (filterRow.getValue().isEmpty()) {
                    continue;
                }
                currentBaseId = filterRow.getValue().get(0);
            }
        }
        this.setCurrentType(currentBaseId);
        return currentBaseId;
    }

    /**
     * Decides whether loadPkIds takes all entered values or only the first.
     */
    protected boolean isMulti() {
        return false;
    }

    /**
     * Example: values "12" and "34" on a LongProp give 12L and 34L when isMulti is true, and only
     * 12L otherwise; other field types keep the strings, and Long.parseLong throws on non-numeric
     * text.
     */
    protected void loadPkIds(List<Object> itemIds, IDataEntityProperty fieldProp, List<String> values) {
        if (isMulti()) {
            if (fieldProp instanceof LongProp) {
                for (String value : values) {
                    itemIds.add(Long.parseLong(value));
                }
            } else {
                itemIds.addAll(values);
            }
        }else {
            if (fieldProp instanceof LongProp) {
                itemIds.add(Long.parseLong(values.get(0)));
            } else {
                itemIds.add(values.get(0));
            }
        }
    }

    /**
     * A case-insensitive match on the property name decides whether the lookup uses the name
     * property or the number property.
     */
    boolean isNameProp(IDataEntityProperty fieldProp) {
        return StringUtils.equalsIgnoreCase(fieldProp.getName(), "name");
    }

    /**
     * Operator for the base data lookup, separate from the id comparison chosen by getQCP(List).
     */
    protected String getQCP() {
        return "=";
    }

    /**
     * Lookup value: the first entered value.
     */
    protected Object getValue(List<String> valueList) {
        return valueList.get(0);
    }

    /**
     * Example: on a non-name field with value A01 this builds "number property = A01"; subclasses
     * swap the operator, value and hint.
     */
    public QFilter buildBaseDataQFilter(ConditionVariableContext ctx, BasedataEntityType bdType) {
        IDataEntityProperty fieldProp = ctx.getFilterRow().getFilterField().getFieldProp();
        return new QFilter(isNameProp(fieldProp) ?
                bdType.getNameProperty() : bdType.getNumberProperty(), getQCP(),
                getValue(ctx.getFilterRow().getValue()), getQFilterHint());
    }

    /**
     * Null when the main type, the item-class property or its type property name is missing, or
     * when the named property is not an ItemClassTypeProp.
     */
    private ItemClassTypeProp getTypeProp(MainEntityType mainType, ItemClassProp itemClassProp) {
        if(mainType == null || itemClassProp == null ||
                StringUtils.isBlank(itemClassProp.getTypePropName())) {
            return null;
        }
        IDataEntityProperty prop = mainType.findProperty(itemClassProp.getTypePropName());
        if(prop instanceof ItemClassTypeProp) {
            return (ItemClassTypeProp)prop;
        }
        return null;

    }

    /**
     * Shows only the first value: caption, compare type name, then the value in single quotes.
     */
    protected String buildFilterDesc(ConditionVariableContext ctx){
        String fieldCaption = ctx.getFilterRow().getFilterField().getCaption().toString();
        return String.format( "%s %s '%s'",fieldCaption,ctx.getFilterRow().getCompareType().getName().toString(),ctx.getFilterRow().getValue().get(0));
    }
}
