/*
 * Supplies the factory TransitionArray needs, so every add and set stores a new SuperChange.
 */
package cn.fenralio.surveyor.model.base;

/** A plate's superelevation change points: add(K, slopeFraction, type), add(i, …), set(i, …). */
public class SuperChangeArray extends TransitionArray<SuperChange> {
    @Override
    SuperChange make(double k, double value, int type) {
        return new SuperChange(k, value, type);
    }
}
