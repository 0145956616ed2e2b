// Stand-in for the platform's filter value on an item-class field: a value within one base-data type.
package kd.bos.orm.query;

public class MultiBaseDataFilterValue {

    private final String baseEntityId;
    private final String fieldName;
    private final Object value;

    public MultiBaseDataFilterValue(String baseEntityId, String fieldName, Object value) {
        this.baseEntityId = baseEntityId;
        this.fieldName = fieldName;
        this.value = value;
    }

    /**
     * E.g. "bd_customer:'C01'".
     */
    @Override
    public String toString() {
        return baseEntityId + ":" + QFilter.format(value);
    }
}
