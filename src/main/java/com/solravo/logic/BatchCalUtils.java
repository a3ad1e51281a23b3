/*
 * Builds one table row of text per stake-out point on a road alignment, for centre, side,
 * tcs-centre and imported points. Each row method converts the skew angle string to radians and
 * asks the IRoadEditor for coordinates, design and bottom heights, plate data and longitudinal
 * slope. It then formats nineteen columns into a CalResult. When a TsData is given, the bearing
 * and distance columns are measured from its station, with its angleDifference added to the
 * bearing; otherwise a default BasePoint and a zero offset are used. Labels are resource strings
 * read through BaseLogic.getString.
 */
package com.solravo.logic;

import android.content.Context;

import base.Rstring;

import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.base.Plate;
import cn.fenralio.surveyor.model.horizontalcurve.PointElement;

import com.solravo.road.IRoadEditor;
import com.solravo.utils.IProvider;
import com.solravo.utils.PointUtils;
import com.solravo.utils.Util;

public class BatchCalUtils extends BaseLogic {

    public BatchCalUtils(IProvider<Context> contextIProvider) {
        super(contextIProvider);
    }

    /**
     * Row for a centre point at chainage K and offset D; the plate, superelevation and widening
     * columns are fixed labels and "0" rather than looked up, and column 9 stays empty.
     */
    public CalResult middle(
            IRoadEditor mEditor,
            double K,
            double D,
            String S,
            double thickness,
            String mainPoint,
            boolean isCalByMainPlate,
            int notNumber,
            int angleNotNumber,
            TsData tsData) {
        // A null skew angle S is read as "90", so the offset runs square to the alignment; any
        // other value must be a DMS string that Util.dmsStringToRadian accepts.
        double angleRadian = Util.dmsStringToRadian(S == null ? "90" : S);

        PointElement pe = mEditor.continueKInMetre2XY(K, D, angleRadian);
        double design_h = mEditor.calVerDesignH(K);
        double bottom_h;
        // Projects the skewed offset onto chainage and perpendicular distance. Example: S "60" and
        // D = 10 give k = K + 5 and d ≈ 8.66, while S "90" leaves k at K up to rounding and makes
        // d equal D. Design height and longitudinal slope still use the unshifted K.
        double k = K + D * Math.cos(angleRadian);
        double d = D * Math.sin(angleRadian);

        // Main-plate height is used only when requested and thickness is non-zero; a zero
        // thickness falls back to calHeight even in main-plate mode.
        if (isCalByMainPlate && thickness != 0) {
            bottom_h = mEditor.calMainPlateHeight(k, d, thickness);
        } else {
            bottom_h = mEditor.calHeight(k, d, thickness);
        }
        BasePoint pos = new BasePoint();
        double angleDifference = 0d;

        // Without TsData the station is a freshly constructed BasePoint and the angle offset is
        // zero, so the bearing and distance columns are taken from that default point.
        if (null != tsData) {
            pos = tsData.station;
            angleDifference = tsData.angleDifference;
        }

        // Argument order fixes each column's index in getData(). The chainage gets "(" + mainPoint
        // + ")" appended when mainPoint is given. The side label follows the sign of D: zero gives
        // middle, negative left, positive right. The skew angle column always uses precision 1,
        // whatever angleNotNumber is. Longitudinal slope is scaled by 100 before "%" is appended,
        // so 0.025 becomes 2.5.
        return new CalResult(mEditor.displayKInMetre2KStringInMetre(mEditor.continueKInMetre2DisplayKInMetre(K), true) + (mainPoint == null ? "" : "(" + mainPoint + ")"),
                Util.formatDouble2String(D, notNumber),
                (D == 0 ? getString(Rstring.middle_d()) : (D < 0 ? getString(Rstring.left_side_d()) : getString(Rstring.right_side_d()))),
                Util.radianToDmsString(angleRadian, 1),
                Util.formatDouble2String(pe.getX(), notNumber),
                Util.formatDouble2String(pe.getY(), notNumber),
                Util.formatDouble2String(design_h, notNumber),
                Util.formatDouble2StringDotAuto(thickness),
                Util.formatDouble2String(bottom_h, notNumber),
                "",
                Util.radianToDmsString(pe.getDirAngle(), angleNotNumber),
                Util.formatDouble2StringDotAuto(pos.getX()),
                Util.formatDouble2StringDotAuto(pos.getY()),
                Util.radianToDmsString(PointUtils.getDirectionDegrees(pos, pe) + angleDifference, angleNotNumber),
                Util.formatDouble2String(PointUtils.getDistance2D(pos, pe), notNumber),
                getString(Rstring.middle_d()),
                getString(Rstring.without()),
                "0",
                Util.formatDouble2StringDotAuto(mEditor.calLongitudinalSlope(K) * 100) + "%");
    }

    /**
     * Same steps as middle, but the bottom height column adds upDown to the computed bottom
     * height, and column 9 holds design_h + centerDesignHd; for example, a design height of 100.0
     * and centerDesignHd of -0.5 give 99.5.
     */
    public CalResult tcsMiddle(
            IRoadEditor mEditor,
            double K,
            double D,
            String S,
            double thickness,
            String mainPoint,
            double upDown,
            double centerDesignHd,
            boolean isCalByMainPlate,
            int notNumber,
            int angleNotNumber,
            TsData tsData) {

        double angle = Util.dmsStringToRadian(S == null ? "90" : S);

        // Coordinates come from the editor with the original K, D and angle, not the projected k
        // and d.
        PointElement pe = mEditor.continueKInMetre2XY(K, D, angle);
        double design_h = mEditor.calVerDesignH(K);
        double bottom_h;
        double k = K + D * Math.cos(angle);
        double d = D * Math.sin(angle);

        if (isCalByMainPlate && thickness != 0) {
            bottom_h = mEditor.calMainPlateHeight(k, d, thickness);
        } else {
            bottom_h = mEditor.calHeight(k, d, thickness);
        }
        BasePoint pos = new BasePoint();
        double angleDifference = 0d;

        if (null != tsData) {
            pos = tsData.station;
            angleDifference = tsData.angleDifference;
        }

        // Both the side label and the plate-name column read tcs_middle, whatever the sign of D.
        return new CalResult(mEditor.displayKInMetre2KStringInMetre(mEditor.continueKInMetre2DisplayKInMetre(K), true) + (mainPoint == null ? "" : "(" + mainPoint + ")"),
                Util.formatDouble2String(D, notNumber),
                getString(Rstring.tcs_middle()),
                Util.radianToDmsString(angle, 1),
                Util.formatDouble2String(pe.getX(), notNumber),
                Util.formatDouble2String(pe.getY(), notNumber),
                Util.formatDouble2String(design_h, notNumber),
                Util.formatDouble2StringDotAuto(thickness),
                Util.formatDouble2String(bottom_h + upDown, notNumber),
                Util.formatDouble2String(design_h + centerDesignHd, notNumber),
                Util.radianToDmsString(pe.getDirAngle(), angleNotNumber),
                Util.formatDouble2StringDotAuto(pos.getX()),
                Util.formatDouble2StringDotAuto(pos.getY()),
                Util.radianToDmsString(PointUtils.getDirectionDegrees(pos, pe) + angleDifference, angleNotNumber),
                Util.formatDouble2String(PointUtils.getDistance2D(pos, pe), notNumber),
                getString(Rstring.tcs_middle()),
                getString(Rstring.without()),
                "0",
                Util.formatDouble2StringDotAuto(mEditor.calLongitudinalSlope(K) * 100) + "%");
    }

    /**
     * Row for a left-side point. The plate, superelevation and widening columns use the
     * angle-adjusted k and d, as the heights do.
     */
    public CalResult left(
            IRoadEditor mEditor,
            double K,
            double D,
            String S,
            double thickness,
            String mainPoint,
            String side_d_name,
            boolean isCalByMainPlate,
            int notNumber,
            int angleNotNumber,
            TsData tsData) {
        double angleRadian = Util.dmsStringToRadian(S == null ? "90" : S);

        PointElement pe = mEditor.continueKInMetre2XY(K, D, angleRadian);
        double k = K + D * Math.cos(angleRadian);
        double d = D * Math.sin(angleRadian);
        // Both plates are looked up at the shifted (k, d), and either may be null; a null plate
        // makes the name, superelevation and widening columns show the out_of_plate label.
        Plate plate = mEditor.getPlate(k, d);
        Plate mainPlate = mEditor.getMainPlate(k, d);
        double bottom_h;
        double design_h = mEditor.calVerDesignH(K);

        if (isCalByMainPlate && thickness != 0) {
            bottom_h = mEditor.calMainPlateHeight(k, d, thickness);
        } else {
            bottom_h = mEditor.calHeight(k, d, thickness);
        }
        BasePoint pos = new BasePoint();
        double angleDifference = 0d;

        if (null != tsData) {
            pos = tsData.station;
            angleDifference = tsData.angleDifference;
        }


        // The side label is the plain left label when side_d_name is null, otherwise the left
        // label, a dash and the name. Superelevation follows the same switch as the bottom height.
        // In main-plate mode with non-zero thickness it needs both plates non-null and reads
        // mainPlate.calSuper(k); otherwise it reads plate.calSuper(k). Either value is scaled by
        // 100 and shown with "%". Widening is read from the ordinary plate in both modes.
        return new CalResult(mEditor.displayKInMetre2KStringInMetre(mEditor.continueKInMetre2DisplayKInMetre(K), true) + (mainPoint == null ? "" : "(" + mainPoint + ")"),
                Util.formatDouble2String(D, notNumber),
                (side_d_name == null ? getString(Rstring.left_side_d()) : getString(Rstring.left()) + "-" + side_d_name),
                Util.radianToDmsString(angleRadian, 1),
                Util.formatDouble2String(pe.getX(), notNumber),
                Util.formatDouble2String(pe.getY(), notNumber),
                Util.formatDouble2String(design_h, notNumber),
                Util.formatDouble2StringDotAuto(thickness),
                Util.formatDouble2String(bottom_h, notNumber),
                "",
                Util.radianToDmsString(pe.getDirAngle(), angleNotNumber),
                Util.formatDouble2StringDotAuto(pos.getX()),
                Util.formatDouble2StringDotAuto(pos.getY()),
                Util.radianToDmsString(PointUtils.getDirectionDegrees(pos, pe) + angleDifference, angleNotNumber),
                Util.formatDouble2String(PointUtils.getDistance2D(pos, pe), notNumber),
                (plate == null ? getString(Rstring.out_of_plate()) : plate.getName()),
                (isCalByMainPlate && thickness != 0) ? (plate != null && mainPlate != null ? Util.formatDouble2StringDotAuto(mainPlate.calSuper(k) * 100) + "%" : getString(Rstring.out_of_plate())) : (plate == null ? getString(Rstring.out_of_plate()) : Util.formatDouble2StringDotAuto(plate.calSuper(k) * 100) + "%"),
                (plate == null ? getString(Rstring.out_of_plate()) : Util.formatDouble2StringDotAuto(plate.calWiden(k))),
                Util.formatDouble2StringDotAuto(mEditor.calLongitudinalSlope(K) * 100) + "%");
    }

    /**
     * Mirror of left with the right-side labels; every computed column goes through the same
     * steps.
     */
    public CalResult right(
            IRoadEditor mEditor,
            double K,
            double D,
            String S,
            double thickness,
            String mainPoint,
            String side_d_name,
            boolean isCalByMainPlate,
            int notNumber,
            int angleNotNumber,
            TsData tsData) {
        double angleRadian = Util.dmsStringToRadian(S == null ? "90" : S);

        PointElement pe = mEditor.continueKInMetre2XY(K, D, angleRadian);
        double k = K + D * Math.cos(angleRadian);
        double d = D * Math.sin(angleRadian);
        Plate plate = mEditor.getPlate(k, d);
        Plate mainPlate = mEditor.getMainPlate(k, d);
        double bottom_h;
        double design_h = mEditor.calVerDesignH(K);

        if (isCalByMainPlate && thickness != 0) {
            bottom_h = mEditor.calMainPlateHeight(k, d, thickness);
        } else {
            bottom_h = mEditor.calHeight(k, d, thickness);
        }
        BasePoint pos = new BasePoint();
        double angleDifference = 0d;

        if (null != tsData) {
            pos = tsData.station;
            angleDifference = tsData.angleDifference;
        }

        // The label is right_side_d when side_d_name is null, otherwise the right label, "-" and
        // the name, so a name "B" gives the right label followed by "-B".
        return new CalResult(mEditor.displayKInMetre2KStringInMetre(mEditor.continueKInMetre2DisplayKInMetre(K), true) + (mainPoint == null ? "" : "(" + mainPoint + ")"),
                Util.formatDouble2String(D, notNumber),
                (side_d_name == null ? getString(Rstring.right_side_d()) : getString(Rstring.right()) + "-" + side_d_name),
                Util.radianToDmsString(angleRadian, 1),
                Util.formatDouble2String(pe.getX(), notNumber),
                Util.formatDouble2String(pe.getY(), notNumber),
                Util.formatDouble2String(design_h, notNumber),
                Util.formatDouble2StringDotAuto(thickness),
                Util.formatDouble2String(bottom_h, notNumber),
                "",
                Util.radianToDmsString(pe.getDirAngle(), angleNotNumber),
                Util.formatDouble2StringDotAuto(pos.getX()),
                Util.formatDouble2StringDotAuto(pos.getY()),
                Util.radianToDmsString(PointUtils.getDirectionDegrees(pos, pe) + angleDifference, angleNotNumber),
                Util.formatDouble2String(PointUtils.getDistance2D(pos, pe), notNumber),
                (plate == null ? getString(Rstring.out_of_plate()) : plate.getName()),
                (isCalByMainPlate && thickness != 0) ? (plate != null && mainPlate != null ? Util.formatDouble2StringDotAuto(mainPlate.calSuper(k) * 100) + "%" : getString(Rstring.out_of_plate())) : (plate == null ? getString(Rstring.out_of_plate()) : Util.formatDouble2StringDotAuto(plate.calSuper(k) * 100) + "%"),
                (plate == null ? getString(Rstring.out_of_plate()) : Util.formatDouble2StringDotAuto(plate.calWiden(k))),
                Util.formatDouble2StringDotAuto(mEditor.calLongitudinalSlope(K) * 100) + "%");
    }

    /**
     * Row for an imported point: the chainage has no main-point suffix and there is no custom side
     * name. The side label comes from the sign of D (zero middle, positive right, negative left).
     * The plate columns are looked up as in left and right.
     */
    public CalResult importResult(
            IRoadEditor mEditor,
            double K,
            double D,
            String S,
            double thickness,
            boolean isCalByMainPlate,
            int notNumber,
            int angleNotNumber,
            TsData tsData) {
        double angleRadian = Util.dmsStringToRadian(S == null ? "90" : S);

        PointElement pe = mEditor.continueKInMetre2XY(K, D, angleRadian);
        double k = K + D * Math.cos(angleRadian);
        double d = D * Math.sin(angleRadian);
        Plate plate = mEditor.getPlate(k, d);
        Plate mainPlate = mEditor.getMainPlate(k, d);
        double bottom_h;
        double design_h = mEditor.calVerDesignH(K);

        // Same height switch as the other row methods, so zero thickness uses calHeight.
        if (isCalByMainPlate && thickness != 0) {
            bottom_h = mEditor.calMainPlateHeight(k, d, thickness);
        } else {
            bottom_h = mEditor.calHeight(k, d, thickness);
        }
        BasePoint pos = new BasePoint();
        double angleDifference = 0d;

        if (null != tsData) {
            pos = tsData.station;
            angleDifference = tsData.angleDifference;
        }

        return new CalResult(mEditor.displayKInMetre2KStringInMetre(mEditor.continueKInMetre2DisplayKInMetre(K), true),
                Util.formatDouble2String(D, notNumber),
                (D == 0 ? getString(Rstring.middle_d()) : (D > 0 ? getString(Rstring.right_side_d()) : getString(Rstring.left_side_d()))),
                Util.radianToDmsString(angleRadian, 1),
                Util.formatDouble2String(pe.getX(), notNumber),
                Util.formatDouble2String(pe.getY(), notNumber),
                Util.formatDouble2String(design_h, notNumber),
                Util.formatDouble2StringDotAuto(thickness),
                Util.formatDouble2String(bottom_h, notNumber),
                "",
                Util.radianToDmsString(pe.getDirAngle(), angleNotNumber),
                Util.formatDouble2StringDotAuto(pos.getX()),
                Util.formatDouble2StringDotAuto(pos.getY()),
                Util.radianToDmsString(PointUtils.getDirectionDegrees(pos, pe) + angleDifference, angleNotNumber),
                Util.formatDouble2String(PointUtils.getDistance2D(pos, pe), notNumber),
                (plate == null ? getString(Rstring.out_of_plate()) : plate.getName()),
                (isCalByMainPlate && thickness != 0) ? (plate != null && mainPlate != null ? Util.formatDouble2StringDotAuto(mainPlate.calSuper(k) * 100) + "%" : getString(Rstring.out_of_plate())) : (plate == null ? getString(Rstring.out_of_plate()) : Util.formatDouble2StringDotAuto(plate.calSuper(k) * 100) + "%"),
                (plate == null ? getString(Rstring.out_of_plate()) : Util.formatDouble2StringDotAuto(plate.calWiden(k))),
                Util.formatDouble2StringDotAuto(mEditor.calLongitudinalSlope(K) * 100) + "%");
    }

    /**
     * Holds one row as nineteen strings in constructor order; index 9 is empty for every row
     * method except tcsMiddle.
     */
    public static class CalResult {
        private String[] data;

        public CalResult(String K, String D, String middle_side_d, String jiajiao, String X, String Y,
                         String designH, String thinkness, String bottomH, String subwayCenterH, String qiexianjiao,
                         String CZX, String CZY, String FY_dirAngle, String FY_distance, String plateName,
                         String slope, String widen, String v_slope) {
            data = new String[]{K, D, middle_side_d, jiajiao, X, Y, designH, thinkness, bottomH,
                    subwayCenterH, qiexianjiao, CZX, CZY, FY_dirAngle, FY_distance, plateName, slope,
                    widen, v_slope};
        }

        /**
         * Returns the backing array itself, so changes made to it change this row.
         */
        public String[] getData() {
            return data;
        }

        /**
         * Replaces the whole row; the length of the new array is not checked against the nineteen
         * columns.
         */
        public void setData(String[] data) {
            this.data = data;
        }
    }

    /**
     * Station and angle offset for the bearing and distance columns; both fields are fixed at
     * construction.
     */
    public static class TsData {
        public final BasePoint station;
        public final double angleDifference;

        public TsData(BasePoint station, double angleDifference) {
            this.station = station;
            this.angleDifference = angleDifference;
        }

    }

}
