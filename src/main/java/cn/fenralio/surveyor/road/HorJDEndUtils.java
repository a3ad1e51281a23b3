/*
 * Adds or replaces the end point of the horizontal intersection list through the editor, then
 * calls check_Cal4JD; the list must not be empty.
 */
package cn.fenralio.surveyor.road;

import androidx.annotation.Keep;

import com.solravo.error.SolraVoErrorCode;
import com.solravo.error.SolraVoResult;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;

@Keep
public class HorJDEndUtils {

    /**
     * 设置平曲线交点终点
     * @param re 对象
     * @param position -1 <-> index  || -1
     * @param x x坐标
     * @param y y坐标
     * @return 操作结果
     */
    public static SolraVoResult update(IRoadEditor re, int position, double x, double y){
        IRoad road = re.getRoad();

        if(road.getJdHorList().isEmpty()){
            return SolraVoResult.error(SolraVoErrorCode.PLEASE_CREATE_BEGIN_POINT_FIRST);//起点为空
        }

        // Only a negative position checks for an existing end point, and it looks only at the last
        // element.
        if(position < 0 && road.getJdHorList().get(road.getJdHorList().size() - 1).isEndPoint()){
            return SolraVoResult.error(SolraVoErrorCode.END_POINT_HAS_BEEN_CREATED);//已有终点
        }

        // A valid index replaces the element there via setJDEndPoint; any other position appends.
        if(position >= 0 && position < road.getJdHorList().size()){
            re.setJDEndPoint(position, x, y);
        }else{
            re.addJDEndPoint(x, y);
        }

        re.check_Cal4JD();

        return SolraVoResult.success();
    }
}
