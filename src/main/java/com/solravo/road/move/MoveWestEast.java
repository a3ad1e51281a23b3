/*
 * Three values: west and east, plus invalidate.
 */
package com.solravo.road.move;

import androidx.annotation.Keep;

@Keep
public enum MoveWestEast {
	west,
	east,
	invalidate
}
