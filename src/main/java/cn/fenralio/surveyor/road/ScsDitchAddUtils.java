/*
 * Forwards a ditch's name, top width, bottom width and depth unchanged to ScsEditor.addDitch, with
 * no validation and no result of its own.
 */
package cn.fenralio.surveyor.road;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import cn.fenralio.surveyor.controller.ScsEditor;

@Keep
public class ScsDitchAddUtils {
    public static void add(
            @NonNull final ScsEditor scsEditor,
            @NonNull final String name,
            final double topWidth,
            final double bottomWidth,
            final double depth
    ) {
        scsEditor.addDitch(
                name,
                topWidth,
                bottomWidth,
                depth
        );
    }
}
