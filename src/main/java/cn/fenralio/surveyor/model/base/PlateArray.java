/*
 * Walks the plates outward, summing widths at chainage k to locate each edge. find, height and
 * mainPlateHeight rebuild these edges on every call, so results follow any edit to the plates at
 * once. width and slope choose between defaults and chainage values, which lets every query run
 * with k = NaN.
 */
package cn.fenralio.surveyor.model.base;

/**
 * The plates of one side, index 0 at the centreline going outward, with the side's surface at a distance from the
 * centreline. Plate j holds the distances from its inner edge (exclusive) to its outer edge (inclusive), within
 * {@link #EDGE}: a point on the edge between two plates belongs to the inner one. The surface is 0 at the centreline
 * and, on plate j, rises by the plate's height step at its inner edge and then by its cross slope. Chainage NaN means
 * the plates' default widths and slopes.
 */
public class PlateArray extends ModelList<Plate> {
    /** Tolerance (m) within which a distance counts as on a plate edge. */
    public static final double EDGE = 1.0E-4;

    /** Appends a plate (slope as a fraction) and returns it. */
    public Plate add(String name, double widen, double slope, double heightDifference, boolean isMainPlate) {
        return append(new Plate(name, widen, slope, heightDifference, isMainPlate));
    }

    /** Edits plate i in place; its superelevation and widening stay. */
    public void set(int i, String name, double widen, double slope, double heightDifference, boolean isMainPlate) {
        list.get(i).set(name, widen, slope, heightDifference, isMainPlate);
    }

    /**
     * NaN is tested explicitly because it marks no chainage; any other k goes to the plate's
     * change lists.
     */
    private static double width(Plate p, double k) {
        return Double.isNaN(k) ? p.getDefaultWiden() : p.calWiden(k);
    }

    private static double slope(Plate p, double k) {
        return Double.isNaN(k) ? p.getDefaultSlope() : p.calSuper(k);
    }

    /** The plate holding distance dist (&gt;= 0) from the centreline; null on the centreline and beyond the plates. */
    public Plate find(double k, double dist) {
        // Example with widths 3.75 and 0.75: dist 3.75 or 3.75005 lands on plate 0 within the edge
        // tolerance, 3.7502 lands on plate 1, and 0 or 4.5002 gives null.
        double inner = 0;
        for (Plate p : list) {
            double outer = inner + width(p, k);
            if (dist > inner + EDGE && dist <= outer + EDGE) {
                return p;
            }
            inner = outer;
        }
        return null;
    }

    /**
     * The main plate: the last one marked main, else the first widest plate of positive width; null if none.
     */
    public Plate mainPlate(double k) {
        // Later marked plates overwrite earlier ones, so the last marked plate wins.
        Plate main = null;
        for (Plate p : list) {
            if (p.isMainPlate()) {
                main = p;
            }
        }
        if (main != null) {
            return main;
        }
        // Starting at 0 with a strict > keeps the first of equally wide plates and never picks a
        // plate of zero or negative width. When every width is zero the result is null.
        double widest = 0;
        for (Plate p : list) {
            if (width(p, k) > widest) {
                widest = width(p, k);
                main = p;
            }
        }
        return main;
    }

    /**
     * Surface height at distance dist from the centreline, relative to the centreline. Beyond the plates the outer
     * plate's slope goes on, or, when {@code stopOutside}, the outer edge's height holds.
     */
    public double height(double k, double dist, boolean stopOutside) {
        // Example with widths 3.75 and 0.75, slopes -0.02 and -0.04, steps 0 and 0.1: dist 4.0
        // gives -0.075 + 0.1 + 0.25 * -0.04 = 0.015. dist 5 gives -0.005 at the outer edge, then
        // -0.025 with the slope carried on.
        double h = 0;
        double inner = 0;
        Plate last = null;
        for (Plate p : list) {
            double w = width(p, k);
            // With positive widths this fires only on the first plate, for dist within EDGE of the
            // centreline or negative, returning 0 without the first plate's height step.
            if (dist <= inner + EDGE) {
                return h;
            }
            if (dist <= inner + w + EDGE) {
                return h + p.getHeightDifference() + (dist - inner) * slope(p, k);
            }
            h += p.getHeightDifference() + w * slope(p, k);
            inner += w;
            last = p;
        }
        // With no plates, h stays 0 for every dist.
        return last == null || stopOutside ? h : h + (dist - inner) * slope(last, k);
    }

    /**
     * Height at distance dist on the main plate's surface line carried over the whole side (from the centreline to
     * beyond the plates, or up to the outer edge when {@code stopOutside}); the plain surface when there is no plate.
     */
    public double mainPlateHeight(double k, double dist, boolean stopOutside) {
        Plate main = mainPlate(k);
        if (main == null) {
            return height(k, dist, stopOutside);
        }
        // inner ends at the main plate's inner edge and total at the last plate's outer edge.
        double inner = 0;
        double total = 0;
        for (Plate p : list) {
            if (p == main) {
                inner = total;
            }
            total += width(p, k);
        }
        double d = stopOutside ? Math.min(dist, total) : dist;
        // The main plate's line is anchored at its inner edge and extended both ways. With the
        // example above and plate 0 as main, dist 5 gives 5 * -0.02 = -0.1, or -0.09 when
        // stopOutside clamps d to 4.5. Distances inside the main plate give the same value as
        // height.
        return height(k, inner, stopOutside) + main.getHeightDifference() + (d - inner) * slope(main, k);
    }
}
