/*
 * Maintains matching ranges from begin K to end K. Each range pairs a begin section and an end
 * section taken from a stage's section list. Tab 0 uses the Kaiwa lists, tab 1 the Chuzhi lists
 * and tab 2 the Erchen lists, each with its own section list and matching list. The code rejects
 * reversed ranges. For gradual (non-sudden) matches, it also requires TcsUtils to accept the
 * section pair and the two sections to have different ids. An in-range position edits that range
 * after the neighbour checks; any other position inserts a new range into a gap that it does not
 * overlap. An append to the end, or a first entry, happens at once; an insertion at the front or
 * in the middle returns a deferred Runnable in Result.
 */
package cn.fenralio.surveyor.road;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.model.util.CUtil;

import com.solravo.error.SolraVoErrorCode;
import com.solravo.error.SolraVoResult;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;
import com.solravo.utils.TcsUtils;

@Keep
public class TcsMatchingUtils {

    /**
     * Pairs with the three stage values below, which match the tabPosition values used by update.
     */
    public static final int INSERT_TYPE_INVALIDATE = -1;
    /** 开挖 */
    public static final int INSERT_TYPE_KW = 0;
    /** 初支 */
    public static final int INSERT_TYPE_CZ = 1;
    /** 二衬 */
    public static final int INSERT_TYPE_EC = 2;


    /**
     * 更新/插入匹配情况
     * @param begin_k 起点k
     * @param end_k 终点k
     * @param tabPosition 开挖、初支、二衬
     * @param position 该阶段中要更新的位置，不在列表范围内时插入新的匹配
     * @param beginTcsIndex 起点支护
     * @param endTcsIndex  终点支护
     * @param suddenChange 突变断面
     * @param gradualType 渐变模式
     */
    public static Result update(IRoadEditor re, double begin_k, double end_k, int tabPosition,
                                                          int position, int beginTcsIndex, int endTcsIndex, boolean suddenChange, int gradualType) {

        // A tabPosition other than 0, 1 or 2 skips every branch and returns success with no
        // change.
        IRoad road = re.getRoad();
        // Only begin greater than end is rejected, so a zero-length range with equal Ks passes.
        if(CUtil.isGreater(begin_k,end_k)){
            return error(SolraVoErrorCode.END_K_HAVE_TO_BIGGER_THAN_BEGIN_K);
        }

        if(tabPosition==0){
            // Sudden-change matches skip both section checks, because they store no end section.
            if(!suddenChange){
                // beginTcsIndex and endTcsIndex are used without range checks here, so callers
                // must pass valid indexes into the stage's section list.
                if(!TcsUtils.checkMatchingLegal(road.getKaiwaTcsList().get(beginTcsIndex), road.getKaiwaTcsList().get(endTcsIndex))){
                    return error(SolraVoErrorCode.BEGIN_END_SECTION_ELEMENTS_SIZE_OR_TYPE_IS_NOT_MATCH);
                }
                // A gradual match blends two sections, so a begin and end section with the same id
                // is rejected.
                if(road.getKaiwaTcsList().get(endTcsIndex)!=null && road.getKaiwaTcsList().get(beginTcsIndex).getId().equals(road.getKaiwaTcsList().get(endTcsIndex).getId())){
                    return error(SolraVoErrorCode.GRADIENT_TYPE_REQUIRES_TWO_DIFFERENT_SECTIONS_TO_MATCH);
                }
            }
            // The neighbour checks allow ranges to touch: begin may equal the previous end, and
            // end may equal the next begin. For example, with neighbours [0,100] and [200,300],
            // editing the middle range to [100,200] passes.
            if(position>=0 && position<road.getKaiwaMatchingList().size()){
                if(position>0){
                    if(CUtil.isLess(begin_k,road.getKaiwaMatchingList().get(position-1).getEndK())){
                        return error(SolraVoErrorCode.THIS_K_MUST_BIGGER_THAN_LAST_ONE);
                    }
                }
                if(position<road.getKaiwaMatchingList().size()-1){
                    if(CUtil.isGreater(end_k, road.getKaiwaMatchingList().get(position+1).getBeginK())){
                        return error(SolraVoErrorCode.THIS_K_MUST_SMALLER_THAN_NEXT_ONE);
                    }
                }
                // An edit goes through the editor's set method. A sudden change stores null as the
                // end section.
                re.setKaiwaTcsMatching(position, begin_k, road.getKaiwaTcsList().get(beginTcsIndex), end_k, suddenChange?null:road.getKaiwaTcsList().get(endTcsIndex), suddenChange, gradualType);
            }else{
                // A new range must fit entirely inside a gap. For example, with ranges [0,100] and
                // [200,300], the range [120,180] fails the front and end tests, matches the loop
                // at i=0, and gets index 1. The range [250,280] overlaps, so it stays at -1 and is
                // rejected.
                if(!road.getKaiwaMatchingList().isEmpty()) {
                    int mInsertPosition = -1;
                    if (CUtil.isLessOrEqual(end_k, road.getKaiwaMatchingList().get(0).getBeginK())) {
                        mInsertPosition = 0;
                    } else if (CUtil.isGreaterOrEqual(begin_k, road.getKaiwaMatchingList().get(road.getKaiwaMatchingList().size() - 1).getEndK())) {
                        mInsertPosition = road.getKaiwaMatchingList().size();
                    } else {
                        for (int i = 0; i < road.getKaiwaMatchingList().size() - 1; i++) {
                            if (CUtil.isGreaterOrEqual(begin_k, road.getKaiwaMatchingList().get(i).getEndK()) && CUtil.isLessOrEqual(end_k, road.getKaiwaMatchingList().get(i + 1).getBeginK())) {
                                mInsertPosition = i + 1;
                                break;
                            }
                        }
                    }
                    if (mInsertPosition >= 0) {
                        // Only an append at the end runs now. Index 0 and middle indexes return an
                        // insert action that captures the index computed from the current list, so
                        // that list should not change before the action runs.
                        if (mInsertPosition == road.getKaiwaMatchingList().size()) {
                            road.getKaiwaMatchingList().add(mInsertPosition, begin_k, end_k, road.getKaiwaTcsList().get(beginTcsIndex), suddenChange ? null : road.getKaiwaTcsList().get(endTcsIndex), suddenChange, gradualType);
                        }else{
                            int finalMInsertPosition = mInsertPosition;
                            return insert(()-> road.getKaiwaMatchingList().add(finalMInsertPosition, begin_k, end_k, road.getKaiwaTcsList().get(beginTcsIndex), suddenChange ? null : road.getKaiwaTcsList().get(endTcsIndex), suddenChange, gradualType));
                        }
                    } else {
                        // Reached when the new range overlaps at least one existing range, even if
                        // only partly.
                        return error(SolraVoErrorCode.K_CAN_NOT_OVERLAP);
                    }
                }else{
                    // An empty matching list gets its first range through the editor's add method
                    // rather than the list directly.
                    re.addKaiwaTcsMatching(begin_k, road.getKaiwaTcsList().get(beginTcsIndex), end_k, suddenChange?null:road.getKaiwaTcsList().get(endTcsIndex), suddenChange, gradualType);
                }
            }
        }else if(tabPosition==1){
            if(!suddenChange){
                if(!TcsUtils.checkMatchingLegal(road.getChuzhiTcsList().get(beginTcsIndex), road.getChuzhiTcsList().get(endTcsIndex))){
                    return error(SolraVoErrorCode.BEGIN_END_SECTION_ELEMENTS_SIZE_OR_TYPE_IS_NOT_MATCH);
                }
                if(road.getChuzhiTcsList().get(endTcsIndex)!=null && road.getChuzhiTcsList().get(beginTcsIndex).getId().equals(road.getChuzhiTcsList().get(endTcsIndex).getId())){
                    return error(SolraVoErrorCode.GRADIENT_TYPE_REQUIRES_TWO_DIFFERENT_SECTIONS_TO_MATCH);
                }
            }
            if(position>=0 && position<road.getChuzhiMatchingList().size()){
                if(position>0) {
                    if (CUtil.isLess(begin_k, road.getChuzhiMatchingList().get(position - 1).getEndK())) {
                        return error(SolraVoErrorCode.THIS_K_MUST_BIGGER_THAN_LAST_ONE);
                    }
                }
                if(position<road.getChuzhiMatchingList().size()-1) {
                    if (CUtil.isGreater(end_k, road.getChuzhiMatchingList().get(position + 1).getBeginK())) {
                        return error(SolraVoErrorCode.THIS_K_MUST_SMALLER_THAN_NEXT_ONE);
                    }

                }

                // The edit for this tab also goes through the editor, with a null end section for
                // a sudden change.
                re.setChuzhiTcsMatching(position, begin_k,  road.getChuzhiTcsList().get(beginTcsIndex), end_k,suddenChange?null: road.getChuzhiTcsList().get(endTcsIndex), suddenChange, gradualType);
            }else{
                if(!road.getChuzhiMatchingList().isEmpty()) {
                    int mInsertPosition = -1;
                    if (CUtil.isLessOrEqual(end_k, road.getChuzhiMatchingList().get(0).getBeginK())) {
                        mInsertPosition = 0;
                    } else if (CUtil.isGreaterOrEqual(begin_k, road.getChuzhiMatchingList().get(road.getChuzhiMatchingList().size() - 1).getEndK())) {
                        mInsertPosition = road.getChuzhiMatchingList().size();
                    } else {
                        for (int i = 0; i < road.getChuzhiMatchingList().size() - 1; i++) {
                            if (CUtil.isGreaterOrEqual(begin_k, road.getChuzhiMatchingList().get(i).getEndK()) && CUtil.isLessOrEqual(end_k, road.getChuzhiMatchingList().get(i + 1).getBeginK())) {
                                mInsertPosition = i + 1;
                                break;
                            }
                        }
                    }
                    // As in tab 0, only an append at the end is immediate; other insert positions
                    // are deferred.
                    if (mInsertPosition >= 0) {

                        if (mInsertPosition == road.getChuzhiMatchingList().size()) {
                            road.getChuzhiMatchingList().add(mInsertPosition, begin_k, end_k, road.getChuzhiTcsList().get(beginTcsIndex), suddenChange?null: road.getChuzhiTcsList().get(endTcsIndex), suddenChange, gradualType);
                        }else{
                            int finalMInsertPosition = mInsertPosition;
                            return insert(()-> road.getChuzhiMatchingList().add(finalMInsertPosition, begin_k, end_k, road.getChuzhiTcsList().get(beginTcsIndex), suddenChange?null: road.getChuzhiTcsList().get(endTcsIndex), suddenChange, gradualType));
                        }
                    } else {
                        return error(SolraVoErrorCode.K_CAN_NOT_OVERLAP);
                    }
                }else{
                    re.addChuzhiTcsMatching(begin_k, road.getChuzhiTcsList().get(beginTcsIndex), end_k, suddenChange?null:road.getChuzhiTcsList().get(endTcsIndex), suddenChange, gradualType);

                }
            }
        }else if(tabPosition==2){
            if(!suddenChange){
                if(!TcsUtils.checkMatchingLegal(road.getErchenTcsList().get(beginTcsIndex), road.getErchenTcsList().get(endTcsIndex))){
                    return error(SolraVoErrorCode.BEGIN_END_SECTION_ELEMENTS_SIZE_OR_TYPE_IS_NOT_MATCH);
                }
                if(road.getErchenTcsList().get(endTcsIndex)!=null && road.getErchenTcsList().get(beginTcsIndex).getId().equals(road.getErchenTcsList().get(endTcsIndex).getId())){
                    return error(SolraVoErrorCode.GRADIENT_TYPE_REQUIRES_TWO_DIFFERENT_SECTIONS_TO_MATCH);
                }
            }
            if(position>=0 && position<road.getErchenMatchingList().size()){
                if(position>0) {
                    if (CUtil.isLess(begin_k, road.getErchenMatchingList().get(position - 1).getEndK())) {
                        return error(SolraVoErrorCode.THIS_K_MUST_BIGGER_THAN_LAST_ONE);
                    }
                }
                if(position<road.getErchenMatchingList().size()-1) {
                    if (CUtil.isGreater(end_k, road.getErchenMatchingList().get(position + 1).getBeginK())) {
                        return error(SolraVoErrorCode.THIS_K_MUST_SMALLER_THAN_NEXT_ONE);
                    }
                }

                re.setErchenTcsMatching(position, begin_k,  road.getErchenTcsList().get(beginTcsIndex), end_k, suddenChange?null:road.getErchenTcsList().get(endTcsIndex), suddenChange, gradualType);
            }else{
                if(!road.getErchenMatchingList().isEmpty()) {
                    int mInsertPosition = -1;
                    if (CUtil.isLessOrEqual(end_k, road.getErchenMatchingList().get(0).getBeginK())) {
                        mInsertPosition = 0;
                    } else if (CUtil.isGreaterOrEqual(begin_k, road.getErchenMatchingList().get(road.getErchenMatchingList().size() - 1).getEndK())) {
                        mInsertPosition = road.getErchenMatchingList().size();
                    } else {
                        for (int i = 0; i < road.getErchenMatchingList().size() - 1; i++) {
                            if (CUtil.isGreaterOrEqual(begin_k, road.getErchenMatchingList().get(i).getEndK()) && CUtil.isLessOrEqual(end_k, road.getErchenMatchingList().get(i + 1).getBeginK())) {
                                mInsertPosition = i + 1;
                                break;
                            }
                        }
                    }
                    // As in the other tabs, only an append at the end is immediate; other insert
                    // positions are deferred.
                    if (mInsertPosition >= 0) {

                        if (mInsertPosition == road.getErchenMatchingList().size()) {
                            road.getErchenMatchingList().add(mInsertPosition, begin_k, end_k, road.getErchenTcsList().get(beginTcsIndex), suddenChange ? null : road.getErchenTcsList().get(endTcsIndex), suddenChange, gradualType);
                        }else{
                            int finalMInsertPosition = mInsertPosition;
                            return insert(()-> road.getErchenMatchingList().add(finalMInsertPosition, begin_k, end_k, road.getErchenTcsList().get(beginTcsIndex), suddenChange ? null : road.getErchenTcsList().get(endTcsIndex), suddenChange, gradualType));
                        }
                    } else {
                        return error(SolraVoErrorCode.K_CAN_NOT_OVERLAP);
                    }
                }else{

                    re.addErchenTcsMatching(begin_k, road.getErchenTcsList().get(beginTcsIndex), end_k, suddenChange?null:road.getErchenTcsList().get(endTcsIndex), suddenChange, gradualType);
                }
            }
        }

        // Reached after an edit, an immediate append or a first entry, and for an unknown tab.
        return success();
    }

    /**
     * Holds one of three outcomes: success, an error, or a pending insert. A pending insert has a
     * null result and a non-null insertAction. Because isSuccess is false for a pending insert,
     * callers must check insertAction before reporting a failure.
     */
    public static class Result{
        private final SolraVoResult result;
        public final Runnable insertAction;

        public Result(SolraVoResult result, Runnable showInsertDialog) {
            this.result = result;
            this.insertAction = showInsertDialog;
        }

        /**
         * Builds an outcome with no deferred action; the error and success helpers use it.
         */
        public Result(SolraVoResult result) {
            this.result = result;
            this.insertAction = null;
        }

        /**
         * A pending insert carries no result, so it counts as not successful here.
         */
        public boolean isSuccess(){
            if(result==null){
                return false;
            }

            return result.isSuccess();
        }

        public void toast(){
            if(result!=null) {
                result.toast();
            }
        }

        public String describe(){
            if(result!=null) {
                return result.describe();
            }else{
                return "";
            }
        }
    }

    private static Result error(int errorCode){
        return new Result(SolraVoResult.error(errorCode));
    }

    /**
     * The result is left null so that only insertAction marks this outcome as a pending insert.
     */
    private static Result insert(Runnable insertAction){
        return new Result(null, insertAction);
    }

    private static Result success(){
        return new Result(SolraVoResult.success());
    }
}
