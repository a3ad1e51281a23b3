/*
 * Creates each version-2 bridge from a name, appends it, and returns it.
 */
package cn.fenralio.surveyor.model.base;

/** Live list of {@link Bridge2}s. */
public class BridgeArray2 extends ModelList<Bridge2> {

    public Bridge2 add(String name) {
        return append(new Bridge2(name));
    }
}
