/*
 * Validates and applies edits to a road's four station-range matching lists (left fill, left cut,
 * right fill, right cut). Each entry ties a range from begin K to end K to one section, or to a
 * start and an end section when gradient is set. update picks a list by tab index, then either
 * replaces an in-range position after checking it stays between its neighbours, or finds a gap for
 * a new range. Appends and replacements happen at once, while front and middle inserts come back
 * as a Runnable in Result that the caller must run. isMatchingExist and deleteMatching scan the
 * fill pair or the cut pair of lists for entries naming a given section.
 */
package cn.fenralio.surveyor.road;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.model.side.SCS;
import cn.fenralio.surveyor.model.side.ScsMatching;

import com.solravo.error.SolraVoErrorCode;
import com.solravo.error.SolraVoResult;
import com.solravo.road.IRoad;
import com.solravo.utils.ScsUtils;
import com.solravo.utils.Util;

/***
 * Road类支持传入，内部实现添加和更新
 */
@Keep
public class ScsMatchingLibraryUtils {

    /**
     * Values of tabPosition in update, one per matching list. Any other value matches no branch,
     * and update returns success without touching the road.
     */
    public static final int TAB_INDEX_LEFT_FILL = 0;
    public static final int TAB_INDEX_LEFT_CUT = 1;
    /**
     * Right-side lists use the same section lists as the left side: fill tabs read getFillScsList
     * and cut tabs read getCutScsList.
     */
    public static final int TAB_INDEX_RIGHT_FILL = 2;
    public static final int TAB_INDEX_RIGHT_CUT = 3;

    /**
     * Returns an error Result when a check fails, and a success Result when the list was changed
     * in place (replace, append, or first entry of an empty list). When the new range belongs
     * before the first entry or between two entries, it returns a Result holding only
     * insertAction; nothing changes until the caller runs it, and isSuccess() reports false. A
     * position outside 0..size-1, such as -1, means add rather than replace. endScsIndex is read
     * only when gradient is true.
     */
    public static Result update(IRoad mRoad, int tabPosition, int position, double begin_k, double end_k, boolean gradient, int startScsIndex, int endScsIndex) {

        // 更新边坡与局部线路匹配关系表
        if (tabPosition == TAB_INDEX_LEFT_FILL) {//左填
            // The gradient checks come before both the replace and the add path, so both paths
            // reject a start/end pair that fails ScsUtils.checkMatchingLegal or whose two sections
            // share an id.
            if (gradient) {
                if (!ScsUtils.checkMatchingLegal(mRoad.getFillScsList().get(startScsIndex), mRoad.getFillScsList().get(endScsIndex))) {
                    return error(SolraVoErrorCode.BEGIN_END_SECTION_ELEMENTS_SIZE_OR_TYPE_IS_NOT_MATCH);
                }
                // A null end section skips the same-id test, while the start section's id is read
                // without a null check.
                if (mRoad.getFillScsList().get(endScsIndex) != null && mRoad.getFillScsList().get(startScsIndex).getId().equals(mRoad.getFillScsList().get(endScsIndex).getId())) {
                    return error(SolraVoErrorCode.GRADIENT_TYPE_REQUIRES_TWO_DIFFERENT_SECTIONS_TO_MATCH);
                }
            }
            // Replace path: the neighbours bound the new range. begin_k may not fall below the
            // previous entry's end K, and end_k may not pass the next entry's begin K. Each stored
            // value is passed through Util.formatDouble2Double(..., 4) and compared with 0.0001 of
            // slack.
            if (position >= 0 && position < mRoad.getLeftFillMatchingList().size()) {// 修改左填
                // Example with the previous end stored as 100.0: begin_k 99.99995 gives -0.00005,
                // which is not below -0.0001, so it is accepted; begin_k 99.9 gives -0.1 and
                // fails. Position 0 has no previous entry and skips this test.
                if (position > 0 && begin_k - Util.formatDouble2Double(mRoad.getLeftFillMatchingList().get(position - 1).getEndK(), 4) < -0.0001) {
                    return error(SolraVoErrorCode.THIS_K_MUST_BIGGER_THAN_LAST_ONE);
                }
                // The last position has no next entry, so its end_k has no upper bound from the
                // list.
                if (position < mRoad.getLeftFillMatchingList().size() - 1 && end_k - Util.formatDouble2Double(mRoad.getLeftFillMatchingList().get(position + 1).getBeginK(), 4) > 0.0001) {
                    return error(SolraVoErrorCode.THIS_K_MUST_SMALLER_THAN_NEXT_ONE);
                }
                // A non-gradient entry stores only the start section; the gradient form stores
                // both start and end.
                if (!gradient) {
                    mRoad.getLeftFillMatchingList().set(position, begin_k, end_k,
                            mRoad.getFillScsList().get(startScsIndex)); // 更新左填边坡库匹配关系表
                } else {
                    mRoad.getLeftFillMatchingList().set(position, begin_k, end_k,
                            mRoad.getFillScsList().get(startScsIndex), mRoad.getFillScsList().get(endScsIndex)); // 更新左填边坡库匹配关系表
                }
            } else {
                // Add path on a non-empty list. The new range goes at the front, at the end, or
                // into the first gap between entries i and i+1 that holds the whole range, using
                // the same 0.0001 slack.
                if (!mRoad.getLeftFillMatchingList().isEmpty()) {
                    int mInsertPosition = -1;
                    // Front: end_k reaches no further than the first entry's begin K. For entries
                    // [100,200] and [300,400], the range [50,100] gives 100-100=0 < 0.0001, so the
                    // index is 0.
                    if (end_k - Util.formatDouble2Double(mRoad.getLeftFillMatchingList().get(0).getBeginK(), 4) < 0.0001) {
                        mInsertPosition = 0;
                    } else if (begin_k - Util.formatDouble2Double(mRoad.getLeftFillMatchingList().get(mRoad.getLeftFillMatchingList().size() - 1).getEndK(), 4) > -0.0001) {
                        mInsertPosition = mRoad.getLeftFillMatchingList().size();
                    } else {
                        // The scan stops at size-2 because the space after the last entry is
                        // covered by the end test. For example, [200,300] against [100,200] and
                        // [300,400] fits at i=0, which gives index 1.
                        for (int i = 0; i < mRoad.getLeftFillMatchingList().size() - 1; i++) {// 在数据中间插入
                            if (begin_k - Util.formatDouble2Double(mRoad.getLeftFillMatchingList().get(i).getEndK(), 4) > -0.0001
                                    && end_k - Util.formatDouble2Double(mRoad.getLeftFillMatchingList().get(i + 1).getBeginK(), 4) < 0.0001) {
                                mInsertPosition = i + 1;
                                break;
                            }
                        }
                    }
                    // No front, end or gap fit means the range overlaps an existing entry, for
                    // example [150,250] against [100,200] and [300,400].
                    if (mInsertPosition < 0) {
                        return error(SolraVoErrorCode.K_CAN_NOT_OVERLAP);
                    }

                    // Index 0 or a middle gap: the add is wrapped in a Runnable and returned
                    // without changing the list. The lambda reads the SCS list when it runs, so it
                    // uses whatever sections sit at startScsIndex and endScsIndex at that time.
                    if (mInsertPosition != mRoad.getLeftFillMatchingList().size()) {
                        // The position is copied into a local that is effectively final, because
                        // mInsertPosition is reassigned above and a lambda can only capture
                        // effectively final variables.
                        int finalMInsertPosition = mInsertPosition;
                        return insert(() -> {
                            if (!gradient) {
                                mRoad.getLeftFillMatchingList().add(finalMInsertPosition, begin_k, end_k,
                                        mRoad.getFillScsList().get(startScsIndex)); // 更新左填边坡库匹配关系表
                            } else {
                                mRoad.getLeftFillMatchingList().add(finalMInsertPosition, begin_k, end_k,
                                        mRoad.getFillScsList().get(startScsIndex), mRoad.getFillScsList().get(endScsIndex)); // 更新左填边坡库匹配关系表
                            }
                        });
                    }


                    // Reached only when mInsertPosition equals size, so this appends immediately
                    // and falls through to success.
                    if (!gradient) {
                        mRoad.getLeftFillMatchingList().add(mInsertPosition, begin_k, end_k,
                                mRoad.getFillScsList().get(startScsIndex)); // 更新左填边坡库匹配关系表
                    } else {
                        mRoad.getLeftFillMatchingList().add(mInsertPosition, begin_k, end_k,
                                mRoad.getFillScsList().get(startScsIndex), mRoad.getFillScsList().get(endScsIndex)); // 更新左填边坡库匹配关系表
                    }
                } else {
                    // Empty list: there are no neighbours to check, so the range becomes the first
                    // entry whatever its K values.
                    if (!gradient) {
                        mRoad.getLeftFillMatchingList().add(begin_k, end_k, mRoad.getFillScsList().get(startScsIndex)); // 更新左填边坡库匹配关系表
                    } else {
                        mRoad.getLeftFillMatchingList().add(begin_k, end_k, mRoad.getFillScsList().get(startScsIndex), mRoad.getFillScsList().get(endScsIndex)); // 更新左填边坡库匹配关系表
                    }
                }
            }
        } else if (tabPosition == TAB_INDEX_LEFT_CUT) {// 左挖
            // Same steps as the left fill branch, applied to getLeftCutMatchingList with sections
            // drawn from getCutScsList.
            if (gradient) {
                if (!ScsUtils.checkMatchingLegal(mRoad.getCutScsList().get(startScsIndex), mRoad.getCutScsList().get(endScsIndex))) {
                    return error(SolraVoErrorCode.BEGIN_END_SECTION_ELEMENTS_SIZE_OR_TYPE_IS_NOT_MATCH);
                }
                if (mRoad.getCutScsList().get(endScsIndex) != null && mRoad.getCutScsList().get(startScsIndex).getId().equals(mRoad.getCutScsList().get(endScsIndex).getId())) {
                    return error(SolraVoErrorCode.GRADIENT_TYPE_REQUIRES_TWO_DIFFERENT_SECTIONS_TO_MATCH);
                }
            }
            if (position >= 0 && position < mRoad.getLeftCutMatchingList().size()) {// 修改左挖
                if (position > 0 && begin_k - Util.formatDouble2Double(mRoad.getLeftCutMatchingList().get(position - 1).getEndK(), 4) < -0.0001) {
                    return error(SolraVoErrorCode.THIS_K_MUST_BIGGER_THAN_LAST_ONE);
                }
                if (position < mRoad.getLeftCutMatchingList().size() - 1 && end_k - Util.formatDouble2Double(mRoad.getLeftCutMatchingList().get(position + 1).getBeginK(), 4) > 0.0001) {
                    return error(SolraVoErrorCode.THIS_K_MUST_SMALLER_THAN_NEXT_ONE);
                }
                if (!gradient) {
                    mRoad.getLeftCutMatchingList().set(position, begin_k, end_k,
                            mRoad.getCutScsList().get(startScsIndex)); // 更新左挖边坡库匹配关系表
                } else {
                    mRoad.getLeftCutMatchingList().set(position, begin_k, end_k,
                            mRoad.getCutScsList().get(startScsIndex), mRoad.getCutScsList().get(endScsIndex)); // 更新左挖边坡库匹配关系表
                }
            } else {
                if (!mRoad.getLeftCutMatchingList().isEmpty()) {
                    int mInsertPosition = -1;
                    // Front, end and gap tests match the left fill branch, including the 0.0001
                    // slack on the end test.
                    if (end_k - Util.formatDouble2Double(mRoad.getLeftCutMatchingList().get(0).getBeginK(), 4) < 0.0001) {
                        mInsertPosition = 0;
                    } else if (begin_k - Util.formatDouble2Double(mRoad.getLeftCutMatchingList().get(mRoad.getLeftCutMatchingList().size() - 1).getEndK(), 4) > -0.0001) {
                        mInsertPosition = mRoad.getLeftCutMatchingList().size();
                    } else {
                        for (int i = 0; i < mRoad.getLeftCutMatchingList().size() - 1; i++) {// 在数据中间插入
                            if (begin_k - Util.formatDouble2Double(mRoad.getLeftCutMatchingList().get(i).getEndK(), 4) > -0.0001
                                    && end_k - Util.formatDouble2Double(mRoad.getLeftCutMatchingList().get(i + 1).getBeginK(), 4) < 0.0001) {
                                mInsertPosition = i + 1;
                                break;
                            }
                        }
                    }
                    // The range overlaps an existing left cut entry.
                    if (mInsertPosition < 0) {
                        return error(SolraVoErrorCode.K_CAN_NOT_OVERLAP);
                    }

                    if (mInsertPosition != mRoad.getLeftCutMatchingList().size()) {
                        int finalMInsertPosition = mInsertPosition;
                        // As with left fill, a front or middle insert is deferred to the caller,
                        // and only an append changes the list before returning.
                        return insert(() -> {
                            if (!gradient) {
                                mRoad.getLeftCutMatchingList().add(finalMInsertPosition, begin_k, end_k,
                                        mRoad.getCutScsList().get(startScsIndex)); // 更新左挖边坡库匹配关系表
                            } else {
                                mRoad.getLeftCutMatchingList().add(finalMInsertPosition, begin_k, end_k,
                                        mRoad.getCutScsList().get(startScsIndex), mRoad.getCutScsList().get(endScsIndex)); // 更新左挖边坡库匹配关系表
                            }
                        });
                    }
                    if (!gradient) {
                        mRoad.getLeftCutMatchingList().add(mInsertPosition, begin_k, end_k,
                                mRoad.getCutScsList().get(startScsIndex)); // 更新左挖边坡库匹配关系表
                    } else {
                        mRoad.getLeftCutMatchingList().add(mInsertPosition, begin_k, end_k,
                                mRoad.getCutScsList().get(startScsIndex), mRoad.getCutScsList().get(endScsIndex)); // 更新左挖边坡库匹配关系表
                    }
                } else {
                    if (!gradient) {
                        // The first left cut entry is added directly.
                        mRoad.getLeftCutMatchingList().add(begin_k, end_k, mRoad.getCutScsList().get(startScsIndex)); // 更新左挖边坡库匹配关系表
                    } else {
                        mRoad.getLeftCutMatchingList().add(begin_k, end_k, mRoad.getCutScsList().get(startScsIndex), mRoad.getCutScsList().get(endScsIndex)); // 更新左挖边坡库匹配关系表
                    }
                }
            }
        } else if (tabPosition == TAB_INDEX_RIGHT_FILL) {//右填
            // Same steps as the left fill branch, applied to getRightFillMatchingList with fill
            // sections.
            if (gradient) {
                if (!ScsUtils.checkMatchingLegal(mRoad.getFillScsList().get(startScsIndex), mRoad.getFillScsList().get(endScsIndex))) {
                    return error(SolraVoErrorCode.BEGIN_END_SECTION_ELEMENTS_SIZE_OR_TYPE_IS_NOT_MATCH);
                }
                if (mRoad.getFillScsList().get(endScsIndex) != null && mRoad.getFillScsList().get(startScsIndex).getId().equals(mRoad.getFillScsList().get(endScsIndex).getId())) {
                    return error(SolraVoErrorCode.GRADIENT_TYPE_REQUIRES_TWO_DIFFERENT_SECTIONS_TO_MATCH);
                }
            }
            if (position >= 0 && position < mRoad.getRightFillMatchingList().size()) {// 修改右填
                if (position > 0 && begin_k - Util.formatDouble2Double(mRoad.getRightFillMatchingList().get(position - 1).getEndK(), 4) < -0.0001) {
                    return error(SolraVoErrorCode.THIS_K_MUST_BIGGER_THAN_LAST_ONE);
                }
                if (position < mRoad.getRightFillMatchingList().size() - 1 && end_k - Util.formatDouble2Double(mRoad.getRightFillMatchingList().get(position + 1).getBeginK(), 4) > 0.0001) {
                    return error(SolraVoErrorCode.THIS_K_MUST_SMALLER_THAN_NEXT_ONE);
                }
                if (!gradient) {
                    mRoad.getRightFillMatchingList().set(position, begin_k, end_k,
                            mRoad.getFillScsList().get(startScsIndex)); // 更新右填边坡库匹配关系表
                } else {
                    mRoad.getRightFillMatchingList().set(position, begin_k, end_k,
                            mRoad.getFillScsList().get(startScsIndex), mRoad.getFillScsList().get(endScsIndex)); // 更新右填边坡库匹配关系表
                }
            } else {
                if (!mRoad.getRightFillMatchingList().isEmpty()) {
                    int mInsertPosition = -1;
                    // The end test that follows compares begin_k >= the formatted last end K with
                    // no 0.0001 slack. A begin_k just under it, such as 399.99995 against 400.0,
                    // misses the end test. Because the gap scan stops before the last entry, it
                    // then ends in K_CAN_NOT_OVERLAP.
                    if (end_k - Util.formatDouble2Double(mRoad.getRightFillMatchingList().get(0).getBeginK(), 4) < 0.0001) {
                        mInsertPosition = 0;
                    } else if (begin_k >= Util.formatDouble2Double(mRoad.getRightFillMatchingList().get(mRoad.getRightFillMatchingList().size() - 1).getEndK(), 4)) {
                        mInsertPosition = mRoad.getRightFillMatchingList().size();
                    } else {
                        for (int i = 0; i < mRoad.getRightFillMatchingList().size() - 1; i++) {// 在数据中间插入
                            if (begin_k - Util.formatDouble2Double(mRoad.getRightFillMatchingList().get(i).getEndK(), 4) > -0.0001
                                    && end_k - Util.formatDouble2Double(mRoad.getRightFillMatchingList().get(i + 1).getBeginK(), 4) < 0.0001) {
                                mInsertPosition = i + 1;
                                break;
                            }
                        }
                    }
                    if (mInsertPosition < 0) {
                        return error(SolraVoErrorCode.K_CAN_NOT_OVERLAP);
                    }

                    // A front or middle insert is deferred, as in the left branches.
                    if (mInsertPosition != mRoad.getRightFillMatchingList().size()) {
                        int finalMInsertPosition = mInsertPosition;
                        return insert(() -> {
                            if (!gradient) {
                                mRoad.getRightFillMatchingList().add(finalMInsertPosition, begin_k, end_k,
                                        mRoad.getFillScsList().get(startScsIndex)); // 更新右填边坡库匹配关系表
                            } else {
                                mRoad.getRightFillMatchingList().add(finalMInsertPosition, begin_k, end_k,
                                        mRoad.getFillScsList().get(startScsIndex), mRoad.getFillScsList().get(endScsIndex)); // 更新右填边坡库匹配关系表
                            }
                        });
                    }

                    // Only an append reaches here, so the right fill list changes before
                    // returning.
                    if (!gradient) {
                        mRoad.getRightFillMatchingList().add(mInsertPosition, begin_k, end_k,
                                mRoad.getFillScsList().get(startScsIndex)); // 更新右填边坡库匹配关系表
                    } else {
                        mRoad.getRightFillMatchingList().add(mInsertPosition, begin_k, end_k,
                                mRoad.getFillScsList().get(startScsIndex), mRoad.getFillScsList().get(endScsIndex)); // 更新右填边坡库匹配关系表
                    }
                } else {
                    if (!gradient) {
                        mRoad.getRightFillMatchingList().add(begin_k, end_k, mRoad.getFillScsList().get(startScsIndex)); // 更新右填边坡库匹配关系表
                    } else {
                        mRoad.getRightFillMatchingList().add(begin_k, end_k, mRoad.getFillScsList().get(startScsIndex), mRoad.getFillScsList().get(endScsIndex)); // 更新右填边坡库匹配关系表
                    }
                }
            }
        } else if (tabPosition == TAB_INDEX_RIGHT_CUT) {//右挖
            // Same steps as the left fill branch, applied to getRightCutMatchingList with sections
            // drawn from getCutScsList.
            if (gradient) {
                if (!ScsUtils.checkMatchingLegal(mRoad.getCutScsList().get(startScsIndex), mRoad.getCutScsList().get(endScsIndex))) {
                    return error(SolraVoErrorCode.BEGIN_END_SECTION_ELEMENTS_SIZE_OR_TYPE_IS_NOT_MATCH);
                }
                if (mRoad.getCutScsList().get(endScsIndex) != null && mRoad.getCutScsList().get(startScsIndex).getId().equals(mRoad.getCutScsList().get(endScsIndex).getId())) {
                    return error(SolraVoErrorCode.GRADIENT_TYPE_REQUIRES_TWO_DIFFERENT_SECTIONS_TO_MATCH);
                }
            }
            if (position >= 0 && position < mRoad.getRightCutMatchingList().size()) {// 修改右挖
                if (position > 0 && begin_k - Util.formatDouble2Double(mRoad.getRightCutMatchingList().get(position - 1).getEndK(), 4) < -0.0001) {
                    return error(SolraVoErrorCode.THIS_K_MUST_BIGGER_THAN_LAST_ONE);
                }
                if (position < mRoad.getRightCutMatchingList().size() - 1 && end_k - Util.formatDouble2Double(mRoad.getRightCutMatchingList().get(position + 1).getBeginK(), 4) > 0.0001) {
                    return error(SolraVoErrorCode.THIS_K_MUST_SMALLER_THAN_NEXT_ONE);
                }
                if (!gradient) {
                    mRoad.getRightCutMatchingList().set(position, begin_k, end_k,
                            mRoad.getCutScsList().get(startScsIndex)); // 更新右挖边坡库匹配关系表
                } else {
                    mRoad.getRightCutMatchingList().set(position, begin_k, end_k,
                            mRoad.getCutScsList().get(startScsIndex), mRoad.getCutScsList().get(endScsIndex)); // 更新右挖边坡库匹配关系表
                }
            } else {
                if (!mRoad.getRightCutMatchingList().isEmpty()) {
                    int mInsertPosition = -1;
                    // As in right fill, the end test that follows uses begin_k >= the last end K
                    // with no slack, so a begin_k fractionally below that end falls through to the
                    // gap scan.
                    if (end_k - Util.formatDouble2Double(mRoad.getRightCutMatchingList().get(0).getBeginK(), 4) < 0.0001) {
                        mInsertPosition = 0;
                    } else if (begin_k >= Util.formatDouble2Double(mRoad.getRightCutMatchingList().get(mRoad.getRightCutMatchingList().size() - 1).getEndK(), 4)) {
                        mInsertPosition = mRoad.getRightCutMatchingList().size();
                    } else {
                        for (int i = 0; i < mRoad.getRightCutMatchingList().size() - 1; i++) {// 在数据中间插入
                            if (begin_k - Util.formatDouble2Double(mRoad.getRightCutMatchingList().get(i).getEndK(), 4) > -0.0001
                                    && end_k - Util.formatDouble2Double(mRoad.getRightCutMatchingList().get(i + 1).getBeginK(), 4) < 0.0001) {
                                mInsertPosition = i + 1;
                                break;
                            }
                        }
                    }
                    if (mInsertPosition < 0) {
                        return error(SolraVoErrorCode.K_CAN_NOT_OVERLAP);
                    }

                    // A front or middle insert is deferred to the caller.
                    if (mInsertPosition != mRoad.getRightCutMatchingList().size()) {
                        int finalMInsertPosition = mInsertPosition;
                        return insert(() -> {
                            if (!gradient) {
                                mRoad.getRightCutMatchingList().add(finalMInsertPosition, begin_k, end_k,
                                        mRoad.getCutScsList().get(startScsIndex)); // 更新右挖边坡库匹配关系表
                            } else {
                                mRoad.getRightCutMatchingList().add(finalMInsertPosition, begin_k, end_k,
                                        mRoad.getCutScsList().get(startScsIndex), mRoad.getCutScsList().get(endScsIndex)); // 更新右挖边坡库匹配关系表
                            }
                        });
                    }

                    // Append at the end of the right cut list, applied now.
                    if (!gradient) {
                        mRoad.getRightCutMatchingList().add(mInsertPosition, begin_k, end_k,
                                mRoad.getCutScsList().get(startScsIndex)); // 更新右挖边坡库匹配关系表
                    } else {
                        mRoad.getRightCutMatchingList().add(mInsertPosition, begin_k, end_k,
                                mRoad.getCutScsList().get(startScsIndex), mRoad.getCutScsList().get(endScsIndex)); // 更新右挖边坡库匹配关系表
                    }
                } else {
                    // The first right cut entry is added directly.
                    if (!gradient) {
                        mRoad.getRightCutMatchingList().add(begin_k, end_k, mRoad.getCutScsList().get(startScsIndex)); // 更新右挖边坡库匹配关系表
                    } else {
                        mRoad.getRightCutMatchingList().add(begin_k, end_k, mRoad.getCutScsList().get(startScsIndex), mRoad.getCutScsList().get(endScsIndex)); // 更新右挖边坡库匹配关系表
                    }
                }
            }
        }
        // Also reached when tabPosition is outside 0..3, with nothing changed.
        return success();
    }

    /**
     * fill=true scans the left and right fill lists, and false scans the cut lists. It returns
     * true at the first entry whose start or end section id equals scsId. Scan order does not
     * change the result. scsId must be non-null because equals is called on it, and each entry's
     * start section is read without a null check.
     */
    public static boolean isMatchingExist(IRoad road, String scsId, boolean fill) {
        // 判断是否已经存在该边坡的匹配关系
        if (fill) {
            for (int i = road.getLeftFillMatchingList().size() - 1; i >= 0; i--) {
                ScsMatching scsMatching = road.getLeftFillMatchingList().get(i);
                // The end section may be null on non-gradient entries, so it is tested before its
                // id is read.
                if (scsId.equals(scsMatching.getMatchingBeginScs().getId()) ||
                        (scsMatching.getMatchingEndScs() != null && scsId.equals(scsMatching.getMatchingEndScs().getId()))) {
                    return true;
                }
            }
            for (int i = road.getRightFillMatchingList().size() - 1; i >= 0; i--) {
                ScsMatching scsMatching = road.getRightFillMatchingList().get(i);
                if (scsId.equals(scsMatching.getMatchingBeginScs().getId()) ||
                        (scsMatching.getMatchingEndScs() != null && scsId.equals(scsMatching.getMatchingEndScs().getId()))) {
                    return true;
                }
            }
        } else {
            // The same id test, applied to the left and right cut lists.
            for (int i = road.getLeftCutMatchingList().size() - 1; i >= 0; i--) {
                ScsMatching scsMatching = road.getLeftCutMatchingList().get(i);
                if (scsId.equals(scsMatching.getMatchingBeginScs().getId()) ||
                        (scsMatching.getMatchingEndScs() != null && scsId.equals(scsMatching.getMatchingEndScs().getId()))) {
                    return true;
                }
            }

            for (int i = road.getRightCutMatchingList().size() - 1; i >= 0; i--) {
                ScsMatching scsMatching = road.getRightCutMatchingList().get(i);
                if (scsId.equals(scsMatching.getMatchingBeginScs().getId()) ||
                        (scsMatching.getMatchingEndScs() != null && scsId.equals(scsMatching.getMatchingEndScs().getId()))) {
                    return true;
                }
            }
        }
        // No entry on either side of this kind names the section.
        return false;
    }

    /**
     * Removes, from both sides of one kind, every entry whose start or end section equals item
     * under SCS.equals. An entry is dropped if either of its sections matches.
     */
    public static void deleteMatching(IRoad mRoad, SCS item, boolean fill) {
        // 删除引用该边坡的边坡与局部线路匹配关系
        if (fill) {//左填、右填
            // The loop walks backward so that remove(i) only shifts entries already visited. A
            // forward loop over the same index would skip the entry moved into slot i.
            for (int i = mRoad.getLeftFillMatchingList().size() - 1; i >= 0; i--) {
                //用引用方式判断是否需要删除
                if (item.equals(mRoad.getLeftFillMatchingList().get(i).getMatchingBeginScs()) ||
                        item.equals(mRoad.getLeftFillMatchingList().get(i).getMatchingEndScs())) {
                    mRoad.getLeftFillMatchingList().remove(i);
                }
            }
            for (int i = mRoad.getRightFillMatchingList().size() - 1; i >= 0; i--) {
                //用引用方式判断是否需要删除
                if (item.equals(mRoad.getRightFillMatchingList().get(i).getMatchingBeginScs()) ||
                        item.equals(mRoad.getRightFillMatchingList().get(i).getMatchingEndScs())) {
                    mRoad.getRightFillMatchingList().remove(i);
                }
            }
        } else {// 左挖、右挖
            // The same backward removal, applied to the left and right cut lists.
            for (int i = mRoad.getLeftCutMatchingList().size() - 1; i >= 0; i--) {
                //用引用方式判断是否需要删除
                if (item.equals(mRoad.getLeftCutMatchingList().get(i).getMatchingBeginScs()) ||
                        item.equals(mRoad.getLeftCutMatchingList().get(i).getMatchingEndScs())) {
                    mRoad.getLeftCutMatchingList().remove(i);
                }
            }
            for (int i = mRoad.getRightCutMatchingList().size() - 1; i >= 0; i--) {
                //用引用方式判断是否需要删除
                if (item.equals(mRoad.getRightCutMatchingList().get(i).getMatchingBeginScs()) ||
                        item.equals(mRoad.getRightCutMatchingList().get(i).getMatchingEndScs())) {
                    mRoad.getRightCutMatchingList().remove(i);
                }
            }
        }
    }

    /**
     * Holds either a SolraVoResult or a deferred insert action, never both.
     */
    public static class Result {
        /**
         * Null when this Result carries a deferred insert.
         */
        private final SolraVoResult solraVoResult;
        /**
         * Public so that the caller can run it. Running it performs the list add that update
         * chose. It is null for success and error results.
         */
        public final Runnable insertAction;

        public Result(SolraVoResult solraVoResult) {
            this.solraVoResult = solraVoResult;
            this.insertAction = null;
        }

        public Result(Runnable insertAction) {
            this.solraVoResult = null;
            this.insertAction = insertAction;
        }

        /**
         * False for a deferred-insert Result, so callers should check insertAction before treating
         * false as an error.
         */
        public boolean isSuccess() {
            return solraVoResult != null && solraVoResult.isSuccess();
        }

        /**
         * Does nothing for a deferred-insert Result.
         */
        public void toast() {
            if (solraVoResult != null) {
                solraVoResult.toast();
            }
        }

        /**
         * Returns the empty string for a deferred-insert Result.
         */
        public String describe() {
            if (solraVoResult != null) {
                return solraVoResult.describe();
            }
            return "";
        }
    }

    private static ScsMatchingLibraryUtils.Result success() {
        return new ScsMatchingLibraryUtils.Result(SolraVoResult.success());
    }

    /**
     * error is a SolraVoErrorCode constant.
     */
    private static ScsMatchingLibraryUtils.Result error(int error) {
        return new ScsMatchingLibraryUtils.Result(SolraVoResult.error(error));
    }

    /**
     * Wraps a pending add, which the caller runs through insertAction.
     */
    private static ScsMatchingLibraryUtils.Result insert(Runnable insertAction) {
        return new ScsMatchingLibraryUtils.Result(insertAction);
    }
}
