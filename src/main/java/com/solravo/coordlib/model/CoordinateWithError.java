/*
 * Adds nothing to Coordinate but its own type; the constructor only passes X, Y, Z up.
 */
package com.solravo.coordlib.model;

/**
 * A checked point (back sight or check point of a total-station set-up).
 */
public class CoordinateWithError extends Coordinate {

    public CoordinateWithError(double x, double y, double z) {
        super(x, y, z);
    }
}
