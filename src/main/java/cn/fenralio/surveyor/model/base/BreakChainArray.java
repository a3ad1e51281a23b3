/*
 * Converts between continuous chainage and display stakes by walking the chains in list order and
 * adding up each chain's (after - before) shift. Both conversions depend on the list being sorted
 * along the road.
 */
package cn.fenralio.surveyor.model.base;

/** Live list of break chains, kept in order by the callers; {@code get} out of range gives null. */
public class BreakChainArray extends ModelList<BreakChain> {
    public void add(double beforeK, double afterK) {
        list.add(new BreakChain(beforeK, afterK));
    }

    public void add(int i, double beforeK, double afterK) {
        list.add(i, new BreakChain(beforeK, afterK));
    }

    public void set(int i, double beforeK, double afterK) {
        list.set(i, new BreakChain(beforeK, afterK));
    }

    /**
     * Display stake of continuous chainage K: each chain at or before K shifts it by (after - before). At a chain
     * point the ahead stake is given.
     */
    public double toDisplay(double K) {
        double shift = 0;
        for (BreakChain c : list) {
            // The chain's display stake minus the shift so far gives its continuous chainage; with
            // chain 100 → 110, K = 105 passes, the shift becomes 10, and the result is 115.
            if (K < c.getBeforeK() - shift) {
                break;
            }
            shift += c.getAfterK() - c.getBeforeK();
        }
        return K + shift;
    }

    /**
     * Continuous chainage of a display stake. A stake that a long chain repeats maps to the back line (its first
     * occurrence); one inside a short chain's gap does not exist and gives NaN.
     */
    public double toContinuous(double display) {
        double shift = 0;
        for (BreakChain c : list) {
            // For a long chain 110 → 100, display 105 returns 105 here, which is its first
            // occurrence on the back line.
            if (display <= c.getBeforeK()) {
                return display - shift;
            }
            shift += c.getAfterK() - c.getBeforeK();
            // For a short chain 100 → 110, display 105 lands in the skipped gap; display 115
            // passes on and later gives 105.
            if (display < c.getAfterK()) {
                return Double.NaN;
            }
        }
        return display - shift;
    }
}
