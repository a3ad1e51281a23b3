/*
 * Starts with only an id, an empty name and no groups. Groups are added through
 * getPierPointGroups().addXxx(...), and the id and name stay settable.
 */
package cn.fenralio.surveyor.model.base;

/** Version-2 pier template: an id, a name and point groups. */
public class PierTemplate2 {
    private String id;
    /**
     * Empty, not null, until setName runs.
     */
    private String name = "";
    private final PierPointGroupArray pierPointGroups = new PierPointGroupArray();

    public PierTemplate2(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PierPointGroupArray getPierPointGroups() {
        return pierPointGroups;
    }
}
