/*
 * Computes bridge pier stake-out values on a worker thread. It checks the raw text inputs against
 * the road's horizontal alignment, finds the pier centre from the pier layout's station and
 * offset, and derives the selected pier point from the pier template. It then reports design
 * coordinates, tangent angle and slope and, when measured coordinates are given, how far to move.
 * calculate wraps each run in enterLogic/quitLogic; checkHorEnable runs first and fills validation
 * fields of the Result through callbacks, and actualCalculate then adds or overwrites the computed
 * fields. Runs that get far enough also store the pier centre and design height as strings, read
 * afterwards through the getters.
 */
package com.solravo.logic;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.Keep;
import androidx.annotation.WorkerThread;

import base.Rcolor;
import base.Rstring;

import blankj.utilcode.util.ToastUtils;

import cn.fenralio.surveyor.controller.PierTemplateEditor;
import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.base.BreakChain;
import cn.fenralio.surveyor.model.base.PierLayout;
import cn.fenralio.surveyor.model.horizontalcurve.JDBeginPoint;
import cn.fenralio.surveyor.model.horizontalcurve.JDEndPoint;
import cn.fenralio.surveyor.model.horizontalcurve.KDPoint;
import cn.fenralio.surveyor.model.horizontalcurve.KDPointResult;
import cn.fenralio.surveyor.model.horizontalcurve.PointElement;

import com.solravo.autounit.IText;
import com.solravo.autounit.TextFactory;
import com.solravo.chart.ChartUtil;
import com.solravo.chart.PierTemplateEditorHelloChartUtils;
import com.solravo.coordlib.model.Coordinate;
import com.solravo.logic.bean.EmptyAbleDoubleValue;
import com.solravo.logic.bean.ParameterResult;
import com.solravo.logic.bean.ParameterResultWithErrorColor;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;
import com.solravo.utils.IProvider;
import com.solravo.utils.PointUtils;
import com.solravo.utils.Util;
import com.solravo.utils.ValidateUtil;

import java.util.ArrayList;

import lecho.hellocharts.model.LineChartData;
import lecho.hellocharts.model.ValueShape;

/**
 * 桥梁放样界面逻辑.
 */
@Keep
public final class BridgeStakingLogic extends BaseLogic {

    /**
     * 偏移类型-默认.
     */
    public static final int OFFSET_TYPE_DEFAULT = 0;

    /**
     * 偏移类型-从隧道读.
     */
    public static final int OFFSET_TYPE_READ_TUNNEL = 1;//从隧道读偏移值.

    /**
     * Settings for one run: notNumber sets decimal places for distances, heights and slope,
     * angleNotNumber for angles, and isThemeDark picks the chart colours.
     */
    @Keep
    public static class Configs {
        public final boolean isVerAccurate;
        public final int notNumber;
        public final int angleNotNumber;
        public final boolean isThemeDark;
        public final boolean deviceIsTotalStation;
        /**
         * Station position, read only when deviceIsTotalStation is true; it is the origin for the
         * direction, the distance and the move-distance computation.
         */
        public final Coordinate totalStationCoordinate;
        /**
         * Added unchanged to the computed direction from the station to the target before that
         * direction is formatted.
         */
        public final double totalStationAngleDifference;

        public Configs(boolean isVerAccurate, int notNumber, int angleNotNumber, boolean isThemeDark, boolean deviceIsTotalStation, Coordinate totalStationCoordinate, double totalStationAngleDifference) {
            this.isVerAccurate = isVerAccurate;
            this.notNumber = notNumber;
            this.angleNotNumber = angleNotNumber;
            this.isThemeDark = isThemeDark;
            this.deviceIsTotalStation = deviceIsTotalStation;
            this.totalStationCoordinate = totalStationCoordinate;
            this.totalStationAngleDifference = totalStationAngleDifference;
        }
    }

    /**
     * 计算需要的参数.
     */
    @Keep
    public static class Parameter {
        /**
         * Raw input text; X and Y both blank means no measured point, and each input is trimmed
         * and checked before it is parsed.
         */
        public final String met_measured_x;
        public final String met_measured_y;
        public final String met_measured_z;
        /**
         * Display station text; it is converted with displayKInMetre2ContinueKInMetre for the
         * range check but parsed directly for the break-chain check.
         */
        public final String met_k;
        /**
         * Only validated here: blank shows 90 and values of 360 or more are rejected, while the
         * pier point itself uses the layout's own angle.
         */
        public final String met_included_angle;
        /**
         * Only validated here; height differences are computed from the layout's height.
         */
        public final String met_height;
        /**
         * Compared with OFFSET_TYPE_DEFAULT and OFFSET_TYPE_READ_TUNNEL; the tunnel type takes the
         * offset from the road at the pier station and also forces right-angle placement.
         */
        public final int mSelectedOffsetType;
        /**
         * Its text is validated only for offset types other than the two constants; the offset
         * used in calculation comes from the layout or the road.
         */
        public final String met_middle_line_offset;
        /**
         * Supplies the pier station, offset, calculation method, angle, design height and pier
         * template, and must be non-null because every run dereferences it.
         */
        public final PierLayout currentPierLayout;
        /**
         * Index of the pier point in the template, passed both to the chart builder and to
         * calcPierPoint.
         */
        public final int mSpinnerPierPoint;

        public Parameter(String met_measured_x, String met_measured_y, String met_measured_z, String met_k, String met_included_angle, String met_height, int mSelectedOffsetType, String met_middle_line_offset, PierLayout currentPierLayout, int mSpinnerPierPoint) {
            this.met_measured_x = met_measured_x;
            this.met_measured_y = met_measured_y;
            this.met_measured_z = met_measured_z;
            this.met_k = met_k;
            this.met_included_angle = met_included_angle;
            this.met_height = met_height;
            this.mSelectedOffsetType = mSelectedOffsetType;
            this.met_middle_line_offset = met_middle_line_offset;
            this.currentPierLayout = currentPierLayout;
            this.mSpinnerPierPoint = mSpinnerPierPoint;
        }
    }

    /**
     * 计算得到的结果集.
     */
    @Keep
    public static class Result {
        /**
         * Validation feedback filled by checkHorEnable; a field stays null when its input is
         * non-blank and legal.
         */
        public ParameterResult met_measured_x;
        public ParameterResult met_measured_y;
        public ParameterResult met_measured_z;
        /**
         * Carries a range warning or break-chain error text with a colour; a null text with
         * holo_red_light means K lies within the alignment.
         */
        public ParameterResultWithErrorColor met_k;
        public ParameterResult met_height;
        public ParameterResult met_included_angle;

        /**
         * Once validation passes, replaced in actualCalculate by the formatted offset actually
         * used.
         */
        public ParameterResult met_middle_line_offset;
        public IText met_design_x;
        public IText met_design_y;
        public IText met_tangent_angle;
        public IText met_longitudinal_slope;
        /**
         * Empty strings unless the device is a total station.
         */
        public EmptyAbleDoubleValue met_station_angle;
        public EmptyAbleDoubleValue met_distance;
        /**
         * Move hints; these are blank fixed strings when the needed measured inputs or the total
         * station are absent.
         */
        public IText met_move_fore_back;
        public IText met_move_left_right;
        public IText met_move_up_down;

        /**
         * Measured minus target, in station K and offset D terms.
         */
        public IText met_move_k;
        public IText met_move_d;

        /**
         * Index 0 holds the pier template chart; a measured-point chart is appended only when
         * measured X/Y are given and both points convert to station and offset.
         */
        public ArrayList<LineChartData> mDatas = new ArrayList<>();

        /**
         * status false with reset true means validation or placement failed; a station/offset
         * conversion failure leaves reset false and keeps the fields already filled.
         */
        public boolean status;
        public String msg;
        //需要重置所有ui
        public boolean reset;
        //需要更新曲线图
        public boolean updateLineChart;
    }

    /**
     * Lets dealMeasureXOrYOrZ write into whichever Result field the caller's lambda targets.
     */
    private interface DealMeasureXOrYOrZCallback {
        void onResult(ParameterResult result);
    }

    /**
     * Null until a run reaches a valid target point; then holds the layout height formatted with
     * notNumber decimals.
     */
    public String getDesighHeight() {
        return desighHeight;
    }

    private String desighHeight;
    /**
     * Pier centre coordinates with three decimals, set once the centre point is valid and kept
     * even if a later step of the same run fails.
     */
    private String pierLayoutCenterX;
    private String pierLayoutCenterY;

    public String getPierLayoutCenterX() {
        return pierLayoutCenterX;
    }

    public String getPierLayoutCenterY() {
        return pierLayoutCenterY;
    }

    public BridgeStakingLogic(IProvider<Context> provider) {
        super(provider);
    }

    /**
     * 计算.
     *
     * @param configs   {@link Configs} 初始配置信息.
     * @param parameter {@link Parameter} 计算所需参数.
     * @return 计算结果{@link Result}.
     */
    @WorkerThread
    public Result calculate(IRoadEditor re, Configs configs, Parameter parameter) {
        // Shows toast messages by default.
        return calculate(re, configs, parameter, true);
    }

    /**
     * 计算.
     *
     * @param configs   {@link Configs} 初始配置信息.
     * @param parameter {@link Parameter} 计算所需参数..
     * @param isToastMsg :是否需要toast提示信息.
     * @return 计算结果{@link Result}.
     */
    @WorkerThread
    public Result calculate(IRoadEditor re, Configs configs, Parameter parameter, boolean isToastMsg) {
        Result result;
        // Returns null, not a failed Result, when enterLogic refuses entry, so callers must handle
        // null.
        if (!enterLogic()) {
            return null;
        }
        try {
            // quitLogic sits in finally so the state is released even when parsing throws.
            result = actualCalculate(re, configs, parameter, isToastMsg);
        } finally {
            quitLogic();//释放状态.
        }
        return result;
    }

    @WorkerThread
    private Result actualCalculate(IRoadEditor re, Configs configs, Parameter parameter, boolean isToastMsg) {
        Result result = new Result();
        result.mDatas.clear();
        IRoad currentRoad = re.getRoad();
        //1,检测能计算的合法性.
        String checkString = checkHorEnable(currentRoad, re, parameter, result);
        // An empty string is the only success value; any other text is shown, sets reset and ends
        // the run.
        if (!"".equals(checkString)) {
            if (isToastMsg) ToastUtils.showShort(checkString);
            result.reset = true;
            result.status = false;
            result.msg = checkString;
            return result;
        }
        double middleLineOffset;//中线偏移
        // The tunnel type asks the road for the offset at the pier station; every other type uses
        // the layout's stored offset.
        if (parameter.mSelectedOffsetType == OFFSET_TYPE_READ_TUNNEL) {
            middleLineOffset = re.calMiddleLineOffset(parameter.currentPierLayout.getK());
        } else {
            middleLineOffset = parameter.currentPierLayout.getDOffset();
        }
        // Replaces any value set during validation with the offset actually used.
        result.met_middle_line_offset = new ParameterResult(TextFactory.distanceFormatDouble2String(middleLineOffset));
        //2,计算需要用的参数并准备好图表数据.
        String measuredXString = ParameterResult.metreString(parameter.met_measured_x, result.met_measured_x).trim();
        String measuredYString = ParameterResult.metreString(parameter.met_measured_y, result.met_measured_y).trim();
        String measuredZString = ParameterResult.metreString(parameter.met_measured_z, result.met_measured_z).trim();
        PointElement pptXY;//里程桩号点对应的坐标.
        // Offset-first layouts and tunnel offsets place the point at a right angle (PI/2) to the
        // alignment; otherwise the layout angle, stored in DMS, is converted to radians.
        if (parameter.currentPierLayout.getCalcMethod() == PierLayout.CALC_METHOD_OFFSET_FIRST || parameter.mSelectedOffsetType == OFFSET_TYPE_READ_TUNNEL) {                  //偏移优先
            pptXY = re.continueKInMetre2XY(parameter.currentPierLayout.getK(), middleLineOffset, Math.PI / 2);
        } else {                                                             //夹角优先
            pptXY = re.continueKInMetre2XY(parameter.currentPierLayout.getK(), middleLineOffset, Util.dmsDoubleToRadian(parameter.currentPierLayout.getAngleDms()));
        }
        // An invalid centre ends the run with the generic failure message.
        if (ValidateUtil.inValidate(pptXY)) {
            if (isToastMsg) ToastUtils.showShort(Rstring.calculate_failed());
            result.reset = true;
            result.status = false;
            result.msg = getString(Rstring.calculate_failed());
            return result;
        }
        // Stored before the target is computed, so the getters reflect this run even if the target
        // check then fails.
        pierLayoutCenterX = Util.formatDouble2String(pptXY.getX(), 3);
        pierLayoutCenterY = Util.formatDouble2String(pptXY.getY(), 3);
        //3,创建图表数据.
        PierTemplateEditor pte = new PierTemplateEditor(parameter.currentPierLayout.getPierTemplate());
        int lineColor = Color.BLACK;
        if (configs.isThemeDark) lineColor = Color.WHITE;
        LineChartData datas = PierTemplateEditorHelloChartUtils.getPierTemplateChartData(pte, lineColor, parameter.mSpinnerPierPoint, middleLineOffset, parameter.currentPierLayout.getAngleDms(), configs.isThemeDark);
        result.mDatas.add(datas);
        //4,计算目标点坐标.
        BasePoint target = pte.calcPierPoint(pptXY, parameter.mSpinnerPierPoint, parameter.currentPierLayout.getAngleDms());
        if (ValidateUtil.inValidate(target)) {
            result.reset = true;
            result.status = false;
            result.msg = "Target is null or inValidate!";
            return result;
        }
        result.met_design_x = TextFactory.distanceFormatDouble2String(target.getX(), configs.notNumber);
        result.met_design_y = TextFactory.distanceFormatDouble2String(target.getY(), configs.notNumber);
        // desighHeight uses notNumber decimals, while the centre coordinates above always use
        // three.
        desighHeight = Util.formatDouble2String(parameter.currentPierLayout.getHeight(), configs.notNumber);
        // Formats the alignment direction at the pier centre.
        result.met_tangent_angle = TextFactory.angleFromRadian(pptXY.getDirAngle(), configs.angleNotNumber);
        // 纵坡
        double slope = re.calLongitudinalSlope(parameter.currentPierLayout.getK());
        result.met_longitudinal_slope = TextFactory.fixedSlopeString(slope, configs.notNumber);
        //5,计算目标的测站盘角和距离-只有是全站仪-其他是空串.
        if (configs.deviceIsTotalStation) {//全站仪.
            // Direction and horizontal distance from the station to the target; the direction is
            // shifted by the configured angle difference before formatting.
            double stationAngle = PointUtils.getDirectionDegrees(PointUtils.toBasePoint(configs.totalStationCoordinate), target);
            double distance = PointUtils.getDistance2D(PointUtils.toBasePoint(configs.totalStationCoordinate), target);
            stationAngle = stationAngle + configs.totalStationAngleDifference;
            result.met_station_angle = new EmptyAbleDoubleValue(TextFactory.angleFromRadian(stationAngle, configs.angleNotNumber));
            result.met_distance = new EmptyAbleDoubleValue(TextFactory.distanceFormatDouble2String(distance, configs.notNumber));
        } else {
            result.met_station_angle = new EmptyAbleDoubleValue("");
            result.met_distance = new EmptyAbleDoubleValue("");
        }
        // With X and Y blank only height guidance is possible; e.g. measured Z 12.350 against
        // design height 12.000 gives 0.350, formatted with the down/up labels, and with Z also
        // blank every move field is blank.
        if ("".equals(measuredXString) && "".equals(measuredYString)) {
            if (!"".equals(measuredZString)) {
                double measuredZ = Double.parseDouble(measuredZString);
                result.met_move_fore_back = TextFactory.fixedString("");
                result.met_move_left_right = TextFactory.fixedString("");
                result.met_move_k = TextFactory.fixedString("");
                result.met_move_d = TextFactory.fixedString("");
                result.met_move_up_down = TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.down()), getString(Rstring.up()), measuredZ - parameter.currentPierLayout.getHeight());
            } else {//全空
                result.met_move_fore_back = TextFactory.fixedString("");
                result.met_move_left_right = TextFactory.fixedString("");
                result.met_move_k = TextFactory.fixedString("");
                result.met_move_d = TextFactory.fixedString("");
                result.met_move_up_down = TextFactory.fixedString("");
            }
        } else {
            // X and Y are not both blank here, and each input has passed the sign-and-dot check in
            // checkHorEnable.
            double measuredX = Double.parseDouble(measuredXString);
            double measuredY = Double.parseDouble(measuredYString);
            double measuredZ = Double.parseDouble(measuredZString);
            //6,计算需移动的距离.
            BasePoint dirPoint = configs.deviceIsTotalStation ? Util.moveDistance(PointUtils.toBasePoint(configs.totalStationCoordinate), target, new BasePoint(measuredX, measuredY)) : new BasePoint();//计算需移动的距离.
            if (configs.deviceIsTotalStation) {
                result.met_move_fore_back = TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.move_fore()), getString(Rstring.move_back()), dirPoint.getX());
                result.met_move_left_right = TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.move_right()), getString(Rstring.move_left()), dirPoint.getY());
            } else {
                result.met_move_fore_back = TextFactory.fixedString("");
                result.met_move_left_right = TextFactory.fixedString("");
            }
            result.met_move_up_down = TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.down()), getString(Rstring.up()), measuredZ - parameter.currentPierLayout.getHeight());
            // Both points are converted to station K and offset D with the same "90" argument, so
            // their differences below compare like with like.
            KDPointResult measurekdpResult = re.XY2K(measuredX, measuredY, "90");
            KDPointResult targetKdpResult = re.XY2K(target.getX(), target.getY(), "90");
            // Returns with status false but leaves reset and updateLineChart false, keeping the
            // fields filled so far.
            if (!measurekdpResult.validate() || !targetKdpResult.validate()) {
                if (isToastMsg) ToastUtils.showShort(Rstring.xy2k_fail());
                result.status = false;
                result.msg = getString(Rstring.xy2k_fail());
                return result;
            }
            KDPoint measurekdp = measurekdpResult.kdPoint();
            KDPoint targetKdp = targetKdpResult.kdPoint();
            // Plots the measured point relative to the pier centre; e.g. D 5.20 with offset 5.00
            // and K 1250.30 with pier K 1250.00 give the point (0.20, 0.30).
            LineChartData measuredData = ChartUtil.getOnePointData(measurekdp.getD() - middleLineOffset, measurekdp.getK() - parameter.currentPierLayout.getK(),
                    getString(Rstring.measured_point()), getResources().getColor(Rcolor.nliveo_green_colorPrimary()), ValueShape.CIRCLE);
            result.mDatas.add(measuredData);
            // e.g. measured K 1250.30 against target K 1250.10 gives 0.20, which is passed with
            // the smaller-K and bigger-K labels.
            result.met_move_k = TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.move_k_smaller()), getString(Rstring.move_k_bigger()), measurekdp.getK() - targetKdp.getK());
            result.met_move_d = TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.move_d_left()), getString(Rstring.move_d_right()), measurekdp.getD() - targetKdp.getD());
        }
        result.updateLineChart = true;
        result.status = true;
        result.msg = "Successful!";
        return result;
    }

    /**
     * Returns an empty string when calculation may go on, otherwise the message to show, and fills
     * the K, offset, angle, height and measured feedback fields of result on the way. An
     * out-of-range K only sets an orange warning and does not stop the run.
     */
    private String checkHorEnable(IRoad currentRoad, IRoadEditor re, Parameter parameter, Result result) {
        // JD alignments need at least two points and must start with a begin point before the
        // range is checked.
        if (currentRoad.isUseJD()) {
            if (currentRoad.getJdHorList().size() < 2) return getString(Rstring.jd_list_can_not_less_two_element());
            if (!currentRoad.getJdHorList().get(0).isBeginPoint())
                return getString(Rstring.jd_list_must_begin_with_begin_point());
            //判断当前k是否在合法的范围之间.
            if (currentRoad.getJdHorList().get(0).isBeginPoint() && re.displayKInMetre2ContinueKInMetre(parameter.met_k) < JDBeginPoint.dynamic_cast(currentRoad.getJdHorList().get(0)).getK()) {
                // Below the begin K is a warning only; the end check that follows applies only
                // when the last JD point is an end point.
                result.met_k = new ParameterResultWithErrorColor(getString(Rstring.k_is_smaller_than_begin()), android.R.color.holo_orange_light);
            } else if (currentRoad.getJdHorList().get(currentRoad.getJdHorList().size() - 1).isEndPoint() && re.displayKInMetre2ContinueKInMetre(parameter.met_k) > JDEndPoint.dynamic_cast(currentRoad.getJdHorList().get(currentRoad.getJdHorList().size() - 1)).getK()) {
                result.met_k = new ParameterResultWithErrorColor(getString(Rstring.k_is_bigger_than_end()), android.R.color.holo_orange_light);
            } else {
                // In range: no text, red colour.
                result.met_k = new ParameterResultWithErrorColor(null, android.R.color.holo_red_light);
            }
        } else {
            // Element-list alignments compare against the first element's start K and the last
            // element's end K.
            if (currentRoad.getHorList().isEmpty()) return getString(Rstring.hor_list_can_not_be_empty());
            if (re.displayKInMetre2ContinueKInMetre(parameter.met_k) < currentRoad.getHorList().get(0).getStartPoint().getK()) {
                result.met_k = new ParameterResultWithErrorColor(getString(Rstring.k_is_smaller_than_begin()), android.R.color.holo_orange_light);
            } else if (re.displayKInMetre2ContinueKInMetre(parameter.met_k) > currentRoad.getHorList().get(currentRoad.getHorList().size() - 1).getEndPoint().getK()) {
                result.met_k = new ParameterResultWithErrorColor(getString(Rstring.k_is_bigger_than_end()), android.R.color.holo_orange_light);
            } else {
                result.met_k = new ParameterResultWithErrorColor(null, android.R.color.holo_red_light);
            }
        }
        //处理线路是否有短链.
        double startK = Double.parseDouble(parameter.met_k);
        // The raw met_k text is parsed, not converted, and rejected when strictly inside any break
        // chain; e.g. beforeK 1000 and afterK 1020 reject 1010 but accept 1000 and 1020, and this
        // error replaces any range warning set above.
        for (int i = 0; i < currentRoad.getBreakChainList().size(); i++) {
            BreakChain bc = currentRoad.getBreakChainList().get(i);
            if (startK > bc.getBeforeK() && startK < bc.getAfterK()) {
                result.met_k = new ParameterResultWithErrorColor(getString(Rstring.k_is_in_short_break_chain_illegal()), Color.WHITE);
                return getString(Rstring.k_is_in_short_break_chain_illegal());
            }
        }
        //---------------------------------------------------------------
        //2,处理中间偏移.
        if (parameter.mSelectedOffsetType != OFFSET_TYPE_DEFAULT && parameter.mSelectedOffsetType != OFFSET_TYPE_READ_TUNNEL) {
            // Blank offset text becomes a zero display; an illegal fragment ends the check.
            String offsetTypeData = dealMeasureXOrYOrZ(parameter.met_middle_line_offset, result2 -> result.met_middle_line_offset = result2);
            if (offsetTypeData != null) return offsetTypeData;
        }
        //---------------------------------------------------------------
        //3,处理夹角.
        if ("".equals(parameter.met_included_angle.trim())) {
            // Blank angle text is reported back as 90.
            result.met_included_angle = new ParameterResult(TextFactory.fixedIntString(90));
        } else {
            // The same message goes both to the field and to the caller.
            if (Double.parseDouble(parameter.met_included_angle) >= 360) {
                result.met_included_angle = new ParameterResult(getString(Rstring.included_angle_must_smaller_than_360()));
                return getString(Rstring.included_angle_must_smaller_than_360());
            }
        }
        //---------------------------------------------------------------

        String heightData = dealMeasureXOrYOrZ(parameter.met_height, result2 -> result.met_height = result2);
        // Height is checked before the measured point, so its error is the one returned when both
        // are bad.
        if (heightData != null) return heightData;
        // Mirrors the branches in actualCalculate: with X and Y blank only a non-blank Z is
        // checked, otherwise X, Y and Z are checked in that order and the first error is returned.
        if ("".equals(parameter.met_measured_x.trim()) && "".equals(parameter.met_measured_y.trim())) {
            if (!"".equals(parameter.met_measured_z.trim())) {
                String zData = dealMeasureXOrYOrZ(parameter.met_measured_z, result2 -> result.met_measured_z = result2);
                if (zData != null) return zData;//有错误信息.
            }
        } else {
            //5,检测xyz是否非法-处理xyz
            String xData = dealMeasureXOrYOrZ(parameter.met_measured_x, result2 -> result.met_measured_x = result2);
            if (xData != null) return xData;//有错误信息.
            String yData = dealMeasureXOrYOrZ(parameter.met_measured_y, result2 -> result.met_measured_y = result2);
            if (yData != null) return yData;//有错误信息.
            String zData = dealMeasureXOrYOrZ(parameter.met_measured_z, result2 -> result.met_measured_z = result2);
            if (zData != null) return zData;//有错误信息.
        }
        return "";
    }

    /**
     * Returns null when the text is acceptable and the error message otherwise, unlike
     * checkHorEnable's empty-string success; blank input gets a zero display through the callback,
     * and legal non-blank input leaves the field untouched.
     */
    private String dealMeasureXOrYOrZ(String et, DealMeasureXOrYOrZCallback callback) {
        if (checkInputNotIegal(et)) {
            setEtNotIegalErrorText(et, callback);
            return getInputNotIegalText();
        } else {
            setEtDefaultValue0(et, callback);
            return null;
        }
    }

    /**
     * True only for the five trimmed fragments made of just a sign, a dot or both; any other text,
     * numeric or not, passes.
     */
    private boolean checkInputNotIegal(String et) {
        return "-".equals(et.trim()) || "-.".equals(et.trim()) || ".".equals(et.trim()) || "+.".equals(et.trim()) || "+".equals(et.trim());
    }

    private void setEtDefaultValue0(String et, DealMeasureXOrYOrZCallback callback) {
        if ("".equals(et.trim())) callback.onResult(new ParameterResult(TextFactory.fixedZeroString()));
    }


    private void setEtNotIegalErrorText(String et, DealMeasureXOrYOrZCallback callback) {
        callback.onResult(new ParameterResult(getInputNotIegalText()));
    }

    private String getInputNotIegalText() {
        return getString(Rstring.input_illegal());
    }
}
