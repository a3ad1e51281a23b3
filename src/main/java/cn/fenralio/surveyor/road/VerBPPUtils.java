/*
 * Validates and applies one edit to a road's vertical curve list as a circle element (K,
 * elevation, radius): a manual insert at an index, a replacement of an in-range element, or a
 * placement by K. Direct changes are followed by check_Cal_V. An insert between existing elements
 * is instead returned inside a Result whose Runnable does the insert and the recompute. Any error
 * Result is returned before the list is touched.
 */
package cn.fenralio.surveyor.road;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.model.util.CUtil;

import com.solravo.error.SolraVoErrorCode;
import com.solravo.error.SolraVoResult;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;
import com.solravo.utils.Util;

/**
 * 竖曲线验证工具类
 */
@Keep
public class VerBPPUtils {

    /**
     * Checks run in this order: zero radius, then isManualInsert, then an in-range position edits
     * that element, and any other position searches by K. Neighbour K values are formatted to 4
     * decimals by Util.formatDouble2Double before they are compared.
     */
    public static Result update(IRoadEditor re, boolean isManualInsert, int position, double k, double h, double r, boolean isVerAccurate) {

        if (CUtil.isEqual(r,0)){
            return error(SolraVoErrorCode.RADIUS_CAN_NOT_EQUAL_0);
        }

        final IRoad road = re.getRoad();

        if (isManualInsert){
            // A manual insert must name an existing index, so on an empty list every manual insert
            // is refused.
            if (position < 0 || position >= road.getVerList().size()){
                return error(SolraVoErrorCode.INSERT_POSITION_INVALID);
            }

            // 向指定位置插入元素
            road.getVerList().addCircleElement(position,k,h,r);
        } else {
            if (position >= 0 && position < road.getVerList().size()){

                if (k <= Util.formatDouble2Double(road.getVerList().get(position - 1).getSlopeChangePoint().getK(),4)){
                    return error(SolraVoErrorCode.THIS_K_MUST_BIGGER_THAN_LAST_ONE);
                }

                // The last element has no successor, so only the lower bound applies to it.
                if (position < road.getVerList().size() - 1){
                    if (k >= Util.formatDouble2Double(road.getVerList().get(position + 1).getSlopeChangePoint().getK(),4)){
                        return error(SolraVoErrorCode.THIS_K_MUST_SMALLER_THAN_NEXT_ONE);
                    }
                }

                re.setV_CurveElement(position,k,h,r);
            } else {
                if (!road.getVerList().isEmpty()){
                    int mInsertPosition = -1;
                    // Example with K values 0, 100 and 200: k = 250 gives slot 3, which equals the
                    // size, so it is appended at once; k = 150 fits between 100 and 200 and gives
                    // slot 2.
                    if (k > Util.formatDouble2Double(road.getVerList().get(road.getVerList().size() - 1).getSlopeChangePoint().getK(),4)){
                        mInsertPosition = road.getVerList().size();
                    } else {
                        // Only strict gaps count, so a k at or below the first K, or equal to any
                        // K, finds no slot and ends in K_CAN_NOT_OVERLAP.
                        for (int i = 0; i < road.getVerList().size() - 1;i ++){
                            if (k > Util.formatDouble2Double(road.getVerList().get(i).getSlopeChangePoint().getK(),4) &&
                                    k < Util.formatDouble2Double(road.getVerList().get(i + 1).getSlopeChangePoint().getK(),4)){
                                mInsertPosition = i + 1;
                                break;
                            }
                        }

                        for (int i = 0; i < road.getVerList().size();i++){
                            if (k == Util.formatDouble2Double(road.getVerList().get(i).getSlopeChangePoint().getK(),4)){
                                mInsertPosition = -1;
                                break;
                            }
                        }
                    }

                    if (mInsertPosition >= 0){
                        if (mInsertPosition == road.getVerList().size()){
                            road.getVerList().addCircleElement(mInsertPosition,k,h,r);
                        } else {
                            int finalMInsertPosition = mInsertPosition;
                            // The insert is not applied here: the Result is not a success, and
                            // running its insertAction does the insert and the recompute.
                            return insert(() -> {
                                road.getVerList().addCircleElement(finalMInsertPosition,k,h,r);
                                re.check_Cal_V(isVerAccurate);
                            });
                        }
                    } else {
                        return error(SolraVoErrorCode.K_CAN_NOT_OVERLAP);
                    }
                } else {
                    return error(SolraVoErrorCode.PLEASE_CREATE_BEGIN_POINT_FIRST);
                }
            }
        }
        // Reached only after a manual insert, an in-place edit or an append.
        re.check_Cal_V(isVerAccurate);
        return success();
    }

    /**
     * Holds either a SolraVoResult or a deferred insert. With an insertAction, result is null, so
     * isSuccess() is false, toast() does nothing and describe() returns "".
     */
    public static class Result{
        private final SolraVoResult result;

        /**
         * Non-null only for a deferred insert.
         */
        public final Runnable insertAction;

        public Result(SolraVoResult result){
            this.result = result;
            insertAction = null;
        }

        public Result(Runnable insertData){
            result = null;
            insertAction = insertData;
        }

        public boolean isSuccess(){
            return result != null && result.isSuccess();
        }

        public void toast(){
            if (result != null){
                result.toast();
            }
        }


        public String describe(){
            if (result != null){
                return result.describe();
            }
            return "";
        }
    }

    private static Result error(int error){
        return new Result(SolraVoResult.error(error));
    }

    private static Result success(){
        return new Result(SolraVoResult.success());
    }

    private static Result insert(Runnable insertAction){
        return new Result(insertAction);
    }
}
