/*
 * Excludes item-class base data whose name or number is among the entered values, and also keeps
 * rows of the current type that hold no item.
 */
package kd.bos.entity.filter.constants;

import java.util.List;

import kd.bos.entity.filter.ConditionVariableContext;

public class ItemClassNotInAnalysis extends ItemClassEqualsAnalysis {

    @Override
    protected boolean isMulti() {
        return true;
    }

    @Override
    public void getVariableFilter(ConditionVariableContext ctx) {
        // super resolves currentType, which addItemClassTypeFilter reads, so this call must come
        // first.
        super.getVariableFilter(ctx);
        // No filter from the base (blank value, no type field): nothing to add to.
        if(ctx.getQFilter() == null) {
            return;
        }
        addItemClassTypeFilter(ctx);
    }

    protected String getQCP(){
        return "in";
    }

    /**
     * Script operator inverted: none found gives field = field, one gives !=, and several give not
     * in.
     */
    protected String getQCP(List<Object> itemIds) {
        if(itemIds.isEmpty()) {
            return "=";
        }
        if(itemIds.size() == 1) {
            return "!=";
        }
        return "not in";
    }

    protected Object getValue(List<String> valueList){
        return valueList;
    }

    protected String buildFilterDesc(ConditionVariableContext ctx){
        String fieldCaption = ctx.getFilterRow().getFilterField().getCaption().toString();
        String join = String.join("','", ctx.getFilterRow().getValue());
        return String.format( "%s %s ('%s')",fieldCaption,ctx.getFilterRow().getCompareType().getName().toString(),join);
    }
}
