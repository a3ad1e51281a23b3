/*
 * Moves tunnel feature points between comma-separated text and three lists on the road: Kaiwa,
 * Chuzhi and Erchen. importTcsFeaturePoint clears all three lists and then reads each line by its
 * field count. Three- and four-field lines go into every list; five-field lines go into the single
 * list picked by their first field. It returns an empty string on success, or a message with the
 * road name and 1-based line number, and clears all three lists on a field-count or number
 * failure. exportTcsFeaturePoint writes every point in the five-field form, so its output
 * re-imports into the same lists.
 */
package com.solravo.road.parameter;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.tcs.TcsFeaturePoint;

import com.solravo.utils.StringUtil;
import com.solravo.utils.Util;

@Keep
public class RoadAttributeTcsFeaturePointConverter  {

    //把特征点数据导入到里程中
    public static String importTcsFeaturePoint(String textValue, final Road road) {
        String result = "";
        road.getKaiwaTcsFeaturePointList().clear();
        road.getChuzhiTcsFeaturePointList().clear();
        road.getErchenTcsFeaturePointList().clear();

        if (StringUtil.isEmpty(textValue)) {
            return result;
        }

        int lineNumberIndex = 0;
        final String[] lineArray = textValue.split("\\r\\n|\\r|\\n", -2);
        try {
            for (String line : lineArray) {
                // Counted before the blank check, so reported line numbers include blank lines.
                ++lineNumberIndex;
                if (StringUtil.isEmpty(line)) {
                    continue;
                }
                // Removes leading and trailing spaces, tabs and full-width spaces.
                line = line.replaceAll("(^[ \t　]*)|([ \t　]*$)", "");
                // Splits on ASCII or full-width commas; the negative limit keeps trailing empty
                // pieces, so "A,1,2," has four pieces and the empty last one fails integer
                // parsing.
                final String[] pieceArray = line.split("[,，]", -2);
                // Only 3, 4 or 5 fields are accepted; any other count clears all lists and stops
                // at this line.
                if (pieceArray.length != 3 && pieceArray.length != 4 && pieceArray.length != 5) {
                    road.getKaiwaTcsFeaturePointList().clear();
                    road.getChuzhiTcsFeaturePointList().clear();
                    road.getErchenTcsFeaturePointList().clear();
                    result = road.getName() + "，隧道特征点参数，导入失败，原因：第" + lineNumberIndex + "行，元素个数必须为3或4或5";
                    break;
                }

                if (pieceArray.length == 3) {
                    // Three fields hold a name and two numbers, and the flag is fixed to true. A
                    // negative third value skips the line without error, so "A,1.5,-2" adds
                    // nothing.
                    if(Double.parseDouble(pieceArray[2])<0){
                        continue;
                    }else{
                        road.getKaiwaTcsFeaturePointList().add(pieceArray[0], Double.parseDouble(pieceArray[1]), Double.parseDouble(pieceArray[2]),true);
                        road.getChuzhiTcsFeaturePointList().add(pieceArray[0], Double.parseDouble(pieceArray[1]), Double.parseDouble(pieceArray[2]),true);
                        road.getErchenTcsFeaturePointList().add(pieceArray[0], Double.parseDouble(pieceArray[1]), Double.parseDouble(pieceArray[2]),true);
                    }
                }else if(pieceArray.length == 4){
                    // Four fields: the last must be an integer, and the flag is true only when it
                    // is 0. Text such as "0.0" throws, which fails the whole import.
                    road.getKaiwaTcsFeaturePointList().add(pieceArray[0], Double.parseDouble(pieceArray[1]), Double.parseDouble(pieceArray[2]), Integer.parseInt(pieceArray[3])==0 );
                    road.getChuzhiTcsFeaturePointList().add(pieceArray[0], Double.parseDouble(pieceArray[1]), Double.parseDouble(pieceArray[2]), Integer.parseInt(pieceArray[3])==0 );
                    road.getErchenTcsFeaturePointList().add(pieceArray[0], Double.parseDouble(pieceArray[1]), Double.parseDouble(pieceArray[2]), Integer.parseInt(pieceArray[3])==0 );
                }else{
                    // Five fields: the first picks the list (0 Kaiwa, 1 Chuzhi, 2 Erchen). Any
                    // other integer matches no case, so that line is dropped silently.
                    switch (Integer.parseInt(pieceArray[0])) {
                        case 0:
                            road.getKaiwaTcsFeaturePointList().add(pieceArray[1], Double.parseDouble(pieceArray[2]), Double.parseDouble(pieceArray[3]), Integer.parseInt(pieceArray[4])==0 );
                            break;
                        case 1:
                            road.getChuzhiTcsFeaturePointList().add(pieceArray[1], Double.parseDouble(pieceArray[2]), Double.parseDouble(pieceArray[3]), Integer.parseInt(pieceArray[4])==0 );
                            break;
                        case 2:
                            road.getErchenTcsFeaturePointList().add(pieceArray[1], Double.parseDouble(pieceArray[2]), Double.parseDouble(pieceArray[3]), Integer.parseInt(pieceArray[4])==0 );
                            break;
                    }
                }

            }

            if ("".equals(result)) {
                return result;
            }
        } catch (NumberFormatException ex) {
            // Points added from lines before the bad one are discarded from all three lists.
            road.getKaiwaTcsFeaturePointList().clear();
            road.getChuzhiTcsFeaturePointList().clear();
            road.getErchenTcsFeaturePointList().clear();
            result = road.getName() + "，隧道特征点参数，导入失败，原因：第" + lineNumberIndex + "行，发现非数字字符串";
        }
        return result;
    }

    public static String exportTcsFeaturePoint(final Road road) {
        StringBuilder exportString = new StringBuilder();

        for (int i = 0; i < road.getKaiwaTcsFeaturePointList().size(); ++i) {
            TcsFeaturePoint tcsFeaturePoint = road.getKaiwaTcsFeaturePointList().get(i);
            // Each Kaiwa point becomes "0,name,heightDiff,middleD,flag". The flag is written as 0
            // when isMirror is true, matching the import's ==0 test, so mirror status survives a
            // round trip. Commas and line breaks in names become "-".
            exportString.append("0,").append(tcsFeaturePoint.getName().replaceAll("[,，\r\n]", "-")).append(",")
                    .append(Util.formatDouble2StringDotAuto(tcsFeaturePoint.getHeightDiff())).append(",")
                    .append(Util.formatDouble2StringDotAuto(tcsFeaturePoint.getMiddleD())).append(",")
                    .append(tcsFeaturePoint.isMirror() ? "0" : "1").append("\r\n");
        }
        for (int i = 0; i < road.getChuzhiTcsFeaturePointList().size(); ++i) {
            TcsFeaturePoint tcsFeaturePoint = road.getChuzhiTcsFeaturePointList().get(i);
            // Same layout with selector 1, so these lines re-import into the Chuzhi list.
            exportString.append("1,").append(tcsFeaturePoint.getName().replaceAll("[,，\r\n]", "-")).append(",")
                    .append(Util.formatDouble2StringDotAuto(tcsFeaturePoint.getHeightDiff())).append(",")
                    .append(Util.formatDouble2StringDotAuto(tcsFeaturePoint.getMiddleD())).append(",")
                    .append(tcsFeaturePoint.isMirror() ? "0" : "1").append("\r\n");
        }
        for (int i = 0; i < road.getErchenTcsFeaturePointList().size(); ++i) {
            TcsFeaturePoint tcsFeaturePoint = road.getErchenTcsFeaturePointList().get(i);
            // Selector 2 sends these lines back into the Erchen list on import.
            exportString.append("2,").append(tcsFeaturePoint.getName().replaceAll("[,，\r\n]", "-")).append(",")
                    .append(Util.formatDouble2StringDotAuto(tcsFeaturePoint.getHeightDiff())).append(",")
                    .append(Util.formatDouble2StringDotAuto(tcsFeaturePoint.getMiddleD())).append(",")
                    .append(tcsFeaturePoint.isMirror() ? "0" : "1").append("\r\n");
        }
        return exportString.toString();
    }

}
