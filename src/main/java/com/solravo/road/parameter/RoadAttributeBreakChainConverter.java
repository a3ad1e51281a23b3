/*
 * Reads and writes a road's break-chain table as text, one "before,after" pair per line. Import
 * clears the table first, and clears it again on any rejected line, so a failed import leaves it
 * empty. Import returns an empty string on success, or a message naming the road and the 1-based
 * line number. Export writes the pairs in list order, each line ending in CRLF.
 */
package com.solravo.road.parameter;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.model.base.BreakChain;
import cn.fenralio.surveyor.model.base.Road;

import com.solravo.utils.StringUtil;
import com.solravo.utils.Util;

/**
 * description: 断链导入导出
 * 注意：导入前清空断链表
 *
 */
@Keep public class RoadAttributeBreakChainConverter {

	public static String importBreakChain(String content, Road road){
		road.getBreakChainList().clear();
		String result = "";
		if(StringUtil.isEmpty(content)){
			return result;
		}

		int line = 0;
		try {
			// Splits on CRLF, CR or LF. The negative limit keeps trailing empty strings, which are
			// skipped below but still counted, so line numbers match the source text.
			String[] contentArray = content.split("\r\n|\r|\n",-2);
			for (String text : contentArray) {
				line++;
				if (StringUtil.isEmpty(text)) {
					continue;
				}
				text = text.replaceAll("(^[ \t　]*)|([ \t　]*$)", "");//去掉开头和结尾的TAB、空格、全角空格字符
				// Both the ASCII comma and the full-width comma separate the fields, and exactly
				// two fields are required.
				String[] arr = text.split("[,，]", -2);
				if (arr.length != 2) {
					road.getBreakChainList().clear();
					return result = road.getName() + "，断链参数，导入失败，原因：第" + line +"行，元素个数必须为1或2";
				}
				// Parsing happens here, so a non-numeric field throws at this line and is reported
				// with its line number.
				if(Double.parseDouble(arr[0]) == Double.parseDouble(arr[1])){
					road.getBreakChainList().clear();
					return result = road.getName() + "，断链参数，导入失败，原因：第" + line +"行，断链前里程不能等于断链后里程，";
				}
				if(!road.getBreakChainList().isEmpty()){
					BreakChain bc = road.getBreakChainList().get(road.getBreakChainList().size()-1);
					if(Math.max(bc.getBeforeK(), bc.getAfterK()) >= Math.min(Double.parseDouble(arr[0]), Double.parseDouble(arr[1]))){
						road.getBreakChainList().clear();
						return result = road.getName() + "，断链参数，导入失败，原因：第" + line +"行，断链里程不能小于前面断链里程";
					}
				}
				road.getBreakChainList().add(Double.parseDouble(arr[0]),  Double.parseDouble(arr[1]));
			}
			if("".equals(result)){
				return result;
			}
		}catch (NumberFormatException ex){
		    //数字转换异常
			road.getBreakChainList().clear();
			// line still holds the number of the line being parsed when the exception occurred.
			result = road.getName() + "，断链参数，导入失败，原因：第" + line + "行，发现非数字字符串";
        }
		return result;
	}

	public static String exportBreakChain(Road road){
	    StringBuilder exportString = new StringBuilder();
        for(int i =0 ; i< road.getBreakChainList().size();i++) {
            BreakChain bc = road.getBreakChainList().get(i);
            // Numbers are formatted with Util.formatDouble2StringDotAuto, and each pair is written
            // as before, comma, after.
            exportString.append(Util.formatDouble2StringDotAuto(bc.getBeforeK()))
                    .append(",")
                    .append(Util.formatDouble2StringDotAuto(bc.getAfterK()))
                    .append("\r\n");
        }
		return exportString.toString();
	}

}
