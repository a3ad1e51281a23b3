/*
 * Builds the drawing data for the three.js view models: small triangle markers at a design
 * position, plus helpers that turn raw (x, y) values into points, lines and text. Every coordinate
 * goes through the same steps. First confirmXy may swap x and y, then getMirrorValue may negate x.
 * For points and line points, dealXy on the caller's MaxMinUtilThreeJsView then sees each vertex.
 * The marker methods append their lines to a list the caller supplies.
 */
package com.solravo.surveyor.optimize.webdata.util;

import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;
import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModel;
import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModel.BaseModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WebDataChartUtil {

    /**
     * Appends three two-point lines that outline a triangle: the apex is at (verValue, 0) and the
     * base corners sit 0.15 to either side at height 0.26. The apex height is fixed at 0 rather
     * than read from the road, and the isMirror and isReverse flags are applied to every vertex.
     */
    public static void addVerSignDataForTcs(MaxMinUtilThreeJsView maxMinUtilThreeJsView, boolean isMirror, boolean isReverse, List<ThreeJsViewModel.Line> lines, double middleOffset, IRoad current) {
        //获取三角整个变化数组
        float verValue;
        // A position of 4 flips the sign of the offset before middleOffset is subtracted: offset 2
        // with middleOffset 0.5 gives 1.5 normally but -2.5 for position 4.
        if (current.getVerPosition() == 4) {
            verValue = (float) (-1 * current.getVerOffset() - middleOffset);
        } else {
            verValue = (float) (current.getVerOffset() - middleOffset);
        }
        float vhValue = 0f;
        List<BaseModel> pointList = new ArrayList<>();
        pointList.add(createLinePoint(maxMinUtilThreeJsView, isMirror, isReverse, verValue, vhValue));
        pointList.add(createLinePoint(maxMinUtilThreeJsView, isMirror, isReverse, verValue - 0.15f, vhValue + 0.26f));
        pointList.add(createLinePoint(maxMinUtilThreeJsView, isMirror, isReverse, verValue + 0.15f, vhValue + 0.26f));
        // Visits each unordered pair once, (0,1), (0,2) and (1,2), so three separate edges are
        // emitted instead of one closed polyline.
        for (int i = 0; i < pointList.size(); i++) {
            for (int j = i + 1; j < pointList.size(); j++) {
                List<BaseModel> linePointList = new ArrayList<>();
                lines.add(new ThreeJsViewModel.Line(linePointList));
                //起点
                linePointList.add(pointList.get(i));
                //终点
                linePointList.add(pointList.get(j));
            }
        }
    }

    /**
     * 添加纵断面设计位置的三角标记
     *
     * @param lines  要填充数据的容器
     * @param editor 道路对象
     * @param K      里程
     */
    public static void addVerSignDataForLevel(MaxMinUtilThreeJsView maxMinUtilThreeJsView,List<ThreeJsViewModel.Line> lines, IRoadEditor editor, double K) {
        IRoad road = editor.getRoad();
        ArrayList<BaseModel> values1 = new ArrayList<>();
        ArrayList<BaseModel> values2 = new ArrayList<>();
        double ver_offset1 = 0.0;
        double ver_offset2 = 0.0;
        // Picks where the markers sit across the section. Only position 1 yields two distinct
        // offsets, one on each side. Positions 2 and 3 choose a side from editor.getTurnTO(K),
        // with opposite signs for the same turn value and +offset for any other turn value. A
        // position outside 0 to 5 leaves both offsets at 0.
        switch (road.getVerPosition()) {
            case 0:
                ver_offset1 = ver_offset2 = 0;
                break;
            case 1:
                ver_offset1 = -1 * road.getVerOffset();
                ver_offset2 = road.getVerOffset();
                break;
            case 2:
                switch (editor.getTurnTO(K)) {
                    case 1:
                        ver_offset1 = ver_offset2 = road.getVerOffset();
                        break;
                    case 2:
                        ver_offset1 = ver_offset2 = -1 * road.getVerOffset();
                        break;
                    default:
                        ver_offset1 = ver_offset2 = road.getVerOffset();
                        break;
                }
                break;
            case 3:
                switch (editor.getTurnTO(K)) {
                    case 1:
                        ver_offset1 = ver_offset2 = -1 * road.getVerOffset();
                        break;
                    case 2:
                        ver_offset1 = ver_offset2 = road.getVerOffset();
                        break;
                    default:
                        ver_offset1 = ver_offset2 = road.getVerOffset();
                        break;
                }
                break;
            case 4:
                ver_offset1 = ver_offset2 = -1 * road.getVerOffset();
                break;
            case 5:
                ver_offset1 = ver_offset2 = road.getVerOffset();
                break;
        }
        // Equal offsets mean a single marker; with position 1 and a zero offset, -0.0 == 0.0
        // holds, so that case also draws only one triangle.
        if (ver_offset1 == ver_offset2) {
            float verValue = (float) ver_offset1;
            // The apex is placed at the road height from calHeight at that offset, so the marker
            // sits on the surface; mirror and reverse stay off here.
            float vhValue = (float) editor.calHeight(K, ver_offset1);
            values1.add(createLinePoint(maxMinUtilThreeJsView, false, false, verValue, vhValue));
            values1.add(createLinePoint(maxMinUtilThreeJsView, false, false, verValue - 0.15f, vhValue + 0.26f));
            values1.add(createLinePoint(maxMinUtilThreeJsView, false, false, verValue + 0.15f, vhValue + 0.26f));
            // Repeating the apex closes the triangle as one four-point polyline.
            values1.add(createLinePoint(maxMinUtilThreeJsView, false, false, verValue, vhValue));
        } else {
            float verValue1 = (float) ver_offset1;
            float verValue2 = (float) ver_offset2;
            float vhValue1 = (float) editor.calHeight(K, ver_offset1);
            float vhValue2 = (float) editor.calHeight(K, ver_offset2);
            values1.add(createLinePoint(maxMinUtilThreeJsView, false, false, verValue1, vhValue1));
            values1.add(createLinePoint(maxMinUtilThreeJsView, false, false, verValue1 - 0.15f, vhValue1 + 0.26f));
            values1.add(createLinePoint(maxMinUtilThreeJsView, false, false, verValue1 + 0.15f, vhValue1 + 0.26f));
            values1.add(createLinePoint(maxMinUtilThreeJsView, false, false, verValue1, vhValue1));

            values2.add(createLinePoint(maxMinUtilThreeJsView, false, false, verValue2, vhValue2));
            values2.add(createLinePoint(maxMinUtilThreeJsView, false, false, verValue2 - 0.15f, vhValue2 + 0.26f));
            values2.add(createLinePoint(maxMinUtilThreeJsView, false, false, verValue2 + 0.15f, vhValue2 + 0.26f));
            values2.add(createLinePoint(maxMinUtilThreeJsView, false, false, verValue2, vhValue2));
        }
        // One Line is added per non-empty list, so the single-marker case adds one line and the
        // two-offset case adds two.
        if (!values1.isEmpty()) {
            ThreeJsViewModel.Line line = new ThreeJsViewModel.Line(values1);
            lines.add(line);
        }
        if (!values2.isEmpty()) {
            ThreeJsViewModel.Line line = new ThreeJsViewModel.Line(values2);
            lines.add(line);
        }
    }

    /**
     * The order is swap, then mirror, then dealXy, so the bounds see the point as it is drawn.
     */
    public static BaseModel createLinePoint(MaxMinUtilThreeJsView maxMinUtilThreeJsView, boolean isMirror, boolean reverse, double x, double y) {
        // Worked example: with reverse and mirror both set, (3, 5) becomes (5, 3) and then (-5, 3)
        // before dealXy sees it.
        double[] xy = confirmXy(reverse, x, y);
        xy[0] = getMirrorValue(isMirror, xy[0]);
        maxMinUtilThreeJsView.dealXy(xy);
        return ThreeJsViewModel.createLinePoint(xy[0], xy[1]);
    }

    /**
     * Uses the same transform as createLinePoint and differs only in the ThreeJsViewModel factory
     * used for the result.
     */
    public static ThreeJsViewModel.Point createPoint(MaxMinUtilThreeJsView maxMinUtilThreeJsView, boolean isMirror, boolean reverse, double x, double y) {
        double[] xy = confirmXy(reverse, x, y);
        xy[0] = getMirrorValue(isMirror, xy[0]);
        maxMinUtilThreeJsView.dealXy(xy);
        return ThreeJsViewModel.createPoint(xy[0], xy[1]);
    }


    /**
     * Applies the swap and the mirror like the point builders but never calls dealXy, so text
     * positions do not reach the view object.
     */
    public static ThreeJsViewModel.Text createText(boolean isMirror, boolean reverse, double x, double y, String text) {
        double[] xy = confirmXy(reverse, x, y);
        return new ThreeJsViewModel.Text(getMirrorValue(isMirror, xy[0]), xy[1], text);
    }

    /**
     * 判断是否需要反转，并返回反转后的坐标
     *
     * @param reverse 是否需要反转
     * @param x       x坐标
     * @param y       y坐标
     */
    private static double[] confirmXy(boolean reverse, double x, double y) {
        double[] xy = new double[2];
        // Swapping the axes reflects the point across the line y = x.
        if (reverse) {
            xy[0] = y;
            xy[1] = x;
        } else {
            xy[0] = x;
            xy[1] = y;
        }
        return xy;
    }

    public static double getMirrorValue(boolean isMirror, double value) {
        return isMirror ? -1 * value : value;
    }

    public static ThreeJsViewModel.Line createOneLine(ThreeJsViewModel.BaseModel... baseModels) {
        // Copies the varargs into a new ArrayList, so Line receives a growable list rather than
        // the fixed-size Arrays.asList view; no arguments gives a line with no points.
        List<ThreeJsViewModel.BaseModel> pointList = new ArrayList<>(Arrays.asList(baseModels));
        return new ThreeJsViewModel.Line(pointList);
    }
}
