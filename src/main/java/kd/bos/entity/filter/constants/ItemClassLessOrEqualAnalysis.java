/*
 * Looks up base data whose name or number is at most the value.
 */
package kd.bos.entity.filter.constants;

public class ItemClassLessOrEqualAnalysis extends ItemClassEqualsAnalysis {

    protected String getQCP() {
        return "<=";
    }
}
