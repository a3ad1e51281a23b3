/*
 * Appends a new empty template holding only its id and returns it.
 */
package cn.fenralio.surveyor.model.base;

/** Live list of {@link PierTemplate2}s. */
public class PierTemplateArray2 extends ModelList<PierTemplate2> {

    public PierTemplate2 add(String id) {
        return append(new PierTemplate2(id));
    }
}
