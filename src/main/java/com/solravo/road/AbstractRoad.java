/*
 * Adapts a Road model object to the IRoad interface by forwarding every accessor to the Road that
 * the subclass supplies through road(). All interface methods here are final, so a subclass only
 * decides which Road backs it and cannot alter any single getter or setter. No state is held in
 * this class: each call fetches the Road again and returns or writes straight through. Scalar
 * settings, reference points and the model's many element arrays all flow unchanged between the
 * caller and that Road.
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
import cn.fenralio.surveyor.model.base.Road;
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
public abstract class AbstractRoad implements IRoad {

    /**
     * This is called afresh on every access. It must not return null, or each delegating method
     * fails with a NullPointerException. If it returned different Road objects over time, a setter
     * and a later getter could act on different roads.
     */
    protected abstract Road road();

    /**
     * Being final, identity accessors always reflect the backing Road's values; a subclass cannot
     * intercept or rename them.
     */
    @Override
    public final String getId() {
        return road().getId();
    }

    @Override
    public final void setId(String id) {
        road().setId(id);
    }

    @Override
    public final String getName() {
        return road().getName();
    }

    @Override
    public final void setName(String name) {
        road().setName(name);
    }

    @Override
    public final String getPrefix() {
        return road().getPrefix();
    }

    @Override
    public final void setPrefix(String prefix) {
        road().setPrefix(prefix);
    }

    /**
     * The horizontal alignment mode is read only through these three boolean queries. This class
     * has no int getter matching setHorType, so how an int type maps to these flags is decided by
     * Road.
     */
    @Override
    public final boolean isUseJD() {
        return road().isUseJD();
    }

    @Override
    public final boolean isXyHor() {
        return road().isXyHor();
    }

    @Override
    public final boolean isCoordinatorHor() {
        return road().isCoordinatorHor();
    }

    /**
     * The int is passed as given, with no range check here; the three queries above then report
     * whatever Road derives from it.
     */
    @Override
    public final void setHorType(int horType) {
        road().setHorType(horType);
    }

    /**
     * The offset and position pair is forwarded unchanged; any meaning or allowed range of the
     * position code lies in Road.
     */
    @Override
    public final double getVerOffset() {
        return road().getVerOffset();
    }

    @Override
    public final void setVerOffset(double value) {
        road().setVerOffset(value);
    }

    @Override
    public final int getVerPosition() {
        return road().getVerPosition();
    }

    @Override
    public final void setVerPosition(int value) {
        road().setVerPosition(value);
    }

    /**
     * The rotate type and the min and max slopes are separate setters with no cross-check here. A
     * caller setting min greater than max gets no error from this class.
     */
    @Override
    public final int getTcsRotateUpDownType() {
        return road().getTcsRotateUpDownType();
    }

    @Override
    public final void setTcsRotateUpDownType(int value) {
        road().setTcsRotateUpDownType(value);
    }

    @Override
    public final double getMinTcsRotateSlope() {
        return road().getMinTcsRotateSlope();
    }

    @Override
    public final void setMinTcsRotateSlope(double value) {
        road().setMinTcsRotateSlope(value);
    }

    @Override
    public final double getMaxTcsRotateSlope() {
        return road().getMaxTcsRotateSlope();
    }

    @Override
    public final void setMaxTcsRotateSlope(double value) {
        road().setMaxTcsRotateSlope(value);
    }

    /**
     * These subway settings (heights, mileage threshold, segment width, inner diameter, thickness,
     * feature optimization and scan bases) are plain pass-through values. Validation, if any, is
     * Road's.
     */
    @Override
    public final double getSubwayCenterVerHd() {
        return road().getSubwayCenterVerHd();
    }

    @Override
    public final void setSubwayCenterVerHd(double value) {
        road().setSubwayCenterVerHd(value);
    }

    @Override
    public final double getSubwayCenterRulerHd() {
        return road().getSubwayCenterRulerHd();
    }

    @Override
    public final void setSubwayCenterRulerHd(double value) {
        road().setSubwayCenterRulerHd(value);
    }

    @Override
    public final double getSubwayMileageThreshold() {
        return road().getSubwayMileageThreshold();
    }

    @Override
    public final void setSubwayMileageThreshold(double value) {
        road().setSubwayMileageThreshold(value);
    }

    @Override
    public final double getSubwaySegmentWidth() {
        return road().getSubwaySegmentWidth();
    }

    @Override
    public final void setSubwaySegmentWidth(double value) {
        road().setSubwaySegmentWidth(value);
    }

    @Override
    public final double getSubwaySegmentInnerDiameter() {
        return road().getSubwaySegmentInnerDiameter();
    }

    @Override
    public final void setSubwaySegmentInnerDiameter(double value) {
        road().setSubwaySegmentInnerDiameter(value);
    }

    @Override
    public final double getSubwaySegmentThickness() {
        return road().getSubwaySegmentThickness();
    }

    @Override
    public final void setSubwaySegmentThickness(double value) {
        road().setSubwaySegmentThickness(value);
    }

    @Override
    public final boolean isSubwayFeatureOptimize() {
        return road().isSubwayFeatureOptimize();
    }

    @Override
    public final void setSubwayFeatureOptimize(boolean value) {
        road().setSubwayFeatureOptimize(value);
    }

    @Override
    public final double getSubwayFeatureOptimizeThreshold() {
        return road().getSubwayFeatureOptimizeThreshold();
    }

    @Override
    public final void setSubwayFeatureOptimizeThreshold(double value) {
        road().setSubwayFeatureOptimizeThreshold(value);
    }

    @Override
    public final int getSubwayScanMiddleBase() {
        return road().getSubwayScanMiddleBase();
    }

    @Override
    public final void setSubwayScanMiddleBase(int value) {
        road().setSubwayScanMiddleBase(value);
    }

    @Override
    public final int getSubwayScanHeightBase() {
        return road().getSubwayScanHeightBase();
    }

    @Override
    public final void setSubwayScanHeightBase(int value) {
        road().setSubwayScanHeightBase(value);
    }

    @Override
    public final int getSubwayScanExportKType() {
        return road().getSubwayScanExportKType();
    }

    @Override
    public final void setSubwayScanExportKType(int value) {
        road().setSubwayScanExportKType(value);
    }

    /**
     * The reference point is returned exactly as Road gives it; this class neither creates nor
     * copies it.
     */
    @Override
    public final BasePoint getTbmFrontReferencePoint() {
        return road().getTbmFrontReferencePoint();
    }

    /**
     * This overload passes no Z value, so how the height of the point is set is left to Road. The
     * returned point is whatever Road returns, passed through unchanged.
     */
    @Override
    public final BasePoint setTbmFrontReferencePoint(double X, double Y) {
        return road().setTbmFrontReferencePoint(X, Y);
    }

    @Override
    public final BasePoint setTbmFrontReferencePoint(double X, double Y, double Z) {
        return road().setTbmFrontReferencePoint(X, Y, Z);
    }

    @Override
    public final BasePoint getTbmRearReferencePoint() {
        return road().getTbmRearReferencePoint();
    }

    /**
     * The same pattern as the front point applies: the two-argument form omits Z, and Road's
     * return value is handed back directly.
     */
    @Override
    public final BasePoint setTbmRearReferencePoint(double X, double Y) {
        return road().setTbmRearReferencePoint(X, Y);
    }

    @Override
    public final BasePoint setTbmRearReferencePoint(double X, double Y, double Z) {
        return road().setTbmRearReferencePoint(X, Y, Z);
    }

    @Override
    public final double getTbmInitRotate() {
        return road().getTbmInitRotate();
    }

    @Override
    public final void setTbmInitRotate(double value) {
        road().setTbmInitRotate(value);
    }

    /**
     * From here on, each getter returns the array object that Road hands out, with no copy or
     * wrapper added. Edits made to a returned array reach the road only if Road gives out its own
     * instance.
     */
    @Override
    public final BreakChainArray getBreakChainList() {
        return road().getBreakChainList();
    }

    @Override
    public final XYCurveElementArray getHorList() {
        return road().getHorList();
    }

    @Override
    public final JDElementArray getJdHorList() {
        return road().getJdHorList();
    }

    @Override
    public final VerticalElementArray getVerList() {
        return road().getVerList();
    }

    @Override
    public final PlateArray getLeftPlateList() {
        return road().getLeftPlateList();
    }

    @Override
    public final PlateArray getRightPlateList() {
        return road().getRightPlateList();
    }

    /**
     * The same triple of Kaiwa, Chuzhi and Erchen recurs for TCS lists, matching lists and feature
     * point lists. Each is a separate Road getter, and this class links none of them together.
     */
    @Override
    public final TCSArray getKaiwaTcsList() {
        return road().getKaiwaTcsList();
    }

    @Override
    public final TCSArray getChuzhiTcsList() {
        return road().getChuzhiTcsList();
    }

    @Override
    public final TCSArray getErchenTcsList() {
        return road().getErchenTcsList();
    }

    @Override
    public final TcsMatchingArray getKaiwaMatchingList() {
        return road().getKaiwaMatchingList();
    }

    @Override
    public final TcsMatchingArray getChuzhiMatchingList() {
        return road().getChuzhiMatchingList();
    }

    @Override
    public final TcsMatchingArray getErchenMatchingList() {
        return road().getErchenMatchingList();
    }

    /**
     * The four matching lists are split by side (left or right) and by fill or cut. Each is
     * fetched independently from Road.
     */
    @Override
    public final ScsMatchingArray getLeftFillMatchingList() {
        return road().getLeftFillMatchingList();
    }

    @Override
    public final ScsMatchingArray getLeftCutMatchingList() {
        return road().getLeftCutMatchingList();
    }

    @Override
    public final ScsMatchingArray getRightFillMatchingList() {
        return road().getRightFillMatchingList();
    }

    @Override
    public final ScsMatchingArray getRightCutMatchingList() {
        return road().getRightCutMatchingList();
    }

    @Override
    public final TunnelEmbeddedPartArray getTunnelEmbeddedPartList() {
        return road().getTunnelEmbeddedPartList();
    }

    @Override
    public final MiddleLineOffsetArray getMiddleLineOffsetList() {
        return road().getMiddleLineOffsetList();
    }

    @Override
    public final SubwayCenterUpDownArray getSubwayCenterUpDownList() {
        return road().getSubwayCenterUpDownList();
    }

    /**
     * The fill and cut SCS lists come from Road directly; the left and right split exists only in
     * the matching lists above.
     */
    @Override
    public final SCSArray getFillScsList() {
        return road().getFillScsList();
    }

    @Override
    public final SCSArray getCutScsList() {
        return road().getCutScsList();
    }

    @Override
    public final PointArray getControlPointList() {
        return road().getControlPointList();
    }

    @Override
    public final TbmReferencePointArray getTbmReferencePointList() {
        return road().getTbmReferencePointList();
    }

    @Override
    public final TcsFeaturePointArray getKaiwaTcsFeaturePointList() {
        return road().getKaiwaTcsFeaturePointList();
    }

    @Override
    public final TcsFeaturePointArray getChuzhiTcsFeaturePointList() {
        return road().getChuzhiTcsFeaturePointList();
    }

    @Override
    public final TcsFeaturePointArray getErchenTcsFeaturePointList() {
        return road().getErchenTcsFeaturePointList();
    }

    /**
     * The plain and "2" pier template arrays are distinct types from distinct Road getters.
     * Nothing here converts between them or keeps them in sync.
     */
    @Override
    public final PierTemplateArray getPierTemplates() {
        return road().getPierTemplates();
    }

    @Override
    public final PierTemplateArray2 getPierTemplates2() {
        return road().getPierTemplates2();
    }

    /**
     * As with pier templates, the two bridge array types are delegated separately, and a caller
     * must pick the variant it needs.
     */
    @Override
    public final BridgeArray getBridges() {
        return road().getBridges();
    }

    @Override
    public final BridgeArray2 getBridges2() {
        return road().getBridges2();
    }
}
