// Stand-in for the platform's item-class type field: the base-data types an item-class field may take.
package kd.bos.entity.property;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.BasedataEntityType;

public class ItemClassTypeProp extends FieldProp {

    private final Map<String, DynamicObjectType> itemTypes = new LinkedHashMap<>();

    public ItemClassTypeProp(String name, BasedataEntityType... itemTypes) {
        super(name);
        for(BasedataEntityType itemType: itemTypes) {
            this.itemTypes.put(itemType.getName(), itemType);
        }
    }

    /**
     * Each base entity id mapped to its type, in the order given.
     */
    public Map<String, DynamicObjectType> getItemTypes() {
        return itemTypes;
    }

    public List<String> getBaseEntityIds() {
        return new ArrayList<>(itemTypes.keySet());
    }
}
