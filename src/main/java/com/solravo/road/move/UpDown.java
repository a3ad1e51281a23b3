/*
 * Three-valued choice: up, down, plus invalidate.
 */
package com.solravo.road.move;

import androidx.annotation.Keep;

@Keep
public enum UpDown {
	up,
	down,
	invalidate
}
