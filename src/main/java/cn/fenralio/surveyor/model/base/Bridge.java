/*
 * Holds a version-1 bridge name with its own pier list, which callers edit in place.
 */
package cn.fenralio.surveyor.model.base;

/** Version-1 bridge: a name and its piers. */
public class Bridge {
    private final String name;
    /**
     * Created empty with the bridge and never replaced, so callers share this list.
     */
    private final PierLayoutArray pierLayouts = new PierLayoutArray();

    public Bridge(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PierLayoutArray getPierLayouts() {
        return pierLayouts;
    }
}
