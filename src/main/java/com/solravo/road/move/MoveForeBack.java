/*
 * Three values: fore and back, plus invalidate.
 */
package com.solravo.road.move;

import androidx.annotation.Keep;

/**
 * 左右轮廓前后移动
 */
@Keep
public enum MoveForeBack {
	fore,
	back,
	invalidate
}
