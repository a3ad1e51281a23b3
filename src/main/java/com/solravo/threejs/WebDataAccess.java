/*
 * Exposes the results of the func classes as plain lists. Each static method creates a new func
 * object and passes the raw Road straight to it, with no editor wrapping and nothing cached
 * between calls.
 */
package com.solravo.threejs;

import cn.fenralio.surveyor.model.base.Bridge2;
import cn.fenralio.surveyor.model.base.Road;

import com.solravo.surveyor.bean.JdElementBean;
import com.solravo.surveyor.bean.VerElementBean;
import com.solravo.surveyor.bean.XyElementBean;
import com.solravo.threejs.func.BridgeStakingFunc;
import com.solravo.threejs.func.ExportRoadHorLineEleFunc;
import com.solravo.threejs.func.ExportStraightAndCurvedCornersFunc;
import com.solravo.threejs.func.ExportVerticalCurveFunc;
import com.solravo.threejs.model.BridgeStakingPoint;

import java.util.List;

/**
 * webdata 中 func 产生的计算结果抽象暴露
 */
public class WebDataAccess
{
    /**
     * Takes the same inputs as Road2ThreeJsModel.bridgeStaking2 but returns the computed staking
     * points instead of a web result.
     */
    public static List<BridgeStakingPoint> getBridgeStakingPoints(Road road, Bridge2 bridge2, boolean isCalByMainPlate) {
        return new BridgeStakingFunc().getBridgeStakingPoints(road,bridge2,isCalByMainPlate);
    }

    public static List<XyElementBean> getExportRordHorLineEles(Road road){
        return new ExportRoadHorLineEleFunc().getExportRoadHorLineEles(road);
    }

    public static List<JdElementBean> getExportStraightAndCurvedCorners(Road road){
        return new ExportStraightAndCurvedCornersFunc().getExportStraightAndCurvedCorners(road);
    }

    public static List<VerElementBean> getExportVerticalCurves(Road road){
        return new ExportVerticalCurveFunc().getExportVerticalCurves(road);
    }
}
