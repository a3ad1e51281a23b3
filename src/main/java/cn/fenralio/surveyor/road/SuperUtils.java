/*
 * Edits the super change list of one plate, picked by a tab index that runs across the left and
 * right plate lists, and keeps the entries strictly ordered by K. An in-range position overwrites
 * that entry after the neighbour checks. Any other position adds a new entry before the first,
 * after the last, or into the gap that strictly contains K. Appending to the end, or adding to an
 * empty list, happens at once. Any other insertion comes back unexecuted as a Runnable inside
 * Result, and the caller decides whether to run it. The slope is passed in percent and stored
 * divided by 100.
 */
package cn.fenralio.surveyor.road;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.model.base.Plate;

import com.solravo.error.SolraVoErrorCode;
import com.solravo.error.SolraVoResult;
import com.solravo.road.IRoad;
import com.solravo.utils.Util;

@Keep
public class SuperUtils {

    /**
     * Resolves the plate from the tab index, then uses the plate-based overload.
     */
    public static Result update(IRoad road, int position, int tabPosition, int superType,double k, double slope){
        Plate plate = getPlate(road, tabPosition);
        return update(position,plate,superType, k, slope);
    }

    public static Result update(int position, Plate plate, int superType, double k, double slope) {
        if(position>=0 && position<plate.getSuperChangeList().size()){
            if(position>0){
                if(k<=Util.formatDouble2Double(plate.getSuperChangeList().get(position-1).getK(),4)){
                    return error(SolraVoErrorCode.THIS_K_MUST_BIGGER_THAN_LAST_ONE);
                }
            }
            if(position<plate.getSuperChangeList().size()-1){
                if(k>=Util.formatDouble2Double(plate.getSuperChangeList().get(position+1).getK(),4)){
                    return error(SolraVoErrorCode.THIS_K_MUST_SMALLER_THAN_NEXT_ONE);
                }
            }
            // The slope is stored as a fraction, so an input of 2 is written as 0.02.
            plate.getSuperChangeList().set(position, k, slope/100, superType);
        }else{
            // A position outside the list means a new entry, not an edit.
            if(!plate.getSuperChangeList().isEmpty()){
                int mInsertPosition = -1;
                if(k<Util.formatDouble2Double(plate.getSuperChangeList().get(0).getK(),4)){
                    mInsertPosition = 0;
                }else if(k>Util.formatDouble2Double(plate.getSuperChangeList().get(plate.getSuperChangeList().size()-1).getK(),4)){
                    mInsertPosition = plate.getSuperChangeList().size();
                }else{
                    for(int i=0;i<plate.getSuperChangeList().size()-1;i++){
                        if(k>Util.formatDouble2Double(plate.getSuperChangeList().get(i).getK(),4) &&
                                k<Util.formatDouble2Double(plate.getSuperChangeList().get(i+1).getK(),4)){
                            mInsertPosition = i+1;
                            break;
                        }
                    }
                }
                if(mInsertPosition>=0){
                    // Only an append at the end runs immediately. Index 0 and middle indexes are
                    // deferred. For example, with Ks 10 and 20, a K of 25 gives index 2 and is
                    // added now, while a K of 5 gives index 0 and is returned as an insert action.
                    if(mInsertPosition==plate.getSuperChangeList().size()){
                        plate.getSuperChangeList().add(mInsertPosition, k, slope/100, superType);
                    }else{
                        // 插入到中间位置时交给调用方决定是否执行
                        int finalMInsertPosition = mInsertPosition;
                        return insert(()-> plate.getSuperChangeList().add(finalMInsertPosition, k, slope/100, superType));
                    }
                }else{
                    // Reached when K equals an existing K after rounding to 4 decimals.
                    return error(SolraVoErrorCode.K_CAN_NOT_OVERLAP);
                }
            }else{
                plate.getSuperChangeList().add(k, slope/100, superType);
            }
        }

        return success();
    }

    /**
     * 获取板块
     */
    public static Plate getPlate(IRoad road, int tabPosition){
        // Tab indices cover the left plates first, in reverse order, then the right plates in
        // order. For example, with 2 left and 3 right plates, tab 0 is left[1], tab 1 is left[0],
        // tab 2 is right[0] and tab 4 is right[2].
        Plate plate;
        if(tabPosition<road.getLeftPlateList().size()){
            plate = road.getLeftPlateList().get(road.getLeftPlateList().size()-1-tabPosition);
        }else{
            plate = road.getRightPlateList().get(tabPosition-road.getLeftPlateList().size());
        }
        return plate;
    }

    /**
     * Holds one of three outcomes: success, an error code, or a pending insert. A pending insert
     * has a null result and a non-null insertAction. For a pending insert, isSuccess is false,
     * toast does nothing and describe returns an empty string. Callers must therefore check
     * insertAction before treating a false isSuccess as an error.
     */
    public static class Result{
        private final SolraVoResult result;
        public final Runnable insertAction;

        public Result(SolraVoResult result, Runnable insertAction) {
            this.result = result;
            this.insertAction = insertAction;
        }

        public boolean isSuccess(){
            return result!=null && result.isSuccess();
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
        return new Result(SolraVoResult.error(errorCode), null);
    }

    private static Result insert(Runnable action){
        return new Result(null, action);
    }

    private static Result success(){
        return new Result(SolraVoResult.success(), null);
    }
}
