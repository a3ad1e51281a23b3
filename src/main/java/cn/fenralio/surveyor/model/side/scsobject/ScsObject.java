/*
 * Base of the five section part kinds, holding only the name. The is… tests let callers branch on
 * the kind without casting, and each subclass's dynamic_cast then gives the typed view. The
 * package-private constructor keeps subclasses inside this package.
 */
package cn.fenralio.surveyor.model.side.scsobject;

/** One named part of a side-slope section; {@code SCS.objects2LineElements()} turns the parts into side lines. */
public abstract class ScsObject {
    private final String name;

    ScsObject(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isPlatform() {
        return this instanceof ScsPlatform;
    }

    public boolean isHillSlope() {
        return this instanceof ScsHillSlope;
    }

    public boolean isRectangleDitch() {
        return this instanceof ScsRectangleDitch;
    }

    public boolean isTrapeziumDitch() {
        return this instanceof ScsTrapeziumDitch;
    }

    public boolean isCadLine() {
        return this instanceof ScsCadLineObject;
    }
}
