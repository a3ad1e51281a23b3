/*
 * Computes how far a surveyed point on a bridge-end conical slope sits from its design surface and
 * builds the chart data that shows it. calculate runs actualCalculate between enterLogic and
 * quitLogic. actualCalculate first has checkCalEnable validate the raw text inputs and fill
 * per-field messages or defaults into a Result. It then places the cone apex from chainage and
 * offset and fits an ellipse from the two slope ratios. It derives the slope ratio in the measured
 * point's direction and feeds a one-element SCS to ScsEditor for the move and over/under-break
 * figures. The chart list and viewport data are kept in fields and reused across calls.
 */
package com.solravo.logic;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.Keep;
import androidx.annotation.WorkerThread;

import base.Rstring;

import blankj.utilcode.util.ToastUtils;

import cn.fenralio.surveyor.AppConfig;
import cn.fenralio.surveyor.controller.ScsEditor;
import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.base.BreakChain;
import cn.fenralio.surveyor.model.horizontalcurve.JDBeginPoint;
import cn.fenralio.surveyor.model.horizontalcurve.JDEndPoint;
import cn.fenralio.surveyor.model.horizontalcurve.KDPointResult;
import cn.fenralio.surveyor.model.horizontalcurve.PointElement;
import cn.fenralio.surveyor.model.side.SCS;
import cn.fenralio.surveyor.model.side.ScsCalResult;

import com.solravo.autounit.IText;
import com.solravo.autounit.TextFactory;
import com.solravo.chart.ScsEditorHelloChartUtils;
import com.solravo.logic.bean.ParameterResult;
import com.solravo.logic.bean.ParameterResultWithErrorColor;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;
import com.solravo.utils.IProvider;
import com.solravo.utils.IdUtils;
import com.solravo.utils.PointUtils;
import com.solravo.utils.Util;
import com.solravo.utils.ValidateUtil;

import java.util.ArrayList;

import lecho.hellocharts.model.LineChartData;

@Keep
public class ConicalSlopeLogic extends BaseLogic
{
	/**
	 * The move chart from the last run that got past the ellipse check; null until then, and left
	 * unchanged by runs that stop earlier.
	 */
	private LineChartData mViewportData;
	/**
	 * One list instance for the object's whole life: it is emptied and refilled by each run and
	 * handed out as is by chartData and ChartDataResult.
	 */
	private ArrayList<LineChartData> mDatas = new ArrayList<>();

	/**
	 * Rebuilt on every run that gets past the ellipse check, with a single side-line element whose
	 * slope ratio depends on the measured point's direction.
	 */
	private SCS mScs;
	/**
	 * True when the spinner position is 0; false flips the sign of horizontal distances and swaps
	 * the inward/outward labels.
	 */
	private boolean mIsBridgeBegin;

	/**
	 * Raw text of the form fields, checked by checkCalEnable before anything is parsed.
	 */
	@Keep
	public static class Parameter
	{
		public final String met_top_k;
		public final String met_measured_x;
		public final String met_measured_y;
		public final String met_measured_z;
		public final String met_top_d;
		public final String met_top_height;
		public final String met_similar_height;
		public final String met_long_included_angle;
		public final String met_transverse_n;
		public final String met_vertical_n;
		/**
		 * 0 selects the bridge begin case; any other value selects the end case.
		 */
		public final int mSpinnerPosition;

		public Parameter(String met_top_k, String met_measured_x, String met_measured_y, String met_measured_z, String met_top_d, String met_top_height, String met_similar_height, String met_long_included_angle, String met_transverse_n, String met_vertical_n, int spinnerPosition)
		{
			this.met_top_k = met_top_k;
			this.met_measured_x = met_measured_x;
			this.met_measured_y = met_measured_y;
			this.met_measured_z = met_measured_z;
			this.met_top_d = met_top_d;
			this.met_top_height = met_top_height;
			this.met_similar_height = met_similar_height;
			this.met_long_included_angle = met_long_included_angle;
			this.met_transverse_n = met_transverse_n;
			this.met_vertical_n = met_vertical_n;
			mSpinnerPosition = spinnerPosition;
		}
	}

	/**
	 * Carries both per-field validation messages and computed outputs; output fields stay null
	 * when a run stops early.
	 */
	@Keep
	public static class Result
	{
		public ParameterResultWithErrorColor met_top_k;
		public ParameterResult met_measured_x;
		public ParameterResult met_measured_y;
		public ParameterResult met_measured_z;
		public ParameterResult met_top_d;
		public ParameterResult met_top_height;
		public ParameterResult met_similar_height;
		public ParameterResult met_long_included_angle;
		public ParameterResult met_transverse_n;
		public ParameterResult met_vertical_n;
		public IText met_cone_top_x;
		public IText met_cone_top_y;
		/**
		 * Set to true when validation, point projection or the ellipse fit fails.
		 */
		public boolean reset = false;
		public IText met_move_bottom_side_in_out;
		public IText met_move_bottom_side_up_down;
		public IText met_move_in_out;
		public IText met_move_up_down;
		public IText met_backbreak;
		public ChartDataResult chartDataResult;
	}

	/**
	 * notNumber is handed to the distance formatters; isThemeDark picks a white line instead of
	 * black.
	 */
	@Keep
	public static class Configs
	{
		public final int notNumber;
		public final boolean isThemeDark;

		public Configs(int notNumber, boolean isThemeDark)
		{
			this.notNumber = notNumber;
			this.isThemeDark = isThemeDark;
		}
	}

	/**
	 * mDatas is the logic's own list rather than a copy, so a later run changes what an earlier
	 * result holds.
	 */
	@Keep
	public static class ChartDataResult
	{
		public final ArrayList<LineChartData> mDatas;
		public final boolean mIsZoomed;

		public ChartDataResult(ArrayList<LineChartData> datas, boolean isZoomed)
		{
			mDatas = datas;
			mIsZoomed = isZoomed;
		}
	}

	public ConicalSlopeLogic(IProvider<Context> contextIProvider)
	{
		super(contextIProvider);
	}

	/**
	 * Returns null without calculating when enterLogic refuses entry; otherwise quitLogic runs
	 * after actualCalculate returns.
	 */
	@WorkerThread
	public Result calculate(IRoadEditor re, Configs configs, Parameter p)
	{
		if(!enterLogic())
		{
			return null;
		}

		Result result = actualCalculate(re, configs, p);

		quitLogic();

		return result;
	}

	/**
	 * Each early return hands back the partly filled Result; the caller reads reset and the
	 * per-field messages from it.
	 */
	@WorkerThread
	private Result actualCalculate(IRoadEditor re, Configs configs, Parameter p)
	{
		Result result = new Result();


		IRoad getCurrentRoad = re.getRoad();

		// This must come first: it fills the result entries that the parsing steps below pass to
		// ParameterResult.metreString together with the raw text.
		if(!checkCalEnable(re, getCurrentRoad, p, result))
		{
			result.reset = true;
			return result;
		}

		double k = re.displayKInMetre2ContinueKInMetre(ParameterResult.metreString(p.met_top_k, result.met_top_k));
		double d = Double.parseDouble(ParameterResult.metreString(p.met_top_d, result.met_top_d));
		// The apex is placed at the converted chainage k with offset d along a direction at π/2 to
		// the alignment.
		PointElement conePoint = re.continueKInMetre2XY(k, d, 1.5707963267948966);

		if(!ValidateUtil.validate(conePoint))
		{
			ToastUtils.showShort(Rstring.please_check_hor_para());

			return result;
		}

		//设置锥口坐标
		result.met_cone_top_x = TextFactory.distanceFormatDouble2String(conePoint.getX(), configs.notNumber);
		result.met_cone_top_y = TextFactory.distanceFormatDouble2String(conePoint.getY(), configs.notNumber);


		// Emptied only after the apex is found, so a failed apex lookup keeps the previous run's
		// charts.
		mDatas.clear();


		//实测坐标
		double measuredPointX = Double.parseDouble(ParameterResult.metreString(p.met_measured_x, result.met_measured_x));
		double measuredPointY = Double.parseDouble(ParameterResult.metreString(p.met_measured_y, result.met_measured_y));
		double measuredPointZ = Double.parseDouble(ParameterResult.metreString(p.met_measured_z, result.met_measured_z));
		// The measured point must project onto the alignment; otherwise the run stops with reset
		// set.
		KDPointResult kdPointResult = re.XY2K(measuredPointX, measuredPointY, "90");
		if(!kdPointResult.validate())
		{
			result.reset = true;
			ToastUtils.showShort(Rstring.xy2k_fail());

			return result;
		}


		//是桥梁始端还是桥梁终端
		mIsBridgeBegin = p.mSpinnerPosition == 0;

		double coneHeight = Double.parseDouble(ParameterResult.metreString(p.met_top_height, result.met_top_height));
		double sideHeight = Double.parseDouble(ParameterResult.metreString(p.met_similar_height, result.met_similar_height));
		double Ld = Double.parseDouble(ParameterResult.metreString(p.met_transverse_n, result.met_transverse_n));
		double Lk = Double.parseDouble(ParameterResult.metreString(p.met_vertical_n, result.met_vertical_n));
		double longWayLineAngle = Util.dmsStringToRadian(ParameterResult.metreString(p.met_long_included_angle, result.met_long_included_angle));
		// Converts the entered angle into the direction of the longitudinal slope axis in the
		// ellipse frame, measured from the Y axis because X uses sin and Y uses cos.
		double finalAngle = 1.5707963267948966 - longWayLineAngle;
		// When the angle lies just above a multiple of π/4 it is shifted by 1e-6. For example, the
		// default 90° gives 0, which becomes 1e-6. At 45° with equal ratios, pow_Ym1 - pow_Ym2
		// would be exactly zero.
		if(Math.abs(finalAngle) % 0.7853981633974483 < 1.0e-6)
		{
			finalAngle += 1.0e-6;
		}

		// Vertical drop from the apex to the measured point; every horizontal length below scales
		// with it.
		double coneChange = Math.abs(coneHeight - measuredPointZ);
		// Horizontal reach of the slope at this drop along the longitudinal axis (ratio Lk) and
		// along the transverse axis (ratio Ld).
		double L1 = Math.abs(coneChange * Lk);
		double L2 = Math.abs(coneChange * Ld);
		// Point 1 lies at angle finalAngle and point 2 a quarter turn further, so both axes of the
		// cone are expressed in one X/Y frame.
		double Xm1 = L1 * Math.sin(finalAngle);
		double Ym1 = L1 * Math.cos(finalAngle);
		double Xm2 = L2 * Math.sin(finalAngle + 1.5707963267948966);
		double Ym2 = L2 * Math.cos(finalAngle + 1.5707963267948966);
		double pow_Xm1 = Math.pow(Xm1, 2);
		double pow_Ym1 = Math.pow(Ym1, 2);
		double pow_Xm2 = Math.pow(Xm2, 2);
		double pow_Ym2 = Math.pow(Ym2, 2);
		// Solves x²/a2 + y²/b2 = 1 through both points. Example: drop 2, Lk 1, Ld 1.5, finalAngle
		// 30° gives squares 1, 3, 6.75, 2.25, so a2 = 18/0.75 = 24 and b2 = -18/-5.75 ≈ 3.13.
		double multipy_product1 = pow_Xm2 * pow_Ym1 - pow_Ym2 * pow_Xm1;
		double subtrahend1 = pow_Ym1 - pow_Ym2;
		double a2 = multipy_product1 / subtrahend1;
		double multipy_product2 = pow_Xm1 * pow_Ym2 - pow_Xm2 * pow_Ym1;
		double subtrahend2 = pow_Xm1 - pow_Xm2;
		double b2 = multipy_product2 / subtrahend2;
		// A non-positive squared semi-axis means no ellipse passes through both points with these
		// axes, so the run stops.
		if(a2 <= 0 || b2 <= 0)
		{
			ToastUtils.showShort("参数不符合椭圆规律,可尝试将角度增加或较少一点");

			result.reset = true;
			return result;
		}

		//计算 锥口点到实测点的方向角
		double alpha = PointUtils.getDirectionDegrees(conePoint, new BasePoint(measuredPointX, measuredPointY));
		//计算 锥口中心线 和 刚刚那个方向角的角度的夹交
		double theta = Util.getIncludedAngle(conePoint.getDirAngle(), alpha, true);

		// Horizontal distance from apex to measured point, rotated below into the ellipse frame by
		// the angle theta from the apex direction.
		double L3 = PointUtils.getDistance2D(conePoint, new BasePoint(measuredPointX, measuredPointY));
		double Xm3 = L3 * Math.sin(theta + finalAngle);
		double Ym3 = L3 * Math.cos(theta + finalAngle);
		double pow_Xm3 = Math.pow(Xm3, 2);
		double pow_Ym3 = Math.pow(Ym3, 2);

		double A2;
		double B2;
		// Finds the ellipse point lying in the measured point's direction. When one coordinate is
		// zero, that point sits on an axis and takes the full a2 or b2.
		if(Ym3 == 0)
		{
			A2 = a2;
			B2 = 0;
		}
		else if(Xm3 == 0)
		{
			A2 = 0;
			B2 = b2;
		}
		else
		{
			// With r = x²/y² fixed, substituting x² = r·y² into the ellipse gives y² = B2 and x² =
			// r·y² = A2.
			double division_product = pow_Xm3 / pow_Ym3;
			B2 = 1 / (division_product / a2 + 1 / b2);
			A2 = 1 / (1 / a2 + 1 / (b2 * division_product));
		}

		// Ellipse radius in the measured direction divided by the drop, giving the slope ratio
		// there. With theta 0 the radius is L1, so N equals Lk; with the earlier numbers on the X
		// axis, N = √24/2 ≈ 2.45.
		double N = Math.sqrt(A2 + B2) / coneChange;

		// A single side-line element with height sideHeight and ratio N models the conical surface
		// along the measured direction.
		mScs = new SCS(IdUtils.getUUID(), "noName", true);

		mScs.getSideLineElements().add("noName", 0, 0, sideHeight, N, true);

		double backbreak = 0;

		// Black on the light theme, white on the dark theme, used for both chart datasets.
		int lineColor = Color.BLACK;
		if(configs.isThemeDark)
		{
			lineColor = Color.WHITE;
		}

		ScsEditor se = new ScsEditor(mScs);
		// First dataset: the design section drawn from the apex height, mirrored at the bridge
		// end.
		LineChartData lineData = ScsEditorHelloChartUtils.getSCSChartData(se, lineColor, false, backbreak, coneHeight, !mIsBridgeBegin, AppConfig.instance.isHasSideHillsopleLabel());
		mDatas.add(lineData);

		// The rotation keeps length, so this equals L3.
		double distance2D = Math.sqrt(pow_Xm3 + pow_Ym3);

		// The measured point's offset from the apex: height below or above it and horizontal
		// distance, negated at the bridge end.
		ScsCalResult backbreakResult = se.calResult(measuredPointZ - coneHeight, !mIsBridgeBegin ? -1 * distance2D : distance2D, !mIsBridgeBegin);
		// Same point, checked against the slope toe, which lies sideHeight below the apex and
		// sideHeight·N across.
		ScsCalResult featureResult = se.calResult(measuredPointZ - coneHeight, !mIsBridgeBegin ? -1 * distance2D : distance2D, -1 * sideHeight, !mIsBridgeBegin ? -1 * sideHeight * N : sideHeight * N);

		LineChartData data = ScsEditorHelloChartUtils.getMoveData(coneHeight, backbreak, backbreakResult, featureResult, true, true, lineColor);
		mDatas.add(data);

		// Second dataset (the move chart) is what viewportData later returns.
		mViewportData = data;

		// The inward/outward words swap between begin and end so they keep matching the mirrored
		// distance sign.
		result.met_move_bottom_side_in_out = TextFactory.distanceFormatDouble2StringWithUnit(!mIsBridgeBegin ? "向内" : "向外", !mIsBridgeBegin ? "向外" : "向内", featureResult.getRightLeftMove());
		result.met_move_bottom_side_up_down = TextFactory.distanceFormatDouble2StringWithUnit("⇧", "⇩", featureResult.getUpDownMove());

		// Moves that fall outside the section's bounds are shown as a fixed out-of-bounds text
		// instead of a number.
		if(backbreakResult.isRightLeftMoveValid())
		{
			result.met_move_in_out = TextFactory.distanceFormatDouble2StringWithUnit(!mIsBridgeBegin ? "向内" : "向外", !mIsBridgeBegin ? "向外" : "向内", backbreakResult.getRightLeftMove());
		}
		else
		{
			result.met_move_in_out = TextFactory.fixedString(getString(Rstring.break_bounds()));
		}
		if(backbreakResult.isUpDownMoveValid())
		{
			result.met_move_up_down = TextFactory.distanceFormatDouble2StringWithUnit("⇧", "⇩", backbreakResult.getUpDownMove());
		}
		else
		{
			result.met_move_up_down = TextFactory.fixedString(getString(Rstring.break_bounds()));
		}
		// The over/under label depends on fill versus cut. For fill, a positive up/down move reads
		// as under-break; for cut it reads as over-break.
		if(backbreakResult.isBackBreakValid())
		{
			if(mScs != null && backbreakResult.isUpDownMoveValid())
			{
				if(mScs.isFill())
				{
					if(backbreakResult.getUpDownMove() > 0)
					{
						result.met_backbreak = TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.under_break()), backbreakResult.getBackBreak());
					}
					else
					{
						result.met_backbreak = TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.over_break()), backbreakResult.getBackBreak());
					}
				}
				else
				{
					if(backbreakResult.getUpDownMove() > 0)
					{
						result.met_backbreak = TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.over_break()), backbreakResult.getBackBreak());

					}
					else
					{
						result.met_backbreak = TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.under_break()), backbreakResult.getBackBreak());
					}
				}
			}
			else
			{
				result.met_backbreak = TextFactory.distanceFormatDouble2StringWithUnit(backbreakResult.getBackBreak());
			}
		}
		else
		{
			result.met_backbreak = TextFactory.fixedString(getString(Rstring.break_bounds()));
		}

		// Flag false: the charts are always reported as not zoomed.
		result.chartDataResult = new ChartDataResult(mDatas, false);

		return result;
	}

	/**
	 * Checks run in order and stop at the first failure. Messages are set on the matching Result
	 * field, and some blank optional fields get display defaults (zero, 90, 1.5, 1).
	 */
	private boolean checkCalEnable(IRoadEditor re, IRoad getCurrentRoad, Parameter p, Result result)
	{
		// Intersection-point alignments need at least two points; element-list alignments need at
		// least one element.
		if(getCurrentRoad.isUseJD())
		{
			if(getCurrentRoad.getJdHorList().size() < 2)
			{
				ToastUtils.showShort(getString(Rstring.jd_list_can_not_less_two_element()));
				return false;
			}
			if("".equals(p.met_top_k.trim()))
			{
				result.met_top_k = new ParameterResultWithErrorColor(getString(Rstring.k_can_not_be_empty()));
				return false;
			}
			else if("-".equals(p.met_top_k.trim()) || "-.".equals(p.met_top_k.trim()) || ".".equals(p.met_top_k.trim()))
			{
				result.met_top_k = new ParameterResultWithErrorColor(getString(Rstring.input_illegal()));
				return false;
			}
			// A chainage before the start or past the end only gets an orange warning and does not
			// stop the run.
			if(getCurrentRoad.getJdHorList().get(0).isBeginPoint() && re.displayKInMetre2ContinueKInMetre(p.met_top_k) < JDBeginPoint.dynamic_cast(getCurrentRoad.getJdHorList().get(0)).getK())
			{
				result.met_top_k = new ParameterResultWithErrorColor(getString(Rstring.k_is_smaller_than_begin()), android.R.color.holo_orange_light);
			}
			else if(getCurrentRoad.getJdHorList().get(getCurrentRoad.getJdHorList().size() - 1).isEndPoint() && re.displayKInMetre2ContinueKInMetre(p.met_top_k) > JDEndPoint.dynamic_cast(getCurrentRoad.getJdHorList().get(getCurrentRoad.getJdHorList().size() - 1)).getK())
			{
				result.met_top_k = new ParameterResultWithErrorColor(getString(Rstring.k_is_bigger_than_end()), android.R.color.holo_orange_light);
			}
			else
			{
				// An in-range chainage gets no message but still carries a color.
				result.met_top_k = new ParameterResultWithErrorColor(null, android.R.color.holo_red_light);
			}
		}
		else
		{
			if(getCurrentRoad.getHorList().isEmpty())
			{
				ToastUtils.showShort(getString(Rstring.hor_list_can_not_be_empty()));
				return false;
			}
			if("".equals(p.met_top_k.trim()))
			{
				result.met_top_k = new ParameterResultWithErrorColor(getString(Rstring.k_can_not_be_empty()));
				return false;
			}
			else if("-".equals(p.met_top_k.trim()) || "-.".equals(p.met_top_k.trim()) || ".".equals(p.met_top_k.trim()))
			{
				result.met_top_k = new ParameterResultWithErrorColor(getString(Rstring.input_illegal()));
				return false;
			}
			if(re.displayKInMetre2ContinueKInMetre(p.met_top_k) < getCurrentRoad.getHorList().get(0).getStartPoint().getK())
			{
				result.met_top_k = new ParameterResultWithErrorColor(getString(Rstring.k_is_smaller_than_begin()), android.R.color.holo_orange_light);
			}
			else if(re.displayKInMetre2ContinueKInMetre(p.met_top_k) > getCurrentRoad.getHorList().get(getCurrentRoad.getHorList().size() - 1).getEndPoint().getK())
			{
				result.met_top_k = new ParameterResultWithErrorColor(getString(Rstring.k_is_bigger_than_end()), android.R.color.holo_orange_light);
			}
			else
			{
				result.met_top_k = new ParameterResultWithErrorColor(null, android.R.color.holo_red_light);
			}
		}
		// The raw entered value is checked against each break chain and rejected when it lies
		// strictly inside one, so values equal to either end pass.
		double top_k = Double.parseDouble(p.met_top_k);
		for(int i = 0; i < getCurrentRoad.getBreakChainList().size(); i++)
		{
			BreakChain breakChain = getCurrentRoad.getBreakChainList().get(i);
			if(top_k > breakChain.getBeforeK() && top_k < breakChain.getAfterK())
			{
				result.met_top_k = new ParameterResultWithErrorColor(getString(Rstring.k_is_in_short_break_chain_illegal()));
				return false;
			}
		}

		// All three coordinates blank is rejected. If only some are blank, those fall back to zero
		// below.
		if("".equals(p.met_measured_x.trim()) && "".equals(p.met_measured_y.trim()) && "".equals(p.met_measured_z.trim()))
		{
			result.met_measured_x = new ParameterResult(getString(Rstring.input_can_not_empty()));
			result.met_measured_y = new ParameterResult(getString(Rstring.input_can_not_empty()));
			result.met_measured_z = new ParameterResult(getString(Rstring.input_can_not_empty()));
			return false;
		}
		// Sign or dot without digits cannot be parsed, so such inputs are rejected before
		// Double.parseDouble runs later.
		if("".equals(p.met_measured_x.trim()))
		{
			result.met_measured_x = new ParameterResult(TextFactory.fixedZeroString());
		}
		else if("-".equals(p.met_measured_x.trim()) || "-.".equals(p.met_measured_x.trim()) || ".".equals(p.met_measured_x.trim()) || "+.".equals(p.met_measured_x.trim()) || "+".equals(p.met_measured_x.trim()))
		{
			result.met_measured_x = new ParameterResult(getString(Rstring.input_illegal()));
			return false;
		}
		if("".equals(p.met_measured_y.trim()))
		{
			result.met_measured_y = new ParameterResult(TextFactory.fixedZeroString());
		}
		else if("-".equals(p.met_measured_y.trim()) || "-.".equals(p.met_measured_y.trim()) || ".".equals(p.met_measured_y.trim()) || "+.".equals(p.met_measured_y.trim()) || "+".equals(p.met_measured_y.trim()))
		{
			result.met_measured_y = new ParameterResult(getString(Rstring.input_illegal()));
			return false;
		}
		if("".equals(p.met_measured_z.trim()))
		{
			result.met_measured_z = new ParameterResult(TextFactory.fixedZeroString());
		}
		else if("-".equals(p.met_measured_z.trim()) || "-.".equals(p.met_measured_z.trim()) || ".".equals(p.met_measured_z.trim()) || "+.".equals(p.met_measured_z.trim()) || "+".equals(p.met_measured_z.trim()))
		{
			result.met_measured_z = new ParameterResult(getString(Rstring.input_illegal()));
			return false;
		}


		// A blank offset defaults to zero, placing the apex on the alignment.
		if("".equals(p.met_top_d.trim()))
		{
			result.met_top_d = new ParameterResult(TextFactory.fixedZeroString());
		}
		else if("-".equals(p.met_top_d.trim()) || "-.".equals(p.met_top_d.trim()) || ".".equals(p.met_top_d.trim()) || "+.".equals(p.met_top_d.trim()) || "+".equals(p.met_top_d.trim()))
		{
			result.met_top_d = new ParameterResult(getString(Rstring.input_illegal()));
			return false;
		}

		// Both heights are required, with no default.
		if("".equals(p.met_top_height.trim()))
		{
			result.met_top_height = new ParameterResult(getString(Rstring.input_can_not_empty()));
			return false;
		}
		else if("-".equals(p.met_top_height.trim()) || "-.".equals(p.met_top_height.trim()) || ".".equals(p.met_top_height.trim()) || "+.".equals(p.met_top_height.trim()) || "+".equals(p.met_top_height.trim()))
		{
			result.met_top_height = new ParameterResult(getString(Rstring.input_illegal()));
			return false;
		}

		if("".equals(p.met_similar_height.trim()))
		{
			result.met_similar_height = new ParameterResult(getString(Rstring.input_can_not_empty()));
			return false;
		}
		else if("-".equals(p.met_similar_height.trim()) || "-.".equals(p.met_similar_height.trim()) || ".".equals(p.met_similar_height.trim()) || "+.".equals(p.met_similar_height.trim()) || "+".equals(p.met_similar_height.trim()))
		{
			result.met_similar_height = new ParameterResult(getString(Rstring.input_illegal()));
			return false;
		}
		// Blank means 90, which in actualCalculate becomes a 0 axis angle. Values of 180 or more
		// are rejected.
		if("".equals(p.met_long_included_angle.trim()))
		{
			result.met_long_included_angle = new ParameterResult(TextFactory.fixedIntString(90));
		}
		else if(".".equals(p.met_long_included_angle.trim()) || "+.".equals(p.met_long_included_angle.trim()) || "+".equals(p.met_long_included_angle.trim()))
		{
			result.met_long_included_angle = new ParameterResult(getString(Rstring.input_illegal()));
			return false;
		}
		else
		{
			if(Double.parseDouble(p.met_long_included_angle) >= 180)
			{
				result.met_long_included_angle = new ParameterResult(getString(Rstring.included_angle_must_smaller_than_180()));
				return false;
			}
		}
		// Blank transverse ratio defaults to 1.5; values below 0.1 are rejected.
		if("".equals(p.met_transverse_n.trim()))
		{
			result.met_transverse_n = new ParameterResult(TextFactory.distanceNewInstanceWithConstant(1.5d, "1.5"));
		}
		else if(".".equals(p.met_transverse_n.trim()) || "+.".equals(p.met_transverse_n.trim()) || "+".equals(p.met_transverse_n.trim()))
		{
			result.met_transverse_n = new ParameterResult(getString(Rstring.input_illegal()));
			return false;
		}
		else
		{
			if(Double.parseDouble(p.met_transverse_n) < .1d)
			{
				result.met_transverse_n = new ParameterResult(getString(Rstring.input_illegal()));
				return false;
			}
		}
		// Blank longitudinal ratio defaults to 1; values below 0.1 are rejected.
		if("".equals(p.met_vertical_n.trim()))
		{
			result.met_vertical_n = new ParameterResult(TextFactory.fixedIntString(1));
		}
		else if(".".equals(p.met_vertical_n.trim()) || "+.".equals(p.met_vertical_n.trim()) || "+".equals(p.met_vertical_n.trim()))
		{
			result.met_vertical_n = new ParameterResult(getString(Rstring.input_illegal()));
			return false;
		}
		else
		{
			if(Double.parseDouble(p.met_vertical_n) < .1d)
			{
				result.met_vertical_n = new ParameterResult(getString(Rstring.input_illegal()));
				return false;
			}
		}
		return true;
	}

	/**
	 * Null before the first run that reaches the chart step.
	 */
	public LineChartData viewportData()
	{
		return mViewportData;
	}

	/**
	 * The same list the next run clears and refills.
	 */
	public ArrayList<LineChartData> chartData()
	{
		return mDatas;
	}
}
