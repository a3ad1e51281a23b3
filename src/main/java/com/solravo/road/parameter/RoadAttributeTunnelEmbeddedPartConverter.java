/*
 * Converts a road's tunnel reserved and embedded parts between the road's part list and
 * comma-separated text with one part per line. Import clears the list and reads each non-blank
 * line through a RoadEditor, which turns displayed mileage into continuous mileage, then adds
 * parts as it goes. A bad line clears the list again and returns an error message; success returns
 * an empty string. Export walks the same list and writes each part as a seven-field line in the
 * import's layout.
 */
package com.solravo.road.parameter;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.tcs.TunnelEmbeddedPart;

import com.solravo.utils.StringUtil;

/**
 * 道路属性转换：隧道预留预埋参数转换
 *
 */
@Keep
public class RoadAttributeTunnelEmbeddedPartConverter {

    /**
     * 导入道路隧道预留预埋参数，覆盖路线里原来的
     *
     * @param points 导入字符串
     * @return 错误消息
     */
    @SuppressWarnings("ConstantConditions")
    public static String importTunnelEmbeddedPart(String points, Road road) {
        RoadEditor roadEditor = new RoadEditor(road);
        // The list is cleared before the empty check, so null or empty input leaves the road with
        // no parts and returns an empty message.
        road.getTunnelEmbeddedPartList().clear();
        String errorMessage = "";
        if (StringUtil.isEmpty(points)) {
            return errorMessage;
        }
        String[] contentList;
        int lineIndex = 0;
        try {
            // The text splits on CRLF, CR or LF, and the negative limit keeps trailing empty
            // strings, so blank lines still advance lineIndex and error messages name the physical
            // line.
            contentList = points.split("\r\n|\r|\n", -2);
            for (String line : contentList) {
                lineIndex++;
                if (StringUtil.isEmpty(line)) {
                    continue;
                }
                //去除头尾空白
                line = line.replaceAll("(^[ \t　]*)|([ \t　]*$)", "");
                // After both ends are trimmed of spaces, tabs and full-width spaces, fields split
                // on ASCII or full-width commas, and empty trailing fields are kept, so "a,b,"
                // counts as three fields.
                String[] nowLineArr = line.split("[,，]", -2);
                if (nowLineArr.length != 5 && nowLineArr.length != 6 && nowLineArr.length != 7) {
                    road.getTunnelEmbeddedPartList().clear();
                    errorMessage = road.getName() + "，隧道预留预埋参数，导入失败，原因：第" + lineIndex + "行，元素个数必须为7";
                    break;
                } else if (nowLineArr.length == 7) {
                    // In every flag field, 0 means true and any other integer means false. For
                    // example, flags 0,1,1,0 in fields 3 to 6 give remind true, Kaiwa false,
                    // Chuzhi false and Erchen true; a non-integer throws NumberFormatException,
                    // which is handled below.
                    boolean isBelongToKaiwa = Integer.parseInt(nowLineArr[4]) == 0;
                    boolean isBelongToChuzhi = Integer.parseInt(nowLineArr[5]) == 0;
                    boolean isBelongToErchen = Integer.parseInt(nowLineArr[6]) == 0;
                    // Flags 1,1,1 in fields 4 to 6 are rejected, and any parts already added are
                    // discarded.
                    if (!isBelongToKaiwa && !isBelongToChuzhi && !isBelongToErchen) {
                        road.getTunnelEmbeddedPartList().clear();
                        errorMessage = road.getName() + "，隧道预留预埋参数，导入失败，原因：第" + lineIndex + "行，必须至少属于开挖初支二衬中的一种";
                        break;
                    }
                    road.getTunnelEmbeddedPartList().add(nowLineArr[0],
                            roadEditor.displayKInMetre2ContinueKInMetre(nowLineArr[1]),
                            nowLineArr[2],
                            Integer.parseInt(nowLineArr[3]) == 0,
                            isBelongToKaiwa,
                            isBelongToChuzhi,
                            isBelongToErchen);
                } else {
                    // Short lines take remarks from field 4 and ignore fields 2 and 3, and all
                    // three membership flags are set to true. Remind is true for five fields, or
                    // follows field 5 for six fields, where 0 means true.
                    if (nowLineArr.length == 5) {
                        road.getTunnelEmbeddedPartList().add(nowLineArr[0],
                                roadEditor.displayKInMetre2ContinueKInMetre(nowLineArr[1]),
                                nowLineArr[4],
                                true,
                                true,
                                true,
                                true);
                    } else {
                        road.getTunnelEmbeddedPartList().add(nowLineArr[0],
                                roadEditor.displayKInMetre2ContinueKInMetre(nowLineArr[1]),
                                nowLineArr[4],
                                Integer.parseInt(nowLineArr[5]) == 0,
                                true,
                                true,
                                true);
                    }
                }
            }
            if ("".equals(errorMessage)) {
                return errorMessage;
            }
        } catch (NumberFormatException exception) {
            road.getTunnelEmbeddedPartList().clear();
            errorMessage = road.getName() + "，隧道预留预埋参数，导入失败，原因：第" + lineIndex + "行，发现非数字字符串";
        }
        return errorMessage;
    }


    /**
     * 导出道路隧道预留预埋参数为字符串
     *
     * @param road 需要导出的道路
     * @return 预留预埋参数文本
     */
    public static String exportTunnelEmbeddedPart(RoadEditor editor, Road road) {
        StringBuilder exportString = new StringBuilder();
        for (int i = 0; i < road.getTunnelEmbeddedPartList().size(); i++) {
            TunnelEmbeddedPart jdt = road.getTunnelEmbeddedPartList().get(i);
            // Commas of both widths and line breaks in the name and remarks become "-", so each
            // part stays one seven-field line on re-import; every boolean is written as 0 for true
            // and 1 for false.
            exportString.append(jdt.getName().replaceAll("[,，\r\n]", "-")).append(",")
                    .append(editor.continueKInMetre2DisplayKInMetre(jdt.getK())).append(",")
                    .append(jdt.getRemarks().replaceAll("[,，\r\n]", "-")).append(",")
                    .append(jdt.isRemind() ? "0" : "1").append(",")
                    .append(jdt.isBelongToKaiwa() ? "0" : "1").append(",")
                    .append(jdt.isBelongToChuzhi() ? "0" : "1").append(",")
                    .append(jdt.isBelongToErchen() ? "0" : "1").append("\r\n");
        }
        return exportString.toString();
    }
}
