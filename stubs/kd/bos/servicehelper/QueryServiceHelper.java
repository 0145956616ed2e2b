// Stand-in for the platform's database query: base-data rows kept in memory per entity.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    private static final Map<String, List<Map<String, Object>>> TABLES = new ConcurrentHashMap<>();

    /**
     * Adds a row, given by field name, to the entity's table.
     */
    public static void addRow(String entityName, Map<String, Object> row) {
        TABLES.computeIfAbsent(entityName, key -> new ArrayList<>()).add(row);
    }

    /**
     * The selected fields (comma-separated) of at most top rows of the entity that every filter
     * matches, in the order they were added; orderBys is not applied.
     */
    public static DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters,
            String orderBys, int top) {
        List<Row> rows = new ArrayList<>();
        for(Map<String, Object> row: TABLES.getOrDefault(entityName, List.of())) {
            if(rows.size() == top) {
                break;
            }
            if(Arrays.stream(filters).allMatch(filter -> filter.test(row))) {
                Map<String, Object> selected = new HashMap<>();
                for(String field: selectFields.split(",")) {
                    selected.put(field.trim(), row.get(field.trim()));
                }
                rows.add(new Row(selected));
            }
        }
        return new DataSet(rows);
    }
}
