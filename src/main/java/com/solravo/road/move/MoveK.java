/*
 * Three values: big and small, plus invalidate.
 */
package com.solravo.road.move;

import androidx.annotation.Keep;

/**
 * description: K整体变大或变小
 */
@Keep
public enum MoveK {
	big,
	small,
	invalidate;
	}
