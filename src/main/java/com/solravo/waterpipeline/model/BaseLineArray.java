/*
 * Builds pipeline pieces with one add method per kind, appending each to the inherited list in
 * call order. The piece constructors are package-private, so code outside this package creates
 * pieces only here. Each startK is used as given, not derived from the previous piece.
 */
package com.solravo.waterpipeline.model;

import cn.fenralio.surveyor.model.base.ModelList;
import com.solravo.base.Vector3D;

/** The live, ordered list of a pipeline's pieces. */
public class BaseLineArray extends ModelList<BaseLine> {
    public void addSlopeLine(String name, double startK, Vector3D start, Vector3D end) {
        list.add(new SlopeLine(name, startK, start, end));
    }

    public void addVerticalLine(String name, double startK, Vector3D start, Vector3D end, Vector3D directionPoint) {
        list.add(new VerticalLine(name, startK, start, end, directionPoint));
    }

    public void addVerticalArc(String name, double startK, Vector3D start, Vector3D end, boolean clockwise, double radius) {
        list.add(new VerticalArc(name, startK, start, end, clockwise, radius));
    }

    public void addBallArc(String name, double startK, Vector3D start, Vector3D end, Vector3D center) {
        list.add(new BallArc(name, startK, start, end, center));
    }
}
