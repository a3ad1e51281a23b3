/*
 * Sets or creates the start point of a road's vertical curve list through an IRoadEditor, then
 * recalculates with check_Cal_V.
 */
package cn.fenralio.surveyor.road;

import androidx.annotation.Keep;

import com.solravo.error.SolraVoErrorCode;
import com.solravo.error.SolraVoResult;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;

/**
 * 竖曲线验证工具类
 */
@Keep
public class VerBeginUtils {

    public static SolraVoResult update(IRoadEditor re, int position, double k, double h, boolean isVerAccurate) {

        final IRoad road = re.getRoad();

        // A negative position on a non-empty list means a start point already exists, so it is
        // refused. Any other position edits the start point when in range and adds one otherwise;
        // for example, position -1 on an empty list adds.
        if (position >= 0 || road.getVerList().isEmpty()){
            if (position >= 0 && position < road.getVerList().size()){
                re.setV_BeginPoint(k, h);
            } else {
                re.addV_BeginPoint(k, h);
            }
            re.check_Cal_V(isVerAccurate);
            return SolraVoResult.success();
        } else {
            return SolraVoResult.error(SolraVoErrorCode.BEGIN_POINT_HAS_BEEN_CREATED);
        }
    }
}
