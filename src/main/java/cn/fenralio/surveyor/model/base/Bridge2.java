/*
 * Holds a renamable version-2 bridge with its own pier list, edited in place through the getter.
 */
package cn.fenralio.surveyor.model.base;

/** Version-2 bridge: a name and its piers. */
public class Bridge2 {
    private String name;
    /**
     * Created with the bridge and never replaced.
     */
    private final PierLayoutArray2 pierLayouts2 = new PierLayoutArray2();

    public Bridge2(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PierLayoutArray2 getPierLayouts2() {
        return pierLayouts2;
    }
}
