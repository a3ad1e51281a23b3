/*
 * Holds one embedded part: its name, position K, remarks and four flags, which are always written
 * together through one method. The constructor is package-private, so parts are created only by
 * code in this package, such as the list class that owns them.
 */
package cn.fenralio.surveyor.model.tcs;

/** A part embedded in the tunnel at K (continuous), with the construction stages it belongs to. */
public class TunnelEmbeddedPart {
    private String name;
    private double k;
    private String remarks;
    private boolean remind, kaiwa, chuzhi, erchen;

    TunnelEmbeddedPart(String name, double k, String remarks, boolean remind, boolean kaiwa, boolean chuzhi, boolean erchen) {
        set(name, k, remarks, remind, kaiwa, chuzhi, erchen);
    }

    /**
     * Final because the constructor calls it, so a subclass override cannot run before that
     * subclass is set up. It overwrites every field at once, with no checks.
     */
    final void set(String name, double k, String remarks, boolean remind, boolean kaiwa, boolean chuzhi, boolean erchen) {
        this.name = name;
        this.k = k;
        this.remarks = remarks;
        this.remind = remind;
        this.kaiwa = kaiwa;
        this.chuzhi = chuzhi;
        this.erchen = erchen;
    }

    public String getName() {
        return name;
    }

    public double getK() {
        return k;
    }

    public String getRemarks() {
        return remarks;
    }

    public boolean isRemind() {
        return remind;
    }

    public boolean isBelongToKaiwa() {
        return kaiwa;
    }

    public boolean isBelongToChuzhi() {
        return chuzhi;
    }

    public boolean isBelongToErchen() {
        return erchen;
    }
}
