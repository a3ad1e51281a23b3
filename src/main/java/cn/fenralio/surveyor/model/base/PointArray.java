/*
 * Builds points from their fields, or takes finished ones, and adds them straight to the backing
 * list. Unlike the other lists here, these adds return nothing.
 */
package cn.fenralio.surveyor.model.base;

/** Live list of {@link Point}s; {@code get} out of range gives null. */
public class PointArray extends ModelList<Point> {
    public void add(int category, String name, String code, double x, double y, double z, String remarks) {
        // A point added without a time gets an empty time string.
        add(category, name, code, x, y, z, remarks, "");
    }

    public void add(int category, String name, String code, double x, double y, double z, String remarks, String time) {
        list.add(new Point(category, name, code, x, y, z, remarks, time));
    }

    /** Adds a point built elsewhere (key points, stakes). */
    public void add(Point p) {
        list.add(p);
    }
}
