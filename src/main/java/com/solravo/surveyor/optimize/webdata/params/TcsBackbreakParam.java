/*
 * Wraps a road editor, TcsBackbreakLogic's Parameter and Configs, and an optional TcsFeaturePoint,
 * and turns the Parameter's six text fields into doubles. isNumbersLegal screens those fields, and
 * the getters then parse them through stringToDouble, which gives 0 for text it cannot parse.
 */
package com.solravo.surveyor.optimize.webdata.params;

import cn.fenralio.surveyor.model.horizontalcurve.KDPoint;
import cn.fenralio.surveyor.model.tcs.TcsFeaturePoint;
import cn.fenralio.surveyor.model.util.CUtil;

import com.solravo.logic.TcsBackbreakLogic;
import com.solravo.road.IRoadEditor;
import com.solravo.utils.StringUtil;

public class TcsBackbreakParam extends ParamsAbstract {

    private final TcsBackbreakLogic.Parameter parameter;
    private final TcsBackbreakLogic.Configs configs;
    /**
     * May be null: isHaveFeaturePoint reports that, and getFeatureY branches on it.
     */
    private final TcsFeaturePoint mTcsFeaturePoint;

    public TcsBackbreakParam(IRoadEditor roadEditor, TcsBackbreakLogic.Parameter parameter, TcsBackbreakLogic.Configs configs, TcsFeaturePoint mTcsFeaturePoint) {
        super(roadEditor);
        this.parameter = parameter;
        this.configs = configs;
        this.mTcsFeaturePoint = mTcsFeaturePoint;
    }

    public TcsBackbreakLogic.Parameter getParameter() {
        return parameter;
    }

    public TcsBackbreakLogic.Configs getConfigs() {
        return configs;
    }

    public double getExpand() {
        return stringToDouble(parameter.met_deformation_allowance);
    }

    public double getMetMeasuredX(){
        return stringToDouble(parameter.met_measured_x);
    }

    public double getMetMeasuredY(){
        return stringToDouble(parameter.met_measured_y);
    }

    public double getMetMeasuredZ(){
        return stringToDouble(parameter.met_measured_z);
    }

    public boolean isHaveFeaturePoint(){
        return mTcsFeaturePoint != null;
    }

    public double getFeatureX(){
        // The feature X always comes from the typed field, even when a feature point is set,
        // unlike getFeatureY.
        return stringToDouble(parameter.met_feature_point_h);
    }

    public double getFeatureY(KDPoint kdp , double middleOffset){
        double featureY = 0;
        if (mTcsFeaturePoint == null){
            // With no feature point, neither kdp nor middleOffset is read, so kdp may be null on
            // this path.
            featureY = stringToDouble(parameter.met_feature_point_d);
        }else {
            if(mTcsFeaturePoint.isMirror()){
                //镜像
                if( kdp.getD() - middleOffset < 0){
                    featureY = mTcsFeaturePoint.getMiddleD() * -1 ;
                }else {
                    featureY = mTcsFeaturePoint.getMiddleD();
                }
            }else {
                // A point that is not mirrored keeps its stored sign on both sides, and kdp is not
                // read.
                featureY = mTcsFeaturePoint.getMiddleD();
            }
        }

        return featureY;
    }

    /**
     * False when a field holds text that is no number, such as "-". Empty text counts as 0, as
     * TcsBackbreakLogic counts an empty field.
     */
    public boolean isNumbersLegal() {
        for (String value : new String[]{parameter.met_measured_x, parameter.met_measured_y, parameter.met_measured_z,
                parameter.met_feature_point_h, parameter.met_feature_point_d, parameter.met_deformation_allowance}) {
            // Empty text is skipped before parsing. The loop returns false at the first non-empty
            // field that CUtil.parseDouble turns into NaN.
            if (!StringUtil.isEmpty(value) && Double.isNaN(CUtil.parseDouble(value))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null or empty text yields 0 after printing the stack trace. Other text that is no number is
     * refused before by isNumbersLegal.
     */
    private double stringToDouble(String value) {
        double v = 0;
        try {
            // Double.parseDouble trims surrounding whitespace, so " 1.5 " reads as 1.5. v changes
            // only when parsing succeeds.
            v = Double.parseDouble(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }


}
