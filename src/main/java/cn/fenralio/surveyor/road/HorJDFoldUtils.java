/*
 * Edits a road's horizontal intersection-point list with a fold point (a name and coordinates),
 * then has the editor recompute through check_Cal4JD before reporting success. Inserting needs an
 * index already in the list; otherwise an error is returned and nothing changes.
 */
package cn.fenralio.surveyor.road;

import androidx.annotation.Keep;

import com.solravo.error.SolraVoErrorCode;
import com.solravo.error.SolraVoResult;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;

@Keep
public class HorJDFoldUtils {

    public static SolraVoResult update(IRoadEditor re, boolean asInsertOrReplaceIfExisted, int position, String name, double x, double y) {
        IRoad rd = re.getRoad();
        if (asInsertOrReplaceIfExisted) {
            // insert
            if (position >= 0 && position < rd.getJdHorList().size()) {
                rd.getJdHorList().addFoldPoint(position, name, x, y);
            } else {
                return SolraVoResult.error(SolraVoErrorCode.INSERT_POSITION_INVALID);
            }
        } else {
            // replace
            if (position >= 0 && position < rd.getJdHorList().size()) {
                int jd_hor_size = rd.getJdHorList().size();

                // the first point is left unchanged
                if (position >= 1 && position < jd_hor_size) {
                    rd.getJdHorList().setFoldPoint(position, name, x, y);
                }
            } else {
                // Any position outside 0..size-1, negative included, appends the point at the end
                // instead of failing.
                rd.getJdHorList().addFoldPoint(name, x, y);
            }
        }
        re.check_Cal4JD();
        return SolraVoResult.success();
    }
}
