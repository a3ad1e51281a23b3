/*
 * Validates tunnel side inputs, then finds how far a measured point lies from a single-line side
 * section set at a given chainage, reporting left/right and up/down moves and an over- or
 * under-break value. actualCalculate builds a temporary 2000 m straight, flat road through the
 * point that the real road gives for the begin chainage. It projects the measured x, y onto both
 * the real road (for displayed chainage and offset) and the temporary road (for the offset used in
 * the section). The chart list, viewport data, temporary road, section and side flag are instance
 * state, replaced by each accepted calculation and read back through chartData() and
 * viewportData().
 */
package com.solravo.logic;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import base.Rstring;

import blankj.utilcode.util.ToastUtils;

import cn.fenralio.surveyor.AppConfig;
import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.controller.ScsEditor;
import cn.fenralio.surveyor.model.base.BreakChain;
import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.horizontalcurve.JDBeginPoint;
import cn.fenralio.surveyor.model.horizontalcurve.JDEndPoint;
import cn.fenralio.surveyor.model.horizontalcurve.KDPoint;
import cn.fenralio.surveyor.model.horizontalcurve.KDPointResult;
import cn.fenralio.surveyor.model.horizontalcurve.PointElement;
import cn.fenralio.surveyor.model.side.SCS;
import cn.fenralio.surveyor.model.side.ScsCalResult;

import com.solravo.autounit.IText;
import com.solravo.autounit.TextFactory;
import com.solravo.chart.ScsEditorHelloChartUtils;
import com.solravo.logic.bean.ParameterResult;
import com.solravo.logic.bean.ParameterResultWithErrorColor;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;
import com.solravo.utils.IProvider;
import com.solravo.utils.IdUtils;

import java.util.ArrayList;

import lecho.hellocharts.model.LineChartData;

@Keep
public class TunnelSideLogic extends BaseLogic {
    /**
     * Chart series from the latest run: the section outline first, then the move data; cleared
     * only after validation passes, so a rejected input leaves the previous series in place.
     */
    private final ArrayList<LineChartData> mDatas = new ArrayList<>();
    /**
     * Holds the same object as the move series, for the view to fit its viewport to.
     */
    private LineChartData mViewportData;
    private Road mTempRoad;
    /**
     * Single-element side section rebuilt on each run from the ratio and height inputs.
     */
    private SCS mScs;
    /**
     * True when the spinner value is 1; picks the section side for both the chart and the break
     * calculation.
     */
    private boolean mIsLeft;

    public TunnelSideLogic(IProvider<Context> context) {super(context);}

    /**
     * Returns null without work when enterLogic() refuses entry; otherwise the result is built and
     * quitLogic() is called.
     */
    @WorkerThread
    @Nullable
    public Result calculate(IRoadEditor re, Configs configs, Parameter parameters) {
        if (!enterLogic()) {
            return null;
        }
        Result result = actualCalculate(re, configs, parameters);
        quitLogic();
        return result;
    }

    /**
     * Returns a Result with reset set when checkCalEnable rejects input or chainage
     * back-calculation fails; otherwise fills the text outputs and chart data.
     */
    @WorkerThread
    private Result actualCalculate(IRoadEditor roadEditor, Configs configs, Parameter parameters) {
        Result result = new Result();
        IRoad cachedRoad = roadEditor.getRoad();

        if (checkCalEnable(roadEditor, cachedRoad, parameters, result)) {
            // metreString gets both the raw text and the entry checkCalEnable may have filled with
            // a default such as zero.
            double measured_x = Double.parseDouble(ParameterResult.metreString(parameters.met_measured_x, result.met_measured_x));
            double measured_y = Double.parseDouble(ParameterResult.metreString(parameters.met_measured_y, result.met_measured_y));
            double measured_z = Double.parseDouble(ParameterResult.metreString(parameters.met_measured_z, result.met_measured_z));
            // Display chainage is turned into continuous chainage, so later geometry works in a
            // single running distance.
            double beginK = roadEditor.displayKInMetre2ContinueKInMetre(ParameterResult.metreString(parameters.met_begin_k, result.met_begin_k));
            double beginHeight = Double.parseDouble(ParameterResult.metreString(parameters.met_begin_height, result.met_begin_height));

            //虚构一个line的x,y
            PointElement pe = roadEditor.continueKInMetre2XY(beginK, 1000, Math.PI / 2);

            //依据带里程点的x,y创建一条line，单位：米
            mTempRoad = new Road(Road.ROAD_TYPE_XY, "noName", IdUtils.getUUID(), "K", 0, 0d);
            // The line runs from −1000 to 1000, so any measured point within that range of the
            // begin point projects onto it; its direction is the road point's angle turned by a
            // further 3π/2.
            mTempRoad.getHorList().addLineElement(-1000, 1000, pe.getX(), pe.getY(), pe.getDirAngle() + Math.PI / 2 + Math.PI);
            // Begin and end at the same height give a flat profile, so heights on the temporary
            // road all equal beginHeight.
            mTempRoad.getVerList().addBeginPoint(-1000, beginHeight);
            mTempRoad.getVerList().addEndPoint(1000, beginHeight);

            RoadEditor tempRoadEditor = new RoadEditor(mTempRoad);
            // The horizontal and vertical calculations must run on the new editor before XY2K can
            // be used on it.
            tempRoadEditor.check_Cal4JD();
            tempRoadEditor.check_Cal_V(configs.isVerAccurate);

            mDatas.clear();

            //由实测坐标反算里程
            KDPointResult kdp1Result = roadEditor.XY2K(measured_x, measured_y, "90");
            // The temporary road's offset is what the section calculation uses; the real road's
            // result only feeds the displayed chainage and offset.
            KDPointResult kdp2Result = tempRoadEditor.XY2K(measured_x, measured_y, "90");
            // Either failed projection aborts with a toast; mDatas was already cleared, so the
            // chart is left empty.
            if (!kdp1Result.validate() || !kdp2Result.validate()) {
                result.reset = true;
                ToastUtils.showShort(Rstring.xy2k_fail());
                return result;
            }
            KDPoint kdp1 = kdp1Result.kdPoint();
            result.met_k = TextFactory.distanceContinueKInMetre2KStringInUser(kdp1.getK(), true, roadEditor);
            result.met_d = TextFactory.distanceFormatDouble2String(kdp1.getD(), configs.notNumber);

            mIsLeft = (parameters.mSpinnerInOut == 1);
            double sideN = Double.parseDouble(ParameterResult.metreString(parameters.met_side_n, result.met_side_n));
            double sideHeight = Double.parseDouble(ParameterResult.metreString(parameters.met_side_height, result.met_side_height));

            mScs = new SCS(IdUtils.getUUID(), "noName", false);
            // One side line with the user's height and ratio (defaults 50 and 1 from
            // checkCalEnable).
            mScs.getSideLineElements().add("noName", 0, 0, sideHeight, sideN, false);
            int lineColor = Color.BLACK;
            if (configs.isThemeDark) lineColor = Color.WHITE;
            ScsEditor scsEditor = new ScsEditor(mScs);
            LineChartData SCSChartData = ScsEditorHelloChartUtils.getSCSChartData(scsEditor, lineColor, false, beginK, beginHeight, mIsLeft, AppConfig.instance.isHasSideHillsopleLabel());
            mDatas.add(SCSChartData);

            KDPoint kdp2 = kdp2Result.kdPoint();
            // The measured height is passed relative to the begin height, paired with the offset
            // from the temporary road.
            ScsCalResult backbreakResult = scsEditor.calResult(measured_z - beginHeight, kdp2.getD(), mIsLeft);
            LineChartData moveData = ScsEditorHelloChartUtils.getMoveData(beginHeight, beginK, backbreakResult, null, true, true, lineColor);
            mDatas.add(moveData);
            mViewportData = moveData;

            // Each move is given as two arrow glyphs, one per sign, or replaced by the
            // out-of-bounds text when the result marks it invalid.
            if (backbreakResult.isRightLeftMoveValid()) {
                result.met_move_left_right = TextFactory.distanceFormatDouble2StringWithUnit("⇨", "⇦", backbreakResult.getRightLeftMove());
            } else {
                result.met_move_left_right = TextFactory.fixedString(getString(Rstring.break_bounds()));
            }
            if (backbreakResult.isUpDownMoveValid()) {
                result.met_move_up_down = TextFactory.distanceFormatDouble2StringWithUnit("⇧", "⇩", backbreakResult.getUpDownMove());
            } else {
                result.met_move_up_down = TextFactory.fixedString(getString(Rstring.break_bounds()));
            }
            // Labels depend on whether the section is fill and on the sign of the up/down move: a
            // positive move means under-break for fill and over-break otherwise; zero or negative
            // swaps them. Without a valid up/down move, the value carries no label.
            if (backbreakResult.isBackBreakValid()) {
                if (mScs != null && backbreakResult.isUpDownMoveValid()) {
                    if (mScs.isFill()) {
                        if (backbreakResult.getUpDownMove() > 0) {
                            result.met_backbreak = TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.under_break()), backbreakResult.getBackBreak());
                        } else {
                            result.met_backbreak = TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.over_break()), backbreakResult.getBackBreak());
                        }
                    } else {
                        if (backbreakResult.getUpDownMove() > 0) {
                            result.met_backbreak = TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.over_break()), backbreakResult.getBackBreak());
                        } else {
                            result.met_backbreak = TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.under_break()), backbreakResult.getBackBreak());
                        }
                    }
                } else {
                    result.met_backbreak = TextFactory.distanceFormatDouble2StringWithUnit(backbreakResult.getBackBreak());
                }
            } else {
                result.met_backbreak = TextFactory.fixedString(getString(Rstring.break_bounds()));
            }

            // The result holds the same list object as mDatas, not a copy, so a later run clears
            // and refills what an earlier result points to.
            result.chartDataResult = new ChartDataResult(mDatas, false);
        } else {
            result.reset = true;
        }

        return result;
    }

    /**
     * Returns false to stop the calculation and fills Result entries with error text or defaults.
     * Begin chainage outside the road only gets an orange warning and does not stop it.
     */
    private boolean checkCalEnable(IRoadEditor re, IRoad getCurrentRoad, Parameter parameter, Result result) {
        if (getCurrentRoad.isUseJD()) {
            // In JD mode at least two JD elements are needed; in element mode the horizontal list
            // must not be empty. Both failures only toast and set no field.
            if (getCurrentRoad.getJdHorList().size() < 2) {
                ToastUtils.showShort(getString(Rstring.jd_list_can_not_less_two_element()));
                return false;
            }

            if ("".equals(parameter.met_begin_k.trim())) {
                result.met_begin_k = new ParameterResultWithErrorColor(getString(Rstring.k_can_not_be_empty()));
                return false;
            }

            // A lone "-", "-." or "." would pass the empty check but cannot be parsed, so it is
            // rejected here.
            if ("-".equals(parameter.met_begin_k.trim()) || "-.".equals(parameter.met_begin_k.trim()) || ".".equals(parameter.met_begin_k.trim())) {
                result.met_begin_k = new ParameterResultWithErrorColor(getString(Rstring.input_illegal()));
                return false;
            }

            // The range check applies only when the first JD is a begin point or the last is an
            // end point; the comparison uses continuous chainage.
            if (getCurrentRoad.getJdHorList().get(0).isBeginPoint() && re.displayKInMetre2ContinueKInMetre(parameter.met_begin_k) < JDBeginPoint.dynamic_cast(getCurrentRoad.getJdHorList().get(0)).getK()) {
                result.met_begin_k = new ParameterResultWithErrorColor(getString(Rstring.k_is_smaller_than_begin()), android.R.color.holo_orange_light);
            } else if (getCurrentRoad.getJdHorList().get(getCurrentRoad.getJdHorList().size() - 1).isEndPoint() && re.displayKInMetre2ContinueKInMetre(parameter.met_begin_k) > JDEndPoint.dynamic_cast(getCurrentRoad.getJdHorList().get(getCurrentRoad.getJdHorList().size() - 1)).getK()) {
                result.met_begin_k = new ParameterResultWithErrorColor(getString(Rstring.k_is_bigger_than_end()), android.R.color.holo_orange_light);
            } else {
                // A null message with the red colour marks the chainage as accepted.
                result.met_begin_k = new ParameterResultWithErrorColor(null, android.R.color.holo_red_light);
            }
        } else {
            if (getCurrentRoad.getHorList().isEmpty()) {
                ToastUtils.showShort(getString(Rstring.hor_list_can_not_be_empty()));
                return false;
            }

            if ("".equals(parameter.met_begin_k.trim())) {
                result.met_begin_k = new ParameterResultWithErrorColor(getString(Rstring.k_can_not_be_empty()));
                return false;
            }

            if ("-".equals(parameter.met_begin_k.trim()) || "-.".equals(parameter.met_begin_k.trim()) || ".".equals(parameter.met_begin_k.trim())) {
                result.met_begin_k = new ParameterResultWithErrorColor(getString(Rstring.input_illegal()));
                return false;
            }

            // In element mode, the bounds are the first element's start chainage and the last
            // element's end chainage.
            if (re.displayKInMetre2ContinueKInMetre(parameter.met_begin_k) < getCurrentRoad.getHorList().get(0).getStartPoint().getK()) {
                result.met_begin_k = new ParameterResultWithErrorColor(getString(Rstring.k_is_smaller_than_begin()), android.R.color.holo_orange_light);
            } else if (re.displayKInMetre2ContinueKInMetre(parameter.met_begin_k) > getCurrentRoad.getHorList().get(getCurrentRoad.getHorList().size() - 1).getEndPoint().getK()) {
                result.met_begin_k = new ParameterResultWithErrorColor(getString(Rstring.k_is_bigger_than_end()), android.R.color.holo_orange_light);
            } else {
                result.met_begin_k = new ParameterResultWithErrorColor(null, android.R.color.holo_red_light);
            }
        }

        //check k 是否在短链里
        double k1 = Double.parseDouble(parameter.met_begin_k);
        // Chainages strictly inside a break chain's gap are rejected, e.g. beforeK 1200 and afterK
        // 1250 reject 1220, but 1200 itself passes. The raw text is compared, not the continuous
        // value.
        for (int i = 0; i < getCurrentRoad.getBreakChainList().size(); i++) {
            BreakChain bc = getCurrentRoad.getBreakChainList().get(i);
            if (k1 > bc.getBeforeK() && k1 < bc.getAfterK()) {
                result.met_begin_k = new ParameterResultWithErrorColor(getString(Rstring.k_is_in_short_break_chain_illegal()));
                return false;
            }
        }

        //check measured_x,measured_y,measured_z,begin_height
        if ("".equals(parameter.met_measured_x.trim()) && "".equals(parameter.met_measured_y.trim()) && "".equals(parameter.met_measured_z.trim())) {
            // All three coordinates empty is an error; any one empty alone is filled with zero
            // below.
            result.met_measured_x = new ParameterResult(getString(Rstring.input_can_not_empty()));
            result.met_measured_y = new ParameterResult(getString(Rstring.input_can_not_empty()));
            result.met_measured_z = new ParameterResult(getString(Rstring.input_can_not_empty()));
            return false;
        }

        // Blank x, y, z and begin height default to zero; a lone sign or dot with no digits is
        // rejected.
        if ("".equals(parameter.met_measured_x.trim())) {
            result.met_measured_x = new ParameterResult(TextFactory.fixedZeroString());
        } else if ("-".equals(parameter.met_measured_x.trim()) || "-.".equals(parameter.met_measured_x.trim()) || ".".equals(parameter.met_measured_x.trim()) || "+.".equals(parameter.met_measured_x.trim()) || "+".equals(parameter.met_measured_x.trim())) {
            result.met_measured_x = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }

        if ("".equals(parameter.met_measured_y.trim())) {
            result.met_measured_y = new ParameterResult(TextFactory.fixedZeroString());
        } else if ("-".equals(parameter.met_measured_y.trim()) || "-.".equals(parameter.met_measured_y.trim()) || ".".equals(parameter.met_measured_y.trim()) || "+.".equals(parameter.met_measured_y.trim()) || "+".equals(parameter.met_measured_y.trim())) {
            result.met_measured_y = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }

        if ("".equals(parameter.met_measured_z.trim())) {
            result.met_measured_z = new ParameterResult(TextFactory.fixedZeroString());
        } else if ("-".equals(parameter.met_measured_z.trim()) || "-.".equals(parameter.met_measured_z.trim()) || ".".equals(parameter.met_measured_z.trim()) || "+.".equals(parameter.met_measured_z.trim()) || "+".equals(parameter.met_measured_z.trim())) {
            result.met_measured_z = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }

        if ("".equals(parameter.met_begin_height.trim())) {
            result.met_begin_height = new ParameterResult(TextFactory.fixedZeroString());
        } else if ("-".equals(parameter.met_begin_height.trim()) || "-.".equals(parameter.met_begin_height.trim()) || ".".equals(parameter.met_begin_height.trim()) || "+.".equals(parameter.met_begin_height.trim()) || "+".equals(parameter.met_begin_height.trim())) {
            result.met_begin_height = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }

        // A negative value is accepted for the ratio and the height; a lone sign or dot is not.
        if ("".equals(parameter.met_side_n.trim())) {
            // A blank ratio defaults to 1.
            result.met_side_n = new ParameterResult(TextFactory.fixedIntString(1));
        } else if ("-".equals(parameter.met_side_n.trim()) || "-.".equals(parameter.met_side_n.trim()) || ".".equals(parameter.met_side_n.trim()) || "+.".equals(parameter.met_side_n.trim()) || "+".equals(parameter.met_side_n.trim())) {
            result.met_side_n = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }

        if ("".equals(parameter.met_side_height.trim())) {
            // A blank side height defaults to 50.
            result.met_side_height = new ParameterResult(TextFactory.fixedIntString(50));
        } else if ("-".equals(parameter.met_side_height.trim()) || "-.".equals(parameter.met_side_height.trim()) || ".".equals(parameter.met_side_height.trim()) || "+.".equals(parameter.met_side_height.trim()) || "+".equals(parameter.met_side_height.trim())) {
            result.met_side_height = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }

        return true;
    }


    /**
     * Null until a run gets past validation; afterwards it holds that run's move series.
     */
    public LineChartData viewportData() {return mViewportData;}

    /**
     * Returns the live list, which the next accepted run clears and refills.
     */
    public ArrayList<LineChartData> chartData() {return mDatas;}

    @Keep
    public static class Configs {
        public final int notNumber;
        /**
         * Passed to the temporary road's vertical calculation.
         */
        public final boolean isVerAccurate;
        /**
         * A dark theme draws chart lines in white; otherwise they are black.
         */
        public final boolean isThemeDark;

        /**
         * @param notNumber     最多保留几位小数
         */
        public Configs(int notNumber, boolean isVerAccurate, boolean isThemeDark) {
            this.notNumber = notNumber;
            this.isVerAccurate = isVerAccurate;
            this.isThemeDark = isThemeDark;
        }
    }

    @Keep
    public static class Parameter {
        public final String met_begin_k;
        public final String met_measured_x;
        public final String met_measured_y;
        public final String met_measured_z;
        public final String met_begin_height;
        public final String met_side_n;
        public final String met_side_height;
        /**
         * A value of 1 selects the left side; any other value selects the right.
         */
        public final int mSpinnerInOut;

        public Parameter(String met_begin_k, String met_measured_x, String met_measured_y, String met_measured_z, String met_begin_height, String met_side_n, String met_side_height, int mSpinnerInOut) {
            this.met_begin_k = met_begin_k;
            this.met_measured_x = met_measured_x;
            this.met_measured_y = met_measured_y;
            this.met_measured_z = met_measured_z;
            this.met_begin_height = met_begin_height;
            this.met_side_n = met_side_n;
            this.met_side_height = met_side_height;
            this.mSpinnerInOut = mSpinnerInOut;
        }
    }

    @Keep
    public static class ChartDataResult {
        /**
         * Shares the calculator's list; see chartData().
         */
        public final ArrayList<LineChartData> mDatas;
        public final boolean mIsZoomed;

        public ChartDataResult(ArrayList<LineChartData> mDatas, boolean isZoomed) {
            this.mDatas = mDatas;
            this.mIsZoomed = isZoomed;
        }
    }

    @Keep
    public static class Result {
        /**
         * Set when validation or projection fails, with no outputs computed.
         */
        public boolean reset = false;

        /**
         * Carries an error message, a warning colour, or, when accepted, a null message with red.
         */
        public ParameterResultWithErrorColor met_begin_k;
        /**
         * These entries hold either an error text or a default value to use in place of blank
         * input.
         */
        public ParameterResult met_measured_x;
        public ParameterResult met_measured_y;
        public ParameterResult met_measured_z;
        public ParameterResult met_begin_height;
        public ParameterResult met_side_n;
        public ParameterResult met_side_height;
        /**
         * Displayed chainage and offset of the measured point on the real road; the offset uses
         * Configs.notNumber for its decimals.
         */
        public IText met_k;
        public IText met_d;
        public IText met_move_left_right;
        public IText met_move_up_down;
        public IText met_backbreak;

        /**
         * Null unless the calculation reached the end.
         */
        public ChartDataResult chartDataResult;
    }
}
