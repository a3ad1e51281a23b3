/*
 * Produces two charts of a tunnel-boring machine's pose against the design alignment: a horizontal
 * deviation chart and a vertical deviation chart, both plotted over the mileage of the front and
 * rear reference points. generate first calls checkParam, which transforms both reference points
 * with the seven parameters and resolves their mileages into the KDPoint fields. It then evaluates
 * the design height, middle-line offset and centre height difference at each mileage into fields.
 * These fields are read later by the anonymous IGetCoordText instances handed to addDataToChart,
 * so the call order in generate must be kept.
 */
package com.solravo.surveyor.optimize.webdata.datasource;

import base.Rstring;

import blankj.utilcode.util.Utils;

import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.horizontalcurve.KDPoint;
import cn.fenralio.surveyor.model.horizontalcurve.KDPointResult;

import com.solravo.coordlib.model.Coordinate;
import com.solravo.coordlib.util.CoorConverter;
import com.solravo.surveyor.optimize.webdata.back.CreateWebData;
import com.solravo.surveyor.optimize.webdata.back.IGetWebDataResult;
import com.solravo.surveyor.optimize.webdata.back.IWebDataResult;
import com.solravo.surveyor.optimize.webdata.bean.LineType;
import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModel;
import com.solravo.surveyor.optimize.webdata.params.SubwayTbmPoseParam;
import com.solravo.surveyor.optimize.webdata.util.MaxMinUtilThreeJsView;
import com.solravo.surveyor.optimize.webdata.util.WebDataChartUtil;
import com.solravo.utils.StringUtil;
import com.solravo.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

public class SubwayTbmPoseSource implements IGetWebDataResult {

    /**
     * Supplies the seven parameters, the road with its front and rear reference points, and the
     * road editor used for mileage and design lookups.
     */
    private final SubwayTbmPoseParam params;
    /**
     * Mileage results for the rear and front reference points, filled by checkParam and read by
     * the chart builders.
     */
    private KDPoint rearKdp;
    private KDPoint frontKdp;
    /**
     * Reference points after the seven-parameter transformation, also filled by checkParam.
     */
    private Coordinate frontTbmPoint;
    private Coordinate rearTbmPoint;
    private double frontDesignH;
    /**
     * Design values at the front and rear mileages, set in generate before either chart is built.
     */
    private double frontMiddleOffset;
    private double frontCenterDesignHd;
    private double rearDesignH;
    private double rearMiddleOffset;
    private double rearCenterDesignHd;

    public SubwayTbmPoseSource(SubwayTbmPoseParam params) {
        this.params = params;
    }


    @Override
    public IWebDataResult generate() {
        // Must run first, because it fills the point and mileage fields used below; it returns
        // null when every check passes.
        String error = checkParam();

        if (!StringUtil.isEmpty(error)) {
            return CreateWebData.createError(error);
        }
        List<ThreeJsViewModel> threeJsViewModelList = new ArrayList<>();

        frontDesignH = params.getRoadEditor().calVerDesignH(frontKdp.getK());
        frontMiddleOffset = params.getRoadEditor().calMiddleLineOffset(frontKdp.getK());
        frontCenterDesignHd = params.getRoadEditor().getTcsCenterDesignHd(frontKdp.getK());

        rearDesignH = params.getRoadEditor().calVerDesignH(rearKdp.getK());
        rearMiddleOffset = params.getRoadEditor().calMiddleLineOffset(rearKdp.getK());
        rearCenterDesignHd = params.getRoadEditor().getTcsCenterDesignHd(rearKdp.getK());

        // The returned list therefore holds the horizontal chart first and the vertical chart
        // second.
        addHorChart(threeJsViewModelList);
        addVerChart(threeJsViewModelList);
        return CreateWebData.createWebDataList(threeJsViewModelList);
    }

    /**
     * Builds the vertical chart from the measured height minus design height and centre height
     * difference at each end.
     */
    private void addVerChart(List<ThreeJsViewModel> threeJsViewModelList) {
        addDataToChart(threeJsViewModelList, new IGetCoordText() {

            @Override
            public double[] getX() {
                return new double[]{frontKdp.getK(), rearKdp.getK()};
            }

            @Override
            public double[] getY() {
                // For example, Z 12.35, design height 12.30 and centre height difference 0.02 give
                // (12.35 - 12.30 - 0.02) * 10 = 0.3.
                return new double[]{
                        (frontTbmPoint.getZ() - frontDesignH - frontCenterDesignHd) * 10.0,
                        (rearTbmPoint.getZ() - rearDesignH - rearCenterDesignHd) * 10.0
                };
            }

            @Override
            public String[] getLabel() {
                return new String[]{
                        Utils.getApp().getString(Rstring.tbm_reference_front()), Utils.getApp().getString(Rstring.tbm_reference_rear())
                };
            }
        });
    }

    /**
     * Builds the horizontal chart from each point's offset D minus the design middle-line offset
     * at its mileage.
     */
    private void addHorChart(List<ThreeJsViewModel> threeJsViewModelList) {
        //水平线
        addDataToChart(threeJsViewModelList, new IGetCoordText() {

            @Override
            public double[] getX() {
                return new double[]{frontKdp.getK(), rearKdp.getK()};
            }

            @Override
            public double[] getY() {
                // The sign is flipped after scaling, so D 0.05 and a middle offset of 0.02 give
                // (0.05 - 0.02) * 10 * -1 = -0.3.
                return new double[]{
                        (frontKdp.getD() - frontMiddleOffset) * 10.0 * -1,
                        (rearKdp.getD() - rearMiddleOffset) * 10.0 * -1
                };
            }

            @Override
            public String[] getLabel() {
                return new String[]{
                        Utils.getApp().getString(Rstring.tbm_reference_front()), Utils.getApp().getString(Rstring.tbm_reference_rear())
                };
            }
        });
    }

    /**
     * Builds one chart from a provider whose arrays hold the front value at index 0 and the rear
     * value at index 1; the builder holds the list references, so items added later still appear
     * in the built model.
     */
    private void addDataToChart(List<ThreeJsViewModel> threeJsViewModelList, IGetCoordText coordText) {
        ThreeJsViewModel.Builder builder = new ThreeJsViewModel.Builder();
        List<ThreeJsViewModel.Line> lines = new ArrayList<>();

        builder.lines(lines);

        List<ThreeJsViewModel.Point> points = new ArrayList<>();
        builder.points(points);

        List<ThreeJsViewModel.Text> texts = new ArrayList<>();
        builder.texts(texts);

        MaxMinUtilThreeJsView maxMinUtilThreeJsView = new MaxMinUtilThreeJsView();

        // A dotted zero line between the two mileages serves as the design reference, and its end
        // points also go to the tracker.
        ThreeJsViewModel.Line cLine = WebDataChartUtil.createOneLine(
                WebDataChartUtil.createLinePoint(maxMinUtilThreeJsView, false, false, frontKdp.getK(), 0.0),
                WebDataChartUtil.createLinePoint(maxMinUtilThreeJsView, false, false, rearKdp.getK(), 0.0)
        );
        cLine.setLineType(LineType.DOTTED_LINE);
        lines.add(cLine);

        // Each getter builds a fresh array on every call, so the values are read once into locals.
        double x1 = coordText.getX()[0];
        double y1 = coordText.getY()[0];
        String t1 = coordText.getLabel()[0];
        double x2 = coordText.getX()[1];
        double y2 = coordText.getY()[1];
        String t2 = coordText.getLabel()[1];

        // The solid line joins the front and rear deviations, and markers and labels are then
        // placed on the same two points.
        cLine = WebDataChartUtil.createOneLine(
                WebDataChartUtil.createLinePoint(maxMinUtilThreeJsView, false, false, x1, y1),
                WebDataChartUtil.createLinePoint(maxMinUtilThreeJsView, false, false, x2, y2)
        );
        lines.add(cLine);

        points.add(WebDataChartUtil.createPoint(maxMinUtilThreeJsView, false, false, x1, y1));
        points.add(WebDataChartUtil.createPoint(maxMinUtilThreeJsView, false, false, x2, y2));

        // Label positions are not passed to the tracker; only line and point coordinates shape the
        // limits.
        texts.add(WebDataChartUtil.createText(false, false, x1, y1, t1));
        texts.add(WebDataChartUtil.createText(false, false, x2, y2, t2));

        builder.xyLimit(maxMinUtilThreeJsView.getMaxX(), maxMinUtilThreeJsView.getMinX(),
                maxMinUtilThreeJsView.getMaxY(), maxMinUtilThreeJsView.getMinY());
        threeJsViewModelList.add(builder.build());
    }

    /**
     * Validates the inputs and, as a side effect, stores the transformed points and mileage
     * results; it returns an error message or null.
     */
    private String checkParam() {
        if (params.getSevenParas() == null) {
            return "参数：七参数异常";
        }

        BasePoint frontPoint = params.getRoad().getTbmFrontReferencePoint();
        // A missing reference point is transformed as (0, 0, 0) instead of being reported; only a
        // null transformation result is rejected.
        frontTbmPoint = CoorConverter.transByStrict7Para(new Coordinate(
                frontPoint == null ? 0.0 : frontPoint.getX(),
                frontPoint == null ? 0.0 : frontPoint.getY(),
                frontPoint == null ? 0.0 : frontPoint.getZ()

        ), params.getSevenParas());
        if (frontTbmPoint == null) {
            return "参数：frontTbmPoint异常";
        }
        BasePoint rearPoint = params.getRoad().getTbmRearReferencePoint();
        rearTbmPoint = CoorConverter.transByStrict7Para(new Coordinate(
                rearPoint == null ? 0.0 : rearPoint.getX(),
                rearPoint == null ? 0.0 : rearPoint.getY(),
                rearPoint == null ? 0.0 : rearPoint.getZ()

        ), params.getSevenParas());
        if (rearTbmPoint == null) {
            return "参数：rearTbmPoint异常";
        }

        // Both points are resolved before either result is checked, so the rear lookup runs even
        // when the front one fails.
        KDPointResult frontKdpResult = params.getRoadEditor().XY2K(frontTbmPoint.getX(), frontTbmPoint.getY(), "90");
        KDPointResult rearKdpResult = params.getRoadEditor().XY2K(rearTbmPoint.getX(), rearTbmPoint.getY(), "90");

        // The front result is checked through validate(), while the rear result is checked on its
        // extracted KDPoint.
        if (!frontKdpResult.validate()) {
            return Utils.getApp().getString(Rstring.xy2k_fail());
        }
        rearKdp = rearKdpResult.kdPoint();
        if (ValidateUtil.inValidate(rearKdp)) {
            return Utils.getApp().getString(Rstring.xy2k_fail());
        }
        // frontKdp is assigned only after both checks pass.
        frontKdp = frontKdpResult.kdPoint();
        return null;
    }

    /**
     * Supplies the x values, y values and labels of the two plotted points to addDataToChart.
     */
    private interface IGetCoordText {

        double[] getX();

        double[] getY();

        String[] getLabel();

    }
}
