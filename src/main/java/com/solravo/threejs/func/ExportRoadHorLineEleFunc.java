/*
 * Hands the road to HorVerReportUtil for its horizontal-alignment element report and returns that
 * list as it comes.
 */
package com.solravo.threejs.func;

import cn.fenralio.surveyor.model.base.Road;

import com.solravo.surveyor.bean.XyElementBean;
import com.solravo.surveyor.util.HorVerReportUtil;

import java.util.List;

public class ExportRoadHorLineEleFunc {
    public List<XyElementBean> getExportRoadHorLineEles(Road road) {
        return HorVerReportUtil.exportXyElementsReport(road);
    }
}
