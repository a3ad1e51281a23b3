/*
 * Validates a chainage and a feature point's height and offset, then computes that point's design
 * coordinates on the road held by an IRoadEditor. calculate wraps actualCalculate between
 * enterLogic and quitLogic. actualCalculate runs the chainage, horizontal and vertical checks,
 * shows any messages as one toast, and stops with Result.reset set when the input cannot be used.
 * Otherwise it asks the editor for the centre-line offset, design elevation, slope and height
 * difference at the continuous chainage, places the point sideways from the centre line and writes
 * formatted text into a fresh Result.
 */
package com.solravo.logic;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.WorkerThread;

import base.Rstring;

import blankj.utilcode.util.ToastUtils;

import cn.fenralio.surveyor.model.base.BreakChain;
import cn.fenralio.surveyor.model.horizontalcurve.JDBeginPoint;
import cn.fenralio.surveyor.model.horizontalcurve.JDEndPoint;
import cn.fenralio.surveyor.model.horizontalcurve.PointElement;

import com.solravo.autounit.IText;
import com.solravo.autounit.TextFactory;
import com.solravo.logic.bean.ParameterResult;
import com.solravo.logic.bean.ParameterResultWithErrorColor;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;
import com.solravo.utils.IProvider;
import com.solravo.utils.ValidateUtil;

@Keep
public class TcsFeaturePointCalLogic extends BaseLogic
{
	public TcsFeaturePointCalLogic(IProvider<Context> context)
	{
		super(context);
	}

	@WorkerThread
	public Result calculate(IRoadEditor re, Configs configs, Parameter parameters)
	{
		// When enterLogic refuses entry no work is done and the caller receives null instead of a
		// Result, so callers must handle a null return.
		if (!enterLogic())
		{
			return null;
		}
		final Result result = actualCalculate(re, configs, parameters);
		quitLogic();
		return result;
	}

	@WorkerThread
	private Result actualCalculate(IRoadEditor re, Configs configs, Parameter parameters)
	{
		final IRoad currentRoad = re.getRoad();

		final Result result = new Result();


		// All three checks always run. checkHorEnable and checkVerEnable each repeat
		// checkHorAndVerEnable and return an empty string when it fails, so a bad chainage is
		// reported only once in the toast.
		final String horAndVerCheckResult = checkHorAndVerEnable(currentRoad, parameters, result);
		final String horCheckResult = checkHorEnable(re, currentRoad, parameters, result);
		final String verCheckResult = checkVerEnable(currentRoad, parameters, result);

		if (!"".equals(horAndVerCheckResult + horCheckResult + verCheckResult))
		{
			// Non-empty messages are joined with newlines and no trailing break. For example, a
			// horizontal message with an empty vertical message is shown alone, without a newline
			// after it.
			ToastUtils.showShort(("".equals(horAndVerCheckResult) ? horAndVerCheckResult : horAndVerCheckResult + "\n")
					+ ("".equals(horCheckResult) || "".equals(verCheckResult) ? horCheckResult : horCheckResult + "\n")
					+ verCheckResult);
		}
		// Only chainage, horizontal and feature-point failures stop the calculation; a
		// vertical-list message is shown in the toast while the calculation still goes on.
		// checkFeaturePoint runs only after the chainage checks pass, because the ||
		// short-circuits.
		if (!"".equals(horAndVerCheckResult) || !"".equals(horCheckResult) || !checkFeaturePoint(parameters, result))
		{
			result.reset = true;
			return result;
		}
		// Height and offset are read through metreString with both the raw text and the result
		// field that checkFeaturePoint sets to a zero string when the input was blank.
		final double k0 = re.displayKInMetre2ContinueKInMetre(
				ParameterResult.metreString(parameters.met_k, result.met_k));
		final double feature_h = Double
				.parseDouble(ParameterResult.metreString(parameters.met_feature_point_h, result.met_feature_point_h));
		final double feature_d = Double
				.parseDouble(ParameterResult.metreString(parameters.met_feature_point_d, result.met_feature_point_d));

		// The centre-line offset depends on the chosen spinner position and is added to feature_d
		// below, so the sideways distance is measured from the offset centre line.
		final double middleOffset = re.calMiddleLineOffset(k0, false, parameters.getSpinner2SelectPosition, 0);
		final double h = re.calVerDesignH(k0);
		final double longSlope = re.calLongitudinalSlope(k0);
		// Difference between the centre design height at this chainage and the road's single
		// vertical height value, added to the elevation below.
		final double up_down = re.getTcsCenterDesignHd(k0) - currentRoad.getSubwayCenterVerHd();

		// Feature point lies perpendicular (PI / 2) to the centre line
		final PointElement pe = re.continueKInMetre2XY(k0, middleOffset + feature_d, 1.5707963267948966);

		// When the chainage cannot be turned into a point, the result is flagged for reset and all
		// output text fields stay null.
		if (ValidateUtil.inValidate(pe))
		{
			result.reset = true;
			ToastUtils.showShort(Rstring.k2xyz_fail());
			return result;
		}

		result.met_design_x = TextFactory.distanceFormatDouble2String(pe.getX(), configs.notNumber);
		result.met_design_y = TextFactory.distanceFormatDouble2String(pe.getY(), configs.notNumber);
		// Elevation is design height plus feature height plus the height difference: h=100.000,
		// feature_h=1.500, up_down=-0.200 gives 101.300.
		result.met_design_z = TextFactory
				.distanceFormatDouble2String(h + feature_h + up_down,
						configs.notNumber);
		result.met_design_h = TextFactory.distanceFormatDouble2String(h, configs.notNumber);
		result.met_longitudinal_slope = TextFactory.fixedSlopeString(longSlope, configs.notNumber);
		result.met_tcs_middle_offset = TextFactory.distanceFormatDouble2String(middleOffset, configs.notNumber);
		result.met_tcs_center_up_down = TextFactory.distanceFormatDouble2String(up_down, configs.notNumber);

		return result;
	}

	/**
	 * Checks the chainage against the horizontal alignment. An in-range chainage gets a null
	 * message with red colour, and an out-of-range one gets an orange warning, but neither returns
	 * an error string. Only an unusable list or a chainage inside a break chain returns a
	 * non-empty message.
	 */
	private String checkHorEnable(IRoadEditor re, IRoad currentRoad, Parameter parameter, Result result)
	{
		if (!"".equals(checkHorAndVerEnable(currentRoad, parameter, result)))
		{
			return "";
		}
		if (currentRoad.isUseJD())
		{
			if (currentRoad.getJdHorList().size() < 2)
			{
				return getString(Rstring.jd_list_can_not_less_two_element());
			}
			if (!currentRoad.getJdHorList().get(0).isBeginPoint())
			{
				return getString(Rstring.jd_list_must_begin_with_begin_point());
			}
			// In JD mode the range runs from the first element's K to the last element's K. Each
			// bound is checked only when that element is a begin or end point.
			if (currentRoad.getJdHorList().get(0).isBeginPoint() && re.displayKInMetre2ContinueKInMetre(parameter.met_k)
					< JDBeginPoint.dynamic_cast(currentRoad.getJdHorList().get(0)).getK())
			{
				result.met_k = new ParameterResultWithErrorColor(getString(Rstring.k_is_smaller_than_begin()),
						android.R.color.holo_orange_light);
			}
			else if (currentRoad.getJdHorList().get(currentRoad.getJdHorList().size() - 1).isEndPoint()
					&& re.displayKInMetre2ContinueKInMetre(parameter.met_k)
					> JDEndPoint.dynamic_cast(currentRoad.getJdHorList().get(currentRoad.getJdHorList().size() - 1))
					.getK())
			{
				result.met_k = new ParameterResultWithErrorColor(getString(Rstring.k_is_bigger_than_end()),
						android.R.color.holo_orange_light);
			}
			else
			{
				result.met_k = new ParameterResultWithErrorColor(null, android.R.color.holo_red_light);
			}
		}
		else
		{
			if (currentRoad.getHorList().isEmpty())
			{
				return getString(Rstring.hor_list_can_not_be_empty());
			}
			// Without JD the range runs from the first element's start point to the last element's
			// end point.
			if (re.displayKInMetre2ContinueKInMetre(parameter.met_k) < currentRoad.getHorList().get(0).getStartPoint()
					.getK())
			{
				result.met_k = new ParameterResultWithErrorColor(getString(Rstring.k_is_smaller_than_begin()),
						android.R.color.holo_orange_light);
			}
			else if (re.displayKInMetre2ContinueKInMetre(parameter.met_k)
					> currentRoad.getHorList().get(currentRoad.getHorList().size() - 1).getEndPoint().getK())
			{
				result.met_k = new ParameterResultWithErrorColor(getString(Rstring.k_is_bigger_than_end()),
						android.R.color.holo_orange_light);
			}
			else
			{
				result.met_k = new ParameterResultWithErrorColor(null, android.R.color.holo_red_light);
			}
		}

		// The raw text chainage is compared, not the continuous one. The bounds are strict: with
		// beforeK 100 and afterK 120, chainage 110 is rejected while 100 and 120 pass.
		double k = Double.parseDouble(parameter.met_k);
		for (int i = 0; i < currentRoad.getBreakChainList().size(); i++) {
			final BreakChain bc = currentRoad.getBreakChainList().get(i);
			if (k > bc.getBeforeK() && k < bc.getAfterK()) {
				result.met_k = new ParameterResultWithErrorColor(getString(Rstring.k_is_in_short_break_chain_illegal()));
				return getString(Rstring.k_is_in_short_break_chain_illegal());
			}
		}

		return "";
	}

	/**
	 * The empty check comes before the size check so that an empty list gets its own message
	 * instead of the two-element one.
	 */
	private String checkVerEnable(IRoad currentRoad, Parameter parameter, Result result)
	{
		if (!"".equals(checkHorAndVerEnable(currentRoad, parameter, result)))
		{
			return "";
		}
		if (currentRoad.getVerList().isEmpty())
		{
			return getString(Rstring.ver_list_can_not_empty());
		}
		if (currentRoad.getVerList().size() < 2)
		{
			return getString(Rstring.ver_list_can_not_less_two_element());
		}
		if (!currentRoad.getVerList().get(0).isBeginPoint())
		{
			return getString(Rstring.ver_list_must_begin_with_begin_point());
		}
		return "";
	}

	/**
	 * Runs before any parsing. Blank text and the five strings made only of a sign and/or a dot
	 * are rejected here, and these are the only strings screened before Double.parseDouble.
	 */
	private String checkHorAndVerEnable(IRoad currentRoad, Parameter parameter, Result result)
	{
		if ("".equals(parameter.met_k.trim()))
		{
			result.met_k = new ParameterResultWithErrorColor(getString(Rstring.k_can_not_be_empty()));
			return getString(Rstring.k_can_not_be_empty());
		}
		if ("-".equals(parameter.met_k.trim()) || "-.".equals(parameter.met_k.trim())
				|| ".".equals(parameter.met_k.trim())
				|| "+.".equals(parameter.met_k.trim())
				|| "+".equals(parameter.met_k.trim()))
		{
			result.met_k = new ParameterResultWithErrorColor(getString(Rstring.input_illegal()));
			return getString(Rstring.input_illegal());
		}

		double k = Double.parseDouble(parameter.met_k);
		for (int i = 0; i < currentRoad.getBreakChainList().size(); i++) {
			final BreakChain bc = currentRoad.getBreakChainList().get(i);
			if (k > bc.getBeforeK() && k < bc.getAfterK()) {
				result.met_k = new ParameterResultWithErrorColor(getString(Rstring.k_is_in_short_break_chain_illegal()));
				return getString(Rstring.k_is_in_short_break_chain_illegal());
			}
		}

		return "";
	}

	/**
	 * Blank height or offset is treated as zero by storing a zero string and passing. A sign- or
	 * dot-only value fails with input_illegal. Height is checked first, so an illegal height
	 * leaves the offset's result field unset.
	 */
	private boolean checkFeaturePoint(Parameter parameter, Result result)
	{
		if ("".equals(parameter.met_feature_point_h.trim()))
		{
			result.met_feature_point_h = new ParameterResult(TextFactory.fixedZeroString());
		}
		else
		{
			if ("-".equals(parameter.met_feature_point_h.trim()) || "-."
					.equals(parameter.met_feature_point_h.trim())
					|| ".".equals(parameter.met_feature_point_h.trim())
					|| "+.".equals(parameter.met_feature_point_h.trim())
					|| "+".equals(parameter.met_feature_point_h.trim()))
			{
				result.met_feature_point_h = new ParameterResult(getString(Rstring.input_illegal()));
				return false;
			}
		}

		if ("".equals(parameter.met_feature_point_d.trim()))
		{
			result.met_feature_point_d = new ParameterResult(TextFactory.fixedZeroString());
		}
		else
		{
			if ("-".equals(parameter.met_feature_point_d.trim()) || "-."
					.equals(parameter.met_feature_point_d.trim())
					|| ".".equals(parameter.met_feature_point_d.trim())
					|| "+.".equals(parameter.met_feature_point_d.trim())
					|| "+".equals(parameter.met_feature_point_d.trim()))
			{
				result.met_feature_point_d = new ParameterResult(getString(Rstring.input_illegal()));
				return false;
			}
		}

		return true;
	}

	@Keep
	public static class Configs
	{
		/**
		 * Passed unchanged to every TextFactory formatting call in actualCalculate.
		 */
		public final int notNumber;

		public Configs(int notNumber)
		{
			this.notNumber = notNumber;
		}
	}

	@Keep
	public static class Parameter
	{
		public final String met_k;

		public final String met_feature_point_h;
		public final String met_feature_point_d;
		/**
		 * Spinner position forwarded to calMiddleLineOffset to choose how the centre-line offset
		 * is computed.
		 */
		public final int getSpinner2SelectPosition;

		public Parameter(String met_k, String met_feature_point_h, String met_feature_point_d,
				int getSpinner2SelectPosition)
		{
			this.met_k = met_k;
			this.met_feature_point_h = met_feature_point_h;
			this.met_feature_point_d = met_feature_point_d;
			this.getSpinner2SelectPosition = getSpinner2SelectPosition;
		}
	}

	@Keep
	public static class Result
	{
		/**
		 * Holds a message plus colour for the chainage field: null with red when the chainage is
		 * in range, orange for a range warning, and the one-argument form for an error.
		 */
		public ParameterResultWithErrorColor met_k;

		public ParameterResult met_feature_point_h;
		public ParameterResult met_feature_point_d;
		/**
		 * Set true whenever actualCalculate stops early; the seven design text fields below are
		 * filled only when it runs to the end.
		 */
		public boolean reset = false;
		public IText met_design_x;
		public IText met_design_y;
		public IText met_design_z;
		public IText met_design_h;
		public IText met_longitudinal_slope;
		public IText met_tcs_middle_offset;
		public IText met_tcs_center_up_down;
	}
}
