/*
 * Validates and writes entries in the road's subway center up/down list, which is kept strictly
 * increasing by begin K. update overwrites the entry at an index, but only if the new begin K lies
 * strictly between its neighbours' begin Ks. newInstance finds the gap that holds a new begin K
 * and inserts the entry there. Both methods convert the displayed K to a continuous K through the
 * editor and parse the offset with Double.parseDouble, so a non-numeric string throws
 * NumberFormatException. Each entry is stored with the linear change type.
 */
package cn.fenralio.surveyor.road;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.model.tcs.SubwayCenterUpDown;

import com.solravo.error.SolraVoErrorCode;
import com.solravo.error.SolraVoResult;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;
import com.solravo.utils.Util;

@Keep
public class SubwayCenterUpDownUtils {
    public static SolraVoResult update(IRoadEditor re, int position, String displayBeginK, String upDown, boolean suddenChange){
        IRoad road = re.getRoad();
        double begin_k = re.displayKInMetre2ContinueKInMetre(displayBeginK);
        double tcs_updown = Double.parseDouble(upDown);
        int size = road.getSubwayCenterUpDownList().size();
        // A position outside the list changes nothing and still returns success.
        if(position>=0 && position<size){
            if(position>0){
                // Neighbour Ks are rounded to 4 decimals before the comparison. A K equal to a
                // neighbour is rejected, so the list never holds duplicates.
                if(begin_k<=Util.formatDouble2Double(road.getSubwayCenterUpDownList().get(position-1).getBeginK(),4)){
                    return SolraVoResult.error(SolraVoErrorCode.THIS_K_MUST_BIGGER_THAN_LAST_ONE);
                }
            }
            if(position<size-1){
                if(begin_k>=Util.formatDouble2Double(road.getSubwayCenterUpDownList().get(position+1).getBeginK(),4)){
                    return SolraVoResult.error(SolraVoErrorCode.THIS_K_MUST_SMALLER_THAN_NEXT_ONE);
                }
            }
            road.getSubwayCenterUpDownList().set(position,begin_k,tcs_updown,suddenChange, SubwayCenterUpDown.CHANGE_LINEAR);
        }
        return SolraVoResult.success();
    }

    public static SolraVoResult newInstance(IRoadEditor re, String displayBeginK, String upDown, boolean suddenChange){
        IRoad road = re.getRoad();
        double begin_k = re.displayKInMetre2ContinueKInMetre(displayBeginK);
        double tcs_updown = Double.parseDouble(upDown);
        if(!road.getSubwayCenterUpDownList().isEmpty()){
            int mInsertPosition = -1;
            {
                // The new K goes before the first entry, after the last, or strictly between two
                // neighbours. For example, with Ks 100, 200 and 300, a new K of 250 matches at i=1
                // and is inserted at index 2. A K equal to an existing one matches no branch, so
                // the position stays -1.
                if (begin_k < Util.formatDouble2Double(road.getSubwayCenterUpDownList().get(0).getBeginK(), 4)) {
                    mInsertPosition = 0;
                } else if (begin_k > Util.formatDouble2Double(road.getSubwayCenterUpDownList().get(road.getSubwayCenterUpDownList().size() - 1).getBeginK(), 4)) {
                    mInsertPosition = road.getSubwayCenterUpDownList().size();
                } else {
                    for (int i = 0; i < road.getSubwayCenterUpDownList().size() - 1; i++) {
                        if (begin_k > Util.formatDouble2Double(road.getSubwayCenterUpDownList().get(i).getBeginK(), 4) && begin_k < Util.formatDouble2Double(road.getSubwayCenterUpDownList().get(i + 1).getBeginK(), 4)) {
                            mInsertPosition = i + 1;
                            break;
                        }
                    }
                }
            }
            if(mInsertPosition>=0){
                road.getSubwayCenterUpDownList().add(mInsertPosition, begin_k,tcs_updown,suddenChange, SubwayCenterUpDown.CHANGE_LINEAR);
            }else{
                return SolraVoResult.error(SolraVoErrorCode.K_CAN_NOT_OVERLAP);
            }
        }else{
            // An empty list takes the first entry without any ordering checks.
            road.getSubwayCenterUpDownList().add(begin_k,tcs_updown,suddenChange, SubwayCenterUpDown.CHANGE_LINEAR);
        }
        return SolraVoResult.success();
    }
}
