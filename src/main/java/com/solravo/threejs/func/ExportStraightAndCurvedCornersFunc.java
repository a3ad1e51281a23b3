/*
 * Returns the intersection-point element report for a road, but only for roads that use
 * intersection points.
 */
package com.solravo.threejs.func;

import cn.fenralio.surveyor.model.base.Road;

import com.solravo.surveyor.bean.JdElementBean;
import com.solravo.surveyor.util.HorVerReportUtil;

import java.util.ArrayList;
import java.util.List;

public class ExportStraightAndCurvedCornersFunc {
    public List<JdElementBean> getExportStraightAndCurvedCorners(Road road) {
        // A road that does not use intersection points skips the report and gets a new empty
        // ArrayList, never null.
        if (!road.isUseJD()) {
            return new ArrayList<>();
        }
        return HorVerReportUtil.exportJdElementsReport(road);
    }
}
