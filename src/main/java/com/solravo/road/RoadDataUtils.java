/*
 * Collects the key K values of a road's horizontal alignment and derives the road's displayed
 * start and end K from them. mainContinueK walks the JD element list when the road uses JD, or the
 * XY curve element list otherwise. It pushes each boundary K, and some midpoints, to the callback
 * in list order, not sorted order. startAndEndK gathers those values, sorts them, and converts the
 * smallest and largest into display strings through the editor.
 */
package com.solravo.road;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.model.horizontalcurve.JDBeginPoint;
import cn.fenralio.surveyor.model.horizontalcurve.JDCurveElement;
import cn.fenralio.surveyor.model.horizontalcurve.JDElement;
import cn.fenralio.surveyor.model.horizontalcurve.JDEndPoint;
import cn.fenralio.surveyor.model.horizontalcurve.JDFiveCurveElement;
import cn.fenralio.surveyor.model.horizontalcurve.JDFoldPoint;
import cn.fenralio.surveyor.model.horizontalcurve.XJDCurveElement;
import cn.fenralio.surveyor.model.horizontalcurve.XYCurveElement;

import com.solravo.utils.IOnSingleGetCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 道路数据类的静态方法存放点
 */
@Keep public class RoadDataUtils {

	/**
	 * description: 返回每个切线段的起止连续K
	 *
	 */
	public static void mainContinueK(IRoad road, IOnSingleGetCallback<Double> continueKValueCallback){
		// In JD mode the list is read only when it holds at least two elements; with fewer, the
		// callback is never called.
		if(road.isUseJD()){
			if(road.getJdHorList().size()>=2){
				for(int i=0; i<road.getJdHorList().size(); i++){
					JDElement jde = road.getJdHorList().get(i);
					// Each branch tests the element type before casting it with dynamic_cast. An
					// element that matches none of the tests emits nothing.
					if(jde.isCurveElement()){
						JDCurveElement curveElement = JDCurveElement.dynamic_cast(jde);
						// Equal ZHK and HZK means the curve spans no K length, so the JD K is
						// emitted alone.
						if(curveElement.getZHK()==curveElement.getHZK()){//说明曲线前后两切线长为0
							continueKValueCallback.onGet(curveElement.getJDK());
						}else{
							//不处理缓前切线的情况
							if(curveElement.getZHK()==curveElement.getHYK()){//说明当前曲线与前一个曲线无夹直线
								// A single value goes out here because ZHK and HYK coincide.
								continueKValueCallback.onGet(curveElement.getZHK());
							}else{//当前曲线与前一个曲线有夹直线
								// Distinct values, e.g. ZHK 100 and HYK 140, are both emitted so
								// both ends of the entering segment are reported.
								continueKValueCallback.onGet(curveElement.getZHK());
								continueKValueCallback.onGet(curveElement.getHYK());
							}
							//当前曲线的曲线段
							continueKValueCallback.onGet(curveElement.getQZK());//当前曲线段有一个圆曲线，圆曲线中点返回就ok
							//不处理缓后切线的情况
							if(curveElement.getYHK()==curveElement.getHZK()){//说明当前曲线与后一个曲线无夹直线
								// Mirrors the entering side: coinciding YHK and HZK are emitted
								// once.
								continueKValueCallback.onGet(curveElement.getYHK());
							}else{//当前曲线与后一个曲线有夹直线
								continueKValueCallback.onGet(curveElement.getYHK());
								continueKValueCallback.onGet(curveElement.getHZK());
							}

						}
					}else if(jde.isFiveCurveElement()){
						// The C-type element emits eight values with no equality checks, so
						// coinciding K values are each reported.
						JDFiveCurveElement jdFiveCurveElement = JDFiveCurveElement.dynamic_cast(jde);
						if(jdFiveCurveElement.getZHK()==jdFiveCurveElement.getHZK()){//说明C型曲线前后两直线长为0
							continueKValueCallback.onGet(jdFiveCurveElement.getJDK());
						}else{
							//不处理缓前切线的情况
							continueKValueCallback.onGet(jdFiveCurveElement.getZHK());
							//C型曲线的曲线段
							continueKValueCallback.onGet(jdFiveCurveElement.getHYK1());
							//第一曲线的圆曲线
							continueKValueCallback.onGet(jdFiveCurveElement.getQZK1());
							// Order runs from the first curve's YHK1 to the second curve's HYK2,
							// keeping the values in increasing list order along the element.
							continueKValueCallback.onGet(jdFiveCurveElement.getYHK1());
							//第二曲线的圆曲线
							continueKValueCallback.onGet(jdFiveCurveElement.getHYK2());
							continueKValueCallback.onGet(jdFiveCurveElement.getQZK2());
							continueKValueCallback.onGet(jdFiveCurveElement.getYHK2());

							continueKValueCallback.onGet(jdFiveCurveElement.getHZK());
						}
					}else if(jde.isXJDCurveElement()){

						// Follows exactly the same rules as the JDCurveElement branch above.
						XJDCurveElement xjdCurveElement = XJDCurveElement.dynamic_cast(jde);
						if(xjdCurveElement.getZHK()==xjdCurveElement.getHZK()){//说明曲线前后两切线长为0
							continueKValueCallback.onGet(xjdCurveElement.getJDK());
						}else{
							if(xjdCurveElement.getZHK()==xjdCurveElement.getHYK()){//说明当前曲线与前一个曲线无夹直线
								continueKValueCallback.onGet(xjdCurveElement.getZHK());
							}else{//当前曲线与前一个曲线有夹直线
								continueKValueCallback.onGet(xjdCurveElement.getZHK());
								continueKValueCallback.onGet(xjdCurveElement.getHYK());
							}
							continueKValueCallback.onGet(xjdCurveElement.getQZK());//当前曲线段有一个圆曲线，圆曲线中点返回就ok
							if(xjdCurveElement.getYHK()==xjdCurveElement.getHZK()){//说明当前曲线与后一个曲线无夹直线
								continueKValueCallback.onGet(xjdCurveElement.getYHK());
							}else{//当前曲线与后一个曲线有夹直线
								continueKValueCallback.onGet(xjdCurveElement.getYHK());
								continueKValueCallback.onGet(xjdCurveElement.getHZK());
							}
						}
					}else if(jde.isBeginPoint()){

						// Begin, end and fold points each contribute their single K.
						JDBeginPoint jdBeginPoint = JDBeginPoint.dynamic_cast(jde);
						continueKValueCallback.onGet(jdBeginPoint.getK());
					}else if(jde.isEndPoint()){
						JDEndPoint jdEndPoint = JDEndPoint.dynamic_cast(jde);
						continueKValueCallback.onGet(jdEndPoint.getK());
					}else if(jde.isFoldPoint()){
						JDFoldPoint jdFoldPoint = JDFoldPoint.dynamic_cast(jde);
						continueKValueCallback.onGet(jdFoldPoint.getK());
					}
				}
			}
		}else{
			// In XY mode the first element gives its start K. A circle element also gives its
			// midpoint.
			if(!road.getHorList().isEmpty()){//道路起点
				XYCurveElement ce = road.getHorList().get(0);
				if(ce.isLineElement()){
					continueKValueCallback.onGet(ce.getStartPoint().getK());
				}else if(ce.isInTransCurveElement()){
					continueKValueCallback.onGet(ce.getStartPoint().getK());
				}else if(ce.isCircleCurveElement()){
					continueKValueCallback.onGet(ce.getStartPoint().getK());
					// For example, a circle from K 200 to K 260 adds 200 and then 230.
					continueKValueCallback.onGet((ce.getStartPoint().getK()+ce.getEndPoint().getK())/2);
				}else if(ce.isOutTransCurveElement()){
					continueKValueCallback.onGet(ce.getStartPoint().getK());
				}else if(ce.isOvateCurveElement()) {
					continueKValueCallback.onGet(ce.getStartPoint().getK());
				}
			}
			// Starts at index 1 because index 0 was handled above. Each remaining element emits
			// the same per-type values.
			for(int i=1; i<road.getHorList().size(); i++){
				XYCurveElement ce = road.getHorList().get(i);
				if(ce.isLineElement()){
					continueKValueCallback.onGet(ce.getStartPoint().getK());
				}else if(ce.isInTransCurveElement()){
					continueKValueCallback.onGet(ce.getStartPoint().getK());
				}else if(ce.isCircleCurveElement()){
					continueKValueCallback.onGet(ce.getStartPoint().getK());
					continueKValueCallback.onGet((ce.getStartPoint().getK()+ce.getEndPoint().getK())/2);
				}else if(ce.isOutTransCurveElement()){
					continueKValueCallback.onGet(ce.getStartPoint().getK());
				}else if(ce.isOvateCurveElement()) {
					continueKValueCallback.onGet(ce.getStartPoint().getK());
				}
			}
			// The last element adds its end K. With a single element it is both first and last,
			// giving start, optional midpoint, and end.
			if(!road.getHorList().isEmpty()){
				XYCurveElement ce = road.getHorList().get(road.getHorList().size()-1);
				if(ce.isLineElement()){
					continueKValueCallback.onGet(ce.getEndPoint().getK());
				}else if(ce.isInTransCurveElement()){
					continueKValueCallback.onGet(ce.getEndPoint().getK());
				}else if(ce.isCircleCurveElement()){
					continueKValueCallback.onGet(ce.getEndPoint().getK());
				}else if(ce.isOutTransCurveElement()){
					continueKValueCallback.onGet(ce.getEndPoint().getK());
				}else if(ce.isOvateCurveElement()) {
					continueKValueCallback.onGet(ce.getEndPoint().getK());
				}
			}
		}
	}

	/**
	 * description: 道路的实际起始里程和终止里程
	 *
	 */
	public static List<String> startAndEndK(IRoadEditor roadEditor) {
		// Returns an empty list when fewer than two K values were collected. Otherwise it returns
		// exactly two strings: the displayed smallest K, then the displayed largest.
		List<String> results = new ArrayList<>();
		final List<Double> doubles = new ArrayList<>();
		IRoad road = roadEditor.getRoad();
		IOnSingleGetCallback<Double> continueKValueCallback = new IOnSingleGetCallback<Double>() {
			@Override
			public void onGet(Double aDouble) {
				doubles.add(aDouble);
			}
		};
		mainContinueK(road, continueKValueCallback);
		// Two values are needed so that a start and an end can both be reported.
		if (doubles.isEmpty() || doubles.size() < 2) {
			return results;
		}
		// Ascending sort by Double.compareTo puts the extremes at both ends. For example, 500,
		// 120, 300 becomes 120, 300, 500, giving 120 and 500.
		Collections.sort(doubles, new Comparator<Double>() {
			@Override public int compare(Double doubleK1, Double doubleK2) {
				return doubleK1.compareTo(doubleK2);
			}
		});
		// The editor converts the continuous K into the K shown to the user.
		results.add(roadEditor.continueKInMetre2DisplayKInMetre(doubles.get(0)));
		results.add(roadEditor.continueKInMetre2DisplayKInMetre(doubles.get(doubles.size() - 1)));
		return results;
	}



}
