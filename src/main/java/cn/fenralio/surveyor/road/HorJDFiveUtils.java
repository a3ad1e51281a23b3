/*
 * Validates a compound curve's parameters and writes it into the road's horizontal intersection
 * list. updateSplit asks JdElementUtils.splitJDFive to turn the compound curve, together with its
 * neighbouring intersection points and radii, into two ordinary curve elements and stores those;
 * the deprecated update stores a single five-curve element instead. Both run the same checks
 * first, return an error result on the first failure, and call check_Cal4JD only after a
 * successful write. isManualInsert and position choose between inserting, replacing and appending.
 */
package cn.fenralio.surveyor.road;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.model.horizontalcurve.JDCurveElement;
import cn.fenralio.surveyor.model.horizontalcurve.JDElementArray;
import cn.fenralio.surveyor.model.util.CUtil;

import com.solravo.error.SolraVoErrorCode;
import com.solravo.error.SolraVoResult;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;
import com.solravo.road.JdElementUtils;

import java.util.List;

@Keep
public class HorJDFiveUtils {

    /**
     * 复曲线分离
     * @param roadEditor 对象
     * @param isManualInsert 是否手动插入
     * @param position -1 <-> index || -1
     * @param name 交点名称
     * @param lastX 上一个交点X坐标
     * @param lastY 上一个交点Y坐标
     * @param jdFiveX 复曲线交点X坐标
     * @param jdFiveY 复曲线交点Y坐标
     * @param nextX 下一个交点X坐标
     * @param nextY 下一个交点Y坐标
     * @param ls1 第一个缓和曲线
     * @param ls2 中间直线方案
     * @param ls3 第二个缓和曲线
     * @param lc1 第一个圆曲线
     * @param lc2 第二个圆曲线
     * @param r1 第一个半径
     * @param r2 第二个半径
     * @param A1 第一个缓和曲线A
     * @param A3 第二个缓和曲线A
     * @param lastR 上一个曲线半径
     * @param nextR 下一个曲线半径
     * @return 操作结果
     */
    public static SolraVoResult updateSplit(IRoadEditor roadEditor, boolean isManualInsert, int position, String name, double lastX, double lastY, double jdFiveX, double jdFiveY, double nextX, double nextY, double ls1, double ls2, double ls3, double lc1, double lc2, double r1, double r2, double A1, double A3, double lastR, double nextR){

        //强制输入项

        if (CUtil.isEqual(r1, 0.0)) return SolraVoResult.error(SolraVoErrorCode.RADIUS_CAN_NOT_EQUAL_0);
        if (CUtil.isEqual(r2, 0.0)) return SolraVoResult.error(SolraVoErrorCode.RADIUS_CAN_NOT_EQUAL_0);
        // Both radii must be non-zero and differ from each other before any spiral check runs.
        if (CUtil.isEqual(r1, r2)) return SolraVoResult.error(SolraVoErrorCode.TWO_RADIUS_CAN_NOT_EQUAL);//r1与r2相同

        // ls1 and A1 form a pair: both zero means no first spiral and passes, but giving only one
        // is an error. Example: ls1 = 50 with A1 = 0 returns A1_CANNOT_BE_0_WHEN_LS1_NOT_EMPTY.
        if(CUtil.isEqual(ls1, 0.0) && CUtil.isEqual(A1, 0.0)){
            // ls1与A1都为0，都不输入
        }else{
            if (CUtil.isEqual(ls1, 0.0)){
                return SolraVoResult.error(SolraVoErrorCode.LS1_CANNOT_BE_0_WHEN_A1_NOT_EMPTY);//输入A1，未输入ls1
            }

            if (CUtil.isEqual(A1, 0.0)){
                return SolraVoResult.error(SolraVoErrorCode.A1_CANNOT_BE_0_WHEN_LS1_NOT_EMPTY);//输入ls1，未输入A1
            }

            //验证A与L, r的几何关系
            if(Math.abs(Math.pow(A1, 2) / r1 - ls1) > 0.002){
            }
        }

        // The second spiral follows the same both-or-neither rule with ls3 and A3.
        if(CUtil.isEqual(ls3, 0.0) && CUtil.isEqual(A3, 0.0)){
            // ls3与A3都为0，都不输入
        }else{
            if (CUtil.isEqual(ls3, 0.0)){
                return SolraVoResult.error(SolraVoErrorCode.LS3_CANNOT_BE_0_WHEN_A3_NOT_EMPTY);//输入A3，未输入ls3
            }

            if (CUtil.isEqual(A3, 0.0)){
                return SolraVoResult.error(SolraVoErrorCode.A3_CANNOT_BE_0_WHEN_LS3_NOT_EMPTY);//输入ls3，未输入A3
            }

            //验证A与L, r的几何关系
            if(Math.abs(Math.pow(A3, 2) / r2 - ls3) > 0.002){
            }
        }

        // Both circular arc lengths are required; ls2 is not checked and may be zero.
        if (CUtil.isEqual(lc1, 0.0)) return SolraVoResult.error(SolraVoErrorCode.CAN_NOT_EQUAL_0);//lc1和lc2任一项不输入
        if (CUtil.isEqual(lc2, 0.0)) return SolraVoResult.error(SolraVoErrorCode.CAN_NOT_EQUAL_0);//lc1和lc2任一项不输入

        // The split also needs the previous and next intersection coordinates and radii; an empty
        // result is treated as failure and nothing is written.
        List<JDCurveElement> elementList = JdElementUtils.splitJDFive(name, lastX, lastY, jdFiveX, jdFiveY, nextX, nextY, ls1, ls2, ls3, lc1, lc2, r1, r2, A1, A3, lastR, nextR);

        if (elementList.isEmpty()) {
            return SolraVoResult.error(SolraVoErrorCode.SPLIT_JD_FIVE_FAILURE);
        }

        // A non-empty result is read as two elements, and element1 is always written ahead of
        // element2.
        JDCurveElement element1 = elementList.get(0);
        JDCurveElement element2 = elementList.get(1);
        IRoad road = roadEditor.getRoad();
        // Manual insert needs an existing index: element1 goes in at position and element2 right
        // after it, so the element that was at position moves to position + 2.
        if (isManualInsert) {
            if (position < 0 || position >= road.getJdHorList().size()) {
                return SolraVoResult.error(SolraVoErrorCode.INSERT_POSITION_INVALID);//插入位置不对
            }
            JDElementArray jds = road.getJdHorList();
            // Only name, coordinates, ls1, ls2, A1, A2 and radius are copied from each split
            // element into the list.
            jds.addCurveElement(position, element1.getName(), element1.getX(), element1.getY(), element1.getLs1(), element1.getLs2(), element1.getA1(), element1.getA2(), element1.getR());
            jds.addCurveElement(position + 1, element2.getName(), element2.getX(), element2.getY(), element2.getLs1(), element2.getLs2(), element2.getA1(), element2.getA2(), element2.getR());
        } else {
            if (position >= 0 && position < road.getJdHorList().size()) {
                JDElementArray jds = road.getJdHorList();
                // Replace removes the original element first and puts both halves in its place, so
                // the list grows by one.
                jds.remove(position);
                jds.addCurveElement(position, element1.getName(), element1.getX(), element1.getY(), element1.getLs1(), element1.getLs2(), element1.getA1(), element1.getA2(), element1.getR());
                jds.addCurveElement(position + 1, element2.getName(), element2.getX(), element2.getY(), element2.getLs1(), element2.getLs2(), element2.getA1(), element2.getA2(), element2.getR());
            }else{
                JDElementArray jds = road.getJdHorList();
                // Without manual insert, an out-of-range position appends both halves at the end,
                // element1 first.
                jds.addCurveElement(element1.getName(), element1.getX(), element1.getY(), element1.getLs1(), element1.getLs2(), element1.getA1(), element1.getA2(), element1.getR());
                jds.addCurveElement(element2.getName(), element2.getX(), element2.getY(), element2.getLs1(), element2.getLs2(), element2.getA1(), element2.getA2(), element2.getR());
            }
        }

        // Recalculation runs only after a write; every error return above leaves the list
        // untouched.
        roadEditor.check_Cal4JD();

        return SolraVoResult.success();
    }

    /**
     * Older form with the same validation but no neighbour data: the compound curve is stored as
     * one five-curve element, so replacing keeps the list size unchanged.
     */
    @Deprecated
    public static SolraVoResult update(IRoadEditor roadEditor, boolean isManualInsert, int position, String name, double jdFiveX, double jdFiveY, double ls1, double ls2, double ls3, double lc1, double lc2, double r1, double r2, double A1, double A3){
        //强制输入项

        if (CUtil.isEqual(r1, 0.0)) return SolraVoResult.error(SolraVoErrorCode.RADIUS_CAN_NOT_EQUAL_0);
        if (CUtil.isEqual(r2, 0.0)) return SolraVoResult.error(SolraVoErrorCode.RADIUS_CAN_NOT_EQUAL_0);
        if (CUtil.isEqual(r1, r2)) return SolraVoResult.error(SolraVoErrorCode.TWO_RADIUS_CAN_NOT_EQUAL);//r1与r2相同

        if(CUtil.isEqual(ls1, 0.0) && CUtil.isEqual(A1, 0.0)){
            // ls1与A1都为0，都不输入
        }else{
            if (CUtil.isEqual(ls1, 0.0)){
                return SolraVoResult.error(SolraVoErrorCode.LS1_CANNOT_BE_0_WHEN_A1_NOT_EMPTY);//输入A1，未输入ls1
            }

            if (CUtil.isEqual(A1, 0.0)){
                return SolraVoResult.error(SolraVoErrorCode.A1_CANNOT_BE_0_WHEN_LS1_NOT_EMPTY);//输入ls1，未输入A1
            }

            //验证A与L, r的几何关系
            if(Math.abs(Math.pow(A1, 2) / r1 - ls1) > 0.002){
            }
        }

        if(CUtil.isEqual(ls3, 0.0) && CUtil.isEqual(A3, 0.0)){
            // ls3与A3都为0，都不输入
        }else{
            if (CUtil.isEqual(ls3, 0.0)){
                return SolraVoResult.error(SolraVoErrorCode.LS3_CANNOT_BE_0_WHEN_A3_NOT_EMPTY);//输入A3，未输入ls3
            }

            if (CUtil.isEqual(A3, 0.0)){
                return SolraVoResult.error(SolraVoErrorCode.A3_CANNOT_BE_0_WHEN_LS3_NOT_EMPTY);//输入ls3，未输入A3
            }

            //验证A与L, r的几何关系
            if(Math.abs(Math.pow(A3, 2) / r2 - ls3) > 0.002){
            }
        }

        if (CUtil.isEqual(lc1, 0.0)) return SolraVoResult.error(SolraVoErrorCode.CAN_NOT_EQUAL_0);//lc1和lc2任一项不输入
        if (CUtil.isEqual(lc2, 0.0)) return SolraVoResult.error(SolraVoErrorCode.CAN_NOT_EQUAL_0);//lc1和lc2任一项不输入

        IRoad road = roadEditor.getRoad();
        // Manual insert again requires an existing index and places the new element at position,
        // shifting the later elements back by one.
        if (isManualInsert) {
            if (position < 0 || position >= road.getJdHorList().size()) {
                return SolraVoResult.error(SolraVoErrorCode.INSERT_POSITION_INVALID);//插入位置不对
            }
            road.getJdHorList().addFiveCurveElement(position, name, jdFiveX, jdFiveY, ls1, ls2, ls3, lc1, lc2, r1, r2, A1, A3);
        } else {
            // A valid index overwrites that element in place via setFiveCurveElement; any other
            // position appends.
            if (position >= 0 && position < road.getJdHorList().size()) {
                road.getJdHorList().setFiveCurveElement(position, name, jdFiveX, jdFiveY, ls1, ls2, ls3, lc1, lc2, r1, r2, A1, A3);
            }else{
                road.getJdHorList().addFiveCurveElement(name, jdFiveX, jdFiveY, ls1, ls2, ls3, lc1, lc2, r1, r2, A1, A3);
            }
        }

        roadEditor.check_Cal4JD();

        return SolraVoResult.success();
    }


}
