/*
 * Finds the items equal to the entered value and then excludes them; when none are found, the
 * field is compared with itself by =.
 */
package kd.bos.entity.filter.constants;

import java.util.List;

public class ItemClassNotEqualsAnalysis extends ItemClassEqualsAnalysis {


    protected String getQCP() {
        return "=";
    }

    protected String getQCP(List<Object> itemIds) {
        if(itemIds.isEmpty()) {
            return "=";
        }
        if(itemIds.size() == 1) {
            return "!=";
        }
        return "not in";
    }

}
