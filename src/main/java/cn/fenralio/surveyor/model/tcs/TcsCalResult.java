/*
 * Holds one fixed result of measuring a point against a section outline: the measured and design
 * coordinates, the index of the element hit, the signed over-break and the two moves. Every value
 * is set once in the constructor and never changes. A missing value is marked by NaN, so callers
 * should test the matching valid getter before they use a break or a move. The error code is not
 * stored; it is asked of the membership check on every call.
 */
package cn.fenralio.surveyor.model.tcs;

import com.solravo.utils.SdkUtils;

/**
 * A measured point (X height, Y offset, section frame) against a section: the design point it is measured to,
 * the signed over-break (positive outside the outline = over-break, negative inside = under-break) and the
 * vertical and horizontal moves from the measured point to the target.
 */
public class TcsCalResult {
    private final double measuredX, measuredY, designX, designY;
    private final int currentElementIndex;
    private final double backBreak;
    /**
     * backBreakValid is worked out once from backBreak in the constructor, while the two move
     * checks test for NaN on each call; since the fields are final, both ways give the same
     * answer.
     */
    private final boolean backBreakValid, backBreakVertical;
    private final double upDownMove, rightLeftMove;

    /** NaN for backBreak or a move means "none"; the element index is -1 without a design point. */
    public TcsCalResult(double measuredX, double measuredY, double designX, double designY, int currentElementIndex,
                        double backBreak, boolean backBreakVertical, double upDownMove, double rightLeftMove) {
        this.measuredX = measuredX;
        this.measuredY = measuredY;
        this.designX = designX;
        this.designY = designY;
        this.currentElementIndex = currentElementIndex;
        this.backBreak = backBreak;
        // A real backBreak with a design point gives true here; NaN, for example when no element
        // was found, gives false.
        this.backBreakValid = !Double.isNaN(backBreak);
        this.backBreakVertical = backBreakVertical;
        this.upDownMove = upDownMove;
        this.rightLeftMove = rightLeftMove;
    }

    /** 1 (the membership limit) unless the membership check passes, else 0. */
    public int getErrorCode() {
        // No field of the result takes part, so every result gives the same code under the same
        // check outcome.
        return SdkUtils.isCodeOrVipValidate() ? 0 : 1;
    }

    public double getMeasuredX() {
        return measuredX;
    }

    public double getMeasuredY() {
        return measuredY;
    }

    public double getDesignX() {
        return designX;
    }

    public double getDesignY() {
        return designY;
    }

    public int getCurrentElementIndex() {
        return currentElementIndex;
    }

    public double getBackBreak() {
        return backBreak;
    }

    public boolean isBackBreakValid() {
        return backBreakValid;
    }

    /** True when the design point is the foot of a perpendicular on its element, false at an element's end. */
    public boolean isBackBreakVertical() {
        return backBreakVertical;
    }

    public double getUpDownMove() {
        return upDownMove;
    }

    public boolean isUpDownMoveValid() {
        return !Double.isNaN(upDownMove);
    }

    public double getRightLeftMove() {
        return rightLeftMove;
    }

    public boolean isRightLeftMoveValid() {
        return !Double.isNaN(rightLeftMove);
    }
}
