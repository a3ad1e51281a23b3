/*
 * Converts a WaterPipeline's line list, its three TCS lists and its three TCS matching lists to
 * and from comma-separated text, one record per row, with CRLF row endings on export. Every import
 * clears its target lists first, splits the text on any line break, trims spaces, tabs and
 * full-width spaces, splits fields on ASCII or full-width commas, and then picks the record kind
 * from the first field or from the field count. Imports return an empty string on success, or a
 * message that holds the pipeline name and the 1-based row number. K values go through a
 * WaterEditor built over the same pipeline: they are turned from display form into continuous
 * metres on import and turned back on export. TCS text must be imported before matching text,
 * because matching rows look up TCS entries by name or id in the pipeline's TCS lists.
 */
package com.solravo.waterpipeline;

import android.util.Log;

import blankj.utilcode.util.StringUtils;

import cn.fenralio.surveyor.model.tcs.TCS;
import cn.fenralio.surveyor.model.tcs.TcsArcElement;
import cn.fenralio.surveyor.model.tcs.TcsCircleElement;
import cn.fenralio.surveyor.model.tcs.TcsElement;
import cn.fenralio.surveyor.model.tcs.TcsLineElement;
import cn.fenralio.surveyor.model.tcs.TcsMatching;
import cn.fenralio.surveyor.model.util.CUtil;

import com.solravo.base.Vector3D;
import com.solravo.utils.IdUtils;
import com.solravo.utils.StringUtil;
import com.solravo.utils.TcsUtils;
import com.solravo.utils.Util;
import com.solravo.waterpipeline.model.BallArc;
import com.solravo.waterpipeline.model.BaseLine;
import com.solravo.waterpipeline.model.SlopeLine;
import com.solravo.waterpipeline.model.VerticalArc;
import com.solravo.waterpipeline.model.VerticalLine;

/**
 * Static helpers only, with no fields. Each method creates its own WaterEditor and StringBuilder,
 * so calls share no state except the WaterPipeline passed in, whose lists the import methods clear
 * and refill.
 */
public class WaterPipelineAttributeConvertUtils {
    /**
     * Rebuilds the pipeline's line list from text and returns "" on success. The integer in field
     * 0 selects the row layout. A slope line has 9 fields: type, name, start K, start x y z, end x
     * y z. A vertical line has 9: type, name, K, start x y z, end z, direction x y. A vertical arc
     * has 11: type, name, K, start x y z, end x y z, clockwise flag, radius. A ball arc has 12:
     * type, name, K, start, end and centre as x y z triples.
     */
    public static String importLineListTxt(String content, WaterPipeline waterPipeline) {
        // Used here only to convert the K field from display form into continuous metres.
        WaterEditor mPipelineEdit = new WaterEditor(waterPipeline);
        int lineCount = 0;
        // The list is cleared before the empty-content test, so empty or null content leaves an
        // empty line list and returns a non-empty message instead of "".
        waterPipeline.getLineList().clear();
        if (StringUtil.isEmpty(content))
            return waterPipeline.getName() + "参数为空";
        try {
            // "\r\n" comes first in the alternation so a CRLF pair counts as one break, not two.
            // The negative limit keeps trailing empty strings. Blank rows are still counted by
            // lineCount, so messages name the physical row: in "row1\r\n\r\nrow3", a fault in the
            // last row is reported as row 3.
            String vContents[] = content.split("\r\n|\r|\n", -2);
            for (String str : vContents) {
                lineCount++;
                if (StringUtil.isEmpty(str)) continue;
                // Strips runs of ASCII space, tab and the ideographic space U+3000 from both ends
                // of the row. Spaces inside the row are left alone.
                str = str.replaceAll("(^[ \t　]*)|([ \t　]*$)", "");
                // Splits on either an ASCII comma or a full-width comma, and keeps empty trailing
                // fields. So "1,a," gives three fields, and an empty numeric field later fails
                // Double.parseDouble rather than vanishing from the count.
                String[] tmp = str.split("[,，]", -2);
                // A row with no comma at all is skipped rather than rejected.
                if (tmp.length <= 1) continue;
                // A non-integer type throws NumberFormatException, which is caught below. An
                // integer that matches none of the four type constants falls through every branch,
                // so the row is ignored.
                int type = Integer.parseInt(tmp[0]);
                if (type == BaseLine.TYPE_SLOPE_LINE) {
                    // Exactly 9 fields: type, name, K and two x y z points. Any other count stops
                    // the import at this row with a message that includes lineCount.
                    if (tmp.length != 9)
                        return waterPipeline.getName() + "参数，导入失败，原因：第" + lineCount
                                + "行，元素个数不正确";
                    // Field 2 is converted from display K into continuous metres. Fields 3–5 give
                    // the start point and fields 6–8 the end point.
                    waterPipeline.getLineList().addSlopeLine(tmp[1],
                            mPipelineEdit.displayKInMetre2ContinueKInMetre(tmp[2]),
                            new Vector3D(Double.parseDouble(tmp[3]), Double.parseDouble(tmp[4]),
                                    Double.parseDouble(tmp[5])),
                            new Vector3D(Double.parseDouble(tmp[6]), Double.parseDouble(tmp[7]),
                                    Double.parseDouble(tmp[8])));
                } else if (type == BaseLine.TYPE_VERTICAL_LINE) {
                    // Nine fields carry only eight values after the type. The three points below
                    // are rebuilt from them.
                    if (tmp.length != 9)
                        return waterPipeline.getName() + "参数，导入失败，原因：第" + lineCount
                                + "行，元素个数不正确";
                    // The end point reuses the start x and y (fields 3, 4) with the z from field
                    // 6. The direction point takes x and y from fields 7 and 8 and the start z
                    // from field 5. For example, values 100,200,10,5,110,200 give start
                    // (100,200,10), end (100,200,5) and direction (110,200,10).
                    waterPipeline.getLineList().addVerticalLine(tmp[1],
                            mPipelineEdit.displayKInMetre2ContinueKInMetre(tmp[2]),
                            new Vector3D(Double.parseDouble(tmp[3]), Double.parseDouble(tmp[4]),
                                    Double.parseDouble(tmp[5])),
                            new Vector3D(Double.parseDouble(tmp[3]), Double.parseDouble(tmp[4]),
                                    Double.parseDouble(tmp[6])),
                            new Vector3D(Double.parseDouble(tmp[7]), Double.parseDouble(tmp[8]),
                                    Double.parseDouble(tmp[5])));
                } else if (type == BaseLine.TYPE_VERTICAL_ARC) {
                    // Eleven fields: type, name, K, start x y z, end x y z, clockwise flag and
                    // radius.
                    if (tmp.length != 11)
                        return waterPipeline.getName() + "参数，导入失败，原因：第" + lineCount
                                + "行，元素个数不正确";
                    // The clockwise flag is true only when field 9 is exactly "1"; "0", "true" or
                    // any other text gives false. Field 10 is the radius.
                    waterPipeline.getLineList().addVerticalArc(tmp[1],
                            mPipelineEdit.displayKInMetre2ContinueKInMetre(tmp[2]),
                            new Vector3D(Double.parseDouble(tmp[3]), Double.parseDouble(tmp[4]),
                                    Double.parseDouble(tmp[5])),
                            new Vector3D(Double.parseDouble(tmp[6]), Double.parseDouble(tmp[7]),
                                    Double.parseDouble(tmp[8])),
                            "1".equals(tmp[9]), Double.parseDouble(tmp[10]));
                } else if (type == BaseLine.TYPE_BALL_ARC) {
                    // Twelve fields: type, name, K, then start, end and centre as three x y z
                    // triples.
                    if (tmp.length != 12)
                        return waterPipeline.getName() + "参数，导入失败，原因：第" + lineCount
                                + "行，元素个数不正确";
                    // The points are passed in the order start, end, centre, the same order
                    // exportLineListTxt writes them.
                    waterPipeline.getLineList().addBallArc(tmp[1],
                            mPipelineEdit.displayKInMetre2ContinueKInMetre(tmp[2]),
                            new Vector3D(Double.parseDouble(tmp[3]), Double.parseDouble(tmp[4]),
                                    Double.parseDouble(tmp[5])),
                            new Vector3D(Double.parseDouble(tmp[6]), Double.parseDouble(tmp[7]),
                                    Double.parseDouble(tmp[8])),
                            new Vector3D(Double.parseDouble(tmp[9]), Double.parseDouble(tmp[10]),
                                    Double.parseDouble(tmp[11])));
                }
            }
        } catch (NumberFormatException ex) {
            // A bad number anywhere clears the whole list, so the caller never sees a part of this
            // import.
            waterPipeline.getLineList().clear();
            // lineCount was advanced before the row was parsed, so it names the row that failed.
            return waterPipeline.getName() + "参数，导入失败，原因：第" + lineCount
                    + "行，发现非数字字符串";
        }
        // Callers detect success by the empty string; every failure path returns a non-empty
        // message.
        return "";
    }

    /**
     * Writes one CRLF-terminated row per line, in list order, with the same field layout
     * importLineListTxt reads. Lines that are none of the four kinds write nothing. Numbers go
     * through Util.formatDouble2StringDotAuto, and start K is turned back into display form by a
     * WaterEditor over the same pipeline. An empty list yields "".
     */
    public static String exportLineListTxt(WaterPipeline waterPipeline) {
        WaterEditor mPipelineEdit = new WaterEditor(waterPipeline);
        StringBuilder strbuf = new StringBuilder();
        for (int i = 0; i < waterPipeline.getLineList().size(); i++) {
            BaseLine tmpLine = waterPipeline.getLineList().get(i);
            if (tmpLine.isSlopeLine()) {
                // The isSlopeLine test above is what makes this dynamic_cast match the line's
                // actual kind. The same holds for the other three branches.
                SlopeLine slopeLine = SlopeLine.dynamic_cast(tmpLine);
                // Field order: type code, name, display K, start x y z, end x y z. That is 9
                // fields, the count the importer requires for a slope line.
                strbuf.append(slopeLine.getType()).append(",").append(slopeLine.getName()).append(",")
                        .append(mPipelineEdit.continueKInMetre2DisplayKInMetre(slopeLine.getStartK())).append(",")
                        .append(Util.formatDouble2StringDotAuto(slopeLine.getStartPoint().getX())).append(",")
                        .append(Util.formatDouble2StringDotAuto(slopeLine.getStartPoint().getY())).append(",")
                        .append(Util.formatDouble2StringDotAuto(slopeLine.getStartPoint().getZ())).append(",")
                        .append(Util.formatDouble2StringDotAuto(slopeLine.getEndPoint().getX())).append(",")
                        .append(Util.formatDouble2StringDotAuto(slopeLine.getEndPoint().getY())).append(",")
                        .append(Util.formatDouble2StringDotAuto(slopeLine.getEndPoint().getZ())).append("\r\n");
            } else if (tmpLine.isVerticalLine()) {
                VerticalLine verticalLine = VerticalLine.dynamic_cast(tmpLine);
                // Only eight values are written: start x y z, end z, direction x y. End x y and
                // direction z are left out because the importer rebuilds them from the start
                // point.
                strbuf.append(verticalLine.getType()).append(",").append(verticalLine.getName()).append(",")
                        .append(mPipelineEdit.continueKInMetre2DisplayKInMetre(verticalLine.getStartK())).append(",")
                        .append(Util.formatDouble2StringDotAuto(verticalLine.getStartPoint().getX())).append(",")
                        .append(Util.formatDouble2StringDotAuto(verticalLine.getStartPoint().getY())).append(",")
                        .append(Util.formatDouble2StringDotAuto(verticalLine.getStartPoint().getZ())).append(",")
                        .append(Util.formatDouble2StringDotAuto(verticalLine.getEndPoint().getZ())).append(",")
                        .append(Util.formatDouble2StringDotAuto(verticalLine.getDirectionPoint().getX())).append(",")
                        .append(Util.formatDouble2StringDotAuto(verticalLine.getDirectionPoint().getY()))
                        .append("\r\n");
            } else if (tmpLine.isVerticalArc()) {
                VerticalArc verticalArc = VerticalArc.dynamic_cast(tmpLine);
                // The clockwise flag is written as "1" or "0", matching the importer's test for
                // the exact string "1". The radius goes last, giving 11 fields.
                strbuf.append(verticalArc.getType()).append(",").append(verticalArc.getName()).append(",")
                        .append(mPipelineEdit.continueKInMetre2DisplayKInMetre(verticalArc.getStartK())).append(",")
                        .append(Util.formatDouble2StringDotAuto(verticalArc.getStartPoint().getX())).append(",")
                        .append(Util.formatDouble2StringDotAuto(verticalArc.getStartPoint().getY())).append(",")
                        .append(Util.formatDouble2StringDotAuto(verticalArc.getStartPoint().getZ())).append(",")
                        .append(Util.formatDouble2StringDotAuto(verticalArc.getEndPoint().getX())).append(",")
                        .append(Util.formatDouble2StringDotAuto(verticalArc.getEndPoint().getY())).append(",")
                        .append(Util.formatDouble2StringDotAuto(verticalArc.getEndPoint().getZ())).append(",")
                        .append(verticalArc.isClockwise() ? "1" : "0").append(",")
                        .append(Util.formatDouble2StringDotAuto(verticalArc.getRadius())).append("\r\n");
            } else if (tmpLine.isBallArc()) {
                BallArc ballArc = BallArc.dynamic_cast(tmpLine);
                // Start, end and centre triples follow the name and K, giving the 12 fields the
                // importer checks for.
                strbuf.append(ballArc.getType()).append(",").append(ballArc.getName()).append(",")
                        .append(mPipelineEdit.continueKInMetre2DisplayKInMetre(ballArc.getStartK())).append(",")
                        .append(Util.formatDouble2StringDotAuto(ballArc.getStartPoint().getX())).append(",")
                        .append(Util.formatDouble2StringDotAuto(ballArc.getStartPoint().getY())).append(",")
                        .append(Util.formatDouble2StringDotAuto(ballArc.getStartPoint().getZ())).append(",")
                        .append(Util.formatDouble2StringDotAuto(ballArc.getEndPoint().getX())).append(",")
                        .append(Util.formatDouble2StringDotAuto(ballArc.getEndPoint().getY())).append(",")
                        .append(Util.formatDouble2StringDotAuto(ballArc.getEndPoint().getZ())).append(",")
                        .append(Util.formatDouble2StringDotAuto(ballArc.getCenterPoint().getX())).append(",")
                        .append(Util.formatDouble2StringDotAuto(ballArc.getCenterPoint().getY())).append(",")
                        .append(Util.formatDouble2StringDotAuto(ballArc.getCenterPoint().getZ())).append("\r\n");
            }
        }
        return strbuf.toString();
    }

    /**
     * Rebuilds the three TCS lists from text and returns "" on success. The field count selects
     * the row kind: 3 or 4 is a TCS header (category, name, default middle offset, optional id); 5
     * is a circle; 6 is a line; 7, 8 and 9 are three arc layouts. Each element row is attached to
     * the most recently created header, whatever category code the element row carries. Field 0 of
     * every row must be 0, 1 or 2, and it picks the list for headers.
     */
    public static String importTcsListTxt(String content, WaterPipeline waterPipeline) {
        // Logs the whole input text under this method's tag.
        Log.d("importTcsListTxt", "content:" + content);
        // All three lists are cleared before the empty test, so empty content leaves empty lists
        // and still counts as success.
        waterPipeline.getKaiwaTcsList().clear();
        waterPipeline.getChuzhiTcsList().clear();
        waterPipeline.getErchenTcsList().clear();
        String result = "";
        if (StringUtil.isEmpty(content))
            return result;
        // Holds the current header's TCS. It stays null until the first header row, so element
        // rows that come before any header are dropped silently by the null checks below.
        TCS tcs = null;
        int lineCount = 0;
        try {
            String vContents[] = content.split("\r\n|\r|\n", -2);
            // The label lets the duplicate-id checks, which sit inside an index loop, leave the
            // row loop directly. A plain break there would only end the id scan.
            lineLoop:
            for (String str : vContents) {
                lineCount++;
                if (StringUtil.isEmpty(str)) continue;
                str = str.replaceAll("(^[ \t　]*)|([ \t　]*$)", "");
                String[] tmp = str.split("[,，]", -2);
                // Header rows. Rows whose field count is none of 3 to 9 match no branch and are
                // ignored. Because each shape tests a different count, at most one of these
                // separate if blocks runs per row.
                if (tmp.length == 3 || tmp.length == 4) {
                    // Categories outside 0, 1 and 2 clear every list and stop the import. A
                    // non-integer category throws and is caught below.
                    if (Integer.parseInt(tmp[0]) != 0 && Integer.parseInt(tmp[0]) != 1 && Integer.parseInt(tmp[0]) != 2) {
                        waterPipeline.getKaiwaTcsList().clear();
                        waterPipeline.getChuzhiTcsList().clear();
                        waterPipeline.getErchenTcsList().clear();
                        result = waterPipeline.getName() + "，隧道断面库，导入失败，原因：第"
                                + lineCount + "行，第一个元素必须为0或1";
                        // This break is not inside any inner loop or switch, so it ends the row
                        // loop.
                        break;
                    }
                    int type = Integer.parseInt(tmp[0]);
                    String tcsName = tmp[1];
                    // A non-numeric offset throws NumberFormatException and goes to the catch
                    // below.
                    double defaultMiddleOffset = Double.parseDouble(tmp[2]);
                    if (type == 0) {
                        // When an id is given it must be unique within this category's list. The
                        // same id in two different categories is accepted, because only the list
                        // being filled is scanned.
                        if (tmp.length == 4) {
                            for (int i = 0; i < waterPipeline.getKaiwaTcsList().size(); i++) {
                                if (waterPipeline.getKaiwaTcsList().get(i).getId().equals(tmp[3])) {
                                    waterPipeline.getKaiwaTcsList().clear();
                                    waterPipeline.getChuzhiTcsList().clear();
                                    waterPipeline.getErchenTcsList().clear();
                                    result = waterPipeline.getName()
                                            + "，隧道断面库，导入失败，原因：第" + lineCount
                                            + "行，存在重复id的断面";
                                    // Duplicate id: all three lists are cleared and the labelled
                                    // break skips every remaining row.
                                    break lineLoop;
                                }
                            }
                            // The new entry keeps the id from the file, so matching rows that
                            // refer to this id still resolve after a round trip.
                            tcs = waterPipeline.getKaiwaTcsList()
                                    .add(tmp[3],tcsName ,defaultMiddleOffset);
                        } else {
                            // With no id field, a fresh id from IdUtils.getUUID is assigned.
                            tcs = waterPipeline.getKaiwaTcsList()
                                    .add(IdUtils.getUUID(),tcsName ,defaultMiddleOffset);
                        }
                    } else if (type == 1) {
                        if (tmp.length == 4) {
                            for (int i = 0; i < waterPipeline.getChuzhiTcsList().size(); i++) {
                                if (waterPipeline.getChuzhiTcsList().get(i).getId().equals(tmp[3])) {
                                    waterPipeline.getKaiwaTcsList().clear();
                                    waterPipeline.getChuzhiTcsList().clear();
                                    waterPipeline.getErchenTcsList().clear();
                                    result = waterPipeline.getName()
                                            + "，隧道断面库，导入失败，原因：第" + lineCount
                                            + "行，存在重复id的断面";
                                    break lineLoop;
                                }
                            }
                            tcs = waterPipeline.getChuzhiTcsList()
                                    .add(tmp[3],tcsName ,defaultMiddleOffset);
                        } else {
                            tcs = waterPipeline.getChuzhiTcsList()
                                    .add(IdUtils.getUUID(),tcsName ,defaultMiddleOffset);
                        }
                    } else if (type == 2) {
                        if (tmp.length == 4) {
                            for (int i = 0; i < waterPipeline.getErchenTcsList().size(); i++) {
                                if (waterPipeline.getErchenTcsList().get(i).getId().equals(tmp[3])) {
                                    waterPipeline.getKaiwaTcsList().clear();
                                    waterPipeline.getChuzhiTcsList().clear();
                                    waterPipeline.getErchenTcsList().clear();
                                    result = waterPipeline.getName()
                                            + "，隧道断面库，导入失败，原因：第" + lineCount
                                            + "行，存在重复id的断面";
                                    break lineLoop;
                                }
                            }
                            tcs = waterPipeline.getErchenTcsList()
                                    .add(tmp[3],tcsName ,defaultMiddleOffset);
                        } else {
                            tcs = waterPipeline.getErchenTcsList()
                                    .add(IdUtils.getUUID(),tcsName ,defaultMiddleOffset);
                        }
                    }
                }
                // Circle row: category, 0, centre x, centre y, radius.
                if (tmp.length == 5) {
                    if (Integer.parseInt(tmp[0]) != 0 && Integer.parseInt(tmp[0]) != 1 && Integer.parseInt(tmp[0]) != 2) {
                        waterPipeline.getKaiwaTcsList().clear();
                        waterPipeline.getChuzhiTcsList().clear();
                        waterPipeline.getErchenTcsList().clear();
                        result = waterPipeline.getName() + "，隧道断面库，导入失败，原因：第"
                                + lineCount + "行，第一个元素必须为0、1或2";
                        break;
                    } else if (Integer.parseInt(tmp[1]) != 0) {
                        waterPipeline.getKaiwaTcsList().clear();
                        waterPipeline.getChuzhiTcsList().clear();
                        waterPipeline.getErchenTcsList().clear();
                        result = waterPipeline.getName() + "，隧道断面库，导入失败，原因：第"
                                + lineCount + "行，圆第二个元素必须为0";
                        break;
                    }
                    // Adds the circle to the current header's element list. It is skipped when no
                    // header has been read yet.
                    if (tcs != null)
                        tcs.getTCSElementList().addCircleElement(Double.parseDouble(tmp[2]),
                                Double.parseDouble(tmp[3]), Double.parseDouble(tmp[4]));
                }
                // Seven-field arc: category, 1, begin x y, end x y, and a rotation written as DMS
                // text. Util.dmsStringToRadian turns that text into radians. exportTcsListTxt
                // writes this shape for arcs of type 2.
                if (tmp.length == 7) {
                    if (Integer.parseInt(tmp[0]) != 0 && Integer.parseInt(tmp[0]) != 1 && Integer.parseInt(tmp[0]) != 2) {
                        waterPipeline.getKaiwaTcsList().clear();
                        waterPipeline.getChuzhiTcsList().clear();
                        waterPipeline.getErchenTcsList().clear();
                        result = waterPipeline.getName() + "，隧道断面库，导入失败，原因：第"
                                + lineCount + "行，第一个元素必须为0、1或2";
                        break;
                    } else if (Integer.parseInt(tmp[1]) != 1) {
                        waterPipeline.getKaiwaTcsList().clear();
                        waterPipeline.getChuzhiTcsList().clear();
                        waterPipeline.getErchenTcsList().clear();
                        result = waterPipeline.getName() + "，隧道断面库，导入失败，原因：第"
                                + lineCount + "行，圆弧第二个元素必须为1";
                        break;
                    }
                    if (tcs != null)
                        tcs.getTCSElementList().addArcElement(Double.parseDouble(tmp[2]),
                                Double.parseDouble(tmp[3]), Double.parseDouble(tmp[4]),
                                Double.parseDouble(tmp[5]),
                                Util.dmsStringToRadian(tmp[6], false));
                }
                // Nine-field arc: category, 1, begin x y, end x y, radius and two flags.
                if (tmp.length == 9) {
                    if (Integer.parseInt(tmp[0]) != 0 && Integer.parseInt(tmp[0]) != 1 && Integer.parseInt(tmp[0]) != 2) {
                        waterPipeline.getKaiwaTcsList().clear();
                        waterPipeline.getChuzhiTcsList().clear();
                        waterPipeline.getErchenTcsList().clear();
                        result = waterPipeline.getName() + "，隧道断面库，导入失败，原因：第"
                                + lineCount + "行，第一个元素必须为0、1或2";
                        break;
                    } else if (Integer.parseInt(tmp[1]) != 1) {
                        waterPipeline.getKaiwaTcsList().clear();
                        waterPipeline.getChuzhiTcsList().clear();
                        waterPipeline.getErchenTcsList().clear();
                        result = waterPipeline.getName() + "，隧道断面库，导入失败，原因：第"
                                + lineCount + "行，第二个元素必须为1";
                        break;
                    }
                    // The two boolean arguments are true when their field is 0. This mirrors the
                    // export, which writes 0 for a major arc and 0 for a right arc, so both flags
                    // survive a round trip.
                    if (tcs != null)
                        tcs.getTCSElementList().addArcElement(Double.parseDouble(tmp[2]),
                                Double.parseDouble(tmp[3]), Double.parseDouble(tmp[4]),
                                Double.parseDouble(tmp[5]), Double.parseDouble(tmp[6]),
                                Integer.parseInt(tmp[7]) == 0, Integer.parseInt(tmp[8]) == 0);
                }
                // Eight-field arc: category, 1, two x y pairs, DMS rotation and a trailing field
                // that is never read. exportTcsListTxt writes arcs of type 4 this way, with begin
                // and centre as the two pairs and a constant 0 at the end.
                if (tmp.length == 8) {
                    if (Integer.parseInt(tmp[0]) != 0 && Integer.parseInt(tmp[0]) != 1 && Integer.parseInt(tmp[0]) != 2) {
                        waterPipeline.getKaiwaTcsList().clear();
                        waterPipeline.getChuzhiTcsList().clear();
                        waterPipeline.getErchenTcsList().clear();
                        result = waterPipeline.getName() + "，隧道断面库，导入失败，原因：第"
                                + lineCount + "行，第一个元素必须为0、1或2";
                        break;
                    } else if (Integer.parseInt(tmp[1]) != 1) {
                        waterPipeline.getKaiwaTcsList().clear();
                        waterPipeline.getChuzhiTcsList().clear();
                        waterPipeline.getErchenTcsList().clear();
                        result = waterPipeline.getName() + "，隧道断面库，导入失败，原因：第"
                                + lineCount + "行，第二个元素必须为1";
                        break;
                    }
                    // The fixed false as the last argument is the only thing that tells this call
                    // apart from the seven-field one above, which passes the same first five
                    // values.
                    if (tcs != null)
                        tcs.getTCSElementList().addArcElement(Double.parseDouble(tmp[2]),
                                Double.parseDouble(tmp[3]), Double.parseDouble(tmp[4]),
                                Double.parseDouble(tmp[5]), Util.dmsStringToRadian(tmp[6], false), false);
                }
                // Straight-line element: category, 2, begin x y, end x y.
                if (tmp.length == 6) {
                    if (Integer.parseInt(tmp[0]) != 0 && Integer.parseInt(tmp[0]) != 1 && Integer.parseInt(tmp[0]) != 2) {
                        waterPipeline.getKaiwaTcsList().clear();
                        waterPipeline.getChuzhiTcsList().clear();
                        waterPipeline.getErchenTcsList().clear();
                        result = waterPipeline.getName() + "，隧道断面库，导入失败，原因：第"
                                + lineCount + "行，第一个元素必须为0、1或2";
                        break;
                    } else if (Integer.parseInt(tmp[1]) != 2) {
                        waterPipeline.getKaiwaTcsList().clear();
                        waterPipeline.getChuzhiTcsList().clear();
                        waterPipeline.getErchenTcsList().clear();
                        result = waterPipeline.getName() + "，隧道断面库，导入失败，原因：第"
                                + lineCount + "行，第二个元素必须为2";
                        break;
                    }
                    if (tcs != null)
                        tcs.getTCSElementList().addLineElement(Double.parseDouble(tmp[2]),
                                Double.parseDouble(tmp[3]), Double.parseDouble(tmp[4]),
                                Double.parseDouble(tmp[5]));
                }
            }
            if ("".equals(result)) {
                ;
            }
        } catch (NumberFormatException ex) {
            // A bad number clears all three lists, so nothing from a failed import stays in place.
            waterPipeline.getKaiwaTcsList().clear();
            waterPipeline.getChuzhiTcsList().clear();
            waterPipeline.getErchenTcsList().clear();
            result = waterPipeline.getName() + "，隧道断面库，导入失败，原因：第"
                    + lineCount + "行，发现非数字字符串";
        }
        // The result is "" on success, or the message from whichever check stopped the import.
        Log.d("importTcsListTxt", "result:" + result);
        return result;
    }

    /**
     * Writes the category-0 list, then category 1, then category 2. Each TCS becomes a four-field
     * header row carrying its id, followed by its element rows, each tagged with the same category
     * code. Because the importer attaches element rows to the most recent header, this
     * header-then-elements order is what keeps each element with its own TCS on re-import.
     */
    public static String exportTcsListTxt(WaterPipeline waterPipeline) {
        TCS tcs;
        TcsElement tcsElement;
        StringBuilder strbuf = new StringBuilder();
        for (int i = 0; i < waterPipeline.getKaiwaTcsList().size(); i++) {
            tcs = waterPipeline.getKaiwaTcsList().get(i);
            // Commas, full-width commas, CR and LF in the name are replaced with "-" so the name
            // cannot add fields or rows. The id is written as the fourth field, which the importer
            // keeps, so matching data that refers to ids still resolves.
            strbuf.append("0").append(",").append(tcs.getName().replaceAll("[,，\r\n]", "-"))
                    .append(",").append(Util.formatDouble2StringDotAuto(tcs.getDefaultMiddleOffset()))
                    .append(",").append(tcs.getId()).append("\r\n");
            for (int j = 0; j < tcs.getTCSElementList().size(); j++) {
                tcsElement = tcs.getTCSElementList().get(j);
                if (tcsElement.isCircleElement()) {
                    TcsCircleElement tcsCircleElement = TcsCircleElement.dynamic_cast(tcsElement);
                    // Five fields: category, circle code 0, centre x, centre y, radius.
                    strbuf.append("0").append(",").append(0).append(",")
                            .append(Util.formatDouble2StringDotAuto(tcsCircleElement.getCenterX())).append(",")
                            .append(Util.formatDouble2StringDotAuto(tcsCircleElement.getCenterY())).append(",")
                            .append(Util.formatDouble2StringDotAuto(tcsCircleElement.getR())).append("\r\n");
                } else if (tcsElement.isArcElement()) {
                    TcsArcElement tcsArcElement = TcsArcElement.dynamic_cast(tcsElement);
                    // The arc type picks the row shape: type 2 gives 7 fields, type 3 gives 9 and
                    // type 4 gives 8. The importer tells them apart by field count alone. Any
                    // other type value matches no case and writes no row.
                    switch (tcsArcElement.getType()) {
                        case 2:
                            // Begin x y, end x y and the rotation turned into DMS text by
                            // Util.radianToDmsDoubleString, which the importer reads back with
                            // Util.dmsStringToRadian.
                            strbuf.append("0").append(",").append(1).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getBeginX())).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getBeginY())).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getEndX())).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getEndY())).append(",")
                                    .append(Util.radianToDmsDoubleString(tcsArcElement.getRotate(), 2, false)).append("\r\n");
                            break;
                        case 3:
                            // Begin, end and radius, then 0 when the arc is major and 0 when it is
                            // right, and 1 otherwise. These are the values the importer tests
                            // against 0.
                            strbuf.append("0").append(",").append(1).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getBeginX())).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getBeginY())).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getEndX())).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getEndY())).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getR())).append(",")
                                    .append(tcsArcElement.isMajorArc() ? 0 : 1).append(",")
                                    .append(tcsArcElement.isRight() ? 0 : 1).append("\r\n");
                            break;
                        case 4:
                            // Begin x y, centre x y and DMS rotation, plus a constant 0. That last
                            // field brings the count to 8, so the importer does not read the row
                            // as a 7-field type-2 arc.
                            strbuf.append("0").append(",").append(1).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getBeginX())).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getBeginY())).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getCenterX())).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getCenterY())).append(",")
                                    .append(Util.radianToDmsDoubleString(tcsArcElement.getRotate(), 2, false))
                                    .append(",0").append("\r\n");
                            break;
                    }
                } else if (tcsElement.isLineElement()) {
                    TcsLineElement tcsLineElement = TcsLineElement.dynamic_cast(tcsElement);
                    // Six fields: category, line code 2, begin x y, end x y.
                    strbuf.append("0").append(",").append(2).append(",")
                            .append(Util.formatDouble2StringDotAuto(tcsLineElement.getBeginX())).append(",")
                            .append(Util.formatDouble2StringDotAuto(tcsLineElement.getBeginY())).append(",")
                            .append(Util.formatDouble2StringDotAuto(tcsLineElement.getEndX())).append(",")
                            .append(Util.formatDouble2StringDotAuto(tcsLineElement.getEndY())).append("\r\n");
                }
            }
        }
        // Same row layout as the category-0 loop, for the category-1 list, with every row tagged
        // "1".
        for (int i = 0; i < waterPipeline.getChuzhiTcsList().size(); i++) {
            tcs = waterPipeline.getChuzhiTcsList().get(i);
            strbuf.append("1").append(",").append(tcs.getName().replaceAll("[,，\r\n]", "-"))
                    .append(",").append(Util.formatDouble2StringDotAuto(tcs.getDefaultMiddleOffset()))
                    .append(",").append(tcs.getId()).append("\r\n");
            for (int j = 0; j < tcs.getTCSElementList().size(); j++) {
                tcsElement = tcs.getTCSElementList().get(j);
                if (tcsElement.isCircleElement()) {
                    TcsCircleElement tcsCircleElement = TcsCircleElement.dynamic_cast(tcsElement);
                    strbuf.append("1").append(",").append(0).append(",")
                            .append(Util.formatDouble2StringDotAuto(tcsCircleElement.getCenterX())).append(",")
                            .append(Util.formatDouble2StringDotAuto(tcsCircleElement.getCenterY())).append(",")
                            .append(Util.formatDouble2StringDotAuto(tcsCircleElement.getR())).append("\r\n");
                } else if (tcsElement.isArcElement()) {
                    TcsArcElement tcsArcElement = TcsArcElement.dynamic_cast(tcsElement);
                    switch (tcsArcElement.getType()) {
                        case 2:
                            strbuf.append("1").append(",").append(1).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getBeginX())).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getBeginY())).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getEndX())).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getEndY())).append(",")
                                    .append(Util.radianToDmsDoubleString(tcsArcElement.getRotate(), 2, false)).append("\r\n");
                            break;
                        case 3:
                            strbuf.append("1").append(",").append(1).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getBeginX())).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getBeginY())).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getEndX())).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getEndY())).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getR())).append(",")
                                    .append(tcsArcElement.isMajorArc() ? 0 : 1).append(",")
                                    .append(tcsArcElement.isRight() ? 0 : 1).append("\r\n");
                            break;
                        case 4:
                            strbuf.append("1").append(",").append(1).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getBeginX())).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getBeginY())).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getCenterX())).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getCenterY())).append(",")
                                    .append(Util.radianToDmsDoubleString(tcsArcElement.getRotate(), 2, false))
                                    .append(",0").append("\r\n");
                            break;
                    }
                } else if (tcsElement.isLineElement()) {
                    TcsLineElement tcsLineElement = TcsLineElement.dynamic_cast(tcsElement);
                    strbuf.append("1").append(",").append(2).append(",")
                            .append(Util.formatDouble2StringDotAuto(tcsLineElement.getBeginX())).append(",")
                            .append(Util.formatDouble2StringDotAuto(tcsLineElement.getBeginY())).append(",")
                            .append(Util.formatDouble2StringDotAuto(tcsLineElement.getEndX())).append(",")
                            .append(Util.formatDouble2StringDotAuto(tcsLineElement.getEndY())).append("\r\n");
                }
            }
        }
        // Same row layout again, for the category-2 list, with every row tagged "2".
        for (int i = 0; i < waterPipeline.getErchenTcsList().size(); i++) {
            tcs = waterPipeline.getErchenTcsList().get(i);
            strbuf.append("2").append(",").append(tcs.getName().replaceAll("[,，\r\n]", "-"))
                    .append(",").append(Util.formatDouble2StringDotAuto(tcs.getDefaultMiddleOffset()))
                    .append(",").append(tcs.getId()).append("\r\n");
            for (int j = 0; j < tcs.getTCSElementList().size(); j++) {
                tcsElement = tcs.getTCSElementList().get(j);
                if (tcsElement.isCircleElement()) {
                    TcsCircleElement tcsCircleElement = TcsCircleElement.dynamic_cast(tcsElement);
                    strbuf.append("2").append(",").append(0).append(",")
                            .append(Util.formatDouble2StringDotAuto(tcsCircleElement.getCenterX())).append(",")
                            .append(Util.formatDouble2StringDotAuto(tcsCircleElement.getCenterY())).append(",")
                            .append(Util.formatDouble2StringDotAuto(tcsCircleElement.getR())).append("\r\n");
                } else if (tcsElement.isArcElement()) {
                    TcsArcElement tcsArcElement = TcsArcElement.dynamic_cast(tcsElement);
                    switch (tcsArcElement.getType()) {
                        case 2:
                            strbuf.append("2").append(",").append(1).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getBeginX())).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getBeginY())).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getEndX())).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getEndY())).append(",")
                                    .append(Util.radianToDmsDoubleString(tcsArcElement.getRotate(), 2, false)).append("\r\n");
                            break;
                        case 3:
                            strbuf.append("2").append(",").append(1).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getBeginX())).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getBeginY())).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getEndX())).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getEndY())).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getR())).append(",")
                                    .append(tcsArcElement.isMajorArc() ? 0 : 1).append(",")
                                    .append(tcsArcElement.isRight() ? 0 : 1).append("\r\n");
                            break;
                        case 4:
                            strbuf.append("2").append(",").append(1).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getBeginX())).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getBeginY())).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getCenterX())).append(",")
                                    .append(Util.formatDouble2StringDotAuto(tcsArcElement.getCenterY())).append(",")
                                    .append(Util.radianToDmsDoubleString(tcsArcElement.getRotate(), 2, false))
                                    .append(",0").append("\r\n");
                            break;
                    }
                } else if (tcsElement.isLineElement()) {
                    TcsLineElement tcsLineElement = TcsLineElement.dynamic_cast(tcsElement);
                    strbuf.append("2").append(",").append(2).append(",")
                            .append(Util.formatDouble2StringDotAuto(tcsLineElement.getBeginX())).append(",")
                            .append(Util.formatDouble2StringDotAuto(tcsLineElement.getBeginY())).append(",")
                            .append(Util.formatDouble2StringDotAuto(tcsLineElement.getEndX())).append(",")
                            .append(Util.formatDouble2StringDotAuto(tcsLineElement.getEndY())).append("\r\n");
                }
            }
        }
        // Logs the whole exported text.
        Log.d("exportTcsListTxt", strbuf.toString());
        return strbuf.toString();
    }

    /**
     * Rebuilds the three matching lists and returns "" on success. There are two row forms. Four
     * fields with tag "0", "1" or "2": begin K, TCS name, flag. Six fields with tag "kaiwa",
     * "chuzhi" or "erchen": begin K, end K, start TCS id, end TCS id, gradual type. The TCS lists
     * must already hold the entries these rows name. Any failure clears all three matching lists,
     * not only the one the row belongs to.
     */
    public static String importTcsMatchingListTxt(String content, WaterPipeline waterPipeline) {
        // Converts every K field from display form into continuous metres before it is compared or
        // stored.
        WaterEditor mPipelineEdit = new WaterEditor(waterPipeline);
        waterPipeline.getKaiwaMatchingList().clear();
        waterPipeline.getChuzhiMatchingList().clear();
        waterPipeline.getErchenMatchingList().clear();
        String result = "";
        // The matching lists are already cleared, so empty content means no matchings and success.
        if (StringUtil.isEmpty(content))
            return result;
        int lineCount = 0;
        try {
            String vContents[] = content.split("\r\n|\r|\n", -2);
            for (String str : vContents) {
                lineCount++;
                if (StringUtil.isEmpty(str)) continue;
                str = str.replaceAll("(^[ \t　]*)|([ \t　]*$)", "");
                String[] tmp = str.split("[,，]", -2);
                if (tmp.length < 1) continue;
                // The empty then-branch just accepts 4- or 6-field rows. Any other count clears
                // everything and stops at this row.
                if (tmp.length == 4 || tmp.length == 6) {
                } else {
                    waterPipeline.getKaiwaMatchingList().clear();
                    waterPipeline.getChuzhiMatchingList().clear();
                    waterPipeline.getErchenMatchingList().clear();
                    result = waterPipeline.getName() + "，隧道断面里程匹配参数，导入失败，原因：第"
                            + lineCount + "行，元素个数必须为4或6";
                    // This break is outside any switch, so it ends the row loop at once.
                    break;
                }
                // Order check. Numeric and named tags for the same category share one list. The
                // row's begin K is compared through CUtil.isLess with the end K of that list's
                // last entry, and a row that starts before it fails. For example, a previous end
                // of 150 and a new begin of 120 fail. A tag outside these six values matches no
                // case here or below, so the row is ignored.
                switch (tmp[0]) {
                    case "0":
                    case "kaiwa":
                        if (!waterPipeline.getKaiwaMatchingList().isEmpty()) {
                            int idx = waterPipeline.getKaiwaMatchingList().size();
                            if (CUtil.isLess(mPipelineEdit.displayKInMetre2ContinueKInMetre(tmp[1]),
                                    waterPipeline.getKaiwaMatchingList().get(idx - 1).getEndK())) {
                                waterPipeline.getKaiwaMatchingList().clear();
                                waterPipeline.getChuzhiMatchingList().clear();
                                waterPipeline.getErchenMatchingList().clear();
                                result = waterPipeline.getName() + "，隧道断面里程匹配参数，导入失败，原因：第" + lineCount
                                        + "行，匹配里程" + tmp[1] + "不能小于上一段结束里程";
                            }
                        }
                        break;
                    case "1":
                    case "chuzhi":
                        if (!waterPipeline.getChuzhiMatchingList().isEmpty()) {
                            int idx = waterPipeline.getChuzhiMatchingList().size();
                            if (CUtil.isLess(mPipelineEdit.displayKInMetre2ContinueKInMetre(tmp[1]),
                                    waterPipeline.getChuzhiMatchingList().get(idx - 1).getEndK())) {
                                waterPipeline.getKaiwaMatchingList().clear();
                                waterPipeline.getChuzhiMatchingList().clear();
                                waterPipeline.getErchenMatchingList().clear();
                                result = waterPipeline.getName() + "，隧道断面里程匹配参数，导入失败，原因：第" + lineCount
                                        + "行，匹配里程" + tmp[1] + "不能小于上一段结束里程";
                            }
                        }
                        break;
                    case "2":
                    case "erchen":
                        if (!waterPipeline.getErchenMatchingList().isEmpty()) {
                            int idx = waterPipeline.getErchenMatchingList().size();
                            if (CUtil.isLess(mPipelineEdit.displayKInMetre2ContinueKInMetre(tmp[1]),
                                    waterPipeline.getErchenMatchingList().get(idx - 1).getEndK())) {
                                waterPipeline.getKaiwaMatchingList().clear();
                                waterPipeline.getChuzhiMatchingList().clear();
                                waterPipeline.getErchenMatchingList().clear();
                                result = waterPipeline.getName() + "，隧道断面里程匹配参数，导入失败，原因：第" + lineCount
                                        + "行，匹配里程" + tmp[1] + "不能小于上一段结束里程";
                            }
                        }
                        break;
                }
                // The breaks inside the switch above only leave the switch, so this test is what
                // stops the row loop after an ordering failure.
                if (!"".equals(result)) break;
                TCS oldTcs = null;
                TCS newTcs = null;
                // Each case also tests its own field count. A "0" row with six fields, or a
                // "kaiwa" row with four, passes the order check but adds nothing.
                switch (tmp[0]) {
                    case "0":
                        // Field 2 is matched against TCS names after trimming both sides. The
                        // first category-0 TCS with that name is used.
                        if (tmp.length == 4) {
                            for (int i = 0; i < waterPipeline.getKaiwaTcsList().size(); i++) {
                                if (waterPipeline.getKaiwaTcsList().get(i).getName().trim().equals(tmp[2].trim())) {
                                    oldTcs = waterPipeline.getKaiwaTcsList().get(i);
                                    break;
                                }
                            }
                            if (oldTcs != null) {
                                double beginK = mPipelineEdit.displayKInMetre2ContinueKInMetre(tmp[1]);
                                // A row in this form closes the list's last entry. Its end K
                                // becomes this row's begin K, and if it is not a sudden change,
                                // this row's TCS becomes its end TCS. For example, rows
                                // "0,K100,A,1" then "0,K150,B,0" (K values shown already
                                // converted) turn the first entry into 100→150 from A to B, and
                                // then open a new entry at 150 with B.
                                if (!waterPipeline.getKaiwaMatchingList().isEmpty()) {
                                    TcsMatching last = waterPipeline.getKaiwaMatchingList()
                                            .get(waterPipeline.getKaiwaMatchingList().size() - 1);
                                    last.setEndK(beginK);
                                    // Sudden-change entries keep a null end TCS and skip the
                                    // compatibility check.
                                    if (!last.isSuddenChanged()) {
                                        // TcsUtils.checkMatchingLegal decides whether the previous
                                        // start TCS and this TCS can be paired. The failure
                                        // message asks for the same count and kinds of elements.
                                        boolean checkresult = TcsUtils.checkMatchingLegal(
                                                last.getMatchingStartTcs(),
                                                oldTcs);
                                        if (checkresult)
                                            last.setMatchingEndTcs(oldTcs);
                                        else {
                                            waterPipeline.getKaiwaMatchingList().clear();
                                            waterPipeline.getChuzhiMatchingList().clear();
                                            waterPipeline.getErchenMatchingList().clear();
                                            result = waterPipeline.getName()
                                                    + "，隧道断面里程匹配参数，导入失败，原因：第" + lineCount
                                                    + "行，渐变断面的开始断面和结束断面的元素数量和类型必须保持一致："
                                                    + tmp[2];
                                            // Leaves only the switch; the test after the switch
                                            // then ends the row loop.
                                            break;
                                        }
                                    }
                                }
                                // Opens an entry with end K NaN and no end TCS, to be closed by
                                // the next row of this form or dropped after the loop. Field 3
                                // equal to 0 sets the flag that the six-field branch fills with
                                // its suddenChanged value. This form always uses GRADUAL_BY_ARC.
                                waterPipeline.getKaiwaMatchingList()
                                        .add(beginK, Double.NaN, oldTcs, null,
                                                Integer.parseInt(tmp[3]) == 0,
                                                TcsMatching.GRADUAL_BY_ARC);
                            } else {
                                // No TCS with that name in the category-0 list: clear everything
                                // and stop.
                                waterPipeline.getKaiwaMatchingList().clear();
                                waterPipeline.getChuzhiMatchingList().clear();
                                waterPipeline.getErchenMatchingList().clear();
                                result = waterPipeline.getName() + "，隧道断面里程匹配参数，导入失败，原因：第"
                                        + lineCount + "行，找不到匹配的断面：" + tmp[2];
                                break;
                            }
                        }
                        break;
                    case "kaiwa":
                        // Six-field form. The start and end TCS are found by id in the category-0
                        // list, so these rows depend on ids kept by the TCS import.
                        if (tmp.length == 6) {
                            for (int i = 0; i < waterPipeline.getKaiwaTcsList().size(); i++) {
                                if (waterPipeline.getKaiwaTcsList().get(i).getId().equals(tmp[3])) {
                                    oldTcs = waterPipeline.getKaiwaTcsList().get(i);
                                    break;
                                }
                            }
                            // newTcs stays null when field 4 is empty or names no TCS in this
                            // list.
                            for (int i = 0; i < waterPipeline.getKaiwaTcsList().size(); i++) {
                                if (waterPipeline.getKaiwaTcsList().get(i).getId().equals(tmp[4])) {
                                    newTcs = waterPipeline.getKaiwaTcsList().get(i);
                                    break;
                                }
                            }
                            if (oldTcs != null) {
                                // The entry counts as a sudden change when the end id is empty or
                                // equals the start id. Such entries store no end TCS, so no
                                // compatibility check is made for them.
                                boolean suddenChanged = StringUtils.isEmpty(tmp[4]) || tmp[3].equals(tmp[4]);
                                if (suddenChanged) {
                                    // A gradual-type field of exactly 1 selects GRADUAL_BY_LINE;
                                    // any other integer selects GRADUAL_BY_ARC. A non-integer
                                    // throws and is caught below.
                                    waterPipeline.getKaiwaMatchingList()
                                            .add(mPipelineEdit.displayKInMetre2ContinueKInMetre(tmp[1]),
                                                    mPipelineEdit.displayKInMetre2ContinueKInMetre(tmp[2]),
                                                    oldTcs, null, true, Integer.parseInt(tmp[5]) == 1 ?  TcsMatching.GRADUAL_BY_LINE : TcsMatching.GRADUAL_BY_ARC);
                                } else {
                                    // For a gradual entry, the start and end TCS must pass
                                    // TcsUtils.checkMatchingLegal before the entry is added.
                                    boolean checkresult = TcsUtils.checkMatchingLegal(oldTcs, newTcs);
                                    if (checkresult) {
                                        waterPipeline.getKaiwaMatchingList()
                                                .add(mPipelineEdit.displayKInMetre2ContinueKInMetre(tmp[1]),
                                                        mPipelineEdit.displayKInMetre2ContinueKInMetre(tmp[2]),
                                                        oldTcs, newTcs, false, Integer.parseInt(tmp[5]) == 1 ?  TcsMatching.GRADUAL_BY_LINE : TcsMatching.GRADUAL_BY_ARC);
                                    } else {
                                        waterPipeline.getKaiwaMatchingList().clear();
                                        waterPipeline.getChuzhiMatchingList().clear();
                                        waterPipeline.getErchenMatchingList().clear();
                                        result = waterPipeline.getName()
                                                + "，隧道断面里程匹配参数，导入失败，原因：第" + lineCount
                                                + "行，渐变断面的开始断面和结束断面的元素数量和类型必须保持一致："
                                                + tmp[2];
                                        break;
                                    }
                                }
                            } else {
                                // Unknown start id. There is no break here, but the case's own
                                // break follows and the check after the switch ends the loop.
                                waterPipeline.getKaiwaMatchingList().clear();
                                waterPipeline.getChuzhiMatchingList().clear();
                                waterPipeline.getErchenMatchingList().clear();
                                result = waterPipeline.getName() + "，隧道断面里程匹配参数，导入失败，原因：第"
                                        + lineCount + "行，找不到匹配的断面";
                            }
                        }
                        break;
                    // Same name-based handling as case "0", against the category-1 TCS and
                    // matching lists.
                    case "1":
                        if (tmp.length == 4) {
                            for (int i = 0; i < waterPipeline.getChuzhiTcsList().size(); i++) {
                                if (waterPipeline.getChuzhiTcsList().get(i).getName().trim().equals(tmp[2].trim())) {
                                    oldTcs = waterPipeline.getChuzhiTcsList().get(i);
                                    break;
                                }
                            }
                            if (oldTcs != null) {
                                double beginK = mPipelineEdit.displayKInMetre2ContinueKInMetre(tmp[1]);
                                if (!waterPipeline.getChuzhiMatchingList().isEmpty()) {
                                    TcsMatching last = waterPipeline.getChuzhiMatchingList()
                                            .get(waterPipeline.getChuzhiMatchingList().size() - 1);
                                    last.setEndK(beginK);
                                    if (!last.isSuddenChanged()) {
                                        boolean checkresult = TcsUtils.checkMatchingLegal(
                                                last.getMatchingStartTcs(), oldTcs);
                                        if (checkresult)
                                            last.setMatchingEndTcs(oldTcs);
                                        else {
                                            waterPipeline.getKaiwaMatchingList().clear();
                                            waterPipeline.getChuzhiMatchingList().clear();
                                            waterPipeline.getErchenMatchingList().clear();
                                            result = waterPipeline.getName()
                                                    + "，隧道断面里程匹配参数，导入失败，原因：第" + lineCount
                                                    + "行，渐变断面的开始断面和结束断面的元素数量和类型必须保持一致："
                                                    + tmp[2];
                                            break;
                                        }
                                    }
                                }
                                waterPipeline.getChuzhiMatchingList()
                                        .add(beginK, Double.NaN, oldTcs, null,
                                                Integer.parseInt(tmp[3]) == 0,
                                                TcsMatching.GRADUAL_BY_ARC);
                            } else {
                                waterPipeline.getKaiwaMatchingList().clear();
                                waterPipeline.getChuzhiMatchingList().clear();
                                waterPipeline.getErchenMatchingList().clear();
                                result = waterPipeline.getName() + "，隧道断面里程匹配参数，导入失败，原因：第"
                                        + lineCount + "行，找不到匹配的断面：" + tmp[2];
                                break;
                            }
                        }
                        break;
                    // Same id-based handling as case "kaiwa", against the category-1 lists.
                    case "chuzhi":
                        if (tmp.length == 6) {
                            for (int i = 0; i < waterPipeline.getChuzhiTcsList().size(); i++) {
                                if (waterPipeline.getChuzhiTcsList().get(i).getId().equals(tmp[3])) {
                                    oldTcs = waterPipeline.getChuzhiTcsList().get(i);
                                    break;
                                }
                            }
                            for (int i = 0; i < waterPipeline.getChuzhiTcsList().size(); i++) {
                                if (waterPipeline.getChuzhiTcsList().get(i).getId().equals(tmp[4])) {
                                    newTcs = waterPipeline.getChuzhiTcsList().get(i);
                                    break;
                                }
                            }
                            if (oldTcs != null) {
                                boolean suddenChanged = StringUtils.isEmpty(tmp[4]) || tmp[3].equals(tmp[4]);
                                if (suddenChanged) {
                                    waterPipeline.getChuzhiMatchingList()
                                            .add(mPipelineEdit.displayKInMetre2ContinueKInMetre(tmp[1]),
                                                    mPipelineEdit.displayKInMetre2ContinueKInMetre(tmp[2]),
                                                    oldTcs, null, true, Integer.parseInt(tmp[5]) == 1 ?  TcsMatching.GRADUAL_BY_LINE : TcsMatching.GRADUAL_BY_ARC);
                                } else {
                                    boolean checkresult = TcsUtils.checkMatchingLegal(oldTcs, newTcs);
                                    if (checkresult) {
                                        waterPipeline.getChuzhiMatchingList()
                                                .add(mPipelineEdit.displayKInMetre2ContinueKInMetre(tmp[1]),
                                                        mPipelineEdit.displayKInMetre2ContinueKInMetre(tmp[2]),
                                                        oldTcs, newTcs, false, Integer.parseInt(tmp[5]) == 1 ?  TcsMatching.GRADUAL_BY_LINE : TcsMatching.GRADUAL_BY_ARC);
                                    } else {
                                        waterPipeline.getKaiwaMatchingList().clear();
                                        waterPipeline.getChuzhiMatchingList().clear();
                                        waterPipeline.getErchenMatchingList().clear();
                                        result = waterPipeline.getName()
                                                + "，隧道断面里程匹配参数，导入失败，原因：第" + lineCount
                                                + "行，渐变断面的开始断面和结束断面的元素数量和类型必须保持一致："
                                                + tmp[2];
                                        break;
                                    }
                                }
                            } else {
                                waterPipeline.getKaiwaMatchingList().clear();
                                waterPipeline.getChuzhiMatchingList().clear();
                                waterPipeline.getErchenMatchingList().clear();
                                result = waterPipeline.getName() + "，隧道断面里程匹配参数，导入失败，原因：第"
                                        + lineCount + "行，找不到匹配的断面";
                            }
                        }
                        break;
                    // Same name-based handling as case "0", against the category-2 lists.
                    case "2":
                        if (tmp.length == 4) {
                            for (int i = 0; i < waterPipeline.getErchenTcsList().size(); i++) {
                                if (waterPipeline.getErchenTcsList().get(i).getName().trim().equals(tmp[2].trim())) {
                                    oldTcs = waterPipeline.getErchenTcsList().get(i);
                                    break;
                                }
                            }
                            if (oldTcs != null) {
                                double beginK = mPipelineEdit.displayKInMetre2ContinueKInMetre(tmp[1]);
                                if (!waterPipeline.getErchenMatchingList().isEmpty()) {
                                    TcsMatching last = waterPipeline.getErchenMatchingList()
                                            .get(waterPipeline.getErchenMatchingList().size() - 1);
                                    last.setEndK(beginK);
                                    if (!last.isSuddenChanged()) {
                                        boolean checkresult = TcsUtils.checkMatchingLegal(
                                                last.getMatchingStartTcs(), oldTcs);
                                        if (checkresult)
                                            last.setMatchingEndTcs(oldTcs);
                                        else {
                                            waterPipeline.getKaiwaMatchingList().clear();
                                            waterPipeline.getChuzhiMatchingList().clear();
                                            waterPipeline.getErchenMatchingList().clear();
                                            result = waterPipeline.getName()
                                                    + "，隧道断面里程匹配参数，导入失败，原因：第" + lineCount
                                                    + "行，渐变断面的开始断面和结束断面的元素数量和类型必须保持一致："
                                                    + tmp[2];
                                            break;
                                        }
                                    }
                                }
                                waterPipeline.getErchenMatchingList()
                                        .add(beginK, Double.NaN, oldTcs, null,
                                                Integer.parseInt(tmp[3]) == 0,
                                                TcsMatching.GRADUAL_BY_ARC);
                            } else {
                                waterPipeline.getKaiwaMatchingList().clear();
                                waterPipeline.getChuzhiMatchingList().clear();
                                waterPipeline.getErchenMatchingList().clear();
                                result = waterPipeline.getName() + "，隧道断面里程匹配参数，导入失败，原因：第"
                                        + lineCount + "行，找不到匹配的断面：" + tmp[2];
                                break;
                            }
                        }
                        break;
                    // Same id-based handling as case "kaiwa", against the category-2 lists.
                    case "erchen":
                        if (tmp.length == 6) {
                            for (int i = 0; i < waterPipeline.getErchenTcsList().size(); i++) {
                                if (waterPipeline.getErchenTcsList().get(i).getId().equals(tmp[3])) {
                                    oldTcs = waterPipeline.getErchenTcsList().get(i);
                                    break;
                                }
                            }
                            for (int i = 0; i < waterPipeline.getErchenTcsList().size(); i++) {
                                if (waterPipeline.getErchenTcsList().get(i).getId().equals(tmp[4])) {
                                    newTcs = waterPipeline.getErchenTcsList().get(i);
                                    break;
                                }
                            }
                            if (oldTcs != null) {
                                boolean suddenChanged = StringUtils.isEmpty(tmp[4]) || tmp[3].equals(tmp[4]);
                                if (suddenChanged) {
                                    waterPipeline.getErchenMatchingList()
                                            .add(mPipelineEdit.displayKInMetre2ContinueKInMetre(tmp[1]),
                                                    mPipelineEdit.displayKInMetre2ContinueKInMetre(tmp[2]),
                                                    oldTcs, null, true, Integer.parseInt(tmp[5]) == 1 ?  TcsMatching.GRADUAL_BY_LINE : TcsMatching.GRADUAL_BY_ARC);
                                } else {
                                    boolean checkresult = TcsUtils.checkMatchingLegal(oldTcs, newTcs);
                                    if (checkresult) {
                                        waterPipeline.getErchenMatchingList()
                                                .add(mPipelineEdit.displayKInMetre2ContinueKInMetre(tmp[1]),
                                                        mPipelineEdit.displayKInMetre2ContinueKInMetre(tmp[2]),
                                                        oldTcs, newTcs, false, Integer.parseInt(tmp[5]) == 1 ?  TcsMatching.GRADUAL_BY_LINE : TcsMatching.GRADUAL_BY_ARC);
                                    } else {
                                        waterPipeline.getKaiwaMatchingList().clear();
                                        waterPipeline.getChuzhiMatchingList().clear();
                                        waterPipeline.getErchenMatchingList().clear();
                                        result = waterPipeline.getName()
                                                + "，隧道断面里程匹配参数，导入失败，原因：第" + lineCount
                                                + "行，渐变断面的开始断面和结束断面的元素数量和类型必须保持一致："
                                                + tmp[2];
                                        break;
                                    }
                                }
                            } else {
                                waterPipeline.getKaiwaMatchingList().clear();
                                waterPipeline.getChuzhiMatchingList().clear();
                                waterPipeline.getErchenMatchingList().clear();
                                result = waterPipeline.getName() + "，隧道断面里程匹配参数，导入失败，原因：第"
                                        + lineCount + "行，找不到匹配的断面";
                            }
                        }
                        break;
                }
                if (!"".equals(result)) break;
            }
            // The last four-field row of each list leaves an entry whose end K is still NaN, and
            // it is removed here. The last row of that form therefore only marks where the
            // previous entry ends: rows at 100, 150 and 200 give the entries 100→150 and 150→200.
            if (!waterPipeline.getKaiwaMatchingList().isEmpty() &&
                    Double.isNaN(waterPipeline.getKaiwaMatchingList().get(
                            waterPipeline.getKaiwaMatchingList().size() - 1).getEndK()))
                waterPipeline.getKaiwaMatchingList().remove(
                        waterPipeline.getKaiwaMatchingList().size() - 1);
            if (!waterPipeline.getChuzhiMatchingList().isEmpty() &&
             Double.isNaN(waterPipeline.getChuzhiMatchingList().get(
                     waterPipeline.getChuzhiMatchingList().size() - 1).getEndK()))
                waterPipeline.getChuzhiMatchingList().remove(
                        waterPipeline.getChuzhiMatchingList().size() - 1);
            if (!waterPipeline.getErchenMatchingList().isEmpty() &&
                    Double.isNaN(waterPipeline.getErchenMatchingList().get(
                            waterPipeline.getErchenMatchingList().size() - 1).getEndK()))
                waterPipeline.getErchenMatchingList().remove(
                        waterPipeline.getErchenMatchingList().size() - 1);
            // On failure the lists were already cleared above, so the trimming before this has
            // nothing to remove.
            if (!"".equals(result)) {
                return result;
            }
        } catch (NumberFormatException ex) {
            // A non-numeric K, flag or gradual-type field clears all three lists and names the
            // row.
            waterPipeline.getKaiwaMatchingList().clear();
            waterPipeline.getChuzhiMatchingList().clear();
            waterPipeline.getErchenMatchingList().clear();
            result = waterPipeline.getName() + "，隧道断面里程匹配参数，导入失败，原因：第" + lineCount
                    + "行，发现非数字字符串";
        }
        return result;
    }

    /**
     * Always writes the six-field named form, in the order kaiwa, chuzhi, erchen. Each row holds
     * the begin and end K converted to display form, the start TCS id, the end TCS id or an empty
     * field, and the gradual type. The importer treats an empty end id as a sudden change, so
     * entries without an end TCS keep that meaning on re-import.
     */
    public static String exportTcsMatchingListTxt(WaterPipeline waterPipeline) {
        WaterEditor mPipelineEdit = new WaterEditor(waterPipeline);
        StringBuilder strbuf = new StringBuilder();
        TcsMatching tcsMatching;
        for (int i = 0; i < waterPipeline.getKaiwaMatchingList().size(); i++) {
            tcsMatching = waterPipeline.getKaiwaMatchingList().get(i);
            // Ids are written rather than names, so re-import needs TCS data that kept the same
            // ids, which exportTcsListTxt writes as the fourth header field.
            strbuf.append("kaiwa").append(",")
                    .append(mPipelineEdit.continueKInMetre2DisplayKInMetre(tcsMatching.getBeginK())).append(",")
                    .append(mPipelineEdit.continueKInMetre2DisplayKInMetre(tcsMatching.getEndK())).append(",")
                    .append(tcsMatching.getMatchingStartTcs().getId()).append(",")
                    .append(tcsMatching.getMatchingEndTcs() == null ? "" : tcsMatching.getMatchingEndTcs().getId()).append(",")
                    .append(tcsMatching.getGradualType()).append("\r\n");
        }
        for (int i = 0; i < waterPipeline.getChuzhiMatchingList().size(); i++) {
            tcsMatching = waterPipeline.getChuzhiMatchingList().get(i);
            strbuf.append("chuzhi").append(",")
                    .append(mPipelineEdit.continueKInMetre2DisplayKInMetre(tcsMatching.getBeginK())).append(",")
                    .append(mPipelineEdit.continueKInMetre2DisplayKInMetre(tcsMatching.getEndK())).append(",")
                    .append(tcsMatching.getMatchingStartTcs().getId()).append(",")
                    .append(tcsMatching.getMatchingEndTcs() == null ? "" : tcsMatching.getMatchingEndTcs().getId()).append(",")
                    .append(tcsMatching.getGradualType()).append("\r\n");
        }
        for (int i = 0; i < waterPipeline.getErchenMatchingList().size(); i++) {
            tcsMatching = waterPipeline.getErchenMatchingList().get(i);
            strbuf.append("erchen").append(",")
                    .append(mPipelineEdit.continueKInMetre2DisplayKInMetre(tcsMatching.getBeginK())).append(",")
                    .append(mPipelineEdit.continueKInMetre2DisplayKInMetre(tcsMatching.getEndK())).append(",")
                    .append(tcsMatching.getMatchingStartTcs().getId()).append(",")
                    .append(tcsMatching.getMatchingEndTcs() == null ? "" : tcsMatching.getMatchingEndTcs().getId()).append(",")
                    .append(tcsMatching.getGradualType()).append("\r\n");
        }
        // Returns "" when all three matching lists are empty.
        return strbuf.toString();
    }
}
