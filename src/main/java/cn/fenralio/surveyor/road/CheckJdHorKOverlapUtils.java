/*
 * Checks whether the horizontal element at position starts before the element ahead of it ends.
 * For curve, five-curve and XJD curve elements it compares the element's ZH mileage with the
 * previous element's end mileage, which is K for begin and fold points and HZK for the curve
 * types. If the start lies more than 0.02 before that end, the overlap length is returned as
 * formatted text; otherwise the result is null. Begin, fold and end points are never checked.
 */
package cn.fenralio.surveyor.road;

import cn.fenralio.surveyor.model.horizontalcurve.JDBeginPoint;
import cn.fenralio.surveyor.model.horizontalcurve.JDCurveElement;
import cn.fenralio.surveyor.model.horizontalcurve.JDElement;
import cn.fenralio.surveyor.model.horizontalcurve.JDElementArray;
import cn.fenralio.surveyor.model.horizontalcurve.JDFiveCurveElement;
import cn.fenralio.surveyor.model.horizontalcurve.JDFoldPoint;
import cn.fenralio.surveyor.model.horizontalcurve.XJDCurveElement;

import com.solravo.road.IRoadEditor;
import com.solravo.utils.Util;

public class CheckJdHorKOverlapUtils {
	public static String check(IRoadEditor re, int position) {
		JDElementArray mDataset = re.getRoad().getJdHorList();
		JDElement item = mDataset.get(position);
		// Point elements have no ZH mileage to compare, so these branches fall through to the null
		// return.
		if (item.isBeginPoint()) {
		} else if (item.isFoldPoint()) {
		} else if (item.isEndPoint()) {
		} else if (item.isCurveElement()) {
			JDCurveElement jd = JDCurveElement.dynamic_cast(item);
			// Only elements with both a predecessor and a successor are checked; the first and
			// last positions return null.
			if (position > 0 && position < mDataset.size() - 1) {
				JDElement last = mDataset.get(position - 1);
				mDataset.get(position + 1);

				// Only these four predecessor kinds are compared; an XJD or end-point predecessor
				// leads to null.
				if (last.isBeginPoint()) {
					// Example: previous K 1000.00 and ZHK 999.95 give -0.05, below -0.02, so the
					// method returns the formatted 0.05; a difference of -0.01 is tolerated.
					if (jd.getZHK() - JDBeginPoint.dynamic_cast(last).getK() < -0.02) {
						return Util.formatDouble2StringDotAuto(JDBeginPoint.dynamic_cast(last).getK() - jd.getZHK());
					}
				} else if (last.isFoldPoint()) {
					if (jd.getZHK() - JDFoldPoint.dynamic_cast(last).getK() < -0.02) {
						return Util.formatDouble2StringDotAuto(JDFoldPoint.dynamic_cast(last).getK() - jd.getZHK());
					}
				} else if (last.isCurveElement()) {
					if (jd.getZHK() - JDCurveElement.dynamic_cast(last).getHZK() < -0.02) {
						return Util.formatDouble2StringDotAuto(JDCurveElement.dynamic_cast(last).getHZK() - jd.getZHK());
					}
				} else if (last.isFiveCurveElement()) {
					if (jd.getZHK() - JDFiveCurveElement.dynamic_cast(last).getHZK() < -0.02) {
						return Util.formatDouble2StringDotAuto(JDFiveCurveElement.dynamic_cast(last).getHZK() - jd.getZHK());
					}
				}
			}
		} else if (item.isFiveCurveElement()) {
			JDFiveCurveElement five = JDFiveCurveElement.dynamic_cast(item);
			// Same test as the curve case, again limited to four predecessor kinds, so an XJD
			// predecessor yields null here.
			if (position > 0 && position < mDataset.size() - 1) {
				JDElement last = mDataset.get(position - 1);

				if (last.isBeginPoint()) {
					if (five.getZHK() - JDBeginPoint.dynamic_cast(last).getK() < -0.02) {
						return Util.formatDouble2StringDotAuto(JDBeginPoint.dynamic_cast(last).getK() - five.getZHK());
					}
				} else if (last.isFoldPoint()) {
					if (five.getZHK() - JDFoldPoint.dynamic_cast(last).getK() < -0.02) {
						return Util.formatDouble2StringDotAuto(JDFoldPoint.dynamic_cast(last).getK() - five.getZHK());
					}
				} else if (last.isCurveElement()) {
					if (five.getZHK() - JDCurveElement.dynamic_cast(last).getHZK() < -0.02) {
						return Util.formatDouble2StringDotAuto(JDCurveElement.dynamic_cast(last).getHZK() - five.getZHK());
					}
				} else if (last.isFiveCurveElement()) {
					if (five.getZHK() - JDFiveCurveElement.dynamic_cast(last).getHZK() < -0.02) {
						return Util.formatDouble2StringDotAuto(JDFiveCurveElement.dynamic_cast(last).getHZK() - five.getZHK());
					}
				}
			}
		} else if (item.isXJDCurveElement()) {
			XJDCurveElement xjd = XJDCurveElement.dynamic_cast(item);
			if (position > 0 && position < mDataset.size() - 1) {

				JDElement last = mDataset.get(position - 1);

				if (last.isBeginPoint()) {
					if (xjd.getZHK() - JDBeginPoint.dynamic_cast(last).getK() < -0.02) {
						return Util.formatDouble2StringDotAuto(JDBeginPoint.dynamic_cast(last).getK() - xjd.getZHK());
					}
				} else if (last.isFoldPoint()) {
					if (xjd.getZHK() - JDFoldPoint.dynamic_cast(last).getK() < -0.02) {
						return Util.formatDouble2StringDotAuto(JDFoldPoint.dynamic_cast(last).getK() - xjd.getZHK());
					}
				} else if (last.isCurveElement()) {
					if (xjd.getZHK() - JDCurveElement.dynamic_cast(last).getHZK() < -0.02) {
						return Util.formatDouble2StringDotAuto(JDCurveElement.dynamic_cast(last).getHZK() - xjd.getZHK());
					}
				} else if (last.isFiveCurveElement()) {
					if (xjd.getZHK() - JDFiveCurveElement.dynamic_cast(last).getHZK() < -0.02) {
						return Util.formatDouble2StringDotAuto(JDFiveCurveElement.dynamic_cast(last).getHZK() - xjd.getZHK());
					}
				} else if (last.isXJDCurveElement()) {
					if (xjd.getZHK() - XJDCurveElement.dynamic_cast(last).getHZK() < -0.02) {
						return Util.formatDouble2StringDotAuto(XJDCurveElement.dynamic_cast(last).getHZK() - xjd.getZHK());
					}
				}
			}
		}

		// null means no overlap beyond 0.02, or an element kind or position that is not checked.
		return null;
	}

}
