/*
 * Writes the plain "is not null" test for a field into an analysis context. The script step sets
 * the script and a description, and the variable step sets a QFilter and a text filter. Both steps
 * only read the context, so they can be called in either order.
 */
package kd.bos.entity.filter.constants;

import kd.bos.entity.filter.ConditionVariableContext;
import kd.bos.entity.filter.IConditionVariableAnalysis;
import kd.bos.orm.query.QFilter;

/**
 * Plain not-null test: the field holds a value.
 */
public class IsNotNullAnalysis implements IConditionVariableAnalysis {

    public void getScriptFilter(ConditionVariableContext ctx) {
        // The script uses the context's field name (for example "item"), not the filter field's
        // full ORM name.
        ctx.setScript(String.format("%s is not null", ctx.getFieldName()));
        ctx.setFilterDesc(buildFilterDesc(ctx));
    }

    public void getVariableFilter(ConditionVariableContext ctx) {
        // The QFilter uses the filter field's full name (for example "item.number"), so it and the
        // text filter below can name different columns.
        ctx.setQFilter(QFilter.isNotNull(ctx.getFilterRow().getFilterField().getFullFieldName()));
        ctx.setFilter(String.format("%s is not null", ctx.getFieldName()));
    }

    /**
     * Caption and compare type, e.g. "Item is not null".
     */
    protected String buildFilterDesc(ConditionVariableContext ctx) {
        // The description takes no values because this compare has none. It is just the caption
        // followed by the compare type's shown name.
        return String.format("%s %s", ctx.getFilterRow().getFilterField().getCaption(),
                ctx.getFilterRow().getCompareType().getName());
    }
}
