// Stand-in for the platform's main entity type: a named type and its properties.
package kd.bos.entity;

import java.util.List;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class MainEntityType extends DynamicObjectType {

    private final List<IDataEntityProperty> properties;

    public MainEntityType(String name, IDataEntityProperty... properties) {
        super(name);
        this.properties = List.of(properties);
    }

    /**
     * The property with this name, or null.
     */
    public IDataEntityProperty findProperty(String name) {
        for(IDataEntityProperty prop: properties) {
            if(prop.getName().equals(name)) {
                return prop;
            }
        }
        return null;
    }
}
