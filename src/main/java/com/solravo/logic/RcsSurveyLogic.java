/*
 * Turns a surveyed XYZ point into a road chainage (K), a perpendicular offset (D) and a height
 * difference against a design height, then builds the chart data for a cross-section view of that
 * point. calculateAll runs the full path: validating the road's alignment lists, projecting the
 * point through the road editor, optionally checking K against an expected chainage, and then
 * calling the same chart builder that calculatePartly exposes on its own. Both public entries are
 * bracketed by enterLogic/quitLogic from the base class and return null when entry is refused.
 * Results come back as mutable flag holders rather than exceptions, and validation failures
 * surface as short toasts.
 */
package com.solravo.logic;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.Keep;
import androidx.annotation.WorkerThread;

import base.Rstring;

import blankj.utilcode.util.ToastUtils;

import cn.fenralio.surveyor.model.base.Point;
import cn.fenralio.surveyor.model.horizontalcurve.KDPoint;
import cn.fenralio.surveyor.model.horizontalcurve.KDPointResult;

import com.solravo.autounit.IText;
import com.solravo.autounit.TextFactory;
import com.solravo.logic.bean.RcsPointBean;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;
import com.solravo.utils.IProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lecho.hellocharts.model.Line;
import lecho.hellocharts.model.LineChartData;
import lecho.hellocharts.model.PointValue;

@Keep
public class RcsSurveyLogic extends BaseLogic {

    public RcsSurveyLogic( IProvider<Context> context) {
        super(context);
    }


    /**
     * Returns null without computing anything when enterLogic refuses entry; otherwise quitLogic
     * runs after the calculation returns.
     */
    @WorkerThread
    public RcsSurveyLogic.Result calculateAll(IRoadEditor re,  Configs configs, RcsSurveyLogic.Parameter parameters) {
        if(!enterLogic()){
            return null;
        }
        RcsSurveyLogic.Result result = actualCalculate(re,configs, parameters);
        quitLogic();
        return result;
    }


    @WorkerThread
    private RcsSurveyLogic.Result actualCalculate(IRoadEditor mRoadEditor,  Configs configs,RcsSurveyLogic.Parameter parameters) {
        // Starts with bt_record true and every other flag false, so a road that fails
        // checkCalEnable returns this object unchanged, with data and result2 left null.
        Result result = new Result();
        IRoad road = mRoadEditor.getRoad();
        if( checkCalEnable(road)){
            // 计算这个点的 发现和要放样的中心线交点的坐标 和断链后的里程 以及发现和中心线垂直方向上的法距
            KDPointResult kdpResult = mRoadEditor.XY2K(parameters.currentMeasuredPoint.getX(), parameters.currentMeasuredPoint.getY(),"90");
            // When the projection is invalid, bt_record is switched off and data and result2 stay
            // null, so callers must check bt_record before reading them.
            if(!kdpResult.validate()){
                ToastUtils.showShort(Rstring.xy2k_fail());
                result.bt_record = false;
            }
            else {
                KDPoint kdp = kdpResult.kdPoint();

                // K and D come from the projected point, while the height difference is the
                // measured Z minus the design height; for example, Z 105.32 with a design height
                // of 105.00 gives 0.32.
                IText measure_k =TextFactory.distanceFormatDouble2String(
                         kdp.getK());
                IText dk = TextFactory.distanceFormatDouble2String(
                         kdp.getD());
                IText dh = TextFactory.distanceFormatDouble2String(
                        parameters.currentMeasuredPoint.getZ() - parameters.mDesignHeight);
                result.data=new RcsSurveyLogic.Data( measure_k, dk, dh);
                result.bt_record = true;
                // 判断相邻测点距离差值  计算外业两个点的差值
                if (parameters.isCheck) {
                    // Accepts K only when K minus continuK lies within plus or minus kOffsetRange,
                    // with both ends included. For example, with continuK 100 and a range of 5, K
                    // 104.9 and K 105 pass, while K 106 sets outOfKRange and leaves result2 null.
                    // The comparison uses the value read back from the formatted text, not
                    // kdp.getK() directly.
                    if (!(measure_k.getDouble()  -parameters.continuK> parameters.kOffsetRange)
                        && !(measure_k.getDouble()  -parameters.continuK< -1 * parameters.kOffsetRange)) {
                        result.doSave = true;
                        result.result2 = actualDrawSortPoint(mRoadEditor,configs,  new RcsSurveyLogic.ParameterPartly(parameters.currentMeasuredPoint, measure_k.getDouble(), dk.getDouble(), dh.getDouble(), parameters.mRoadBedLineDatas, parameters.recordPoints));
                    }else {
                        result.outOfKRange = true;
                    }
                }else {
                    // Without the range check the chart is still built, but doSave stays false.
                    result.result2 = actualDrawSortPoint(mRoadEditor,configs,  new RcsSurveyLogic.ParameterPartly(parameters.currentMeasuredPoint, measure_k.getDouble(), dk.getDouble(), dh.getDouble(), parameters.mRoadBedLineDatas, parameters.recordPoints));
                }
            }


        }
        return result;
    }

    /**
     * In JD mode the road needs at least two JD entries, and the first must be a begin point;
     * otherwise the horizontal list must be non-empty. In both modes the vertical list needs at
     * least two entries. Each failure shows its own toast and stops at the first problem found.
     */
    private boolean checkCalEnable(IRoad road) {

        if (road.isUseJD()){
            if (road.getJdHorList().size()<2){
                ToastUtils.showShort(getString(Rstring.jd_list_can_not_less_two_element()));
                return false;
            }
            if (!road.getJdHorList().get(0).isBeginPoint()){
                ToastUtils.showShort(getString(Rstring.jd_list_must_begin_with_begin_point()));
                return false;
            }
        }else {
            if (road.getHorList().isEmpty()){
                ToastUtils.showShort(getString(Rstring.hor_list_can_not_be_empty()));
                return false;
            }
        }
        // The empty check comes before the size check only so that an empty list gets its own
        // message; the size check alone would reject it too.
        if (road.getVerList().isEmpty()){
            ToastUtils.showShort(getString(Rstring.ver_list_can_not_empty()));
            return false;
        }
        if (road.getVerList().size()<2){
            ToastUtils.showShort(getString(Rstring.ver_list_can_not_less_two_element()));
            return false;
        }
        return true;
    }




    /**
     * Rebuilds only the labels and the chart from values the caller already has, behind the same
     * enterLogic guard as calculateAll.
     */
    public ResultPartly calculatePartly(IRoadEditor mRoadEditor,  Configs configs,ParameterPartly parameters) {
       if(!enterLogic()){
           return null;
       }
       ResultPartly result = actualDrawSortPoint(mRoadEditor,configs, parameters);
       quitLogic();
       return result;
    }

    private ResultPartly actualDrawSortPoint(IRoadEditor mRoadEditor,  Configs configs, ParameterPartly parameters) {
        ResultPartly result = new ResultPartly();

        // The K label is formatted through the road editor, unlike D and the height difference,
        // which use plain distance formatting with configs.notNumber.
        result.tv_k=TextFactory.distanceContinueKInMetre2KStringInUser(getString(Rstring.k())+ ":", parameters.measure_k, true,  mRoadEditor);

        // d
        result.tv_d=TextFactory.distanceFormatDouble2String(getString(Rstring.d())+ ":", parameters.dk,  configs.notNumber);
        // dh
        result.tv_dh=TextFactory.distanceFormatDouble2String(getString(Rstring.height_difference())+ ":", parameters.dh,  configs.notNumber);

        ArrayList<LineChartData> datas = new ArrayList<>();
        // Road-bed datasets are added first, so the recorded points and the current point come
        // later in the list.
        if (parameters.mRoadBedLineDatas == null || parameters.mRoadBedLineDatas.size() == 0) {

        } else {
            datas.addAll(parameters.mRoadBedLineDatas);
        }

        if (parameters.recordPoints == null || parameters.recordPoints.isEmpty()) {

        } else {
            LineChartData lcd = new LineChartData();
            Line cLine = new Line().setPointColor(Color.RED).setColor(Color.RED).setHasLabels(true).setStrokeWidth(1).setPointRadius(2).setHasLabels(false);
            // Sorts the caller's recordPoints list in place, so the caller sees the new order
            // afterwards. RcsPointBean must be comparable for this to work.
            Collections.sort(parameters.recordPoints);
            for (int i = 0; i < parameters.recordPoints.size(); i++) {
                // Each recorded point is plotted with the bean's Y as the chart's x value and the
                // bean's X as the chart's y value.
                cLine.getValues().add(new PointValue(parameters.recordPoints.get(i).getY(), parameters.recordPoints.get(i).getX()));
            }
            lcd.getLines().add(cLine);
            datas.add(lcd);

        }
        // A non-null point only switches the marker on; the marker sits at (dk, dh) from the
        // parameters, not at the point's own coordinates.
        if (parameters.currentMeasuredPoint == null) {

        } else {
            PointValue currentPointValue = new PointValue(parameters.dk, parameters.dh);
            LineChartData tempLcd = new LineChartData();
            Line tempLine = new Line().setPointColor(Color.rgb(255, 0, 255)).setHasLabels(true).setStrokeWidth(1).setPointRadius(2).setHasLabels(false);
            tempLine.getValues().add(currentPointValue);
            tempLcd.getLines().add(tempLine);
            datas.add(tempLcd);
        }
        result.datas=datas;
        return result;
    }





    /**
     * notNumber is passed to the distance formatter for the D and height-difference labels.
     */
    @Keep
    public static class Configs {
        public final int notNumber;
        public final boolean isUseRTK;
        public Configs(int notNumber, boolean isUseRTK) {
            this.notNumber = notNumber;
            this.isUseRTK = isUseRTK;
        }
    }


    /**
     * Inputs for calculateAll: continuK and kOffsetRange define the accepted chainage window used
     * when isCheck is set, and mDesignHeight is subtracted from the measured Z.
     */
    @Keep
    public static class Parameter {

        public final Point currentMeasuredPoint;
        public final List<LineChartData> mRoadBedLineDatas;
        public final List<RcsPointBean> recordPoints;
        public final boolean isCheck;
        public final double mDesignHeight;
        public final double continuK;
        public final double kOffsetRange;

        public Parameter(Point currentMeasuredPoint, List<LineChartData> mRoadBedLineDatas, List<RcsPointBean> recordPoints, boolean isCheck, double mDesignHeight, double continuK, double kOffsetRange) {
            this.currentMeasuredPoint = currentMeasuredPoint;
            this.mRoadBedLineDatas = mRoadBedLineDatas;
            this.recordPoints = recordPoints;
            this.isCheck = isCheck;
            this.mDesignHeight = mDesignHeight;
            this.continuK = continuK;
            this.kOffsetRange = kOffsetRange;
        }
    }
    @Keep
    public static class Data {
         public final IText measure_k;
         public final IText dk;
         public final IText dh;

        public Data(IText measure_k, IText dk, IText dh) {
            this.measure_k = measure_k;
            this.dk = dk;
            this.dh = dh;
        }
    }

    /**
     * outOfKRange and doSave are set only when isCheck is true, and they exclude each other;
     * result2 is null whenever outOfKRange is set.
     */
    @Keep
    public static class Result {
        public boolean bt_record=true;
        public boolean doSave =false;
        public boolean closeRTK = false;
        public Data data;
        public boolean outOfKRange = false;
        public ResultPartly result2;
    }


    /**
     * Inputs for the chart builder; measure_k, dk and dh are already-computed numbers, and no
     * projection happens on this path.
     */
    @Keep
    public static class ParameterPartly {


        public final Point currentMeasuredPoint;
        public final double measure_k;
        public final  double dk;
        public final  double dh;
        public final List<LineChartData> mRoadBedLineDatas;
    public final List<RcsPointBean> recordPoints;

        public ParameterPartly(Point currentMeasuredPoint, double measure_k, double dk, double dh, List<LineChartData> mRoadBedLineDatas, List<RcsPointBean> recordPoints) {
            this.currentMeasuredPoint = currentMeasuredPoint;
            this.measure_k = measure_k;
            this.dk = dk;
            this.dh = dh;
            this.mRoadBedLineDatas = mRoadBedLineDatas;
            this.recordPoints = recordPoints;
        }
    }
    /**
     * datas is a new list on every call; its first entries are the caller's road-bed datasets when
     * any are given.
     */
    @Keep
    public static class ResultPartly {
        public  IText tv_k;
        public  IText tv_d;
        public  IText tv_dh;
        public ArrayList<LineChartData> datas;
    }
}
