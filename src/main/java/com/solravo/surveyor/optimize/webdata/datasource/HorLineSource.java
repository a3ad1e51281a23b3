/*
 * Turns the road's horizontal alignment into a ThreeJsViewModel for a web viewer. The model holds
 * marker points, text labels, straight lines, circular arcs, sampled polylines for transition and
 * ovate curves, and the X and Y extent of the geometry. The constructor keeps only the
 * IRoadEditor. getData reads the road from it and takes one of two paths: the XY element list when
 * isUseJD is false, or the JD element list otherwise. Both paths fill the same local lists, sample
 * curves through roadEditor.continueKInMetre2XY, and end in one shared extent and model-building
 * step. Every coordinate passed to the view model is given Y before X.
 */
package com.solravo.surveyor.optimize.webdata.datasource;

import cn.fenralio.surveyor.model.horizontalcurve.JDBeginPoint;
import cn.fenralio.surveyor.model.horizontalcurve.JDCurveElement;
import cn.fenralio.surveyor.model.horizontalcurve.JDElement;
import cn.fenralio.surveyor.model.horizontalcurve.JDEndPoint;
import cn.fenralio.surveyor.model.horizontalcurve.JDFiveCurveElement;
import cn.fenralio.surveyor.model.horizontalcurve.JDFoldPoint;
import cn.fenralio.surveyor.model.horizontalcurve.PointElement;
import cn.fenralio.surveyor.model.horizontalcurve.XJDCurveElement;
import cn.fenralio.surveyor.model.horizontalcurve.XYCurveElement;
import cn.fenralio.surveyor.model.horizontalcurve.XYInTransCurveElement;
import cn.fenralio.surveyor.model.horizontalcurve.XYOutTransCurveElement;
import cn.fenralio.surveyor.model.horizontalcurve.XYOvateCurveElement;
import cn.fenralio.surveyor.model.util.CUtil;

import com.solravo.coordlib.model.Coordinate;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;
import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModel;
import com.solravo.surveyor.optimize.webdata.params.HorLineParam;
import com.solravo.surveyor.optimize.webdata.util.MaxMinUtilThreeJsView;
import com.solravo.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stateless apart from the editor, so getData rebuilds every list from the road on each call. Each
 * call also runs setZ on point objects it gets from the road's elements to store bulge values. A
 * caller that reads those points' Z afterwards sees whatever the most recent call wrote.
 */
public class HorLineSource {
    /**
     * Serves two roles: getData fetches the road through getRoad, and every sampling loop converts
     * a K value to a point through continueKInMetre2XY. The field is public and not final, so it
     * can be swapped between calls. getData reads it fresh each time.
     */
    public IRoadEditor roadEditor;
    /**
     * Only the editor is taken from the param; nothing else in HorLineParam is read here. A null
     * editor is not caught here. It fails later, at the roadEditor.getRoad() call in getData, with
     * a NullPointerException.
     */
    public HorLineSource(HorLineParam horLineParam) {
        this.roadEditor = horLineParam.getRoadEditor();
    }

    /**
     * Builds the whole view model in one pass and returns a new instance each call. When the XY
     * list is empty (XY path) or the JD list has fewer than two entries (JD path), every output
     * list stays empty and all six bounds stay 0.0. In the JD path, the tangent lines come first
     * for each index, then labels and curve geometry for that element. The final element is
     * handled separately, so it adds only the closing labels.
     */
    public ThreeJsViewModel getData() {
        // All six bounds default to 0.0. Only the X and Y pairs are overwritten, at the end, from
        // vertsX and vertsY. zmax and zmin reach the model as 0.0 on every path.
        double xmax = 0.0;
        double xmin = 0.0;
        double ymax = 0.0;
        double ymin = 0.0;
        double zmax = 0.0;
        double zmin = 0.0;
        // The five output lists are shared by both paths and each only grows. Order within a list
        // follows the walk along the alignment, so labels and markers appear in the sequence the
        // elements are visited.
        List<ThreeJsViewModel.Point> jsPointsList = new ArrayList<>();
        List<ThreeJsViewModel.Line> jsLinesList = new ArrayList<>();
        List<ThreeJsViewModel.Arc> jsArcsList = new ArrayList<>();
        List<ThreeJsViewModel.Curve> jsCurvesList = new ArrayList<>();
        List<ThreeJsViewModel.Text> jsTextsList = new ArrayList<>();

        // Collects the X and Y of points that count toward the extent. Not every drawn point is
        // added; label-only markers never are. Only line and curve vertices go in, which is why
        // the bounds can be narrower than the set of markers.
        ArrayList<Double> vertsX = new ArrayList<>();
        ArrayList<Double> vertsY = new ArrayList<>();

        new MaxMinUtilThreeJsView();

        // The road is fetched once per call. Every later read of getHorList or getJdHorList goes
        // through this same IRoad reference.
        IRoad road = roadEditor.getRoad();
        // The XY path is taken only when the road does not use JD data. If the road does use JD
        // data but the JD list has one entry or none, neither path runs and an empty model is
        // returned.
        if (road.isUseJD() == false) {
            if (road.getHorList().isEmpty() == false) {
                // The QD label and marker go on the first element's start point, before the loop.
                // The loop skips labelling index 0 for this reason: last_pe is null there.
                jsTextsList.add(new ThreeJsViewModel.Text(road.getHorList().get(0).getStartPoint().getY(), road.getHorList().get(0).getStartPoint().getX(), 0d, "QD"));
                jsPointsList.add(new ThreeJsViewModel.Point(road.getHorList().get(0).getStartPoint().getY(), road.getHorList().get(0).getStartPoint().getX()));

                // Each XY element is visited in list order. A junction label is added at its start
                // (from the second element on), then its geometry is added by kind. Kinds are
                // tested in a fixed order: line, circle, in-transition, out-transition, ovate. An
                // element matching none of them adds no geometry.
                for (int i = 0; i < road.getHorList().size(); i++) {
                    XYCurveElement pe = road.getHorList().get(i);
                    // last_pe is null only for i == 0. That is what makes the first element's
                    // start carry only the QD label from before the loop.
                    XYCurveElement last_pe = (i < 1 ? null : road.getHorList().get(i - 1));
                    if (last_pe != null) {
                        jsPointsList.add(new ThreeJsViewModel.Point(pe.getStartPoint().getY(), pe.getStartPoint().getX()));

                        // The junction label depends on the pair (current kind, previous kind).
                        // For example, a circle after a line gives "ZY", a line after any
                        // transition or ovate gives "HZ", and two circles in a row give "GQ". If
                        // the pair matches no branch, s keeps its initial value and that Text is
                        // still added.
                        String s = "";
                        // A line element gets "ZX" after a line and "YZ" after a circle. After
                        // in-transition, out-transition or ovate elements it gets "HZ" in all
                        // three cases.
                        if (pe.isLineElement()) {
                            if (last_pe.isLineElement()) {
                                s = "ZX";
                            } else if (last_pe.isCircleCurveElement()) {
                                s = "YZ";
                            } else if (last_pe.isInTransCurveElement()) {
                                s = "HZ";
                            }
                            else if (last_pe.isOutTransCurveElement()) {
                                s = "HZ";
                            }
                            else if (last_pe.isOvateCurveElement()) {
                                s = "HZ";
                            }
                        } else if (pe.isCircleCurveElement()) {
                            if (last_pe.isLineElement()) {
                                s = "ZY";
                            } else if (last_pe.isCircleCurveElement()) {
                                s = "GQ";
                            } else if (last_pe.isInTransCurveElement()) {
                                s = "HY";
                            }
                            else if (last_pe.isOutTransCurveElement()) {
                                s = "GQ";
                            }
                            else if (last_pe.isOvateCurveElement()) {
                                s = "HY";
                            }
                        } else if (pe.isInTransCurveElement()) {
                            if (last_pe.isLineElement()) {
                                s = "ZH";
                            } else if (last_pe.isCircleCurveElement()) {
                                s = "GQ";
                            }  else if (last_pe.isInTransCurveElement()) {
                                s = "GQ";
                            }
                            else if (last_pe.isOutTransCurveElement()) {
                                s = "GQ";
                            }
                            else if (last_pe.isOvateCurveElement()) {
                                s = "GQ";
                            }
                        } else if (pe.isOutTransCurveElement()) {
                            if (last_pe.isLineElement()) {
                                s = "ZH";
                            } else if (last_pe.isCircleCurveElement()) {
                                s = "YH";
                            } else if (last_pe.isInTransCurveElement()) {
                                s = "GQ";
                            }
                            else if (last_pe.isOutTransCurveElement()) {
                                s = "GQ";
                            }
                            else if (last_pe.isOvateCurveElement()) {
                                s = "GQ";
                            }
                        } else if (pe.isOvateCurveElement()) {
                            if (last_pe.isLineElement()) {
                                s = "ZH";
                            } else if (last_pe.isCircleCurveElement()) {
                                s = "YH";
                            } else if (last_pe.isInTransCurveElement()) {
                                s = "GQ";
                            }
                            else if (last_pe.isOutTransCurveElement()) {
                                s = "GQ";
                            }
                            else if (last_pe.isOvateCurveElement()) {
                                s = "GQ";
                            }
                        }
                        // The label is placed at the current element's start point, which is also
                        // where the matching marker was added above. Text arguments are (Y, X, 0,
                        // label).
                        jsTextsList.add(new ThreeJsViewModel.Text(pe.getStartPoint().getY(), pe.getStartPoint().getX(), 0d, s));
                    }

                    // A line is drawn as a single two-point segment from its start to its end.
                    // Only the start goes into the extent lists. The end is covered by the next
                    // element's start, or for the last element by the explicit end point added
                    // after the loop.
                    if (pe.isLineElement()) {
                        // A straight segment has no bulge, so its start point's Z is set to 0.
                        // Curve branches store a bulge value in the same Z slot.
                        pe.getStartPoint().setZ(0);

                        //最大最小值
                        vertsX.add(pe.getStartPoint().getX());
                        vertsY.add(pe.getStartPoint().getY());

                        List<ThreeJsViewModel.BaseModel> listBaseModel = new ArrayList<>();
                        listBaseModel.add(new ThreeJsViewModel.BaseModel(pe.getStartPoint().getY(), pe.getStartPoint().getX(), 0d));
                        listBaseModel.add(new ThreeJsViewModel.BaseModel(pe.getEndPoint().getY(), pe.getEndPoint().getX(), 0d));

                        jsLinesList.add(new ThreeJsViewModel.Line(listBaseModel));
                    } else if (pe.isCircleCurveElement()) {
                        // The bulge comes from the included angle that Util.getIncludedAngle
                        // reports between the start and end tangent directions. The third
                        // argument, true, is passed the same way at every call in this file.
                        double includedAngleStartEnd = Util.getIncludedAngle(pe.getStartPoint().getDirAngle(), pe.getEndPoint().getDirAngle(), true);
                        double bul = 0;
                        // The radius sign chooses the formula. A positive radius gives tan(-θ/4),
                        // anything else gives tan((2π − θ)/4). For a reported θ = π/2, the
                        // positive case gives tan(−π/8) ≈ −0.4142 and the other case gives
                        // tan(3π/8) ≈ 2.4142.
                        if(pe.getStartR()>0) {
                            bul = Math.tan((-1 * includedAngleStartEnd)/4);
                        }else {
                            bul = Math.tan((2 * Math.PI-includedAngleStartEnd)/4);
                        }
                        // The bulge is stored in Z of the point object returned by
                        // getStartPoint(), so the arc's bulge sits on the point where it begins.
                        pe.getStartPoint().setZ(bul);

                        //最大最小值
                        vertsX.add(pe.getStartPoint().getX());
                        vertsY.add(pe.getStartPoint().getY());
                        // A circle adds both its start and end to the extent lists. This differs
                        // from lines, which add only the start.
                        vertsX.add(pe.getEndPoint().getX());
                        vertsY.add(pe.getEndPoint().getY());


                        // ang1 points from the start point toward the arc centre. ang2 and ang3
                        // are the angles from the centre to the two arc ends, expressed in the
                        // view's frame, where Y is the first axis and X the second. In that frame
                        // an azimuth α measured from the X axis becomes π/2 − α.
                        double ang1 = 0;
                        double ang2 = 0;
                        double ang3 = 0;
                        // For a positive radius, the centre lies at direction + π/2, and ang2 uses
                        // the end point while ang3 uses the start. For other radii the centre lies
                        // at direction − π/2 and the roles swap. Example: direction 0, R = 100.
                        // Then ang1 = π/2, the centre is 100 further along Y, and ang3 = π. In (Y,
                        // X) the start lies straight back along −Y from the centre, which is angle
                        // π.
                        if(pe.getStartR()>0){
                            ang1 = pe.getStartPoint().getDirAngle() + Math.PI / 2;
                            ang2 = Math.PI / 2 - pe.getEndPoint().getDirAngle() + Math.PI / 2;
                            ang3 = Math.PI / 2 - pe.getStartPoint().getDirAngle() + Math.PI / 2;
                        }else{
                            ang1 = pe.getStartPoint().getDirAngle() - Math.PI / 2;
                            ang2 = Math.PI / 2 - pe.getStartPoint().getDirAngle() - Math.PI / 2;
                            ang3 = Math.PI / 2 - pe.getEndPoint().getDirAngle() - Math.PI / 2;
                        }
                        // The centre is the start point offset by |R| along ang1: X grows by
                        // cos(ang1)·|R| and Y by sin(ang1)·|R|. Taking the absolute value means
                        // the side comes only from ang1's sign choice, never from R itself.
                        Coordinate xy_mid = new Coordinate(pe.getStartPoint().getX()+Math.cos(ang1)*Math.abs(pe.getStartR()),pe.getStartPoint().getY()+Math.sin(ang1)*Math.abs(pe.getStartR()));
                        // These four loops fold ang2 and ang3 into [0, 2π) by whole turns. For
                        // example, −π/2 becomes 3π/2, and 5π/2 becomes π/2. The loops are needed
                        // because ang2 and ang3 can start below zero or at 2π or more, depending
                        // on the direction angles.
                        while(ang2 < 0) {
                            ang2 += 2 * Math.PI;
                        }
                        while(ang2 >= 2 * Math.PI) {
                            ang2 = ang2 - 2 * Math.PI;
                        }
                        while(ang3 < 0) {
                            ang3 += 2 * Math.PI;
                        }
                        while(ang3 >= 2 * Math.PI) {
                            ang3 = ang3 - 2 * Math.PI;
                        }
                        // The arc is given its centre as (Y, X, 0), then the two folded angles,
                        // then |R|. The trailing false is passed the same way for every arc built
                        // in this file.
                        jsArcsList.add(new ThreeJsViewModel.Arc(xy_mid.getY(), xy_mid.getX(), 0d, ang2, ang3, Math.abs(pe.getStartR()),false));
                    } else if (pe.isInTransCurveElement()) {
                        XYInTransCurveElement XYIn_TC = XYInTransCurveElement.dynamic_cast(pe);
                        ArrayList<PointElement> points_in = new ArrayList<PointElement>();

                        List<ThreeJsViewModel.BaseModel> listBaseModel = new ArrayList<>();
                        // The end point is listed first because sampling runs backward. The
                        // polyline's vertex order is therefore end → samples → start.
                        points_in.add(XYIn_TC.getEndPoint());

                        listBaseModel.add(new ThreeJsViewModel.BaseModel(XYIn_TC.getEndPoint().getY(), XYIn_TC.getEndPoint().getX(), 0d));

                        // m is the number of degrees of turn each sample step aims for. Every step
                        // length is |radius|·m·π/180, so raising m gives fewer, longer steps.
                        int m = 1;
                        // A_2in is |end radius × length|. The sampling treats radius × (distance
                        // from the start) as this constant, so the radius at K is A_2in / (K −
                        // startK). It is infinite at the start and equals the end radius at the
                        // end.
                        double A_2in = Math.abs(XYIn_TC.getEndR() * (XYIn_TC.getEndPoint().getK() - XYIn_TC.getStartPoint().getK()));
                        double A_2current = A_2in;
                        double K_in = XYIn_TC.getEndPoint().getK();
                        // The first step uses the end radius. For R = 500 it is 500·π/180 ≈ 8.727,
                        // so the first sample is taken about 8.727 before the end.
                        double tmp_delt_k = Math.abs(XYIn_TC.getEndR() * m * Math.PI / 180);
                        double K_current = K_in - tmp_delt_k;
                        // The strict > test keeps samples strictly inside the element. The exact
                        // start point is appended after the loop. If the first step already
                        // reaches past the start, the curve has just its two end points. Example:
                        // length 100, R 500, start K 1000. Samples fall near 1091.273, 1081.712,
                        // and so on.
                        while (K_current > XYIn_TC.getStartPoint().getK()) {
                            // Each sample point is produced by the editor from the K value, with
                            // 0.0 and π/2 as the other arguments. It is added to the extent lists
                            // and to the polyline in the same order.
                            PointElement tmp_ptr = roadEditor.continueKInMetre2XY(K_current, 0.0, Math.PI / 2);
                            points_in.add(tmp_ptr);

                            //最大最小值
                            vertsX.add(tmp_ptr.getX());
                            vertsY.add(tmp_ptr.getY());

                            listBaseModel.add(new ThreeJsViewModel.BaseModel(tmp_ptr.getY(), tmp_ptr.getX(), 0d));

                            // This is the radius at the sample just taken. Continuing the example
                            // (A_2in = 50000, start K = 1000): at K = 1091.273, 50000 / 91.273 ≈
                            // 547.8, so the next step is ≈ 9.561. Steps keep growing as K nears
                            // the start.
                            double _R = A_2current / (K_current - XYIn_TC.getStartPoint().getK());
                            tmp_delt_k = Math.abs(_R * m * Math.PI / 180);
                            K_current = K_current - tmp_delt_k;
                        }
                        // The element's own start point closes the list. Points_in and
                        // listBaseModel both end there, so index 0 is the end and the last index
                        // is the start.
                        points_in.add(XYIn_TC.getStartPoint());

                        listBaseModel.add(new ThreeJsViewModel.BaseModel(XYIn_TC.getStartPoint().getY(), XYIn_TC.getStartPoint().getX(), 0d));

                        // The loop walks pairs from the start side toward the end, because the
                        // list is stored in reverse. It takes the angle from point j+1 to point j
                        // and stores the bulge on j+1. Each segment's bulge therefore sits on the
                        // vertex where the segment begins in travel order; the end point gets
                        // none.
                        for (int j = points_in.size() - 2; j >= 0; j--) {
                            double _bulge = 0;
                            double includedAngleFromIToIPlus1 = Util.getIncludedAngle(points_in.get(j + 1).getDirAngle(), points_in.get(j).getDirAngle(), true);
                            if (XYIn_TC.getEndR() > 0) {
                                _bulge = Math.tan((-1 * includedAngleFromIToIPlus1) / 4);
                            }else{
                                _bulge = Math.tan((2*Math.PI - includedAngleFromIToIPlus1) / 4);
                            }
                            points_in.get(j + 1).setZ(_bulge);
                        }

                        // One Curve per transition element, holding the sampled vertices in
                        // end-to-start order with Y first.
                        jsCurvesList.add(new ThreeJsViewModel.Curve(listBaseModel));
                    }else if (pe.isOutTransCurveElement())   //出缓
                    {
                        XYOutTransCurveElement XYOUT_TC = XYOutTransCurveElement.dynamic_cast(pe);
                        ArrayList<PointElement> points_out = new ArrayList<PointElement>();

                        List<ThreeJsViewModel.BaseModel> listBaseModel = new ArrayList<>();

                        // For an out-transition the tight radius is at the start. Sampling
                        // therefore runs forward from the start toward the end, where the radius
                        // grows without bound.
                        int m = 1;
                        // Same constant as the in-transition: |start radius × length|. Here the
                        // radius at K is A_2in / (endK − K), so it equals the start radius at the
                        // start.
                        double A_2in = Math.abs(XYOUT_TC.getStartR() * ( XYOUT_TC.getEndPoint().getK() - XYOUT_TC.getStartPoint().getK() ) );
                        double A_2current = A_2in;
                        double K_in = XYOUT_TC.getStartPoint().getK();
                        double tmp_delt_k = Math.abs(XYOUT_TC.getStartR() * m * Math.PI / 180);
                        // The first sample lies one step past the start. For R = 300 that step is
                        // ≈ 5.236.
                        double K_current = K_in + tmp_delt_k;
                        points_out.add(XYOUT_TC.getStartPoint());

                        listBaseModel.add(new ThreeJsViewModel.BaseModel(XYOUT_TC.getStartPoint().getY(), XYOUT_TC.getStartPoint().getX(), 0d));
                        // The strict < keeps samples short of the end point, which is appended
                        // after the loop. When the first step already overshoots, only the two
                        // ends are listed.
                        while (K_current < XYOUT_TC.getEndPoint().getK())
                        {
                            PointElement tmp_ptr = roadEditor.continueKInMetre2XY(K_current, 0.0, Math.PI / 2);
                            points_out.add( tmp_ptr );

                            //最大最小值
                            vertsX.add(tmp_ptr.getX());
                            vertsY.add(tmp_ptr.getY());

                            listBaseModel.add(new ThreeJsViewModel.BaseModel(tmp_ptr.getY(), tmp_ptr.getX(), 0d));

                            // Radius at the current sample, measured from the end. With R = 300
                            // and length 60, A_2in = 18000. At 5.236 past the start, 18000 /
                            // 54.764 ≈ 328.7, so the next step is ≈ 5.737.
                            double _R = A_2current / (XYOUT_TC.getEndPoint().getK() - K_current);
                            tmp_delt_k = Math.abs(_R * m * Math.PI / 180);
                            K_current = K_current + tmp_delt_k;
                        }
                        points_out.add(XYOUT_TC.getEndPoint() );
                        listBaseModel.add(new ThreeJsViewModel.BaseModel(XYOUT_TC.getEndPoint().getY(), XYOUT_TC.getEndPoint().getX(), 0d));
                        // The list is already in travel order, so the angle runs from j to j+1 and
                        // the bulge is stored on j. The end point keeps no bulge, matching the
                        // in-transition layout.
                        for (int j = 0; j < points_out.size() - 1; j++)
                        {
                            double _bulge = 0;
                            double includedAngleFromIToIPlus1 = Util.getIncludedAngle(points_out.get(j).getDirAngle(),points_out.get(j + 1).getDirAngle() , true);
                            if (XYOUT_TC.getStartR() > 0)
                            {
                                _bulge = Math.tan((-1 * includedAngleFromIToIPlus1) / 4);
                            }
                            else
                            {
                                _bulge = Math.tan((2 * Math.PI - includedAngleFromIToIPlus1) / 4);
                            }
                            points_out.get(j).setZ(_bulge);
                        }

                        jsCurvesList.add(new ThreeJsViewModel.Curve(listBaseModel));
                    }else if (pe.isOvateCurveElement())   //卵形
                    {
                        // An ovate element is treated as a piece of a transition whose
                        // zero-curvature point lies outside it. The sampling always starts from
                        // the end with the smaller |radius| and walks toward the larger one.
                        XYOvateCurveElement XYOVATE = XYOvateCurveElement.dynamic_cast(pe);
                        ArrayList<PointElement> points_ovate = new ArrayList<PointElement>();

                        List<ThreeJsViewModel.BaseModel> listBaseModel = new ArrayList<>();

                        int m=1;
                        // A_2in = |R1·R2·L / (R1 − R2)|, the constant that makes the curvature
                        // change linearly between the two radii. For R1 = 1000, R2 = 500 and L =
                        // 60 it gives 1000·500·60 / 500 = 60000.
                        double A_2in= Math.abs ( XYOVATE.getStartR() * XYOVATE.getEndR() * ( XYOVATE.getEndPoint().getK() - XYOVATE.getStartPoint().getK() ) / ( XYOVATE.getStartR() - XYOVATE.getEndR() ) );
                        double A_2current=A_2in;
                        // Picks the tighter end to sample from. When the start radius is larger in
                        // magnitude, the end is tighter and sampling runs backward from the end.
                        // Otherwise it runs forward from the start.
                        if ( Math.abs(pe.getStartR()) > Math.abs( pe.getEndR() ) )
                        {
                            points_ovate.add( XYOVATE.getEndPoint() );

                            listBaseModel.add(new ThreeJsViewModel.BaseModel(XYOVATE.getEndPoint().getY(), XYOVATE.getEndPoint().getX(), 0d));

                            double K_in = XYOVATE.getEndPoint().getK();
                            // L_in is the distance from the zero-curvature point to the
                            // larger-radius end, A_2in / |startR|. In the example it is 60000 /
                            // 1000 = 60, so the radius at the start is 60000 / 60 = 1000.
                            double L_in = Math.abs( A_2in / XYOVATE.getStartR() );
                            double tmp_delt_k = Math.abs(XYOVATE.getEndR() * m * Math.PI / 180);
                            double K_current = K_in - tmp_delt_k;
                            while (K_current > XYOVATE.getStartPoint().getK())
                            {
                                PointElement tmp_ptr = roadEditor.continueKInMetre2XY(K_current, 0.0, Math.PI / 2);
                                points_ovate.add( tmp_ptr  );

                                //最大最小值
                                vertsX.add(tmp_ptr.getX());
                                vertsY.add(tmp_ptr.getY());

                                listBaseModel.add(new ThreeJsViewModel.BaseModel(tmp_ptr.getY(), tmp_ptr.getX(), 0d));

                                // The radius grows back toward the start: A_2in over (distance
                                // from start + L_in). At the end this is 60000 / (60 + 60) = 500,
                                // the end radius. That shows the offset is what makes both ends
                                // match.
                                double _R = A_2current / (K_current - XYOVATE.getStartPoint().getK() + L_in);
                                tmp_delt_k = Math.abs(_R * m * Math.PI / 180);
                                K_current = K_current - tmp_delt_k;
                            }
                            points_ovate.add(XYOVATE.getStartPoint() );

                            listBaseModel.add(new ThreeJsViewModel.BaseModel(XYOVATE.getStartPoint().getY(), XYOVATE.getStartPoint().getX(), 0d));
                            // Backward list again, so the bulge is taken from j+1 to j and stored
                            // on j+1. The sign is chosen from the end radius, the tight end where
                            // sampling began.
                            for (int j = points_ovate.size() - 2; j >= 0; j--)
                            {
                                double _bulge = 0;
                                double includedAngleFromIToIPlus1 = Util.getIncludedAngle(points_ovate.get(j + 1).getDirAngle(),  points_ovate.get(j).getDirAngle(), true);
                                if (XYOVATE.getEndR() > 0)
                                {
                                    _bulge = Math.tan((-1 * includedAngleFromIToIPlus1) / 4);
                                }
                                else
                                {
                                    _bulge = Math.tan((2 * Math.PI - includedAngleFromIToIPlus1) / 4);
                                }
                                points_ovate.get(j + 1).setZ(_bulge);
                            }
                        }
                        else
                        {
                            // The start is the tighter end, so sampling runs forward. L_in is
                            // measured from the larger end radius.
                            points_ovate.add(  XYOVATE.getStartPoint() );

                            listBaseModel.add(new ThreeJsViewModel.BaseModel(XYOVATE.getStartPoint().getY(), XYOVATE.getStartPoint().getX(), 0d));

                            double K_in = XYOVATE.getStartPoint().getK();
                            double tmp_delt_k = Math.abs(XYOVATE.getStartR() * m * Math.PI / 180);
                            // L_in = A_2in / |endR|, so at the end A_2in / L_in equals the end
                            // radius. Moving back toward the start, the radius shrinks to the
                            // start radius.
                            double L_in = Math.abs(A_2in / XYOVATE.getEndR());
                            double K_current = K_in + tmp_delt_k;
                            while (K_current < XYOVATE.getEndPoint().getK() )
                            {
                                PointElement tmp_ptr = roadEditor.continueKInMetre2XY(K_current, 0.0, Math.PI / 2);
                                points_ovate.add( tmp_ptr );

                                //最大最小值
                                vertsX.add(tmp_ptr.getX());
                                vertsY.add(tmp_ptr.getY());

                                listBaseModel.add(new ThreeJsViewModel.BaseModel(tmp_ptr.getY(), tmp_ptr.getX(), 0d));

                                // Radius at the current sample, from the remaining distance to the
                                // end plus L_in. Before the division, the sum is always greater
                                // than L_in, because the loop keeps K below the end.
                                double _R = A_2current / ( XYOVATE.getEndPoint().getK() - K_current + L_in);
                                tmp_delt_k = Math.abs(_R * m * Math.PI / 180);
                                K_current = K_current + tmp_delt_k;
                            }
                            points_ovate.add( XYOVATE.getEndPoint() );

                            listBaseModel.add(new ThreeJsViewModel.BaseModel(XYOVATE.getEndPoint().getY(), XYOVATE.getEndPoint().getX(), 0d));

                            // Forward list, so the bulge runs from j to j+1 and is stored on j.
                            // The sign follows the start radius, the tight end.
                            for (int j = 0; j < points_ovate.size() - 1; j++)
                            {
                                double _bulge = 0;
                                double includedAngleFromIToIPlus1 = Util.getIncludedAngle(points_ovate.get(j).getDirAngle(),  points_ovate.get(j + 1).getDirAngle(), true);
                                if (XYOVATE.getStartR() > 0)
                                {
                                    _bulge = Math.tan((-1 * includedAngleFromIToIPlus1) / 4);
                                }
                                else
                                {
                                    _bulge = Math.tan((2 * Math.PI - includedAngleFromIToIPlus1) / 4);
                                }
                                points_ovate.get(j).setZ(_bulge);
                            }
                        }

                        // A single Curve per ovate element. Its vertex order depends on which end
                        // was tighter: end-first for a tighter end, start-first for a tighter
                        // start.
                        jsCurvesList.add(new ThreeJsViewModel.Curve(listBaseModel));
                    }
                }
                
                //最大最小值
                vertsX.add(road.getHorList().get(road.getHorList().size()-1).getEndPoint().getX());
                vertsY.add(road.getHorList().get(road.getHorList().size()-1).getEndPoint().getY());


                // The XY path computes its bounds here. The shared step at the end of getData
                // repeats the same computation from the same lists, so the values match.
                if (vertsX != null && vertsX.size() > 0) {
                    xmax = Collections.max(vertsX);
                    xmin = Collections.min(vertsX);
                }
                if (vertsY != null && vertsY.size() > 0) {
                    ymax = Collections.max(vertsY);
                    ymin = Collections.min(vertsY);
                }
                // The ZD label and marker go on the last element's end point. This pairs with the
                // QD on the first element's start.
                jsTextsList.add(new ThreeJsViewModel.Text(road.getHorList().get(road.getHorList().size()-1).getEndPoint().getY(), road.getHorList().get(road.getHorList().size()-1).getEndPoint().getX(), 0d, "ZD"));
                jsPointsList.add(new ThreeJsViewModel.Point(road.getHorList().get(road.getHorList().size()-1).getEndPoint().getY(), road.getHorList().get(road.getHorList().size()-1).getEndPoint().getX()));
            }
        }
        else if(road.getJdHorList().size()>1)
        {
            // Each JD element from index 1 on is paired with its predecessor. Index 0 is reached
            // only as a predecessor, so a list with one entry adds nothing.
            for(int i=1;i<road.getJdHorList().size();++i)
            {
                JDElement lastPE=road.getJdHorList().get(i-1);
                JDElement currtPE=road.getJdHorList().get(i);
                // Tangent lines join the previous element's exit JD to the current element's entry
                // JD. An XJDCurveElement has two JDs: a tangent ends at its Jd1 and the next one
                // starts at its Jd2. Other kinds use their single X and Y.
                if(lastPE.isXJDCurveElement())
                {
                    XJDCurveElement xjdCurveElement=XJDCurveElement.dynamic_cast(lastPE);
                    // When both neighbours are XJD elements, the tangent runs from the previous
                    // Jd2 to the current Jd1. A second line joins the current element's own Jd2
                    // and Jd1, so every XJD draws its internal leg once, when it is the current
                    // element.
                    if(currtPE.isXJDCurveElement())
                    {
                        XJDCurveElement xjdCurveElement1=XJDCurveElement.dynamic_cast(currtPE);
                        jsNewJdLine(xjdCurveElement.getJd2().getY(),xjdCurveElement.getJd2().getX(),xjdCurveElement1.getJd1().getY(),xjdCurveElement1.getJd1().getX(),jsLinesList,vertsX,vertsY);
                        jsNewJdLine(xjdCurveElement1.getJd2().getY(),xjdCurveElement1.getJd2().getX(),xjdCurveElement1.getJd1().getY(),xjdCurveElement1.getJd1().getX(),jsLinesList,vertsX,vertsY);
                    }
                    else if(currtPE.isFiveCurveElement())
                    {
                        // After an XJD, a five-curve element and every other kind get the same
                        // tangent: from the previous Jd2 to the current element's own X/Y.
                        jsNewJdLine(xjdCurveElement.getJd2().getY(),xjdCurveElement.getJd2().getX(),currtPE.getY(),currtPE.getX(),jsLinesList,vertsX,vertsY);
                    }
                    else
                    {
                        jsNewJdLine(xjdCurveElement.getJd2().getY(),xjdCurveElement.getJd2().getX(),currtPE.getY(),currtPE.getX(),jsLinesList,vertsX,vertsY);
                    }
                }
                else
                {

                    if(currtPE.isXJDCurveElement())
                    {
                        XJDCurveElement xjdCurveElement1=XJDCurveElement.dynamic_cast(currtPE);
                        // After a non-XJD element, the tangent starts at the previous element's
                        // X/Y. As above, an XJD current element also gets its own Jd2–Jd1 leg.
                        jsNewJdLine(lastPE.getY(),lastPE.getX(),xjdCurveElement1.getJd1().getY(),xjdCurveElement1.getJd1().getX(),jsLinesList,vertsX,vertsY);
                        jsNewJdLine(xjdCurveElement1.getJd2().getY(),xjdCurveElement1.getJd2().getX(),xjdCurveElement1.getJd1().getY(),xjdCurveElement1.getJd1().getX(),jsLinesList,vertsX,vertsY);
                    }
                    else if(currtPE.isFiveCurveElement())
                    {
                        jsNewJdLine(lastPE.getY(),lastPE.getX(),currtPE.getY(),currtPE.getX(),jsLinesList,vertsX,vertsY);
                    }
                    else
                    {
                        jsNewJdLine(lastPE.getY(),lastPE.getX(),currtPE.getY(),currtPE.getX(),jsLinesList,vertsX,vertsY);
                    }
                }
                // This branch handles every element except the last, which takes the else branch
                // further down. Inside it, the current element is checked as a curve, a fold
                // point, a five-curve element or an XJD element, in that order.
                if(i<road.getJdHorList().size()-1)
                {
                    // last_pe is the same element as lastPE above, fetched again. It decides which
                    // junction labels are written before the current element's own ones.
                    JDElement last_pe = road.getJdHorList().get(i - 1);
                    if(road.getJdHorList().get(i).isCurveElement())
                    {
                        // JDCurveElement exposes five K values in order along the line: ZHK, HYK,
                        // YHK, HZK, and the JD itself. Equal neighbouring values mean the piece
                        // between them has zero length. The label and geometry code below switches
                        // on exactly those equalities.
                        JDCurveElement jdCurveElement=JDCurveElement.dynamic_cast(road.getJdHorList().get(i));

                        // After the begin point, QD is labelled. The current curve's entry is then
                        // labelled according to whether the begin point lies before its ZHK or on
                        // it.
                        if(last_pe.isBeginPoint())
                        {
                            JDBeginPoint jdBeginPoint=JDBeginPoint.dynamic_cast(last_pe);
                            // CUtil.isLess and CUtil.isEqual are used for every K comparison here
                            // in place of plain < and ==. If the begin point's K is greater than
                            // ZHK, neither branch runs and no junction label is added.
                            if (CUtil.isLess( jdBeginPoint.getK(), jdCurveElement.getZHK() ))
                            {
                                jsTextsList.add(new ThreeJsViewModel.Text(jdBeginPoint.getY(), jdBeginPoint.getX(), 0d, "QD"));
                                jsPointsList.add(new ThreeJsViewModel.Point(jdBeginPoint.getY(), jdBeginPoint.getX()));

                                // ZHK equal to HYK means the curve has no entry transition. A
                                // single "ZY" goes at ZH_Point, matching the geometry below, which
                                // draws an entry spiral only when they differ. Otherwise ZH_Point
                                // and HY_Point both get labels.
                                if (CUtil.isEqual(jdCurveElement.getZHK() , jdCurveElement.getHYK() ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdCurveElement.getZH_Point().getY(), jdCurveElement.getZH_Point().getX(), 0d, "ZY"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(jdCurveElement.getZH_Point().getY(), jdCurveElement.getZH_Point().getX()));
                                }
                                else
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdCurveElement.getZH_Point().getY(), jdCurveElement.getZH_Point().getX(), 0d, "ZH"));
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdCurveElement.getHY_Point().getY(), jdCurveElement.getHY_Point().getX(), 0d, "HY"));

                                    jsPointsList.add(new ThreeJsViewModel.Point(jdCurveElement.getZH_Point().getY(), jdCurveElement.getZH_Point().getX()));
                                    jsPointsList.add(new ThreeJsViewModel.Point(jdCurveElement.getHY_Point().getY(), jdCurveElement.getHY_Point().getX()));
                                }
                            }
                            else if (CUtil.isEqual(jdBeginPoint.getK() , jdCurveElement.getZHK() ))
                            {
                                // When the begin point sits exactly on ZH, only QD marks that
                                // spot. HY is added only if an entry transition exists.
                                jsTextsList.add(new ThreeJsViewModel.Text(jdBeginPoint.getY(), jdBeginPoint.getX(), 0d,  "QD" ));
                                jsPointsList.add(new ThreeJsViewModel.Point(jdBeginPoint.getY(), jdBeginPoint.getX()));

                                if (!CUtil.isEqual(jdCurveElement.getZHK() , jdCurveElement.getHYK() ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdCurveElement.getHY_Point().getY(), jdCurveElement.getHY_Point().getX(), 0d, "HY"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(jdCurveElement.getHY_Point().getY(), jdCurveElement.getHY_Point().getX()));
                                }
                            }
                        }
                        else if(last_pe.isCurveElement())
                        {
                            // After another curve, the previous curve's exit and the current
                            // curve's entry are labelled together. Which labels appear depends on
                            // whether a tangent lies between them (previous HZK < current ZHK) or
                            // they meet (equal).
                            JDCurveElement last_pe1 = JDCurveElement.dynamic_cast(last_pe);
                            // With a tangent between them, the previous curve gets "YZ" when it
                            // has no exit transition (YHK equal to HZK), or "YH" and "HZ"
                            // otherwise. If the previous HZK exceeds the current ZHK, neither
                            // branch runs and this junction gets no labels.
                            if (CUtil.isLess( last_pe1.getHZK(),jdCurveElement.getZHK()  ))
                            {
                                if (CUtil.isEqual(last_pe1.getYHK() , last_pe1.getHZK() ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX(), 0d, "YZ"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX()));

                                }
                                else
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX(), 0d, "YH"));
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX(), 0d, "HZ"));

                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX()));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX()));
                                }

                                if (CUtil.isEqual(jdCurveElement.getZHK(), jdCurveElement.getHYK()))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdCurveElement.getZH_Point().getY(), jdCurveElement.getZH_Point().getX(), 0d, "ZY"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(jdCurveElement.getZH_Point().getY(), jdCurveElement.getZH_Point().getX()));
                                }
                                else
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdCurveElement.getZH_Point().getY(), jdCurveElement.getZH_Point().getX(), 0d, "ZH"));
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdCurveElement.getHY_Point().getY(), jdCurveElement.getHY_Point().getX(), 0d, "HY"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(jdCurveElement.getZH_Point().getY(), jdCurveElement.getZH_Point().getX()));
                                    jsPointsList.add(new ThreeJsViewModel.Point(jdCurveElement.getHY_Point().getY(), jdCurveElement.getHY_Point().getX()));
                                }
                            }
                            else if (CUtil.isEqual(last_pe1.getHZK() , jdCurveElement.getZHK() ))
                            {
                                // Meeting curves share one point, so it gets "GQ" at the previous
                                // HZ_Point. Only the inner ends that really exist are added: YH if
                                // the previous curve has an exit transition, HY if the current one
                                // has an entry transition.
                                jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX(), 0d, "GQ"));
                                jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX()));

                                if (!(CUtil.isEqual(last_pe1.getYHK() , last_pe1.getHZK()) ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX(), 0d, "YH"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX()));
                                }

                                if (!(CUtil.isEqual(jdCurveElement.getZHK() , jdCurveElement.getHYK() )))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdCurveElement.getHY_Point().getY(), jdCurveElement.getHY_Point().getX(), 0d, "HY"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(jdCurveElement.getHY_Point().getY(), jdCurveElement.getHY_Point().getX()));
                                }
                            }
                        }
                        else if(last_pe.isFiveCurveElement())
                        {
                            // A five-curve predecessor is read through YHK2 / YH_Point2 as the
                            // start of its exit transition, and labelled "YH2" instead of "YH".
                            // Otherwise the pattern is the same as for a curve predecessor.
                            JDFiveCurveElement last_pe1=JDFiveCurveElement.dynamic_cast(last_pe);
                            if (CUtil.isLess( last_pe1.getHZK(), jdCurveElement.getZHK()  ))
                            {
                                if ((CUtil.isEqual(last_pe1.getYHK2() , last_pe1.getHZK())))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point2().getY(), last_pe1.getYH_Point2().getX(), 0d, "YZ"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point2().getY(), last_pe1.getYH_Point2().getX()));

                                }
                                else
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point2().getY(), last_pe1.getYH_Point2().getX(), 0d, "YH2"));
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX(), 0d, "HZ"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point2().getY(), last_pe1.getYH_Point2().getX()));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX()));
                                }

                                if ((CUtil.isEqual(jdCurveElement.getZHK() , jdCurveElement.getHYK())))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdCurveElement.getZH_Point().getY(), jdCurveElement.getZH_Point().getX(), 0d, "ZY"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(jdCurveElement.getZH_Point().getY(), jdCurveElement.getZH_Point().getX()));
                                }
                                else
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdCurveElement.getZH_Point().getY(), jdCurveElement.getZH_Point().getX(), 0d, "ZH"));
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdCurveElement.getHY_Point().getY(), jdCurveElement.getHY_Point().getX(), 0d, "HY"));

                                    jsPointsList.add(new ThreeJsViewModel.Point(jdCurveElement.getZH_Point().getY(), jdCurveElement.getZH_Point().getX()));
                                    jsPointsList.add(new ThreeJsViewModel.Point(jdCurveElement.getHY_Point().getY(), jdCurveElement.getHY_Point().getX()));
                                }
                            }
                            else if (CUtil.isEqual( last_pe1.getHZK() , jdCurveElement.getZHK()))
                            {
                                jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX(), 0d, "GQ"));
                                jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX()));

                                if (!CUtil.isEqual( last_pe1.getYHK2() , last_pe1.getHZK()))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point2().getY(), last_pe1.getYH_Point2().getX(), 0d, "YH2"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point2().getY(), last_pe1.getYH_Point2().getX()));
                                }

                                if (!CUtil.isEqual(jdCurveElement.getZHK(), jdCurveElement.getHYK()))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdCurveElement.getHY_Point().getY(), jdCurveElement.getHY_Point().getX(), 0d, "HY"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(jdCurveElement.getHY_Point().getY(), jdCurveElement.getHY_Point().getX()));
                                }
                            }
                        }
                        else if(last_pe.isXJDCurveElement())
                        {
                            // An XJD predecessor has the same K and point accessors as a plain
                            // curve, so its labels follow the curve predecessor case exactly.
                            XJDCurveElement last_pe1=XJDCurveElement.dynamic_cast(last_pe);

                            if (CUtil.isLess(last_pe1.getHZK(), jdCurveElement.getZHK()  ))
                            {
                                if (CUtil.isEqual(last_pe1.getYHK() ,  last_pe1.getHZK() ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX(), 0d, "YZ"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX()));
                                }
                                else
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX(), 0d, "YH"));
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX(), 0d, "HZ"));

                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX()));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX()));
                                }

                                if (CUtil.isEqual( jdCurveElement.getZHK() , jdCurveElement.getHYK()))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdCurveElement.getZH_Point().getY(), jdCurveElement.getZH_Point().getX(), 0d, "ZY"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(jdCurveElement.getZH_Point().getY(), jdCurveElement.getZH_Point().getX()));
                                }
                                else
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdCurveElement.getZH_Point().getY(), jdCurveElement.getZH_Point().getX(), 0d, "ZH"));
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdCurveElement.getHY_Point().getY(), jdCurveElement.getHY_Point().getX(), 0d, "HY"));

                                    jsPointsList.add(new ThreeJsViewModel.Point(jdCurveElement.getZH_Point().getY(), jdCurveElement.getZH_Point().getX()));
                                    jsPointsList.add(new ThreeJsViewModel.Point(jdCurveElement.getHY_Point().getY(), jdCurveElement.getHY_Point().getX()));
                                }
                            }
                            else if (CUtil.isEqual( last_pe1.getHZK(),  jdCurveElement.getZHK()))
                            {
                                jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX(), 0d, "GQ"));
                                jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX()));

                                if (!CUtil.isEqual( last_pe1.getYHK(), last_pe1.getHZK()))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX(), 0d, "YH"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX()));
                                }

                                if (!CUtil.isEqual(jdCurveElement.getZHK(), jdCurveElement.getHYK()))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdCurveElement.getHY_Point().getY(), jdCurveElement.getHY_Point().getX(), 0d, "HY"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(jdCurveElement.getHY_Point().getY(), jdCurveElement.getHY_Point().getX()));
                                }
                            }
                        }
                        else if (last_pe.isFoldPoint())
                        {
                            // A fold point predecessor is labelled "ZX" at its own X/Y, whether it
                            // lies before the current ZHK or on it. Only the current curve's entry
                            // labels vary between the two cases.
                            JDFoldPoint last_pe1=JDFoldPoint.dynamic_cast(last_pe);
                            if (CUtil.isLess( last_pe1.getK(), jdCurveElement.getZHK()  ))
                            {
                                jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getY(), last_pe1.getX(), 0d, "ZX"));
                                jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getY(), last_pe1.getX()));

                                if (CUtil.isEqual(jdCurveElement.getZHK() , jdCurveElement.getHYK()))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdCurveElement.getZH_Point().getY(), jdCurveElement.getZH_Point().getX(), 0d, "ZY"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(jdCurveElement.getZH_Point().getY(), jdCurveElement.getZH_Point().getX()));
                                }
                                else
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdCurveElement.getZH_Point().getY(), jdCurveElement.getZH_Point().getX(), 0d, "ZH"));
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdCurveElement.getHY_Point().getY(), jdCurveElement.getHY_Point().getX(), 0d, "HY"));

                                    jsPointsList.add(new ThreeJsViewModel.Point(jdCurveElement.getZH_Point().getY(), jdCurveElement.getZH_Point().getX()));
                                    jsPointsList.add(new ThreeJsViewModel.Point(jdCurveElement.getHY_Point().getY(), jdCurveElement.getHY_Point().getX()));
                                }
                            }
                            else if(CUtil.isEqual(last_pe1.getK(),jdCurveElement.getZHK()))
                            {
                                jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getY(), last_pe1.getX(), 0d, "ZX"));
                                jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getY(), last_pe1.getX()));

                                if (!CUtil.isEqual( jdCurveElement.getZHK(), jdCurveElement.getHYK()))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdCurveElement.getHY_Point().getY(), jdCurveElement.getHY_Point().getX(), 0d, "HY"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(jdCurveElement.getHY_Point().getY(), jdCurveElement.getHY_Point().getX()));
                                }
                            }
                        }

                        // The curve's own JD marker and its name label are added after the
                        // junction labels. This happens whatever the predecessor kind was.
                        jsPointsList.add(new ThreeJsViewModel.Point(jdCurveElement.getY(), jdCurveElement.getX()));
                        jsTextsList.add(new ThreeJsViewModel.Text(jdCurveElement.getY(), jdCurveElement.getX(), 0d, jdCurveElement.getName()));
                        // The entry transition is drawn only when ZHK and HYK differ. R1 then
                        // picks its shape: zero means a full transition from infinite radius,
                        // anything else an ovate piece starting at radius R1.
                        if (!CUtil.isEqual( jdCurveElement.getZHK() , jdCurveElement.getHYK() ))
                        {
                            if ( CUtil.isEqual(jdCurveElement.getR1() , 0))
                            {
                                ArrayList<PointElement> points_in = new ArrayList<PointElement>();
                                List<ThreeJsViewModel.BaseModel> listBaseModel = new ArrayList<>();

                                points_in.add(jdCurveElement.getHY_Point());

                                //最大最小值
                                vertsX.add(jdCurveElement.getHY_Point().getX());
                                vertsY.add(jdCurveElement.getHY_Point().getY());

                                // These BaseModels are built with two arguments (Y, X), while the
                                // XY path passes an explicit third value of 0.
                                listBaseModel.add(new ThreeJsViewModel.BaseModel(jdCurveElement.getHY_Point().getY(),jdCurveElement.getHY_Point().getX()));

                                int m = 1;
                                // A_2in = |R × (HYK − ZHK)|, so the radius at K is A_2in / (K −
                                // ZHK). It equals R at HY and grows without bound toward ZH.
                                double A_2in = Math.abs( jdCurveElement.getR() * ( jdCurveElement.getHYK() - jdCurveElement.getZHK() ));
                                double A_2current = A_2in;
                                double K_in = jdCurveElement.getHYK();
                                // Sampling starts at HY, the tight end, with a first step of
                                // |R|·π/180. For R = 400 that is ≈ 6.981.
                                double tmp_delt_k  = Math.abs(( jdCurveElement.getR() * m * Math.PI / 180 ));
                                double K_current = K_in - tmp_delt_k;
                                // Worked case: R = 400, ZHK = 1120, HYK = 1200, A_2in = 32000.
                                // Samples fall at ≈ 1193.019, 1185.370 and 1176.826, with steps
                                // 6.981, 7.649 and 8.544. The loop stops once K is no longer
                                // greater than 1120.
                                while ( K_current > jdCurveElement.getZHK() )
                                {
                                    PointElement tmp_ptr = roadEditor.continueKInMetre2XY( K_current, 0.0, Math.PI / 2 );
                                    points_in.add( tmp_ptr );
                                    //最大最小值
                                    vertsX.add(tmp_ptr.getX());
                                    vertsY.add(tmp_ptr.getY());

                                    listBaseModel.add( new ThreeJsViewModel.BaseModel( tmp_ptr.getY(), tmp_ptr.getX()) );

                                    // Radius at the current sample: 32000 / (1193.019 − 1120) ≈
                                    // 438.2 gives the second step. The divisor stays positive
                                    // because the loop guard keeps K above ZHK.
                                    double _R = A_2current / ( K_current -  jdCurveElement.getZHK() );
                                    tmp_delt_k = Math.abs(_R * m * Math.PI / 180);
                                    K_current = K_current - tmp_delt_k;
                                }
                                // ZH_Point closes the list, so vertices run from HY back to ZH.
                                // Both end points join the extent lists here, unlike the XY path's
                                // transitions.
                                points_in.add(jdCurveElement.getZH_Point());

                                //最大最小值
                                vertsX.add(jdCurveElement.getZH_Point().getX());
                                vertsY.add(jdCurveElement.getZH_Point().getY());

                                listBaseModel.add( new ThreeJsViewModel.BaseModel( jdCurveElement.getZH_Point().getY(),jdCurveElement.getZH_Point().getX()) );

                                // Backward list, so the angle runs from j+1 to j and the bulge
                                // sits on j+1. Unlike the XY path, the sign comes from getJ()
                                // rather than a radius.
                                for (int j = points_in.size() - 2; j >= 0; j--)
                                {
                                    double _bulge = 0;
                                    double includedAngleFromIToIPlus1= Util.getIncludedAngle(points_in.get(j + 1).getDirAngle(),points_in.get(j).getDirAngle() , true);
                                    if ( jdCurveElement.getJ()  > 0)
                                    {
                                        _bulge = Math.tan(( -1 * includedAngleFromIToIPlus1 ) / 4);
                                    }
                                    else
                                    {
                                        _bulge = Math.tan(( 2 * Math.PI - includedAngleFromIToIPlus1 ) / 4);
                                    }
                                    points_in.get(j + 1).setZ(_bulge);
                                }

                                jsCurvesList.add(new ThreeJsViewModel.Curve(listBaseModel));
                            }
                            else
                            {
                                ArrayList<PointElement> points_ovate = new ArrayList<PointElement>();
                                List<ThreeJsViewModel.BaseModel> listBaseModel = new ArrayList<>();

                                int m=1;
                                // Ovate entry constant |R1·R·L / (R1 − R)| over the length HYK −
                                // ZHK. For R1 = 1200, R = 600 and L = 50 it is 36,000,000 / 600 =
                                // 60000.
                                double A_2in= Math.abs(jdCurveElement.getR1() * jdCurveElement.getR() * ( jdCurveElement.getHYK() - jdCurveElement.getZHK() ) / ( jdCurveElement.getR1() - jdCurveElement.getR() ));
                                double A_2current=A_2in;

                                points_ovate.add( jdCurveElement.getHY_Point() );

                                //最大最小值
                                vertsX.add(jdCurveElement.getHY_Point().getX());
                                vertsY.add(jdCurveElement.getHY_Point().getY());

                                listBaseModel.add( new ThreeJsViewModel.BaseModel( jdCurveElement.getHY_Point().getY(),jdCurveElement.getHY_Point().getX()) );

                                double K_in = jdCurveElement.getHYK() ;
                                // L_in = A_2in / |R1| places the zero-curvature point L_in before
                                // ZH. In the example that is 60000 / 1200 = 50, so at ZH the
                                // radius is 1200.
                                double L_in = Math.abs( A_2in / jdCurveElement.getR1() ) ;
                                // The first step uses R, the radius at HY where sampling starts.
                                // In the example that is 600·π/180 ≈ 10.472.
                                double tmp_delt_k  = Math.abs(( jdCurveElement.getR() * m * Math.PI / 180 ));
                                double K_current = K_in - tmp_delt_k;
                                while ( K_current > jdCurveElement.getZHK() )
                                {
                                    PointElement tmp_ptr = roadEditor.continueKInMetre2XY( K_current, 0.0, Math.PI / 2 );
                                    points_ovate.add( tmp_ptr );

                                    //最大最小值
                                    vertsX.add(tmp_ptr.getX());
                                    vertsY.add(tmp_ptr.getY());

                                    listBaseModel.add( new ThreeJsViewModel.BaseModel( tmp_ptr.getY(), tmp_ptr.getX()) );

                                    // The radius is taken from the distance to ZH plus L_in. At HY
                                    // this is 60000 / (50 + 50) = 600, so the formula meets R
                                    // there and R1 at ZH.
                                    double _R = A_2current / ( K_current - jdCurveElement.getZHK()  + L_in );
                                    tmp_delt_k = Math.abs(_R * m * Math.PI / 180);
                                    K_current = K_current - tmp_delt_k;
                                }
                                points_ovate.add( jdCurveElement.getZH_Point());

                                //最大最小值
                                vertsX.add(jdCurveElement.getZH_Point().getX());
                                vertsY.add(jdCurveElement.getZH_Point().getY());

                                listBaseModel.add( new ThreeJsViewModel.BaseModel( jdCurveElement.getZH_Point().getY(),jdCurveElement.getZH_Point().getX()) );

                                for (int j = points_ovate.size() - 2; j >= 0; j--)
                                {
                                    double _bulge = 0;
                                    double includedAngleFromIToIPlus1= Util.getIncludedAngle(points_ovate.get(j + 1).getDirAngle(), points_ovate.get(j).getDirAngle(), true);
                                    if ( jdCurveElement.getJ()  > 0)
                                    {
                                        _bulge = Math.tan(( -1 * includedAngleFromIToIPlus1 ) / 4);
                                    }
                                    else
                                    {
                                        _bulge = Math.tan(( 2 * Math.PI - includedAngleFromIToIPlus1 ) / 4);
                                    }
                                    points_ovate.get(j + 1).setZ(_bulge);
                                }
                                // The entry piece is one Curve from HY back to ZH, whether it was
                                // a full transition or an ovate piece.
                                jsCurvesList.add(new ThreeJsViewModel.Curve(listBaseModel));
                            }
                        }
                        // A circular arc is drawn only when HYK is strictly before YHK. If the two
                        // transitions meet, there is no arc between them.
                        if ( CUtil.isLess( jdCurveElement.getHYK() , jdCurveElement.getYHK()  ))
                        {
                            double bulge = 0;
                            // The bulge for the circular part uses the tangent directions at HY
                            // and YH and is stored on HY_Point, where the arc begins.
                            double includedAngleStartEnd = Util.getIncludedAngle(jdCurveElement.getHY_Point().getDirAngle(), jdCurveElement.getYH_Point().getDirAngle(), true);
                            if ( jdCurveElement.getJ() > 0) {
                                bulge = Math.tan((-1 * includedAngleStartEnd) / 4);
                            } else {
                                bulge = Math.tan((2 * Math.PI - includedAngleStartEnd) / 4);
                            }
                            jdCurveElement.getHY_Point().setZ(bulge);

                            double ang1 = 0;
                            double ang2 = 0;
                            double ang3 = 0;
                            // The same centre-and-angle construction as the XY circle, keyed on
                            // getJ() instead of the radius sign. A positive J puts the centre at
                            // direction + π/2 and takes ang2 from YH; otherwise the centre is at −
                            // π/2 and ang2 comes from HY.
                            if(jdCurveElement.getJ() > 0){
                                ang1 = jdCurveElement.getHY_Point().getDirAngle() + Math.PI / 2;
                                ang2 = Math.PI / 2 - jdCurveElement.getYH_Point().getDirAngle() + Math.PI / 2;
                                ang3 = Math.PI / 2 - jdCurveElement.getHY_Point().getDirAngle() + Math.PI / 2;
                            }else{
                                ang1 = jdCurveElement.getHY_Point().getDirAngle() - Math.PI / 2;
                                ang2 = Math.PI / 2 - jdCurveElement.getHY_Point().getDirAngle() - Math.PI / 2;
                                ang3 = Math.PI / 2 - jdCurveElement.getYH_Point().getDirAngle() - Math.PI / 2;
                            }
                            // Centre = HY_Point offset by |R| along ang1. X uses the cosine and Y
                            // the sine, and the result is passed to the Arc as (Y, X).
                            Coordinate xy_mid = new Coordinate(jdCurveElement.getHY_Point().getX()+Math.cos(ang1)*Math.abs(jdCurveElement.getR()),jdCurveElement.getHY_Point().getY()+Math.sin(ang1)*Math.abs(jdCurveElement.getR()));
                            while(ang2 < 0) {
                                ang2 += 2 * Math.PI;
                            }
                            while(ang2 >= 2 * Math.PI) {
                                ang2 = ang2 - 2 * Math.PI;
                            }
                            while(ang3 < 0) {
                                ang3 += 2 * Math.PI;
                            }
                            while(ang3 >= 2 * Math.PI) {
                                ang3 = ang3 - 2 * Math.PI;
                            }
                            // The arc's two ends get no extent entries of their own here. The
                            // extent covers them only through the transitions' HY/YH points and
                            // the tangent lines.
                            jsArcsList.add(new ThreeJsViewModel.Arc(xy_mid.getY(), xy_mid.getX(), 0d, ang2, ang3, Math.abs(jdCurveElement.getR()),false));

                        }
                        // The exit transition is drawn only when YHK and HZK differ. R2 picks its
                        // shape the same way R1 does for the entry.
                        if (!CUtil.isEqual(jdCurveElement.getYHK() , jdCurveElement.getHZK()   ))
                        {
                            if ( CUtil.isEqual(jdCurveElement.getR2() , 0))
                            {
                                ArrayList<PointElement> points_out = new ArrayList<PointElement>();
                                List<ThreeJsViewModel.BaseModel> listBaseModel = new ArrayList<>();

                                int m = 1;
                                // A_2in = |R × (HZK − YHK)|, and the radius at K is A_2in / (HZK −
                                // K). It equals R at YH and grows toward HZ.
                                double A_2in = Math.abs( jdCurveElement.getR() * ( jdCurveElement.getHZK() - jdCurveElement.getYHK() ) );
                                double A_2current = A_2in;
                                double K_in = jdCurveElement.getYHK() ;
                                double tmp_delt_k  = Math.abs(( jdCurveElement.getR() * m * Math.PI / 180 ));
                                // Sampling runs forward from YH, the tight end. The first sample
                                // lies one step of |R|·π/180 past YHK.
                                double K_current = K_in + tmp_delt_k;

                                points_out.add( jdCurveElement.getYH_Point() );

                                //最大最小值
                                vertsX.add(jdCurveElement.getYH_Point().getX());
                                vertsY.add(jdCurveElement.getYH_Point().getY());

                                listBaseModel.add( new ThreeJsViewModel.BaseModel( jdCurveElement.getYH_Point().getY(),jdCurveElement.getYH_Point().getX()) );

                                // Worked case: R = 300, YHK = 2000, HZK = 2060, A_2in = 18000.
                                // Samples fall at ≈ 2005.236 and 2010.973, with steps growing as
                                // the radius grows. The loop ends before reaching 2060.
                                while ( K_current < jdCurveElement.getHZK() )
                                {
                                    PointElement tmp_ptr = roadEditor.continueKInMetre2XY( K_current, 0.0, Math.PI / 2 );
                                    points_out.add( tmp_ptr );

                                    //最大最小值
                                    vertsX.add(tmp_ptr.getX());
                                    vertsY.add(tmp_ptr.getY());

                                    listBaseModel.add( new ThreeJsViewModel.BaseModel( tmp_ptr.getY(), tmp_ptr.getX()) );

                                    // Radius from the remaining distance to HZ. At 2005.236 it is
                                    // 18000 / 54.764 ≈ 328.7. The divisor is positive because the
                                    // guard keeps K below HZK.
                                    double _R = A_2current / ( jdCurveElement.getHZK() - K_current );
                                    tmp_delt_k = Math.abs(_R * m * Math.PI / 180);
                                    K_current = K_current + tmp_delt_k;
                                }
                                points_out.add( jdCurveElement.getHZ_Point());

                                //最大最小值
                                vertsX.add(jdCurveElement.getHZ_Point().getX());
                                vertsY.add(jdCurveElement.getHZ_Point().getY());

                                listBaseModel.add(new ThreeJsViewModel.BaseModel(jdCurveElement.getHZ_Point().getY(),jdCurveElement.getHZ_Point().getX()));

                                // Forward list, so the bulge runs from j to j+1 and is stored on
                                // j. HZ_Point, the last entry, gets none.
                                for (int j = 0; j < points_out.size() - 1; j++)
                                {
                                    double _bulge = 0;
                                    double includedAngleFromIToIPlus1= Util.getIncludedAngle(points_out.get(j).getDirAngle(),points_out.get(j + 1).getDirAngle() ,true);
                                    if (jdCurveElement.getJ()> 0)
                                    {
                                        _bulge = Math.tan(( -1 * includedAngleFromIToIPlus1 ) / 4);
                                    }
                                    else
                                    {
                                        _bulge = Math.tan(( 2 * Math.PI - includedAngleFromIToIPlus1 ) / 4);
                                    }
                                    points_out.get(j).setZ(_bulge);
                                }
                                jsCurvesList.add(new ThreeJsViewModel.Curve(listBaseModel)   );
                            }
                            else
                            {
                                ArrayList<PointElement> points_ovate = new ArrayList<PointElement>();
                                List<ThreeJsViewModel.BaseModel> listBaseModel = new ArrayList<>();

                                int m=1;
                                // Ovate exit constant |R·R2·L / (R − R2)| over the length HZK −
                                // YHK. For R = 600, R2 = 1200 and L = 50 it is 36,000,000 / 600 =
                                // 60000.
                                double A_2in= Math.abs(jdCurveElement.getR() * jdCurveElement.getR2() * ( jdCurveElement.getHZK() - jdCurveElement.getYHK() ) / ( jdCurveElement.getR() - jdCurveElement.getR2() ));
                                double A_2current=A_2in;

                                points_ovate.add( jdCurveElement.getYH_Point() );

                                //最大最小值
                                vertsX.add(jdCurveElement.getYH_Point().getX());
                                vertsY.add(jdCurveElement.getYH_Point().getY());

                                listBaseModel.add( new ThreeJsViewModel.BaseModel( jdCurveElement.getYH_Point().getY(),jdCurveElement.getYH_Point().getX()) );

                                double K_in = jdCurveElement.getYHK() ;
                                // L_in = A_2in / |R2| places the zero-curvature point L_in past
                                // HZ. In the example that is 50, so the radius at HZ is 1200.
                                double L_in = Math.abs( A_2in / jdCurveElement.getR2() );
                                double tmp_delt_k  = Math.abs(( jdCurveElement.getR() * m * Math.PI / 180 ));
                                double K_current = K_in + tmp_delt_k;
                                while ( K_current < jdCurveElement.getHZK() )
                                {
                                    PointElement tmp_ptr = roadEditor.continueKInMetre2XY( K_current, 0.0, Math.PI / 2 );
                                    points_ovate.add( tmp_ptr );

                                    //最大最小值
                                    vertsX.add(tmp_ptr.getX());
                                    vertsY.add(tmp_ptr.getY());

                                    listBaseModel.add(new ThreeJsViewModel.BaseModel( tmp_ptr.getY(), tmp_ptr.getX()) );

                                    // The radius uses the distance to HZ plus L_in. At YH this is
                                    // 60000 / (50 + 50) = 600, equal to R, so both ends match.
                                    double _R = A_2current / ( jdCurveElement.getHZK() - K_current + L_in );
                                    tmp_delt_k = Math.abs(_R * m * Math.PI / 180);
                                    K_current = K_current + tmp_delt_k;
                                }
                                points_ovate.add( jdCurveElement.getHZ_Point() );
                                //最大最小值
                                vertsX.add(jdCurveElement.getHZ_Point().getX());
                                vertsY.add(jdCurveElement.getHZ_Point().getY());

                                listBaseModel.add(new ThreeJsViewModel.BaseModel( jdCurveElement.getHZ_Point().getY(),jdCurveElement.getHZ_Point().getX()) );

                                for (int j = 0; j < points_ovate.size() - 1; j++)
                                {
                                    double _bulge = 0;
                                    double includedAngleFromIToIPlus1= Util.getIncludedAngle(points_ovate.get(j).getDirAngle(),points_ovate.get(j + 1).getDirAngle() ,true);
                                    if ( jdCurveElement.getJ() > 0)
                                    {
                                        _bulge = Math.tan(( -1 * includedAngleFromIToIPlus1 ) / 4);
                                    }
                                    else
                                    {
                                        _bulge = Math.tan(( 2 * Math.PI - includedAngleFromIToIPlus1 ) / 4);
                                    }
                                    points_ovate.get(j).setZ(_bulge);
                                }
                                jsCurvesList.add(new ThreeJsViewModel.Curve(listBaseModel)  );
                            }
                        }
                    }
                    else if(road.getJdHorList().get(i).isFoldPoint())
                    {
                        // A fold point labels itself with its name and a marker. The code then
                        // labels the predecessor's exit; a fold point has no entry geometry or
                        // entry labels of its own.
                        JDFoldPoint jdFoldPoint=JDFoldPoint.dynamic_cast(road.getJdHorList().get(i));
                        jsTextsList.add(new ThreeJsViewModel.Text(jdFoldPoint.getY(),jdFoldPoint.getX(),0d,jdFoldPoint.getName()));
                        jsPointsList.add(new ThreeJsViewModel.Point(jdFoldPoint.getY(), jdFoldPoint.getX()));
                        if(last_pe.isBeginPoint())
                        {
                            JDBeginPoint jdBeginPoint=JDBeginPoint.dynamic_cast(last_pe);
                            if ( CUtil.isLess(jdBeginPoint.getK(), jdFoldPoint.getK() ))
                            {

                            }
                            // QD is added whenever the predecessor is the begin point, whatever
                            // the two K values are.
                            jsTextsList.add(new ThreeJsViewModel.Text(jdBeginPoint.getY(), jdBeginPoint.getX(), 0d, "QD"));
                            jsPointsList.add(new ThreeJsViewModel.Point(jdBeginPoint.getY(), jdBeginPoint.getX()));
                        }
                        else if(last_pe.isCurveElement())
                        {
                            JDCurveElement last_pe1=JDCurveElement.dynamic_cast(last_pe);
                            // The predecessor curve's exit is labelled "YZ", or "YH" and "HZ",
                            // when a tangent separates it from the fold. It gets "GQ" plus an
                            // optional "YH" when its HZ is exactly at the fold.
                            if (CUtil.isLess( last_pe1.getHZK() ,jdFoldPoint.getK() ))
                            {
                                if (CUtil.isEqual(last_pe1.getYHK() ,  last_pe1.getHZK() ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX(), 0d, "YZ"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX()));
                                }
                                else
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX(), 0d, "YH"));
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX(), 0d, "HZ"));

                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX()));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX()));
                                }

                            }
                            else if (CUtil.isEqual(last_pe1.getHZK() , jdFoldPoint.getK() ))
                            {
                                jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX(), 0d, "GQ"));
                                jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX()));

                                if (!CUtil.isEqual(last_pe1.getYHK() , last_pe1.getHZK() ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX(), 0d, "YH"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX()));
                                }

                            }
                        }
                        else if(last_pe.isFiveCurveElement())
                        {
                            // A five-curve predecessor uses YHK2 / YH_Point2 and the "YH2" label
                            // for the start of its exit, as in the curve case above.
                            JDFiveCurveElement last_pe1=JDFiveCurveElement.dynamic_cast(last_pe);

                            if ( CUtil.isLess(last_pe1.getHZK() , jdFoldPoint.getK()  ))
                            {
                                if ((CUtil.isEqual(last_pe1.getYHK2() , last_pe1.getHZK())))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point2().getY(), last_pe1.getYH_Point2().getX(), 0d, "YZ"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point2().getY(), last_pe1.getYH_Point2().getX()));

                                }
                                else
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point2().getY(), last_pe1.getYH_Point2().getX(), 0d, "YH2"));
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX(), 0d, "HZ"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point2().getY(), last_pe1.getYH_Point2().getX()));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX()));
                                }
                            }
                            else if (CUtil.isEqual(last_pe1.getHZK() , jdFoldPoint.getK() ))
                            {
                                jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX(), 0d, "GQ"));
                                jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX()));
                                if (!CUtil.isEqual(last_pe1.getYHK2() , last_pe1.getHZK()))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point2().getY(), last_pe1.getYH_Point2().getX(), 0d, "YH2"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point2().getY(), last_pe1.getYH_Point2().getX()));
                                }
                            }
                        }
                        else if(last_pe.isXJDCurveElement())
                        {
                            // An XJD predecessor is labelled with the same accessors and label
                            // strings as a plain curve predecessor.
                            XJDCurveElement last_pe1=XJDCurveElement.dynamic_cast(last_pe);

                            if (CUtil.isLess( last_pe1.getHZK(), jdFoldPoint.getK() ))
                            {
                                if (CUtil.isEqual( last_pe1.getYHK() ,  last_pe1.getHZK() ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX(), 0d, "YZ"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX()));
                                }
                                else
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX(), 0d, "YH"));
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX(), 0d, "HZ"));

                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX()));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX()));
                                }

                            }
                            else if (CUtil.isEqual(last_pe1.getHZK() , jdFoldPoint.getK() ))
                            {
                                jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX(), 0d, "GQ"));
                                jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX()));
                                if (!CUtil.isEqual(last_pe1.getYHK(), last_pe1.getHZK()))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX(), 0d,"YH"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX()));
                                }

                            }
                        }
                        else if (last_pe.isFoldPoint())
                        {
                            // When the predecessor is another fold point, nothing is added beyond
                            // the current fold's own name and marker.
                            JDFoldPoint last_pe1=JDFoldPoint.dynamic_cast(last_pe);
                            if ( CUtil.isLess(last_pe1.getK(), jdFoldPoint.getK()  ))
                            {

                            }
                        }
                    }
                    else if(road.getJdHorList().get(i).isFiveCurveElement())
                    {
                        // A JDFiveCurveElement runs ZH → HY1 → YH1 → HY2 → YH2 → HZ. The parts are
                        // an entry transition (Rs), an arc (R1), a middle ovate piece (R1 to R2),
                        // an arc (R2) and an exit transition (Re). The entry uses HYK1 and "HY1"
                        // where plain curves use HYK and "HY".
                        JDFiveCurveElement jdFiveCurveElement=JDFiveCurveElement.dynamic_cast(road.getJdHorList().get(i));
                        if(last_pe.isBeginPoint())
                        {
                            JDBeginPoint jdBeginPoint=JDBeginPoint.dynamic_cast(last_pe);
                            if (CUtil.isLess( jdBeginPoint.getK() ,jdFiveCurveElement.getZHK()   ))
                            {
                                jsTextsList.add(new ThreeJsViewModel.Text(jdBeginPoint.getY(), jdBeginPoint.getX(), 0d, "QD"));
                                jsPointsList.add(new ThreeJsViewModel.Point(jdBeginPoint.getY(), jdBeginPoint.getX()));

                                // ZHK equal to HYK1 means no entry transition, so ZH_Point gets
                                // "ZY". Otherwise ZH_Point gets "ZH" and HY_Point1 gets "HY1".
                                if (CUtil.isEqual(jdFiveCurveElement.getZHK() , jdFiveCurveElement.getHYK1() ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdFiveCurveElement.getZH_Point().getY(), jdFiveCurveElement.getZH_Point().getX(), 0d, "ZY"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(jdFiveCurveElement.getZH_Point().getY(), jdFiveCurveElement.getZH_Point().getX()));
                                }
                                else
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdFiveCurveElement.getZH_Point().getY(), jdFiveCurveElement.getZH_Point().getX(), 0d, "ZH"));
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdFiveCurveElement.getHY_Point1().getY(), jdFiveCurveElement.getHY_Point1().getX(), 0d, "HY1"));

                                    jsPointsList.add(new ThreeJsViewModel.Point(jdFiveCurveElement.getZH_Point().getY(), jdFiveCurveElement.getZH_Point().getX()));
                                    jsPointsList.add(new ThreeJsViewModel.Point(jdFiveCurveElement.getHY_Point1().getY(), jdFiveCurveElement.getHY_Point1().getX()));
                                }
                            }
                            else if (CUtil.isEqual(jdBeginPoint.getK(), jdFiveCurveElement.getZHK()   ))
                            {
                                jsTextsList.add(new ThreeJsViewModel.Text(jdBeginPoint.getY(), jdBeginPoint.getX(), 0d,  "QD" ));
                                jsPointsList.add(new ThreeJsViewModel.Point(jdBeginPoint.getY(), jdBeginPoint.getX()));

                                if (!CUtil.isEqual(jdFiveCurveElement.getZHK() , jdFiveCurveElement.getHYK1() ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdFiveCurveElement.getHY_Point1().getY(), jdFiveCurveElement.getHY_Point1().getX(), 0d, "HY1"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(jdFiveCurveElement.getHY_Point1().getY(), jdFiveCurveElement.getHY_Point1().getX()));
                                }
                            }
                        }
                        else if(last_pe.isCurveElement())
                        {
                            // The predecessor's exit labels follow the curve pattern. The current
                            // entry labels use HYK1 and HY_Point1 in place of HYK and HY_Point.
                            JDCurveElement last_pe1=JDCurveElement.dynamic_cast(last_pe);

                            if (CUtil.isLess( last_pe1.getHZK() , jdFiveCurveElement.getZHK() ))
                            {
                                if (CUtil.isEqual(last_pe1.getYHK() ,  last_pe1.getHZK() ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX(), 0d, "YZ"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX()));

                                }
                                else
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX(), 0d, "YH"));
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX(), 0d, "HZ"));

                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX()));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX()));
                                }

                                if (CUtil.isEqual(jdFiveCurveElement.getZHK() , jdFiveCurveElement.getHYK1()  ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdFiveCurveElement.getZH_Point().getY(), jdFiveCurveElement.getZH_Point().getX(), 0d, "ZY"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(jdFiveCurveElement.getZH_Point().getY(), jdFiveCurveElement.getZH_Point().getX()));
                                }
                                else
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdFiveCurveElement.getZH_Point().getY(), jdFiveCurveElement.getZH_Point().getX(), 0d, "ZH"));
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdFiveCurveElement.getHY_Point1().getY(), jdFiveCurveElement.getHY_Point1().getX(), 0d, "HY1"));

                                    jsPointsList.add(new ThreeJsViewModel.Point(jdFiveCurveElement.getZH_Point().getY(), jdFiveCurveElement.getZH_Point().getX()));
                                    jsPointsList.add(new ThreeJsViewModel.Point(jdFiveCurveElement.getHY_Point1().getY(), jdFiveCurveElement.getHY_Point1().getX()));
                                }
                            }
                            else if (CUtil.isEqual( last_pe1.getHZK() , jdFiveCurveElement.getZHK()    ))
                            {

                                jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX(), 0d, "GQ"));
                                jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX()));

                                if (!CUtil.isEqual( last_pe1.getYHK() , last_pe1.getHZK()   ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX(), 0d,  "YH"  ));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX()));
                                }

                                if (!CUtil.isEqual(jdFiveCurveElement.getZHK() , jdFiveCurveElement.getHYK1()   ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdFiveCurveElement.getHY_Point1().getY(), jdFiveCurveElement.getHY_Point1().getX(), 0d, "HY1"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(jdFiveCurveElement.getHY_Point1().getY(), jdFiveCurveElement.getHY_Point1().getX()));
                                }
                            }
                        }
                        else if(last_pe.isFiveCurveElement())
                        {
                            // Both neighbours are five-curve elements here. The predecessor exit
                            // is read through YHK2 and YH_Point2, the current entry through HYK1
                            // and HY_Point1.
                            JDFiveCurveElement last_pe1=JDFiveCurveElement.dynamic_cast(last_pe);

                            if (CUtil.isLess( last_pe1.getHZK() ,jdFiveCurveElement.getZHK() ))
                            {
                                if (CUtil.isEqual(last_pe1.getYHK2(), last_pe1.getHZK() ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point2().getY(), last_pe1.getYH_Point2().getX(), 0d, "YZ"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point2().getY(), last_pe1.getYH_Point2().getX()));
                                }
                                else
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point2().getY(), last_pe1.getYH_Point2().getX(), 0d, "YH2"));
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX(), 0d, "HZ"));

                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point2().getY(), last_pe1.getYH_Point2().getX()));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX()));
                                }

                                if (CUtil.isEqual( jdFiveCurveElement.getZHK(), jdFiveCurveElement.getHYK1()   ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdFiveCurveElement.getZH_Point().getY(), jdFiveCurveElement.getZH_Point().getX(), 0d,  "ZY" ));
                                    jsPointsList.add(new ThreeJsViewModel.Point(jdFiveCurveElement.getZH_Point().getY(), jdFiveCurveElement.getZH_Point().getX()));
                                }
                                else
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdFiveCurveElement.getZH_Point().getY(), jdFiveCurveElement.getZH_Point().getX(), 0d,  "ZH"  ));
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdFiveCurveElement.getHY_Point1().getY(), jdFiveCurveElement.getHY_Point1().getX(), 0d, "HY1"));

                                    jsPointsList.add(new ThreeJsViewModel.Point(jdFiveCurveElement.getZH_Point().getY(), jdFiveCurveElement.getZH_Point().getX()));
                                    jsPointsList.add(new ThreeJsViewModel.Point(jdFiveCurveElement.getHY_Point1().getY(), jdFiveCurveElement.getHY_Point1().getX()));
                                }
                            }
                            else if (CUtil.isEqual( last_pe1.getHZK(), jdFiveCurveElement.getZHK()   ))
                            {
                                jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX(), 0d,  "GQ" ));
                                jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX()));

                                if (!CUtil.isEqual(last_pe1.getYHK2() , last_pe1.getHZK()  ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point2().getY(), last_pe1.getYH_Point2().getX(), 0d, "YH2"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point2().getY(), last_pe1.getYH_Point2().getX()));
                                }

                                if (!CUtil.isEqual( jdFiveCurveElement.getZHK() , jdFiveCurveElement.getHYK1()  ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdFiveCurveElement.getHY_Point1().getY(), jdFiveCurveElement.getHY_Point1().getX(), 0d,  "HY1"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(jdFiveCurveElement.getHY_Point1().getY(), jdFiveCurveElement.getHY_Point1().getX()));
                                }
                            }
                        }
                        else if(last_pe.isXJDCurveElement())
                        {
                            // An XJD predecessor with a five-curve current element mixes the two
                            // accessor sets: HYK/YH_Point on the previous element, HYK1/HY_Point1
                            // on the current one.
                            XJDCurveElement last_pe1=XJDCurveElement.dynamic_cast(last_pe);

                            if (CUtil.isLess(last_pe1.getHZK() , jdFiveCurveElement.getZHK()  ))
                            {
                                if (CUtil.isEqual( last_pe1.getYHK(),  last_pe1.getHZK()  ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX(), 0d,  "YZ"  ));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX()));
                                }
                                else
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX(), 0d,  "YH"  ));
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX(), 0d,  "HZ" ));

                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX()));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX()));
                                }

                                if (CUtil.isEqual( jdFiveCurveElement.getZHK(), jdFiveCurveElement.getHYK1()   ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdFiveCurveElement.getZH_Point().getY(), jdFiveCurveElement.getZH_Point().getX(), 0d, "ZY"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(jdFiveCurveElement.getZH_Point().getY(), jdFiveCurveElement.getZH_Point().getX()));
                                }
                                else
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdFiveCurveElement.getZH_Point().getY(), jdFiveCurveElement.getZH_Point().getX(), 0d, "ZH"));
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdFiveCurveElement.getHY_Point1().getY(), jdFiveCurveElement.getHY_Point1().getX(), 0d,  "HY1"));

                                    jsPointsList.add(new ThreeJsViewModel.Point(jdFiveCurveElement.getZH_Point().getY(), jdFiveCurveElement.getZH_Point().getX()));
                                    jsPointsList.add(new ThreeJsViewModel.Point(jdFiveCurveElement.getHY_Point1().getY(), jdFiveCurveElement.getHY_Point1().getX()));
                                }
                            }
                            else if (CUtil.isEqual(last_pe1.getHZK() , jdFiveCurveElement.getZHK()  ))
                            {
                                jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX(), 0d,  "GQ"  ));
                                jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX()));

                                if (!CUtil.isEqual( last_pe1.getYHK() , last_pe1.getHZK()   ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX(), 0d,  "YH"  ));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX()));
                                }
                                if (!CUtil.isEqual( jdFiveCurveElement.getZHK() , jdFiveCurveElement.getHYK1())  )
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdFiveCurveElement.getHY_Point1().getY(), jdFiveCurveElement.getHY_Point1().getX(), 0d,  "HY1"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(jdFiveCurveElement.getHY_Point1().getY(), jdFiveCurveElement.getHY_Point1().getX()));
                                }
                            }
                        }
                        else if(last_pe.isFoldPoint())
                        {
                            // A fold point predecessor gets "ZX" at its own position. The current
                            // entry is then labelled as in the other cases.
                            JDFoldPoint last_pe1=JDFoldPoint.dynamic_cast(last_pe);

                            if (CUtil.isLess( last_pe1.getK() , jdFiveCurveElement.getZHK()    ))
                            {
                                jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getY(), last_pe1.getX(), 0d,  "ZX"  ));
                                jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getY(), last_pe1.getX()));

                                if (CUtil.isEqual( jdFiveCurveElement.getZHK(), jdFiveCurveElement.getHYK1()   ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdFiveCurveElement.getZH_Point().getY(), jdFiveCurveElement.getZH_Point().getX(), 0d,  "ZY" ));
                                    jsPointsList.add(new ThreeJsViewModel.Point(jdFiveCurveElement.getZH_Point().getY(), jdFiveCurveElement.getZH_Point().getX()));

                                }
                                else
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdFiveCurveElement.getZH_Point().getY(), jdFiveCurveElement.getZH_Point().getX(), 0d, "ZH"   ));
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdFiveCurveElement.getHY_Point1().getY(), jdFiveCurveElement.getHY_Point1().getX(), 0d, "HY1"));

                                    jsPointsList.add(new ThreeJsViewModel.Point(jdFiveCurveElement.getZH_Point().getY(), jdFiveCurveElement.getZH_Point().getX()));
                                    jsPointsList.add(new ThreeJsViewModel.Point(jdFiveCurveElement.getHY_Point1().getY(), jdFiveCurveElement.getHY_Point1().getX()));
                                }
                            }
                            else if (CUtil.isEqual( last_pe1.getK(), jdFiveCurveElement.getZHK()   ))
                            {
                                jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getY(), last_pe1.getX(), 0d, "ZX"   ));
                                jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getY(), last_pe1.getX()));

                                if (!CUtil.isEqual(jdFiveCurveElement.getZHK(), jdFiveCurveElement.getHYK1() ))
                                {
                                    // On this path the HY_Point1 marker is labelled "HY". The
                                    // neighbouring branches use "HY1" for the same point.
                                    jsTextsList.add(new ThreeJsViewModel.Text(jdFiveCurveElement.getHY_Point1().getY(), jdFiveCurveElement.getHY_Point1().getX(), 0d,  "HY" ));
                                    jsPointsList.add(new ThreeJsViewModel.Point(jdFiveCurveElement.getHY_Point1().getY(), jdFiveCurveElement.getHY_Point1().getX()));
                                }
                            }
                        }

                        // The five-curve element's own JD marker and name label are added after
                        // its junction labels.
                        jsPointsList.add(new ThreeJsViewModel.Point(jdFiveCurveElement.getY(), jdFiveCurveElement.getX()));
                        jsTextsList.add(new ThreeJsViewModel.Text(jdFiveCurveElement.getY(), jdFiveCurveElement.getX(), 0d,  jdFiveCurveElement.getName()));

                        // The entry transition is drawn only when ZHK and HYK1 differ. Rs chooses
                        // between a full transition (zero) and an ovate piece from Rs to R1.
                        if (!CUtil.isEqual( jdFiveCurveElement.getZHK() , jdFiveCurveElement.getHYK1()   ))
                        {
                            if ( CUtil.isEqual(jdFiveCurveElement.getRs() , 0))
                            {
                                ArrayList<PointElement> points_in = new ArrayList<PointElement>();
                                List<ThreeJsViewModel.BaseModel> listBaseModel = new ArrayList<>();

                                points_in.add( jdFiveCurveElement.getHY_Point1() );
                                //最大最小值
                                vertsX.add(jdFiveCurveElement.getHY_Point1().getX());
                                vertsY.add(jdFiveCurveElement.getHY_Point1().getY());

                                listBaseModel.add( new ThreeJsViewModel.BaseModel( jdFiveCurveElement.getHY_Point1().getY(),jdFiveCurveElement.getHY_Point1().getX()) );

                                int m = 1;
                                // A_2in = |R1 × (HYK1 − ZHK)|. Sampling runs backward from HY1
                                // with a first step of |R1|·π/180, exactly as for the plain
                                // curve's entry.
                                double A_2in = Math.abs( jdFiveCurveElement.getR1() * ( jdFiveCurveElement.getHYK1() - jdFiveCurveElement.getZHK() ));
                                double A_2current = A_2in;
                                double K_in = jdFiveCurveElement.getHYK1() ;
                                double tmp_delt_k  = Math.abs(( jdFiveCurveElement.getR1() * m * Math.PI / 180 ));
                                double K_current = K_in - tmp_delt_k;
                                while ( K_current > jdFiveCurveElement.getZHK() )
                                {
                                    PointElement tmp_ptr = roadEditor.continueKInMetre2XY( K_current, 0.0, Math.PI / 2 );
                                    points_in.add( tmp_ptr );

                                    //最大最小值
                                    vertsX.add(tmp_ptr.getX());
                                    vertsY.add(tmp_ptr.getY());

                                    listBaseModel.add( new ThreeJsViewModel.BaseModel( tmp_ptr.getY(), tmp_ptr.getX()) );

                                    // Radius at the sample from its distance past ZH. The guard
                                    // keeps the divisor positive.
                                    double _R = A_2current / ( K_current -  jdFiveCurveElement.getZHK() );
                                    tmp_delt_k = Math.abs(_R * m * Math.PI / 180);
                                    K_current = K_current - tmp_delt_k;
                                }
                                points_in.add(jdFiveCurveElement.getZH_Point());

                                //最大最小值
                                vertsX.add(jdFiveCurveElement.getZH_Point().getX());
                                vertsY.add(jdFiveCurveElement.getZH_Point().getY());

                                listBaseModel.add( new ThreeJsViewModel.BaseModel( jdFiveCurveElement.getZH_Point().getY(),jdFiveCurveElement.getZH_Point().getX()) );

                                // Backward list, so the bulge runs from j+1 to j and is stored on
                                // j+1. The sign follows getJ() as elsewhere in the JD path.
                                for (int j = points_in.size() - 2; j >= 0; j--)
                                {
                                    double _bulge = 0;
                                    double includedAngleFromIToIPlus1= Util.getIncludedAngle(points_in.get(j + 1).getDirAngle(),points_in.get(j).getDirAngle() , true);
                                    if ( jdFiveCurveElement.getJ() > 0)
                                    {
                                        _bulge = Math.tan(( -1 * includedAngleFromIToIPlus1 ) / 4);
                                    }
                                    else
                                    {
                                        _bulge = Math.tan(( 2 * Math.PI - includedAngleFromIToIPlus1 ) / 4);
                                    }
                                    points_in.get(j + 1).setZ(_bulge);
                                }

                                jsCurvesList.add(new ThreeJsViewModel.Curve(listBaseModel));
                            }
                            else
                            {
                                ArrayList<PointElement> points_ovate = new ArrayList<PointElement>();
                                List<ThreeJsViewModel.BaseModel> listBaseModel = new ArrayList<>();

                                int m=1;
                                // Ovate entry constant |Rs·R1·L / (Rs − R1)| over the length HYK1
                                // − ZHK. L_in below is A_2in / |Rs|, so the radius is Rs at ZH and
                                // R1 at HY1.
                                double A_2in= Math.abs(jdFiveCurveElement.getRs() * jdFiveCurveElement.getR1() * ( jdFiveCurveElement.getHYK1() - jdFiveCurveElement.getZHK() ) / ( jdFiveCurveElement.getRs() - jdFiveCurveElement.getR1() ));
                                double A_2current=A_2in;

                                points_ovate.add( jdFiveCurveElement.getHY_Point1() );

                                //最大最小值
                                vertsX.add(jdFiveCurveElement.getHY_Point1().getX());
                                vertsY.add(jdFiveCurveElement.getHY_Point1().getY());

                                listBaseModel.add( new ThreeJsViewModel.BaseModel( jdFiveCurveElement.getHY_Point1().getY(),jdFiveCurveElement.getHY_Point1().getX()) );

                                double K_in = jdFiveCurveElement.getHYK1() ;
                                double L_in = Math.abs( A_2in / jdFiveCurveElement.getRs() ) ;
                                double tmp_delt_k  = Math.abs(( jdFiveCurveElement.getR1() * m * Math.PI / 180 ));
                                double K_current = K_in - tmp_delt_k;
                                while ( K_current > jdFiveCurveElement.getZHK() )
                                {
                                    PointElement tmp_ptr = roadEditor.continueKInMetre2XY( K_current, 0.0, Math.PI / 2 );
                                    points_ovate.add( tmp_ptr );

                                    //最大最小值
                                    vertsX.add(tmp_ptr.getX());
                                    vertsY.add(tmp_ptr.getY());

                                    listBaseModel.add( new ThreeJsViewModel.BaseModel( tmp_ptr.getY(), tmp_ptr.getX()) );

                                    // Radius from the distance past ZH plus L_in. Sampling starts
                                    // at HY1 with the R1 step, so it walks from the R1 end toward
                                    // the Rs end.
                                    double _R = A_2current / ( K_current - jdFiveCurveElement.getZHK()  + L_in );
                                    tmp_delt_k = Math.abs(_R * m * Math.PI / 180);
                                    K_current = K_current - tmp_delt_k;
                                }
                                points_ovate.add( jdFiveCurveElement.getZH_Point());

                                //最大最小值
                                vertsX.add(jdFiveCurveElement.getZH_Point().getX());
                                vertsY.add(jdFiveCurveElement.getZH_Point().getY());

                                listBaseModel.add( new ThreeJsViewModel.BaseModel( jdFiveCurveElement.getZH_Point().getY(),jdFiveCurveElement.getZH_Point().getX()) );

                                for (int j = points_ovate.size() - 2; j >= 0; j--)
                                {
                                    double _bulge = 0;
                                    double includedAngleFromIToIPlus1= Util.getIncludedAngle(points_ovate.get(j + 1).getDirAngle(), points_ovate.get(j).getDirAngle(), true);
                                    if ( jdFiveCurveElement.getJ()  > 0)
                                    {
                                        _bulge = Math.tan(( -1 * includedAngleFromIToIPlus1 ) / 4);
                                    }
                                    else
                                    {
                                        _bulge = Math.tan(( 2 * Math.PI - includedAngleFromIToIPlus1 ) / 4);
                                    }
                                    points_ovate.get(j + 1).setZ(_bulge);
                                }

                                jsCurvesList.add(new ThreeJsViewModel.Curve(listBaseModel));
                            }
                        }
                        // The first circular arc, of radius R1, spans HY1 to YH1. It is drawn only
                        // when HYK1 is strictly before YHK1, using the same centre and angle rules
                        // as the plain curve's arc.
                        if ( CUtil.isLess( jdFiveCurveElement.getHYK1() , jdFiveCurveElement.getYHK1()  ))
                        {
                            double bulge = 0;
                            double includedAngleStartEnd = Util.getIncludedAngle(jdFiveCurveElement.getHY_Point1().getDirAngle(), jdFiveCurveElement.getYH_Point1().getDirAngle(), true);
                            if ( jdFiveCurveElement.getJ()  > 0) {
                                bulge = Math.tan((-1 * includedAngleStartEnd) / 4);
                            } else {
                                bulge = Math.tan((2 * Math.PI - includedAngleStartEnd) / 4);
                            }
                            jdFiveCurveElement.getHY_Point1().setZ(bulge);

                            double ang1 = 0;
                            double ang2 = 0;
                            double ang3 = 0;
                            if(jdFiveCurveElement.getJ() > 0){
                                ang1 = jdFiveCurveElement.getHY_Point1().getDirAngle() + Math.PI / 2;
                                ang2 = Math.PI / 2 - jdFiveCurveElement.getYH_Point1().getDirAngle() + Math.PI / 2;
                                ang3 = Math.PI / 2 - jdFiveCurveElement.getHY_Point1().getDirAngle() + Math.PI / 2;
                            }else{
                                ang1 = jdFiveCurveElement.getHY_Point1().getDirAngle() - Math.PI / 2;
                                ang2 = Math.PI / 2 - jdFiveCurveElement.getHY_Point1().getDirAngle() - Math.PI / 2;
                                ang3 = Math.PI / 2 - jdFiveCurveElement.getYH_Point1().getDirAngle() - Math.PI / 2;
                            }
                            // Centre = HY_Point1 offset by |R1| along ang1. The arc is then passed
                            // as (Y, X) with the folded angles.
                            Coordinate xy_mid = new Coordinate(jdFiveCurveElement.getHY_Point1().getX()+Math.cos(ang1)*Math.abs(jdFiveCurveElement.getR1()),jdFiveCurveElement.getHY_Point1().getY()+Math.sin(ang1)*Math.abs(jdFiveCurveElement.getR1()));
                            while(ang2 < 0) {
                                ang2 += 2 * Math.PI;
                            }
                            while(ang2 >= 2 * Math.PI) {
                                ang2 = ang2 - 2 * Math.PI;
                            }
                            while(ang3 < 0) {
                                ang3 += 2 * Math.PI;
                            }
                            while(ang3 >= 2 * Math.PI) {
                                ang3 = ang3 - 2 * Math.PI;
                            }
                            jsArcsList.add(new ThreeJsViewModel.Arc(xy_mid.getY(), xy_mid.getX(), 0d, ang2, ang3, Math.abs(jdFiveCurveElement.getR1()),false));
                        }
                        {
                            // The middle ovate piece between YH1 and HY2 is always drawn, with no
                            // length check. This differs from the entry, exit and both arcs, which
                            // are each guarded by a K comparison.
                            List<ThreeJsViewModel.BaseModel> listBaseModel = new ArrayList<>();
                            ArrayList<PointElement> points_ovate = new ArrayList<PointElement>();

                            int m=1;
                            // Constant |R1·R2·L / (R1 − R2)| over the length HYK2 − YHK1. For R1 =
                            // 800, R2 = 400 and L = 40 it is 800·400·40 / 400 = 32000.
                            double A_2in= Math.abs(jdFiveCurveElement.getR1() * jdFiveCurveElement.getR2() * ( jdFiveCurveElement.getHYK2() - jdFiveCurveElement.getYHK1() ) / ( jdFiveCurveElement.getR1() - jdFiveCurveElement.getR2() ));
                            double A_2current=A_2in;
                            // Sampling starts at whichever end has the smaller |radius|. When |R1|
                            // is larger, the HY2 end (R2) is tighter, so the walk runs backward
                            // from HY2. Otherwise it runs forward from YH1.
                            if ( Math.abs(jdFiveCurveElement.getR1()) > Math.abs( jdFiveCurveElement.getR2() ) )
                            {
                                points_ovate.add( jdFiveCurveElement.getHY_Point2() );

                                //最大最小值
                                vertsX.add(jdFiveCurveElement.getHY_Point2().getX());
                                vertsY.add(jdFiveCurveElement.getHY_Point2().getY());

                                listBaseModel.add( new ThreeJsViewModel.BaseModel( jdFiveCurveElement.getHY_Point2().getY(),jdFiveCurveElement.getHY_Point2().getX()) );

                                double K_in = jdFiveCurveElement.getHYK2() ;
                                // L_in = A_2in / |R1| puts the zero-curvature point before YH1. In
                                // the example that is 32000 / 800 = 40, so at HY2 the radius is
                                // 32000 / (40 + 40) = 400 = R2.
                                double L_in = Math.abs( A_2in / jdFiveCurveElement.getR1() ) ;
                                double tmp_delt_k  = Math.abs(( jdFiveCurveElement.getR2() * m * Math.PI / 180 ));
                                double K_current = K_in - tmp_delt_k;
                                while ( K_current > jdFiveCurveElement.getYHK1() )
                                {
                                    PointElement tmp_ptr = roadEditor.continueKInMetre2XY( K_current, 0.0, Math.PI / 2 );
                                    points_ovate.add( tmp_ptr );

                                    //最大最小值
                                    vertsX.add(tmp_ptr.getX());
                                    vertsY.add(tmp_ptr.getY());

                                    listBaseModel.add( new ThreeJsViewModel.BaseModel( tmp_ptr.getY(), tmp_ptr.getX()) );

                                    // Radius from the distance past YH1 plus L_in, shrinking
                                    // toward R2 at HY2. Each step is that radius times π/180.
                                    double _R = A_2current / ( K_current - jdFiveCurveElement.getYHK1() + L_in );
                                    tmp_delt_k = Math.abs(_R * m * Math.PI / 180);
                                    K_current = K_current - tmp_delt_k;
                                }
                                points_ovate.add( jdFiveCurveElement.getYH_Point1());

                                //最大最小值
                                vertsX.add(jdFiveCurveElement.getYH_Point1().getX());
                                vertsY.add(jdFiveCurveElement.getYH_Point1().getY());

                                listBaseModel.add( new ThreeJsViewModel.BaseModel( jdFiveCurveElement.getYH_Point1().getY(),jdFiveCurveElement.getYH_Point1().getX()) );

                                // Backward list from HY2 to YH1. The bulge runs from j+1 to j and
                                // is stored on j+1.
                                for (int j = points_ovate.size() - 2; j >= 0; j--)
                                {
                                    double _bulge = 0;
                                    double includedAngleFromIToIPlus1= Util.getIncludedAngle(points_ovate.get(j + 1).getDirAngle(), points_ovate.get(j).getDirAngle(), true);
                                    if ( jdFiveCurveElement.getJ() > 0)
                                    {
                                        _bulge = Math.tan(( -1 * includedAngleFromIToIPlus1 ) / 4);
                                    }
                                    else
                                    {
                                        _bulge = Math.tan(( 2 * Math.PI - includedAngleFromIToIPlus1 ) / 4);
                                    }
                                    points_ovate.get(j + 1).setZ(_bulge);
                                }
                            }
                            else
                            {

                                // This forward branch works on its own copies of m and A_2in, so
                                // the later exit code's variables of the same role are not
                                // touched.
                                double m2 = m;
                                double A_2in2 = A_2in;
                                double A_2current2 = A_2in2;

                                double K_in = jdFiveCurveElement.getYHK1() ;
                                double tmp_delt_k2  = Math.abs(( jdFiveCurveElement.getR1() * m2 * Math.PI / 180 ));
                                // L_in2 = A_2in2 / |R2| places the zero-curvature point past HY2.
                                // For R1 = 300, R2 = 600 and L = 30, A_2in2 = 18000 and L_in2 =
                                // 30, so the radius at YH1 is 18000 / (30 + 30) = 300 = R1.
                                double L_in2 = Math.abs( A_2in2 / jdFiveCurveElement.getR2() ) ;
                                double K_current2 = K_in + tmp_delt_k2;

                                points_ovate.add(jdFiveCurveElement.getYH_Point1());

                                //最大最小值
                                vertsX.add(jdFiveCurveElement.getYH_Point1().getX());
                                vertsY.add(jdFiveCurveElement.getYH_Point1().getY());

                                listBaseModel.add( new ThreeJsViewModel.BaseModel( jdFiveCurveElement.getYH_Point1().getY(),jdFiveCurveElement.getYH_Point1().getX()) );

                                while ( K_current2 < jdFiveCurveElement.getHYK2() )
                                {
                                    PointElement tmp_ptr = roadEditor.continueKInMetre2XY( K_current2, 0.0, Math.PI / 2 );
                                    points_ovate.add( tmp_ptr );

                                    //最大最小值
                                    vertsX.add(tmp_ptr.getX());
                                    vertsY.add(tmp_ptr.getY());

                                    listBaseModel.add( new ThreeJsViewModel.BaseModel( tmp_ptr.getY(), tmp_ptr.getX()) );

                                    // Radius from the remaining distance to HY2 plus L_in2. It
                                    // grows from R1 at YH1 toward R2 at HY2.
                                    double _R = A_2current2 / ( jdFiveCurveElement.getHYK2() - K_current2 + L_in2 );
                                    tmp_delt_k2 = Math.abs(_R * m2 * Math.PI / 180);
                                    K_current2 = K_current2 + tmp_delt_k2;
                                }
                                points_ovate.add( jdFiveCurveElement.getHY_Point2() );

                                //最大最小值
                                vertsX.add(jdFiveCurveElement.getHY_Point2().getX());
                                vertsY.add(jdFiveCurveElement.getHY_Point2().getY());

                                listBaseModel.add( new ThreeJsViewModel.BaseModel( jdFiveCurveElement.getHY_Point2().getY(),jdFiveCurveElement.getHY_Point2().getX()) );

                                // Forward list from YH1 to HY2. The bulge runs from j to j+1 and
                                // is stored on j, and HY2 itself gets none.
                                for (int j = 0; j < points_ovate.size() - 1; j++)
                                {
                                    double _bulge = 0;
                                    double includedAngleFromIToIPlus1= Util.getIncludedAngle(points_ovate.get(j).getDirAngle(), points_ovate.get(j + 1).getDirAngle(), true);
                                    if (jdFiveCurveElement.getJ()> 0)
                                    {
                                        _bulge = Math.tan(( -1 * includedAngleFromIToIPlus1 ) / 4);
                                    }
                                    else
                                    {
                                        _bulge = Math.tan(( 2 * Math.PI - includedAngleFromIToIPlus1 ) / 4);
                                    }
                                    points_ovate.get(j).setZ(_bulge);
                                }
                            }
                            // One Curve for the middle ovate piece, added after either branch. Its
                            // vertex order depends on which radius was larger.
                            jsCurvesList.add(new ThreeJsViewModel.Curve(listBaseModel));
                            // The second circular arc, of radius R2, spans HY2 to YH2. It is drawn
                            // only when HYK2 is strictly before YHK2.
                            if ( CUtil.isLess( jdFiveCurveElement.getHYK2() , jdFiveCurveElement.getYHK2()  ))
                            {
                                double bulge = 0;
                                double includedAngleStartEnd = Util.getIncludedAngle(jdFiveCurveElement.getHY_Point2().getDirAngle(), jdFiveCurveElement.getYH_Point2().getDirAngle(), true);
                                if (jdFiveCurveElement.getJ() > 0) {
                                    bulge = Math.tan((-1 * includedAngleStartEnd) / 4);
                                } else {
                                    bulge = Math.tan((2 * Math.PI - includedAngleStartEnd) / 4);
                                }
                                jdFiveCurveElement.getHY_Point2().setZ(bulge);

                                double ang1 = 0;
                                double ang2 = 0;
                                double ang3 = 0;
                                if(jdFiveCurveElement.getJ() > 0){
                                    ang1 = jdFiveCurveElement.getHY_Point2().getDirAngle() + Math.PI / 2;
                                    ang2 = Math.PI / 2 - jdFiveCurveElement.getYH_Point2().getDirAngle() + Math.PI / 2;
                                    ang3 = Math.PI / 2 - jdFiveCurveElement.getHY_Point2().getDirAngle() + Math.PI / 2;
                                }else{
                                    ang1 = jdFiveCurveElement.getHY_Point2().getDirAngle() - Math.PI / 2;
                                    ang2 = Math.PI / 2 - jdFiveCurveElement.getHY_Point2().getDirAngle() - Math.PI / 2;
                                    ang3 = Math.PI / 2 - jdFiveCurveElement.getYH_Point2().getDirAngle() - Math.PI / 2;
                                }
                                // Centre = HY_Point2 offset by |R2| along ang1. The bulge just
                                // computed is stored on HY_Point2, where this arc begins.
                                Coordinate xy_mid = new Coordinate(jdFiveCurveElement.getHY_Point2().getX()+Math.cos(ang1)*Math.abs(jdFiveCurveElement.getR2()),jdFiveCurveElement.getHY_Point2().getY()+Math.sin(ang1)*Math.abs(jdFiveCurveElement.getR2()));
                                while(ang2 < 0) {
                                    ang2 += 2 * Math.PI;
                                }
                                while(ang2 >= 2 * Math.PI) {
                                    ang2 = ang2 - 2 * Math.PI;
                                }
                                while(ang3 < 0) {
                                    ang3 += 2 * Math.PI;
                                }
                                while(ang3 >= 2 * Math.PI) {
                                    ang3 = ang3 - 2 * Math.PI;
                                }
                                jsArcsList.add(new ThreeJsViewModel.Arc(xy_mid.getY(), xy_mid.getX(), 0d, ang2, ang3, Math.abs(jdFiveCurveElement.getR2()),false));
                            }
                        }
                        // The exit transition is drawn only when YHK2 and HZK differ. Re chooses
                        // between a full transition (zero) and an ovate piece from R2 to Re.
                        if (!CUtil.isEqual( jdFiveCurveElement.getYHK2() , jdFiveCurveElement.getHZK() ))
                        {
                            if ( CUtil.isEqual(jdFiveCurveElement.getRe() , 0))
                            {
                                ArrayList<PointElement> points_out = new ArrayList<PointElement>();
                                List<ThreeJsViewModel.BaseModel> listBaseModel = new ArrayList<>();

                                int m2 = 1;
                                // A_2in2 = |R2 × (HZK − YHK2)|. The walk runs forward from YH2
                                // with a first step of |R2|·π/180, and the radius at K is A_2in2 /
                                // (HZK − K).
                                double A_2in2 = Math.abs( jdFiveCurveElement.getR2() * ( jdFiveCurveElement.getHZK() - jdFiveCurveElement.getYHK2() ) );
                                double A_2current2 = A_2in2;
                                double K_in = jdFiveCurveElement.getYHK2() ;
                                double tmp_delt_k2  = Math.abs(( jdFiveCurveElement.getR2() * m2 * Math.PI / 180 ));
                                double K_current2 = K_in + tmp_delt_k2;

                                points_out.add( jdFiveCurveElement.getYH_Point2());

                                //最大最小值
                                vertsX.add(jdFiveCurveElement.getYH_Point2().getX());
                                vertsY.add(jdFiveCurveElement.getYH_Point2().getY());

                                listBaseModel.add( new ThreeJsViewModel.BaseModel( jdFiveCurveElement.getYH_Point2().getY(),jdFiveCurveElement.getYH_Point2().getX()) );

                                while ( K_current2 < jdFiveCurveElement.getHZK() )
                                {
                                    PointElement tmp_ptr = roadEditor.continueKInMetre2XY( K_current2, 0.0, Math.PI / 2 );
                                    points_out.add( tmp_ptr );

                                    //最大最小值
                                    vertsX.add(tmp_ptr.getX());
                                    vertsY.add(tmp_ptr.getY());

                                    listBaseModel.add( new ThreeJsViewModel.BaseModel( tmp_ptr.getY(), tmp_ptr.getX()) );

                                    double _R = A_2current2 / ( jdFiveCurveElement.getHZK() - K_current2 );
                                    tmp_delt_k2 = Math.abs(_R * m2 * Math.PI / 180);
                                    K_current2 = K_current2 + tmp_delt_k2;
                                }
                                points_out.add(jdFiveCurveElement.getHZ_Point());

                                //最大最小值
                                vertsX.add(jdFiveCurveElement.getHZ_Point().getX());
                                vertsY.add(jdFiveCurveElement.getHZ_Point().getY());

                                listBaseModel.add( new ThreeJsViewModel.BaseModel( jdFiveCurveElement.getHZ_Point().getY(),jdFiveCurveElement.getHZ_Point().getX()) );

                                // Forward list from YH2 to HZ. The bulge from j to j+1 is stored
                                // on j.
                                for (int j = 0; j < points_out.size() - 1; j++)
                                {
                                    double _bulge = 0;
                                    double includedAngleFromIToIPlus1= Util.getIncludedAngle(points_out.get(j).getDirAngle(),points_out.get(j + 1).getDirAngle() , true);
                                    if (jdFiveCurveElement.getJ() > 0)
                                    {
                                        _bulge = Math.tan(( -1 * includedAngleFromIToIPlus1 ) / 4);
                                    }
                                    else
                                    {
                                        _bulge = Math.tan(( 2 * Math.PI - includedAngleFromIToIPlus1 ) / 4);
                                    }
                                    points_out.get(j).setZ(_bulge);
                                }
                                jsCurvesList.add(new ThreeJsViewModel.Curve(listBaseModel));
                            }
                            else
                            {
                                List<ThreeJsViewModel.BaseModel> listBaseModel = new ArrayList<>();
                                ArrayList<PointElement> points_ovate = new ArrayList<PointElement>();

                                int m2 = 1;
                                // Ovate exit constant |R2·Re·L / (R2 − Re)| over the length HZK −
                                // YHK2. L_in2 = A_2in2 / |Re| makes the radius Re at HZ and R2 at
                                // YH2.
                                double A_2in2 = Math.abs(jdFiveCurveElement.getR2() * jdFiveCurveElement.getRe() * ( jdFiveCurveElement.getHZK() - jdFiveCurveElement.getYHK2() ) / ( jdFiveCurveElement.getR2() - jdFiveCurveElement.getRe() ));
                                double A_2current2=A_2in2;

                                double K_in = jdFiveCurveElement.getYHK2() ;
                                double tmp_delt_k2  = Math.abs(( jdFiveCurveElement.getR2() * m2 * Math.PI / 180 ));
                                double L_in2 = Math.abs( A_2in2 / jdFiveCurveElement.getRe() ) ;
                                double K_current2 = K_in + tmp_delt_k2;

                                points_ovate.add( jdFiveCurveElement.getYH_Point2() );

                                //最大最小值
                                vertsX.add(jdFiveCurveElement.getYH_Point2().getX());
                                vertsY.add(jdFiveCurveElement.getYH_Point2().getY());

                                listBaseModel.add( new ThreeJsViewModel.BaseModel( jdFiveCurveElement.getYH_Point2().getY(),jdFiveCurveElement.getYH_Point2().getX()) );

                                while ( K_current2 < jdFiveCurveElement.getHZK() )
                                {
                                    PointElement tmp_ptr = roadEditor.continueKInMetre2XY( K_current2, 0.0, Math.PI / 2 );
                                    points_ovate.add( tmp_ptr );

                                    //最大最小值
                                    vertsX.add(tmp_ptr.getX());
                                    vertsY.add(tmp_ptr.getY());

                                    listBaseModel.add( new ThreeJsViewModel.BaseModel( tmp_ptr.getY(), tmp_ptr.getX()) );

                                    // Radius from the remaining distance to HZ plus L_in2. The
                                    // first step came from R2, the YH2 end where the walk starts.
                                    double _R = A_2current2 / ( jdFiveCurveElement.getHZK() - K_current2 + L_in2 );
                                    tmp_delt_k2 = Math.abs(_R * m2 * Math.PI / 180);
                                    K_current2 = K_current2 + tmp_delt_k2;
                                }
                                points_ovate.add(jdFiveCurveElement.getHZ_Point());

                                //最大最小值
                                vertsX.add(jdFiveCurveElement.getHZ_Point().getX());
                                vertsY.add(jdFiveCurveElement.getHZ_Point().getY());

                                listBaseModel.add(new ThreeJsViewModel.BaseModel( jdFiveCurveElement.getHZ_Point().getY(),jdFiveCurveElement.getHZ_Point().getX()) );

                                for (int j = 0; j < points_ovate.size() - 1; j++)
                                {
                                    double _bulge = 0;
                                    double includedAngleFromIToIPlus1= Util.getIncludedAngle(points_ovate.get(j).getDirAngle(),points_ovate.get(j + 1).getDirAngle(),true);
                                    if ( jdFiveCurveElement.getJ() > 0)
                                    {
                                        _bulge = Math.tan(( -1 * includedAngleFromIToIPlus1 ) / 4);
                                    }
                                    else
                                    {
                                        _bulge = Math.tan(( 2 * Math.PI - includedAngleFromIToIPlus1 ) / 4);
                                    }
                                    points_ovate.get(j).setZ(_bulge);
                                }
                                jsCurvesList.add(new ThreeJsViewModel.Curve(listBaseModel));
                            }
                        }
                    }
                    else if(road.getJdHorList().get(i).isXJDCurveElement())
                    {
                        // An XJD curve has two JD points, Jd1 and Jd2, but the same ZH/HY/YH/HZ K
                        // values and points as a plain curve. Its labels and geometry therefore
                        // mirror the JDCurveElement branch.
                        XJDCurveElement xjdCurveElement=XJDCurveElement.dynamic_cast(road.getJdHorList().get(i));
                        if(last_pe.isBeginPoint())
                        {
                            JDBeginPoint jdBeginPoint=JDBeginPoint.dynamic_cast(last_pe);
                            if ( CUtil.isLess(jdBeginPoint.getK(), xjdCurveElement.getZHK()   ))
                            {
                                jsTextsList.add(new ThreeJsViewModel.Text(jdBeginPoint.getY(), jdBeginPoint.getX(), 0d,  "QD"  ));
                                jsPointsList.add(new ThreeJsViewModel.Point(jdBeginPoint.getY(), jdBeginPoint.getX()));

                                if (CUtil.isEqual( xjdCurveElement.getZHK(),  xjdCurveElement.getHYK()  ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(xjdCurveElement.getZH_Point().getY(), xjdCurveElement.getZH_Point().getX(), 0d, "ZY"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(xjdCurveElement.getZH_Point().getY(), xjdCurveElement.getZH_Point().getX()));
                                }
                                else
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(xjdCurveElement.getZH_Point().getY(), xjdCurveElement.getZH_Point().getX(), 0d, "ZH"));
                                    jsTextsList.add(new ThreeJsViewModel.Text(xjdCurveElement.getHY_Point().getY(), xjdCurveElement.getHY_Point().getX(), 0d, "HY"));

                                    jsPointsList.add(new ThreeJsViewModel.Point(xjdCurveElement.getZH_Point().getY(), xjdCurveElement.getZH_Point().getX()));
                                    jsPointsList.add(new ThreeJsViewModel.Point(xjdCurveElement.getHY_Point().getY(), xjdCurveElement.getHY_Point().getX()));
                                }
                            }
                            else if (CUtil.isEqual(jdBeginPoint.getK(), xjdCurveElement.getZHK()  ))
                            {
                                jsTextsList.add(new ThreeJsViewModel.Text(jdBeginPoint.getY(), jdBeginPoint.getX(), 0d,  "QD" ));
                                jsPointsList.add(new ThreeJsViewModel.Point(jdBeginPoint.getY(), jdBeginPoint.getX()));

                                if (!CUtil.isEqual(xjdCurveElement.getZHK(), xjdCurveElement.getHYK()  ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(xjdCurveElement.getHY_Point().getY(), xjdCurveElement.getHY_Point().getX(), 0d, "HY"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(xjdCurveElement.getHY_Point().getY(), xjdCurveElement.getHY_Point().getX()));
                                }
                            }
                        }
                        else if(last_pe.isCurveElement())
                        {
                            JDCurveElement last_pe1=JDCurveElement.dynamic_cast(last_pe);

                            if (CUtil.isLess(last_pe1.getHZK(), xjdCurveElement.getZHK()  ))
                            {
                                if (CUtil.isEqual( last_pe1.getYHK(),  last_pe1.getHZK()   ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX(), 0d,  "YZ"  ));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX()));
                                }
                                else
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX(), 0d,  "YH"  ));
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX(), 0d, "HZ" ));

                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX()));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX()));
                                }

                                if (CUtil.isEqual(xjdCurveElement.getZHK(), xjdCurveElement.getHYK()  ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(xjdCurveElement.getZH_Point().getY(), xjdCurveElement.getZH_Point().getX(), 0d, "ZY"   ));
                                    jsPointsList.add(new ThreeJsViewModel.Point(xjdCurveElement.getZH_Point().getY(), xjdCurveElement.getZH_Point().getX()));
                                }
                                else
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(xjdCurveElement.getZH_Point().getY(), xjdCurveElement.getZH_Point().getX(), 0d, "ZH"));
                                    jsTextsList.add(new ThreeJsViewModel.Text(xjdCurveElement.getHY_Point().getY(), xjdCurveElement.getHY_Point().getX(), 0d, "HY"));

                                    jsPointsList.add(new ThreeJsViewModel.Point(xjdCurveElement.getZH_Point().getY(), xjdCurveElement.getZH_Point().getX()));
                                    jsPointsList.add(new ThreeJsViewModel.Point(xjdCurveElement.getHY_Point().getY(), xjdCurveElement.getHY_Point().getX()));
                                }
                            }
                            else if (CUtil.isEqual( last_pe1.getHZK(), xjdCurveElement.getZHK() ))
                            {
                                jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX(), 0d, "GQ"   ));
                                jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX()));

                                if (!CUtil.isEqual( last_pe1.getYHK() , last_pe1.getHZK() ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX(), 0d,  "YH"   ));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX()));
                                }

                                if (!CUtil.isEqual( xjdCurveElement.getZHK() , xjdCurveElement.getHYK() ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(xjdCurveElement.getHY_Point().getY(), xjdCurveElement.getHY_Point().getX(), 0d, "HY"));
                                    jsPointsList.add(new ThreeJsViewModel.Point(xjdCurveElement.getHY_Point().getY(), xjdCurveElement.getHY_Point().getX()));
                                }
                            }
                        }
                        else if(last_pe.isFiveCurveElement())
                        {
                            JDFiveCurveElement last_pe1=JDFiveCurveElement.dynamic_cast(last_pe);

                            if (CUtil.isLess(last_pe1.getHZK(), xjdCurveElement.getZHK()  ))
                            {
                                if (CUtil.isEqual( last_pe1.getYHK2(), last_pe1.getHZK()  ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point2().getY(), last_pe1.getYH_Point2().getX(), 0d,  "YZ"  ));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point2().getY(), last_pe1.getYH_Point2().getX()));
                                }
                                else
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point2().getY(), last_pe1.getYH_Point2().getX(), 0d, "YH2"  ));
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX(), 0d,  "HZ"  ));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point2().getY(), last_pe1.getYH_Point2().getX()));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX()));
                                }

                                if (CUtil.isEqual( xjdCurveElement.getZHK(),  xjdCurveElement.getHYK()  ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(xjdCurveElement.getZH_Point().getY(), xjdCurveElement.getZH_Point().getX(), 0d,  "ZY" ));
                                    jsPointsList.add(new ThreeJsViewModel.Point(xjdCurveElement.getZH_Point().getY(), xjdCurveElement.getZH_Point().getX()));
                                }
                                else
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(xjdCurveElement.getZH_Point().getY(), xjdCurveElement.getZH_Point().getX(), 0d, "ZH"   ));
                                    jsTextsList.add(new ThreeJsViewModel.Text(xjdCurveElement.getHY_Point().getY(), xjdCurveElement.getHY_Point().getX(), 0d,  "HY"  ));

                                    jsPointsList.add(new ThreeJsViewModel.Point(xjdCurveElement.getZH_Point().getY(), xjdCurveElement.getZH_Point().getX()));
                                    jsPointsList.add(new ThreeJsViewModel.Point(xjdCurveElement.getHY_Point().getY(), xjdCurveElement.getHY_Point().getX()));
                                }
                            }
                            else if (CUtil.isEqual( last_pe1.getHZK(), xjdCurveElement.getZHK()    ))
                            {
                                jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX(), 0d, "GQ"  ));
                                jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX()));

                                if (!CUtil.isEqual( last_pe1.getYHK2() , last_pe1.getHZK()   ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point2().getY(), last_pe1.getYH_Point2().getX(), 0d, "YH2" ));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point2().getY(), last_pe1.getYH_Point2().getX()));
                                }

                                if (!CUtil.isEqual( xjdCurveElement.getZHK(), xjdCurveElement.getHYK()  ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(xjdCurveElement.getHY_Point().getY(), xjdCurveElement.getHY_Point().getX(), 0d, "HY"  ));
                                    jsPointsList.add(new ThreeJsViewModel.Point(xjdCurveElement.getHY_Point().getY(), xjdCurveElement.getHY_Point().getX()));
                                }
                            }
                        }
                        else if(last_pe.isXJDCurveElement())
                        {
                            XJDCurveElement last_pe1 =XJDCurveElement.dynamic_cast(last_pe);

                            if (CUtil.isLess(last_pe1.getHZK() , xjdCurveElement.getZHK() ))
                            {
                                if (CUtil.isEqual( last_pe1.getYHK() , last_pe1.getHZK()   ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX(), 0d,  "YZ" ));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX()));
                                }
                                else
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX(), 0d,  "YH"   ));
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX(), 0d,  "HZ"  ));

                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX()));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX()));
                                }

                                if (CUtil.isEqual( xjdCurveElement.getZHK(),  xjdCurveElement.getHYK()  ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(xjdCurveElement.getZH_Point().getY(), xjdCurveElement.getZH_Point().getX(), 0d,  "ZY"  ));
                                    jsPointsList.add(new ThreeJsViewModel.Point(xjdCurveElement.getZH_Point().getY(), xjdCurveElement.getZH_Point().getX()));
                                }
                                else
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(xjdCurveElement.getZH_Point().getY(), xjdCurveElement.getZH_Point().getX(), 0d,  "ZH" ));
                                    jsTextsList.add(new ThreeJsViewModel.Text(xjdCurveElement.getHY_Point().getY(), xjdCurveElement.getHY_Point().getX(), 0d, "HY"));

                                    jsPointsList.add(new ThreeJsViewModel.Point(xjdCurveElement.getZH_Point().getY(), xjdCurveElement.getZH_Point().getX()));
                                    jsPointsList.add(new ThreeJsViewModel.Point(xjdCurveElement.getHY_Point().getY(), xjdCurveElement.getHY_Point().getX()));
                                }
                            }
                            else if (CUtil.isEqual( last_pe1.getHZK() ,  xjdCurveElement.getZHK()))
                            {
                                jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX(), 0d, "GQ"  ));
                                jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX()));

                                if (!CUtil.isEqual( last_pe1.getYHK() , last_pe1.getHZK()   ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX(), 0d,  "YH"   ));
                                    jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX()));
                                }

                                if (!CUtil.isEqual( xjdCurveElement.getZHK(),  xjdCurveElement.getHYK()  ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(xjdCurveElement.getHY_Point().getY(), xjdCurveElement.getHY_Point().getX(), 0d,  "HY"  ));
                                    jsPointsList.add(new ThreeJsViewModel.Point(xjdCurveElement.getHY_Point().getY(), xjdCurveElement.getHY_Point().getX()));
                                }

                            }
                        }
                        else if(last_pe.isFoldPoint())
                        {
                            JDFoldPoint last_pe1=JDFoldPoint.dynamic_cast(last_pe);
                            if (CUtil.isLess( last_pe1.getK() ,  xjdCurveElement.getZHK()   ))
                            {
                                jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getY(), last_pe1.getX(), 0d, "ZX"   ));
                                jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getY(), last_pe1.getX()));

                                if (CUtil.isEqual( xjdCurveElement.getZHK(), xjdCurveElement.getHYK()  ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(xjdCurveElement.getZH_Point().getY(), xjdCurveElement.getZH_Point().getX(), 0d,  "ZY"  ));
                                    jsPointsList.add(new ThreeJsViewModel.Point(xjdCurveElement.getZH_Point().getY(), xjdCurveElement.getZH_Point().getX()));
                                }
                                else
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(xjdCurveElement.getZH_Point().getY(), xjdCurveElement.getZH_Point().getX(), 0d, "ZH"   ));
                                    jsTextsList.add(new ThreeJsViewModel.Text(xjdCurveElement.getHY_Point().getY(), xjdCurveElement.getHY_Point().getX(), 0d, "HY"));

                                    jsPointsList.add(new ThreeJsViewModel.Point(xjdCurveElement.getZH_Point().getY(), xjdCurveElement.getZH_Point().getX()));
                                    jsPointsList.add(new ThreeJsViewModel.Point(xjdCurveElement.getHY_Point().getY(), xjdCurveElement.getHY_Point().getX()));
                                }
                            }
                            else if (CUtil.isEqual( last_pe1.getK(),  xjdCurveElement.getZHK()   ))
                            {
                                jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getY(), last_pe1.getX(), 0d, "ZX"  ));
                                jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getY(), last_pe1.getX()));

                                if (!CUtil.isEqual( xjdCurveElement.getZHK() ,  xjdCurveElement.getHYK() ))
                                {
                                    jsTextsList.add(new ThreeJsViewModel.Text(xjdCurveElement.getHY_Point().getY(), xjdCurveElement.getHY_Point().getX(), 0d, "HY"  ));
                                    jsPointsList.add(new ThreeJsViewModel.Point(xjdCurveElement.getHY_Point().getY(), xjdCurveElement.getHY_Point().getX()));
                                }
                            }
                        }
                        // Both JD points get markers. Their labels are the element's name with
                        // "-1" and "-2" appended, because the element has no single X/Y marker of
                        // its own.
                        jsPointsList.add(new ThreeJsViewModel.Point(xjdCurveElement.getJd1().getY(), xjdCurveElement.getJd1().getX()));
                        jsPointsList.add(new ThreeJsViewModel.Point(xjdCurveElement.getJd2().getY(), xjdCurveElement.getJd2().getX()));
                        
                        jsTextsList.add(new ThreeJsViewModel.Text(xjdCurveElement.getJd1().getY(), xjdCurveElement.getJd1().getX(), 0d, xjdCurveElement.getName()+"-1"));
                        jsTextsList.add(new ThreeJsViewModel.Text(xjdCurveElement.getJd2().getY(), xjdCurveElement.getJd2().getX(), 0d,  xjdCurveElement.getName()+"-2"));

                        // The entry transition follows the plain-curve rule: drawn only when ZHK
                        // and HYK differ, full when R1 is zero, ovate from R1 to R otherwise.
                        if (!CUtil.isEqual( xjdCurveElement.getZHK(), xjdCurveElement.getHYK()  ))
                        {
                            if ( CUtil.isEqual(xjdCurveElement.getR1() , 0))
                            {
                                ArrayList<PointElement> points_in = new ArrayList<PointElement>();
                                List<ThreeJsViewModel.BaseModel> listBaseModel = new ArrayList<>();

                                points_in.add(xjdCurveElement.getHY_Point() );

                                //最大最小值
                                vertsX.add(xjdCurveElement.getHY_Point().getX());
                                vertsY.add(xjdCurveElement.getHY_Point().getY());

                                listBaseModel.add( new ThreeJsViewModel.BaseModel( xjdCurveElement.getHY_Point().getY(),xjdCurveElement.getHY_Point().getX()) );

                                int m = 1;
                                // A_2in = |R × (HYK − ZHK)|. Sampling runs backward from HY toward
                                // ZH, with steps growing as the radius grows.
                                double A_2in = Math.abs( xjdCurveElement.getR() * ( xjdCurveElement.getHYK() - xjdCurveElement.getZHK() ));
                                double A_2current = A_2in;
                                double K_in = xjdCurveElement.getHYK() ;
                                double tmp_delt_k  = Math.abs(( xjdCurveElement.getR() * m * Math.PI / 180 ));
                                double K_current = K_in - tmp_delt_k;
                                while ( K_current > xjdCurveElement.getZHK() )
                                {
                                    PointElement tmp_ptr = roadEditor.continueKInMetre2XY( K_current, 0.0, Math.PI / 2 );
                                    points_in.add( tmp_ptr );

                                    //最大最小值
                                    vertsX.add(tmp_ptr.getX());
                                    vertsY.add(tmp_ptr.getY());

                                    listBaseModel.add( new ThreeJsViewModel.BaseModel( tmp_ptr.getY(), tmp_ptr.getX()) );

                                    double _R = A_2current / ( K_current -  xjdCurveElement.getZHK() );
                                    tmp_delt_k = Math.abs(_R * m * Math.PI / 180);
                                    K_current = K_current - tmp_delt_k;
                                }
                                points_in.add(xjdCurveElement.getZH_Point());

                                //最大最小值
                                vertsX.add(xjdCurveElement.getZH_Point().getX());
                                vertsY.add(xjdCurveElement.getZH_Point().getY());

                                listBaseModel.add( new ThreeJsViewModel.BaseModel( xjdCurveElement.getZH_Point().getY(),xjdCurveElement.getZH_Point().getX()) );

                                for (int j = points_in.size() - 2; j >= 0; j--)
                                {
                                    double _bulge = 0;
                                    double includedAngleFromIToIPlus1= Util.getIncludedAngle(points_in.get(j + 1).getDirAngle(),points_in.get(j).getDirAngle() ,true);
                                    if ( xjdCurveElement.getJ() > 0)
                                    {
                                        _bulge = Math.tan(( -1 * includedAngleFromIToIPlus1 ) / 4);
                                    }
                                    else
                                    {
                                        _bulge = Math.tan(( 2 * Math.PI - includedAngleFromIToIPlus1 ) / 4);
                                    }
                                    points_in.get(j + 1).setZ(_bulge);
                                }

                                jsCurvesList.add(new ThreeJsViewModel.Curve(listBaseModel));
                            }
                            else
                            {
                                ArrayList<PointElement> points_ovate = new ArrayList<PointElement>();
                                List<ThreeJsViewModel.BaseModel> listBaseModel = new ArrayList<>();

                                int m=1;
                                // Ovate entry constant |R1·R·L / (R1 − R)|. With L_in = A_2in /
                                // |R1|, the radius formula gives R1 at ZH and R at HY.
                                double A_2in= Math.abs(xjdCurveElement.getR1() * xjdCurveElement.getR() * ( xjdCurveElement.getHYK() - xjdCurveElement.getZHK() ) / ( xjdCurveElement.getR1() - xjdCurveElement.getR() ));
                                double A_2current=A_2in;

                                points_ovate.add( xjdCurveElement.getHY_Point() );

                                //最大最小值
                                vertsX.add(xjdCurveElement.getHY_Point().getX());
                                vertsY.add(xjdCurveElement.getHY_Point().getY());

                                listBaseModel.add( new ThreeJsViewModel.BaseModel( xjdCurveElement.getHY_Point().getY(),xjdCurveElement.getHY_Point().getX()) );

                                double K_in = xjdCurveElement.getHYK() ;
                                double L_in = Math.abs( A_2in / xjdCurveElement.getR1() ) ;
                                double tmp_delt_k  = Math.abs(( xjdCurveElement.getR() * m * Math.PI / 180 ));
                                double K_current = K_in - tmp_delt_k;
                                while ( K_current > xjdCurveElement.getZHK() )
                                {
                                    PointElement tmp_ptr = roadEditor.continueKInMetre2XY( K_current, 0.0, Math.PI / 2 );
                                    points_ovate.add( tmp_ptr );

                                    //最大最小值
                                    vertsX.add(tmp_ptr.getX());
                                    vertsY.add(tmp_ptr.getY());

                                    listBaseModel.add( new ThreeJsViewModel.BaseModel( tmp_ptr.getY(), tmp_ptr.getX()) );

                                    double _R = A_2current / ( K_current -  xjdCurveElement.getZHK() + L_in );
                                    tmp_delt_k = Math.abs(_R * m * Math.PI / 180);
                                    K_current = K_current - tmp_delt_k;
                                }
                                points_ovate.add( xjdCurveElement.getZH_Point());

                                //最大最小值
                                vertsX.add(xjdCurveElement.getZH_Point().getX());
                                vertsY.add(xjdCurveElement.getZH_Point().getY());

                                listBaseModel.add(new ThreeJsViewModel.BaseModel( xjdCurveElement.getZH_Point().getY(), xjdCurveElement.getZH_Point().getX()) );

                                for (int j = points_ovate.size() - 2; j >= 0; j--)
                                {
                                    double _bulge = 0;
                                    double includedAngleFromIToIPlus1= Util.getIncludedAngle(points_ovate.get(j + 1).getDirAngle(), points_ovate.get(j).getDirAngle(), true);
                                    if ( xjdCurveElement.getJ() > 0)
                                    {
                                        _bulge = Math.tan(( -1 * includedAngleFromIToIPlus1 ) / 4);
                                    }
                                    else
                                    {
                                        _bulge = Math.tan(( 2 * Math.PI - includedAngleFromIToIPlus1 ) / 4);
                                    }
                                    points_ovate.get(j + 1).setZ(_bulge);
                                }

                                jsCurvesList.add(new ThreeJsViewModel.Curve(listBaseModel));
                            }


                        }
                        // The circular part runs from HY to YH with radius R. It is drawn only
                        // when HYK is strictly before YHK.
                        if ( CUtil.isLess( xjdCurveElement.getHYK() , xjdCurveElement.getYHK()  ))
                        {
                            double bulge = 0;
                            double includedAngleStartEnd = Util.getIncludedAngle(xjdCurveElement.getHY_Point().getDirAngle(), xjdCurveElement.getYH_Point().getDirAngle(), true);
                            if ( xjdCurveElement.getJ() > 0) {
                                bulge = Math.tan((-1 * includedAngleStartEnd) / 4);
                            } else {
                                bulge = Math.tan((2 * Math.PI - includedAngleStartEnd) / 4);
                            }
                            xjdCurveElement.getHY_Point().setZ(bulge);


                            double ang1 = 0;
                            double ang2 = 0;
                            double ang3 = 0;
                            if(xjdCurveElement.getJ() > 0){
                                ang1 = xjdCurveElement.getHY_Point().getDirAngle() + Math.PI / 2;
                                ang2 = Math.PI / 2 - xjdCurveElement.getYH_Point().getDirAngle() + Math.PI / 2;
                                ang3 = Math.PI / 2 - xjdCurveElement.getHY_Point().getDirAngle() + Math.PI / 2;
                            }else{
                                ang1 = xjdCurveElement.getHY_Point().getDirAngle() - Math.PI / 2;
                                ang2 = Math.PI / 2 - xjdCurveElement.getHY_Point().getDirAngle() - Math.PI / 2;
                                ang3 = Math.PI / 2 - xjdCurveElement.getYH_Point().getDirAngle() - Math.PI / 2;
                            }
                            // Centre = HY_Point offset by |R| along ang1, chosen by the sign of
                            // getJ() as in the other JD arcs.
                            Coordinate xy_mid = new Coordinate(xjdCurveElement.getHY_Point().getX()+Math.cos(ang1)*Math.abs(xjdCurveElement.getR()),xjdCurveElement.getHY_Point().getY()+Math.sin(ang1)*Math.abs(xjdCurveElement.getR()));
                            while(ang2 < 0) {
                                ang2 += 2 * Math.PI;
                            }
                            while(ang2 >= 2 * Math.PI) {
                                ang2 = ang2 - 2 * Math.PI;
                            }
                            while(ang3 < 0) {
                                ang3 += 2 * Math.PI;
                            }
                            while(ang3 >= 2 * Math.PI) {
                                ang3 = ang3 - 2 * Math.PI;
                            }
                            jsArcsList.add(new ThreeJsViewModel.Arc(xy_mid.getY(), xy_mid.getX(), 0d, ang2, ang3, Math.abs(xjdCurveElement.getR()),false));
                        }
                        // The exit transition is drawn only when YHK and HZK differ. R2 selects a
                        // full transition (zero) or an ovate piece from R to R2.
                        if (!CUtil.isEqual( xjdCurveElement.getYHK(), xjdCurveElement.getHZK()  ))
                        {
                            if ( CUtil.isEqual(xjdCurveElement.getR2() , 0))
                            {
                                ArrayList<PointElement> points_out = new ArrayList<PointElement>();
                                List<ThreeJsViewModel.BaseModel> listBaseModel = new ArrayList<>();

                                int m = 1;
                                // A_2in = |R × (HZK − YHK)|. The walk runs forward from YH, and
                                // the radius at K is A_2in / (HZK − K).
                                double A_2in = Math.abs( xjdCurveElement.getR() * ( xjdCurveElement.getHZK() - xjdCurveElement.getYHK() ) );
                                double A_2current = A_2in;
                                double K_in = xjdCurveElement.getYHK() ;
                                double tmp_delt_k  = Math.abs(( xjdCurveElement.getR() * m * Math.PI / 180 ));
                                double K_current = K_in + tmp_delt_k;

                                points_out.add( xjdCurveElement.getYH_Point() );

                                //最大最小值
                                vertsX.add(xjdCurveElement.getYH_Point().getX());
                                vertsY.add(xjdCurveElement.getYH_Point().getY());

                                listBaseModel.add( new ThreeJsViewModel.BaseModel( xjdCurveElement.getYH_Point().getY(),xjdCurveElement.getYH_Point().getX()) );

                                while ( K_current < xjdCurveElement.getHZK() )
                                {
                                    PointElement tmp_ptr = roadEditor.continueKInMetre2XY( K_current, 0.0, Math.PI / 2 );
                                    points_out.add( tmp_ptr );

                                    //最大最小值
                                    vertsX.add(tmp_ptr.getX());
                                    vertsY.add(tmp_ptr.getY());

                                    listBaseModel.add( new ThreeJsViewModel.BaseModel( tmp_ptr.getY(), tmp_ptr.getX()) );

                                    double _R = A_2current / ( xjdCurveElement.getHZK() - K_current );
                                    tmp_delt_k = Math.abs(_R * m * Math.PI / 180);
                                    K_current = K_current + tmp_delt_k;
                                }
                                points_out.add(xjdCurveElement.getHZ_Point() );

                                //最大最小值
                                vertsX.add(xjdCurveElement.getHZ_Point().getX());
                                vertsY.add(xjdCurveElement.getHZ_Point().getY());

                                listBaseModel.add( new ThreeJsViewModel.BaseModel( xjdCurveElement.getHZ_Point().getY(),xjdCurveElement.getHZ_Point().getX()) );

                                for (int j = 0; j < points_out.size() - 1; j++)
                                {
                                    double _bulge = 0;
                                    double includedAngleFromIToIPlus1= Util.getIncludedAngle(points_out.get(j).getDirAngle(), points_out.get(j + 1).getDirAngle(), true);
                                    if ( xjdCurveElement.getJ() > 0)
                                    {
                                        _bulge = Math.tan(( -1 * includedAngleFromIToIPlus1 ) / 4);
                                    }
                                    else
                                    {
                                        _bulge = Math.tan(( 2 * Math.PI - includedAngleFromIToIPlus1 ) / 4);
                                    }
                                    points_out.get(j).setZ(_bulge);
                                }
                                jsCurvesList.add(new ThreeJsViewModel.Curve(listBaseModel)   );
                            }
                            else
                            {
                                ArrayList<PointElement> points_ovate = new ArrayList<PointElement>();
                                List<ThreeJsViewModel.BaseModel> listBaseModel = new ArrayList<>();

                                int m=1;
                                // Ovate exit constant |R·R2·L / (R − R2)|. With L_in = A_2in /
                                // |R2|, the radius is R2 at HZ and R at YH.
                                double A_2in= Math.abs(xjdCurveElement.getR() * xjdCurveElement.getR2() * ( xjdCurveElement.getHZK() - xjdCurveElement.getYHK() ) / ( xjdCurveElement.getR() - xjdCurveElement.getR2() ));
                                double A_2current=A_2in;

                                points_ovate.add(xjdCurveElement.getYH_Point() );

                                //最大最小值
                                vertsX.add(xjdCurveElement.getYH_Point().getX());
                                vertsY.add(xjdCurveElement.getYH_Point().getY());

                                listBaseModel.add(new ThreeJsViewModel.BaseModel( xjdCurveElement.getYH_Point().getY(),xjdCurveElement.getYH_Point().getX()) );

                                double K_in = xjdCurveElement.getYHK() ;
                                double L_in = Math.abs( A_2in / xjdCurveElement.getR2() ) ;
                                double tmp_delt_k  = Math.abs(( xjdCurveElement.getR() * m * Math.PI / 180 ));
                                double K_current = K_in + tmp_delt_k;
                                while ( K_current < xjdCurveElement.getHZK() )
                                {
                                    PointElement tmp_ptr = roadEditor.continueKInMetre2XY( K_current, 0.0, Math.PI / 2 );
                                    points_ovate.add( tmp_ptr );

                                    //最大最小值
                                    vertsX.add(tmp_ptr.getX());
                                    vertsY.add(tmp_ptr.getY());

                                    listBaseModel.add( new ThreeJsViewModel.BaseModel( tmp_ptr.getY(), tmp_ptr.getX()) );

                                    double _R = A_2current / ( xjdCurveElement.getHZK() - K_current + L_in );
                                    tmp_delt_k = Math.abs(_R * m * Math.PI / 180);
                                    K_current = K_current + tmp_delt_k;
                                }
                                points_ovate.add( xjdCurveElement.getHZ_Point() );
                                //最大最小值
                                vertsX.add(xjdCurveElement.getHZ_Point().getX());
                                vertsY.add(xjdCurveElement.getHZ_Point().getY());

                                listBaseModel.add(new ThreeJsViewModel.BaseModel( xjdCurveElement.getHZ_Point().getY(),xjdCurveElement.getHZ_Point().getX()) );

                                for (int j = 0; j < points_ovate.size() - 1; j++)
                                {
                                    double _bulge = 0;
                                    double includedAngleFromIToIPlus1= Util.getIncludedAngle(points_ovate.get(j).getDirAngle(),points_ovate.get(j + 1).getDirAngle() ,true);
                                    if ( xjdCurveElement.getJ() > 0)
                                    {
                                        _bulge = Math.tan(( -1 * includedAngleFromIToIPlus1 ) / 4);
                                    }
                                    else
                                    {
                                        _bulge = Math.tan(( 2 * Math.PI - includedAngleFromIToIPlus1 ) / 4);
                                    }
                                    points_ovate.get(j).setZ(_bulge);
                                }
                                jsCurvesList.add(new ThreeJsViewModel.Curve(listBaseModel)  );
                            }
                        }
                    }
                }
                else
                {
                    // The last JD element contributes only closing labels: the predecessor's exit
                    // labels, then a marker and "ZD" at its own X/Y. No curve geometry is drawn
                    // for it.
                    JDElement last_pe = road.getJdHorList().get(i-1);
                    JDElement cur_jde = road.getJdHorList().get(i);

                    // jdEnd_k is the K the predecessor's exit is compared against. It is the JD K
                    // for curve-type elements and the plain K for fold and end points. For any
                    // other kind it stays 0.
                    double jdEnd_k = 0;

                    if(cur_jde.isCurveElement())
                    {
                        JDCurveElement curveElement=JDCurveElement.dynamic_cast(cur_jde);
                        jdEnd_k = curveElement.getJDK();
                    }
                    else if(cur_jde.isFiveCurveElement())
                    {
                        JDFiveCurveElement fiveCurveElement=JDFiveCurveElement.dynamic_cast(cur_jde);
                        jdEnd_k = fiveCurveElement.getJDK();
                    }
                    else if(cur_jde.isXJDCurveElement())
                    {
                        XJDCurveElement xjdCurveElement=XJDCurveElement.dynamic_cast(cur_jde);
                        jdEnd_k = xjdCurveElement.getJDK();
                    }
                    else if(cur_jde.isFoldPoint())
                    {
                        JDFoldPoint jdFoldPoint=JDFoldPoint.dynamic_cast(cur_jde);
                        jdEnd_k = jdFoldPoint.getK();
                    }
                    else if(cur_jde.isEndPoint())
                    {
                        JDEndPoint jdEndPoint=JDEndPoint.dynamic_cast(cur_jde);
                        jdEnd_k = jdEndPoint.getK();
                    }

                    if(last_pe.isBeginPoint())
                    {
                        JDBeginPoint jdBeginPoint=JDBeginPoint.dynamic_cast(last_pe);
                        if ( CUtil.isLess(jdBeginPoint.getK() , jdEnd_k   ))
                        {

                        }
                        // QD is added whenever the predecessor is the begin point, so a road with
                        // just two JD entries gets QD and ZD and nothing between.
                        jsTextsList.add(new ThreeJsViewModel.Text(jdBeginPoint.getY(), jdBeginPoint.getX(), 0d,  "QD"  ));
                        jsPointsList.add(new ThreeJsViewModel.Point(jdBeginPoint.getY(), jdBeginPoint.getX()));
                    }
                    else if(last_pe.isCurveElement())
                    {
                        JDCurveElement last_pe1=JDCurveElement.dynamic_cast(last_pe);

                        // With a tangent before the end, the predecessor gets "YZ", or "YH" and
                        // "HZ". When its HZ lands exactly on jdEnd_k, it gets "GQ" plus an
                        // optional "YH". If its HZK exceeds jdEnd_k, no exit label is added.
                        if (CUtil.isLess(last_pe1.getHZK() , jdEnd_k ))
                        {
                            if (CUtil.isEqual( last_pe1.getYHK() , last_pe1.getHZK() ))
                            {
                                jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX(), 0d, "YZ"   ));
                                jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX()));
                            }
                            else
                            {
                                jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX(), 0d, "YH"  ));
                                jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX(), 0d,  "HZ" ));

                                jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX()));
                                jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX()));
                            }
                        }
                        else if (CUtil.isEqual( last_pe1.getHZK() , jdEnd_k ))
                        {
                            jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX(), 0d,  "GQ"  ));
                            jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX()));

                            if (!CUtil.isEqual(last_pe1.getYHK() , last_pe1.getHZK() ))
                            {
                                jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX(), 0d, "YH"  ));
                                jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX()));
                            }
                        }
                    }
                    else if(last_pe.isFiveCurveElement())
                    {
                        // A five-curve predecessor is labelled through YHK2 / YH_Point2 and "YH2",
                        // as in the other junction blocks.
                        JDFiveCurveElement last_pe1=JDFiveCurveElement.dynamic_cast(last_pe);
                        if (CUtil.isLess( last_pe1.getHZK(), jdEnd_k ))
                        {
                            if (CUtil.isEqual( last_pe1.getYHK2() , last_pe1.getHZK() ))
                            {
                                jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point2().getY(), last_pe1.getYH_Point2().getX(), 0d, "YZ"   ));
                                jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point2().getY(), last_pe1.getYH_Point2().getX()));
                            }
                            else
                            {
                                jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point2().getY(), last_pe1.getYH_Point2().getX(), 0d,  "YH2"  ));
                                jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX(), 0d,  "HZ" ));

                                jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point2().getY(), last_pe1.getYH_Point2().getX()));
                                jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX()));
                            }
                        }
                        else if (CUtil.isEqual( last_pe1.getHZK(), jdEnd_k ))
                        {
                            jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX(), 0d,  "GQ"  ));
                            jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX()));

                            if (!CUtil.isEqual( last_pe1.getYHK2() , last_pe1.getHZK() ))
                            {
                                jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point2().getY(), last_pe1.getYH_Point2().getX(), 0d,  "YH2"  ));
                                jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point2().getY(), last_pe1.getYH_Point2().getX()));
                            }
                        }
                    }
                    else if(last_pe.isXJDCurveElement())
                    {
                        XJDCurveElement last_pe1=XJDCurveElement.dynamic_cast(last_pe);

                        if (CUtil.isLess(last_pe1.getHZK(), jdEnd_k))
                        {
                            if (CUtil.isEqual( last_pe1.getYHK() , last_pe1.getHZK() ))
                            {
                                jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX(), 0d,  "YZ"  ));
                                jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX()));
                            }
                            else
                            {
                                jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX(), 0d,  "YH" ));
                                jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX(), 0d,  "HZ"  ));

                                jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX()));
                                jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX()));
                            }
                        }
                        else if (CUtil.isEqual( last_pe1.getHZK() ,   jdEnd_k ))
                        {
                            jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX(), 0d, "GQ"  ));
                            jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getHZ_Point().getY(), last_pe1.getHZ_Point().getX()));

                            if (!CUtil.isEqual( last_pe1.getYHK() , last_pe1.getHZK() ))
                            {
                                jsTextsList.add(new ThreeJsViewModel.Text(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX(), 0d,  "YH"  ));
                                jsPointsList.add(new ThreeJsViewModel.Point(last_pe1.getYH_Point().getY(), last_pe1.getYH_Point().getX()));
                            }
                        }
                    }
                    else if(last_pe.isFoldPoint())
                    {
                        JDFoldPoint last_pe1=JDFoldPoint.dynamic_cast(last_pe);
                        if (CUtil.isLess(last_pe1.getK(), jdEnd_k ))
                        {

                        }
                    }

                    // The end label is always "ZD", whatever kind the last element is. The marker
                    // uses the element's own X/Y.
                    jsPointsList.add(new ThreeJsViewModel.Point(cur_jde.getY(), cur_jde.getX()));
                    jsTextsList.add(new ThreeJsViewModel.Text(cur_jde.getY(), cur_jde.getX(), 0d,  "ZD"  ));
                }
            }
        }

        // Shared by both paths. Collections.max and min would throw on an empty list, which the
        // size check prevents. When the lists are empty the bounds keep their 0.0 defaults.
        if (vertsX != null && vertsX.size() > 0) {
            xmax = Collections.max(vertsX);
            xmin = Collections.min(vertsX);
        }
        if (vertsY != null && vertsY.size() > 0) {
            ymax = Collections.max(vertsY);
            ymin = Collections.min(vertsY);
        }


        // The bounds are passed Y pair first, then X pair, then the Z pair. This matches the (Y,
        // X) order used for every coordinate in the lists. The last two booleans are passed as
        // false and true on every call.
        ThreeJsViewModel jsViewModel = new ThreeJsViewModel(ymax, ymin, xmax, xmin, zmax, zmin, jsPointsList, jsLinesList, jsArcsList, jsCurvesList, jsTextsList, false, true);

        return jsViewModel;
    }

    /**
     * Adds one two-point line from (startY, startX) to (endY, endX) and puts both ends in the
     * extent lists. Callers pass Y before X, matching every other coordinate in this file.
     */
    private static void jsNewJdLine(double startY, double startX, double endY, double endX, List<ThreeJsViewModel.Line> jsLinesList, ArrayList<Double> vertsX, ArrayList<Double> vertsY)
    {
        List<ThreeJsViewModel.BaseModel> jsJdLinePointList = new ArrayList<>();
        jsJdLinePointList.add(new ThreeJsViewModel.BaseModel(startY, startX, 0d));
        jsJdLinePointList.add(new ThreeJsViewModel.BaseModel(endY, endX, 0d));

        ThreeJsViewModel.Line jdLine=new ThreeJsViewModel.Line(jsJdLinePointList);//两个JD点之间的连线
        jsLinesList.add(jdLine);

        // Both ends are added even when they repeat a point already listed. Duplicates do not
        // change min or max, so the extent is unaffected.
        vertsX.add(startX);
        vertsY.add(startY);
        vertsX.add(endX);
        vertsY.add(endY);
    }

}
