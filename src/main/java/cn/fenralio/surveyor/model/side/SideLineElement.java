/*
 * Holds one straight piece of a slope section: two end points in the section frame, a type code
 * and the index of the section object that produced it. Fields are final and the constructor is
 * package-private. typeOf classifies a height change so builders can pick the type. The two
 * CalPathPoints overloads turn the line into a pair of chart points, either simply shifted or
 * placed from a roadbed edge, mirrored for the left side and labelled with formatted coordinates.
 */
package cn.fenralio.surveyor.model.side;

import cn.fenralio.surveyor.model.util.CppConfig;

import com.solravo.base.PointValue;
import com.solravo.base.PointValueArray;

import java.util.Locale;

/**
 * One straight side line of a slope section, in the section's frame: D outward from the section's start, H up.
 * Types: {@link #TYPE_FALL} and {@link #TYPE_RISE} for lines that drop or climb (slopes, ditch walls),
 * {@link #TYPE_LEVEL} for platforms and ditch bottoms, {@link #TYPE_CAD} for drawing lines.
 */
public class SideLineElement {
    static final int TYPE_FALL = 2;
    static final int TYPE_LEVEL = 3;
    static final int TYPE_RISE = 4;
    static final int TYPE_CAD = 5;

    private final String name;
    private final double beginD;
    private final double beginH;
    private final double endD;
    private final double endH;
    private final int type;
    private final int objectIndex;

    SideLineElement(String name, double beginD, double beginH, double endD, double endH, int type, int objectIndex) {
        this.name = name;
        this.beginD = beginD;
        this.beginH = beginH;
        this.endD = endD;
        this.endH = endH;
        this.type = type;
        this.objectIndex = objectIndex;
    }

    /** {@link #TYPE_FALL}, {@link #TYPE_RISE} or {@link #TYPE_LEVEL} by the sign of the height change. */
    static int typeOf(double dh) {
        // Only an exact 0 gives TYPE_LEVEL, because there is no tolerance; a rounding residue such
        // as -1e-15 is classed as a fall.
        return dh < 0 ? TYPE_FALL : dh > 0 ? TYPE_RISE : TYPE_LEVEL;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public double getBeginD() {
        return beginD;
    }

    public double getBeginH() {
        return beginH;
    }

    public double getEndD() {
        return endD;
    }

    public double getEndH() {
        return endH;
    }

    /** Index of the section object this line was built from, -1 for a line added directly. */
    public int scsObjectIndex() {
        return objectIndex;
    }

    /** The two ends shifted by (dOffset, hOffset). */
    public PointValueArray CalPathPoints(double dOffset, double hOffset) {
        PointValueArray points = new PointValueArray();
        points.add(new PointValue(dOffset + beginD, hOffset + beginH));
        points.add(new PointValue(dOffset + endD, hOffset + endH));
        return points;
    }

    /**
     * The two ends placed from a roadbed edge at (edgeD, edgeH), mirrored to negative D on the left side,
     * labelled "D… H…" with the parts asked for (decimals from {@link CppConfig#getNotNumber()}).
     */
    public PointValueArray CalPathPoints(double edgeD, double edgeH, boolean isLeft, boolean hasHeightLabel,
                                         boolean hasDLabel) {
        // s flips only the D parts of the ends, and heights are added unchanged. For example, an
        // end at D 2, H -1 from an edge at (5, 10) lands at (7, 9) on the right and at (3, 9) on
        // the left.
        double s = isLeft ? -1 : 1;
        PointValueArray points = new PointValueArray();
        points.add(labelled(edgeD + s * beginD, edgeH + beginH, hasHeightLabel, hasDLabel));
        points.add(labelled(edgeD + s * endD, edgeH + endH, hasHeightLabel, hasDLabel));
        return points;
    }

    private static PointValue labelled(double d, double h, boolean hasHeightLabel, boolean hasDLabel) {
        PointValue p = new PointValue(d, h);
        // The format is rebuilt on every call from the configured decimal count, so a changed
        // setting shows in the next labels. For example, a count of 3 gives "%.3f", and D 7
        // becomes "D7.000"; Locale.US keeps the dot as decimal separator.
        String fmt = "%." + CppConfig.getInstance().getNotNumber() + "f";
        String dText = "D" + String.format(Locale.US, fmt, d);
        String hText = "H" + String.format(Locale.US, fmt, h);
        // When neither flag is set, setLabel is never called.
        if (hasDLabel && hasHeightLabel) {
            p.setLabel(dText + " " + hText);
        } else if (hasDLabel) {
            p.setLabel(dText);
        } else if (hasHeightLabel) {
            p.setLabel(hText);
        }
        return p;
    }
}
