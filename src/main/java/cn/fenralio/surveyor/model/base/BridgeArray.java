/*
 * Creates each bridge from a name, appends it, and returns it for further setup.
 */
package cn.fenralio.surveyor.model.base;

/** Live list of version-1 {@link Bridge}s. */
public class BridgeArray extends ModelList<Bridge> {

    public Bridge add(String name) {
        return append(new Bridge(name));
    }
}
