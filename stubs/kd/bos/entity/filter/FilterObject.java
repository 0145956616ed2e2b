// Stand-in for the platform's filter object: the rows of one list filter.
package kd.bos.entity.filter;

import java.util.List;

public class FilterObject {

    private final List<FilterRow> filterRows;

    public FilterObject(List<FilterRow> filterRows) {
        this.filterRows = filterRows;
    }

    public List<FilterRow> getFilterRows() {
        return filterRows;
    }
}
