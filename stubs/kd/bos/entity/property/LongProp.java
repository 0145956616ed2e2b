// Stand-in for the platform's long field property; a long primary key is both this and a PKFieldProp.
package kd.bos.entity.property;

public class LongProp extends PKFieldProp {

    public LongProp(String name) {
        super(name);
    }
}
