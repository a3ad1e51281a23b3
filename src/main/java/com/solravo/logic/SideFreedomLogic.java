/*
 * Turns a measured point and a two-point reference line, all typed as text, into side-slope
 * stake-out results: required movements, over or under break, and chart data. calculate gates the
 * work with enterLogic/quitLogic and hands it to actualCalculate. actualCalculate first runs
 * checkCalEnable, then parses the coordinates and builds a throwaway straight road from the begin
 * and end points. It projects the measured point onto that road, picks one cut or fill side slope
 * from the caller's road, and gets movements from ScsEditor.calResult. Per-field messages and
 * output texts all travel back in one Result, whose reset, success and updateOtherUI flags tell
 * the caller how to refresh.
 */
package com.solravo.logic;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import base.Rstring;

import blankj.utilcode.util.ToastUtils;

import cn.fenralio.surveyor.AppConfig;
import cn.fenralio.surveyor.controller.ScsEditor;
import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.horizontalcurve.KDPoint;
import cn.fenralio.surveyor.model.horizontalcurve.KDPointResult;
import cn.fenralio.surveyor.model.side.SCS;
import cn.fenralio.surveyor.model.side.ScsCalResult;

import com.solravo.autounit.IText;
import com.solravo.autounit.TextFactory;
import com.solravo.chart.RoadEditorHelloChartUtils;
import com.solravo.chart.ScsEditorHelloChartUtils;
import com.solravo.logic.bean.ParameterResult;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;
import com.solravo.road.RoadImpl;
import com.solravo.utils.IProvider;
import com.solravo.utils.IdUtils;
import com.solravo.utils.PointUtils;
import com.solravo.utils.Util;

import java.util.ArrayList;

import lecho.hellocharts.model.LineChartData;

/**
 * 边坡自由计算器结果处理类。
 */
@Keep
public final class SideFreedomLogic extends BaseLogic {
    /**
     * The context provider goes to BaseLogic, which supplies getString for the messages built
     * here.
     */
    public SideFreedomLogic(@NonNull IProvider<Context> pContextProvider) {
        super(pContextProvider);
    }

    /**
     * Returns null only when enterLogic refuses entry; otherwise the work runs and quitLogic is
     * called before the Result is returned, so each admitted call is paired with one quitLogic.
     */
    @Nullable
    @WorkerThread
    public Result calculate(@NonNull IRoad pRoad, @NonNull Configs pConfigs, @NonNull Parameter pParameter) {
        if (!enterLogic()) {
            // 首先检测是否允许使用逻辑端
            return null;
        }

        // Every outcome, including failed validation or a failed projection, comes back as a
        // non-null Result from here.
        Result result = actualCalculate(pRoad, pConfigs, pParameter);
        quitLogic();
        return result;
    }

    /**
     * The single Result is filled in stages, and early exits leave later fields null. Validation
     * failure sets reset and clears success. A failed projection sets reset. Choosing no slope
     * sets reset and leaves mScs null. Only a full run sets updateOtherUI.
     */
    private Result actualCalculate(@NonNull IRoad pRoad, @NonNull Configs pConfigs, @NonNull final Parameter pParameter) {
        Result clearAll = new Result();
        clearAll.mFeatureD = pParameter.mFeatureD;
        clearAll.mFeatureH = pParameter.mFeatureH;

        // checkCalEnable may already have written messages or zero placeholders into clearAll's
        // input fields. Parsing below reads each raw string together with that per-field result
        // through ParameterResult.metreString.
        if (checkCalEnable(pParameter, clearAll)) {
            // 首先将所有数据解析
            final double measured_x = Double.parseDouble(ParameterResult.metreString(pParameter.met_measured_x, clearAll.met_measured_x));
            final double measured_y = Double.parseDouble(ParameterResult.metreString(pParameter.met_measured_y, clearAll.met_measured_y));
            final double measured_z = Double.parseDouble(ParameterResult.metreString(pParameter.met_measured_z, clearAll.met_measured_z));
            final double begin_x = Double.parseDouble(ParameterResult.metreString(pParameter.met_begin_x, clearAll.met_begin_x));
            final double begin_y = Double.parseDouble(ParameterResult.metreString(pParameter.met_begin_y, clearAll.met_begin_y));
            final double begin_z = Double.parseDouble(ParameterResult.metreString(pParameter.met_begin_z, clearAll.met_begin_z));
            final double end_x = Double.parseDouble(ParameterResult.metreString(pParameter.met_end_x, clearAll.met_end_x));
            final double end_y = Double.parseDouble(ParameterResult.metreString(pParameter.met_end_y, clearAll.met_end_y));
            final double end_z = Double.parseDouble(ParameterResult.metreString(pParameter.met_end_z, clearAll.met_end_z));

            // 根据输入数据生成一个临时路线，用来计算
            Road mTempRoad = new Road(Road.ROAD_TYPE_JD, "noname",
                    IdUtils.getUUID(), "K", 0, 0.0);

            // The horizontal line runs straight from the begin point, at station 0, to the end
            // point.
            mTempRoad.getJdHorList().addBeginPoint(0.0, begin_x, begin_y);
            mTempRoad.getJdHorList().addEndPoint(end_x, end_y);

            // The vertical profile spans the same length as the plan line, so heights interpolate
            // between begin_z and end_z. For example, begin (0,0,10) and end (30,40,12) give a 2D
            // length of 50, so height rises 2 over 50 m of station.
            mTempRoad.getVerList().addBeginPoint(0.0, begin_z);
            mTempRoad.getVerList().addEndPoint(PointUtils.getDistance2D(new BasePoint(begin_x, begin_y),
                    new BasePoint(end_x, end_y)), end_z);


            // Both check calls run before any station, height or slope query on this editor, and
            // pConfigs.isVerAccurate is passed to the vertical check.
            IRoadEditor re = RoadImpl.roadEditorInstance(mTempRoad);
            re.check_Cal4JD();
            re.check_Cal_V(pConfigs.isVerAccurate);

            // 是否镜像显示移动方向
            final boolean isMirror = pParameter.mSpinnerOrientation == 1;

            // mScs is cleared here so that the early return on a failed projection carries no
            // slope.
            clearAll.mScs = null;

            // Converts the measured plan coordinates into a station K and a signed offset D from
            // the temporary line.
            KDPointResult kdpResult = re.XY2K(measured_x, measured_y, "90");

            // On failure the toast is shown and the result goes back with reset set, but success
            // is left true and no chart or movement fields are filled.
            if (!kdpResult.validate()) {
                // 坐标反算里程失败，提示并退出
                clearAll.reset = true;
                ToastUtils.showShort(Rstring.xy2k_fail());
                return clearAll;
            }

            KDPoint kdp = kdpResult.kdPoint();

            // K is formatted using the editor's station notation, and D is formatted to the
            // configured number of decimals.
            clearAll.met_k = TextFactory.distanceContinueKInMetre2KStringInUser(kdp.getK(), true, re);
            clearAll.met_d = TextFactory.distanceFormatDouble2String(kdp.getD(), pConfigs.notNumber);

            kdp = kdpResult.kdPoint();
            // Design height and longitudinal slope are both read at the measured point's station
            // on the temporary profile.
            final double h = re.calVerDesignH(kdp.getK());
            // 计算纵坡
            final double longSlope = re.calLongitudinalSlope(kdp.getK());

            // The roadbed inner edge starts at zero offset, on the centre line. The chosen slope's
            // begin offset is added once the slope is known.
            clearAll.mRoadbedEdgeD = TextFactory.fixedZeroString();

            // 确定路基内边缘所在的一侧
            switch (pParameter.getSpinner3SelectPosition) {
                // In mode 0 the side follows the measured point. The offset, after
                // Util.formatDouble2Double(…, 4), must be below zero for left; zero or positive
                // counts as right. Unknown modes fall back to left.
                case 0:
                    // 使用横断面位置
                    clearAll.mIsLeft = Util.formatDouble2Double(kdp.getD(), 4) < 0;
                    break;
                case 1:
                    // 总在左侧
                    clearAll.mIsLeft = true;
                    break;
                case 2:
                    // 总在右侧
                    clearAll.mIsLeft = false;
                    break;
                default:
                    clearAll.mIsLeft = true;
                    break;
            }

            // 路基内边缘应该以前面计算得到的值为基准
            final double mRoadbedEdgeH = re.calVerDesignH(kdp.getK());

            // Before any slope offset is applied, the displayed edge height equals the design
            // height at K.
            clearAll.mRoadbedEdgeH = TextFactory.distanceFormatDouble2String(mRoadbedEdgeH);
            clearAll.met_design_h = TextFactory.distanceFormatDouble2String(h, pConfigs.notNumber);
            clearAll.met_longitudinal_slope = TextFactory.fixedSlopeString(longSlope, pConfigs.notNumber);
            clearAll.met_roadbed_edge_h = TextFactory.distanceFormatDouble2String(clearAll.mRoadbedEdgeH.getDouble(), pConfigs.notNumber);
            clearAll.met_roadbed_edge_d = TextFactory.distanceFormatDouble2String(clearAll.mRoadbedEdgeD.getDouble(), pConfigs.notNumber);

            // The spinner values are 1-based with 0 meaning none, hence the "- 1". When both
            // slopes are chosen, the measured height above the edge height picks cut. Example:
            // edge 100.5 and measured 101.2 select the cut entry at mSpinnerCutSide - 1; measured
            // 100.5 or lower selects fill.
            if (pParameter.mSpinnerFillSide == 0 && pParameter.mSpinnerCutSide == 0) {
                clearAll.mScs = null;
                clearAll.mViewportData = null;
                ToastUtils.showLong(Rstring.please_choose_at_least_one_scs());
                clearAll.reset = true;
            } else if (pParameter.mSpinnerFillSide == 0) {
                // 计算挖方数据
                clearAll.mScs = pRoad.getCutScsList().get(pParameter.mSpinnerCutSide - 1);
            } else if (pParameter.mSpinnerCutSide == 0) {
                // 计算填方数据
                clearAll.mScs = pRoad.getFillScsList().get(pParameter.mSpinnerFillSide - 1);
            } else {
                // 比较实测数据和路基内边缘高度的关系，如果大，说明是挖方，反之是填方
                if (measured_z > clearAll.mRoadbedEdgeH.getDouble()) {
                    // 挖方
                    clearAll.mScs = pRoad.getCutScsList().get(pParameter.mSpinnerCutSide - 1);
                } else {
                    // 填方
                    clearAll.mScs = pRoad.getFillScsList().get(pParameter.mSpinnerFillSide - 1);
                }
            }

            // Reached with a null slope only when neither side was chosen. The result then has no
            // chart data and no movements.
            if (clearAll.mScs == null) {
                // 如果结果是空指针，则清空视图返回
                clearAll.mViewportData = null;
                return clearAll;
            }

            // 添加上路基内边缘与轴线的的偏移
            clearAll.mRoadbedEdgeD = TextFactory.distanceFormatDouble2String(
                    clearAll.mRoadbedEdgeD.getDouble() + (clearAll.mIsLeft ? -clearAll.mScs.getSideBeginDOffset() : clearAll.mScs.getSideBeginDOffset()));
            // By this point the edge offset equals the slope's begin D offset, negated on the left
            // (2.5 becomes -2.5), and the slope's begin H offset is now added to the edge height.
            clearAll.mRoadbedEdgeH = TextFactory.distanceFormatDouble2String(
                    clearAll.mRoadbedEdgeH.getDouble() + (clearAll.mScs.getSideBeginHOffset()));

            // 如果边坡特征点存在，那么根据结果的位置重新设置特征点位置
            if (pParameter.mFeatureIndex >= 0 && pParameter.mFeatureIndex < clearAll.mScs.getSideLineElements().size()) {
                // A feature index inside the slope's line-element list replaces the caller's
                // feature D/H with that element's begin or end point. Any other index keeps the
                // values copied from Parameter.
                if (!pParameter.mIsFeatureLineEnd) {
                    clearAll.mFeatureD = clearAll.mScs.getSideLineElements().get(pParameter.mFeatureIndex).getBeginD();
                    clearAll.mFeatureH = clearAll.mScs.getSideLineElements().get(pParameter.mFeatureIndex).getBeginH();
                } else {
                    clearAll.mFeatureD = clearAll.mScs.getSideLineElements().get(pParameter.mFeatureIndex).getEndD();
                    clearAll.mFeatureH = clearAll.mScs.getSideLineElements().get(pParameter.mFeatureIndex).getEndH();
                }
            }

            // Line colour is white on a dark theme and black otherwise, and is shared by every
            // chart built below.
            int lineColor = Color.BLACK;
            if (pConfigs.isThemeDark) {
                lineColor = Color.WHITE;
            }

            // Roadbed cross-section at K, drawn from the temporary road.
            LineChartData roadbedData = RoadEditorHelloChartUtils.getCrossSectionChartData(re, kdp.getK(), lineColor);

            // The slope chart is anchored at the shifted edge point and mirrored by mIsLeft. Slope
            // labels follow the global AppConfig setting.
            ScsEditor scsEditor = new ScsEditor(clearAll.mScs);
            LineChartData scsData = ScsEditorHelloChartUtils.getSCSChartData(scsEditor, lineColor, false,
                    clearAll.mRoadbedEdgeD.getDouble(), clearAll.mRoadbedEdgeH.getDouble(), clearAll.mIsLeft,
                    AppConfig.instance.isHasSideHillsopleLabel());

            // mDatas is rebuilt in a fixed order: roadbed, slope, then an optional vertical
            // reference line, then the movement lines.
            clearAll.mDatas.clear();
            // 将路基关联线数据加入
            clearAll.mDatas.add(roadbedData);
            // 将边坡关联线数据加入
            clearAll.mDatas.add(scsData);

            // The vertical reference line is added only when the roadbed or slope chart has at
            // least one line.
            if (!roadbedData.getLines().isEmpty() || !scsData.getLines().isEmpty()) {
                // 如果有数据则添加上纵向参考线
                LineChartData verSignChartData = RoadEditorHelloChartUtils.getVerSignChartData(re, kdp.getK());
                clearAll.mDatas.add(verSignChartData);
            }

            // The measured point is passed relative to the roadbed edge. Example: measured z 101.2
            // with edge height 100.5 gives 0.7, and D -6.0 with edge D -2.5 gives -3.5.
            ScsCalResult backbreakResult = scsEditor.calResult(
                    measured_z - clearAll.mRoadbedEdgeH.getDouble(), kdp.getD() - clearAll.mRoadbedEdgeD.getDouble(), clearAll.mIsLeft);

            // Same relative point, this time measured against the feature point. The feature D is
            // negated on the left so it uses the same sign convention as the edge offset.
            ScsCalResult featureResult = scsEditor.calResult(
                    measured_z - clearAll.mRoadbedEdgeH.getDouble(), kdp.getD() - clearAll.mRoadbedEdgeD.getDouble(),
                    clearAll.mFeatureH, clearAll.mIsLeft ? -1.0 * clearAll.mFeatureD : clearAll.mFeatureD);

            // The movement chart also becomes the viewport data. The last boolean flag is true
            // when mSpinnerOrientation is 0, the opposite of isMirror.
            LineChartData moveData = ScsEditorHelloChartUtils.getMoveData(clearAll.mRoadbedEdgeH.getDouble(), clearAll.mRoadbedEdgeD.getDouble(),
                    backbreakResult, featureResult, true, pParameter.mSpinnerOrientation == 0, lineColor);
            clearAll.mDatas.add(moveData);

            // 将可视界面的数据更改
            clearAll.mViewportData = moveData;

            // 计算移动量
            clearAll.met_move_left_right_to_feature = TextFactory.distanceFormatDouble2StringWithUnit(isMirror ? "⇦" : "⇨", isMirror ? "⇨" : "⇦", featureResult.getRightLeftMove());
            // Left/right arrows swap order when mirrored. Up/down arrows never swap.
            clearAll.met_move_up_down_to_feature = TextFactory.distanceFormatDouble2StringWithUnit("⇧", "⇩", featureResult.getUpDownMove());
            // 计算移动量
            if (backbreakResult.isRightLeftMoveValid()) {
                // A movement the slope calculation marks invalid is shown as the out-of-bounds
                // text instead of a number.
                clearAll.met_move_left_right = TextFactory.distanceFormatDouble2StringWithUnit(isMirror ? "⇦" : "⇨", isMirror ? "⇨" : "⇦", backbreakResult.getRightLeftMove());
            } else {
                clearAll.met_move_left_right = TextFactory.fixedString(getString(Rstring.break_bounds()));
            }

            if (backbreakResult.isUpDownMoveValid()) {
                clearAll.met_move_up_down = TextFactory.distanceFormatDouble2StringWithUnit("⇧", "⇩", backbreakResult.getUpDownMove());
            } else {
                clearAll.met_move_up_down = TextFactory.fixedString(getString(Rstring.break_bounds()));
            }

            // 计算超欠
            if (backbreakResult.isBackBreakValid()) {
                // With a usable vertical movement, the break value gets an over or under label
                // that depends on fill versus cut and on the movement's sign.
                if (clearAll.mScs != null && backbreakResult.isUpDownMoveValid()) {
                    // For fill, a positive (upward) movement means under-fill, and zero or
                    // downward means over-fill.
                    if (clearAll.mScs.isFill()) {
                        // 填方
                        if (backbreakResult.getUpDownMove() > 0) {
                            // 向上移动才是欠填
                            clearAll.met_backbreak = TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.under_break()),
                                    backbreakResult.getBackBreak());
                        } else {
                            // 不变或者向下移动都表示超填
                            clearAll.met_backbreak = TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.over_break()),
                                    backbreakResult.getBackBreak());
                        }
                    } else {
                        // For cut the labels reverse: upward means over-cut, and zero or downward
                        // means under-cut.
                        if (backbreakResult.getUpDownMove() > 0) {
                            // 向上移动表示超挖
                            clearAll.met_backbreak = TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.over_break()),
                                    backbreakResult.getBackBreak());
                        } else {
                            // 不变或者向下移动都表示欠挖
                            clearAll.met_backbreak = TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.under_break()),
                                    backbreakResult.getBackBreak());
                        }
                    }
                } else {
                    // Without a valid vertical movement the break is shown as a number with no
                    // over/under label.
                    clearAll.met_backbreak = TextFactory.distanceFormatDouble2StringWithUnit(backbreakResult.getBackBreak());
                }
            } else {
                // An invalid break result shows the out-of-bounds text.
                clearAll.met_backbreak = TextFactory.fixedString(getString(Rstring.break_bounds()));
            }

            // Set only on this full path, so early returns never ask the caller to refresh the
            // other views.
            clearAll.updateOtherUI = true;
        } else {
            // Validation messages are already in the per-field results, so the caller only has to
            // reset.
            clearAll.reset = true;
            clearAll.success = false;
        }

        return clearAll;
    }

    /**
     * The first failing check wins and returns false, so at most one group or field gets an error
     * message. Empty fields that pass are marked with a zero placeholder.
     */
    private boolean checkCalEnable(@NonNull final Parameter pParameter, @NonNull Result pResult) {
        // A group is rejected only when all three of its fields are blank after trimming. If only
        // some are blank, those pass as zero.
        if ("".equals(pParameter.met_measured_x.trim()) && "".equals(pParameter.met_measured_y.trim()) &&
                "".equals(pParameter.met_measured_z.trim())) {
            pResult.met_measured_x = new ParameterResult(getString(Rstring.input_can_not_empty()));
            pResult.met_measured_y = new ParameterResult(getString(Rstring.input_can_not_empty()));
            pResult.met_measured_z = new ParameterResult(getString(Rstring.input_can_not_empty()));
            return false;
        }
        // Begin-point group, checked the same way after the measured group passes.
        if ("".equals(pParameter.met_begin_x.trim()) && "".equals(pParameter.met_begin_y.trim())
                && "".equals(pParameter.met_begin_z.trim())) {
            pResult.met_begin_x = new ParameterResult(getString(Rstring.input_can_not_empty()));
            pResult.met_begin_y = new ParameterResult(getString(Rstring.input_can_not_empty()));
            pResult.met_begin_z = new ParameterResult(getString(Rstring.input_can_not_empty()));
            return false;
        }
        // End-point group, the last all-empty check before the per-field checks.
        if ("".equals(pParameter.met_end_x.trim()) && "".equals(pParameter.met_end_y.trim()) &&
                "".equals(pParameter.met_end_z.trim())) {
            pResult.met_end_x = new ParameterResult(getString(Rstring.input_can_not_empty()));
            pResult.met_end_y = new ParameterResult(getString(Rstring.input_can_not_empty()));
            pResult.met_end_z = new ParameterResult(getString(Rstring.input_can_not_empty()));
            return false;
        }

        // Each field is then checked in order: measured x, y, z, begin x, y, z, end x, y, z. Blank
        // becomes a zero placeholder. A lone "-", "+", "." or "-." / "+." is rejected as illegal.
        // Any other text passes this check.
        if ("".equals(pParameter.met_measured_x.trim())) {
            pResult.met_measured_x = new ParameterResult(TextFactory.fixedZeroString());
        } else if ("-".equals(pParameter.met_measured_x.trim()) || "-.".equals(pParameter.met_measured_x.trim()) || ".".equals(pParameter.met_measured_x.trim())
                || "+.".equals(pParameter.met_measured_x.trim()) || "+".equals(pParameter.met_measured_x.trim())) {
            pResult.met_measured_x = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }
        if ("".equals(pParameter.met_measured_y.trim())) {
            pResult.met_measured_y = new ParameterResult(TextFactory.fixedZeroString());
        } else if ("-".equals(pParameter.met_measured_y.trim()) || "-.".equals(pParameter.met_measured_y.trim()) || ".".equals(pParameter.met_measured_y.trim())
                || "+.".equals(pParameter.met_measured_y.trim()) || "+".equals(pParameter.met_measured_y.trim())) {
            pResult.met_measured_y = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }
        if ("".equals(pParameter.met_measured_z.trim())) {
            pResult.met_measured_z = new ParameterResult(TextFactory.fixedZeroString());
        } else if ("-".equals(pParameter.met_measured_z.trim()) || "-.".equals(pParameter.met_measured_z.trim())
                || ".".equals(pParameter.met_measured_z.trim()) || "+.".equals(pParameter.met_measured_z.trim())
                || "+".equals(pParameter.met_measured_z.trim())) {
            pResult.met_measured_z = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }
        if ("".equals(pParameter.met_begin_x.trim())) {
            pResult.met_begin_x = new ParameterResult(TextFactory.fixedZeroString());
        } else if ("-".equals(pParameter.met_begin_x.trim()) || "-.".equals(pParameter.met_begin_x.trim())
                || ".".equals(pParameter.met_begin_x.trim()) || "+.".equals(pParameter.met_begin_x.trim())
                || "+".equals(pParameter.met_begin_x.trim())) {
            pResult.met_begin_x = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }
        if ("".equals(pParameter.met_begin_y.trim())) {
            pResult.met_begin_y = new ParameterResult(TextFactory.fixedZeroString());
        } else if ("-".equals(pParameter.met_begin_y.trim()) || "-.".equals(pParameter.met_begin_y.trim())
                || ".".equals(pParameter.met_begin_y.trim()) || "+.".equals(pParameter.met_begin_y.trim())
                || "+".equals(pParameter.met_begin_y.trim())) {
            pResult.met_begin_y = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }
        if ("".equals(pParameter.met_begin_z.trim())) {
            pResult.met_begin_z = new ParameterResult(TextFactory.fixedZeroString());
        } else if ("-".equals(pParameter.met_begin_z.trim()) || "-.".equals(pParameter.met_begin_z.trim())
                || ".".equals(pParameter.met_begin_z.trim()) || "+.".equals(pParameter.met_begin_z.trim())
                || "+".equals(pParameter.met_begin_z.trim())) {
            pResult.met_begin_z = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }
        if ("".equals(pParameter.met_end_x.trim())) {
            pResult.met_end_x = new ParameterResult(TextFactory.fixedZeroString());
        } else if ("-".equals(pParameter.met_end_x.trim()) || "-.".equals(pParameter.met_end_x.trim())
                || ".".equals(pParameter.met_end_x.trim()) || "+.".equals(pParameter.met_end_x.trim())
                || "+".equals(pParameter.met_end_x.trim())) {
            pResult.met_end_x = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }
        if ("".equals(pParameter.met_end_y.trim())) {
            pResult.met_end_y = new ParameterResult(TextFactory.fixedZeroString());
        } else if ("-".equals(pParameter.met_end_y.trim()) || "-.".equals(pParameter.met_end_y.trim())
                || ".".equals(pParameter.met_end_y.trim()) || "+.".equals(pParameter.met_end_y.trim())
                || "+".equals(pParameter.met_end_y.trim())) {
            pResult.met_end_y = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }
        if ("".equals(pParameter.met_end_z.trim())) {
            pResult.met_end_z = new ParameterResult(TextFactory.fixedZeroString());
        } else if ("-".equals(pParameter.met_end_z.trim()) || "-.".equals(pParameter.met_end_z.trim())
                || ".".equals(pParameter.met_end_z.trim()) || "+.".equals(pParameter.met_end_z.trim())
                || "+".equals(pParameter.met_end_z.trim())) {
            pResult.met_end_z = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }
        return true;
    }

    /**
     * Immutable snapshot of the screen inputs. Coordinates stay as raw strings so that validation
     * can tell blank from sign-only text.
     */
    @Keep
    public static class Parameter {
        @NonNull
        public final String met_measured_x;
        @NonNull
        public final String met_measured_y;
        @NonNull
        public final String met_measured_z;

        @NonNull
        public final String met_begin_x;
        @NonNull
        public final String met_begin_y;
        @NonNull
        public final String met_begin_z;

        @NonNull
        public final String met_end_x;
        @NonNull
        public final String met_end_y;
        @NonNull
        public final String met_end_z;

        /**
         * Feature point values used only when mFeatureIndex does not select an element of the
         * chosen slope. They are copied into Result first.
         */
        public final double mFeatureD;
        public final double mFeatureH;

        /**
         * Index into the chosen slope's line elements. mIsFeatureLineEnd picks the element's end
         * point rather than its begin point.
         */
        public final int mFeatureIndex;
        public final boolean mIsFeatureLineEnd;

        /**
         * 1表示镜像显示左右移动方向
         */
        public final int mSpinnerOrientation;

        /**
         * 0表示根据实测点所在侧决定，1表示在左侧，2表示在右侧
         */
        public final int getSpinner3SelectPosition;

        /**
         * 0表示不使用填方边坡，从1开始表示使用对应的填方边坡
         */
        public final int mSpinnerFillSide;

        /**
         * 0表示不使用挖方边坡，从1开始表示使用对应的挖方边坡
         */
        public final int mSpinnerCutSide;

        public Parameter(@NonNull String measured_x, @NonNull String measured_y, @NonNull String measured_z,
                         @NonNull String begin_x, @NonNull String begin_y, @NonNull String begin_z,
                         @NonNull String end_x, @NonNull String end_y, @NonNull String end_z,
                         double pFeatureD, double pFeatureH, int pFeatureIndex, boolean pIsFeatureLineEnd,
                         int pSpinnerOrientation, int pGetSpinner3SelectPosition, int pSpinnerFillSide, int pSpinnerCutSide) {
            met_measured_x = measured_x;
            met_measured_y = measured_y;
            met_measured_z = measured_z;

            met_begin_x = begin_x;
            met_begin_y = begin_y;
            met_begin_z = begin_z;

            met_end_x = end_x;
            met_end_y = end_y;
            met_end_z = end_z;

            mFeatureD = pFeatureD;
            mFeatureH = pFeatureH;

            mFeatureIndex = pFeatureIndex;
            mIsFeatureLineEnd = pIsFeatureLineEnd;

            mSpinnerOrientation = pSpinnerOrientation;
            getSpinner3SelectPosition = pGetSpinner3SelectPosition;

            mSpinnerFillSide = pSpinnerFillSide;
            mSpinnerCutSide = pSpinnerCutSide;
        }
    }

    /**
     * Display and accuracy settings that stay fixed for one calculation.
     */
    @Keep
    public static class Configs {
        /**
         * Passed to the editor's vertical check before any height or slope is read.
         */
        public final boolean isVerAccurate;
        /**
         * Passed to each number formatter as its decimal setting.
         */
        public final int notNumber;
        public final boolean isThemeDark;

        public Configs(boolean isVerAccurate, int notNumberProvider, boolean isThemeDark) {
            this.isVerAccurate = isVerAccurate;
            this.notNumber = notNumberProvider;
            this.isThemeDark = isThemeDark;
        }
    }

    /**
     * Output of one calculation, holding both per-field validation messages and formatted results.
     * Fields stay null on early exits.
     */
    @Keep
    public static class Result {
        /**
         * Cleared only when input validation fails.
         */
        public boolean success = true;
        public ParameterResult met_measured_x;
        public ParameterResult met_measured_y;
        public ParameterResult met_measured_z;
        public ParameterResult met_begin_x;
        public ParameterResult met_begin_y;
        public ParameterResult met_begin_z;
        public ParameterResult met_end_x;
        public ParameterResult met_end_y;
        public ParameterResult met_end_z;
        /**
         * Station and offset of the measured point on the temporary line, formatted for display.
         */
        public IText met_k;
        public IText met_d;
        public SCS mScs;
        // 路基内边缘坐标
        public IText mRoadbedEdgeD;
        /**
         * True when the roadbed edge and slope are drawn on the left. It sets the sign of the edge
         * offset and feature offset.
         */
        public boolean mIsLeft;
        public IText mRoadbedEdgeH;
        public IText met_design_h;
        public IText met_longitudinal_slope;

        public IText met_roadbed_edge_h;
        public IText met_roadbed_edge_d;

        /**
         * Feature point actually used, either from Parameter or from the chosen slope's element.
         */
        public double mFeatureD;
        public double mFeatureH;

        public IText met_move_left_right_to_feature;
        public IText met_move_up_down_to_feature;

        public IText met_move_left_right;
        public IText met_move_up_down;
        public IText met_backbreak;

        /**
         * Set only after every output and chart is filled.
         */
        public boolean updateOtherUI;

        /**
         * Tells the caller to clear its display. It is set on validation failure, projection
         * failure or when no slope is chosen.
         */
        public boolean reset;

        /**
         * The movement chart on success, null when no slope was used, and otherwise unset.
         */
        public LineChartData mViewportData;
        // 绘图数据
        public ArrayList<LineChartData> mDatas = new ArrayList<>();
    }
}
