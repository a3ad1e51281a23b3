/*
 * Three-valued choice: fill, cut, plus invalidate.
 */
package com.solravo.road.move;

import androidx.annotation.Keep;

@Keep
public enum FillCut {
	fill,
	cut,
	invalidate

}
