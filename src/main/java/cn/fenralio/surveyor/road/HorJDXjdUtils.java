/*
 * Handles an intersection given as an inflection point plus a second point, with spirals and
 * radius as in the plain JD utility. updateSplit validates the input, has
 * JdElementUtils.splitXJD2JD turn it into curve elements, and writes the first two into the road's
 * JD list as neighbours. The deprecated update instead stores the input as one XJD element
 * together with a correctLc value. Both follow the same insert, replace and append rules and end
 * with check_Cal4JD.
 */
package cn.fenralio.surveyor.road;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.model.horizontalcurve.JDCurveElement;
import cn.fenralio.surveyor.model.util.CUtil;

import com.solravo.error.SolraVoErrorCode;
import com.solravo.error.SolraVoResult;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;
import com.solravo.road.JdElementUtils;

import java.util.List;

@Keep
public class HorJDXjdUtils {

    public static SolraVoResult updateSplit(IRoadEditor reditor, boolean asInsertOrReplaceIfExisted, int position, String name, double inflectionX, double inflectionY, double x, double y, double ls1, double ls2, double a1, double a2, double r) {

        if (CUtil.isEqual(r, 0)) return SolraVoResult.error(SolraVoErrorCode.RADIUS_CAN_NOT_EQUAL_0);

        // Zero tests go through CUtil.isEqual here; a side with either value non-zero must have
        // both non-zero.
        if (!CUtil.isEqual(ls1, 0) || !CUtil.isEqual(a1, 0)) {
            if (CUtil.isEqual(ls1, 0)) return SolraVoResult.error(SolraVoErrorCode.LS1_CANNOT_BE_0_WHEN_A1_NOT_EMPTY);
            if (CUtil.isEqual(a1, 0)) return SolraVoResult.error(SolraVoErrorCode.A1_CANNOT_BE_0_WHEN_LS1_NOT_EMPTY);
            if (Math.abs(Math.pow(a1, 2) / r - ls1) > 5e-2) {
            }
        }
        if (!CUtil.isEqual(ls2, 0) || !CUtil.isEqual(a2, 0)) {
            if (CUtil.isEqual(ls2, 0)) return SolraVoResult.error(SolraVoErrorCode.LS2_CANNOT_BE_0_WHEN_A2_NOT_EMPTY);
            if (CUtil.isEqual(a2, 0)) return SolraVoResult.error(SolraVoErrorCode.A2_CANNOT_BE_0_WHEN_LS2_NOT_EMPTY);
            if (Math.abs(Math.pow(a2, 2) / r - ls2) > 5e-2) {
            }
        }

        List<JDCurveElement> jdCurveElementList = JdElementUtils.splitXJD2JD(name, inflectionX, inflectionY, x, y, ls1, ls2, a1, a2, r);
        // An empty list from the split is reported as failure before the road is touched.
        if (jdCurveElementList.isEmpty()) return SolraVoResult.error(SolraVoErrorCode.SPLIT_XJD_FAILURE);
        // Only the first two elements are used, so a non-empty result must hold at least two.
        JDCurveElement j1 = jdCurveElementList.get(0);
        JDCurveElement j2 = jdCurveElementList.get(1);

        IRoad rd = reditor.getRoad();
        if (asInsertOrReplaceIfExisted) {
            // insert
            if (position >= 0 && position < rd.getJdHorList().size()) {
                rd.getJdHorList().addCurveElement(position, j1.getName(), j1.getX(), j1.getY(), j1.getLs1(), j1.getLs2(), j1.getA1(), j1.getA2(), j1.getR());
                // j1 goes at position and j2 right after it, pushing the old entry down two
                // places; with five entries and position 2, old entry 2 ends at index 4 and the
                // size becomes 7.
                rd.getJdHorList().addCurveElement(position + 1, j2.getName(), j2.getX(), j2.getY(), j2.getLs1(), j2.getLs2(), j2.getA1(), j2.getA2(), j2.getR());
            } else {
                return SolraVoResult.error(SolraVoErrorCode.INSERT_POSITION_INVALID);
            }
        } else {
            // replace
            if (position >= 0 && position < rd.getJdHorList().size()) {
                // set
                rd.getJdHorList().remove(position);
                // The entry at position has just been removed, so its slot is filled by j1 and j2
                // and the list grows by one, for example from 5 to 6 entries.
                rd.getJdHorList().addCurveElement(position, j1.getName(), j1.getX(), j1.getY(), j1.getLs1(), j1.getLs2(), j1.getA1(), j1.getA2(), j1.getR());
                rd.getJdHorList().addCurveElement(position + 1, j2.getName(), j2.getX(), j2.getY(), j2.getLs1(), j2.getLs2(), j2.getA1(), j2.getA2(), j2.getR());
            } else {
                // Out of range, j1 and then j2 are appended in that order.
                rd.getJdHorList().addCurveElement(j1.getName(), j1.getX(), j1.getY(), j1.getLs1(), j1.getLs2(), j1.getA1(), j1.getA2(), j1.getR());
                rd.getJdHorList().addCurveElement(j2.getName(), j2.getX(), j2.getY(), j2.getLs1(), j2.getLs2(), j2.getA1(), j2.getA2(), j2.getR());
            }
        }
        reditor.check_Cal4JD();
        return SolraVoResult.success();
    }

    /**
     * Keeps the input as a single XJD element instead of splitting it, passing correctLc through
     * to the list.
     */
    @Deprecated
    public static SolraVoResult update(IRoadEditor re, boolean asInsertOrReplaceIfExisted, int position, String name,
                                               double inflectionX, double inflectionY, double x, double y,
                                               double ls1, double ls2, double a1, double a2, double r, double correctLc) {

        if (CUtil.isEqual(r, 0)) return SolraVoResult.error(SolraVoErrorCode.RADIUS_CAN_NOT_EQUAL_0);

        if ((!CUtil.isEqual(ls1, 0)) || !CUtil.isEqual(a1, 0)) {
            if (CUtil.isEqual(ls1, 0)) return SolraVoResult.error(SolraVoErrorCode.LS1_CANNOT_BE_0_WHEN_A1_NOT_EMPTY);
            if (CUtil.isEqual(a1, 0)) return SolraVoResult.error(SolraVoErrorCode.A1_CANNOT_BE_0_WHEN_LS1_NOT_EMPTY);
            if (Math.abs(Math.pow(a1, 2) / r - ls1) > 2e-3) {
            }
        }
        if ((!CUtil.isEqual(ls2, 0)) || !CUtil.isEqual(a2, 0)) {
            if (CUtil.isEqual(ls2, 0)) return SolraVoResult.error(SolraVoErrorCode.LS2_CANNOT_BE_0_WHEN_A2_NOT_EMPTY);
            if (CUtil.isEqual(a2, 0)) return SolraVoResult.error(SolraVoErrorCode.A2_CANNOT_BE_0_WHEN_LS2_NOT_EMPTY);
            if (Math.abs(Math.pow(a2, 2) / r - ls2) > 2e-3) {
            }
        }

        IRoad rd = re.getRoad();
        if (asInsertOrReplaceIfExisted) {
            // insert
            if (position >= 0 && position < rd.getJdHorList().size()) {
                // Inserts only at an existing index, and the element is built from the raw values
                // rather than from splitXJD2JD.
                rd.getJdHorList().addXJDCurveElement(position, name, inflectionX, inflectionY, x, y, ls1, ls2, a1, a2, r,correctLc);
            } else {
                return SolraVoResult.error(SolraVoErrorCode.INSERT_POSITION_INVALID);
            }
        } else {
            // replace
            if (position >= 0 && position < rd.getJdHorList().size()) {
                rd.getJdHorList().setXJDCurveElement(position, name, inflectionX, inflectionY, x, y, ls1, ls2, a1, a2, r,correctLc);
            } else {
                // An out-of-range position appends a single element.
                rd.getJdHorList().addXJDCurveElement(name, inflectionX, inflectionY, x, y, ls1, ls2, a1, a2, r, correctLc);
            }
        }
        re.check_Cal4JD();
        return SolraVoResult.success();
    }
}
