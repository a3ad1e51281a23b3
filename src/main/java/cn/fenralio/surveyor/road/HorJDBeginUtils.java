/*
 * Creates the begin point of the road's horizontal intersection list or overwrites it, then calls
 * check_Cal4JD on the editor.
 */
package cn.fenralio.surveyor.road;

import androidx.annotation.Keep;

import com.solravo.error.SolraVoErrorCode;
import com.solravo.error.SolraVoResult;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;

@Keep
public class HorJDBeginUtils {

    /**
     * 设置平曲线交点起点
     *
     * @param roadEditor 对象
     * @param position -1 <-> index  ||-1
     * @param k  里程
     * @param x x坐标
     * @param y y坐标
     * @return 操作结果
     */
    public static SolraVoResult update(IRoadEditor roadEditor, int position, double k, double x, double y){
        IRoad road = roadEditor.getRoad();

        // A position outside the list means create; this is allowed only on an empty list, so a
        // created begin point is always the first element.
        if(position < 0 || position >= road.getJdHorList().size()){
            if(!road.getJdHorList().isEmpty()){
                return SolraVoResult.error(SolraVoErrorCode.BEGIN_POINT_HAS_BEEN_CREATED);//列表非空，不能再添加起点
            }
            road.getJdHorList().addBeginPoint(k, x, y);
        }else{
            // Any valid position writes index 0, so the begin point is replaced whatever index was
            // passed.
            road.getJdHorList().setBeginPoint(0, k, x, y);
        }

        roadEditor.check_Cal4JD();

        return SolraVoResult.success();
    }
}
