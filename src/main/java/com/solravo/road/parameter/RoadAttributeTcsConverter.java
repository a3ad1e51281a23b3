/*
 * Converts the section lists and the mileage matching lists of a Road to and from comma-separated
 * text with one record per line, in the three kinds reached through getKaiwa…, getChuzhi… and
 * getErchen…. importTcs and exportTcs handle sections: a header row followed by the element rows
 * (circle, arc, line) that belong to it. importTcsMatching and exportTcsMatching handle matchings,
 * which refer to sections by name or id, so sections must be imported before matchings that use
 * them. Each import first clears the lists it fills. It returns an empty string on success, or a
 * message naming the road and the input line, and the lists it was building are cleared on
 * failure. The class keeps no state; every method works only on the Road passed in and a
 * RoadEditor over it.
 */
package com.solravo.road.parameter;

import androidx.annotation.Keep;

import blankj.utilcode.util.StringUtils;

import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.tcs.TCS;
import cn.fenralio.surveyor.model.tcs.TcsArcElement;
import cn.fenralio.surveyor.model.tcs.TcsCircleElement;
import cn.fenralio.surveyor.model.tcs.TcsElement;
import cn.fenralio.surveyor.model.tcs.TcsLineElement;
import cn.fenralio.surveyor.model.tcs.TcsMatching;
import cn.fenralio.surveyor.model.util.CUtil;

import com.solravo.utils.IdUtils;
import com.solravo.utils.StringUtil;
import com.solravo.utils.TcsUtils;
import com.solravo.utils.Util;

@Keep
public class RoadAttributeTcsConverter {
    /**
     * @return 错误说明
     */
    public static String importTcs(String input, Road road) {
        // All three section lists are emptied before the input is checked, so an empty or
        // null-like input still leaves the road with none of its earlier sections. On success the
        // lists hold exactly what the text defines.
        road.getKaiwaTcsList().clear();
        road.getChuzhiTcsList().clear();
        road.getErchenTcsList().clear();

        // Stays empty on success. Each failure path fills it with a message that names the road
        // and the input line, then returns it at once.
        String strErr = "";
        if (StringUtil.isEmpty(input))
            return strErr;

        // The section created by the most recent header row. Element rows are appended to it, and
        // element rows that come before any header are dropped because it is still null.
        TCS tcs = null;
        // 记录是第几行错误
        int line = 0;

        // First field of the latest valid header (0, 1 or 2). Element rows do not change it. It
        // decides which single list an element-row error clears.
        int type = 0;
        try {
            // Splits on CRLF, a lone CR or a lone LF, so text from any platform is read the same
            // way. The negative limit keeps trailing empty pieces; these are skipped as blank
            // lines below but still counted.
            String[] tmpArray = input.split("\r\n|\r|\n", -2);
            for (String tmpString : tmpArray) {
                line++;
                if (StringUtil.isEmpty(tmpString))
                    continue;
                // Removes leading and trailing ASCII spaces, full-width spaces and tabs from the
                // whole row only. Spaces next to a comma inside the row stay, and Integer.parseInt
                // rejects a field such as " 1", which sends the row to the non-numeric error.
                tmpString = tmpString.replaceAll("(^[ 　\t]*)|([ 　\t]*$)", "");
                String[] tmpArray2;
                // ASCII and full-width commas both separate fields. The field count alone decides
                // the row kind: 3 or 4 is a section header, 5 a circle, 6 a line, and 7, 8 or 9 an
                // arc. Rows with any other count are passed over without an error.
                tmpArray2 = tmpString.split("[,，]", -2);
                // Header row: type, name, a numeric value passed as tcsDeltaMiddle, and an
                // optional section id. For example, "1,A,0.5,x1" adds a section named A with id x1
                // to the list picked by type 1. With only three fields, the id is generated.
                if (tmpArray2.length == 3 || tmpArray2.length == 4) {
                    // Each of the three parseInt calls can throw on a non-integer, which ends in
                    // the NumberFormatException handler. Any integer other than 0, 1 or 2 clears
                    // all three lists and returns the error.
                    if ((!(Integer.parseInt(tmpArray2[0]) == 0))
                            && (!(Integer.parseInt(tmpArray2[0]) == 1))
                            && (!(Integer.parseInt(tmpArray2[0]) == 2))) {
                        road.getKaiwaTcsList().clear();
                        road.getChuzhiTcsList().clear();
                        road.getErchenTcsList().clear();
                        strErr = road.getName() + "，隧道断面库，导入失败，原因：第" + line
                                + "行，第一个元素必须为0或1";
                        return strErr;
                    }
                    // Only a header that passed the check updates type, so the element rows after
                    // it are tied to this header's list.
                    type = Integer.parseInt(tmpArray2[0]);
                    String tcsName = tmpArray2[1];
                    // A non-numeric third field throws here and is reported against this line by
                    // the handler at the end.
                    double tcsDeltaMiddle = Double.parseDouble(tmpArray2[2]);
                    if (type == 0) {
                        if (tmpArray2.length == 4) {
                            // Linear scan over sections already read into this list during this
                            // call; the list was emptied on entry, so earlier data can't collide.
                            // A repeated id clears only this list and returns, and the other two
                            // lists keep what they had read.
                            for (int i = 0; i < road.getKaiwaTcsList().size(); i++) {
                                if (road.getKaiwaTcsList().get(i).getId().equals(tmpArray2[3])) {
                                    road.getKaiwaTcsList().clear();
                                    strErr = road.getName() + "，隧道断面库，导入失败，原因：第" + line
                                            + "行，存在重复id的断面";
                                    return strErr;
                                }
                            }
                            // The list's add returns the new section. It is kept in tcs so that
                            // the following element rows attach to it.
                            tcs = road.getKaiwaTcsList().add(tmpArray2[3], tcsName, tcsDeltaMiddle);
                        } else {
                            // A header without an id reports the road's id to BugfixerUUIdNotSave,
                            // then uses an IdUtils UUID as the section id. exportTcs writes ids
                            // back out, so re-importing an export keeps that generated id.
                            BugfixerUUIdNotSave.getInstance().onRoadNeedUpdate(road.getId());
                            tcs = road.getKaiwaTcsList().add(IdUtils.getUUID(), tcsName, tcsDeltaMiddle);
                        }
                    } else if (type == 1) {
                        if (tmpArray2.length == 4) {
                            for (int i = 0; i < road.getChuzhiTcsList().size(); i++) {
                                if (road.getChuzhiTcsList().get(i).getId().equals(tmpArray2[3])) {
                                    road.getChuzhiTcsList().clear();
                                    strErr = road.getName() + "，隧道断面库，导入失败，原因：第" + line
                                            + "行，存在重复id的断面";
                                    return strErr;
                                }
                            }
                            tcs = road.getChuzhiTcsList().add(tmpArray2[3], tcsName, tcsDeltaMiddle);
                        } else {
                            BugfixerUUIdNotSave.getInstance().onRoadNeedUpdate(road.getId());
                            tcs = road.getChuzhiTcsList().add(IdUtils.getUUID(), tcsName, tcsDeltaMiddle);
                        }
                    } else if (type == 2) {
                        if (tmpArray2.length == 4) {
                            for (int i = 0; i < road.getErchenTcsList().size(); i++) {
                                if (road.getErchenTcsList().get(i).getId().equals(tmpArray2[3])) {
                                    road.getErchenTcsList().clear();
                                    strErr = road.getName() + "，隧道断面库，导入失败，原因：第" + line
                                            + "行，存在重复id的断面";
                                    return strErr;
                                }
                            }
                            tcs = road.getErchenTcsList().add(tmpArray2[3], tcsName, tcsDeltaMiddle);
                        } else {
                            BugfixerUUIdNotSave.getInstance().onRoadNeedUpdate(road.getId());
                            tcs = road.getErchenTcsList().add(IdUtils.getUUID(), tcsName, tcsDeltaMiddle);
                        }
                    }
                }
                // Circle row: type,0,x,y,r. The last three values go to addCircleElement in the
                // order exportTcs writes getCenterX, getCenterY and getR.
                if (tmpArray2.length == 5) {
                    // Element rows check their own first field, but it does not pick the target
                    // list. The element always goes to the section made by the last header,
                    // whatever type this row names.
                    if ((!(Integer.parseInt(tmpArray2[0]) == 0))
                            && (!(Integer.parseInt(tmpArray2[0]) == 1))
                            && (!(Integer.parseInt(tmpArray2[0]) == 2))) {
                        // After an element-row error, only the list picked by the latest header is
                        // cleared. Sections already read into the other lists remain when the
                        // message is returned.
                        if (type == 0) {
                            road.getKaiwaTcsList().clear();
                        }
                        if (type == 1) {
                            road.getChuzhiTcsList().clear();
                        }
                        if (type == 2) {
                            road.getErchenTcsList().clear();
                        }
                        strErr = road.getName() + "，隧道断面库，导入失败，原因：第" + line
                                + "行，第一个元素必须为0、1或2";
                        return strErr;
                    }
                    // The second field is the element code and must fit the field count. A 5-field
                    // row must carry 0, so a 5-field row with code 1 is rejected rather than read
                    // as some other element.
                    if (!(Integer.parseInt(tmpArray2[1]) == 0)) {
                        if (type == 0) {
                            road.getKaiwaTcsList().clear();
                        }
                        if (type == 1) {
                            road.getChuzhiTcsList().clear();
                        }
                        if (type == 2) {
                            road.getErchenTcsList().clear();
                        }
                        strErr = road.getName() + "，隧道断面库，导入失败，原因：第" + line
                                + "行，圆第二个元素必须为0";
                        return strErr;
                    }
                    // If no header has been read yet, the element is skipped silently and no error
                    // is raised.
                    if (tcs != null) {
                        tcs.getTCSElementList().addCircleElement(
                                Double.parseDouble(tmpArray2[2]),
                                Double.parseDouble(tmpArray2[3]),
                                Double.parseDouble(tmpArray2[4]));
                    }
                }
                // Seven-field arc: type,1,beginX,beginY,endX,endY,angle. This is the layout
                // exportTcs writes for arcs whose getType() is 2. The angle is a DMS string that
                // Util.dmsStringToRadian turns into radians.
                if (tmpArray2.length == 7) {
                    if ((!(Integer.parseInt(tmpArray2[0]) == 0))
                            && (!(Integer.parseInt(tmpArray2[0]) == 1))
                            && (!(Integer.parseInt(tmpArray2[0]) == 2))) {
                        if (type == 0) {
                            road.getKaiwaTcsList().clear();
                        }
                        if (type == 1) {
                            road.getChuzhiTcsList().clear();
                        }
                        if (type == 2) {
                            road.getErchenTcsList().clear();
                        }
                        strErr = road.getName() + "，隧道断面库，导入失败，原因：第" + line
                                + "行，第一个元素必须为0、1或2";
                        return strErr;
                    }
                    // Any arc layout must carry code 1 in the second field; otherwise the current
                    // list is cleared and the row's line is reported.
                    if (!(Integer.parseInt(tmpArray2[1]) == 1)) {
                        if (type == 0) {
                            road.getKaiwaTcsList().clear();
                        }
                        if (type == 1) {
                            road.getChuzhiTcsList().clear();
                        }
                        if (type == 2) {
                            road.getErchenTcsList().clear();
                        }
                        strErr = road.getName() + "，隧道断面库，导入失败，原因：第" + line
                                + "行，圆弧第二个元素必须为1";
                        return strErr;
                    }
                    if (tcs != null) {
                        tcs.getTCSElementList().addArcElement(
                                Double.parseDouble(tmpArray2[2]),
                                Double.parseDouble(tmpArray2[3]),
                                Double.parseDouble(tmpArray2[4]),
                                Double.parseDouble(tmpArray2[5]),
                                Util.dmsStringToRadian(tmpArray2[6], false));
                    }
                }
                // Nine-field arc: type,1,beginX,beginY,endX,endY,r,a,b, the layout written for
                // getType() 3. Each of the last two flags becomes true when it is 0, mirroring the
                // export, which writes 0 for isMajorArc and for isRight being true. A round trip
                // therefore keeps both flags.
                if (tmpArray2.length == 9) {
                    if ((!(Integer.parseInt(tmpArray2[0]) == 0))
                            && (!(Integer.parseInt(tmpArray2[0]) == 1))
                            && (!(Integer.parseInt(tmpArray2[0]) == 2))) {
                        if (type == 0) {
                            road.getKaiwaTcsList().clear();
                        }
                        if (type == 1) {
                            road.getChuzhiTcsList().clear();
                        }
                        if (type == 2) {
                            road.getErchenTcsList().clear();
                        }
                        strErr = road.getName() + "，隧道断面库，导入失败，原因：第" + line
                                + "行，第一个元素必须为0、1或2";
                        return strErr;
                    }
                    if (!(Integer.parseInt(tmpArray2[1]) == 1)) {
                        if (type == 0) {
                            road.getKaiwaTcsList().clear();
                        }
                        if (type == 1) {
                            road.getChuzhiTcsList().clear();
                        }
                        if (type == 2) {
                            road.getErchenTcsList().clear();
                        }
                        strErr = road.getName() + "，隧道断面库，导入失败，原因：第" + line
                                + "行，第二个元素必须为1";
                        return strErr;
                    }
                    if (tcs != null) {
                        tcs.getTCSElementList().addArcElement(
                                Double.parseDouble(tmpArray2[2]),
                                Double.parseDouble(tmpArray2[3]),
                                Double.parseDouble(tmpArray2[4]),
                                Double.parseDouble(tmpArray2[5]),
                                Double.parseDouble(tmpArray2[6]),
                                (Integer.parseInt(tmpArray2[7]) == 0),
                                (Integer.parseInt(tmpArray2[8]) == 0));
                    }
                }
                // Eight-field arc: type,1, four coordinates passed in file order, a DMS angle, and
                // a final field that is counted but not read. The export writes begin and centre
                // points here for getType() 4, and the arc is always built with false as its last
                // argument.
                if (tmpArray2.length == 8) {
                    if ((!(Integer.parseInt(tmpArray2[0]) == 0))
                            && (!(Integer.parseInt(tmpArray2[0]) == 1))
                            && (!(Integer.parseInt(tmpArray2[0]) == 2))) {
                        if (type == 0) {
                            road.getKaiwaTcsList().clear();
                        }
                        if (type == 1) {
                            road.getChuzhiTcsList().clear();
                        }
                        if (type == 2) {
                            road.getErchenTcsList().clear();
                        }
                        strErr = road.getName() + "，隧道断面库，导入失败，原因：第" + line
                                + "行，第一个元素必须为0、1或2";
                        return strErr;
                    }
                    if (!(Integer.parseInt(tmpArray2[1]) == 1)) {
                        if (type == 0) {
                            road.getKaiwaTcsList().clear();
                        }
                        if (type == 1) {
                            road.getChuzhiTcsList().clear();
                        }
                        if (type == 2) {
                            road.getErchenTcsList().clear();
                        }
                        strErr = road.getName() + "，隧道断面库，导入失败，原因：第" + line
                                + "行，第二个元素必须为1";
                        return strErr;
                    }
                    if (tcs != null) {
                        tcs.getTCSElementList().addArcElement(
                                Double.parseDouble(tmpArray2[2]),
                                Double.parseDouble(tmpArray2[3]),
                                Double.parseDouble(tmpArray2[4]),
                                Double.parseDouble(tmpArray2[5]),
                                Util.dmsStringToRadian(tmpArray2[6], false),
                                false);
                    }
                }
                // Line row: type,2,beginX,beginY,endX,endY, passed to addLineElement in the order
                // exportTcs writes them.
                if (tmpArray2.length == 6) {
                    if ((!(Integer.parseInt(tmpArray2[0]) == 0))
                            && (!(Integer.parseInt(tmpArray2[0]) == 1))
                            && (!(Integer.parseInt(tmpArray2[0]) == 2))) {
                        if (type == 0) {
                            road.getKaiwaTcsList().clear();
                        }
                        if (type == 1) {
                            road.getChuzhiTcsList().clear();
                        }
                        if (type == 2) {
                            road.getErchenTcsList().clear();
                        }
                        strErr = road.getName() + "，隧道断面库，导入失败，原因：第" + line
                                + "行，第一个元素必须为0、1或2";
                        return strErr;
                    }
                    if (!(Integer.parseInt(tmpArray2[1]) == 2)) {
                        if (type == 0) {
                            road.getKaiwaTcsList().clear();
                        }
                        if (type == 1) {
                            road.getChuzhiTcsList().clear();
                        }
                        if (type == 2) {
                            road.getErchenTcsList().clear();
                        }
                        strErr = road.getName() + "，隧道断面库，导入失败，原因：第" + line
                                + "行，第二个元素必须为2";
                        return strErr;
                    }
                    if (tcs != null) {
                        tcs.getTCSElementList()
                                .addLineElement(Double.parseDouble(tmpArray2[2]),
                                        Double.parseDouble(tmpArray2[3]),
                                        Double.parseDouble(tmpArray2[4]),
                                        Double.parseDouble(tmpArray2[5]));
                    }
                }
            }
        } catch (NumberFormatException nfe) {
            // Any unparsable integer or double in any row ends up here. All three lists are
            // cleared, and line still holds the number of the row that threw, so the message
            // points at the offending line.
            road.getKaiwaTcsList().clear();
            road.getChuzhiTcsList().clear();
            road.getErchenTcsList().clear();
            strErr = road.getName() + "，隧道断面库，导入失败，原因：第" + line + "行，发现非数字字符串";
            return strErr;
        }
        // Reached only when every row was handled without an error; strErr is still empty.
        return strErr;
    }

    /**
     * Writes the sections of the three lists in order 0, 1, 2. Each section is a header row
     * followed by its element rows, each ended with CRLF, in the layouts importTcs recognises by
     * field count. The header carries the section id, so importTcs can restore the same id.
     * Elements keep their list order because the import appends them in file order.
     */
    public static String exportTcs(Road road) {
        StringBuilder exportString = new StringBuilder();
        for (int i = 0; i < road.getKaiwaTcsList().size(); i++) {
            TCS tcs = road.getKaiwaTcsList().get(i);
            // ASCII and full-width commas, CR and LF in the name become "-", so the header still
            // splits into exactly four fields on import. A name "A,B" is written as "A-B" and
            // comes back as "A-B". The id is written unchanged.
            exportString.append("0,").append(tcs.getName().replaceAll("[,，\r\n]", "-"))
                    .append(",").append(Util.formatDouble2StringDotAuto(tcs.getDefaultMiddleOffset()))
                    .append(",").append(tcs.getId())
                    .append("\r\n");
            for (int j = 0; j < tcs.getTCSElementList().size(); j++) {
                TcsElement element = tcs.getTCSElementList().get(j);
                // The element kind is tested with isCircleElement, then isArcElement, then
                // isLineElement, and the element is narrowed with dynamic_cast. An element
                // matching none of these writes no row.
                if (element.isCircleElement()) {
                    TcsCircleElement circleElement = TcsCircleElement.dynamic_cast(element);
                    exportString.append("0,")
                            .append("0,")
                            .append(Util.formatDouble2StringDotAuto(circleElement.getCenterX()))
                            .append(",")
                            .append(Util.formatDouble2StringDotAuto(circleElement.getCenterY()))
                            .append(",")
                            .append(Util.formatDouble2StringDotAuto(circleElement.getR()))
                            .append("\r\n");
                } else if (element.isArcElement()) {
                    TcsArcElement arcElement = TcsArcElement.dynamic_cast(element);
                    // The arc's getType() picks one of three layouts with 7, 9 and 8 fields, which
                    // is how importTcs tells them apart. An arc of any other type falls through
                    // the switch and is left out of the text.
                    switch (arcElement.getType()) {
                        // Begin point, end point and rotation, with the rotation turned into DMS
                        // text by Util.radianToDmsDoubleString: 7 fields in all.
                        case 2:
                            exportString.append("0,")
                                    .append("1,")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getBeginX()))
                                    .append(",")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getBeginY()))
                                    .append(",")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getEndX()))
                                    .append(",")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getEndY()))
                                    .append(",")
                                    .append(Util.radianToDmsDoubleString(arcElement.getRotate(), 2, false))
                                    .append("\r\n");
                            break;
                        // Begin point, end point and radius, then 0 if isMajorArc and 0 if
                        // isRight, else 1 for each: 9 fields in all.
                        case 3:
                            exportString.append("0,")
                                    .append("1,")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getBeginX()))
                                    .append(",")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getBeginY()))
                                    .append(",")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getEndX()))
                                    .append(",")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getEndY()))
                                    .append(",")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getR()))
                                    .append(",")
                                    .append(arcElement.isMajorArc() ? 0 : 1)
                                    .append(",")
                                    .append(arcElement.isRight() ? 0 : 1)
                                    .append("\r\n");
                            break;
                        // Begin point, centre point and rotation, plus a constant ",0". That last
                        // field brings the row to 8 fields, so the import does not confuse it with
                        // the 7-field begin/end layout of case 2.
                        case 4:
                            exportString.append("0,")
                                    .append("1,")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getBeginX()))
                                    .append(",")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getBeginY()))
                                    .append(",")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getCenterX()))
                                    .append(",")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getCenterY()))
                                    .append(",")
                                    .append(Util.radianToDmsDoubleString(arcElement.getRotate(), 2, false))
                                    .append(",0")
                                    .append("\r\n");
                            break;
                    }
                } else if (element.isLineElement()) {
                    // Straight element: begin and end points, 6 fields with code 2.
                    TcsLineElement lineElement = TcsLineElement.dynamic_cast(element);
                    exportString.append("0,")
                            .append("2,")
                            .append(Util.formatDouble2StringDotAuto(lineElement.getBeginX()))
                            .append(",")
                            .append(Util.formatDouble2StringDotAuto(lineElement.getBeginY()))
                            .append(",")
                            .append(Util.formatDouble2StringDotAuto(lineElement.getEndX()))
                            .append(",")
                            .append(Util.formatDouble2StringDotAuto(lineElement.getEndY()))
                            .append("\r\n");
                }
            }
        }
        // Second list, same layouts as the first, but with a leading 1 that importTcs routes to
        // getChuzhiTcsList for header rows.
        for (int i = 0; i < road.getChuzhiTcsList().size(); i++) {
            TCS tcs = road.getChuzhiTcsList().get(i);
            exportString.append("1,").append(tcs.getName().replaceAll("[,，\r\n]", "-"))
                    .append(",").append(Util.formatDouble2StringDotAuto(tcs.getDefaultMiddleOffset()))
                    .append(",").append(tcs.getId())
                    .append("\r\n");
            for (int j = 0; j < tcs.getTCSElementList().size(); j++) {
                TcsElement element = tcs.getTCSElementList().get(j);
                if (element.isCircleElement()) {
                    TcsCircleElement circleElement = TcsCircleElement.dynamic_cast(element);
                    exportString.append("1,")
                            .append("0,")
                            .append(Util.formatDouble2StringDotAuto(circleElement.getCenterX()))
                            .append(",")
                            .append(Util.formatDouble2StringDotAuto(circleElement.getCenterY()))
                            .append(",")
                            .append(Util.formatDouble2StringDotAuto(circleElement.getR()))
                            .append("\r\n");
                } else if (element.isArcElement()) {
                    TcsArcElement arcElement = TcsArcElement.dynamic_cast(element);
                    switch (arcElement.getType()) {
                        case 2:
                            exportString.append("1,")
                                    .append("1,")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getBeginX()))
                                    .append(",")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getBeginY()))
                                    .append(",")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getEndX()))
                                    .append(",")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getEndY()))
                                    .append(",")
                                    .append(Util.radianToDmsDoubleString(arcElement.getRotate(), 2, false))
                                    .append("\r\n");
                            break;
                        case 3:
                            exportString.append("1,")
                                    .append("1,")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getBeginX()))
                                    .append(",")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getBeginY()))
                                    .append(",")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getEndX()))
                                    .append(",")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getEndY()))
                                    .append(",")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getR()))
                                    .append(",")
                                    .append(arcElement.isMajorArc() ? 0 : 1)
                                    .append(",")
                                    .append(arcElement.isRight() ? 0 : 1)
                                    .append("\r\n");
                            break;
                        case 4:
                            exportString.append("1,")
                                    .append("1,")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getBeginX()))
                                    .append(",")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getBeginY()))
                                    .append(",")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getCenterX()))
                                    .append(",")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getCenterY()))
                                    .append(",")
                                    .append(Util.radianToDmsDoubleString(arcElement.getRotate(), 2, false))
                                    .append(",0")
                                    .append("\r\n");
                            break;
                    }
                } else if (element.isLineElement()) {
                    TcsLineElement lineElement = TcsLineElement.dynamic_cast(element);
                    exportString.append("1,")
                            .append("2,")
                            .append(Util.formatDouble2StringDotAuto(lineElement.getBeginX()))
                            .append(",")
                            .append(Util.formatDouble2StringDotAuto(lineElement.getBeginY()))
                            .append(",")
                            .append(Util.formatDouble2StringDotAuto(lineElement.getEndX()))
                            .append(",")
                            .append(Util.formatDouble2StringDotAuto(lineElement.getEndY()))
                            .append("\r\n");
                }
            }
        }
        // Third list, same layouts with a leading 2, routed by importTcs to getErchenTcsList.
        for (int i = 0; i < road.getErchenTcsList().size(); i++) {
            TCS tcs = road.getErchenTcsList().get(i);
            exportString.append("2,").append(tcs.getName().replaceAll("[,，\r\n]", "-"))
                    .append(",").append(Util.formatDouble2StringDotAuto(tcs.getDefaultMiddleOffset()))
                    .append(",").append(tcs.getId())
                    .append("\r\n");
            for (int j = 0; j < tcs.getTCSElementList().size(); j++) {
                TcsElement element = tcs.getTCSElementList().get(j);
                if (element.isCircleElement()) {
                    TcsCircleElement circleElement = TcsCircleElement.dynamic_cast(element);
                    exportString.append("2,")
                            .append("0,")
                            .append(Util.formatDouble2StringDotAuto(circleElement.getCenterX()))
                            .append(",")
                            .append(Util.formatDouble2StringDotAuto(circleElement.getCenterY()))
                            .append(",")
                            .append(Util.formatDouble2StringDotAuto(circleElement.getR()))
                            .append("\r\n");
                } else if (element.isArcElement()) {
                    TcsArcElement arcElement = TcsArcElement.dynamic_cast(element);
                    switch (arcElement.getType()) {
                        case 2:
                            exportString.append("2,")
                                    .append("1,")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getBeginX()))
                                    .append(",")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getBeginY()))
                                    .append(",")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getEndX()))
                                    .append(",")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getEndY()))
                                    .append(",")
                                    .append(Util.radianToDmsDoubleString(arcElement.getRotate(), 2, false))
                                    .append("\r\n");
                            break;
                        case 3:
                            exportString.append("2,")
                                    .append("1,")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getBeginX()))
                                    .append(",")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getBeginY()))
                                    .append(",")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getEndX()))
                                    .append(",")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getEndY()))
                                    .append(",")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getR()))
                                    .append(",")
                                    .append(arcElement.isMajorArc() ? 0 : 1)
                                    .append(",")
                                    .append(arcElement.isRight() ? 0 : 1)
                                    .append("\r\n");
                            break;
                        case 4:
                            exportString.append("2,")
                                    .append("1,")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getBeginX()))
                                    .append(",")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getBeginY()))
                                    .append(",")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getCenterX()))
                                    .append(",")
                                    .append(Util.formatDouble2StringDotAuto(arcElement.getCenterY()))
                                    .append(",")
                                    .append(Util.radianToDmsDoubleString(arcElement.getRotate(), 2, false))
                                    .append(",0")
                                    .append("\r\n");
                            break;
                    }
                } else if (element.isLineElement()) {
                    TcsLineElement lineElement = TcsLineElement.dynamic_cast(element);
                    exportString.append("2,")
                            .append("2,")
                            .append(Util.formatDouble2StringDotAuto(lineElement.getBeginX()))
                            .append(",")
                            .append(Util.formatDouble2StringDotAuto(lineElement.getBeginY()))
                            .append(",")
                            .append(Util.formatDouble2StringDotAuto(lineElement.getEndX()))
                            .append(",")
                            .append(Util.formatDouble2StringDotAuto(lineElement.getEndY()))
                            .append("\r\n");
                }
            }
        }
        // The result is empty when no list holds any section. A section with no elements still
        // produces its header row.
        return exportString.toString();
    }

    /**
     * Accepts two row forms. A first field of 0, 1 or 2 selects the 4-field chained form
     * type,mileage,sectionName,flag, where each row starts a segment and closes the previous one
     * in that list. A first field of kaiwa, chuzhi or erchen selects the 6-field form written by
     * exportTcsMatching. Sections are looked up in the road's section lists.
     */
    public static String importTcsMatching(String input, Road road) {
        // Converts mileage text from display form into the continuous metres that TcsMatching
        // stores; exportTcsMatching performs the reverse conversion.
        RoadEditor roadEditor = new RoadEditor(road);
        // The matching lists are emptied before the input is checked, so empty input leaves the
        // road with no matchings.
        road.getKaiwaMatchingList().clear();
        road.getChuzhiMatchingList().clear();
        road.getErchenMatchingList().clear();

        String strErr = "";
        if (StringUtil.isEmpty(input))
            return strErr;
        // 记录是第几行错误
        int line = 0;
        try {
            // Splitting lines, skipping blanks while still counting them, trimming rows and
            // splitting fields on either comma all work as in importTcs.
            String[] tmpArray = input.split("\r\n|\r|\n", -2);
            for (String tmpString : tmpArray) {
                line++;
                if (StringUtil.isEmpty(tmpString))
                    continue;
                tmpString = tmpString.replaceAll("(^[ 　\t]*)|([ 　\t]*$)", "");
                String[] tmpArray2;
                tmpArray2 = tmpString.split("[,，]", -2);
                if (tmpArray2.length < 1)
                    continue;

                // Ordering check, applied only once the target list has entries. The row must have
                // 4 or 6 fields, and its mileage in field 1 must not be less than the end mileage
                // of the list's last matching by CUtil.isLess. Otherwise that list is cleared and
                // the method returns at once. Rows with an unknown first field skip both switches.
                switch (tmpArray2[0]) {
                    case "0":
                    case "kaiwa":
                        if (!road.getKaiwaMatchingList().isEmpty()) {
                            int size = road.getKaiwaMatchingList().size();
                            // The empty then-branch lets the row through to the second switch. In
                            // the chained form the compared end mileage is the one this method set
                            // when it read the earlier rows.
                            if ((tmpArray2.length == 4 || tmpArray2.length == 6)
                                    && !CUtil.isLess(roadEditor.displayKInMetre2ContinueKInMetre(tmpArray2[1]), road.getKaiwaMatchingList().get(size - 1).getEndK())) {
                                //该匹配里程，不能小于上一段结束的里程
                            } else {
                                road.getKaiwaMatchingList().clear();
                                strErr = road.getName() + "，隧道断面里程匹配参数，导入失败，原因：第" + line
                                        + "行，匹配里程" + tmpArray2[1] + "不能小于上一段结束里程";
                                return strErr;
                            }
                        }
                        break;
                    case "1":
                    case "chuzhi":
                        if (!road.getChuzhiMatchingList().isEmpty()) {
                            int size = road.getChuzhiMatchingList().size();
                            if ((tmpArray2.length == 4 || tmpArray2.length == 6)
                                    && !CUtil.isLess(roadEditor.displayKInMetre2ContinueKInMetre(tmpArray2[1]), road.getChuzhiMatchingList().get(size - 1).getEndK())) {
                                //该匹配里程，不能小于上一段结束的里程
                            } else {
                                road.getChuzhiMatchingList().clear();
                                strErr = road.getName() + "，隧道断面里程匹配参数，导入失败，原因：第" + line
                                        + "行，匹配里程" + tmpArray2[1] + "不能小于上一段结束里程";
                                return strErr;
                            }
                        }
                        break;
                    case "2":
                    case "erchen":
                        if (!road.getErchenMatchingList().isEmpty()) {
                            int size = road.getErchenMatchingList().size();
                            if ((tmpArray2.length == 4 || tmpArray2.length == 6)
                                    && !CUtil.isLess(roadEditor.displayKInMetre2ContinueKInMetre(tmpArray2[1]), road.getErchenMatchingList().get(size - 1).getEndK())) {
                                //该匹配里程，不能小于上一段结束的里程
                            } else {
                                road.getErchenMatchingList().clear();
                                strErr = road.getName() + "，隧道断面里程匹配参数，导入失败，原因：第" + line
                                        + "行，匹配里程" + tmpArray2[1] + "不能小于上一段结束里程";
                                return strErr;
                            }
                        }
                        break;
                }

                // Sections for this row. Only the word form fills endTcs; the chained form takes
                // its end section from the next row.
                TCS beginTcs = null;
                TCS endTcs = null;
                switch (tmpArray2[0]) {
                    // Chained form. Field 2 is matched against section names with both sides
                    // trimmed, and the first section with that name is used, so a repeated name
                    // resolves to the earliest section. Rows with other field counts do nothing
                    // here.
                    case "0": {
                        if (tmpArray2.length == 4) {
                            for (int i = 0; i < road.getKaiwaTcsList().size(); i++) {
                                if (road.getKaiwaTcsList().get(i).getName().trim().equals(tmpArray2[2].trim())) {
                                    beginTcs = road.getKaiwaTcsList().get(i);
                                    break;
                                }
                            }
                            if (beginTcs != null) {
                                // This row's mileage closes the previous segment, so segments
                                // follow on without gaps. For example, rows whose mileages convert
                                // to 100, 200 and 300 give segments 100–200 and 200–300, plus a
                                // third one that is dropped after the loop.
                                double beginK = roadEditor.displayKInMetre2ContinueKInMetre(tmpArray2[1]);
                                if (!road.getKaiwaMatchingList().isEmpty()) {
                                    TcsMatching lastMatching = road.getKaiwaMatchingList().get(road.getKaiwaMatchingList().size() - 1);
                                    //设置上一段的结束里程
                                    lastMatching.setEndK(beginK);
                                    //不是突变，则要检查
                                    if (!lastMatching.isSuddenChanged()) {
                                        // A gradual previous segment takes this row's section as
                                        // its end section, but only if TcsUtils.checkMatchingLegal
                                        // accepts the pair. A sudden previous segment keeps no end
                                        // section and is not checked. On rejection the list is
                                        // cleared, and the break leaves the switch.
                                        boolean ok = TcsUtils.checkMatchingLegal(lastMatching.getMatchingStartTcs(), beginTcs);
                                        if (!ok) {
                                            road.getKaiwaMatchingList().clear();
                                            strErr = road.getName() + "，隧道断面里程匹配参数，导入失败，原因：第" + line
                                                    + "行，渐变断面的开始断面和结束断面的元素数量和类型必须保持一致：" + tmpArray2[2];
                                            break;
                                        }
                                        lastMatching.setMatchingEndTcs(beginTcs);
                                    }
                                }
                                // Adds an open segment: end mileage NaN until a later row closes
                                // it, no end section yet, sudden when field 3 is 0, and always
                                // GRADUAL_BY_ARC in this form. A non-integer flag throws to the
                                // handler.
                                road.getKaiwaMatchingList().add(beginK, Double.NaN, beginTcs, null, Integer.parseInt(tmpArray2[3]) == 0,
                                        TcsMatching.GRADUAL_BY_ARC);
                            } else {
                                // Name not found: the list is cleared and strErr is set, but the
                                // method does not return here. The check after the switch ends the
                                // loop, so the trailing cleanup still runs.
                                road.getKaiwaMatchingList().clear();
                                strErr = road.getName() + "，隧道断面里程匹配参数，导入失败，原因：第" + line
                                        + "行，找不到匹配的断面：" + tmpArray2[2];
                            }
                        }
                    }
                    break;
                    // Word form: fields 1 and 2 are begin and end mileage, and fields 3 and 4 are
                    // begin and end section ids in the same kind's list. Each row carries both
                    // mileages, so rows depend on one another only through the ordering check.
                    case "kaiwa": {
                        if (tmpArray2.length == 6) {
                            for (int i = 0; i < road.getKaiwaTcsList().size(); i++) {
                                if (road.getKaiwaTcsList().get(i).getId().equals(tmpArray2[3])) {
                                    beginTcs = road.getKaiwaTcsList().get(i);
                                    break;
                                }
                            }
                            for (int i = 0; i < road.getKaiwaTcsList().size(); i++) {
                                if (road.getKaiwaTcsList().get(i).getId().equals(tmpArray2[4])) {
                                    endTcs = road.getKaiwaTcsList().get(i);
                                    break;
                                }
                            }
                            if (beginTcs != null) {
                                // A segment is sudden when the end id is empty or equals the begin
                                // id. For example, a row with begin id x1 and an empty end id
                                // becomes a sudden segment on x1 with no end section.
                                boolean isSuddenChanged = (StringUtils.isEmpty(tmpArray2[4])) || tmpArray2[3].equals(tmpArray2[4]);
                                if (isSuddenChanged) {
                                    // Sudden segments are stored with a null end section. A last
                                    // field of 1 selects GRADUAL_BY_LINE, and any other integer
                                    // selects GRADUAL_BY_ARC.
                                    road.getKaiwaMatchingList().add(roadEditor.displayKInMetre2ContinueKInMetre(tmpArray2[1]),
                                            roadEditor.displayKInMetre2ContinueKInMetre(tmpArray2[2]), beginTcs, null, true,
                                            Integer.parseInt(tmpArray2[5]) == 1 ? TcsMatching.GRADUAL_BY_LINE : TcsMatching.GRADUAL_BY_ARC);
                                    break;
                                } else {
                                    // Gradual segments need begin and end sections that
                                    // TcsUtils.checkMatchingLegal accepts, the same rule the
                                    // chained form applies when it closes a segment.
                                    boolean ok = TcsUtils.checkMatchingLegal(beginTcs, endTcs);
                                    if (ok) {
                                        road.getKaiwaMatchingList().add(roadEditor.displayKInMetre2ContinueKInMetre(tmpArray2[1]),
                                                roadEditor.displayKInMetre2ContinueKInMetre(tmpArray2[2]), beginTcs, endTcs, false,
                                                Integer.parseInt(tmpArray2[5]) == 1 ? TcsMatching.GRADUAL_BY_LINE : TcsMatching.GRADUAL_BY_ARC);
                                        break;
                                    } else {
                                        road.getKaiwaMatchingList().clear();
                                        strErr = road.getName() + "，隧道断面里程匹配参数，导入失败，原因：第" + line
                                                + "行，渐变断面的开始断面和结束断面的元素数量和类型必须保持一致：" + tmpArray2[2];
                                        break;
                                    }
                                }
                            } else {
                                // Begin id not found: the list is cleared and the loop stops after
                                // the switch, as in the chained form.
                                road.getKaiwaMatchingList().clear();
                                strErr = road.getName() + "，隧道断面里程匹配参数，导入失败，原因：第" + line
                                        + "行，找不到匹配的断面";
                            }
                        }
                    }
                    break;
                    // Chained form for the second kind, with the same steps as case 0 on
                    // getChuzhiTcsList and getChuzhiMatchingList.
                    case "1": {
                        if (tmpArray2.length == 4) {
                            for (int i = 0; i < road.getChuzhiTcsList().size(); i++) {
                                if (road.getChuzhiTcsList().get(i).getName().trim().equals(tmpArray2[2].trim())) {
                                    beginTcs = road.getChuzhiTcsList().get(i);
                                    break;
                                }
                            }
                            if (beginTcs != null) {
                                double beginK = roadEditor.displayKInMetre2ContinueKInMetre(tmpArray2[1]);
                                if (!road.getChuzhiMatchingList().isEmpty()) {
                                    TcsMatching lastMatching = road.getChuzhiMatchingList().get(road.getChuzhiMatchingList().size() - 1);
                                    //设置上一段的结束里程
                                    lastMatching.setEndK(beginK);
                                    //不是突变，则要检查
                                    if (!lastMatching.isSuddenChanged()) {
                                        boolean ok = TcsUtils.checkMatchingLegal(lastMatching.getMatchingStartTcs(), beginTcs);
                                        if (!ok) {
                                            road.getChuzhiMatchingList().clear();
                                            strErr = road.getName() + "，隧道断面里程匹配参数，导入失败，原因：第" + line
                                                    + "行，渐变断面的开始断面和结束断面的元素数量和类型必须保持一致：" + tmpArray2[2];
                                            break;
                                        }
                                        lastMatching.setMatchingEndTcs(beginTcs);
                                    }
                                }
                                road.getChuzhiMatchingList().add(beginK, Double.NaN, beginTcs, null, Integer.parseInt(tmpArray2[3]) == 0,
                                        TcsMatching.GRADUAL_BY_ARC);
                            } else {
                                road.getChuzhiMatchingList().clear();
                                strErr = road.getName() + "，隧道断面里程匹配参数，导入失败，原因：第" + line
                                        + "行，找不到匹配的断面：" + tmpArray2[2];
                            }
                        }
                    }
                    break;
                    // Word form for the second kind, with the same steps as the kaiwa case on the
                    // Chuzhi lists.
                    case "chuzhi": {
                        if (tmpArray2.length == 6) {
                            for (int i = 0; i < road.getChuzhiTcsList().size(); i++) {
                                if (road.getChuzhiTcsList().get(i).getId().equals(tmpArray2[3])) {
                                    beginTcs = road.getChuzhiTcsList().get(i);
                                    break;
                                }
                            }
                            for (int i = 0; i < road.getChuzhiTcsList().size(); i++) {
                                if (road.getChuzhiTcsList().get(i).getId().equals(tmpArray2[4])) {
                                    endTcs = road.getChuzhiTcsList().get(i);
                                    break;
                                }
                            }
                            if (beginTcs != null) {
                                boolean isSuddenChanged = (StringUtils.isEmpty(tmpArray2[4])) || tmpArray2[3].equals(tmpArray2[4]);
                                if (isSuddenChanged) {
                                    road.getChuzhiMatchingList().add(roadEditor.displayKInMetre2ContinueKInMetre(tmpArray2[1]),
                                            roadEditor.displayKInMetre2ContinueKInMetre(tmpArray2[2]), beginTcs, null, true,
                                            Integer.parseInt(tmpArray2[5]) == 1 ? TcsMatching.GRADUAL_BY_LINE : TcsMatching.GRADUAL_BY_ARC);
                                    break;
                                } else {
                                    boolean ok = TcsUtils.checkMatchingLegal(beginTcs, endTcs);
                                    if (ok) {
                                        road.getChuzhiMatchingList().add(roadEditor.displayKInMetre2ContinueKInMetre(tmpArray2[1]),
                                                roadEditor.displayKInMetre2ContinueKInMetre(tmpArray2[2]), beginTcs, endTcs, false,
                                                Integer.parseInt(tmpArray2[5]) == 1 ? TcsMatching.GRADUAL_BY_LINE : TcsMatching.GRADUAL_BY_ARC);
                                        break;
                                    } else {
                                        road.getChuzhiMatchingList().clear();
                                        strErr = road.getName() + "，隧道断面里程匹配参数，导入失败，原因：第" + line
                                                + "行，渐变断面的开始断面和结束断面的元素数量和类型必须保持一致：" + tmpArray2[2];
                                        break;
                                    }
                                }
                            } else {
                                road.getChuzhiMatchingList().clear();
                                strErr = road.getName() + "，隧道断面里程匹配参数，导入失败，原因：第" + line
                                        + "行，找不到匹配的断面";
                            }
                        }
                    }
                    break;
                    // Chained form for the third kind, on the Erchen lists.
                    case "2": {
                        if (tmpArray2.length == 4) {
                            for (int i = 0; i < road.getErchenTcsList().size(); i++) {
                                if (road.getErchenTcsList().get(i).getName().trim().equals(tmpArray2[2].trim())) {
                                    beginTcs = road.getErchenTcsList().get(i);
                                    break;
                                }
                            }
                            if (beginTcs != null) {
                                double beginK = roadEditor.displayKInMetre2ContinueKInMetre(tmpArray2[1]);
                                if (!road.getErchenMatchingList().isEmpty()) {
                                    TcsMatching lastMatching = road.getErchenMatchingList().get(road.getErchenMatchingList().size() - 1);
                                    //设置上一段的结束里程
                                    lastMatching.setEndK(beginK);
                                    //不是突变，则要检查
                                    if (!lastMatching.isSuddenChanged()) {
                                        boolean ok = TcsUtils.checkMatchingLegal(lastMatching.getMatchingStartTcs(), beginTcs);
                                        if (!ok) {
                                            road.getErchenMatchingList().clear();
                                            strErr = road.getName() + "，隧道断面里程匹配参数，导入失败，原因：第" + line
                                                    + "行，渐变断面的开始断面和结束断面的元素数量和类型必须保持一致：" + tmpArray2[2];
                                            break;
                                        }
                                        lastMatching.setMatchingEndTcs(beginTcs);
                                    }
                                }
                                road.getErchenMatchingList().add(beginK, Double.NaN, beginTcs, null, Integer.parseInt(tmpArray2[3]) == 0,
                                        TcsMatching.GRADUAL_BY_ARC);
                            } else {
                                road.getErchenMatchingList().clear();
                                strErr = road.getName() + "，隧道断面里程匹配参数，导入失败，原因：第" + line
                                        + "行，找不到匹配的断面：" + tmpArray2[2];
                            }
                        }
                    }
                    break;
                    // Word form for the third kind, on the Erchen lists.
                    case "erchen": {
                        if (tmpArray2.length == 6) {
                            for (int i = 0; i < road.getErchenTcsList().size(); i++) {
                                if (road.getErchenTcsList().get(i).getId().equals(tmpArray2[3])) {
                                    beginTcs = road.getErchenTcsList().get(i);
                                    break;
                                }
                            }
                            for (int i = 0; i < road.getErchenTcsList().size(); i++) {
                                if (road.getErchenTcsList().get(i).getId().equals(tmpArray2[4])) {
                                    endTcs = road.getErchenTcsList().get(i);
                                    break;
                                }
                            }
                            if (beginTcs != null) {
                                boolean isSuddenChanged = (StringUtils.isEmpty(tmpArray2[4])) || tmpArray2[3].equals(tmpArray2[4]);
                                if (isSuddenChanged) {
                                    road.getErchenMatchingList().add(roadEditor.displayKInMetre2ContinueKInMetre(tmpArray2[1]),
                                            roadEditor.displayKInMetre2ContinueKInMetre(tmpArray2[2]), beginTcs, null, true,
                                            Integer.parseInt(tmpArray2[5]) == 1 ? TcsMatching.GRADUAL_BY_LINE : TcsMatching.GRADUAL_BY_ARC);
                                    break;
                                } else {
                                    boolean ok = TcsUtils.checkMatchingLegal(beginTcs, endTcs);
                                    if (ok) {
                                        road.getErchenMatchingList().add(roadEditor.displayKInMetre2ContinueKInMetre(tmpArray2[1]),
                                                roadEditor.displayKInMetre2ContinueKInMetre(tmpArray2[2]), beginTcs, endTcs, false,
                                                Integer.parseInt(tmpArray2[5]) == 1 ? TcsMatching.GRADUAL_BY_LINE : TcsMatching.GRADUAL_BY_ARC);
                                        break;
                                    } else {
                                        road.getErchenMatchingList().clear();
                                        strErr = road.getName() + "，隧道断面里程匹配参数，导入失败，原因：第" + line
                                                + "行，渐变断面的开始断面和结束断面的元素数量和类型必须保持一致：" + tmpArray2[2];
                                        break;
                                    }
                                }
                            } else {
                                road.getErchenMatchingList().clear();
                                strErr = road.getName() + "，隧道断面里程匹配参数，导入失败，原因：第" + line
                                        + "行，找不到匹配的断面";
                            }
                        }
                    }
                    break;
                }
                // Stops reading at the first error set in the second switch. Later rows are not
                // processed, and lists the error did not touch keep the matchings already read.
                if (!"".equals(strErr)) break;
            }
            // Drops the last matching of each list if its end mileage is NaN. In the chained form
            // this is always the segment opened by the final row. In the 100/200/300 example the
            // segment starting at 300 is removed, so the last chained row only marks where the
            // segment before it ends.
            if (!road.getKaiwaMatchingList().isEmpty()) {
                if (Double.isNaN(road.getKaiwaMatchingList().get(road.getKaiwaMatchingList().size() - 1).getEndK())) {
                    road.getKaiwaMatchingList().remove(road.getKaiwaMatchingList().size() - 1);
                }
            }
            if (!road.getChuzhiMatchingList().isEmpty()) {
                if (Double.isNaN(road.getChuzhiMatchingList().get(road.getChuzhiMatchingList().size() - 1).getEndK())) {
                    road.getChuzhiMatchingList().remove(road.getChuzhiMatchingList().size() - 1);
                }
            }
            if (!road.getErchenMatchingList().isEmpty()) {
                if (Double.isNaN(road.getErchenMatchingList().get(road.getErchenMatchingList().size() - 1).getEndK())) {
                    road.getErchenMatchingList().remove(road.getErchenMatchingList().size() - 1);
                }
            }
        } catch (NumberFormatException nfe) {
            // A non-integer flag or gradual field, in any list, clears all three matching lists.
            // The handler reports the line being read when the exception was thrown.
            road.getKaiwaMatchingList().clear();
            road.getChuzhiMatchingList().clear();
            road.getErchenMatchingList().clear();

            strErr = road.getName() + "，隧道断面里程匹配参数，导入失败，原因：第" + line + "行，发现非数字字符串";
            return strErr;
        }
        // Empty on success. After an error from the second switch, the message comes back only
        // after the trailing cleanup, and the list that failed is already empty.
        return strErr;
    }

    /**
     * Writes every matching of the three lists in the 6-field word form that importTcsMatching
     * reads through its kaiwa, chuzhi and erchen branches, so re-importing the text restores
     * segments by id. Mileages are converted back to display form with the given RoadEditor. Each
     * matching needs a start section, since its id is read without a null check.
     */
    public static String exportTcsMatching(RoadEditor roadEditor, Road road) {
        StringBuilder exportString = new StringBuilder();
        for (int i = 0; i < road.getKaiwaMatchingList().size(); i++) {
            TcsMatching matching = road.getKaiwaMatchingList().get(i);
            // Layout: kind,beginK,endK,startId,endId,gradualType. A missing end section is written
            // as an empty field, which the import reads as a sudden segment. The gradual type is
            // written as its value, and the import turns 1 into GRADUAL_BY_LINE and any other
            // integer into GRADUAL_BY_ARC.
            exportString.append("kaiwa,")
                    .append(roadEditor.continueKInMetre2DisplayKInMetre(matching.getBeginK()))
                    .append(",")
                    .append(roadEditor.continueKInMetre2DisplayKInMetre(matching.getEndK()))
                    .append(",")
                    .append(matching.getMatchingStartTcs().getId())
                    .append(",")
                    .append(matching.getMatchingEndTcs() == null ? "" : matching.getMatchingEndTcs().getId())
                    .append(",")
                    .append(matching.getGradualType())
                    .append("\r\n");
        }
        // Same layout for the second list, tagged chuzhi so the import routes the rows back to
        // getChuzhiMatchingList.
        for (int i = 0; i < road.getChuzhiMatchingList().size(); i++) {
            TcsMatching matching = road.getChuzhiMatchingList().get(i);
            exportString.append("chuzhi,")
                    .append(roadEditor.continueKInMetre2DisplayKInMetre(matching.getBeginK()))
                    .append(",")
                    .append(roadEditor.continueKInMetre2DisplayKInMetre(matching.getEndK()))
                    .append(",")
                    .append(matching.getMatchingStartTcs().getId())
                    .append(",")
                    .append(matching.getMatchingEndTcs() == null ? "" : matching.getMatchingEndTcs().getId())
                    .append(",")
                    .append(matching.getGradualType())
                    .append("\r\n");
        }
        // Same layout for the third list, tagged erchen.
        for (int i = 0; i < road.getErchenMatchingList().size(); i++) {
            TcsMatching matching = road.getErchenMatchingList().get(i);
            exportString.append("erchen,")
                    .append(roadEditor.continueKInMetre2DisplayKInMetre(matching.getBeginK()))
                    .append(",")
                    .append(roadEditor.continueKInMetre2DisplayKInMetre(matching.getEndK()))
                    .append(",")
                    .append(matching.getMatchingStartTcs().getId())
                    .append(",")
                    .append(matching.getMatchingEndTcs() == null ? "" : matching.getMatchingEndTcs().getId())
                    .append(",")
                    .append(matching.getGradualType())
                    .append("\r\n");
        }
        // The result is empty when no list holds a matching. Rows end with CRLF, which the
        // import's line split accepts.
        return exportString.toString();
    }
}
