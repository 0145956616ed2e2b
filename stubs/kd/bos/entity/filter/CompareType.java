// Stand-in for the platform's compare type: its shown name, e.g. "=".
package kd.bos.entity.filter;

public class CompareType {

    private final String name;

    public CompareType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
