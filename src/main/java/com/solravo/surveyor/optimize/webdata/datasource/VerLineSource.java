/*
 * Builds a drawing model of the road's vertical profile from the editor's list of vertical
 * elements, with station K as x and height as y. getData joins consecutive slope-change points
 * with straight grade lines. For each interior circle element it computes a vertical-curve arc:
 * the curve's end heights are interpolated on the neighbouring grade lines, and findCircleCenters
 * gives the two centers of radius R through those ends. The sign of i2 - i1 then picks one center.
 * Only the slope-change points set the x/y limits; the point, curve and text lists stay empty.
 */
package com.solravo.surveyor.optimize.webdata.datasource;

import cn.fenralio.surveyor.model.verticalcurve.VerticalCircleElement;
import cn.fenralio.surveyor.model.verticalcurve.VerticalElement;

import com.solravo.road.IRoadEditor;
import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModel;
import com.solravo.surveyor.optimize.webdata.params.VerLineParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VerLineSource {
    /**
     * Taken once at construction; the road's vertical list is read afresh on each getData call.
     */
    private final IRoadEditor roadEditor;

    public VerLineSource(VerLineParam param) {
        this.roadEditor = param.getRoadEditor();
    }

    public ThreeJsViewModel getData() {
        // All limits start at -1 and stay there when the vertical list is empty.
        double maxX = -1;
        double minX = -1;
        double maxY = -1;
        double minY = -1;
        double maxZ = -1;
        double minZ = -1;

        List<ThreeJsViewModel.Point> jsPointsList = new ArrayList<ThreeJsViewModel.Point>();

        List<ThreeJsViewModel.Line> jsLinesList = new ArrayList<ThreeJsViewModel.Line>();
        List<ThreeJsViewModel.Arc> jsArcsList = new ArrayList<ThreeJsViewModel.Arc>();
        List<ThreeJsViewModel.Curve> jsCurvesList = new ArrayList<ThreeJsViewModel.Curve>();
        List<ThreeJsViewModel.Text> jsTextsList = new ArrayList<ThreeJsViewModel.Text>();
        ArrayList<Double> vertsX = new ArrayList<Double>();
        ArrayList<Double> vertsY = new ArrayList<Double>();


        for (int i = 0; i < roadEditor.getRoad().getVerList().size(); i++) {


            // The first element has no predecessor, so n elements give n - 1 grade lines.
            if (i > 0) {

                List<ThreeJsViewModel.BaseModel> jsBPPPointsList = new ArrayList<ThreeJsViewModel.BaseModel>();
                jsBPPPointsList.add(new ThreeJsViewModel.BaseModel(roadEditor.getRoad().getVerList().get(i - 1).getSlopeChangePoint().getK(), roadEditor.getRoad().getVerList().get(i - 1).getSlopeChangePoint().getHeight(), 0d)); //连接点，竖放第三个参数z为0
                jsBPPPointsList.add(new ThreeJsViewModel.BaseModel(roadEditor.getRoad().getVerList().get(i).getSlopeChangePoint().getK(), roadEditor.getRoad().getVerList().get(i).getSlopeChangePoint().getHeight(), 0d)); //连接点，竖放第三个参数z为0
                ThreeJsViewModel.Line bppLine = new ThreeJsViewModel.Line(jsBPPPointsList);

                jsLinesList.add(bppLine);

            }
            vertsX.add(roadEditor.getRoad().getVerList().get(i).getSlopeChangePoint().getK());
            vertsY.add(roadEditor.getRoad().getVerList().get(i).getSlopeChangePoint().getHeight());


            VerticalElement element = roadEditor.getRoad().getVerList().get(i);

            // The first and last elements are never drawn as curves, because the interpolation
            // below needs both a previous and a next slope-change point.
            if (i > 0 && i < roadEditor.getRoad().getVerList().size() - 1) {
                if (element.isCircleElement()) {

                    VerticalElement ver_ele_l = roadEditor.getRoad().getVerList().get(i - 1); //上一个变坡点
                    VerticalElement ver_ele_next = roadEditor.getRoad().getVerList().get(i + 1); //下一个变坡点

                    double ver_k_ = ver_ele_l.getSlopeChangePoint().getK(); //上一个变坡点k值
                    double ver_h_ = ver_ele_l.getSlopeChangePoint().getHeight(); //上一个变坡点h值

                    double ver_k_next = ver_ele_next.getSlopeChangePoint().getK(); //下一个变坡点k值
                    double ver_h_next = ver_ele_next.getSlopeChangePoint().getHeight(); //下一个变坡点h值

                    double ver_k_me = element.getSlopeChangePoint().getK(); //当前变坡点k值
                    double ver_h_me = element.getSlopeChangePoint().getHeight(); //当前变坡点h值


                    double fPointK1 = element.getStartK(); //圆曲线起点k值
                    double fPointK2 = element.getEndK(); //圆曲线终点k值

                    // Example: a previous point at K 100, H 10 and a current point at K 200, H 20,
                    // with a start K of 150, give H1 = (50 / 100) × 10 + 10 = 15. If two adjacent
                    // points share a K, the division is by zero.
                    double fPointH1 = (fPointK1 - ver_k_) / (ver_k_me - ver_k_) * (ver_h_me - ver_h_) + ver_h_;  //圆曲线起点h值  (在前一条坡线上)
                    double fPointH2 = (fPointK2 - ver_k_me) / (ver_k_next - ver_k_me) * (ver_h_next - ver_h_me) + ver_h_me;   //圆曲线终点h值 (在后一条坡线上)

                    boolean isCW = false;

                    VerticalCircleElement verticalCircleElement = VerticalCircleElement.dynamic_cast(element);
                    double R = verticalCircleElement.getR();

                    double[][] centers = findCircleCenters(fPointK1, fPointH1, fPointK2, fPointH2, R);//获取两个圆心
                    double circle_center_x1 = centers[0][0];
                    double circle_center_y1 = centers[0][1];

                    double circle_center_x2 = centers[1][0];
                    double circle_center_y2 = centers[1][1];


                    double x_distance;
                    double y_distance;
                    // Both branches fix the center from the two candidates and set isCW, which
                    // later decides whether the angles are swapped.
                    if (verticalCircleElement.i2() > verticalCircleElement.i1()) {
                        // 下凹曲线：取较高的圆心
                        if (circle_center_y1 < circle_center_y2) {
                            x_distance = circle_center_x2;
                            y_distance = circle_center_y2;
                        } else {
                            x_distance = circle_center_x1;
                            y_distance = circle_center_y1;
                        }
                        isCW = false;
                    } else {
                        // 上凸曲线：取较低的圆心
                        if (circle_center_y1 < circle_center_y2) {
                            x_distance = circle_center_x1;
                            y_distance = circle_center_y1;
                        } else {
                            x_distance = circle_center_x2;
                            y_distance = circle_center_y2;
                        }
                        isCW = true;
                    }


                    // Subtracting the center moves both curve ends into a frame with the center at
                    // the origin, so atan2 gives their angles around it.
                    double x_distance_me = -x_distance; //移动相对坐标系的偏移量(以圆心为原点)
                    double y_distance_me = -y_distance; //移动相对坐标系的偏移量(以圆心为原点)

                    double currentX1 = fPointK1 + x_distance_me; //当前起点k值(移动后)
                    double currentY1 = fPointH1 + y_distance_me; //当前起点h值(移动后)
                    double currentX2 = fPointK2 + x_distance_me; //当前终点k值(移动后)
                    double currentY2 = fPointH2 + y_distance_me; //当前终点h值(移动后)

                    // Math.atan2 returns radians between -π and π, measured from the +K direction.
                    double startAngle = Math.atan2(currentY1, currentX1);
                    double endAngle = Math.atan2(currentY2, currentX2);

                    double fAngleBegin, fAngleEnd;
                    // When isCW is true, the end angle becomes the begin angle, so the arc spans
                    // the same two points in the opposite order.
                    if (isCW == true) {
                        fAngleBegin = endAngle;
                        fAngleEnd = startAngle;
                    } else {
                        fAngleBegin = startAngle;
                        fAngleEnd = endAngle;
                    }

                    // The arc is centered on the chosen circle center in K/height coordinates,
                    // with z 0.
                    jsArcsList.add(new ThreeJsViewModel.Arc(x_distance, y_distance, 0d, fAngleBegin, fAngleEnd, R, false));

                }

            }

        }


        // The limits cover only slope-change points, so a curve bulging past them does not widen
        // the bounds.
        if (vertsX.size() > 0) {
            maxX = Collections.max(vertsX);
            minX = Collections.min(vertsX);
        }
        if (vertsY.size() > 0) {
            maxY = Collections.max(vertsY);
            minY = Collections.min(vertsY);
        }


        // Both z limits are 0 because the profile lies in one plane.
        ThreeJsViewModel jsViewModel = new ThreeJsViewModel(maxX, minX, maxY, minY, 0d, 0d, jsPointsList, jsLinesList, jsArcsList, jsCurvesList, jsTextsList, false, true);


        return jsViewModel;
    }


    /**
     * Returns both centers of radius r whose circles pass through (x1, y1) and (x2, y2). Example:
     * (0, 0) and (6, 0) with r = 5 give chord q = 6, midpoint (3, 0) and offset √(25 - 9) = 4, so
     * the centers are (3, 4) and (3, -4).
     */
    public static double[][] findCircleCenters(double x1, double y1, double x2, double y2, double r)
    {

        // 计算两点之间的距离
        double q = Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));

        // 计算线段的中点坐标
        double x3 = (x1 + x2) / 2;
        double y3 = (y1 + y2) / 2;

        // 计算两个圆心坐标的偏移量
        double dx1 = Math.sqrt(r * r - (q / 2) * (q / 2)) * (y1 - y2) / q;
        // The offset has length √(r² - (q/2)²) along the unit perpendicular (y1 - y2, x2 - x1) /
        // q. Coinciding points make q zero and the result NaN or infinite; an r below q/2 makes
        // the square root NaN.
        double dy1 = Math.sqrt(r * r - (q / 2) * (q / 2)) * (x2 - x1) / q;
        double dx2 = -dx1;
        double dy2 = -dy1;

        // 计算两个圆心坐标
        double x4 = x3 + dx1;
        double y4 = y3 + dy1;
        double x5 = x3 + dx2;
        double y5 = y3 + dy2;

     // Row 0 holds the center shifted by (dx1, dy1) and row 1 its mirror; getData compares their y
     // values rather than relying on the row order.
     double[][] array2 = new double[2][2];
        array2[0][0] = x4;
        array2[0][1] = y4;


        array2[1][0] = x5;
        array2[1][1] = y5;



        return  array2;


    }

}
