/*
 * Three values: left and right, plus invalidate.
 */
package com.solravo.road.move;

import androidx.annotation.Keep;

/**
 * 中桩左右移动
 */
@Keep
public enum MoveLeftRight {
	/** 左 */
	left,
	/** 右 */
	right,
	invalidate
}
