/*
 * Ties a continuous-K range to one or two library sections and never changes after construction.
 * isGradualChange depends only on whether an end section is present, so no separate flag can
 * disagree with it. The constructor is package-private, and ScsMatchingArray builds the instances.
 */
package cn.fenralio.surveyor.model.side;

/**
 * A stake range [beginK, endK] (continuous K) served by one library section, or changing gradually from the begin
 * section to the end section.
 */
public class ScsMatching {
    private final double beginK;
    private final double endK;
    private final SCS matchingBeginScs;
    private final SCS matchingEndScs;

    ScsMatching(double beginK, double endK, SCS matchingBeginScs, SCS matchingEndScs) {
        this.beginK = beginK;
        this.endK = endK;
        this.matchingBeginScs = matchingBeginScs;
        this.matchingEndScs = matchingEndScs;
    }

    public double getBeginK() {
        return beginK;
    }

    public double getEndK() {
        return endK;
    }

    public SCS getMatchingBeginScs() {
        return matchingBeginScs;
    }

    /** The section reached at endK, null for a single-section range. */
    public SCS getMatchingEndScs() {
        return matchingEndScs;
    }

    public boolean isGradualChange() {
        return matchingEndScs != null;
    }
}
