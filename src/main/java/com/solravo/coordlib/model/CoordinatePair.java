/*
 * Holds one common point as two immutable Coordinates built from six raw numbers;
 * CoorConverter.calcStrict6Para averages and centres the sources and targets of a list of these
 * pairs.
 */
package com.solravo.coordlib.model;

/**
 * One common point known in two frames: the source (to be transformed) and the target.
 */
public class CoordinatePair {
    private final Coordinate source;
    private final Coordinate target;

    public CoordinatePair(double srcX, double srcY, double srcZ, double dstX, double dstY, double dstZ) {
        this.source = new Coordinate(srcX, srcY, srcZ);
        this.target = new Coordinate(dstX, dstY, dstZ);
    }

    public Coordinate getSource() {
        return source;
    }

    public Coordinate getTarget() {
        return target;
    }
}
