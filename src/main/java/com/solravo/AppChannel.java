/*
 * Defines integer codes for the build channels, with customChannel holding the one in use. The
 * codes fall into ranges: 0 to 28, then 100 to 104 for the control-point editions, 1000 for iOS,
 * 2000 upward for tablet editions, 3000 for the Harmony edition, and 10000 to 10003 for the
 * CUSTOM_ALPHA codes.
 */
package com.solravo;

public class AppChannel {

    /**
     * 公版
     */
    public static final int CUSTOM_PUBLIC = 0;

    public static final int CUSTOM_NMP = 1;

    public static final int CUSTOM_HUACE = 2;

    public static final int CUSTOM_UFO = 3;

    public static final int CUSTOM_COMNAV = 4;

    public static final int CUSTOM_TERSUS = 5;

    public static final int CUSTOM_TERSUS_INTERNATIONAL = 6;

    /**
     * No constant uses 7; the sequence skips from 6 to 8.
     */
    public static final int CUSTOM_PENTAX = 8;

    public static final int CUSTOM_GEOMAX = 9;

    public static final int CUSTOM_PENTAX_INTERNATIONAL = 10;

    /**
     * 隧道自动扫描
     */
    public static final int CUSTOM_TUNNEL_AUTO_SCAN = 11;

    /**
     * 国际版
     */
    public static final int CUSTOM_INTERNATIONAL = 12;

    public static final int CUSTOM_QXWZ = 13;

    public static final int CUSTOM_MATO = 14;

    public static final int CUSTOM_SOUTH_ANDROID = 15;

    public static final int CUSTOM_ZJYGJ = 16;


    /**
     * No constant uses 17.
     */
    public static final int CUSTOM_SDLK = 18;

    public static final int CUSTOM_CR18SZ = 19;

    /**
     * 连接有线设备串口输出数据
     */
    public static final int CUSTOM_SERIAL_OUTPUT = 20;

    public static final int CUSTOM_SURVEY_SPACE = 21;

    /**
     * No constant uses 22.
     */
    public static final int CUSTOM_MONITOR = 23;

    public static final int CUSTOM_SURVEY_SPACE_INTERNATIONAL = 24;

    public static final int CUSTOM_FJD = 25;

    public static final int CUSTOM_6_COM = 26;

    /**
     * 教育版
     */
    public static final int CUSTOM_EDUCATION = 27;

    public static final int CUSTOM_DALIAN = 28;

    /**
     * 标准控制点公版
     */
    public static final int CUSTOM_CONTROL_PUBLIC = 100;

    /**
     * 标准控制点测量之专业版
     */
    public static final int CUSTOM_CONTROL_PRO = 101;

    public static final int CUSTOM_CONTROL_TJ_61365 = 102;

    /**
     * 控制点测量国际版
     */
    public static final int CUSTOM_CONTROL_INTERNATIONAL = 103;

    /**
     * 控制点测量国际版 专业版
     */
    public static final int CUSTOM_CONTROL_INTERNATIONAL_PRO = 104;

    /**
     * iOS 定义的一个常量
     */
    public static final int CUSTOM_IOS = 1000;

    /**
     * 平板版
     */
    public static final int CUSTOM_PAD_SOLRAVO = 2000;

    /**
     * Tablet editions continue the 2000 range begun by CUSTOM_PAD_SOLRAVO.
     */
    public static final int CUSTOM_PAD_ALPHA = 2001;

    /**
     * Tablet codes step by 2 after 2001, leaving 2002, 2004 and 2006 unused.
     */
    public static final int CUSTOM_PAD_FOIF = 2003;

    public static final int CUSTOM_PAD_RUIDE = 2005;

    public static final int CUSTOM_PAD_ZHD = 2007;

    /**
     * 鸿蒙通用版
     */
    public static final int CUSTOM_HARMONY = 3000;

    public static final int CUSTOM_ALPHA_PUBLIC = 10000;

    public static final int CUSTOM_ALPHA_INTERNATIONAL = 10001;

    public static final int CUSTOM_ALPHA_DAYOU = 10002;

    public static final int CUSTOM_ALPHA_ZHUOLIN = 10003;

    /**
     * Holds the active channel, which defaults to CUSTOM_PUBLIC. It is public, static and not
     * final, so any code can reassign it, and nothing limits it to the constants above.
     */
    public static int customChannel = CUSTOM_PUBLIC;
}
