package com.solravo.autounit;

import androidx.annotation.Keep;

/**
 * 长度单位
 */
@Keep
public enum DistanceUnit {
    /**
     * Declaration order matches DistanceConverter's int codes 0 to 4.
     */
    inMetres, // 米

    inInternationalFeet, // 国际英尺

    inUsFeet, // 美国英尺

    inCentimeter, // 厘米

    inMillimeter, // 毫米

    ;
}
