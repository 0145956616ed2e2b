/*
 * Looks up base data whose name or number is greater than the value.
 */
package kd.bos.entity.filter.constants;

public class ItemClassGreaterAnalysis extends ItemClassEqualsAnalysis {

    protected String getQCP() {
        return ">";
    }
}
