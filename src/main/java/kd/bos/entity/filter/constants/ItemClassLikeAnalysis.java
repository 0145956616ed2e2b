/*
 * Matches item-class base data whose name or number contains the entered value, using a contains
 * hint for the query and a like pattern for the script.
 */
package kd.bos.entity.filter.constants;

import kd.bos.entity.filter.ConditionVariableContext;
import kd.bos.orm.query.QFilterHint;

public class ItemClassLikeAnalysis extends ItemClassEqualsAnalysis {

    @Override
    protected QFilterHint getQFilterHint() {
        return QFilterHint.CONTAINS;
    }

    protected String getQCP() {
        return "like";
    }

    @Override
    public void getScriptFilter(ConditionVariableContext ctx) {
        // Wraps the first value in % on both sides, so ab gives like '%ab%', with single quotes
        // doubled.
        String script = String.format("%s like '%s'", ctx.getFieldName(), "%" + escapeQuote(getValue(ctx.getFilterRow().getValue())) + "%");
        ctx.setScript(script);
        ctx.setFilterDesc(buildFilterDesc(ctx));
    }

    private static String escapeQuote(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

}
