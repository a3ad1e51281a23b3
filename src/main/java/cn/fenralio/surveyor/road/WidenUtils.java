/*
 * Validates and applies a change to a plate's widening-change list, keyed by K. An in-range
 * position is replaced in place after checks against its neighbours, and any other position places
 * a new entry by K. An entry that belongs before or between existing entries is not added but
 * returned in a Result whose Runnable adds it. The IRoad overload first picks the plate from the
 * road's left and right plate lists. No recalculation is triggered here.
 */
package cn.fenralio.surveyor.road;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.model.base.Plate;

import com.solravo.error.SolraVoErrorCode;
import com.solravo.error.SolraVoResult;
import com.solravo.road.IRoad;
import com.solravo.utils.Util;

/**
 * 加宽渐变单位校验
 */
@Keep
public class WidenUtils {

    public static class Result{

        public final SolraVoResult result;

        public final Runnable insertAction;

        private Result(SolraVoResult result, Runnable insertAction){
            this.result = result;
            this.insertAction = insertAction;
        }

        public boolean isSuccess(){
            return result != null && result.isSuccess();
        }

        public void toast(){
            if (result != null){
                result.toast();
            }
        }
    }

    private static Result error(SolraVoResult result){
        return new Result(result,null);
    }

    private static Result success(SolraVoResult result){
        return new Result(result, null);
    }

    private static Result insert(Runnable insertAction){
        // A deferred insert carries an error result, so isSuccess() is false and toast() reports
        // THIS_K_MUST_BIGGER_THAN_LAST_ONE.
        return new Result(SolraVoResult.error(SolraVoErrorCode.THIS_K_MUST_BIGGER_THAN_LAST_ONE),insertAction);
    }

    public static Result update(int position, Plate plate, double k, double widen, int widenType){

        if (position >= 0 && position < plate.getWidenChangeList().size()){

            // Position 0 has no predecessor, so only the upper bound applies to it.
            if (position > 0){
                if (k <= Util.formatDouble2Double(plate.getWidenChangeList().get(position - 1).getK(),4)){
                    return error(SolraVoResult.error(SolraVoErrorCode.THIS_K_MUST_BIGGER_THAN_LAST_ONE));
                }
            }

            if (position < plate.getWidenChangeList().size() - 1){
                if (k >= Util.formatDouble2Double(plate.getWidenChangeList().get(position + 1).getK(),4)){
                    return error(SolraVoResult.error(SolraVoErrorCode.THIS_K_MUST_SMALLER_THAN_NEXT_ONE));
                }
            }

            // 这个位置本就支持修改的。
            plate.getWidenChangeList().set(position,k,widen,widenType);

        } else {

            if (plate.getWidenChangeList().isEmpty()){
                plate.getWidenChangeList().add(k,widen,widenType);
            } else {
                // 插入元素
                // 寻找到当前插入点的位置
                int mInsertPosition = -1;
                // Unlike the vertical lists, a k before the first entry is allowed and takes slot
                // 0, which is a deferred insert. Example with formatted K values 10 and 20: k = 5
                // gives slot 0, k = 25 gives slot 2 and is appended, k = 15 gives slot 1, and k =
                // 10 finds no slot and is reported as an overlap.
                if (k < Util.formatDouble2Double(plate.getWidenChangeList().get(0).getK(),4)){
                    mInsertPosition = 0;
                } else {
                    if (k > Util.formatDouble2Double(plate.getWidenChangeList().get(plate.getWidenChangeList().size() - 1).getK(),4)){
                        mInsertPosition = plate.getWidenChangeList().size();
                    } else {
                        for (int i = 0; i < plate.getWidenChangeList().size() - 1;i ++){
                            if (k > Util.formatDouble2Double(plate.getWidenChangeList().get(i).getK(),4) &&
                                    k < Util.formatDouble2Double(plate.getWidenChangeList().get(i + 1).getK(),4)){
                                mInsertPosition = i + 1;
                                break;
                            }
                        }
                    }
                }

                if (mInsertPosition >= 0){
                    // 刚好在末尾
                    if (mInsertPosition == plate.getWidenChangeList().size()){
                        plate.getWidenChangeList().add(mInsertPosition,k,widen,widenType);
                    } else {
                        // 麻烦点，这是一个插入
                        int finalMInsertPosition = mInsertPosition;
                        // The deferred action only adds the entry; nothing is recalculated.
                        return insert(() -> plate.getWidenChangeList().add(finalMInsertPosition,k,widen,widenType));
                    }
                } else {
                    return error(SolraVoResult.error(SolraVoErrorCode.K_CAN_NOT_OVERLAP));
                }
            }
        }
        return success(SolraVoResult.success());
    }

    public static Result update(IRoad road, int position, int tabPosition, double k, double widen, int widenType){
        Plate plate;
        // Tabs list the left plates in reverse order, then the right plates in order. With 2 left
        // plates, tabPosition 0 is the last left plate, 1 is the first left plate, and 2 is the
        // first right plate.
        if (tabPosition < road.getLeftPlateList().size()){
            plate = road.getLeftPlateList().get(road.getLeftPlateList().size() - 1 - tabPosition);
        } else {
            plate = road.getRightPlateList().get(tabPosition - road.getLeftPlateList().size());
        }

        return update(position, plate, k, widen, widenType);
    }
}
