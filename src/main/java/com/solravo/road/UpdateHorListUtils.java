/*
 * Re-anchors horizontal elements after a given index. Each element whose start K equals its
 * predecessor's end K is reset to start at that predecessor's end point.
 */
package com.solravo.road;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.model.horizontalcurve.XYCurveElement;
import cn.fenralio.surveyor.model.util.CUtil;

@Keep
public class UpdateHorListUtils {

	/**
	 * 从fromPosition之后，与前一线元里程相接的线元以前一线元终点为起点重新设置
	 */
	public static void doUpdate(IRoadEditor re, IRoad road, int fromPosition) {
		for (int i = (fromPosition + 1); i < road.getHorList().size(); i++) {
			XYCurveElement last = road.getHorList().get(i - 1);
			XYCurveElement element = road.getHorList().get(i);
			// Elements whose start K does not match are left unchanged. A matched element keeps
			// its own end K, radii and coordinate flag, but takes the predecessor's end K, X, Y
			// and direction angle.
			if (CUtil.isEqual(last.getEndPoint().getK(), element.getStartPoint().getK())) {
				re.setCurveElement(i, last.getEndPoint().getK(), element.getEndPoint().getK(), last.getEndPoint().getX(),
						last.getEndPoint().getY(), last.getEndPoint().getDirAngle(), element.getStartR(),
						element.getEndR(), element.isUseCoordinate());
			}
		}
	}
}
