/*
 * Adds or renames a fill or cut section entry on a road through the road editor, refusing any name
 * already used by a different entry in the same list. tabIndex picks the list with the two
 * constants below, and position works as an add-or-edit switch, where an index inside the list
 * edits and any other value appends. An unknown tabIndex changes nothing and still returns
 * success. The fill and cut branches have the same structure, so a change to one usually needs the
 * same change in the other.
 */
package cn.fenralio.surveyor.road;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.solravo.error.SolraVoErrorCode;
import com.solravo.error.SolraVoResult;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;
import com.solravo.utils.IdUtils;

@Keep
public class ScsLibraryUpdateUtils {
    public static final int TAB_INDEX_FILL = 0;
    public static final int TAB_INDEX_CUT = 1;

    @NonNull
    public static SolraVoResult update(
            int tabIndex,
            int position,
            @NonNull IRoadEditor re,
            @NonNull String name,
            double dOffset,
            double hOffset
    ) {
        IRoad road = re.getRoad();
        if (tabIndex == TAB_INDEX_FILL) {
            // A valid index edits that entry, while -1 or anything past the end adds a new one.
            if (position >= 0 && position < road.getFillScsList().size()) {
                //防重复
                for (int i = 0; i < road.getFillScsList().size(); i++) {
                    // Only the stored name is trimmed before the case-sensitive equals, so an
                    // input such as " A" never matches a stored "A".
                    if (road.getFillScsList()
                            .get(i)
                            .getName()
                            .trim()
                            .equals(name)
                    ) {
                        // A match at the entry's own index is allowed, so saving with an unchanged
                        // name works. With names ["A", "B"], renaming position 0 to "B" fails at
                        // i=1, and keeping "A" passes.
                        if (i != position) {
                            return SolraVoResult.error(SolraVoErrorCode.EXIST_THE_SAME_NAME_SECTION);
                        }
                    }
                }
                // The existing id is read back and passed on, so an edit keeps the entry's
                // identity.
                re.setFillScs(
                        position,
                        road.getFillScsList().get(position).getId(),
                        name,
                        dOffset,
                        hOffset);
            } else {
                //防重复
                for (int i = 0; i < road.getFillScsList().size(); i++) {
                    if (road.getFillScsList()
                            .get(i)
                            .getName()
                            .trim()
                            .equals(name)
                    ) {
                        // For a new entry, any match in the list is a duplicate, since there is no
                        // own index to exempt.
                        return SolraVoResult.error(SolraVoErrorCode.EXIST_THE_SAME_NAME_SECTION);
                    }
                }
                // Each new entry gets a fresh id from IdUtils.getUUID.
                re.addFillScs(
                        IdUtils.getUUID(),
                        name,
                        dOffset,
                        hOffset
                );
            }
        } else if (tabIndex == TAB_INDEX_CUT) {
            // Same duplicate and id rules as the fill branch, applied to the cut list.
            if (position >= 0 && position < road.getCutScsList().size()) {
                //防重复
                for (int i = 0; i < road.getCutScsList().size(); i++) {
                    if (road.getCutScsList()
                            .get(i)
                            .getName()
                            .trim()
                            .equals(name)
                    ) {
                        if (i != position) {
                            return SolraVoResult.error(SolraVoErrorCode.EXIST_THE_SAME_NAME_SECTION);
                        }
                    }
                }
                re.setCutScs(
                        position,
                        road.getCutScsList().get(position).getId(),
                        name,
                        dOffset,
                        hOffset);
            } else {
                //防重复
                for (int i = 0; i < road.getCutScsList().size(); i++) {
                    if (road.getCutScsList()
                            .get(i)
                            .getName()
                            .trim()
                            .equals(name)
                    ) {
                        return SolraVoResult.error(SolraVoErrorCode.EXIST_THE_SAME_NAME_SECTION);
                    }
                }
                re.addCutScs(
                        IdUtils.getUUID(),
                        name,
                        dOffset,
                        hOffset
                );
            }
        }

        // Also reached when tabIndex is neither constant, in which case no list was touched.
        return SolraVoResult.success();
    }
}
