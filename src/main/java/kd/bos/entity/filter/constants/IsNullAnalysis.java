/*
 * Writes the plain "is null" test for a field into an analysis context. It mirrors the not-null
 * analysis in every output, with "is null" in place of "is not null". No step reads what another
 * wrote.
 */
package kd.bos.entity.filter.constants;

import kd.bos.entity.filter.ConditionVariableContext;
import kd.bos.entity.filter.IConditionVariableAnalysis;
import kd.bos.orm.query.QFilter;

/**
 * Plain null test: the field holds no value.
 */
public class IsNullAnalysis implements IConditionVariableAnalysis {

    public void getScriptFilter(ConditionVariableContext ctx) {
        // The script names the field the way the context gives it, for example "item".
        ctx.setScript(String.format("%s is null", ctx.getFieldName()));
        ctx.setFilterDesc(buildFilterDesc(ctx));
    }

    public void getVariableFilter(ConditionVariableContext ctx) {
        // The QFilter is built on the filter field's full name, for example "item.number", while
        // the text filter beside it uses the context's field name.
        ctx.setQFilter(QFilter.isNull(ctx.getFilterRow().getFilterField().getFullFieldName()));
        ctx.setFilter(String.format("%s is null", ctx.getFieldName()));
    }

    /**
     * Caption and compare type, e.g. "Item is null".
     */
    protected String buildFilterDesc(ConditionVariableContext ctx) {
        // The compare type's name is taken as given, so the description repeats exactly what the
        // row shows.
        return String.format("%s %s", ctx.getFilterRow().getFilterField().getCaption(),
                ctx.getFilterRow().getCompareType().getName());
    }
}
