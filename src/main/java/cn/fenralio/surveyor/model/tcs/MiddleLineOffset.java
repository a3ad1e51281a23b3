/*
 * Names the shared station value as an offset. Storage, editing and interpolation all come from
 * StationValue and MiddleLineOffsetArray.
 */
package cn.fenralio.surveyor.model.tcs;

/**
 * From begin K on, the tunnel centre lies offset from the road line. The change from the previous entry is
 * sudden (a jump at begin K) or gradual by change type: 1 linear, 3 cubic parabola.
 */
public class MiddleLineOffset extends StationValue {
    MiddleLineOffset(double beginK, double offset, boolean suddenChange, int changeType) {
        super(beginK, offset, suddenChange, changeType);
    }

    public double getOffset() {
        return value();
    }

    /**
     * Overridden only to make the change type public for this kind; it returns the stored value
     * unchanged.
     */
    @Override
    public int getChangeType() {
        return super.getChangeType();
    }
}
