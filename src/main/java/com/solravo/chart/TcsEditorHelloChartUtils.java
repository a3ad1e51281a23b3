/*
 * Turns surveying cross-section data into hellocharts LineChartData for drawing. The two
 * getTCSChartData overloads walk the TcsEditor's element list and add one Line per arc or straight
 * element. getMoveData and getBackBreakMoveData turn one TcsCalResult into point, segment and
 * label lines. The remaining methods build a small closed triangle marker. In every chart point
 * the first value is a Y coordinate and the second an X coordinate, so Y runs horizontally and X
 * vertically. Each method returns a new LineChartData and keeps no state between calls.
 */
package com.solravo.chart;

import android.graphics.DashPathEffect;

import cn.fenralio.surveyor.controller.TcsEditor;
import cn.fenralio.surveyor.model.tcs.TcsArcElement;
import cn.fenralio.surveyor.model.tcs.TcsCalResult;
import cn.fenralio.surveyor.model.tcs.TcsElement;
import cn.fenralio.surveyor.model.tcs.TcsLineElement;

import com.solravo.autounit.DistanceUnit;
import com.solravo.base.PointValueArray;
import com.solravo.road.IRoad;
import com.solravo.utils.Util;

import java.util.ArrayList;
import java.util.List;

import lecho.hellocharts.model.Line;
import lecho.hellocharts.model.LineChartData;
import lecho.hellocharts.model.PointValue;
import lecho.hellocharts.model.ValueShape;

public class TcsEditorHelloChartUtils {

	/**
	 * Adds lines in element-list order, so line i of the result matches element i. Elements that
	 * are neither arc nor line add nothing and shift later lines down. When isDiffEnd is set,
	 * Android's DashPathEffect draws 1 on, 2 off, 4 on, 8 off, starting 1 unit into that pattern.
	 */
	public static LineChartData getTCSChartData(TcsEditor tcsEditor, int color, boolean isDiffEnd){
		LineChartData lineChartData = new LineChartData();
		for(int i=0; i<tcsEditor.getTcs().getTCSElementList().size(); i++){
			TcsElement tcsElement = tcsEditor.getTcs().getTCSElementList().get(i);
			// Arcs are sampled through CalPathPoints(0.5) and drawn as a smoothed cubic curve with
			// no point markers. Straight elements below keep markers of radius 1 and are not
			// smoothed.
			if(tcsElement.isArcElement()){
				PointValueArray arrayPathPoints = TcsArcElement.
						dynamic_cast(tcsElement).CalPathPoints(0.5);
				Line line = new Line(PointValueUtil.transform(arrayPathPoints));
				line.setHasPoints(false);
				line.setPointRadius(1);
				line.setCubic(true);
				line.setStrokeWidth(1);
				line.setColor(color);
				if(isDiffEnd){
					line.setPathEffect(new DashPathEffect(new float[]{1, 2, 4, 8}, 1));
				}
				lineChartData.getLines().add(line);
			} else if(tcsElement.isLineElement()){
				PointValueArray arrayPathPoints = TcsLineElement.
						dynamic_cast(tcsElement).CalPathPoints();
				Line line = new Line(PointValueUtil.transform(arrayPathPoints));
				line.setHasPoints(true);
				line.setPointRadius(1);
				line.setStrokeWidth(1);
				line.setColor(color);
				if(isDiffEnd){
					line.setPathEffect(new DashPathEffect(new float[]{1, 2, 4, 8}, 1));
				}
				lineChartData.getLines().add(line);
			}
		}
		return lineChartData;
	}

	/**
	 * Same as the single-colour overload, but only element i == index gets color2 and all others
	 * get color1. An index of -1 or one past the list end leaves every line in color1. Arc lines
	 * here set no point radius.
	 */
	public static LineChartData getTCSChartData(TcsEditor tcsEditor, int index, int color1, int color2, boolean isDiffEnd){
		LineChartData lineChartData = new LineChartData();
		for(int i=0; i<tcsEditor.getTcs().getTCSElementList().size(); i++){
			TcsElement tcsElement = tcsEditor.getTcs().getTCSElementList().get(i);
			if(tcsElement.isArcElement()){
				PointValueArray arrayPathPoints = TcsArcElement.
						dynamic_cast(tcsElement).CalPathPoints(0.5);
				Line line = new Line(PointValueUtil.transform(arrayPathPoints));
				line.setHasPoints(false);
				line.setCubic(true);
				line.setStrokeWidth(1);
				line.setColor(i == index ? color2 : color1);
				if(isDiffEnd){
					line.setPathEffect(new DashPathEffect(new float[]{1, 2, 4, 8}, 1));
				}
				lineChartData.getLines().add(line);
			} else if(tcsElement.isLineElement()){
				PointValueArray arrayPathPoints = TcsLineElement.
						dynamic_cast(tcsElement).CalPathPoints();
				Line line = new Line(PointValueUtil.transform(arrayPathPoints));
				line.setHasPoints(true);
				line.setPointRadius(1);
				line.setStrokeWidth(1);
				line.setColor(i == index ? color2 : color1);
				if(isDiffEnd){
					line.setPathEffect(new DashPathEffect(new float[]{1, 2, 4, 8}, 1));
				}
				lineChartData.getLines().add(line);
			}
		}
		return lineChartData;
	}


	/**
	 * 获取move所对应的线段
	 */
	public static LineChartData getMoveData(TcsCalResult calResult, boolean isCenterView,
											boolean isViewSuddenChangeValue, boolean isExportPic, int color){

		// The measured point always comes first. Each optional part adds its segment line and then
		// its label line, so the line count runs from 1 to 7 depending on the flags and validity
		// checks.
		List<Line> lines = new ArrayList<>();
		//计测点
		List<PointValue> measuredPoints = new ArrayList<>();
		// PointValue takes Y then X, so measured Y becomes the horizontal chart value.
		measuredPoints.add(new PointValue((float) calResult.getMeasuredY(), (float) calResult.getMeasuredX()));
		Line measuredPointLine = new Line(measuredPoints).setHasPoints(true).setPointRadius(3).setColor(color);
		lines.add(measuredPointLine);

		//设计点，不输出中心线计算结果时，输出该项
		if(!isCenterView){
			List<PointValue> designPoints = new ArrayList<>();
			designPoints.add(new PointValue((float) calResult.getDesignY(), (float) calResult.getDesignX()));
			Line designPointLine = new Line(designPoints).setShape(ValueShape.SQUARE)
					.setHasPoints(true).setPointRadius(2).setColor(color);
			lines.add(designPointLine);
		}

		//背不破
		if(calResult.isBackBreakValid()){
			List<PointValue> backBreakPoints = new ArrayList<>();
			backBreakPoints.add(new PointValue((float) calResult.getMeasuredY(), (float) calResult.getMeasuredX()));
			backBreakPoints.add(new PointValue((float) calResult.getDesignY(), (float) calResult.getDesignX()));
			Line backBreakLine = new Line(backBreakPoints).setStrokeWidth(1).setHasPoints(false).setColor(color);
			lines.add(backBreakLine);

			//背不破标签
			List<PointValue> backBreakLabelPoints = new ArrayList<>();
			String label;
			// The label shows only the magnitude. A back break of -0.3 is formatted from 0.3. Zero
			// takes the else branch.
			if(calResult.getBackBreak() > 0){
				label = Util.distanceFormatDouble2StringWithUnit(calResult.getBackBreak());
			} else{
				label = Util.distanceFormatDouble2StringWithUnit(-1 * calResult.getBackBreak());
			}
			// The midpoint is added with or without a label, so the label line holds one point
			// either way. Without isExportPic, setHasLabels(false) keeps the text hidden. Example:
			// measured (Y 2, X 4) and design (Y 3, X 6) give the point (2.5, 5). The float cast
			// happens before the division by 2.
			if(isExportPic){
				backBreakLabelPoints.add(new PointValue((float) (calResult.getMeasuredY() + calResult.getDesignY()) / 2,
						(float)  (calResult.getMeasuredX() + calResult.getDesignX()) / 2).setLabel(label));
			} else{
				backBreakLabelPoints.add(new PointValue((float) (calResult.getMeasuredY() + calResult.getDesignY()) / 2,
						(float)  (calResult.getMeasuredX() + calResult.getDesignX()) / 2));
			}

			Line backBreakLabel = new Line(backBreakLabelPoints).setHasPoints(false).setHasLines(false)
					.setHasLabels(isExportPic).setPointRadius(0).setColor(color);
			lines.add(backBreakLabel);
		}

		//上下突变，隐藏该项输出时，不输出
		if(isViewSuddenChangeValue && calResult.isUpDownMoveValid()){
			List<PointValue> upDownMovePoints = new ArrayList<>();
			// A vertical segment from the measured point, extended along X by the signed up-down
			// value.
			upDownMovePoints.add(new PointValue((float) calResult.getMeasuredY(), (float) calResult.getMeasuredX()));
			upDownMovePoints.add(new PointValue((float) calResult.getMeasuredY(),
					(float) (calResult.getMeasuredX() + calResult.getUpDownMove())));
			Line upDownMoveLine = new Line(upDownMovePoints).setStrokeWidth(1).setHasPoints(false).setColor(color);
			lines.add(upDownMoveLine);

			//上下突变标签
			List<PointValue> upDownMoveLabelPoints = new ArrayList<>();
			String label;
			// The sign picks the prefix and the number is the magnitude. A value of -0.2 becomes
			// "∨" followed by the formatted 0.2, placed halfway at measured X - 0.1.
			if(calResult.getUpDownMove() > 0){
				label = "∧" + Util.distanceFormatDouble2StringWithUnit(calResult.getUpDownMove());
			} else{
				label = "∨" + Util.distanceFormatDouble2StringWithUnit(-1 * calResult.getUpDownMove());
			}
			if(isExportPic){
				upDownMoveLabelPoints.add(new PointValue((float) calResult.getMeasuredY(),
						(float)  (calResult.getMeasuredX() + calResult.getUpDownMove() / 2)).setLabel(label));
			} else{
				upDownMoveLabelPoints.add(new PointValue((float) calResult.getMeasuredY(),
						(float)  (calResult.getMeasuredX() + calResult.getUpDownMove() / 2)));
			}
			Line upDownMoveLabel = new Line(upDownMoveLabelPoints).setHasPoints(false).setHasLines(false)
					.setHasLabels(isExportPic).setPointRadius(0).setColor(color);
			lines.add(upDownMoveLabel);
		}

		//左右突变，隐藏该项输出时，不输出
		if(isViewSuddenChangeValue && calResult.isRightLeftMoveValid()){
			List<PointValue> rightLeftMovePoints = new ArrayList<>();
			// A horizontal segment at height measured X in centre view and design X otherwise. It
			// runs from measured Y to measured Y plus the signed right-left value. Example:
			// measured Y 2.0 and a move of -0.4 end the segment at 1.6.
			rightLeftMovePoints.add(new PointValue((float) calResult.getMeasuredY(),
					(float) (isCenterView ? calResult.getMeasuredX() : calResult.getDesignX())));
			rightLeftMovePoints.add(new PointValue((float) (calResult.getMeasuredY() + calResult.getRightLeftMove()),
					(float) (isCenterView ? calResult.getMeasuredX() : calResult.getDesignX())));
			Line rightLeftLine = new Line(rightLeftMovePoints).setStrokeWidth(1).setHasPoints(false).setColor(color);
			lines.add(rightLeftLine);

			//左右突变
			List<PointValue> rightLeftMoveLabelPonits = new ArrayList<>();
			String label;
			// A move of -0.4 gives "<" and the formatted 0.4, placed at the segment midpoint 1.8.
			// Positive moves get ">".
			if(calResult.getRightLeftMove() > 0){
				label = ">" + Util.distanceFormatDouble2StringWithUnit(calResult.getRightLeftMove());
			} else{
				label = "<" + Util.distanceFormatDouble2StringWithUnit(-1 * calResult.getRightLeftMove());
			}
			if(isExportPic){
				rightLeftMoveLabelPonits.add(new PointValue((float)
						(calResult.getMeasuredY() + calResult.getRightLeftMove() / 2),
						(float)  (isCenterView ? calResult.getMeasuredX() : calResult.getDesignX())).setLabel(label));
			} else{
				rightLeftMoveLabelPonits.add(new PointValue((float)
						(calResult.getMeasuredY() + calResult.getRightLeftMove() / 2),
						(float)  (isCenterView ? calResult.getMeasuredX() : calResult.getDesignX())));
			}
			Line rightLeftMoveLabel = new Line(rightLeftMoveLabelPonits).setHasPoints(false).setHasLines(false)
					.setHasLabels(isExportPic).setPointRadius(0).setColor(color);
			lines.add(rightLeftMoveLabel);
		}

		LineChartData data = new LineChartData(lines);
		return data;
	}

	/**
	 * 获取move所对应的线段
	 */
	public static LineChartData getBackBreakMoveData(TcsCalResult calResult, boolean isHavaBackBreakLabel,
													 int color, DistanceUnit distanceUnit, int scale){

		// Returns empty chart data when the back break is not valid.
		List<Line> lines = new ArrayList<>();

		//背不破
		if(calResult.isBackBreakValid()){
			List<PointValue> backBreakPoints = new ArrayList<>();
			backBreakPoints.add(new PointValue((float) calResult.getMeasuredY(), (float) calResult.getMeasuredX()));
			backBreakPoints.add(new PointValue((float) calResult.getDesignY(), (float) calResult.getDesignX()));
			Line backBreakLine = new Line(backBreakPoints).setStrokeWidth(1).setHasPoints(false).setColor(color);
			lines.add(backBreakLine);

			//背不破标签
			List<PointValue> backBreakLabelPoints = new ArrayList<>();
			// Unlike getMoveData, the label keeps the sign of the back break and uses the caller's
			// unit and scale.
			String label = Util.distanceFormatDouble2StringWithUnit(distanceUnit, calResult.getBackBreak(), scale);

			// The label sits on the measured point, not the midpoint. With the label off, the
			// label line is still added but has no points.
			if(isHavaBackBreakLabel){
				backBreakLabelPoints.add(new PointValue((float) calResult.getMeasuredY(), (float) calResult.getMeasuredX()).setLabel(label));
			}
			Line backBreakLabel = new Line(backBreakLabelPoints).setHasPoints(false).setHasLines(false)
					.setHasLabels(isHavaBackBreakLabel).setPointRadius(3).setColor(color);
			lines.add(backBreakLabel);
		}
		LineChartData data = new LineChartData(lines);
		return data;
	}

	/**
	 * 获取的Y坐标位移为verOffset的垂直号
	 */
	public static LineChartData getVerSignData(double verOffset, IRoad calPoint){

		// Draws a closed triangle: apex at (x, 0), base corners 0.15 to each side at height 0.26,
		// and a fourth point back at the apex to close the outline.
		float x = 0;
		float y = 0;
		List<PointValue> verSignPoints1 = new ArrayList<>();
		// 竖向位置为 4 时偏距取反
		if(calPoint.getVerPosition() == 4){
			x = (float) (-1 * calPoint.getVerOffset() - verOffset);
		} else {
			x = (float) (calPoint.getVerOffset() - verOffset);
		}

		PointValue point1 = new PointValue(x, y);
		PointValue point2 = new PointValue(x - 0.15f, y + 0.26f);
		PointValue point3 = new PointValue(x + 0.15f, y + 0.26f);
		PointValue point4 = new PointValue(x, y);

		verSignPoints1.add(point1);
		verSignPoints1.add(point2);
		verSignPoints1.add(point3);
		verSignPoints1.add(point4);

		Line verSignLine = new Line(verSignPoints1).setHasPoints(false).setStrokeWidth(1);
		List<Line> lines = new ArrayList<>();
		lines.add(verSignLine);
		return new LineChartData(lines);
	}


	/**
	 * 生成中心线符号三角形
	 */
	public static LineChartData getWaterPipeCenterSignData(){
		// The same triangle as getVerSignData, with its apex fixed at the origin.
		float x = 0;
		float y = 0;
		List<PointValue> verSignPoints1 = new ArrayList<>();

		PointValue point1 = new PointValue(x, y);
		PointValue point2 = new PointValue(x - 0.15f, y + 0.26f);
		PointValue point3 = new PointValue(x + 0.15f, y + 0.26f);
		PointValue point4 = new PointValue(x, y);

		verSignPoints1.add(point1);
		verSignPoints1.add(point2);
		verSignPoints1.add(point3);
		verSignPoints1.add(point4);

		Line verSignLine = new Line(verSignPoints1).setHasPoints(false).setStrokeWidth(1);
		List<Line> lines = new ArrayList<>();
		lines.add(verSignLine);
		return new LineChartData(lines);
	}

	/**
	 * 获取的Y坐标位移为verOffset的垂直号
	 */
	public static LineChartData getVerSignData(double verOffset){

		// The apex lies at the negated offset, so verOffset 0.8 puts it at x = -0.8. The base
		// corners then sit at -0.95 and -0.65, height 0.26.
		float x = -1 * (float) verOffset;
		float y = 0;
		List<PointValue> verSignPoints1 = new ArrayList<>();

		PointValue point1 = new PointValue(x, y);
		PointValue point2 = new PointValue(x - 0.15f, y + 0.26f);
		PointValue point3 = new PointValue(x + 0.15f, y + 0.26f);
		PointValue point4 = new PointValue(x, y);

		verSignPoints1.add(point1);
		verSignPoints1.add(point2);
		verSignPoints1.add(point3);
		verSignPoints1.add(point4);

		Line verSignLine = new Line(verSignPoints1).setHasPoints(false).setStrokeWidth(1);
		List<Line> lines = new ArrayList<>();
		lines.add(verSignLine);
		return new LineChartData(lines);
	}
}
