/*
 * Produces a signed offset D, negative for left, positive for right and zero for middle. The value
 * is either a typed number or a sum of plate widths. The three factories set the type, the manual
 * flag and the plate index, and getD turns them into a number for a given road and k0.
 */
package com.solravo.logic.bean;

import androidx.annotation.Keep;

import com.solravo.road.IRoad;
import com.solravo.utils.StringUtil;

/**
 * 通过板块横向宽计算出的中平
 */
@Keep
public class MiddleStakingOffset {

    public static final int MIDDLE_STAKING_OFFSET_INDEX_MANUAL = 0;
    public static final int MIDDLE_STAKING_OFFSET_INDEX_MIDDLE = 1;
    public static final int TYPE_LEFT = 0;
    public static final int TYPE_MIDDLE = 1;
    public static final int TYPE_RIGHT = 2;

    public final boolean isManual;
    public final int type;
    public final int plateIndex;

    private MiddleStakingOffset(int type, boolean isManual, int plateIndex) {
        this.type = type;
        this.isManual = isManual;
        this.plateIndex = plateIndex;
    }

    /**
     * This field is mutable and public. The factories set it after construction, and getD may
     * overwrite it.
     */
    public String customOffset = null;

    /**
     * 具体计算得D
     */
    @Keep
    public double getD(IRoad road, double k0) {
        int middleStakingType = type;
        double d0 = 0;
        if (isManual) {
            // A null or empty custom offset is written back as "0" in the field itself, so later
            // calls also see zero.
            if (StringUtil.isEmpty(customOffset)) {
                customOffset = "0";
            }
            // Only the magnitude is used, and the sign comes from type. For example,
            // manualInput(-2.5) stores "2.5" with TYPE_LEFT, and getD then returns -2.5.
            double d = Math.abs(Double.parseDouble(customOffset));
            if (TYPE_LEFT == middleStakingType) {
                d0 = -1 * d;
            } else if (TYPE_RIGHT == middleStakingType) {
                d0 = d;
            }
        } else {
            if (TYPE_MIDDLE == middleStakingType) {
                d0 = 0;
            } else if (TYPE_LEFT == middleStakingType) {
                // Widths of plates 0 through plateIndex inclusive are summed at k0. For example,
                // plateIndex 1 gives minus the widths of the first two left plates. plateIndex
                // must be smaller than the list size.
                for (int i = 0; i <= plateIndex; i++) {
                    d0 = d0 - road.getLeftPlateList().get(i).calWiden(k0);
                }
            } else if (TYPE_RIGHT == middleStakingType) {
                for (int i = 0; i <= plateIndex; i++) {
                    d0 = d0 + road.getRightPlateList().get(i).calWiden(k0);
                }
            }
        }
        return d0;
    }

    /**
     * 手工输入
     */
    public static MiddleStakingOffset manualInput(double offset) {
        int type;
        String customOffset;
        // An offset of zero goes to TYPE_RIGHT, and getD still returns 0 for it.
        if (offset < 0) {
            type = TYPE_LEFT;
            customOffset = String.valueOf(Math.abs(offset));
        } else {
            type = TYPE_RIGHT;
            customOffset = String.valueOf(offset);
        }
        MiddleStakingOffset result = new MiddleStakingOffset(type, true, -1);
        result.customOffset = customOffset;
        return result;
    }

    /**
     * 选择板块
     */
    public static MiddleStakingOffset selectPlateIndex(boolean isLeftPlate, int plateIndex) {
        int type = isLeftPlate ? TYPE_LEFT : TYPE_RIGHT;
        MiddleStakingOffset result = new MiddleStakingOffset(type, false, plateIndex);
        result.customOffset = null;
        return result;
    }

    /**
     * Builds a non-manual middle instance, for which getD returns 0 without reading the road.
     */
    public static MiddleStakingOffset useMiddleOffset() {
        MiddleStakingOffset result = new MiddleStakingOffset(TYPE_MIDDLE, false, -1);
        result.customOffset = null;
        return result;
    }

}
