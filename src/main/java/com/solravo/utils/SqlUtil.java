/*
 * Rewrites a string in fixed order, each step working on the previous result. Double quotes are
 * dropped, the listed ASCII punctuation becomes full-width forms, a few lowercase or capitalised
 * keywords are deleted, and some prefixes are split with a space.
 */
package com.solravo.utils;

public class SqlUtil {
    /**
     * 这是一个安全过滤方法,参数是字符串.
     * 用它来过滤SQL语句中的有攻击性的字符:
     * 去除双引号,将"'",";",",","?","<",">","(",")","@","=","+",
     * "*","&","#","%","$"替换为全角字符,并去除或拆开部分SQL关键字.
     *
     * @param str 待过滤的字符串
     * @return 过滤后的字符串
     */
    public static String replaceUnsafeSQLChar(String str) {
        // replaceAll takes a regex, which is why ?, (, ), +, *, $ are escaped below. A null
        // argument throws NullPointerException here.
        String returnStr = str.replaceAll("\"", "");
        returnStr = returnStr.replaceAll("'", "‘");//‘
        returnStr = returnStr.replaceAll(";", "；");//；
        returnStr = returnStr.replaceAll(",", "，");//，
        returnStr = returnStr.replaceAll("\\?", "？");//？
        returnStr = returnStr.replaceAll("<", "＜");//＜
        returnStr = returnStr.replaceAll(">", "＞");//＞
        returnStr = returnStr.replaceAll("\\(", "（");//（
        returnStr = returnStr.replaceAll("\\)", "）");//）
        returnStr = returnStr.replaceAll("@", "＠");//＠
        returnStr = returnStr.replaceAll("=", "＝");//＝
        returnStr = returnStr.replaceAll("\\+", "＋");//＋
        returnStr = returnStr.replaceAll("\\*", "＊");//＊
        returnStr = returnStr.replaceAll("&", "＆");//＆
        returnStr = returnStr.replaceAll("#", "＃");//＃
        returnStr = returnStr.replaceAll("%", "％");//％
        // $ becomes the full-width yen sign rather than a dollar form.
        returnStr = returnStr.replaceAll("\\$", "￥");//￥
        // Keyword removal matches exact case, so "update" is removed but "UPDATE" or "Update" are
        // kept.
        returnStr = returnStr.replaceAll("Exec", "");
        returnStr = returnStr.replaceAll("Execute", "");
        returnStr = returnStr.replaceAll("delete", "");
        returnStr = returnStr.replaceAll("update", "");
        returnStr = returnStr.replaceAll("insert", "");
        // Splits prefixes with a space instead of removing them, for example "xp_cmd" becomes "x
        // p_cmd" and "0x1F" becomes "0 x1F".
        returnStr = returnStr.replaceAll("xp_", "x p_");
        returnStr = returnStr.replaceAll("sp_", "s p_");
        returnStr = returnStr.replaceAll("0x", "0 x");
        returnStr = returnStr.replaceAll("", "");
        return returnStr;
    }
}
