// Stand-in for the platform's filter field: e.g. "item.number", from the item-class field "item".
package kd.bos.entity.filter;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public class FilterField {

    private final String fullFieldName;
    private final String caption;
    private final IDataEntityProperty srcFieldProp;
    private final IDataEntityProperty fieldProp;
    private final int fieldType;

    /**
     * @param srcFieldProp the bill's field, e.g. the item-class field
     * @param fieldProp the property filtered on, e.g. the base data's number, name or primary key
     * @param fieldType a java.sql.Types constant
     */
    public FilterField(String fullFieldName, String caption, IDataEntityProperty srcFieldProp,
            IDataEntityProperty fieldProp, int fieldType) {
        this.fullFieldName = fullFieldName;
        this.caption = caption;
        this.srcFieldProp = srcFieldProp;
        this.fieldProp = fieldProp;
        this.fieldType = fieldType;
    }

    public static String buildPropORMFullName(IDataEntityProperty prop) {
        return prop.getName();
    }

    public String getFullFieldName() {
        return fullFieldName;
    }

    public String getCaption() {
        return caption;
    }

    public IDataEntityProperty getSrcFieldProp() {
        return srcFieldProp;
    }

    public IDataEntityProperty getFieldProp() {
        return fieldProp;
    }

    public int getFieldType() {
        return fieldType;
    }
}
