/*
 * Holds one chainage range and the sections that govern it. The fields are mutable: set, setEndK
 * and setMatchingEndTcs change them in place. Besides storing these values, the class interpolates
 * the default middle offset along K between the start and end sections. The gradual type is stored
 * for other code to read, using the two constants, and is not used here.
 */
package cn.fenralio.surveyor.model.tcs;

/**
 * Which section applies from begin K to end K (continuous chainage): the start section throughout on a sudden
 * change, otherwise a gradual change from the start section to the end section.
 */
public class TcsMatching {
    /** Gradual change with line end points kept at joins. */
    public static final int GRADUAL_BY_LINE = 1;
    /** Gradual change with arc end points kept at joins. */
    public static final int GRADUAL_BY_ARC = 0;

    private double beginK;
    private double endK;
    private TCS startTcs;
    private TCS endTcs;
    private boolean suddenChanged;
    private int gradualType;

    TcsMatching(double beginK, double endK, TCS startTcs, TCS endTcs, boolean suddenChanged, int gradualType) {
        set(beginK, endK, startTcs, endTcs, suddenChanged, gradualType);
    }

    final void set(double beginK, double endK, TCS startTcs, TCS endTcs, boolean suddenChanged, int gradualType) {
        this.beginK = beginK;
        this.endK = endK;
        this.startTcs = startTcs;
        this.endTcs = endTcs;
        this.suddenChanged = suddenChanged;
        this.gradualType = gradualType;
    }

    public double getBeginK() {
        return beginK;
    }

    /** NaN while a short-form import row is still open. */
    public double getEndK() {
        return endK;
    }

    public void setEndK(double endK) {
        this.endK = endK;
    }

    public TCS getMatchingStartTcs() {
        return startTcs;
    }

    /** Null on a sudden change. */
    public TCS getMatchingEndTcs() {
        return endTcs;
    }

    public void setMatchingEndTcs(TCS endTcs) {
        this.endTcs = endTcs;
    }

    public boolean isSuddenChanged() {
        return suddenChanged;
    }

    public int getGradualType() {
        return gradualType;
    }

    /**
     * The sections' default middle offset at K: the start section's on a sudden change (or without an end
     * section), otherwise interpolated linearly in K between the two sections.
     */
    public double calDefaultMiddleOffset(double k) {
        double start = startTcs.getDefaultMiddleOffset();
        // The negated test also catches a NaN endK and an empty or reversed range, each of which
        // would otherwise divide by zero or give NaN; e.g. an open short-form row returns the
        // start section's offset.
        if (suddenChanged || endTcs == null || !(endK > beginK)) {
            return start;
        }
        // E.g. beginK 100, endK 200, offsets 0 and 2: at K 150 this gives 0 + 50·2/100 = 1; a K
        // outside the range extrapolates on the same line rather than being clamped.
        return start + (k - beginK) * (endTcs.getDefaultMiddleOffset() - start) / (endK - beginK);
    }
}
