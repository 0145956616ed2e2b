// Stand-in for the platform's base-data entity type: its primary key and its number and name fields.
package kd.bos.entity;

import kd.bos.dataentity.metadata.IDataEntityProperty;

/**
 * Passes only the primary key to the parent, so findProperty never finds the number or name field.
 */
public class BasedataEntityType extends MainEntityType {

    private final IDataEntityProperty primaryKey;
    private final String numberProperty;
    private final String nameProperty;

    public BasedataEntityType(String name, IDataEntityProperty primaryKey, String numberProperty, String nameProperty) {
        super(name, primaryKey);
        this.primaryKey = primaryKey;
        this.numberProperty = numberProperty;
        this.nameProperty = nameProperty;
    }

    public IDataEntityProperty getPrimaryKey() {
        return primaryKey;
    }

    public String getNumberProperty() {
        return numberProperty;
    }

    public String getNameProperty() {
        return nameProperty;
    }
}
