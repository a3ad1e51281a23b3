package com.solravo.waterpipeline.model;

import com.solravo.base.Vector3D;

import java.util.ArrayList;
import java.util.List;

/** The live, ordered list of a pipeline's pieces. */
public class BaseLineArray {
    private final List<BaseLine> list = new ArrayList<>();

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

    /** The piece at i, or null when i is out of range. */
    public BaseLine get(int i) {
        return i >= 0 && i < list.size() ? list.get(i) : null;
    }

    public int size() {
        return list.size();
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    public void clear() {
        list.clear();
    }
}
