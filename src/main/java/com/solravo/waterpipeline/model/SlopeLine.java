/*
 * A straight piece that adds nothing to BaseLine's geometry; dynamic_cast gives null for a null or
 * different piece.
 */
package com.solravo.waterpipeline.model;

import com.solravo.base.Vector3D;

/** A straight piece between two 3-D points. */
public class SlopeLine extends BaseLine {

    SlopeLine(String name, double startK, Vector3D startPoint, Vector3D endPoint) {
        super(TYPE_SLOPE_LINE, name, startK, startPoint, endPoint);
    }

    public static SlopeLine dynamic_cast(BaseLine line) {
        return line != null && line.isSlopeLine() ? (SlopeLine) line : null;
    }
}
