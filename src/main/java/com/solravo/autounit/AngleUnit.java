package com.solravo.autounit;

import androidx.annotation.Keep;

/**
 * 角度单位
 */
@Keep
public enum AngleUnit {

    /**
     * Declaration order matches AngleConverter's int codes 0 to 4.
     */
    degreeDMS, // 度分秒, 如 10°39'12.3456", DMS double 为 10.391234

    degreeDecimal, // 十进制度

    radian, // 弧度

    gradian, // 梯度

    mil, // 密位

    ;
}
