/*
 * Matches item-class base data whose name or number is any of the entered values, and takes every
 * value as an id on a primary key field.
 */
package kd.bos.entity.filter.constants;

import java.util.List;

import kd.bos.entity.filter.ConditionVariableContext;

public class ItemClassInAnalysis extends ItemClassEqualsAnalysis {

    @Override
    protected boolean isMulti() {
        return true;
    }

    protected String getQCP(){
        return "in";
    }

    protected Object getValue(List<String> valueList){
        return valueList;
    }

    /**
     * Example: values A and B give the caption, the compare type name and ('A','B').
     */
    protected String buildFilterDesc(ConditionVariableContext ctx){
        String fieldCaption = ctx.getFilterRow().getFilterField().getCaption().toString();
        String join = String.join("','", ctx.getFilterRow().getValue());
        return String.format( "%s %s ('%s')",fieldCaption,ctx.getFilterRow().getCompareType().getName().toString(),join);
    }


}
