/*
 * Three-valued choice: inside, outside, plus invalidate.
 */
package com.solravo.road.move;

import androidx.annotation.Keep;

@Keep
public enum Move2PlateSide {
	inside,
	outside,
	invalidate
}
