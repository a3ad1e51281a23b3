/*
 * Turns a section's arcs and lines into one closed loop so that queries can treat the section as a
 * region. The constructor groups touching elements into chains, links the chains nearest end first
 * with straight joins, and closes the loop back to its start. contains adds the signed winding of
 * every loop step and every circle. nearest and hit scan the raw elements directly, and length2Top
 * walks the loop adding up lengths. The loop stores indices into the array it was given, so
 * changing that array afterwards leaves steps pointing at whichever elements now hold those
 * indices.
 */
package cn.fenralio.surveyor.model.tcs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A section's elements seen as one outline: the arcs and lines are chained end to end in a closed loop (each
 * one run forward or reversed, any gap, such as the open floor of an arch, closed by a straight join), and each
 * circle is a loop of its own. The elements may be listed in any order and direction.
 */
public final class TcsOutline {
    /** End points closer than this are one vertex. */
    private static final double TOL = 1e-4;

    /** One step of the loop: an element (maybe reversed) or a straight join. */
    private static final class Step {
        /**
         * index is -1 for a join.
         */
        final int index;
        /**
         * reversed means the element is walked from its end to its begin.
         */
        final boolean reversed;
        /**
         * Non-null only for a join: {fromX, fromY, toX, toY}.
         */
        final double[] join;

        Step(int index, boolean reversed, double[] join) {
            this.index = index;
            this.reversed = reversed;
            this.join = join;
        }
    }

    private final TcsElementArray elements;
    private final List<Step> loop = new ArrayList<>();

    public TcsOutline(TcsElementArray elements) {
        this.elements = elements;
        List<List<Step>> chains = new ArrayList<>();
        List<Integer> free = new ArrayList<>();
        for (int i = 0; i < elements.size(); i++) {
            if (!elements.get(i).isCircleElement()) {
                free.add(i);
            }
        }
        // Each chain starts from the lowest free index and grows at both ends; the inner loop
        // stops after one attachment, so tail and head are read again before the next search,
        // until nothing free touches either end.
        while (!free.isEmpty()) {
            List<Step> chain = new ArrayList<>();
            chain.add(new Step(free.remove(0), false, null));
            boolean grown = true;
            while (grown) {
                grown = false;
                double[] tail = end(chain.get(chain.size() - 1)), head = begin(chain.get(0));
                for (int k = 0; k < free.size() && !grown; k++) {
                    TcsElement e = elements.get(free.get(k));
                    // The tail is tried first, so an element touching both ends is attached there;
                    // it runs forward when its begin meets the tail and reversed otherwise.
                    if (near(tail, e.getBeginX(), e.getBeginY()) || near(tail, e.getEndX(), e.getEndY())) {
                        chain.add(new Step(free.remove(k), !near(tail, e.getBeginX(), e.getBeginY()), null));
                        grown = true;
                    } else if (near(head, e.getEndX(), e.getEndY()) || near(head, e.getBeginX(), e.getBeginY())) {
                        // At the head the element must end where the chain begins, so it runs
                        // forward when its end meets the head and reversed otherwise.
                        chain.add(0, new Step(free.remove(k), !near(head, e.getEndX(), e.getEndY()), null));
                        grown = true;
                    }
                }
            }
            chains.add(chain);
        }
        // chain the chains: always go on with the one whose free end is nearest
        while (!chains.isEmpty()) {
            // The first chain, which holds the lowest index, seeds the loop as it was built.
            if (loop.isEmpty()) {
                loop.addAll(chains.remove(0));
                continue;
            }
            double[] tail = end(loop.get(loop.size() - 1));
            int best = 0;
            boolean flip = false;
            double bestDistance = Double.MAX_VALUE;
            for (int k = 0; k < chains.size(); k++) {
                List<Step> c = chains.get(k);
                double db = distance(tail, begin(c.get(0))), de = distance(tail, end(c.get(c.size() - 1)));
                // The strict test keeps the earliest chain on a tie; flip is set when the chain's
                // far end is nearer, so that end is entered first.
                if (Math.min(db, de) < bestDistance) {
                    best = k;
                    flip = de < db;
                    bestDistance = Math.min(db, de);
                }
            }
            List<Step> next = chains.remove(best);
            if (flip) {
                Collections.reverse(next);
                // A flipped chain needs both its step order and each step's direction reversed to
                // keep running head to tail; its steps hold no joins yet.
                for (int k = 0; k < next.size(); k++) {
                    next.set(k, new Step(next.get(k).index, !next.get(k).reversed, null));
                }
            }
            addJoin(tail, begin(next.get(0)));
            loop.addAll(next);
        }
        if (!loop.isEmpty()) {
            // The closing join gives an open outline, such as an arch without a floor line, a
            // straight base from the last end back to the first begin.
            addJoin(end(loop.get(loop.size() - 1)), begin(loop.get(0)));
        }
    }

    private void addJoin(double[] from, double[] to) {
        if (!near(from, to[0], to[1])) {
            loop.add(new Step(-1, false, new double[]{from[0], from[1], to[0], to[1]}));
        }
    }

    private double[] begin(Step s) {
        if (s.join != null) {
            return new double[]{s.join[0], s.join[1]};
        }
        TcsElement e = elements.get(s.index);
        return s.reversed ? new double[]{e.getEndX(), e.getEndY()} : new double[]{e.getBeginX(), e.getBeginY()};
    }

    private double[] end(Step s) {
        if (s.join != null) {
            return new double[]{s.join[2], s.join[3]};
        }
        TcsElement e = elements.get(s.index);
        return s.reversed ? new double[]{e.getBeginX(), e.getBeginY()} : new double[]{e.getEndX(), e.getEndY()};
    }

    private static boolean near(double[] p, double x, double y) {
        return Math.hypot(p[0] - x, p[1] - y) <= TOL;
    }

    private static double distance(double[] p, double[] q) {
        return Math.hypot(p[0] - q[0], p[1] - q[1]);
    }

    private double stepLength(Step s) {
        return s.join != null ? Math.hypot(s.join[2] - s.join[0], s.join[3] - s.join[1]) : elements.get(s.index).length();
    }

    /** True when (x, y) lies inside the outline (winding number not zero). */
    public boolean contains(double x, double y) {
        double total = 0;
        for (Step s : loop) {
            if (s.join != null) {
                total += TcsElement.angle(x, y, s.join[0], s.join[1], s.join[2], s.join[3]);
            } else {
                double w = elements.get(s.index).winding(x, y);
                // A reversed step subtends the opposite angle, so its winding is subtracted.
                total += s.reversed ? -w : w;
            }
        }
        for (int i = 0; i < elements.size(); i++) {
            if (elements.get(i).isCircleElement()) {
                // Circles are added on top of the loop and only ever add turns; the test below
                // checks for non-zero, so the loop may run either way round.
                total += elements.get(i).winding(x, y);
            }
        }
        return Math.round(total / (2 * Math.PI)) != 0;
    }

    /**
     * The outline point nearest to (x, y): {x, y, element index, 1 when it is the foot of a perpendicular,
     * distance}; null when the section has no element.
     */
    public double[] nearest(double x, double y) {
        double[] best = null;
        for (int i = 0; i < elements.size(); i++) {
            double[] p = elements.get(i).nearest(x, y);
            double d = Math.hypot(p[0] - x, p[1] - y);
            // Only elements are candidates, never joins; the strict test keeps the lowest index on
            // a tie, such as at a shared vertex.
            if (best == null || d < best[4]) {
                best = new double[]{p[0], p[1], i, p[3], d};
            }
        }
        return best;
    }

    /** The t of the outline point nearest along the line (x, y) + t (ux, uy) (unit vector); NaN when it misses. */
    public double hit(double x, double y, double ux, double uy) {
        List<Double> ts = new ArrayList<>();
        for (int i = 0; i < elements.size(); i++) {
            elements.get(i).intersect(x, y, ux, uy, ts);
        }
        double best = Double.NaN;
        for (double t : ts) {
            // The crossing with the smallest |t| wins, whether ahead or behind, and the first
            // found is kept on a tie.
            if (Double.isNaN(best) || Math.abs(t) < Math.abs(best)) {
                best = t;
            }
        }
        return best;
    }

    /**
     * Length along the outline, the shorter way round, from the point of element index nearest to (x, y) to the
     * highest point of the same loop; NaN for an index outside the list.
     */
    public double length2Top(double x, double y, int index) {
        TcsElement element = elements.get(index);
        // An index outside the list makes get return null, which gives NaN here.
        if (element == null) {
            return Double.NaN;
        }
        double s = element.nearest(x, y)[2];
        if (element.isCircleElement()) {
            // Along-length on a circle is measured from its top, so the shorter way round is
            // min(s, L − s); e.g. r = 1 and s = π/2 give π/2.
            return Math.min(s, element.length() - s);
        }
        double total = 0, foot = 0, top = 0;
        double[] highest = null;
        for (Step step : loop) {
            double len = stepLength(step);
            if (step.join == null) {
                TcsElement e = elements.get(step.index);
                double[] t = e.top();
                // The top is searched on elements only, never on joins; between equal heights, the
                // point nearer the centre line wins.
                if (highest == null || t[0] > highest[0] || (t[0] == highest[0] && Math.abs(t[1]) < Math.abs(highest[1]))) {
                    highest = t;
                    // A reversed step is walked from its end, so its own along-lengths count back
                    // from len.
                    top = total + (step.reversed ? len - t[2] : t[2]);
                }
                if (step.index == index) {
                    foot = total + (step.reversed ? len - s : s);
                }
            }
            total += len;
        }
        double d = Math.abs(foot - top);
        // On a closed loop of length total there are two ways round; e.g. total 20, foot 3 and top
        // 15 give d = 12, and the result is 8.
        return Math.min(d, total - d);
    }
}
