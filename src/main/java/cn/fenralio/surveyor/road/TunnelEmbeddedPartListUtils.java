/*
 * Saves a tunnel embedded part (name, K, remarks, a remind flag and three stage flags) into the
 * road's list. It overwrites the entry at position when that position is in range, and appends
 * otherwise. First it rejects a displayed K that falls inside any type-0 break chain. Then it
 * converts the display K string to a continuous K through the editor. No ordering or overlap check
 * is made against other entries.
 */
package cn.fenralio.surveyor.road;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.model.base.BreakChain;
import cn.fenralio.surveyor.model.base.BreakChainArray;

import com.solravo.error.SolraVoErrorCode;
import com.solravo.error.SolraVoResult;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;
import com.solravo.utils.StringUtil;

@Keep
public class TunnelEmbeddedPartListUtils {

    public static SolraVoResult update(IRoadEditor roadEditor, String name, String displayKString, String remarks, int position, boolean remind, boolean kw, boolean cz, boolean ec){
        IRoad road = roadEditor.getRoad();
        double displayK = StringUtil.parse2Double(displayKString);
        // 显示里程落在类型为0的断链区间内时报错
        BreakChainArray breakChainArray = road.getBreakChainList();
        for(int index=0;index<breakChainArray.size();index++){
            BreakChain breakChain = breakChainArray.get(index);
            if(breakChain.getType()==0){
                // Both bounds are inclusive. For example, with a type-0 break chain from 1200 to
                // 1250, a displayed K of exactly 1250 is rejected.
                if(breakChain.getBeforeK()<=displayK && displayK<=breakChain.getAfterK()){
                    return SolraVoResult.error(SolraVoErrorCode.K_IS_IN_SHORT_BREAK_CHAIN_ILLEGAL);
                }
            }
        }
        // The conversion runs only after the break-chain check has passed, and it uses the
        // original string rather than the parsed value.
        double k = roadEditor.displayKInMetre2ContinueKInMetre(displayKString);
        // An index outside the list appends a new part instead of replacing one.
        if(position>=0 && position<road.getTunnelEmbeddedPartList().size()){
            road.getTunnelEmbeddedPartList().set(position, name, k, remarks, remind, kw, cz, ec);
        }else{
            road.getTunnelEmbeddedPartList().add(name, k, remarks, remind, kw, cz, ec);
        }
        return SolraVoResult.success();
    }
}
