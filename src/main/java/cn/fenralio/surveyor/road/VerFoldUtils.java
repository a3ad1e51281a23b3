/*
 * Validates and applies one edit to a road's vertical curve list as a fold point (K and elevation,
 * no radius): a manual insert at an index, a replacement of an element, or a placement by K.
 * Direct changes are followed by check_Cal_V. An insert between existing elements is returned
 * inside a Result whose Runnable does the insert and the recompute. Any error Result is returned
 * before the list is touched.
 */
package cn.fenralio.surveyor.road;

import androidx.annotation.Keep;

import com.solravo.error.SolraVoErrorCode;
import com.solravo.error.SolraVoResult;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;
import com.solravo.utils.Util;

/**
 * 竖曲线验证工具类
 */
@Keep
public class VerFoldUtils {

    /**
     * Unlike the circle-element version there is no radius check, and an in-place edit needs a
     * position above 0, so index 0 falls through to the search by K.
     */
    public static Result update(IRoadEditor re, boolean isManualInsert, int position, double k, double h, boolean isVerAccurate) {

        IRoad road = re.getRoad();

        if (isManualInsert){
            // A manual insert needs an existing index, so an empty list refuses it.
            if (position < 0 || position >= road.getVerList().size()){
                return error(SolraVoErrorCode.INSERT_POSITION_INVALID);
            }

            // 向指定位置插入元素
            road.getVerList().addFoldPoint(position, k, h);
        } else {
            if (position > 0 && position < road.getVerList().size()){

                if (k <= Util.formatDouble2Double(road.getVerList().get(position - 1).getSlopeChangePoint().getK(),4)){
                    return error(SolraVoErrorCode.THIS_K_MUST_BIGGER_THAN_LAST_ONE);
                }

                if (position < road.getVerList().size() - 1){
                    if (k >= Util.formatDouble2Double(road.getVerList().get(position + 1).getSlopeChangePoint().getK(),4)){
                        return error(SolraVoErrorCode.THIS_K_MUST_SMALLER_THAN_NEXT_ONE);
                    }
                }

                re.setV_FoldPoint(position, k, h);
            } else {
                if (!road.getVerList().isEmpty()){

                    int mInsertPosition = -1;
                    // The append and gap tests compare raw K values, while the duplicate pass
                    // below compares k with formatted ones. With K values 0 and 50: k = 80 is
                    // appended, k = 20 gives slot 1 and is deferred, and k = 50 finds no gap and
                    // is refused as an overlap.
                    if (k > road.getVerList().get(road.getVerList().size() - 1).getSlopeChangePoint().getK()){
                        mInsertPosition = road.getVerList().size();
                    } else {
                        for (int i = 0; i < road.getVerList().size() - 1;i ++){
                            if (k > road.getVerList().get(i).getSlopeChangePoint().getK() &&
                                    k < road.getVerList().get(i + 1).getSlopeChangePoint().getK()){
                                mInsertPosition = i + 1;
                                break;
                            }
                        }

                        // This duplicate pass runs only when k is not beyond the last K.
                        for (int i = 0; i < road.getVerList().size();i++){
                            if (k == Util.formatDouble2Double(road.getVerList().get(i).getSlopeChangePoint().getK(),4)){
                                mInsertPosition = -1;
                                break;
                            }
                        }
                    }

                    if (mInsertPosition >= 0){
                        if (mInsertPosition == road.getVerList().size()){
                            road.getVerList().addFoldPoint(mInsertPosition, k, h);
                        } else {
                            // 麻烦点，这是一个插入
                            int finalMInsertPosition = mInsertPosition;
                            // The insert is not applied here: the Result is not a success, and
                            // running its insertAction inserts and recomputes.
                            return insert(() -> {
                                road.getVerList().addFoldPoint(finalMInsertPosition, k, h);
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
     * Holds either a SolraVoResult or a deferred insert. A deferred insert has a null result, so
     * isSuccess() is false and describe() returns "".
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
