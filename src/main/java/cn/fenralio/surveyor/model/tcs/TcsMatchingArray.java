/*
 * Looks up matchings by chainage. getMatching collects every range that holds K, using CUtil's
 * comparisons, and settles a shared boundary in favour of the range that begins there. getKSpacing
 * builds on getMatching to report either the matched range or the gap around K. Results share the
 * stored matching objects, so edits made through them change this list.
 */
package cn.fenralio.surveyor.model.tcs;

import cn.fenralio.surveyor.model.base.ModelList;
import cn.fenralio.surveyor.model.util.CUtil;

import java.util.ArrayList;
import java.util.List;

/** A live list of matchings in K order; {@code get} out of range gives null. Inserting at i == size() appends. */
public class TcsMatchingArray extends ModelList<TcsMatching> {
    public void add(double beginK, double endK, TCS startTcs, TCS endTcs, boolean suddenChanged, int gradualType) {
        list.add(new TcsMatching(beginK, endK, startTcs, endTcs, suddenChanged, gradualType));
    }

    public void add(int i, double beginK, double endK, TCS startTcs, TCS endTcs, boolean suddenChanged, int gradualType) {
        list.add(i, new TcsMatching(beginK, endK, startTcs, endTcs, suddenChanged, gradualType));
    }

    /** Changes the matching at i in place. */
    public void set(int i, double beginK, double endK, TCS startTcs, TCS endTcs, boolean suddenChanged, int gradualType) {
        list.get(i).set(beginK, endK, startTcs, endTcs, suddenChanged, gradualType);
    }

    /**
     * The matchings whose range holds K (ends included). Where one range ends and the next begins at K, only
     * the one that begins there is kept. The result holds the stored matchings themselves.
     */
    public TcsMatchingArray getMatching(double k) {
        TcsMatchingArray found = new TcsMatchingArray();
        for (TcsMatching m : list) {
            if (CUtil.isLessOrEqual(m.getBeginK(), k) && CUtil.isLessOrEqual(k, m.getEndK())) {
                found.list.add(m);
            }
        }
        // Ends are trimmed only when several ranges hit; e.g. [0,100] and [100,200] both hold K
        // 100, and the first is dropped because it ends there.
        if (found.size() > 1) {
            List<TcsMatching> inner = new ArrayList<>();
            for (TcsMatching m : found.list) {
                if (!CUtil.isEqual(k, m.getEndK())) {
                    inner.add(m);
                }
            }
            // If every hit ends at K, as with duplicated ranges, all are kept so the result is
            // never emptied.
            if (!inner.isEmpty()) {
                // TcsMatching does not override equals, so retainAll keeps entries by identity.
                found.list.retainAll(inner);
            }
        }
        return found;
    }

    /**
     * The K range around K: {begin, end} of the matching that holds K, else of the gap K lies in between the
     * previous end and the next begin, with NaN for a side that has no matching; null for an empty list.
     */
    public double[] getKSpacing(double k) {
        if (list.isEmpty()) {
            return null;
        }
        TcsMatchingArray found = getMatching(k);
        if (!found.isEmpty()) {
            // Where ranges overlap, the first match in list order decides.
            return new double[]{found.get(0).getBeginK(), found.get(0).getEndK()};
        }
        double before = Double.NaN, after = Double.NaN;
        for (TcsMatching m : list) {
            // Every comparison with NaN is false, so the negated tests accept the first candidate
            // and then keep the largest end below K and the smallest begin above it; e.g. ranges
            // [0,50] and [80,120] give {50, 80} at K 60 and {120, NaN} at K 200.
            if (m.getEndK() < k && !(m.getEndK() <= before)) {
                before = m.getEndK();
            }
            if (m.getBeginK() > k && !(m.getBeginK() >= after)) {
                after = m.getBeginK();
            }
        }
        return new double[]{before, after};
    }
}
