/*
 * Inserts, replaces or appends a curve intersection point that carries a radius and a transition
 * spiral on each side, each spiral given by a length ls and a parameter a. The string overload
 * fills a missing value from the other one using a² = r·ls. It then delegates to the numeric
 * overload, which validates the values, edits the road's JD list and calls check_Cal4JD.
 */
package cn.fenralio.surveyor.road;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.model.util.CUtil;

import com.solravo.error.SolraVoErrorCode;
import com.solravo.error.SolraVoResult;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;

@Keep
public class HorJDJdUtils {

    public static SolraVoResult update(IRoadEditor re, boolean asInsertOrReplaceIfExisted, int position, String name, double x, double y,
                                               String met_Ls1, String met_Ls2, String met_A1, String met_A2, double r) {
        // When both strings on a side are blank, that side's ls and a stay at 0, meaning no spiral
        // there.
        double ls1 = 0, ls2 = 0, a1 = 0, a2 = 0;
        // Each string must be non-null. trim only serves the blank test, and text that is not a
        // number throws NumberFormatException from parseDouble.
        if (!"".equals(met_Ls1.trim()) && !"".equals(met_A1.trim())) { // a1 和 ls1
            ls1 = Double.parseDouble(met_Ls1);
            a1 = Double.parseDouble(met_A1);
        } else if (!"".equals(met_Ls1.trim())) {
            ls1 = Double.parseDouble(met_Ls1);
            // Example: Ls1 "60" with A1 blank and r 300 gives a1 = √18000 ≈ 134.16.
            a1 = Math.sqrt(r * ls1);
        } else if (!"".equals(met_A1.trim())) {
            a1 = Double.parseDouble(met_A1);
            // Example: A1 "150" with r 300 gives ls1 = 22500 / 300 = 75.
            ls1 = Math.pow(a1, 2) / r;
        }

        if (!"".equals(met_Ls2.trim()) && !"".equals(met_A2.trim())) {
            ls2 = Double.parseDouble(met_Ls2);
            a2 = Double.parseDouble(met_A2);
        } else if (!"".equals(met_Ls2.trim())) {
            ls2 = Double.parseDouble(met_Ls2);
            a2 = Math.sqrt(r * ls2);
        } else if (!"".equals(met_A2.trim())) {
            a2 = Double.parseDouble(met_A2);
            ls2 = Math.pow(a2, 2) / r;
        }

        return update(re, asInsertOrReplaceIfExisted, position, name, x, y, ls1, ls2, a1, a2, r);
    }

    public static SolraVoResult update(IRoadEditor re, boolean asInsertOrReplaceIfExisted, int position, String name, double x, double y,
                                               double ls1, double ls2, double a1, double a2, double r) {

        // Checked first, before r is used as a divisor.
        if (CUtil.isEqual(r, 0)) return SolraVoResult.error(SolraVoErrorCode.RADIUS_CAN_NOT_EQUAL_0);

        // A side counts as given if either value is non-zero, and then both must be non-zero.
        if(ls1 != 0 || a1 != 0) {
            if (ls1 == 0) return SolraVoResult.error(SolraVoErrorCode.LS1_CANNOT_BE_0_WHEN_A1_NOT_EMPTY);
            if (a1 == 0) return SolraVoResult.error(SolraVoErrorCode.A1_CANNOT_BE_0_WHEN_LS1_NOT_EMPTY);
            if (Math.abs(Math.pow(a1, 2) / r - ls1) > 2e-3) {
            }
        }
        if(ls2 != 0 || a2 != 0) {
            if (ls2 == 0) return SolraVoResult.error(SolraVoErrorCode.LS2_CANNOT_BE_0_WHEN_A2_NOT_EMPTY);
            if (a2 == 0) return SolraVoResult.error(SolraVoErrorCode.A2_CANNOT_BE_0_WHEN_LS2_NOT_EMPTY);
            if (Math.abs(Math.pow(a2, 2) / r - ls2) > 2e-3) {
            }
        }

        IRoad rd = re.getRoad();
        if (asInsertOrReplaceIfExisted) {
            // insert
            if (position >= 0 && position < rd.getJdHorList().size()) {
                rd.getJdHorList().addCurveElement(position, name, x, y, ls1, ls2, a1, a2, r);
            } else {
                return SolraVoResult.error(SolraVoErrorCode.INSERT_POSITION_INVALID);
            }
        } else {
            // replace
            if (position >= 0 && position < rd.getJdHorList().size()) {
                rd.getJdHorList().setCurveElement(position, name, x, y, ls1, ls2, a1, a2, r);
            } else {
                // An out-of-range position appends rather than failing, as in the fold-point
                // utility.
                rd.getJdHorList().addCurveElement(name, x, y, ls1, ls2, a1, a2, r);
            }
        }
        re.check_Cal4JD();
        return SolraVoResult.success();
    }
}
