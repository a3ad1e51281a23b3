/*
 * Edits or appends the end point of a road's vertical curve list through an IRoadEditor, provided
 * its K exceeds the K of the point before it, then recalculates with check_Cal_V.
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
public class VerEndUtils {

    public static SolraVoResult update(IRoadEditor re, int position, double k, double h, boolean isVerAccurate) {

        final IRoad road = re.getRoad();
        // Position 0 never edits here; like any out-of-range position, it takes the append path,
        // checked against the last element. K values are compared raw, without formatting.
        if (position >= 1 && position < road.getVerList().size()){
            if (k <= road.getVerList().get(position - 1).getSlopeChangePoint().getK()){
                return SolraVoResult.error(SolraVoErrorCode.THIS_K_MUST_BIGGER_THAN_LAST_ONE);
            } else {
                re.setV_EndPoint(position, k, h);
            }
        } else {
            if (k <= road.getVerList().get(road.getVerList().size() - 1).getSlopeChangePoint().getK()){
                return SolraVoResult.error(SolraVoErrorCode.THIS_K_MUST_BIGGER_THAN_LAST_ONE);
            } else {
                re.addV_EndPoint(k, h);
            }
        }
        re.check_Cal_V(isVerAccurate);
        return SolraVoResult.success();
    }
}
