/*
 * Stores matchings in whatever list order the callers give. Every add and set wraps its bounds and
 * sections in a new ScsMatching, passing null as the end section for the single-section forms.
 * find scans from the start, so where ranges overlap or touch, the earlier entry wins.
 */
package cn.fenralio.surveyor.model.side;

import cn.fenralio.surveyor.model.base.ModelList;
import cn.fenralio.surveyor.model.util.CUtil;

/** Live list of one side's fill or cut matchings, kept in K order by the callers; {@code get} out of range gives null. */
public class ScsMatchingArray extends ModelList<ScsMatching> {
    public void add(double beginK, double endK, SCS scs) {
        list.add(new ScsMatching(beginK, endK, scs, null));
    }

    public void add(double beginK, double endK, SCS beginScs, SCS endScs) {
        list.add(new ScsMatching(beginK, endK, beginScs, endScs));
    }

    /** Inserts before i; i == size() appends. */
    public void add(int i, double beginK, double endK, SCS scs) {
        list.add(i, new ScsMatching(beginK, endK, scs, null));
    }

    public void add(int i, double beginK, double endK, SCS beginScs, SCS endScs) {
        list.add(i, new ScsMatching(beginK, endK, beginScs, endScs));
    }

    public void set(int i, double beginK, double endK, SCS scs) {
        // set swaps in a fresh object, because ScsMatching has no setters.
        list.set(i, new ScsMatching(beginK, endK, scs, null));
    }

    public void set(int i, double beginK, double endK, SCS beginScs, SCS endScs) {
        list.set(i, new ScsMatching(beginK, endK, beginScs, endScs));
    }

    /** The first matching whose range holds K (ends included), or null. */
    public ScsMatching find(double k) {
        for (ScsMatching m : list) {
            // Both ends count as inside the range. For example, with ranges [0, 100] and [100,
            // 200], k = 100 satisfies both tests and the loop returns the first.
            if (CUtil.isGreaterOrEqual(k, m.getBeginK()) && CUtil.isLessOrEqual(k, m.getEndK())) {
                return m;
            }
        }
        return null;
    }
}
