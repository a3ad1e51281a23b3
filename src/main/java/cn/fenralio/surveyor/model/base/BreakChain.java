/*
 * Holds one break chain as a fixed pair of stakes. Its type comes from comparing them, and
 * BreakChainArray uses the pair to convert stakes.
 */
package cn.fenralio.surveyor.model.base;

/**
 * A break chain: display stake {@code beforeK} on the back line equals display stake {@code afterK} on the ahead line.
 * Type 0 (short chain, after > before) skips the display values between; type 1 (long chain) repeats them.
 */
public class BreakChain {
    public static final int TYPE_SHORT = 0;
    public static final int TYPE_LONG = 1;

    private final double beforeK;
    private final double afterK;

    BreakChain(double beforeK, double afterK) {
        this.beforeK = beforeK;
        this.afterK = afterK;
    }

    public double getBeforeK() {
        return beforeK;
    }

    public double getAfterK() {
        return afterK;
    }

    public int getType() {
        // Equal stakes count as long; for example, 100 → 110 is short and 110 → 100 is long.
        return afterK > beforeK ? TYPE_SHORT : TYPE_LONG;
    }
}
