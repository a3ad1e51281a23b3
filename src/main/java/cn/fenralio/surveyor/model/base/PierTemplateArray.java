/*
 * Creates a version-1 template with an empty point list, appends it and returns it so points can
 * be added.
 */
package cn.fenralio.surveyor.model.base;

/** Live list of version-1 {@link PierTemplate}s. */
public class PierTemplateArray extends ModelList<PierTemplate> {

    public PierTemplate add(String id, String name, double angleDms, int layoutMethod) {
        return append(new PierTemplate(id, name, angleDms, layoutMethod));
    }
}
