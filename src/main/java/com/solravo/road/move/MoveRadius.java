/*
 * Three-valued choice: to, away, plus invalidate.
 */
package com.solravo.road.move;

import androidx.annotation.Keep;

@Keep
public enum MoveRadius{
	to,
	away,
	invalidate
}
