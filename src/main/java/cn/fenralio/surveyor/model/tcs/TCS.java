/*
 * Holds a tunnel section's identity and its element list, and builds new sections from existing
 * ones. The raising and rotating copies both go through one private constructor, which copies id,
 * name and default offset, then adds each element's transform. The expanding copy first builds a
 * TcsOutline of the source elements so each element can tell which side is inward, then raises the
 * expanded result.
 */
package cn.fenralio.surveyor.model.tcs;

import cn.fenralio.surveyor.model.base.BasePoint;

/**
 * A named tunnel cross-section built of elements, in the section frame (X up, Y right, origin at the design
 * point on the centre line). Transformed copies keep id, name and default middle offset.
 */
public class TCS {
    private String id;
    private String name;
    private double defaultMiddleOffset;
    private final TcsElementArray elements = new TcsElementArray();

    /** An empty section with an empty id and name. */
    public TCS() {
        this("", "", 0);
    }

    TCS(String id, String name, double defaultMiddleOffset) {
        this.id = id;
        this.name = name;
        this.defaultMiddleOffset = defaultMiddleOffset;
    }

    /** A copy raised by upDown (added to X). */
    public TCS(TCS tcs, double upDown) {
        // A rotation of 0 leaves coordinates unchanged whatever the centre, so only the raise
        // applies.
        this(tcs, new BasePoint(), 0, upDown);
    }

    /** A copy turned by rotate (radians, from +X toward +Y) about centre. */
    public TCS(TCS tcs, BasePoint centre, double rotate) {
        this(tcs, centre, rotate, 0);
    }

    private TCS(TCS tcs, BasePoint centre, double rotate, double upDown) {
        this(tcs.id, tcs.name, tcs.defaultMiddleOffset);
        for (int i = 0; i < tcs.elements.size(); i++) {
            elements.add(tcs.elements.get(i).transform(centre.getX(), centre.getY(), rotate, upDown));
        }
    }

    /**
     * A copy whose outline is moved by expand (the deformation allowance: arcs change radius about their
     * centres, lines move parallel), outward from the enclosed area when outward is true, inward otherwise, and
     * then raised by upDown.
     */
    public TCS(TCS tcs, double expand, double upDown, boolean outward) {
        this(tcs.id, tcs.name, tcs.defaultMiddleOffset);
        // The outline is built once from the source elements, not from the copy being filled, so
        // every element is tested against the same unexpanded shape.
        TcsOutline outline = new TcsOutline(tcs.elements);
        for (int i = 0; i < tcs.elements.size(); i++) {
            // Expanding runs before raising, so the inside tests use the source heights.
            elements.add(tcs.elements.get(i).expand(outward ? expand : -expand, outline).transform(0, 0, 0, upDown));
        }
    }

    public String getId() {
        return id;
    }

    void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getDefaultMiddleOffset() {
        return defaultMiddleOffset;
    }

    public void setDefaultMiddleOffset(double defaultMiddleOffset) {
        this.defaultMiddleOffset = defaultMiddleOffset;
    }

    /** The live element list. */
    public TcsElementArray getTCSElementList() {
        return elements;
    }
}
