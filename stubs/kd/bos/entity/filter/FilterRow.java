// Stand-in for the platform's filter row: a field, a compare type and the values entered.
package kd.bos.entity.filter;

import java.util.List;

public class FilterRow {

    private final FilterField filterField;
    private final CompareType compareType;
    private final List<String> value;

    public FilterRow(FilterField filterField, CompareType compareType, List<String> value) {
        this.filterField = filterField;
        this.compareType = compareType;
        this.value = value;
    }

    public FilterField getFilterField() {
        return filterField;
    }

    public CompareType getCompareType() {
        return compareType;
    }

    public List<String> getValue() {
        return value;
    }
}
