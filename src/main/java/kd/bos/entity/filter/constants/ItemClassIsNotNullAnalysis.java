/*
 * Builds an is-not-empty filter on an item-class field: the reference must be non-zero, and the
 * type field must equal the resolved base entity id. getVariableFilter first puts the non-zero
 * QFilter on ctx. addItemClassTypeFilter then ANDs the type condition onto it and writes matching
 * filter text, either inline or with a SqlParameter placeholder.
 */
package kd.bos.entity.filter.constants;

import java.util.List;

import kd.bos.dataentity.SqlParameter;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.filter.ConditionVariableContext;
import kd.bos.entity.filter.FilterField;
import kd.bos.entity.filter.FilterRow;
import kd.bos.entity.property.ItemClassProp;
import kd.bos.entity.property.ItemClassTypeProp;
import kd.bos.orm.query.QFilter;

public class ItemClassIsNotNullAnalysis extends IsNotNullAnalysis {

    @Override
    public void getVariableFilter(ConditionVariableContext ctx) {
        String fieldName = ctx.getFilterRow().getFilterField().getFullFieldName();
        // Drops the last dotted segment, for example material.number becomes material; a name
        // without a dot is used whole.
        int lastIndexOf = fieldName.lastIndexOf('.');
        if (lastIndexOf == -1) {
            lastIndexOf = fieldName.length();
        }
        QFilter qFilter = new QFilter(fieldName.substring(0, lastIndexOf), "!=", 0);
        ctx.setQFilter(qFilter);
        addItemClassTypeFilter(ctx,"!=","0");
    }

    /**
     * Returns without touching ctx when no type property resolves, which leaves only the non-zero
     * QFilter and no filter text.
     */
    private void addItemClassTypeFilter(ConditionVariableContext ctx,String cp,String value) {
        QFilter qFilter = ctx.getQFilter();
        ItemClassProp itemClassProp = (ItemClassProp)ctx.getFilterRow().getFilterField().getSrcFieldProp();
        ItemClassTypeProp itemTypeProp = getTypeProp(ctx.getMainType(), itemClassProp);
        if(itemTypeProp == null) {
            return;
        }
        String typeFieldName = FilterField.buildPropORMFullName(itemTypeProp);
        String currentBaseId = itemTypeProp.getBaseEntityIds().get(0);
        // 获取类别字段的值
        List<FilterRow> filterRows = ctx.getFilterObject().getFilterRows();
        // Each row on the same type field that has a value replaces the default id, so the last
        // such row wins.
        for(FilterRow filterRow: filterRows) {
            IDataEntityProperty controlProp = filterRow.getFilterField().getSrcFieldProp();
            if (controlProp instanceof ItemClassTypeProp) {
                if(!controlProp.getName().equals(itemTypeProp.getName())) {
                    continue;
                }
                // 类别
                if (filterRow.getValue().isEmpty()) {
                    continue;
                }
                currentBaseId = filterRow.getValue().get(0);
            }
        }
        QFilter q = new QFilter(typeFieldName, "=", currentBaseId);
        qFilter = qFilter.and(q);
        String filter = null;
        FilterField filterField = ctx.getFilterRow().getFilterField();
        // In parameter mode the value travels as a SqlParameter and the text holds ?, for example
        // f != ?; otherwise it is inlined as f != 0.
        if(ctx.isParam()) {
            ctx.getParam().add(new SqlParameter(ctx.getFieldName(), filterField.getFieldType(), value));
            filter = String.format("%s %s ?", ctx.getFieldName(), cp);
        }else {
            filter = String.format("%s %s %s", ctx.getFieldName(), cp, value);
        }
        ctx.setFilter(filter);
        ctx.setQFilter(qFilter);
    }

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
}
