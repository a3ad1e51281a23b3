/*
 * Builds version-2 pier layouts and appends each to this live list, returning it. A version-2
 * layout takes an include angle instead of the version-1 angle and height.
 */
package cn.fenralio.surveyor.model.base;

/** Live list of a version-2 bridge's {@link PierLayout2}s. */
public class PierLayoutArray2 extends ModelList<PierLayout2> {

    public PierLayout2 add(String name, double k, double dOffset, double includeAngle, int calcMethod,
                           PierTemplate2 pierTemplate) {
        return append(new PierLayout2(name, k, dOffset, includeAngle, calcMethod, pierTemplate));
    }
}
