/*
 * Holds one result of comparing a measured point with a slope section: the measured position, the
 * nearest design point, and three stake-out values, each paired with a flag. Everything is set
 * once in the constructor and only read back through getters.
 */
package cn.fenralio.surveyor.model.side;

/**
 * A measured point against a slope section, in the caller's (D, H) frame relative to the section start (D signed
 * like the road's offsets). The moves are what to add to the measured D or H to reach the slope (or the feature
 * point); the back-break is the distance to the nearest slope point (designD, designH).
 */
public class ScsCalResult {
    private final double measuredD;
    private final double measuredH;
    private final double designD;
    private final double designH;
    private final double rightLeftMove;
    private final double upDownMove;
    private final double backBreak;
    /**
     * Each flag marks whether its paired value holds for this point, so readers check the flag
     * before using the number.
     */
    private final boolean rightLeftMoveValid;
    private final boolean upDownMoveValid;
    private final boolean backBreakValid;

    /**
     * The arguments come as the two positions, then each move or back-break followed directly by
     * its own flag. That order differs from the field layout, so positional callers must keep each
     * value and its flag together.
     */
    public ScsCalResult(double measuredD, double measuredH, double designD, double designH,
                        double rightLeftMove, boolean rightLeftMoveValid, double upDownMove, boolean upDownMoveValid,
                        double backBreak, boolean backBreakValid) {
        this.measuredD = measuredD;
        this.measuredH = measuredH;
        this.designD = designD;
        this.designH = designH;
        this.rightLeftMove = rightLeftMove;
        this.rightLeftMoveValid = rightLeftMoveValid;
        this.upDownMove = upDownMove;
        this.upDownMoveValid = upDownMoveValid;
        this.backBreak = backBreak;
        this.backBreakValid = backBreakValid;
    }

    public double getMeasuredD() {
        return measuredD;
    }

    public double getMeasuredH() {
        return measuredH;
    }

    public double getDesignD() {
        return designD;
    }

    public double getDesignH() {
        return designH;
    }

    public double getRightLeftMove() {
        return rightLeftMove;
    }

    public boolean isRightLeftMoveValid() {
        return rightLeftMoveValid;
    }

    public double getUpDownMove() {
        return upDownMove;
    }

    public boolean isUpDownMoveValid() {
        return upDownMoveValid;
    }

    public double getBackBreak() {
        return backBreak;
    }

    public boolean isBackBreakValid() {
        return backBreakValid;
    }
}
