/*
 * Builds a PierPoint from its five fields, appends it and returns it. The order of calls is the
 * order the points keep.
 */
package cn.fenralio.surveyor.model.base;

/** Live list of {@link PierPoint}s in input order. */
public class PierPointArray extends ModelList<PierPoint> {

    public PierPoint add(String name, double xOffset, double yOffset, double diameter, int pointType) {
        return append(new PierPoint(name, xOffset, yOffset, diameter, pointType));
    }
}
