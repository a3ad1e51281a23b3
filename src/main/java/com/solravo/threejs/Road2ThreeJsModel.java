/*
 * Turns a Road into data for the web 3D views, with the same steps in every method. The method
 * wraps the road with RoadImpl.roadEditorInstance, bundles it with any extra inputs into a
 * view-specific param object, and passes that object to WebDataHFactory. The factory method called
 * fixes the return type: createData gives a ThreeJsViewModel, createDataV2 a ThreeJsViewModelV2,
 * and createWebData an IWebDataResult. The class has no fields, so nothing is kept between calls
 * and each result depends only on the arguments.
 */
package com.solravo.threejs;

import cn.fenralio.surveyor.model.base.Bridge2;
import cn.fenralio.surveyor.model.base.PierTemplate;
import cn.fenralio.surveyor.model.base.PierTemplate2;
import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.tcs.TcsFeaturePoint;

import com.solravo.coordlib.model.SevenParaResult;
import com.solravo.logic.BridgeStakingLogic;
import com.solravo.logic.LevelLogic;
import com.solravo.logic.TcsBackbreakLogic;
import com.solravo.logic.TcsManualScan2DxfLogic;
import com.solravo.road.RoadImpl;
import com.solravo.surveyor.optimize.webdata.WebDataHFactory;
import com.solravo.surveyor.optimize.webdata.back.IWebDataResult;
import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModel;
import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModelV2;
import com.solravo.surveyor.optimize.webdata.params.BridgeStakingParam;
import com.solravo.surveyor.optimize.webdata.params.BridgeStakingParam2;
import com.solravo.surveyor.optimize.webdata.params.HorLineParam;
import com.solravo.surveyor.optimize.webdata.params.LevelParam;
import com.solravo.surveyor.optimize.webdata.params.PieFeatureParam;
import com.solravo.surveyor.optimize.webdata.params.PieFeatureParam2;
import com.solravo.surveyor.optimize.webdata.params.SlopSectionParam;
import com.solravo.surveyor.optimize.webdata.params.StandardCrossSectionParam;
import com.solravo.surveyor.optimize.webdata.params.SubwayTbmPoseParam;
import com.solravo.surveyor.optimize.webdata.params.TcsBackbreakParam;
import com.solravo.surveyor.optimize.webdata.params.TcsManualScanParam;
import com.solravo.surveyor.optimize.webdata.params.TunnelSectionParam;
import com.solravo.surveyor.optimize.webdata.params.VerLineParam;
import com.solravo.surveyor.optimize.webdata.params.base.TcsManualScanWebParam;

public class Road2ThreeJsModel
{

    /**
     * 获取道路平面3d视图
     */
    public static ThreeJsViewModel horLine(Road road)
    {
        // The horizontal and vertical views take only the road; the param class alone selects
        // which view the factory builds.
        return WebDataHFactory.createData(new HorLineParam(RoadImpl.roadEditorInstance(road)));
    }

    /**
     * 获取道路纵断面3d视图
     */
    public static ThreeJsViewModel verLine(Road road)
    {
        return WebDataHFactory.createData(new VerLineParam(RoadImpl.roadEditorInstance(road)));
    }

    /**
     * 获取桥墩截面
     */
    public static ThreeJsViewModel pieFeature(Road road, PierTemplate pierTemplate)
    {
        return WebDataHFactory.createData(new PieFeatureParam(RoadImpl.roadEditorInstance(road), pierTemplate));
    }

    /**
     * 获取桥墩截面2
     */
    public static ThreeJsViewModel pieFeature2(Road road, PierTemplate2 pierTemplate)
    {
        // Differs from pieFeature only in the template type and the param class; the road is
        // wrapped the same way.
        return WebDataHFactory.createData(new PieFeatureParam2(RoadImpl.roadEditorInstance(road), pierTemplate));
    }

    /**
     * 边坡断面
     */
    public static ThreeJsViewModel slopSection(Road road, int scsType, int position)
    {
        return WebDataHFactory.createData(new SlopSectionParam(RoadImpl.roadEditorInstance(road), scsType, position));
    }

    /**
     * Builds the same SlopSectionParam from the same arguments as slopSection; only the factory
     * call, and so the result type, differs.
     */
    public static ThreeJsViewModelV2 slopSectionV2(Road road, int scsType, int position)
    {
        return WebDataHFactory.createDataV2(new SlopSectionParam(RoadImpl.roadEditorInstance(road), scsType, position));
    }

    /**
     * 获取标准断面
     */
    public static ThreeJsViewModel standardCrossSection(Road road)
    {
        return WebDataHFactory.createData(new StandardCrossSectionParam(RoadImpl.roadEditorInstance(road)));
    }

    public static ThreeJsViewModelV2 standardCrossSectionV2(Road road)
    {
        // This is the V2 counterpart of standardCrossSection: the param is identical and only the
        // factory method and return type change.
        return WebDataHFactory.createDataV2(new StandardCrossSectionParam(RoadImpl.roadEditorInstance(road)));
    }
    /**
     * 隧道断面
     */
    public static ThreeJsViewModel tunnelSection(Road road, int tcsType, int tcsPosition)
    {
        return WebDataHFactory.createData(new TunnelSectionParam(RoadImpl.roadEditorInstance(road), tcsType, tcsPosition));
    }


    public static ThreeJsViewModelV2 tunnelSectionV2(Road road, int tcsType, int tcsPosition)
    {
        // tcsType and tcsPosition pass through unchanged, exactly as in tunnelSection; only
        // createDataV2 differs.
        return WebDataHFactory.createDataV2(new TunnelSectionParam(RoadImpl.roadEditorInstance(road), tcsType, tcsPosition));
    }
    /**
     * 隧道超欠挖
     */
    public static IWebDataResult tcsBackbreak(Road road, TcsBackbreakLogic.Parameter parameter, TcsBackbreakLogic.Configs configs, TcsFeaturePoint mTcsFeaturePoint)
    {
        // From here on the methods go through createWebData and return IWebDataResult rather than
        // a view model. The logic parameter and config objects are forwarded as given, here
        // together with the feature point.
        return WebDataHFactory.createWebData(new TcsBackbreakParam(RoadImpl.roadEditorInstance(road), parameter, configs, mTcsFeaturePoint));
    }

    /**
     * 人工断面扫描
     */
    public static IWebDataResult tcsManualScan(Road road, TcsManualScanWebParam parameter, TcsManualScan2DxfLogic.Configs configs)
    {
        return WebDataHFactory.createWebData(new TcsManualScanParam(RoadImpl.roadEditorInstance(road), parameter, configs));
    }

    public static IWebDataResult level(Road road, LevelLogic.Parameters parameter, LevelLogic.Configs configs)
    {
        // The LevelLogic parameters and configs are handed to LevelParam untouched, beside the
        // wrapped road.
        return WebDataHFactory.createWebData(new LevelParam(RoadImpl.roadEditorInstance(road), parameter, configs));
    }

    /**
     * 地铁盾构姿态
     */
    public static IWebDataResult subwayTbmPose(Road road, SevenParaResult sevenParas)
    {
        // The seven-parameter result is forwarded with the editor into SubwayTbmPoseParam.
        return WebDataHFactory.createWebData(new SubwayTbmPoseParam(RoadImpl.roadEditorInstance(road),sevenParas));
    }

    public static IWebDataResult bridgeStaking(Road road, BridgeStakingLogic.Parameter parameter, BridgeStakingLogic.Configs configs)
    {
        return WebDataHFactory.createWebData(new BridgeStakingParam(RoadImpl.roadEditorInstance(road), parameter, configs));
    }

    /**
     * isCalByMainPlate is carried into BridgeStakingParam2 unchanged;
     * WebDataAccess.getBridgeStakingPoints takes the same three inputs but returns the points as a
     * list.
     */
    public static IWebDataResult bridgeStaking2(Road road, Bridge2 bridge2, boolean isCalByMainPlate)
    {
        return WebDataHFactory.createWebData(new BridgeStakingParam2(RoadImpl.roadEditorInstance(road), bridge2, isCalByMainPlate));
    }
}
