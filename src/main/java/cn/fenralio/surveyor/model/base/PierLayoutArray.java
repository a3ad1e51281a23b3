/*
 * Builds version-1 pier layouts from their fields and appends each to this live list. It returns
 * the new layout so a caller can go on working with it.
 */
package cn.fenralio.surveyor.model.base;

/** Live list of a version-1 bridge's {@link PierLayout}s. */
public class PierLayoutArray extends ModelList<PierLayout> {

    public PierLayout add(String name, double k, double angleDms, double dOffset, double height, int calcMethod,
                          PierTemplate pierTemplate) {
        return append(new PierLayout(name, k, angleDms, dOffset, height, calcMethod, pierTemplate));
    }
}
