/*
 * Converts a road's slope cross-section library and its mileage matching lists to and from
 * comma-separated text, one record per line. importScs rebuilds the road's fill and cut section
 * lists. It reads both a keyword layout and an older numeric one, whose segment geometry is turned
 * into platforms or hill slopes; exportScs writes the keyword layout back. importScsMatching binds
 * mileage ranges on the left and right, fill and cut sides to sections that are already in those
 * lists, so the library has to be imported first. exportScsMatching writes the matchings by
 * section id, and both import methods report number or field-count failures as a returned message
 * naming the line.
 */
package com.solravo.road.parameter;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.side.SCS;
import cn.fenralio.surveyor.model.side.ScsMatching;
import cn.fenralio.surveyor.model.side.scsobject.ScsCadLineObject;
import cn.fenralio.surveyor.model.side.scsobject.ScsHillSlope;
import cn.fenralio.surveyor.model.side.scsobject.ScsObject;
import cn.fenralio.surveyor.model.side.scsobject.ScsPlatform;
import cn.fenralio.surveyor.model.side.scsobject.ScsRectangleDitch;
import cn.fenralio.surveyor.model.side.scsobject.ScsTrapeziumDitch;
import cn.fenralio.surveyor.model.util.CUtil;

import com.solravo.utils.IdUtils;
import com.solravo.utils.ScsUtils;
import com.solravo.utils.StringUtil;
import com.solravo.utils.Util;

/**
 * 边坡断面库导入导出辅助类
 *
 */
@Keep
public class RoadAttributeScsConverter {
    /**
     * 导入边坡断面库
     *
     * @param strInput 待导入的文本内容
     * @return 如果导入失败，则返回一个字符串，其中包含导入失败的错误信息，否则成功，返回""
     */
    public static String importScs(String strInput, Road road) {
        // Both lists are cleared before the empty-input check. An input that StringUtil.isEmpty
        // accepts therefore leaves the road with no sections and still returns an empty string,
        // which callers read as success.
        road.getFillScsList().clear();
        road.getCutScsList().clear();

        // Counts physical lines, blank ones included, because it is incremented before the blank
        // check, so messages quote the line as it appears in the source text. It is declared
        // outside the try so the catch can still report which line failed.
        int lineNumber = 0; // 正在处理第几行数据
        String strOutput = "";
        if (StringUtil.isEmpty(strInput)) {
            return strOutput;
        }
        try {
            // Accepts CRLF, CR or LF endings. The negative limit keeps trailing empty strings,
            // which the blank check below then skips.
            String[] lines = strInput.split("\r\n|\r|\n", -2);
            // The section that later element lines attach to. It stays null until the first
            // header, so element lines placed before any header are dropped without an error.
            SCS scs = null;
            for (String line : lines) {
                ++lineNumber;
                if (StringUtil.isEmpty(line)) {
                    continue;
                }
                //1.去掉每行回车后的首尾的全部中文空格或\t符号
                line = line.replaceAll("(^[ \t\u3000]*)|([ \t\u3000]*$)", "");
                // Either the ASCII comma or the full-width comma separates fields, and empty
                // trailing fields are kept so the field counts tested below stay exact; for
                // example "a,b," gives three fields.
                String[] arr = line.split("[,，]", -2);//一行数据
                if (arr.length < 1) continue;
                // The first field picks the record kind. The named cases are the layout exportScs
                // writes, and every other first field falls to the default branch, which reads the
                // older numeric layout.
                switch (arr[0]) {
                    // Header layout: scs,type,name,dOffset,hOffset,id. Type 0 means fill and any
                    // other integer means cut. A header with fewer than six fields throws
                    // ArrayIndexOutOfBoundsException, which the catch reports with the non-numeric
                    // message after clearing both lists.
                    case "scs":
                        int tcsType = Integer.parseInt(arr[1]);
                        String scsName = arr[2];
                        boolean scsIsFill = tcsType == 0;
                        double dOffset = Double.parseDouble(arr[3]);
                        double hOffset = Double.parseDouble(arr[4]);
                        if (scsIsFill) {
                            // Ids only have to be unique within the list the section joins, so a
                            // fill and a cut section may share one. A clash aborts the whole
                            // import and empties both lists, so no partial library is left behind.
                            for (int i = 0; i < road.getFillScsList().size(); i++) {
                                if (road.getFillScsList().get(i).getId().equals(arr[5])) {
                                    road.getFillScsList().clear();
                                    road.getCutScsList().clear();
                                    strOutput = road.getName() + "，边坡断面库，导入失败，原因：第" + lineNumber + "行，存在重复id的断面";
                                    return strOutput;
                                }
                            }
                            // The new section becomes the current one for the element lines that
                            // follow, until the next header replaces it.
                            scs = road.getFillScsList().add(arr[5], scsName, scsIsFill, dOffset, hOffset);
                        } else {
                            for (int i = 0; i < road.getCutScsList().size(); i++) {
                                if (road.getCutScsList().get(i).getId().equals(arr[5])) {
                                    road.getFillScsList().clear();
                                    road.getCutScsList().clear();
                                    strOutput = road.getName() + "，边坡断面库，导入失败，原因：第" + lineNumber + "行，存在重复id的断面";
                                    return strOutput;
                                }
                            }
                            // Cut sections go to their own list, and the duplicate check above
                            // only searched that list.
                            scs = road.getCutScsList().add(arr[5], scsName, scsIsFill, dOffset, hOffset);
                        }

                        break;
                    case "platform":
                        // Each element line needs its exact field count and a current section; a
                        // line that misses either is skipped silently, with no error text. arr[1]
                        // is always the element name.
                        if (arr.length == 4 && scs != null) {
                            double width = Double.parseDouble(arr[2]);
                            double slope = Double.parseDouble(arr[3]);
                            scs.getScsObjects().addPlatform(arr[1], width, slope);
                        }
                        break;
                    case "hillSlope":
                        // hillSlope,name,height,n, the same order in which exportScs writes
                        // getHeight and getN.
                        if (arr.length == 4 && scs != null) {
                            double height = Double.parseDouble(arr[2]);
                            double n = Double.parseDouble(arr[3]);
                            scs.getScsObjects().addHillSlope(arr[1], height, n);
                        }
                        break;
                    case "rectDitch":
                        // rectDitch,name,innerHeight,bottomWidth,outerHeight, so five fields in
                        // all.
                        if (arr.length == 5 && scs != null) {
                            double innerHeight = Double.parseDouble(arr[2]);
                            double bottomWidth = Double.parseDouble(arr[3]);
                            double outerHeight = Double.parseDouble(arr[4]);
                            scs.getScsObjects().addRectangleDitch(arr[1], innerHeight, bottomWidth, outerHeight);
                        }
                        break;
                    case "trapDitch":
                        // trapDitch has seven fields: name, then innerHeight, innerWidth,
                        // bottomWidth, outerHeight and outerWidth, matching the export order.
                        if (arr.length == 7 && scs != null) {
                            double innerHeight = Double.parseDouble(arr[2]);
                            double innerWidth = Double.parseDouble(arr[3]);
                            double bottomWidth = Double.parseDouble(arr[4]);
                            double outerHeight = Double.parseDouble(arr[5]);
                            double outerWidth = Double.parseDouble(arr[6]);
                            scs.getScsObjects().addTrapeziumDitch(arr[1], innerHeight, innerWidth, bottomWidth, outerHeight, outerWidth);
                        }
                        break;
                    case "cadLine":
                        // cadLine,name,beginD,beginH,endD,endH. The points are stored as given,
                        // without the geometry classification that the default branch applies to
                        // older segment lines.
                        if (arr.length == 6 && scs != null) {
                            double beginD = Double.parseDouble(arr[2]);
                            double beginH = Double.parseDouble(arr[3]);
                            double endD = Double.parseDouble(arr[4]);
                            double endH = Double.parseDouble(arr[5]);
                            scs.getScsObjects().addCadLine(arr[1], beginD, beginH, endD, endH);
                        }
                        break;
                    default:
                        // Older header layout: type,name,dOffset,hOffset. arr[0] must parse as an
                        // integer, so any unrecognised keyword line with four fields throws and
                        // aborts the import through the catch. This layout carries no id, so a new
                        // UUID is generated and the road's id is passed to onRoadNeedUpdate on the
                        // shared instance.
                        if (arr.length == 4) {
                            tcsType = Integer.parseInt(arr[0]);
                            scsName = arr[1];
                            scsIsFill = tcsType == 0;
                            dOffset = Double.parseDouble(arr[2]);
                            hOffset = Double.parseDouble(arr[3]);
                            //一旦改版了边坡断面，自动更新边坡断面id
                            BugfixerUUIdNotSave.getInstance().onRoadNeedUpdate(road.getId());
                            // As with keyword headers, type 0 goes to the fill list and other
                            // values to the cut list. No duplicate check runs here because each id
                            // is freshly generated.
                            if (scsIsFill) {
                                scs = road.getFillScsList().add(IdUtils.getUUID(), scsName, scsIsFill, dOffset, hOffset);
                            } else {
                                scs = road.getCutScsList().add(IdUtils.getUUID(), scsName, scsIsFill, dOffset, hOffset);
                            }
                        }
                        // Older segment layout: name,beginD,beginH,endD,endH,code. D is used as
                        // the horizontal run and H as the height of the two end points, and the
                        // code in arr[5] selects how the segment becomes an object. Any field that
                        // fails to parse aborts the whole import.
                        if (arr.length == 6 && scs != null) {
                            double beginD = Double.parseDouble(arr[1]);
                            double beginH = Double.parseDouble(arr[2]);
                            double endD = Double.parseDouble(arr[3]);
                            double endH = Double.parseDouble(arr[4]);
                            // A zero-length segment, with both ends equal as judged by
                            // CUtil.isEqual, adds nothing.
                            if (CUtil.isEqual(endH, beginH) && CUtil.isEqual(endD, beginD)) break;
                            //arr[5]：线元类型代码
                            if (Integer.parseInt(arr[5]) == 5) {
                                // Code 5 keeps the segment as a CAD line with its end points
                                // unchanged.
                                scs.getScsObjects().addCadLine(arr[0], beginD, beginH, endD, endH);
                            } else {
                                // Code 2 is read as a slope, and a level segment adds nothing. The
                                // continue jumps to the next input line; nothing follows the
                                // switch inside the loop, so it has the same effect as break.
                                if (Integer.parseInt(arr[5]) == 2) {
                                    if (CUtil.isEqual(endH, beginH)) continue;
                                    // A vertical segment gives n = 0. The height is positive in a
                                    // fill section and negative in a cut section.
                                    if (CUtil.isEqual(endD, beginD)) {
                                        double h = Math.abs(endH - beginH);
                                        scs.getScsObjects().addHillSlope(arr[0], scs.isFill() ? h : -1 * h, 0);
                                    } else {
                                        // n is the run per unit of rise, negative when D
                                        // decreases. Example: begin (0, 0) and end (3, 2) in a
                                        // fill section give h = 2 and n = 3 / 2 = 1.5, so
                                        // addHillSlope(name, 2, 1.5); in a cut section the height
                                        // is -2, and with endD = -3 n becomes -1.5.
                                        double n = Math.abs(endD - beginD) / Math.abs(endH - beginH);
                                        double h = Math.abs(endH - beginH);
                                        scs.getScsObjects().addHillSlope(arr[0], scs.isFill() ? h : -1 * h, endD > beginD ? n : -1 * n);
                                    }
                                } else if (Integer.parseInt(arr[5]) == 4) {
                                    // Code 4 works like code 2 but with the height sign flipped:
                                    // negative in a fill section and positive in a cut section.
                                    // Level segments add nothing.
                                    if (CUtil.isEqual(endH, beginH)) continue;
                                    if (CUtil.isEqual(endD, beginD)) {
                                        double h = Math.abs(endH - beginH);
                                        scs.getScsObjects().addHillSlope(arr[0], scs.isFill() ? -1 * h : h, 0);
                                    } else {
                                        // Example: begin (0, 0) and end (2, -4) in a cut section
                                        // give h = 4 and n = 2 / 4 = 0.5, so addHillSlope(name, 4,
                                        // 0.5); in a fill section the height would be -4.
                                        double n = Math.abs(endD - beginD) / Math.abs(endH - beginH);
                                        double h = Math.abs(endH - beginH);
                                        scs.getScsObjects().addHillSlope(arr[0], scs.isFill() ? -1 * h : h, endD > beginD ? n : -1 * n);
                                    }

                                } else if (Integer.parseInt(arr[5]) == 3) {
                                    // Code 3 is read as a platform. A level segment gives width
                                    // |endD - beginD| and slope 0.
                                    if (CUtil.isEqual(endH, beginH)) {
                                        scs.getScsObjects().addPlatform(arr[0], Math.abs(endD - beginD), 0);
                                    } else {
                                        // A vertical segment has no width, so code 3 adds nothing
                                        // for it.
                                        if (CUtil.isEqual(endD, beginD)) {
                                            continue;
                                        }
                                        // The slope keeps the sign of the height change but not
                                        // the sign of the run. Example: begin (0, 0) and end (-4,
                                        // -0.08) give width 4 and slope -0.08 / 4 = -0.02.
                                        double slope = (endH - beginH) / Math.abs(endD - beginD);
                                        scs.getScsObjects().addPlatform(arr[0], Math.abs(endD - beginD), slope);
                                    }
                                } else {
                                    // Any other code is classified by geometry alone. Level gives
                                    // a platform, vertical gives a hill slope of height |endH -
                                    // beginH| with n = 0, and otherwise the gradient decides.
                                    // Unlike codes 2 and 4, the height here is never signed by
                                    // fill or cut.
                                    if (CUtil.isEqual(endH, beginH)) {
                                        scs.getScsObjects().addPlatform(arr[0], Math.abs(endD - beginD), 0);
                                    } else {
                                        if (CUtil.isEqual(endD, beginD)) {
                                            scs.getScsObjects().addHillSlope(arr[0], Math.abs(endH - beginH), 0);
                                            continue;
                                        }
                                        // Both ratios are safe to compute here because the level
                                        // and vertical cases have already been handled above.
                                        double slope = (endH - beginH) / Math.abs(endD - beginD);
                                        double n = Math.abs(endD - beginD) / Math.abs(endH - beginH);
                                        // Gradients under 0.1 in magnitude become platforms that
                                        // keep the signed slope; steeper ones become hill slopes
                                        // with an unsigned n. Example: (0, 0) to (10, 0.5) has
                                        // slope 0.05, giving a platform of width 10. (0, 0) to (2,
                                        // 1) has slope 0.5, giving a hill slope of height 1 and n
                                        // = 2.
                                        if (Math.abs(slope) < 0.1) {
                                            scs.getScsObjects().addPlatform(arr[0], Math.abs(endD - beginD), slope);
                                        } else {
                                            scs.getScsObjects().addHillSlope(arr[0], Math.abs(endH - beginH), n);
                                        }
                                    }
                                }
                            }
                        }
                        break;
                }
            }
            // This runs only after every line has been read, because element lines attach to the
            // latest header and a section is complete only when the input ends. Every section in
            // both lists then has objects2LineElements called on it.
            for (int i = 0; i < road.getFillScsList().size(); i++) {
                road.getFillScsList().get(i).objects2LineElements();
            }
            for (int i = 0; i < road.getCutScsList().size(); i++) {
                road.getCutScsList().get(i).objects2LineElements();
            }
            return strOutput;
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException ex) {
            // Only number parse failures and too-short lines are caught, and a missing field gets
            // the same non-numeric message. Both lists are emptied so a failed import leaves no
            // partial library.
            road.getFillScsList().clear();
            road.getCutScsList().clear();
            strOutput = road.getName() + "，边坡断面库，导入失败，原因：第" + lineNumber + "行，发现非数字字符串";
            return strOutput;
        }
    }

    /**
     * 导出边坡断面库
     *
     * @param road 当前路线
     * @return 文件内容字符串
     */
    public static String exportScs(Road road) {
        //格式：scs,填挖类型,名称,offset,height,id
        //  platform,名称,width,slope
        //  hillSlope,名称,height,n
        //  trapDitch,名称,innerHeight,innerWidth,bottomWidth,outerHeight,outerWidth
        //  rectDitch,名称,innerHeight,bottomWidth,outerHeight
        //  cadLine,名称,beginD,beginH,endD,endH
        StringBuilder strBuild = new StringBuilder();
        // Fill sections are written first with type 0, and cut sections after them with type 1.
        // Objects keep their list order, so importScs rebuilds the same sequence.
        for (int i = 0; i < road.getFillScsList().size(); i++) {
            SCS scs = road.getFillScsList().get(i);
            // Commas, full-width commas, CR and LF in names become "-", because importScs splits
            // on these characters. Ids are written as they are. The header carries the six fields
            // that importScs requires for a keyword header.
            strBuild.append("scs,").append("0,").append(scs.getName().replaceAll("[,，\r\n]", "-"))
                    .append(",").append(Util.formatDouble2StringDotAuto(scs.getSideBeginDOffset()))
                    .append(",").append(Util.formatDouble2StringDotAuto(scs.getSideBeginHOffset()))
                    .append(",").append(scs.getId()).append("\r\n");
            for (int j = 0; j < scs.getScsObjects().size(); j++) {
                ScsObject object = scs.getScsObjects().get(j);
                // Each object is written under the first type test it passes. An object that
                // passes none of the five tests produces no line and is lost on re-import.
                if (object.isPlatform()) {
                    ScsPlatform platform = ScsPlatform.dynamic_cast(object);
                    // Widths, heights and offsets use formatDouble2StringDotAuto, while platform
                    // slope and hill-slope n go through formatDouble2String with 6 as its second
                    // argument.
                    strBuild.append("platform,").append(platform.getName().replaceAll("[,，\r\n]", "-")).append(",").append(Util.formatDouble2StringDotAuto(platform.getWidth())).append(",")
                            .append(Util.formatDouble2String(platform.getSlope(), 6)).append("\r\n");
                } else if (object.isHillSlope()) {
                    ScsHillSlope hillSlope = ScsHillSlope.dynamic_cast(object);
                    strBuild.append("hillSlope,").append(hillSlope.getName().replaceAll("[,，\r\n]", "-")).append(",").append(Util.formatDouble2StringDotAuto(hillSlope.getHeight())).append(",")
                            .append(Util.formatDouble2String(hillSlope.getN(), 6)).append("\r\n");
                } else if (object.isRectangleDitch()) {
                    ScsRectangleDitch rectangleDitch = ScsRectangleDitch.dynamic_cast(object);
                    strBuild.append("rectDitch,").append(rectangleDitch.getName().replaceAll("[,，\r\n]", "-")).append(",").append(Util.formatDouble2StringDotAuto(rectangleDitch.getInnerHeight())).append(",")
                            .append(Util.formatDouble2StringDotAuto(rectangleDitch.getBottomWidth()))
                            .append(",").append(Util.formatDouble2StringDotAuto(rectangleDitch.getOuterHeight())).append("\r\n");
                } else if (object.isTrapeziumDitch()) {
                    ScsTrapeziumDitch trapeziumDitch = ScsTrapeziumDitch.dynamic_cast(object);
                    strBuild.append("trapDitch,").append(trapeziumDitch.getName().replaceAll("[,，\r\n]", "-")).append(",").append(Util.formatDouble2StringDotAuto(trapeziumDitch.getInnerHeight())).append(",")
                            .append(Util.formatDouble2StringDotAuto(trapeziumDitch.getInnerWidth()))
                            .append(",").append(Util.formatDouble2StringDotAuto(trapeziumDitch.getBottomWidth()))
                            .append(",").append(Util.formatDouble2StringDotAuto(trapeziumDitch.getOuterHeight())).append(",").append(Util.formatDouble2StringDotAuto(trapeziumDitch.getOuterWidth())).append("\r\n");
                } else if (object.isCadLine()) {
                    ScsCadLineObject cadLineObject = ScsCadLineObject.dynamic_cast(object);
                    strBuild.append("cadLine,").append(cadLineObject.getName().replaceAll("[,，\r\n]", "-")).append(",").append(Util.formatDouble2StringDotAuto(cadLineObject.getBeginD()))
                            .append(",").append(Util.formatDouble2StringDotAuto(cadLineObject.getBeginH()))
                            .append(",").append(Util.formatDouble2StringDotAuto(cadLineObject.getEndD()))
                            .append(",").append(Util.formatDouble2StringDotAuto(cadLineObject.getEndH())).append("\r\n");
                }
            }
        }
        // Same layout as the fill loop. Type 1 makes importScs put these sections back into the
        // cut list.
        for (int i = 0; i < road.getCutScsList().size(); i++) {
            SCS scs = road.getCutScsList().get(i);
            strBuild.append("scs,").append("1,").append(scs.getName().replaceAll("[,，\r\n]", "-"))
                    .append(",").append(Util.formatDouble2StringDotAuto(scs.getSideBeginDOffset()))
                    .append(",").append(Util.formatDouble2StringDotAuto(scs.getSideBeginHOffset()))
                    .append(",").append(scs.getId()).append("\r\n");
            for (int j = 0; j < scs.getScsObjects().size(); j++) {
                ScsObject object = scs.getScsObjects().get(j);
                if (object.isPlatform()) {
                    ScsPlatform platform = ScsPlatform.dynamic_cast(object);
                    strBuild.append("platform,").append(platform.getName().replaceAll("[,，\r\n]", "-")).append(",").append(Util.formatDouble2StringDotAuto(platform.getWidth())).append(",")
                            .append(Util.formatDouble2String(platform.getSlope(), 6)).append("\r\n");
                } else if (object.isHillSlope()) {
                    ScsHillSlope hillSlope = ScsHillSlope.dynamic_cast(object);
                    strBuild.append("hillSlope,").append(hillSlope.getName().replaceAll("[,，\r\n]", "-")).append(",").append(Util.formatDouble2StringDotAuto(hillSlope.getHeight())).append(",")
                            .append(Util.formatDouble2String(hillSlope.getN(), 6)).append("\r\n");
                } else if (object.isRectangleDitch()) {
                    ScsRectangleDitch rectangleDitch = ScsRectangleDitch.dynamic_cast(object);
                    strBuild.append("rectDitch,").append(rectangleDitch.getName().replaceAll("[,，\r\n]", "-")).append(",").append(Util.formatDouble2StringDotAuto(rectangleDitch.getInnerHeight())).append(",")
                            .append(Util.formatDouble2StringDotAuto(rectangleDitch.getBottomWidth()))
                            .append(",").append(Util.formatDouble2StringDotAuto(rectangleDitch.getOuterHeight())).append("\r\n");
                } else if (object.isTrapeziumDitch()) {
                    ScsTrapeziumDitch trapeziumDitch = ScsTrapeziumDitch.dynamic_cast(object);
                    strBuild.append("trapDitch,").append(trapeziumDitch.getName().replaceAll("[,，\r\n]", "-")).append(",").append(Util.formatDouble2StringDotAuto(trapeziumDitch.getInnerHeight())).append(",")
                            .append(Util.formatDouble2StringDotAuto(trapeziumDitch.getInnerWidth()))
                            .append(",").append(Util.formatDouble2StringDotAuto(trapeziumDitch.getBottomWidth()))
                            .append(",").append(Util.formatDouble2StringDotAuto(trapeziumDitch.getOuterHeight())).append(",").append(Util.formatDouble2StringDotAuto(trapeziumDitch.getOuterWidth())).append("\r\n");
                } else if (object.isCadLine()) {
                    ScsCadLineObject cadLineObject = ScsCadLineObject.dynamic_cast(object);
                    strBuild.append("cadLine,").append(cadLineObject.getName().replaceAll("[,，\r\n]", "-")).append(",").append(Util.formatDouble2StringDotAuto(cadLineObject.getBeginD()))
                            .append(",").append(Util.formatDouble2StringDotAuto(cadLineObject.getBeginH()))
                            .append(",").append(Util.formatDouble2StringDotAuto(cadLineObject.getEndD()))
                            .append(",").append(Util.formatDouble2StringDotAuto(cadLineObject.getEndH())).append("\r\n");
                }
            }
        }
        // Every line, the last one included, ends with CRLF.
        return strBuild.toString();
    }

    /**
     * 导入边坡断面里程匹配参数
     *
     * @param strInput 待导入的文本内容
     * @return 如果导入失败，则返回一个字符串，其中包含导入失败的错误信息，否则成功，返回""
     */
    public static String importScsMatching(String strInput, Road road) {
        // The editor turns each mileage field from its display text into the double stored in a
        // matching, using displayKInMetre2ContinueKInMetre.
        RoadEditor roadEditor = new RoadEditor(road);

        // All four matching lists are cleared before the empty-input check, so empty input leaves
        // the road with no matchings. Sections are looked up in the road's fill and cut lists,
        // which this method does not change, so importScs must run first.
        road.getLeftFillMatchingList().clear();
        road.getLeftCutMatchingList().clear();
        road.getRightFillMatchingList().clear();
        road.getRightCutMatchingList().clear();

        int lineNumber = 0; // 正在处理第几行数据
        String strOutput = "";
        if (StringUtil.isEmpty(strInput)) {
            return strOutput;
        }
        try {
            String[] lines = strInput.split("\r\n|\r|\n", -2);
            for (String line : lines) {
                ++lineNumber;
                if (StringUtil.isEmpty(line)) {
                    continue;
                }
                //1.去掉每行回车后的首尾的全部中文空格或\t符号
                line = line.replaceAll("(^[ \t\u3000]*)|([ \t\u3000]*$)", "");
                // Fields: side key, two mileages, a begin section and an optional end section.
                // arr[1] and arr[2] come in the order that exportScsMatching writes getBeginK and
                // getEndK.
                String[] arr = line.split("[,，]", -2);//一行数据
                if (arr.length < 1) continue;
                //检查匹配里程
                switch (arr[0]) {
                    // This first pass checks only order. When this side's list already has
                    // entries, arr[1] must not be less than the last entry's getEndK. Example: if
                    // the last entry ends at 1200 and arr[1] converts to 1150, the list is cleared
                    // and the error is set. The loop does not stop, and the second switch still
                    // handles the line. Key 0 and leftFill share this check and this list.
                    case "0":
                    case "leftFill":
                        if (road.getLeftFillMatchingList().isEmpty()) {
                            break;
                        }
                        int size = road.getLeftFillMatchingList().size();
                        if (arr.length == 4 || arr.length == 5) {
                            double endK = roadEditor.displayKInMetre2ContinueKInMetre(arr[1]);
                            if (CUtil.isLess(endK, road.getLeftFillMatchingList().get(size - 1).getEndK())) {
                                road.getLeftFillMatchingList().clear();
                                strOutput = road.getName() + "，边坡断面里程匹配参数，导入失败，原因：第" + lineNumber + "行，匹配里程" + arr[1] + "不能小于上一匹配里程";
                            }

                        } else {
                            // A field count other than 4 or 5 clears the list with the same
                            // ordering message. A line holding only the key throws on arr[1] and
                            // reaches the catch instead.
                            road.getLeftFillMatchingList().clear();
                            strOutput = road.getName() + "，边坡断面里程匹配参数，导入失败，原因：第" + lineNumber + "行，匹配里程" + arr[1] + "不能小于上一匹配里程";
                        }
                        break;
                    // Key 1 and leftCut check the left cut list in the same way.
                    case "1":
                    case "leftCut":
                        if (road.getLeftCutMatchingList().isEmpty()) {
                            break;
                        }
                        size = road.getLeftCutMatchingList().size();
                        if (arr.length == 4 || arr.length == 5) {
                            double endK = roadEditor.displayKInMetre2ContinueKInMetre(arr[1]);
                            if (CUtil.isLess(endK, road.getLeftCutMatchingList().get(size - 1).getEndK())) {
                                road.getLeftCutMatchingList().clear();
                                strOutput = road.getName() + "，边坡断面里程匹配参数，导入失败，原因：第" + lineNumber + "行，匹配里程" + arr[1] + "不能小于上一匹配里程";
                            }

                        } else {
                            road.getLeftCutMatchingList().clear();
                            strOutput = road.getName() + "，边坡断面里程匹配参数，导入失败，原因：第" + lineNumber + "行，匹配里程" + arr[1] + "不能小于上一匹配里程";
                        }
                        break;
                    // Key 2 and rightFill check the right fill list in the same way.
                    case "2":
                    case "rightFill":
                        if (road.getRightFillMatchingList().isEmpty()) {
                            break;
                        }
                        size = road.getRightFillMatchingList().size();
                        if (arr.length == 4 || arr.length == 5) {
                            double endK = roadEditor.displayKInMetre2ContinueKInMetre(arr[1]);
                            if (CUtil.isLess(endK, road.getRightFillMatchingList().get(size - 1).getEndK())) {
                                road.getRightFillMatchingList().clear();
                                strOutput = road.getName() + "，边坡断面里程匹配参数，导入失败，原因：第" + lineNumber + "行，匹配里程" + arr[1] + "不能小于上一匹配里程";
                            }

                        } else {
                            road.getRightFillMatchingList().clear();
                            strOutput = road.getName() + "，边坡断面里程匹配参数，导入失败，原因：第" + lineNumber + "行，匹配里程" + arr[1] + "不能小于上一匹配里程";
                        }
                        break;
                    // Key 3 and rightCut check the right cut list in the same way.
                    case "3":
                    case "rightCut":
                        if (road.getRightCutMatchingList().isEmpty()) {
                            break;
                        }
                        size = road.getRightCutMatchingList().size();
                        if (arr.length == 4 || arr.length == 5) {
                            double endK = roadEditor.displayKInMetre2ContinueKInMetre(arr[1]);
                            if (CUtil.isLess(endK, road.getRightCutMatchingList().get(size - 1).getEndK())) {
                                road.getRightCutMatchingList().clear();
                                strOutput = road.getName() + "，边坡断面里程匹配参数，导入失败，原因：第" + lineNumber + "行，匹配里程" + arr[1] + "不能小于上一匹配里程";
                            }

                        } else {
                            road.getRightCutMatchingList().clear();
                            strOutput = road.getName() + "，边坡断面里程匹配参数，导入失败，原因：第" + lineNumber + "行，匹配里程" + arr[1] + "不能小于上一匹配里程";
                        }
                        break;

                }

                // The second pass creates the matching. Both references stay null unless a section
                // matches, and they are fresh for every line.
                SCS beginScs = null, endScs = null;
                switch (arr[0]) {
                    // Numeric keys find sections by trimmed name. Keys 0 and 2 search the fill
                    // list, and keys 1 and 3 search the cut list.
                    case "0":
                        // Four fields bind a single section for the whole range. The first fill
                        // section whose trimmed name equals arr[3] is used.
                        if (arr.length == 4) {
                            boolean found = false;
                            for (int i = 0; i < road.getFillScsList().size(); i++) {
                                if (road.getFillScsList().get(i).getName().trim().equals(arr[3].trim())) {
                                    double endK = roadEditor.displayKInMetre2ContinueKInMetre(arr[1]);
                                    road.getLeftFillMatchingList().add(endK, roadEditor.displayKInMetre2ContinueKInMetre(arr[2]), road.getFillScsList().get(i));
                                    found = true;
                                    break;
                                }
                            }
                            // An unknown name clears only this side's list and sets the error
                            // text, and later lines are still read.
                            if (!found) {
                                road.getLeftFillMatchingList().clear();
                                strOutput = road.getName() + "，边坡断面里程匹配参数，导入失败，原因：第" + lineNumber + "行，找不到对应边坡断面";
                            }
                        } else {
                            // Any other field count is read as a transition from arr[3] to arr[4].
                            // This loop has no break, so with duplicate names the last match wins
                            // for each end.
                            for (int i = 0; i < road.getFillScsList().size(); i++) {
                                if (road.getFillScsList().get(i).getName().trim().equals(arr[3].trim())) {
                                    beginScs = road.getFillScsList().get(i);
                                }
                                if (road.getFillScsList().get(i).getName().trim().equals(arr[4].trim())) {
                                    endScs = road.getFillScsList().get(i);
                                }
                            }
                            // ScsUtils.checkMatchingLegal decides whether the two sections may
                            // form a transition; according to the error text, both must have the
                            // same element count and types. A failure clears only this side's
                            // list.
                            boolean checkSame = ScsUtils.checkMatchingLegal(beginScs, endScs);
                            if (checkSame) {
                                double endK = roadEditor.displayKInMetre2ContinueKInMetre(arr[1]);
                                road.getLeftFillMatchingList().add(endK, roadEditor.displayKInMetre2ContinueKInMetre(arr[2]), beginScs, endScs);
                            } else {
                                road.getLeftFillMatchingList().clear();
                                strOutput = road.getName() + "，边坡断面里程匹配参数，导入失败，原因：第" + lineNumber + "行，渐变段前后断面元素个数和元素类别应该相同";

                            }
                        }
                        break;
                    // Same as key 0, but it searches the cut list and fills the left cut
                    // matchings.
                    case "1":
                        if (arr.length == 4) {
                            boolean found = false;
                            for (int i = 0; i < road.getCutScsList().size(); i++) {
                                if (road.getCutScsList().get(i).getName().trim().equals(arr[3].trim())) {
                                    double endK = roadEditor.displayKInMetre2ContinueKInMetre(arr[1]);
                                    road.getLeftCutMatchingList().add(endK, roadEditor.displayKInMetre2ContinueKInMetre(arr[2]), road.getCutScsList().get(i));
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                road.getLeftCutMatchingList().clear();
                                strOutput = road.getName() + "，边坡断面里程匹配参数，导入失败，原因：第" + lineNumber + "行，找不到对应边坡断面";
                            }
                        } else {
                            for (int i = 0; i < road.getCutScsList().size(); i++) {
                                if (road.getCutScsList().get(i).getName().trim().equals(arr[3].trim())) {
                                    beginScs = road.getCutScsList().get(i);
                                }
                                if (road.getCutScsList().get(i).getName().trim().equals(arr[4].trim())) {
                                    endScs = road.getCutScsList().get(i);
                                }
                            }
                            boolean checkSame = ScsUtils.checkMatchingLegal(beginScs, endScs);
                            if (checkSame) {
                                double endK = roadEditor.displayKInMetre2ContinueKInMetre(arr[1]);
                                road.getLeftCutMatchingList().add(endK, roadEditor.displayKInMetre2ContinueKInMetre(arr[2]), beginScs, endScs);
                            } else {
                                road.getLeftCutMatchingList().clear();
                                strOutput = road.getName() + "，边坡断面里程匹配参数，导入失败，原因：第" + lineNumber + "行，渐变段前后断面元素个数和元素类别应该相同";

                            }
                        }
                        break;
                    // Same as key 0, but it fills the right fill matchings.
                    case "2":
                        if (arr.length == 4) {
                            boolean found = false;
                            for (int i = 0; i < road.getFillScsList().size(); i++) {
                                if (road.getFillScsList().get(i).getName().trim().equals(arr[3].trim())) {
                                    double endK = roadEditor.displayKInMetre2ContinueKInMetre(arr[1]);
                                    road.getRightFillMatchingList().add(endK, roadEditor.displayKInMetre2ContinueKInMetre(arr[2]), road.getFillScsList().get(i));
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                road.getRightFillMatchingList().clear();
                                strOutput = road.getName() + "，边坡断面里程匹配参数，导入失败，原因：第" + lineNumber + "行，找不到对应边坡断面";
                            }
                        } else {
                            for (int i = 0; i < road.getFillScsList().size(); i++) {
                                if (road.getFillScsList().get(i).getName().trim().equals(arr[3].trim())) {
                                    beginScs = road.getFillScsList().get(i);
                                }
                                if (road.getFillScsList().get(i).getName().trim().equals(arr[4].trim())) {
                                    endScs = road.getFillScsList().get(i);
                                }
                            }
                            boolean checkSame = ScsUtils.checkMatchingLegal(beginScs, endScs);
                            if (checkSame) {
                                double endK = roadEditor.displayKInMetre2ContinueKInMetre(arr[1]);
                                road.getRightFillMatchingList().add(endK, roadEditor.displayKInMetre2ContinueKInMetre(arr[2]), beginScs, endScs);
                            } else {
                                road.getRightFillMatchingList().clear();
                                strOutput = road.getName() + "，边坡断面里程匹配参数，导入失败，原因：第" + lineNumber + "行，渐变段前后断面元素个数和元素类别应该相同";

                            }
                        }
                        break;
                    // Same as key 1, but it fills the right cut matchings.
                    case "3":
                        if (arr.length == 4) {
                            boolean found = false;
                            for (int i = 0; i < road.getCutScsList().size(); i++) {
                                if (road.getCutScsList().get(i).getName().trim().equals(arr[3].trim())) {
                                    double endK = roadEditor.displayKInMetre2ContinueKInMetre(arr[1]);
                                    road.getRightCutMatchingList().add(endK, roadEditor.displayKInMetre2ContinueKInMetre(arr[2]), road.getCutScsList().get(i));
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                road.getRightCutMatchingList().clear();
                                strOutput = road.getName() + "，边坡断面里程匹配参数，导入失败，原因：第" + lineNumber + "行，找不到对应边坡断面";
                            }
                        } else {
                            for (int i = 0; i < road.getCutScsList().size(); i++) {
                                if (road.getCutScsList().get(i).getName().trim().equals(arr[3].trim())) {
                                    beginScs = road.getCutScsList().get(i);
                                }
                                if (road.getCutScsList().get(i).getName().trim().equals(arr[4].trim())) {
                                    endScs = road.getCutScsList().get(i);
                                }
                            }
                            boolean checkSame = ScsUtils.checkMatchingLegal(beginScs, endScs);
                            if (checkSame) {
                                double endK = roadEditor.displayKInMetre2ContinueKInMetre(arr[1]);
                                road.getRightCutMatchingList().add(endK, roadEditor.displayKInMetre2ContinueKInMetre(arr[2]), beginScs, endScs);
                            } else {
                                road.getRightCutMatchingList().clear();
                                strOutput = road.getName() + "，边坡断面里程匹配参数，导入失败，原因：第" + lineNumber + "行，渐变段前后断面元素个数和元素类别应该相同";

                            }
                        }
                        break;
                    // Keyword layout as written by exportScsMatching. Sections are found by id,
                    // and an empty arr[4] means a single section. Reading arr[4] needs at least
                    // five fields, so a named line with four fields throws and the catch clears
                    // all four lists.
                    case "leftFill":
                        if (StringUtil.isEmpty(arr[4])) {
                            boolean found = false;
                            for (int i = 0; i < road.getFillScsList().size(); i++) {
                                // The stored id is compared exactly with the trimmed field, and
                                // the first fill section with that id is used.
                                if (road.getFillScsList().get(i).getId().equals(arr[3].trim())) {
                                    double endK = roadEditor.displayKInMetre2ContinueKInMetre(arr[1]);
                                    road.getLeftFillMatchingList().add(endK, roadEditor.displayKInMetre2ContinueKInMetre(arr[2]), road.getFillScsList().get(i));
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                road.getLeftFillMatchingList().clear();
                                strOutput = road.getName() + "，边坡断面里程匹配参数，导入失败，原因：第" + lineNumber + "行，找不到对应边坡断面";
                            }
                        } else {
                            // Two ids give a transition. Without a break the last section with
                            // each id is used, and an id that is not found leaves its reference
                            // null when it is passed to checkMatchingLegal.
                            for (int i = 0; i < road.getFillScsList().size(); i++) {
                                if (road.getFillScsList().get(i).getId().equals(arr[3].trim())) {
                                    beginScs = road.getFillScsList().get(i);
                                }
                                if (road.getFillScsList().get(i).getId().equals(arr[4].trim())) {
                                    endScs = road.getFillScsList().get(i);
                                }
                            }
                            boolean checkSame = ScsUtils.checkMatchingLegal(beginScs, endScs);
                            if (checkSame) {
                                double endK = roadEditor.displayKInMetre2ContinueKInMetre(arr[1]);
                                road.getLeftFillMatchingList().add(endK, roadEditor.displayKInMetre2ContinueKInMetre(arr[2]), beginScs, endScs);
                            } else {
                                road.getLeftFillMatchingList().clear();
                                strOutput = road.getName() + "，边坡断面里程匹配参数，导入失败，原因：第" + lineNumber + "行，渐变段前后断面元素个数和元素类别应该相同";

                            }
                        }
                        break;
                    // Same as leftFill, but it uses the cut list and the left cut matchings.
                    case "leftCut":
                        if (StringUtil.isEmpty(arr[4])) {
                            boolean found = false;
                            for (int i = 0; i < road.getCutScsList().size(); i++) {
                                if (road.getCutScsList().get(i).getId().equals(arr[3].trim())) {
                                    double endK = roadEditor.displayKInMetre2ContinueKInMetre(arr[1]);
                                    road.getLeftCutMatchingList().add(endK, roadEditor.displayKInMetre2ContinueKInMetre(arr[2]), road.getCutScsList().get(i));
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                road.getLeftCutMatchingList().clear();
                                strOutput = road.getName() + "，边坡断面里程匹配参数，导入失败，原因：第" + lineNumber + "行，找不到对应边坡断面";
                            }
                        } else {
                            for (int i = 0; i < road.getCutScsList().size(); i++) {
                                if (road.getCutScsList().get(i).getId().equals(arr[3].trim())) {
                                    beginScs = road.getCutScsList().get(i);
                                }
                                if (road.getCutScsList().get(i).getId().equals(arr[4].trim())) {
                                    endScs = road.getCutScsList().get(i);
                                }
                            }
                            boolean checkSame = ScsUtils.checkMatchingLegal(beginScs, endScs);
                            if (checkSame) {
                                double endK = roadEditor.displayKInMetre2ContinueKInMetre(arr[1]);
                                road.getLeftCutMatchingList().add(endK, roadEditor.displayKInMetre2ContinueKInMetre(arr[2]), beginScs, endScs);
                            } else {
                                road.getLeftCutMatchingList().clear();
                                strOutput = road.getName() + "，边坡断面里程匹配参数，导入失败，原因：第" + lineNumber + "行，渐变段前后断面元素个数和元素类别应该相同";

                            }
                        }
                        break;
                    // Same as leftFill, but it fills the right fill matchings.
                    case "rightFill":
                        if (StringUtil.isEmpty(arr[4])) {
                            boolean found = false;
                            for (int i = 0; i < road.getFillScsList().size(); i++) {
                                if (road.getFillScsList().get(i).getId().equals(arr[3].trim())) {
                                    double endK = roadEditor.displayKInMetre2ContinueKInMetre(arr[1]);
                                    road.getRightFillMatchingList().add(endK, roadEditor.displayKInMetre2ContinueKInMetre(arr[2]), road.getFillScsList().get(i));
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                road.getRightFillMatchingList().clear();
                                strOutput = road.getName() + "，边坡断面里程匹配参数，导入失败，原因：第" + lineNumber + "行，找不到对应边坡断面";
                            }
                        } else {
                            for (int i = 0; i < road.getFillScsList().size(); i++) {
                                if (road.getFillScsList().get(i).getId().equals(arr[3].trim())) {
                                    beginScs = road.getFillScsList().get(i);
                                }
                                if (road.getFillScsList().get(i).getId().equals(arr[4].trim())) {
                                    endScs = road.getFillScsList().get(i);
                                }
                            }
                            boolean checkSame = ScsUtils.checkMatchingLegal(beginScs, endScs);
                            if (checkSame) {
                                double endK = roadEditor.displayKInMetre2ContinueKInMetre(arr[1]);
                                road.getRightFillMatchingList().add(endK, roadEditor.displayKInMetre2ContinueKInMetre(arr[2]), beginScs, endScs);
                            } else {
                                road.getRightFillMatchingList().clear();
                                strOutput = road.getName() + "，边坡断面里程匹配参数，导入失败，原因：第" + lineNumber + "行，渐变段前后断面元素个数和元素类别应该相同";

                            }
                        }
                        break;
                    // Same as leftCut, but it fills the right cut matchings.
                    case "rightCut":
                        if (StringUtil.isEmpty(arr[4])) {
                            boolean found = false;
                            for (int i = 0; i < road.getCutScsList().size(); i++) {
                                if (road.getCutScsList().get(i).getId().equals(arr[3].trim())) {
                                    double endK = roadEditor.displayKInMetre2ContinueKInMetre(arr[1]);
                                    road.getRightCutMatchingList().add(endK, roadEditor.displayKInMetre2ContinueKInMetre(arr[2]), road.getCutScsList().get(i));
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                road.getRightCutMatchingList().clear();
                                strOutput = road.getName() + "，边坡断面里程匹配参数，导入失败，原因：第" + lineNumber + "行，找不到对应边坡断面";
                            }
                        } else {
                            for (int i = 0; i < road.getCutScsList().size(); i++) {
                                if (road.getCutScsList().get(i).getId().equals(arr[3].trim())) {
                                    beginScs = road.getCutScsList().get(i);
                                }
                                if (road.getCutScsList().get(i).getId().equals(arr[4].trim())) {
                                    endScs = road.getCutScsList().get(i);
                                }
                            }
                            boolean checkSame = ScsUtils.checkMatchingLegal(beginScs, endScs);
                            if (checkSame) {
                                double endK = roadEditor.displayKInMetre2ContinueKInMetre(arr[1]);
                                road.getRightCutMatchingList().add(endK, roadEditor.displayKInMetre2ContinueKInMetre(arr[2]), beginScs, endScs);
                            } else {
                                road.getRightCutMatchingList().clear();
                                strOutput = road.getName() + "，边坡断面里程匹配参数，导入失败，原因：第" + lineNumber + "行，渐变段前后断面元素个数和元素类别应该相同";

                            }
                        }
                        break;

                }

            }


            // An empty string means no error was recorded. Otherwise it holds the last error set,
            // while lists that error did not clear keep what they loaded.
            return strOutput;
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException ex) {
            // A caught failure empties all four lists, unlike the per-line errors above, which
            // clear only one side's list.
            road.getLeftFillMatchingList().clear();
            road.getLeftCutMatchingList().clear();
            road.getRightFillMatchingList().clear();
            road.getRightCutMatchingList().clear();
            strOutput = road.getName() + "，边坡断面里程匹配参数，导入失败，原因：第" + lineNumber + "行，发现非数字字符串";

            return strOutput;
        }

    }

    /**
     * Writes every matching as side key, begin mileage, end mileage, begin section id and end
     * section id, one line each. Stored values are converted back to display mileage by the given
     * editor. The end id is empty for a single-section matching, so every line has the five fields
     * that importScsMatching reads in its named-key branch.
     */
    public static String exportScsMatching(RoadEditor roadEditor, Road road) {
        StringBuilder strBuild = new StringBuilder();

        // Lists are written in the order left fill, left cut, right fill, right cut, each in its
        // stored order. importScsMatching compares each entry only with the previous entry of the
        // same list, so this grouping keeps that check passing for ordered data.
        for (int i = 0; i < road.getLeftFillMatchingList().size(); i++) {
            ScsMatching scsMatching = road.getLeftFillMatchingList().get(i);
            // getMatchingBeginScs is read without a null check, while a null end section is
            // written as an empty field.
            strBuild.append("leftFill,").append(roadEditor.continueKInMetre2DisplayKInMetre(scsMatching.getBeginK())).append(",").
                    append(roadEditor.continueKInMetre2DisplayKInMetre(scsMatching.getEndK())).append(",")
                    .append(scsMatching.getMatchingBeginScs().getId()).append(",").append(scsMatching.getMatchingEndScs() == null ? "" : scsMatching.getMatchingEndScs().getId()).append("\r\n");
        }
        for (int i = 0; i < road.getLeftCutMatchingList().size(); i++) {
            ScsMatching scsMatching = road.getLeftCutMatchingList().get(i);
            strBuild.append("leftCut,").append(roadEditor.continueKInMetre2DisplayKInMetre(scsMatching.getBeginK())).append(",").
                    append(roadEditor.continueKInMetre2DisplayKInMetre(scsMatching.getEndK())).append(",")
                    .append(scsMatching.getMatchingBeginScs().getId()).append(",").append(scsMatching.getMatchingEndScs() == null ? "" : scsMatching.getMatchingEndScs().getId()).append("\r\n");
        }
        for (int i = 0; i < road.getRightFillMatchingList().size(); i++) {
            ScsMatching scsMatching = road.getRightFillMatchingList().get(i);
            strBuild.append("rightFill,").append(roadEditor.continueKInMetre2DisplayKInMetre(scsMatching.getBeginK())).append(",").
                    append(roadEditor.continueKInMetre2DisplayKInMetre(scsMatching.getEndK())).append(",")
                    .append(scsMatching.getMatchingBeginScs().getId()).append(",").append(scsMatching.getMatchingEndScs() == null ? "" : scsMatching.getMatchingEndScs().getId()).append("\r\n");
        }
        for (int i = 0; i < road.getRightCutMatchingList().size(); i++) {
            ScsMatching scsMatching = road.getRightCutMatchingList().get(i);
            strBuild.append("rightCut,").append(roadEditor.continueKInMetre2DisplayKInMetre(scsMatching.getBeginK())).append(",").
                    append(roadEditor.continueKInMetre2DisplayKInMetre(scsMatching.getEndK())).append(",")
                    .append(scsMatching.getMatchingBeginScs().getId()).append(",").append(scsMatching.getMatchingEndScs() == null ? "" : scsMatching.getMatchingEndScs().getId()).append("\r\n");
        }
        return strBuild.toString();
    }


}
