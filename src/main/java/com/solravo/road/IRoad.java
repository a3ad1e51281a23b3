/*
 * Declares the data held for one road: id, name and prefix; horizontal and vertical alignment
 * settings; Tcs rotation limits; subway settings; and TBM front and rear reference points. It also
 * declares getters for each collection the road holds, from break chains and curve elements to
 * pier templates and bridges. Scalar settings come as getter/setter pairs, while collections are
 * exposed through getters only. No behaviour is defined, so every rule about valid values sits
 * with the implementing class.
 */
package com.solravo.road;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.base.BreakChainArray;
import cn.fenralio.surveyor.model.base.BridgeArray;
import cn.fenralio.surveyor.model.base.BridgeArray2;
import cn.fenralio.surveyor.model.base.PierTemplateArray;
import cn.fenralio.surveyor.model.base.PierTemplateArray2;
import cn.fenralio.surveyor.model.base.PlateArray;
import cn.fenralio.surveyor.model.base.PointArray;
import cn.fenralio.surveyor.model.horizontalcurve.JDElementArray;
import cn.fenralio.surveyor.model.horizontalcurve.XYCurveElementArray;
import cn.fenralio.surveyor.model.side.SCSArray;
import cn.fenralio.surveyor.model.side.ScsMatchingArray;
import cn.fenralio.surveyor.model.tcs.MiddleLineOffsetArray;
import cn.fenralio.surveyor.model.tcs.SubwayCenterUpDownArray;
import cn.fenralio.surveyor.model.tcs.TCSArray;
import cn.fenralio.surveyor.model.tcs.TbmReferencePointArray;
import cn.fenralio.surveyor.model.tcs.TcsFeaturePointArray;
import cn.fenralio.surveyor.model.tcs.TcsMatchingArray;
import cn.fenralio.surveyor.model.tcs.TunnelEmbeddedPartArray;
import cn.fenralio.surveyor.model.verticalcurve.VerticalElementArray;

@Keep
public interface IRoad {
    // 基本属性
    String getId();

    void setId(String id);

    String getName();

    void setName(String name);

    String getPrefix();

    void setPrefix(String prefix);

    // 线路类型和平面类型
    boolean isUseJD();
    /**
     * isUseJD, isXyHor and isCoordinatorHor are read separately, while setHorType takes one int.
     * How a type value maps onto these three flags is left to the implementation.
     */
    boolean isXyHor();
    boolean isCoordinatorHor();

    void setHorType(int type);

    // 竖曲线设置
    double getVerOffset();

    void setVerOffset(double offset);

    /**
     * The vertical position is an int, and no constants for it are declared here. Valid values are
     * decided by the implementing class.
     */
    int getVerPosition();

    void setVerPosition(int position);

    int getTcsRotateUpDownType();

    void setTcsRotateUpDownType(int type);

    /**
     * The minimum and maximum rotate slopes are set independently. Nothing here requires the
     * minimum to be no greater than the maximum.
     */
    double getMinTcsRotateSlope();

    void setMinTcsRotateSlope(double slope);

    double getMaxTcsRotateSlope();

    void setMaxTcsRotateSlope(double slope);

    // 地铁设置
    double getSubwayCenterVerHd();

    void setSubwayCenterVerHd(double hd);

    double getSubwayCenterRulerHd();

    void setSubwayCenterRulerHd(double hd);

    double getSubwayMileageThreshold();

    void setSubwayMileageThreshold(double threshold);

    double getSubwaySegmentWidth();

    void setSubwaySegmentWidth(double width);

    double getSubwaySegmentInnerDiameter();

    void setSubwaySegmentInnerDiameter(double diameter);

    double getSubwaySegmentThickness();

    void setSubwaySegmentThickness(double thickness);

    boolean isSubwayFeatureOptimize();

    void setSubwayFeatureOptimize(boolean optimize);

    double getSubwayFeatureOptimizeThreshold();

    void setSubwayFeatureOptimizeThreshold(double threshold);

    int getSubwayScanMiddleBase();

    void setSubwayScanMiddleBase(int base);

    int getSubwayScanHeightBase();

    void setSubwayScanHeightBase(int base);

    int getSubwayScanExportKType();

    void setSubwayScanExportKType(int exportKType);

    // TBM参考点
    BasePoint getTbmFrontReferencePoint();
    /**
     * Unlike the other setters, these return a BasePoint. The two-argument form takes no H, so the
     * height it leaves is up to the implementation.
     */
    BasePoint setTbmFrontReferencePoint(double X, double Y);
    BasePoint setTbmFrontReferencePoint(double X, double Y, double H);

    BasePoint getTbmRearReferencePoint();
    BasePoint setTbmRearReferencePoint(double X, double Y);
    BasePoint setTbmRearReferencePoint(double X, double Y, double H);

    double getTbmInitRotate();

    void setTbmInitRotate(double rotate);

    // 集合属性
    BreakChainArray getBreakChainList();

    /**
     * The collection getters have no add or set counterparts here. This interface does not say
     * whether changes made to a returned array reach the road.
     */
    XYCurveElementArray getHorList();

    /**
     * The JD list and the XY curve list are declared side by side. Nothing in this interface ties
     * the choice between them to isUseJD.
     */
    JDElementArray getJdHorList();

    VerticalElementArray getVerList();

    PlateArray getLeftPlateList();

    PlateArray getRightPlateList();

    TCSArray getKaiwaTcsList();

    TCSArray getChuzhiTcsList();

    TCSArray getErchenTcsList();

    TcsMatchingArray getKaiwaMatchingList();

    TcsMatchingArray getChuzhiMatchingList();
    TcsMatchingArray getErchenMatchingList();

    ScsMatchingArray getLeftFillMatchingList();

    ScsMatchingArray getLeftCutMatchingList();
    ScsMatchingArray getRightFillMatchingList();
    ScsMatchingArray getRightCutMatchingList();
    TunnelEmbeddedPartArray getTunnelEmbeddedPartList();
    MiddleLineOffsetArray getMiddleLineOffsetList();
    SubwayCenterUpDownArray getSubwayCenterUpDownList();

    SCSArray getFillScsList();

    SCSArray getCutScsList();

    PointArray getControlPointList();

    TbmReferencePointArray getTbmReferencePointList();

    TcsFeaturePointArray getKaiwaTcsFeaturePointList();

    TcsFeaturePointArray getChuzhiTcsFeaturePointList();

    TcsFeaturePointArray getErchenTcsFeaturePointList();

    /**
     * Pier templates and bridges each have two getters returning different array types. Both of
     * each pair belong to the contract, so every implementation must provide all four.
     */
    PierTemplateArray getPierTemplates();

    PierTemplateArray2 getPierTemplates2();

    BridgeArray getBridges();

    BridgeArray2 getBridges2();
}
