package cn.fenralio.surveyor.model.tcs;

/**
 * From begin K on, the tunnel centre lies offset from the road line. The change from the previous entry is
 * sudden (a jump at begin K) or gradual by change type: 1 linear, 3 cubic parabola.
 */
public class MiddleLineOffset {
    private double beginK;
    private double offset;
    private boolean suddenChange;
    private int changeType;

    MiddleLineOffset(double beginK, double offset, boolean suddenChange, int changeType) {
        set(beginK, offset, suddenChange, changeType);
    }

    final void set(double beginK, double offset, boolean suddenChange, int changeType) {
        this.beginK = beginK;
        this.offset = offset;
        this.suddenChange = suddenChange;
        this.changeType = changeType;
    }

    public double getBeginK() {
        return beginK;
    }

    public double getOffset() {
        return offset;
    }

    public boolean isSuddenChange() {
        return suddenChange;
    }

    public int getChangeType() {
        return changeType;
    }

    /**
     * The value at K along stations sorted by K (each {K, value, sudden 1/0, change type}): the nearest
     * station's value outside them; between two, the previous value up to a sudden next station, else a
     * change to the next value, linear or, for type 3, along the cubic parabola 3t² - 2t³.
     */
    static double interpolate(double k, double[][] stations) {
        if (stations.length == 0) {
            return 0;
        }
        if (k < stations[0][0]) {
            return stations[0][1];
        }
        for (int i = 0; i < stations.length - 1; i++) {
            double[] a = stations[i], b = stations[i + 1];
            if (k < b[0]) {
                if (b[2] != 0) {
                    return a[1];
                }
                double t = (k - a[0]) / (b[0] - a[0]);
                double f = b[3] == 3 ? t * t * (3 - 2 * t) : t;
                return a[1] + f * (b[1] - a[1]);
            }
        }
        return stations[stations.length - 1][1];
    }
}
