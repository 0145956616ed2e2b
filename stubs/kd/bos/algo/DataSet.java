// Stand-in for the platform's query result: its rows, read once in order.
package kd.bos.algo;

import java.util.List;

public class DataSet implements AutoCloseable {

    private final List<Row> rows;
    private int next;

    public DataSet(List<Row> rows) {
        this.rows = rows;
    }

    public boolean isEmpty() {
        return rows.isEmpty();
    }

    public boolean hasNext() {
        return next < rows.size();
    }

    public Row next() {
        return rows.get(next++);
    }

    @Override
    public void close() {
    }
}
