/*
 * Three values: south and north, plus invalidate.
 */
package com.solravo.road.move;

import androidx.annotation.Keep;

@Keep
public enum MoveSouthNorth {
	south,
	north,
	invalidate;
}
