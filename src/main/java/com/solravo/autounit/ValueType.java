/*
 * Kinds of value an IText holds; TextImpl picks its default unit from them.
 */
package com.solravo.autounit;

import androidx.annotation.Keep;

@Keep
public enum ValueType {
    distance, // 距离，输入double时，单位是米
    angle, // 角度
    area,
    invalidateDouble,
    fixedDouble
}
