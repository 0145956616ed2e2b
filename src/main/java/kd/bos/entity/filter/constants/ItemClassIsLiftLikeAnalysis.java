/*
 * Matches item-class base data whose name or number starts with the entered value, using a
 * start-with hint for the query and a like pattern for the script.
 */
package kd.bos.entity.filter.constants;

import kd.bos.entity.filter.ConditionVariableContext;
import kd.bos.orm.query.QFilterHint;

public class ItemClassIsLiftLikeAnalysis extends ItemClassEqualsAnalysis {

    @Override
    protected QFilterHint getQFilterHint() {
        return QFilterHint.STARTWITH;
    }

    protected String getQCP() {
        return "like";
    }

    @Override
    public void getScriptFilter(ConditionVariableContext ctx) {
        // Unlike the parent, the script compares the field with the text itself: a'b gives like
        // 'a''b%'.
        String script = String.format("%s like '%s'", ctx.getFieldName(), escapeQuote(getValue(ctx.getFilterRow().getValue())) + "%");
        ctx.setScript(script);
        ctx.setFilterDesc(buildFilterDesc(ctx));
    }

    private static String escapeQuote(Object value) {
        return String.valueOf(value).replace("'", "''");
    }
}
