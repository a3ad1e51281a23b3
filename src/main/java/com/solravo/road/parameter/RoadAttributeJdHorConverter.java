/*
 * Converts a road's horizontal alignment list to and from plain text, with one point per line and
 * comma-separated fields. On import, the list is cleared and each line is read in turn. The number
 * of fields on a line picks what is added: a begin point, a fold point, one of three kinds of
 * curve element, or an end point. These go either straight into the list or through a RoadEditor
 * built over the same road. Any failure clears the list and returns a message. Export walks the
 * list and writes each element with the field counts that import recognises.
 */
package com.solravo.road.parameter;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.horizontalcurve.JDBeginPoint;
import cn.fenralio.surveyor.model.horizontalcurve.JDCurveElement;
import cn.fenralio.surveyor.model.horizontalcurve.JDElement;
import cn.fenralio.surveyor.model.horizontalcurve.JDFiveCurveElement;
import cn.fenralio.surveyor.model.horizontalcurve.XJDCurveElement;

import com.solravo.utils.StringUtil;
import com.solravo.utils.Util;

/**
 * Holds only static methods and keeps no state; the androidx Keep annotation stops code shrinking
 * from removing or renaming this class.
 */
@Keep
public class RoadAttributeJdHorConverter {
    /**
     * 导入线路平面线数据
     * 第一行为起点桩号（0+000.000）和坐标，其后为交点、控制点，最后为终点坐标
     * 字段分隔符为逗号（半角或全角），行分隔符可以是\n、\r或者\r\n
     *
     * @param text
     * @param road
     * @return 错误的信息，成功时为空字符串
     */
    public static String importJdHor(String text, Road road) {
        // The editor wraps the same road, so its add calls and check_Cal4JD act on the list
        // cleared below. Begin and fold points go to the list directly, while end points and
        // curves go through the editor.
        RoadEditor re = new RoadEditor(road);
        // The list is cleared before the text is checked, so empty text still leaves the road with
        // no alignment and returns success.
        road.getJdHorList().clear();

        // Counts physical lines, blank ones included, so messages and the lastLineNum comparison
        // use the same 1-based numbering. It is raised before a line is parsed, so the
        // NumberFormatException handler reports the line that failed.
        int lineNum = 0;//出错时的行号
        String errMsg = "";
        if (StringUtil.isEmpty(text)) {
            // This early return skips check_Cal4JD, which every other path reaches.
            return errMsg;
        }

        try {
            // "\r\n" is listed first, so a CRLF pair counts as one break and not two. The negative
            // limit keeps trailing empty elements.
            String[] lines = text.split("\r\n|\r|\n", -2);//split不设置第二个参数时尾部空字符自动删除掉
            // Text with no line break at all is rejected even if it is a valid begin point:
            // "0,1,2" gives one element, while "0,1,2\n" gives two and is accepted.
            if (lines.length < 2) {
                road.getJdHorList().clear();
                errMsg = road.getName() + "，平曲线参数，导入失败，原因：文件格式有错误，数据行数不能低于1行";
            } else {
                // Finds the 1-based number of the last non-blank line. For example, "a\nb\n\n"
                // splits into ["a","b","",""], so the loop steps down from 4 to 2.
                int lastLineNum = lines.length;//最后一个非空行的行号
                while (lastLineNum > 0 && StringUtil.isEmpty(lines[lastLineNum - 1])) {
                    lastLineNum--;
                }
                for (String aline : lines) {
                    lineNum++;
                    // Blank lines are skipped but still counted, so later line numbers match the
                    // text.
                    if (StringUtil.isEmpty(aline)) {
                        continue;
                    }
                    // Only leading and trailing tabs, half-width spaces and full-width spaces are
                    // removed, so inner spaces in names survive. Double.parseDouble trims ASCII
                    // whitespace around each number, but not full-width spaces.
                    aline = aline.replaceAll("(^[\t 　]*)|([\t 　]*$)", "");//仅去除前后的空格（包括全角空格），中间的空格不删除
                    // The limit keeps trailing empty fields, so "A,1,2," yields 4 fields, not 3,
                    // and then fails the count check.
                    String[] fields = aline.split("[,，]", -2);//split不设置第二个参数时尾部空字符自动删除掉

                    if (lineNum == 1 && fields.length != 3) {
                        road.getJdHorList().clear();
                        errMsg = road.getName() + "，平曲线参数，导入失败，原因：第" + lineNum + "行，第一行必须为3个数字";
                        break;
                    }//第一行为起点桩号和坐标，必须为3个字段
                    else if (lineNum != lastLineNum && fields.length == 2) {
                        road.getJdHorList().clear();
                        errMsg = road.getName() + "，平曲线参数，导入失败，原因：第" + lineNum + "行，2个数字的终点必须在最后";
                        break;
                    }

                    if (lineNum == 1 ||
                            fields.length == 6 || fields.length == 8 || fields.length == 3 || fields.length == 2 ||
                            fields.length == 10 || fields.length == 11 || fields.length == 12) {
                        if (lineNum == 1)//起点：桩号,X,Y
                        {
                            // The first field is a displayed chainage such as 0+000.000, which the
                            // editor turns into continuous metres; the other two fields are X and
                            // Y.
                            road.getJdHorList().addBeginPoint(
                                    re.displayKInMetre2ContinueKInMetre(fields[0]), //桩号转连续里程
                                    Double.parseDouble(fields[1]),                  //起点X
                                    Double.parseDouble(fields[2]));                 //起点Y
                        } else if (fields.length == 3)//控制点：名称,X,Y
                        {
                            road.getJdHorList().addFoldPoint(
                                    fields[0],//控制点名称用原字符串
                                    Double.parseDouble(fields[1]),//控制点X
                                    Double.parseDouble(fields[2]));//控制点Y
                        } else if (fields.length == 2)//终点：X,Y
                        {
                            // Unlike fold points, the end point is added through the editor rather
                            // than directly to the list.
                            re.addJDEndPoint(
                                    Double.parseDouble(fields[0]),//终点X
                                    Double.parseDouble(fields[1]));//终点Y
                        } else if (fields.length == 6)//交点：名称,X,Y及3个曲线要素
                        {
                            // If the sixth value is below 0.01, the line becomes a plain fold
                            // point and fields 3 and 4 are dropped. For example,
                            // "JD2,1,2,5,6,0.005" adds JD2 at (1,2) with no curve.
                            if (Double.parseDouble(fields[5]) < 0.01)//最后一个要素小于0.01时作为控制点
                            {
                                road.getJdHorList().addFoldPoint(
                                        fields[0],     //交点名称
                                        Double.parseDouble(fields[1]),    //交点X
                                        Double.parseDouble(fields[2]));    //交点Y
                            } else {
                                re.addJDCurveElement(
                                        fields[0],     //交点名称
                                        Double.parseDouble(fields[1]),    //交点X
                                        Double.parseDouble(fields[2]),    //交点Y
                                        Double.parseDouble(fields[3]),
                                        Double.parseDouble(fields[4]),
                                        Double.parseDouble(fields[5]));
                            }
                        } else if (fields.length == 8)//交点：名称,X,Y,Ls1,Ls2,A1,A2,R
                        {
                            double Ls1 = Double.parseDouble(fields[3]);//第一缓和曲线长
                            double Ls2 = Double.parseDouble(fields[4]);//第二缓和曲线长
                            double A1 = Double.parseDouble(fields[5]);//第一缓和曲线参数
                            double A2 = Double.parseDouble(fields[6]);//第二缓和曲线参数
                            double R = Double.parseDouble(fields[7]);//曲线半径
                            // Only an exact zero radius turns the line into a fold point, and the
                            // spiral values are then discarded. A negative radius goes on to the
                            // editor unchanged.
                            if (R == 0)//曲线半径为0时作为控制点
                            {
                                road.getJdHorList().addFoldPoint(
                                        fields[0],     //交点名称
                                        Double.parseDouble(fields[1]),    //交点X
                                        Double.parseDouble(fields[2]));    //交点Y
                            } else {
                                re.addJDCurveElement(
                                        fields[0],     //交点名称
                                        Double.parseDouble(fields[1]),    //交点X
                                        Double.parseDouble(fields[2]),    //交点Y
                                        Ls1,    //缓和曲线1
                                        Ls2,    //缓和曲线2
                                        A1,     //A1
                                        A2,     //A2
                                        R);     //半径
                            }
                        } else if (fields.length == 10)//复曲线交点：名称,X,Y,Ls1,Ls2,Ls3,Lc1,Lc2,R1,R2
                        {
                            double Ls1 = Double.parseDouble(fields[3]);//第一缓和曲线长
                            double Ls2 = Double.parseDouble(fields[4]);//第二缓和曲线长
                            double Ls3 = Double.parseDouble(fields[5]);//第三缓和曲线长
                            double Lc1 = Double.parseDouble(fields[6]);//第一圆曲线长
                            double Lc2 = Double.parseDouble(fields[7]);//第二圆曲线长
                            double R1 = Double.parseDouble(fields[8]);//第一曲线半径
                            double R2 = Double.parseDouble(fields[9]);//第二曲线半径
                            // Uses exact equality, so radii that differ by any amount pass. The
                            // check runs after all fields are parsed, so a non-numeric field is
                            // reported before this error.
                            if (R1 == R2)//两个半径相等R1=R2，不合法
                            {
                                road.getJdHorList().clear();
                                errMsg = road.getName() + "，导入失败，原因：第" + lineNum + "行，两个半径不能相等，不合法";
                                break;
                            }
                            // Each spiral parameter is derived as sqrt(|Ls*R|). For example,
                            // Ls1=60 and R1=600 give sqrt(36000), about 189.74. The abs keeps the
                            // root real, so negative inputs still give a positive parameter.
                            double A1 = Math.sqrt(Math.abs(Ls1 * R1));//第一缓和曲线参数
                            double A3 = Math.sqrt(Math.abs(Ls3 * R2));//第三缓和曲线参数
                            re.addJDFiveCurveElement(
                                    fields[0],     //交点名称
                                    Double.parseDouble(fields[1]),    //交点X
                                    Double.parseDouble(fields[2]),    //交点Y
                                    Ls1,    //缓和曲线1
                                    Ls2,    //缓和曲线2
                                    Ls3,    //缓和曲线3
                                    Lc1,    //圆曲线1
                                    Lc2,    //圆曲线2
                                    R1,     //半径1
                                    R2,     //半径2
                                    A1,     //A1
                                    A3);    //A3
                        } else if (fields.length == 12)//复曲线交点：名称,X,Y,Ls1,Ls2,Ls3,Lc1,Lc2,R1,R2,A1,A3
                        {
                            double Ls1 = Double.parseDouble(fields[3]);//第一缓和曲线长
                            double Ls2 = Double.parseDouble(fields[4]);//第二缓和曲线长
                            double Ls3 = Double.parseDouble(fields[5]);//第三缓和曲线长
                            double Lc1 = Double.parseDouble(fields[6]);//第一圆曲线长
                            double Lc2 = Double.parseDouble(fields[7]);//第二圆曲线长
                            double R1 = Double.parseDouble(fields[8]);//第一曲线半径
                            double R2 = Double.parseDouble(fields[9]);//第二曲线半径
                            // In the 12-field form, A1 and A3 are taken as given rather than
                            // derived, so they need not equal sqrt(|Ls*R|).
                            double A1 = Double.parseDouble(fields[10]);//第一缓和曲线参数
                            double A3 = Double.parseDouble(fields[11]);//第三缓和曲线参数
                            if (R1 == R2)//两个半径相等R1=R2，不合法
                            {
                                road.getJdHorList().clear();
                                errMsg = road.getName() + "，导入失败，原因：第" + lineNum + "行，两个半径不能相等，不合法";
                                break;
                            }
                            re.addJDFiveCurveElement(
                                    fields[0],     //交点名称
                                    Double.parseDouble(fields[1]),    //交点X
                                    Double.parseDouble(fields[2]),    //交点Y
                                    Ls1,    //缓和曲线1
                                    Ls2,    //缓和曲线2
                                    Ls3,    //缓和曲线3
                                    Lc1,    //圆曲线1
                                    Lc2,    //圆曲线2
                                    R1,     //半径1
                                    R2,     //半径2
                                    A1,     //A1
                                    A3);    //A3
                        } else if (fields.length == 11)//虚交点：名称,X1,Y1,X2,Y2,Ls1,Ls2,A1,A2,R,修正圆弧长度
                        {
                            // The 11-field form carries two intersection coordinate pairs instead
                            // of one X,Y pair, so the indices here differ from the other curve
                            // branches.
                            double xj1x = Double.parseDouble(fields[1]);
                            double xj1y = Double.parseDouble(fields[2]);
                            double xj2x = Double.parseDouble(fields[3]);
                            double xj2y = Double.parseDouble(fields[4]);
                            double xLs1 = Double.parseDouble(fields[5]);
                            double xLs2 = Double.parseDouble(fields[6]);
                            double xA1 = Double.parseDouble(fields[7]);
                            double xA2 = Double.parseDouble(fields[8]);
                            double xR = Double.parseDouble(fields[9]);
                            double xcLc = Double.parseDouble(fields[10]);//修正的圆弧长度
                            // Only the radius is validated here. Zero or a negative value is an
                            // error, unlike the 8-field form, where zero turns the line into a
                            // fold point.
                            if (xR <= 0)//半径必须大于0
                            {
                                road.getJdHorList().clear();
                                errMsg = road.getName() + "，导入失败，原因：第" + lineNum + "行，半径必须大于0";
                                break;
                            } else {
                                re.addXJDCurveElement(
                                        fields[0],     //交点名称
                                        xj1x,//交点1X
                                        xj1y,//交点1Y
                                        xj2x,//交点2X
                                        xj2y,//交点2Y
                                        xLs1,    //缓和曲线1
                                        xLs2,    //缓和曲线2
                                        xA1,     //A1
                                        xA2,     //A2
                                        xR,      //半径
                                        xcLc);   //修正圆弧长度
                            }
                        }
                    } else {
                        // Counts of 1, 4, 5, 7, 9, or 13 and more end here; for example, a bare
                        // name "JD1" stops the import.
                        road.getJdHorList().clear();
                        errMsg = road.getName() + "，平曲线参数，导入失败，原因：第" + lineNum + "行，元素个数必须为2、3、6或8,10,11,12";
                        break;
                    }
                }
            }
            if ("".equals(errMsg)) {
            }
        } catch (NumberFormatException e) {
            // Anything added before the bad line is discarded, so a failed import never leaves a
            // partial alignment.
            road.getJdHorList().clear();
            errMsg = road.getName() + "，平曲线参数，导入失败，原因：文件格式配置错误，第" + lineNum + "行，发现非数字字符串";
        }

        // Runs after a success and after every failure above, including on a list just cleared by
        // an error.
        re.check_Cal4JD();
        return errMsg;
    }

    /**
     * 将平曲线交点数据通过roadEditor导出，包括起点桩号（0+000.000）、交点、控制点及终点坐标
     *
     * @param roadEditor
     * @param road
     * @return 导出的文本
     */
    public static String exportJdHor(RoadEditor roadEditor, Road road) {
        StringBuilder exportString = new StringBuilder();

        // Writes elements in list order, one CRLF-terminated line each. An element that matches
        // none of the type tests writes nothing.
        for (int i = 0; i < road.getJdHorList().size(); i++) {
            JDElement jde = road.getJdHorList().get(i);
            // In this else-if chain the first true type test decides the line layout, so the order
            // of tests matters.
            if (jde.isBeginPoint())//是起点
            {
                JDBeginPoint jdb = JDBeginPoint.dynamic_cast(jde);
                // Chainage goes back to display form, the reverse of the conversion done on import
                // of the first line.
                exportString.append(roadEditor.continueKInMetre2DisplayKInMetre(jdb.getK())).append(",")//连续里程转桩号
                        .append(Util.formatDouble2StringDotAuto(jdb.getX())).append(",")
                        .append(Util.formatDouble2StringDotAuto(jdb.getY())).append("\r\n");
            } else if (jde.isCurveElement())//曲线元素
            {
                JDCurveElement jdc = JDCurveElement.dynamic_cast(jde);
                exportString.append(jdc.getName().replaceAll("[,，\r\n]", "-")).append(",")//名称中的分隔符替换为-
                        .append(Util.formatDouble2StringDotAuto(jdc.getX())).append(",")
                        .append(Util.formatDouble2StringDotAuto(jdc.getY())).append(",")
                        .append(Util.formatDouble2StringDotAuto(jdc.getLs1())).append(",")
                        .append(Util.formatDouble2StringDotAuto(jdc.getLs2())).append(",")
                        .append(Util.formatDouble2StringDotAuto(jdc.getA1())).append(",")
                        .append(Util.formatDouble2StringDotAuto(jdc.getA2())).append(",")
                        .append(Util.formatDouble2StringDotAuto(jdc.getR())).append("\r\n");
            } else if (jde.isFiveCurveElement())//五个曲线元素
            {
                // Writes 12 fields with the stored A1 and A3, so re-import takes the 12-field path
                // and keeps these values instead of recomputing them.
                JDFiveCurveElement jdc = JDFiveCurveElement.dynamic_cast(jde);
                exportString.append(jdc.getName().replaceAll("[,，\r\n]", "-")).append(",")//名称中的分隔符替换为-
                        .append(Util.formatDouble2StringDotAuto(jdc.getX())).append(",")
                        .append(Util.formatDouble2StringDotAuto(jdc.getY())).append(",")
                        .append(Util.formatDouble2StringDotAuto(jdc.getLs1())).append(",")
                        .append(Util.formatDouble2StringDotAuto(jdc.getLs2())).append(",")
                        .append(Util.formatDouble2StringDotAuto(jdc.getLs3())).append(",")
                        .append(Util.formatDouble2StringDotAuto(jdc.getLc1())).append(",")
                        .append(Util.formatDouble2StringDotAuto(jdc.getLc2())).append(",")
                        .append(Util.formatDouble2StringDotAuto(jdc.getR1())).append(",")
                        .append(Util.formatDouble2StringDotAuto(jdc.getR2())).append(",")
                        .append(Util.formatDouble2StringDotAuto(jdc.getA1())).append(",")
                        .append(Util.formatDouble2StringDotAuto(jdc.getA3())).append("\r\n");
            } else if (jde.isXJDCurveElement())//虚交点：名称、两个交点坐标、Ls1、Ls2、A1、A2、R、修正圆弧长度
            {
                // The 11-field layout matches the virtual-intersection branch of import, field for
                // field.
                XJDCurveElement xjd = XJDCurveElement.dynamic_cast(jde);
                exportString.append(xjd.getName().replaceAll("[,，\r\n]", "-")).append(",")//名称中的分隔符替换为-
                        .append(Util.formatDouble2StringDotAuto(xjd.getJd1().getX())).append(",")
                        .append(Util.formatDouble2StringDotAuto(xjd.getJd1().getY())).append(",")
                        .append(Util.formatDouble2StringDotAuto(xjd.getJd2().getX())).append(",")
                        .append(Util.formatDouble2StringDotAuto(xjd.getJd2().getY())).append(",")
                        .append(Util.formatDouble2StringDotAuto(xjd.getLs1())).append(",")
                        .append(Util.formatDouble2StringDotAuto(xjd.getLs2())).append(",")
                        .append(Util.formatDouble2StringDotAuto(xjd.getA1())).append(",")
                        .append(Util.formatDouble2StringDotAuto(xjd.getA2())).append(",")
                        .append(Util.formatDouble2StringDotAuto(xjd.getR())).append(",")
                        .append(Util.formatDouble2StringDotAuto(xjd.getCorrectLc())).append("\r\n");
            } else if (jde.isFoldPoint())//控制点
            {
                exportString.append(jde.getName().replaceAll("[,，\r\n]", "-")).append(",")//名称中的分隔符替换为-
                        .append(Util.formatDouble2StringDotAuto(jde.getX())).append(",")
                        .append(Util.formatDouble2StringDotAuto(jde.getY())).append("\r\n");
            } else if (jde.isEndPoint())//终点
            {
                // End points carry no name, giving the 2-field form that import accepts only on
                // the last line.
                exportString.append(Util.formatDouble2StringDotAuto(jde.getX())).append(",")
                        .append(Util.formatDouble2StringDotAuto(jde.getY())).append("\r\n");
            }
        }

        // Every line ends with CRLF, so on re-import the trailing empty element is skipped. Even a
        // single-element export still splits into at least two elements.
        return exportString.toString();
    }
}
