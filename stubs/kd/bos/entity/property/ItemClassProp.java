// Stand-in for the platform's item-class field: base data whose type the named type field chooses.
package kd.bos.entity.property;

public class ItemClassProp extends FieldProp {

    private final String typePropName;

    public ItemClassProp(String name, String typePropName) {
        super(name);
        this.typePropName = typePropName;
    }

    public String getTypePropName() {
        return typePropName;
    }
}
