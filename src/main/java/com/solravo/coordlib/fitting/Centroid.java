/*
 * Averages point coordinates column by column. Every row needs at least as many columns as the
 * first row, and an empty array fails on points[0].
 */
package com.solravo.coordlib.fitting;

public final class Centroid {

    private Centroid() {
    }

    /** Mean of each column of the points (rows). */
    public static double[] getCentroid(double[][] points) {
        double[] c = new double[points[0].length];
        for (double[] p : points) {
            for (int j = 0; j < c.length; j++) {
                c[j] += p[j] / points.length;
            }
        }
        return c;
    }
}
