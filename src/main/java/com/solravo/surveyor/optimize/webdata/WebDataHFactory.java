/*
 * Routes a parameter object to the matching data source by testing its runtime class against a
 * fixed chain of instanceof checks. It builds a fresh source around that parameter and returns
 * what the source produces. Three entry points cover different source families: createData and
 * createDataV2 call getData to obtain a ThreeJs view model, while createWebData calls generate to
 * obtain an IWebDataResult. Nothing is cached or shared between calls, so each call constructs a
 * new source and does its work again. A parameter whose class none of the chains tests raises a
 * RuntimeException rather than getting a default.
 */
package com.solravo.surveyor.optimize.webdata;

import androidx.annotation.NonNull;

import com.solravo.surveyor.optimize.webdata.back.IWebDataResult;
import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModel;
import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModelV2;
import com.solravo.surveyor.optimize.webdata.datasource.BridgeStakingSource;
import com.solravo.surveyor.optimize.webdata.datasource.BridgeStakingSource2;
import com.solravo.surveyor.optimize.webdata.datasource.HorLineSource;
import com.solravo.surveyor.optimize.webdata.datasource.LevelSource;
import com.solravo.surveyor.optimize.webdata.datasource.PierFeature2ElementSource;
import com.solravo.surveyor.optimize.webdata.datasource.PierFeatureElementSource;
import com.solravo.surveyor.optimize.webdata.datasource.SlopeSectionSource;
import com.solravo.surveyor.optimize.webdata.datasource.SlopeSectionSourceV2;
import com.solravo.surveyor.optimize.webdata.datasource.StandardCrossSectionSource;
import com.solravo.surveyor.optimize.webdata.datasource.StandardCrossSectionSourceV2;
import com.solravo.surveyor.optimize.webdata.datasource.SubwayTbmPoseSource;
import com.solravo.surveyor.optimize.webdata.datasource.TcsBackbreakSource;
import com.solravo.surveyor.optimize.webdata.datasource.TcsManualScanSource;
import com.solravo.surveyor.optimize.webdata.datasource.TunnelSectionSource;
import com.solravo.surveyor.optimize.webdata.datasource.TunnelSectionSourceV2;
import com.solravo.surveyor.optimize.webdata.datasource.VerLineSource;
import com.solravo.surveyor.optimize.webdata.params.BridgeStakingParam;
import com.solravo.surveyor.optimize.webdata.params.BridgeStakingParam2;
import com.solravo.surveyor.optimize.webdata.params.HorLineParam;
import com.solravo.surveyor.optimize.webdata.params.LevelParam;
import com.solravo.surveyor.optimize.webdata.params.ParamsAbstract;
import com.solravo.surveyor.optimize.webdata.params.PieFeatureParam;
import com.solravo.surveyor.optimize.webdata.params.PieFeatureParam2;
import com.solravo.surveyor.optimize.webdata.params.SlopSectionParam;
import com.solravo.surveyor.optimize.webdata.params.StandardCrossSectionParam;
import com.solravo.surveyor.optimize.webdata.params.SubwayTbmPoseParam;
import com.solravo.surveyor.optimize.webdata.params.TcsBackbreakParam;
import com.solravo.surveyor.optimize.webdata.params.TcsManualScanParam;
import com.solravo.surveyor.optimize.webdata.params.TunnelSectionParam;
import com.solravo.surveyor.optimize.webdata.params.VerLineParam;

public class WebDataHFactory {

    public static ThreeJsViewModel createData(@NonNull final ParamsAbstract params) {
        ThreeJsViewModel model;
        if (params instanceof HorLineParam) {
            model = new HorLineSource((HorLineParam) params).getData();
        } else if (params instanceof VerLineParam) {
            model = new VerLineSource((VerLineParam) params).getData();
        } else if (params instanceof SlopSectionParam) {
            model = new SlopeSectionSource((SlopSectionParam) params).getData();
        } else if (params instanceof StandardCrossSectionParam) {
            model = new StandardCrossSectionSource((StandardCrossSectionParam) params).getData();
        } else if (params instanceof PieFeatureParam) {
            model = new PierFeatureElementSource((PieFeatureParam) params).getData();
        } else if (params instanceof TunnelSectionParam) {
            model = new TunnelSectionSource((TunnelSectionParam) params).getData();
        } else if (params instanceof PieFeatureParam2) {
            model = new PierFeature2ElementSource((PieFeatureParam2) params).getData();
        } else {
            throw new RuntimeException("参数类型错误");
        }
        return model;
    }

    /**
     * Recognises the same seven parameter classes as createData, but only three of them have a V2
     * source. For example, a HorLineParam matches the first branch, leaves model at its initial
     * null and returns null without error, whereas an unrecognised class still throws. Callers
     * must therefore null-check the result.
     */
    public static ThreeJsViewModelV2 createDataV2(@NonNull final ParamsAbstract params) {
        // The null start value is what the empty branches return; without it, model would be
        // unassigned on those paths and the method would not compile.
        ThreeJsViewModelV2 model = null;
        if (params instanceof HorLineParam) {
            // 无V2数据源，返回null
        } else if (params instanceof VerLineParam) {
            // 无V2数据源，返回null
        } else if (params instanceof SlopSectionParam) {
            model = new SlopeSectionSourceV2((SlopSectionParam) params).getData();
        } else if (params instanceof StandardCrossSectionParam) {
            model = new StandardCrossSectionSourceV2((StandardCrossSectionParam) params).getData();
        } else if (params instanceof PieFeatureParam) {
            // 无V2数据源，返回null
        } else if (params instanceof TunnelSectionParam) {
            model = new TunnelSectionSourceV2((TunnelSectionParam) params).getData();
        } else if (params instanceof PieFeatureParam2) {
            // 无V2数据源，返回null
        } else {
            throw new RuntimeException("参数类型错误");
        }
        return model;
    }

    /**
     * Handles a separate set of six parameter classes, none of which appears in the chains of
     * createData or createDataV2. Sending a parameter to the wrong entry point therefore reaches
     * the else branch and throws. Results here come from generate, not getData.
     */
    public static IWebDataResult createWebData(@NonNull final ParamsAbstract params) {
        IWebDataResult result;
        if (params instanceof TcsBackbreakParam) {
            result = new TcsBackbreakSource((TcsBackbreakParam) params).generate();
        } else if (params instanceof TcsManualScanParam) {
            result = new TcsManualScanSource((TcsManualScanParam) params).generate();
        } else if (params instanceof LevelParam) {
            result = new LevelSource((LevelParam) params).generate();
        } else if (params instanceof SubwayTbmPoseParam) {
            result = new SubwayTbmPoseSource((SubwayTbmPoseParam) params).generate();
        } else if (params instanceof BridgeStakingParam) {
            result = new BridgeStakingSource((BridgeStakingParam) params).generate();
        } else if (params instanceof BridgeStakingParam2) {
            result = new BridgeStakingSource2((BridgeStakingParam2) params).generate();
        } else {
            throw new RuntimeException("参数类型错误");
        }
        return result;
    }

}
