/*
 * Supplies the factory TransitionArray needs, so every add and set stores a new WidenChange.
 */
package cn.fenralio.surveyor.model.base;

/** A plate's widening change points: add(K, widen, type), add(i, …), set(i, …). */
public class WidenChangeArray extends TransitionArray<WidenChange> {
    @Override
    WidenChange make(double k, double value, int type) {
        return new WidenChange(k, value, type);
    }
}
