/*
 * A side-slope template whose objects are chained outward into line segments. objects2LineElements
 * walks the objects inner to outer, carrying the current (D, H) end point. Each platform, slope or
 * ditch appends one or more SideLineElement values starting there, then the point moves to the
 * last appended end. The object and line lists are owned by the section and changed in place, so
 * the lines must be rebuilt after the objects change. The begin offsets are stored only.
 */
package cn.fenralio.surveyor.model.side;

import cn.fenralio.surveyor.model.side.scsobject.ScsCadLineObject;
import cn.fenralio.surveyor.model.side.scsobject.ScsHillSlope;
import cn.fenralio.surveyor.model.side.scsobject.ScsObject;
import cn.fenralio.surveyor.model.side.scsobject.ScsObjectArray;
import cn.fenralio.surveyor.model.side.scsobject.ScsPlatform;
import cn.fenralio.surveyor.model.side.scsobject.ScsRectangleDitch;
import cn.fenralio.surveyor.model.side.scsobject.ScsTrapeziumDitch;

/**
 * A named fill or cut side-slope section. It starts (sideBeginDOffset, sideBeginHOffset) out from the roadbed edge;
 * its objects, inner to outer, give its side lines, which start at (0, 0) of the section's frame (D outward, H up).
 * Equality is identity: matchings hold the library's own objects.
 */
public class SCS {
    private String id;
    private String name;
    /**
     * The fill flag is final; set cannot change it, so a section never switches between fill and
     * cut.
     */
    private final boolean fill;
    private double sideBeginDOffset;
    private double sideBeginHOffset;
    /**
     * The list is exposed through a getter and edited in place by callers.
     */
    private final ScsObjectArray scsObjects = new ScsObjectArray();
    private final SideLineElementArray sideLineElements = new SideLineElementArray();

    public SCS(String id, String name, boolean isFill) {
        this(id, name, isFill, 0, 0);
    }

    public SCS(String id, String name, boolean isFill, double sideBeginDOffset, double sideBeginHOffset) {
        this.id = id;
        this.name = name;
        this.fill = isFill;
        this.sideBeginDOffset = sideBeginDOffset;
        this.sideBeginHOffset = sideBeginHOffset;
    }

    /** Renames and moves the section in place, keeping its objects and identity. */
    void set(String id, String name, double sideBeginDOffset, double sideBeginHOffset) {
        this.id = id;
        this.name = name;
        this.sideBeginDOffset = sideBeginDOffset;
        this.sideBeginHOffset = sideBeginHOffset;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isFill() {
        return fill;
    }

    public double getSideBeginDOffset() {
        return sideBeginDOffset;
    }

    public double getSideBeginHOffset() {
        return sideBeginHOffset;
    }

    public ScsObjectArray getScsObjects() {
        return scsObjects;
    }

    public SideLineElementArray getSideLineElements() {
        return sideLineElements;
    }

    /**
     * Rebuilds the side lines from the objects, each object starting where the previous one ended. A hill slope
     * goes down on a fill section and up on a cut one (the other way for a negative height); a ditch always goes
     * down its inner wall and up its outer wall; a CAD line lies where it was drawn and the chain goes on from its end.
     */
    public void objects2LineElements() {
        // The list is cleared first, so repeated calls do not pile up lines.
        sideLineElements.clear();
        double d = 0;
        double h = 0;
        for (int i = 0; i < scsObjects.size(); i++) {
            ScsObject o = scsObjects.get(i);
            String n = o.getName();
            ScsPlatform platform = ScsPlatform.dynamic_cast(o);
            ScsHillSlope slope = ScsHillSlope.dynamic_cast(o);
            ScsRectangleDitch rect = ScsRectangleDitch.dynamic_cast(o);
            ScsTrapeziumDitch trap = ScsTrapeziumDitch.dynamic_cast(o);
            ScsCadLineObject cad = ScsCadLineObject.dynamic_cast(o);
            if (platform != null) {
                double w = platform.getWidth();
                // The segment is typed level even when the platform has a cross slope. For
                // example, width 2 with slope 0.02 rises 0.04.
                addLine(n, i, d, h, d + w, h + platform.getSlope() * w, SideLineElement.TYPE_LEVEL);
            } else if (slope != null) {
                // For example, a fill slope of height 2 with n = 1.5 runs from (0, 0) to (3, -2);
                // a cut slope with the same values runs to (3, 2).
                double dh = fill ? -slope.getHeight() : slope.getHeight();
                // The run uses |height|, so a slope always moves outward whatever the sign of its
                // height.
                double dd = slope.getN() * Math.abs(slope.getHeight());
                addLine(n, i, d, h, d + dd, h + dh, SideLineElement.typeOf(dh));
            } else if (rect != null) {
                double bottom = h - rect.getInnerHeight();
                // Rectangle walls are vertical, so the inner wall stays at D and the outer wall at
                // d2. The three lines share index i, which ties them to one object.
                addLine(n, i, d, h, d, bottom, SideLineElement.typeOf(-rect.getInnerHeight()));
                double d2 = d + rect.getBottomWidth();
                addLine(n, i, d, bottom, d2, bottom, SideLineElement.TYPE_LEVEL);
                addLine(n, i, d2, bottom, d2, bottom + rect.getOuterHeight(), SideLineElement.typeOf(rect.getOuterHeight()));
            } else if (trap != null) {
                double bottom = h - trap.getInnerHeight();
                double d1 = d + trap.getInnerWidth();
                double d2 = d1 + trap.getBottomWidth();
                // A trapezium's inner wall spans innerWidth outward. For example, d = 5,
                // innerWidth 1, bottomWidth 0.5 and innerHeight 1 give a bottom from (6, h-1) to
                // (6.5, h-1).
                addLine(n, i, d, h, d1, bottom, SideLineElement.typeOf(-trap.getInnerHeight()));
                addLine(n, i, d1, bottom, d2, bottom, SideLineElement.TYPE_LEVEL);
                addLine(n, i, d2, bottom, d2 + trap.getOuterWidth(), bottom + trap.getOuterHeight(),
                        SideLineElement.typeOf(trap.getOuterHeight()));
            } else if (cad != null) {
                // A CAD line ignores the current point and uses its own ends, so it can leave a
                // gap or overlap.
                addLine(n, i, cad.getBeginD(), cad.getBeginH(), cad.getEndD(), cad.getEndH(), SideLineElement.TYPE_CAD);
            }
            // ModelList gives null when asked for index -1, which happens before any line exists.
            // That case, and an object of an unknown type, leave d and h unchanged.
            SideLineElement last = sideLineElements.get(sideLineElements.size() - 1);
            if (last != null) {
                d = last.getEndD();
                h = last.getEndH();
            }
        }
    }

    private void addLine(String name, int index, double bD, double bH, double eD, double eH, int type) {
        sideLineElements.add(new SideLineElement(name, bD, bH, eD, eH, type, index));
    }
}
