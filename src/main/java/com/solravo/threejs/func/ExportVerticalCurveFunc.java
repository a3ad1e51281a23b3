/*
 * Hands the road to HorVerReportUtil for its vertical-curve element report and returns that list
 * as it comes.
 */
package com.solravo.threejs.func;

import cn.fenralio.surveyor.model.base.Road;

import com.solravo.surveyor.bean.VerElementBean;
import com.solravo.surveyor.util.HorVerReportUtil;

import java.util.List;

public class ExportVerticalCurveFunc {
    public List<VerElementBean> getExportVerticalCurves(Road road) {
        return HorVerReportUtil.exportVerElementsReport(road);
    }
}
