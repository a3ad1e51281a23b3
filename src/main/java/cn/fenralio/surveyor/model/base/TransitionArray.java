/*
 * Turns a plate's ordered change points into a value at any chainage. Subclasses supply make, so
 * every add or set stores a fresh immutable point of the right class.
 */
package cn.fenralio.surveyor.model.base;

/**
 * Change points of a plate, kept in K order by the callers. Each point starts a stretch that runs to the next point,
 * over which the value moves from this point's to the next one's by this point's transition type:
 * 1 linear, 3 cubic (3t² − 2t³), 4 high-order parabola (4t³ − 3t⁴), t the share of the stretch covered.
 * Before the first point the plate's default holds; after the last point its value holds.
 */
abstract class TransitionArray<T extends Transition> extends ModelList<T> {
    /**
     * Each subclass implements this factory, and add and set always go through it, so the stored
     * point's class matches the array.
     */
    abstract T make(double k, double value, int type);

    public void add(double k, double value, int type) {
        list.add(make(k, value, type));
    }

    /** Inserts before i; i == size appends. */
    public void add(int i, double k, double value, int type) {
        list.add(i, make(k, value, type));
    }

    public void set(int i, double k, double value, int type) {
        list.set(i, make(k, value, type));
    }

    /** The value at chainage k, {@code base} before the first change point. */
    double valueAt(double k, double base) {
        // An empty list, or a chainage before the first point, gives the caller's default.
        if (list.isEmpty() || k < list.get(0).getK()) {
            return base;
        }
        for (int i = 0; i < list.size() - 1; i++) {
            T a = list.get(i);
            T b = list.get(i + 1);
            // A chainage exactly at a point's K falls into the stretch that point starts, with t =
            // 0, so it gets that point's value.
            if (k < b.getK()) {
                // Example: points at K 100 with value 0.02 and at K 200 with value 0.06. At k =
                // 150, t = 0.5, so type 1 gives 0.02 + 0.04·0.5 = 0.04. Type 3 also gives blend
                // 0.5, but type 4 gives 0.3125, so the value is 0.0325.
                return a.value + (b.value - a.value) * blend((k - a.getK()) / (b.getK() - a.getK()), a.type);
            }
        }
        return list.get(list.size() - 1).value;
    }

    private static double blend(double t, int type) {
        switch (type) {
            case 3:
                return t * t * (3 - 2 * t);
            case 4:
                return t * t * t * (4 - 3 * t);
            // Type 1, and any other unlisted code, interpolates linearly.
            default:
                return t;
        }
    }
}
