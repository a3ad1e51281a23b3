/*
 * Adds, inserts or replaces break-chain entries, each a before and after mileage, in a road's
 * break-chain list while keeping the list increasing. Each entry is treated as the range from the
 * smaller to the larger of its two mileages, and that range must not overlap its neighbours. On a
 * violation update returns an error result and leaves the list unchanged; otherwise it writes the
 * list and returns success.
 */
package cn.fenralio.surveyor.road;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import cn.fenralio.surveyor.model.base.BreakChain;

import com.solravo.error.SolraVoErrorCode;
import com.solravo.error.SolraVoResult;
import com.solravo.road.IRoad;

@Keep
public class BreakChainUtils {


    /**
     * 更新断链
     * @param road 对象
     * @param position 位置 0 <-> (n-1) && -1
     * @param before_k 断链前里程
     * @param after_k 断链后里程
     * @param isManualInsert 是否手动插入 true is insert false not insert
     * @return 操作结果
     */
    public static SolraVoResult update(IRoad road, int position, double before_k, double after_k, boolean isManualInsert){
        // Insert path: position must be an existing index, because the entry now at position is
        // read as the next neighbour and is shifted one place later by the insert.
        if(isManualInsert){
            if(position > 0){
                BreakChain last = road.getBreakChainList().get(position - 1);
                double last_max = Math.max(last.getBeforeK(), last.getAfterK());
                double this_min = Math.min(before_k, after_k);

                // Touching ranges pass: previous (100, 120) and new (120, 130) give 120 < 120
                // false, so the insert goes ahead.
                if(this_min < last_max){
                    //数据错误 数值非递增
                    return SolraVoResult.error(SolraVoErrorCode.BREAK_CHAIN_K_MUST_BIGGER_THAN_LAST);
                }
            }

            BreakChain next = road.getBreakChainList().get(position);
            double next_min = Math.min(next.getBeforeK(), next.getAfterK());
            double this_max = Math.max(before_k, after_k);
            if(this_max > next_min){
                //数据错误 数值非递增
                return SolraVoResult.error(SolraVoErrorCode.BREAK_CHAIN_K_MUST_BIGGER_THAN_LAST);
            }

            road.getBreakChainList().add(position, before_k, after_k);
        }else{
            // An index outside the list appends. Here the new minimum must be strictly greater
            // than the last maximum, so last (100, 120) with new (120, 150) is rejected, unlike
            // the insert and replace paths.
            if(position < 0 || position >= road.getBreakChainList().size()){
                if(!road.getBreakChainList().isEmpty()){
                    BreakChain last = road.getBreakChainList().get(road.getBreakChainList().size() - 1);
                    double last_max = Math.max(last.getBeforeK(), last.getAfterK());
                    double this_min = Math.min(before_k, after_k);

                    if(this_min > last_max){
                        road.getBreakChainList().add(before_k, after_k);
                    }else{
                        //数据错误 数值非递增
                        return SolraVoResult.error(SolraVoErrorCode.BREAK_CHAIN_K_MUST_BIGGER_THAN_LAST);
                    }
                }else {
                    road.getBreakChainList().add(before_k, after_k);
                }

                return SolraVoResult.success();
            }

            // Replace path: the entry at position is overwritten, so it is compared only with the
            // entries before and after it, not with its own old values.
            if(position > 0){
                BreakChain last = road.getBreakChainList().get(position - 1);
                double last_max = Math.max(last.getBeforeK(), last.getAfterK());
                double this_min = Math.min(before_k, after_k);

                if(this_min < last_max){
                    //数据错误 数值非递增
                    return SolraVoResult.error(SolraVoErrorCode.BREAK_CHAIN_K_MUST_BIGGER_THAN_LAST);
                }
            }

            if(position + 1 < road.getBreakChainList().size()){
                BreakChain next = road.getBreakChainList().get(position + 1);
                double next_min = Math.min(next.getBeforeK(), next.getAfterK());
                double this_max = Math.max(before_k, after_k);
                if(this_max > next_min){
                    //数据错误 数值非递增
                    return SolraVoResult.error(SolraVoErrorCode.BREAK_CHAIN_K_MUST_SMALLER_THAN_NEXT);
                }
            }

            road.getBreakChainList().set(position, before_k, after_k);
        }

        return SolraVoResult.success();
    }

    public static void deleteBreakChain(@Nullable IRoad road, int breakChainIndex) {
        // A null road is ignored; the index goes to the list's remove unchanged.
        if (road == null) {
            return;
        }

        road.getBreakChainList().remove(breakChainIndex);
    }
}
