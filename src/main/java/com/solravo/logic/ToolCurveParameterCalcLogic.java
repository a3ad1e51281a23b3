/*
 * Computes the missing parameters of one horizontal alignment element (a straight line, an entry
 * transition, an exit transition, a circular arc or an ovate curve) from start and end points,
 * start and end radii and an optional length, all given as text. calculate brackets the work with
 * enterLogic and quitLogic. actualCalculate first runs checkCalEnable, which validates the inputs
 * and fills each input's Results entry; only on success does it parse the numbers and choose the
 * element kind from the two radii. With no length, the length is searched until the element's
 * chord matches the distance between the points. With a length, the element is laid out from the
 * start point and the gap between its end and the entered end point is reported as a residual.
 */
package com.solravo.logic;

import android.content.Context;

import androidx.annotation.Keep;

import base.Rstring;

import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.horizontalcurve.XYCircleCurveElement;
import cn.fenralio.surveyor.model.horizontalcurve.XYInTransCurveElement;
import cn.fenralio.surveyor.model.horizontalcurve.XYLineElement;
import cn.fenralio.surveyor.model.horizontalcurve.XYOutTransCurveElement;
import cn.fenralio.surveyor.model.horizontalcurve.XYOvateCurveElement;

import com.solravo.autounit.IText;
import com.solravo.autounit.TextFactory;
import com.solravo.logic.bean.ParameterResult;
import com.solravo.logic.bean.ParameterResultWithErrorColor;
import com.solravo.utils.IProvider;
import com.solravo.utils.PointUtils;
import com.solravo.utils.StringUtil;
import com.solravo.utils.Util;

/**
 * Holds no fields of its own, and each calculate call builds a fresh Results, so calls share
 * nothing here beyond what BaseLogic does in enterLogic and quitLogic.
 */
@Keep
public class ToolCurveParameterCalcLogic extends BaseLogic {

  /**
   * Formatting settings forwarded to TextFactory; the calculation itself never branches on them.
   */
  @Keep
  public static class Configs {
    /**
     * Passed as the second argument of every TextFactory.angleFromRadian call, so it only affects
     * the start azimuth text.
     */
    public final int angleNotNumber;
    /**
     * Passed to TextFactory.distanceFormatDouble2String when formatting the line length, the
     * solved length and the spiral parameter; the residual texts use the overload that takes a
     * label instead.
     */
    public final int notNumber;

    public Configs(int angleNotNumber, int notNumber) {
      this.angleNotNumber = angleNotNumber;
      this.notNumber = notNumber;
    }
  }

  /**
   * Raw text of the seven inputs. Every field must be non-null, because checkCalEnable calls
   * trim() on each and a null would throw NullPointerException.
   */
  @Keep
  public static class Parameters {
    /**
     * Start point coordinates; one of the pair may be blank, but not both.
     */
    public final String fragmentToolCurveParameterCalcMetBeginX;
    public final String fragmentToolCurveParameterCalcMetBeginY;
    /**
     * End point coordinates, with the same blank rule as the start; when the length is blank the
     * two points must not coincide.
     */
    public final String fragmentToolCurveParameterCalcMetEndX;
    public final String fragmentToolCurveParameterCalcMetEndY;
    /**
     * A zero radius here selects a line or an entry transition; the sign must agree with the end
     * radius unless one of them is zero.
     */
    public final String fragmentToolCurveParameterCalcMetBeginR;
    /**
     * A zero radius here selects a line or an exit transition.
     */
    public final String fragmentToolCurveParameterCalcMetEndR;
    /**
     * Optional: blank makes actualCalculate solve for the length, while filled makes it report an
     * end point residual instead.
     */
    public final String fragmentToolCurveParameterCalcMetLength;

    public Parameters(String fragmentToolCurveParameterCalcMetBeginX,
        String fragmentToolCurveParameterCalcMetBeginY,
        String fragmentToolCurveParameterCalcMetEndX, String fragmentToolCurveParameterCalcMetEndY,
        String fragmentToolCurveParameterCalcMetBeginR, String fragmentToolCurveParameterCalcMetEndR,
        String fragmentToolCurveParameterCalcMetLength) {
      this.fragmentToolCurveParameterCalcMetBeginX = fragmentToolCurveParameterCalcMetBeginX;
      this.fragmentToolCurveParameterCalcMetBeginY = fragmentToolCurveParameterCalcMetBeginY;
      this.fragmentToolCurveParameterCalcMetEndX = fragmentToolCurveParameterCalcMetEndX;
      this.fragmentToolCurveParameterCalcMetEndY = fragmentToolCurveParameterCalcMetEndY;
      this.fragmentToolCurveParameterCalcMetBeginR = fragmentToolCurveParameterCalcMetBeginR;
      this.fragmentToolCurveParameterCalcMetEndR = fragmentToolCurveParameterCalcMetEndR;
      this.fragmentToolCurveParameterCalcMetLength = fragmentToolCurveParameterCalcMetLength;
    }
  }

  /**
   * Output of one calculation. Fields never reached stay null or false, for example every input
   * entry after the first one that fails validation.
   */
  @Keep
  public static class Results {
    /**
     * Per-input entries hold one of three things: an error message when that input failed, a
     * null-message entry when it passed, or a fixed 0 text for a blank coordinate. The length
     * entry is replaced with the computed length when none was entered.
     */
    public ParameterResultWithErrorColor fragmentToolCurveParameterCalcMetBeginX;//信息提示的text
    public ParameterResultWithErrorColor fragmentToolCurveParameterCalcMetBeginY;//信息提示的text
    public ParameterResultWithErrorColor fragmentToolCurveParameterCalcMetEndX;//信息提示的text
    public ParameterResultWithErrorColor fragmentToolCurveParameterCalcMetEndY;//信息提示的text
    public ParameterResultWithErrorColor fragmentToolCurveParameterCalcMetBeginR;//信息提示的text
    public ParameterResultWithErrorColor fragmentToolCurveParameterCalcMetEndR;//信息提示的text
    public ParameterResultWithErrorColor fragmentToolCurveParameterCalcMetLength;//信息提示的text

    /**
     * Set instead of any element flag when one radius is positive and the other negative; nothing
     * else is computed then.
     */
    public boolean twoRadiusCannotBePositiveAndNegative;//两个半径不能一个为正一个为负
    /**
     * Start azimuth of the element, derived from the chord direction, or for curves from the
     * included angle between the local and real chord directions.
     */
    public IText fragmentToolCurveParameterCalcMetBeginAzimuth;
    /**
     * Spiral parameter A for transitions and ovate curves; empty text for lines and arcs.
     */
    public IText fragmentToolCurveParameterCalcMetCurveA;
    /**
     * Filled only when a length was entered: the distance between the laid-out element's end and
     * the entered end point, prefixed by a localized label.
     */
    public IText endPointResidualTips;//"终点残差："
    /**
     * Set when the length search does not settle within 100 passes; the results then hold only the
     * element flag and the validated input entries.
     */
    public boolean calculationTimesExceeded;//"计算次数超过";
    /**
     * At most one of these five flags is set, because the radius tests in actualCalculate form a
     * single if/else chain.
     */
    public boolean line;
    public boolean inTransCurve;
    public boolean outTransCurve;
    public boolean circleCurve;
    public boolean ovateCurve;
  }


  public ToolCurveParameterCalcLogic(IProvider<Context> context) {
    super(context);
  }

  /**
   * Returns null when enterLogic refuses entry, so callers must handle null. Otherwise quitLogic
   * runs after the calculation and before the result is returned.
   */
  public Results calculate(Configs configs, Parameters params) {
    if (!enterLogic()) {
      return null;
    }
    Results results = actualCalculate(configs, params);
    quitLogic();
    return results;
  }

  /**
   * The Results object is filled in two stages: checkCalEnable writes the per-input entries, then
   * the branches below add the computed outputs.
   */
  private Results actualCalculate(Configs configs, Parameters params) {
    Results results = new Results();
    if (checkCalEnable(params, results)) {
      // checkCalEnable has already rejected empty, lone sign and lone dot text. Each parse
      // therefore sees numeric text or an allowed blank coordinate, paired with the entry
      // checkCalEnable left for it.
      double curveBeginX = StringUtil.parse2Double(
          ParameterResult.metreString(params.fragmentToolCurveParameterCalcMetBeginX,
              results.fragmentToolCurveParameterCalcMetBeginX));
      double curveBeginY = StringUtil.parse2Double(
          ParameterResult.metreString(params.fragmentToolCurveParameterCalcMetBeginY,
              results.fragmentToolCurveParameterCalcMetBeginY));
      double curveEndX =
          StringUtil.parse2Double(ParameterResult.metreString(
              params.fragmentToolCurveParameterCalcMetEndX, results.fragmentToolCurveParameterCalcMetEndX));
      double curveEndY =
          StringUtil.parse2Double(ParameterResult.metreString(
              params.fragmentToolCurveParameterCalcMetEndY, results.fragmentToolCurveParameterCalcMetEndY));
      double curveBeginR =
          StringUtil.parse2Double(ParameterResult.metreString(
              params.fragmentToolCurveParameterCalcMetBeginR, results.fragmentToolCurveParameterCalcMetBeginR));
      double curveEndR =
          StringUtil.parse2Double(ParameterResult.metreString(
              params.fragmentToolCurveParameterCalcMetEndR, results.fragmentToolCurveParameterCalcMetEndR));
      // Iteration counter for the length searches. Only one branch runs per call, so it starts
      // from zero in whichever search uses it.
      int i = 0;
      // The product test catches mixed signs only: a zero radius gives 0 or -0.0, neither of which
      // is below zero, so zero radii fall through. For example, 300 and -200 give -60000 and stop
      // here, while 0 and -200 go on to the entry transition branch.
      if (curveBeginR * curveEndR < 0) {
        results.twoRadiusCannotBePositiveAndNegative = true;
      } else if (curveBeginR == 0 && curveEndR == 0) {
        results.line = true;
        // With no length, the line is just the chord: azimuth and length come straight from the
        // two points, and no residual is set.
        if ("".equals(ParameterResult.metreString(
            params.fragmentToolCurveParameterCalcMetLength, results.fragmentToolCurveParameterCalcMetLength))) {
          results.fragmentToolCurveParameterCalcMetBeginAzimuth = TextFactory.angleFromRadian(
              PointUtils.getDirectionDegrees(new BasePoint(curveBeginX, curveBeginY),
                  new BasePoint(curveEndX, curveEndY)), configs.angleNotNumber);
          results.fragmentToolCurveParameterCalcMetLength =
              new ParameterResultWithErrorColor(TextFactory.distanceFormatDouble2String(
                  PointUtils.getDistance2D(new BasePoint(curveBeginX, curveBeginY),
                      new BasePoint(curveEndX, curveEndY)), configs.notNumber));
          results.fragmentToolCurveParameterCalcMetCurveA = TextFactory.fixedString("");
        } else {
          // With a length, the line is laid from the start point along the chord direction, and
          // the residual is the distance from its end to the entered end point.
          double inputLength = StringUtil.parse2Double(
              ParameterResult.metreString(params.fragmentToolCurveParameterCalcMetLength,
                  results.fragmentToolCurveParameterCalcMetLength));
          results.fragmentToolCurveParameterCalcMetBeginAzimuth = TextFactory.angleFromRadian(
              PointUtils.getDirectionDegrees(new BasePoint(curveBeginX, curveBeginY),
                  new BasePoint(curveEndX, curveEndY)), configs.angleNotNumber);
          results.fragmentToolCurveParameterCalcMetCurveA = TextFactory.fixedString("");
          // The fifth constructor argument is the azimuth slot; the curve elements below use the
          // same slot for their computed start azimuth.
          XYLineElement line = new XYLineElement(0.0, inputLength, curveBeginX, curveBeginY,
              PointUtils.getDirectionDegrees(new BasePoint(curveBeginX, curveBeginY),
                  new BasePoint(curveEndX, curveEndY)));
          double t = PointUtils.getDistance2D(line.getEndPoint(), new BasePoint(curveEndX, curveEndY));
          results.endPointResidualTips =
              TextFactory.distanceFormatDouble2String(getString(Rstring.end_point_residual()) + "：", t);
        }
      } else if (curveBeginR == 0) {
        // Start radius zero and end radius nonzero: an entry transition from straight into
        // curveEndR.
        results.inTransCurve = true;
        if ("".equals(ParameterResult.metreString(
            params.fragmentToolCurveParameterCalcMetLength, results.fragmentToolCurveParameterCalcMetLength))) {
          // Solves for the length, using the chord as the first guess because the element's own
          // chord is what must match the point distance.
          double L = PointUtils.getDistance2D(new BasePoint(curveBeginX, curveBeginY),
              new BasePoint(curveEndX, curveEndY));
          XYInTransCurveElement curve;
          while (true) {
            // Each pass lays a trial element of length L at the origin with zero in the azimuth
            // slot. Its end point's distance from the origin is then its chord, whatever the real
            // position and orientation.
            curve = new XYInTransCurveElement(0.0, L, 0.0, 0.0, 0.0, curveEndR);
            // t is the chord shortfall: point distance minus trial chord, and L grows by it. For
            // example, a distance of 100 and a trial chord of 99.8 give t = 0.2 and a next L of
            // 100.2; this repeats until |t| ≤ 1e-5.
            double t = PointUtils.getDistance2D(new BasePoint(curveBeginX, curveBeginY),
                new BasePoint(curveEndX, curveEndY)) - PointUtils.getDistance2D(new BasePoint(0.0, 0.0),
                new BasePoint(curve.getEndPoint().getX(), curve.getEndPoint().getY()));
            L += t;
            ++i;
            // The cap is tested before convergence. After 100 passes, the 101st returns with the
            // flag even if its t is already small, leaving the azimuth, length and A unset.
            if (i > 100) {
              results.calculationTimesExceeded = true;
              return results;
            }
            // Written as !(|t| > tol), so a NaN t also ends the loop instead of running on to the
            // cap; the later branches use the same form.
            if (!(Math.abs(t) > 0.00001)) {
              break;
            }
          }
          // A = sqrt(|R·L|) with the converged L; abs keeps it real for negative radii. For
          // example, R = -400 and L = 100 give sqrt(40000) = 200.
          results.fragmentToolCurveParameterCalcMetCurveA =
              TextFactory.distanceFormatDouble2String(Math.sqrt(Math.abs(curveEndR * L)), configs.notNumber);
          // includedAngle0 is the trial chord's direction with the element at zero azimuth, and
          // includedAngle1 is the real chord's direction. Util.getIncludedAngle combines them into
          // the reported start azimuth, and the same value is later used to lay the element at the
          // real start point.
          double includedAngle0 =
              PointUtils.getDirectionDegrees(new BasePoint(0.0, 0.0),
                  new BasePoint(curve.getEndPoint().getX(), curve.getEndPoint().getY()));
          double includedAngle1 = PointUtils.getDirectionDegrees(new BasePoint(curveBeginX, curveBeginY),
              new BasePoint(curveEndX, curveEndY));
          results.fragmentToolCurveParameterCalcMetBeginAzimuth = TextFactory.angleFromRadian(
              Util.getIncludedAngle(includedAngle0, includedAngle1, true),
              configs.angleNotNumber);
          results.fragmentToolCurveParameterCalcMetLength = new ParameterResultWithErrorColor(
              TextFactory.distanceFormatDouble2String(L, configs.notNumber));
        } else {
          // With a length given there is no search: A and the azimuth come directly from the
          // entered length.
          double tempInitLength = StringUtil.parse2Double(
              ParameterResult.metreString(params.fragmentToolCurveParameterCalcMetLength,
                  results.fragmentToolCurveParameterCalcMetLength));
          XYInTransCurveElement curve =
              new XYInTransCurveElement(0.0, tempInitLength, 0.0, 0.0, 0.0, curveEndR);
          results.fragmentToolCurveParameterCalcMetCurveA = TextFactory.distanceFormatDouble2String(
              Math.sqrt(Math.abs(curveEndR * tempInitLength)), configs.notNumber);
          double includedAngle0 =
              PointUtils.getDirectionDegrees(new BasePoint(0.0, 0.0),
                  new BasePoint(curve.getEndPoint().getX(), curve.getEndPoint().getY()));
          double includedAngle1 = PointUtils.getDirectionDegrees(new BasePoint(curveBeginX, curveBeginY),
              new BasePoint(curveEndX, curveEndY));
          results.fragmentToolCurveParameterCalcMetBeginAzimuth = TextFactory.angleFromRadian(
              Util.getIncludedAngle(includedAngle0, includedAngle1, true),
              configs.angleNotNumber);
          results.fragmentToolCurveParameterCalcMetLength = new ParameterResultWithErrorColor(
              TextFactory.distanceFormatDouble2String(tempInitLength, configs.notNumber));
          // Same constructor as the trial element, but at the real start point with the computed
          // azimuth; its end is compared with the entered end point.
          XYInTransCurveElement line2 = new XYInTransCurveElement(0.0, tempInitLength, curveBeginX,
              curveBeginY,
              Util.getIncludedAngle(includedAngle0, includedAngle1, true),
              curveEndR);
          // The residual text is the localized label, a full-width colon, then the formatted
          // distance.
          results.endPointResidualTips = TextFactory.distanceFormatDouble2String(
              getString(Rstring.end_point_residual()) + "：",
              PointUtils.getDistance2D(line2.getEndPoint(), new BasePoint(curveEndX, curveEndY)));
        }
      } else if (curveEndR == 0) {
        // Mirror of the entry branch for an element easing from curveBeginR to straight: same
        // search, tolerance, cap and A = sqrt(|R·L|), with curveBeginR as the radius.
        results.outTransCurve = true;
        if ("".equals(ParameterResult.metreString(
            params.fragmentToolCurveParameterCalcMetLength, results.fragmentToolCurveParameterCalcMetLength))) {
          double L = PointUtils.getDistance2D(new BasePoint(curveBeginX, curveBeginY),
              new BasePoint(curveEndX, curveEndY));
          XYOutTransCurveElement curve;
          while (true) {
            curve = new XYOutTransCurveElement(0.0, L, 0.0, 0.0, 0.0, curveBeginR);
            double t = PointUtils.getDistance2D(new BasePoint(curveBeginX, curveBeginY),
                new BasePoint(curveEndX, curveEndY)) - PointUtils.getDistance2D(new BasePoint(0.0, 0.0),
                new BasePoint(curve.getEndPoint().getX(), curve.getEndPoint().getY()));
            L += t;
            ++i;
            if (i > 100) {
              results.calculationTimesExceeded = true;
              return results;
            }
            if (!(Math.abs(t) > 0.00001)) {
              break;
            }
          }

          results.fragmentToolCurveParameterCalcMetCurveA =
              TextFactory.distanceFormatDouble2String(Math.sqrt(Math.abs(curveBeginR * L)), configs.notNumber);
          double includedAngle0 =
              PointUtils.getDirectionDegrees(new BasePoint(0.0, 0.0),
                  new BasePoint(curve.getEndPoint().getX(), curve.getEndPoint().getY()));
          double includedAngle1 = PointUtils.getDirectionDegrees(new BasePoint(curveBeginX, curveBeginY),
              new BasePoint(curveEndX, curveEndY));
          results.fragmentToolCurveParameterCalcMetBeginAzimuth = TextFactory.angleFromRadian(
              Util.getIncludedAngle(includedAngle0, includedAngle1, true),
              configs.angleNotNumber);
          results.fragmentToolCurveParameterCalcMetLength = new ParameterResultWithErrorColor(
              TextFactory.distanceFormatDouble2String(L, configs.notNumber));
        } else {
          // Given-length case as in the entry transition, built with the exit element type and
          // curveBeginR.
          double inputLength = StringUtil.parse2Double(
              ParameterResult.metreString(params.fragmentToolCurveParameterCalcMetLength,
                  results.fragmentToolCurveParameterCalcMetLength));
          XYOutTransCurveElement curve =
              new XYOutTransCurveElement(0.0, inputLength, 0.0, 0.0, 0.0, curveBeginR);
          results.fragmentToolCurveParameterCalcMetCurveA = TextFactory.distanceFormatDouble2String(
              Math.sqrt(Math.abs(curveBeginR * inputLength)), configs.notNumber);
          double includedAngle0 =
              PointUtils.getDirectionDegrees(new BasePoint(0.0, 0.0),
                  new BasePoint(curve.getEndPoint().getX(), curve.getEndPoint().getY()));
          double includedAngle1 = PointUtils.getDirectionDegrees(new BasePoint(curveBeginX, curveBeginY),
              new BasePoint(curveEndX, curveEndY));
          results.fragmentToolCurveParameterCalcMetBeginAzimuth = TextFactory.angleFromRadian(
              Util.getIncludedAngle(includedAngle0, includedAngle1, true),
              configs.angleNotNumber);
          results.fragmentToolCurveParameterCalcMetLength = new ParameterResultWithErrorColor(
              TextFactory.distanceFormatDouble2String(inputLength, configs.notNumber));
          XYOutTransCurveElement line2 = new XYOutTransCurveElement(0.0, inputLength, curveBeginX,
              curveBeginY,
              Util.getIncludedAngle(includedAngle0, includedAngle1, true),
              curveBeginR);
          double t = PointUtils.getDistance2D(line2.getEndPoint(), new BasePoint(curveEndX, curveEndY));
          results.endPointResidualTips =
              TextFactory.distanceFormatDouble2String(getString(Rstring.end_point_residual()) + "：", t);
        }
      } else if (curveBeginR == curveEndR) {
        // Equal nonzero radii: a circular arc. Zero radii never reach this test because the zero
        // cases come first.
        results.circleCurve = true;
        if ("".equals(ParameterResult.metreString(
            params.fragmentToolCurveParameterCalcMetLength, results.fragmentToolCurveParameterCalcMetLength))) {
          double L = PointUtils.getDistance2D(new BasePoint(curveBeginX, curveBeginY),
              new BasePoint(curveEndX, curveEndY));
          XYCircleCurveElement curve;
          while (true) {
            curve = new XYCircleCurveElement(0.0, L, 0.0, 0.0, 0.0, curveEndR);
            double t = PointUtils.getDistance2D(new BasePoint(curveBeginX, curveBeginY),
                new BasePoint(curveEndX, curveEndY)) - PointUtils.getDistance2D(new BasePoint(0.0, 0.0),
                new BasePoint(curve.getEndPoint().getX(), curve.getEndPoint().getY()));
            L += t;
            ++i;
            if (i > 100) {
              results.calculationTimesExceeded = true;
              return results;
            }
            // The arc search uses a tighter tolerance, 1e-7 instead of 1e-5, under the same
            // 100-pass cap.
            if (!(Math.abs(t) > 1.0e-7)) {
              break;
            }
          }

          // Arcs have no spiral parameter, so A is blank text.
          results.fragmentToolCurveParameterCalcMetCurveA = TextFactory.fixedString("");
          double includedAngle0 =
              PointUtils.getDirectionDegrees(new BasePoint(0.0, 0.0),
                  new BasePoint(curve.getEndPoint().getX(), curve.getEndPoint().getY()));
          double includedAngle1 = PointUtils.getDirectionDegrees(new BasePoint(curveBeginX, curveBeginY),
              new BasePoint(curveEndX, curveEndY));
          results.fragmentToolCurveParameterCalcMetBeginAzimuth = TextFactory.angleFromRadian(
              Util.getIncludedAngle(includedAngle0, includedAngle1, true),
              configs.angleNotNumber);
          results.fragmentToolCurveParameterCalcMetLength = new ParameterResultWithErrorColor(
              TextFactory.distanceFormatDouble2String(L, configs.notNumber));
        } else {
          double inputLength = StringUtil.parse2Double(
              ParameterResult.metreString(params.fragmentToolCurveParameterCalcMetLength,
                  results.fragmentToolCurveParameterCalcMetLength));
          // Given length: the arc at the origin supplies the chord direction, and the arc laid
          // from the start point supplies the residual.
          XYCircleCurveElement c =
              new XYCircleCurveElement(0.0, inputLength, 0.0, 0.0, 0.0, curveEndR);
          results.fragmentToolCurveParameterCalcMetCurveA = TextFactory.fixedString("");
          double includedAngle0 =
              PointUtils.getDirectionDegrees(new BasePoint(0.0, 0.0),
                  new BasePoint(c.getEndPoint().getX(), c.getEndPoint().getY()));
          double includedAngle1 = PointUtils.getDirectionDegrees(new BasePoint(curveBeginX, curveBeginY),
              new BasePoint(curveEndX, curveEndY));
          results.fragmentToolCurveParameterCalcMetBeginAzimuth = TextFactory.angleFromRadian(
              Util.getIncludedAngle(includedAngle0, includedAngle1, true),
              configs.angleNotNumber);
          XYCircleCurveElement line2 = new XYCircleCurveElement(0.0, inputLength, curveBeginX,
              curveBeginY,
              Util.getIncludedAngle(includedAngle0, includedAngle1, true),
              curveEndR);
          results.endPointResidualTips = TextFactory.distanceFormatDouble2String(
              getString(Rstring.end_point_residual()) + "：",
              PointUtils.getDistance2D(line2.getEndPoint(), new BasePoint(curveEndX, curveEndY)));
        }
      } else {
        // Nonzero radii of the same sign that differ: an ovate curve between the two radii. R1 −
        // R2 is nonzero here, so the A formulas below cannot divide by zero.
        results.ovateCurve = true;
        if ("".equals(ParameterResult.metreString(
            params.fragmentToolCurveParameterCalcMetLength, results.fragmentToolCurveParameterCalcMetLength))) {
          double L = PointUtils.getDistance2D(new BasePoint(curveBeginX, curveBeginY),
              new BasePoint(curveEndX, curveEndY));
          XYOvateCurveElement curve;
          while (true) {
            // The trial ovate element takes both radii; otherwise the search matches the
            // transition branches, with a 1e-5 tolerance.
            curve = new XYOvateCurveElement(0.0, L, 0.0, 0.0, 0.0, curveBeginR, curveEndR);
            double t = PointUtils.getDistance2D(new BasePoint(curveBeginX, curveBeginY),
                new BasePoint(curveEndX, curveEndY)) - PointUtils.getDistance2D(new BasePoint(0.0, 0.0),
                new BasePoint(curve.getEndPoint().getX(), curve.getEndPoint().getY()));
            L += t;
            ++i;
            if (i > 100) {
              results.calculationTimesExceeded = true;
              return results;
            }
            if (!(Math.abs(t) > 0.00001)) {
              break;
            }
          }

          // A = sqrt(|R1·R2·L / (R1 − R2)|). For example, R1 = 200, R2 = 100 and L = 50 give
          // 200·100·50/100 = 10000, so A = 100.
          results.fragmentToolCurveParameterCalcMetCurveA =
              TextFactory.distanceFormatDouble2String(Math.sqrt(Math.abs(
                  curveBeginR * curveEndR * L / (curveBeginR - curveEndR))), configs.notNumber);
          double includedAngle0 =
              PointUtils.getDirectionDegrees(new BasePoint(0.0, 0.0),
                  new BasePoint(curve.getEndPoint().getX(), curve.getEndPoint().getY()));
          double includedAngle1 = PointUtils.getDirectionDegrees(new BasePoint(curveBeginX, curveBeginY),
              new BasePoint(curveEndX, curveEndY));
          results.fragmentToolCurveParameterCalcMetBeginAzimuth = TextFactory.angleFromRadian(
              Util.getIncludedAngle(includedAngle0, includedAngle1, true),
              configs.angleNotNumber);
          results.fragmentToolCurveParameterCalcMetLength = new ParameterResultWithErrorColor(
              TextFactory.distanceFormatDouble2String(L, configs.notNumber));
        } else {
          double inputLength = StringUtil.parse2Double(
              ParameterResult.metreString(params.fragmentToolCurveParameterCalcMetLength,
                  results.fragmentToolCurveParameterCalcMetLength));
          XYOvateCurveElement c =
              new XYOvateCurveElement(0.0, inputLength, 0.0, 0.0, 0.0, curveBeginR, curveEndR);
          // Same formula, using the entered length instead of the searched one.
          results.fragmentToolCurveParameterCalcMetCurveA =
              TextFactory.distanceFormatDouble2String(Math.sqrt(Math.abs(
                  curveBeginR * curveEndR * inputLength / (curveBeginR - curveEndR))),
                  configs.notNumber);
          double includedAngle0 =
              PointUtils.getDirectionDegrees(new BasePoint(0.0, 0.0),
                  new BasePoint(c.getEndPoint().getX(), c.getEndPoint().getY()));
          double includedAngle1 = PointUtils.getDirectionDegrees(new BasePoint(curveBeginX, curveBeginY),
              new BasePoint(curveEndX, curveEndY));
          results.fragmentToolCurveParameterCalcMetBeginAzimuth = TextFactory.angleFromRadian(
              Util.getIncludedAngle(includedAngle0, includedAngle1, true),
              configs.angleNotNumber);
          results.fragmentToolCurveParameterCalcMetLength = new ParameterResultWithErrorColor(
              TextFactory.distanceFormatDouble2String(inputLength, configs.notNumber));
          // Laid from the real start point with the computed azimuth and both radii; its end's
          // distance to the entered end point becomes the residual.
          XYOvateCurveElement line2 = new XYOvateCurveElement(0.0, inputLength, curveBeginX, curveBeginY,
              Util.getIncludedAngle(includedAngle0, includedAngle1, true), curveBeginR, curveEndR);
          results.endPointResidualTips = TextFactory.distanceFormatDouble2String(
              getString(Rstring.end_point_residual()) + "：",
              PointUtils.getDistance2D(line2.getEndPoint(), new BasePoint(curveEndX, curveEndY)));
        }
      }
    }
    // Returned even when validation failed; callers then find every element flag false and read
    // the messages from the per-input entries.
    return results;
  }

  /**
   * Checks run in a fixed order: start point, end point, start radius, end radius, length, then
   * coincident points. The method stops at the first failure, so only that input carries an error
   * and later entries stay null. It returns true only when every check passes.
   */
  private boolean checkCalEnable(Parameters params, Results results) {
    // Both start coordinates blank is an error on both entries; a single blank coordinate is
    // allowed and gets a zero placeholder below.
    if ("".equals(params.fragmentToolCurveParameterCalcMetBeginX.trim())
        && "".equals(params.fragmentToolCurveParameterCalcMetBeginY.trim())) {
      results.fragmentToolCurveParameterCalcMetBeginX = new ParameterResultWithErrorColor(
          getString(Rstring.known_point_cannot_be_empty()));
      results.fragmentToolCurveParameterCalcMetBeginY = new ParameterResultWithErrorColor(
          getString(Rstring.known_point_cannot_be_empty()));
      return false;
    }
    // These five sign and dot forms are the only malformed texts rejected; any other text reaches
    // StringUtil.parse2Double unchanged.
    if ("-".equals(params.fragmentToolCurveParameterCalcMetBeginX.trim())
        || "-.".equals(params.fragmentToolCurveParameterCalcMetBeginX.trim())
        || ".".equals(params.fragmentToolCurveParameterCalcMetBeginX.trim())
        || "+.".equals(params.fragmentToolCurveParameterCalcMetBeginX.trim())
        || "+".equals(params.fragmentToolCurveParameterCalcMetBeginX.trim())) {
      results.fragmentToolCurveParameterCalcMetBeginX =
          new ParameterResultWithErrorColor(getString(Rstring.input_illegal()));
      return false;
    }
    if ("-".equals(params.fragmentToolCurveParameterCalcMetBeginY.trim())
        || "-.".equals(params.fragmentToolCurveParameterCalcMetBeginY.trim())
        || ".".equals(params.fragmentToolCurveParameterCalcMetBeginY.trim())
        || "+.".equals(params.fragmentToolCurveParameterCalcMetBeginY.trim())
        || "+".equals(params.fragmentToolCurveParameterCalcMetBeginY.trim())) {
      results.fragmentToolCurveParameterCalcMetBeginY =
          new ParameterResultWithErrorColor(getString(Rstring.input_illegal()));
      return false;
    }
    // Both start entries are cleared to a null message first, and a blank coordinate's entry is
    // overwritten with a fixed 0 text afterwards. Reversing the order would lose the placeholder.
    results.fragmentToolCurveParameterCalcMetBeginX = new ParameterResultWithErrorColor((String) null);
    results.fragmentToolCurveParameterCalcMetBeginY = new ParameterResultWithErrorColor((String) null);
    if ("".equals(params.fragmentToolCurveParameterCalcMetBeginX.trim())) {
      results.fragmentToolCurveParameterCalcMetBeginX =
          new ParameterResultWithErrorColor(TextFactory.fixedIntString(0));
    }
    if ("".equals(params.fragmentToolCurveParameterCalcMetBeginY.trim())) {
      results.fragmentToolCurveParameterCalcMetBeginY =
          new ParameterResultWithErrorColor(TextFactory.fixedIntString(0));
    }

    // The end point follows the same empty, malformed and placeholder rules as the start point.
    if ("".equals(params.fragmentToolCurveParameterCalcMetEndX.trim())
        && "".equals(params.fragmentToolCurveParameterCalcMetEndY.trim())) {
      results.fragmentToolCurveParameterCalcMetEndX =
          new ParameterResultWithErrorColor(getString(Rstring.known_point_cannot_be_empty()));
      results.fragmentToolCurveParameterCalcMetEndY =
          new ParameterResultWithErrorColor(getString(Rstring.known_point_cannot_be_empty()));
      return false;
    }
    if ("-".equals(params.fragmentToolCurveParameterCalcMetEndX.trim())
        || "-.".equals(params.fragmentToolCurveParameterCalcMetEndX.trim())
        || ".".equals(params.fragmentToolCurveParameterCalcMetEndX.trim())
        || "+.".equals(params.fragmentToolCurveParameterCalcMetEndX.trim())
        || "+".equals(params.fragmentToolCurveParameterCalcMetEndX.trim())) {
      results.fragmentToolCurveParameterCalcMetEndX =
          new ParameterResultWithErrorColor(getString(Rstring.input_illegal()));
      return false;
    }
    if ("-".equals(params.fragmentToolCurveParameterCalcMetEndY.trim())
        || "-.".equals(params.fragmentToolCurveParameterCalcMetEndY.trim())
        || ".".equals(params.fragmentToolCurveParameterCalcMetEndY.trim())
        || "+.".equals(params.fragmentToolCurveParameterCalcMetEndY.trim())
        || "+".equals(params.fragmentToolCurveParameterCalcMetEndY.trim())) {
      results.fragmentToolCurveParameterCalcMetEndY =
          new ParameterResultWithErrorColor(getString(Rstring.input_illegal()));
      return false;
    }
    results.fragmentToolCurveParameterCalcMetEndX = new ParameterResultWithErrorColor((String) null);
    results.fragmentToolCurveParameterCalcMetEndY = new ParameterResultWithErrorColor((String) null);
    if ("".equals(params.fragmentToolCurveParameterCalcMetEndX.trim())) {
      results.fragmentToolCurveParameterCalcMetEndX =
          new ParameterResultWithErrorColor(TextFactory.fixedIntString(0));
    }
    if ("".equals(params.fragmentToolCurveParameterCalcMetEndY.trim())) {
      results.fragmentToolCurveParameterCalcMetEndY =
          new ParameterResultWithErrorColor(TextFactory.fixedIntString(0));
    }
    // Both radii must be filled, and the message reused is the known-point-empty text. Zero is a
    // valid radius and is what selects lines and transitions.
    if ("".equals(params.fragmentToolCurveParameterCalcMetBeginR.trim())) {
      results.fragmentToolCurveParameterCalcMetBeginR = new ParameterResultWithErrorColor(
          getString(Rstring.known_point_cannot_be_empty()));
      return false;
    }
    if ("-".equals(params.fragmentToolCurveParameterCalcMetBeginR.trim())
        || "-.".equals(params.fragmentToolCurveParameterCalcMetBeginR.trim())
        || ".".equals(params.fragmentToolCurveParameterCalcMetBeginR.trim())
        || "+.".equals(params.fragmentToolCurveParameterCalcMetBeginR.trim())
        || "+".equals(params.fragmentToolCurveParameterCalcMetBeginR.trim())) {
      results.fragmentToolCurveParameterCalcMetBeginR =
          new ParameterResultWithErrorColor(getString(Rstring.input_illegal()));
      return false;
    }
    results.fragmentToolCurveParameterCalcMetBeginR =
        new ParameterResultWithErrorColor((String) null);
    if ("".equals(params.fragmentToolCurveParameterCalcMetEndR.trim())) {
      results.fragmentToolCurveParameterCalcMetEndR = new ParameterResultWithErrorColor(
          getString(Rstring.known_point_cannot_be_empty()));
      return false;
    }
    if ("-".equals(params.fragmentToolCurveParameterCalcMetEndR.trim())
        || "-.".equals(params.fragmentToolCurveParameterCalcMetEndR.trim())
        || ".".equals(params.fragmentToolCurveParameterCalcMetEndR.trim())
        || "+.".equals(params.fragmentToolCurveParameterCalcMetEndR.trim())
        || "+".equals(params.fragmentToolCurveParameterCalcMetEndR.trim())) {
      results.fragmentToolCurveParameterCalcMetEndR =
          new ParameterResultWithErrorColor(getString(Rstring.input_illegal()));
      return false;
    }
    results.fragmentToolCurveParameterCalcMetEndR =
        new ParameterResultWithErrorColor((String) null);

    // The length may be blank; only the five sign and dot forms are rejected.
    if ("-".equals(params.fragmentToolCurveParameterCalcMetLength.trim())
        || "-.".equals(params.fragmentToolCurveParameterCalcMetLength.trim())
        || ".".equals(params.fragmentToolCurveParameterCalcMetLength.trim())
        || "+.".equals(params.fragmentToolCurveParameterCalcMetLength.trim())
        || "+".equals(params.fragmentToolCurveParameterCalcMetLength.trim())) {
      results.fragmentToolCurveParameterCalcMetLength =
          new ParameterResultWithErrorColor(getString(Rstring.input_illegal()));
      return false;
    }
    // Cleared before the coincidence test, so a blank length leaves a null-message entry that
    // actualCalculate replaces with the solved length.
    results.fragmentToolCurveParameterCalcMetLength =
        new ParameterResultWithErrorColor((String) null);

    // The points must differ only when there is no length, because the length search starts from
    // their distance and the azimuth needs a chord direction. With a length, coincident points
    // pass and affect only the residual.
    if ("".equals(params.fragmentToolCurveParameterCalcMetLength.trim())) {
      double curveBeginX = StringUtil.parse2Double(
          ParameterResult.metreString(params.fragmentToolCurveParameterCalcMetBeginX,
              results.fragmentToolCurveParameterCalcMetBeginX));
      double curveBeginY = StringUtil.parse2Double(
          ParameterResult.metreString(params.fragmentToolCurveParameterCalcMetBeginY,
              results.fragmentToolCurveParameterCalcMetBeginY));
      double curveEndX =
          StringUtil.parse2Double(ParameterResult.metreString(
              params.fragmentToolCurveParameterCalcMetEndX, results.fragmentToolCurveParameterCalcMetEndX));
      double curveEndY =
          StringUtil.parse2Double(ParameterResult.metreString(
              params.fragmentToolCurveParameterCalcMetEndY, results.fragmentToolCurveParameterCalcMetEndY));
      // This is an exact zero comparison, so any nonzero separation, however small, passes.
      if (PointUtils.getDistance2D(new BasePoint(curveBeginX, curveBeginY),
          new BasePoint(curveEndX, curveEndY)) == 0) {
        results.fragmentToolCurveParameterCalcMetEndX = new ParameterResultWithErrorColor(
            getString(Rstring.can_not_same_with_begin()));
        results.fragmentToolCurveParameterCalcMetEndY = new ParameterResultWithErrorColor(
            getString(Rstring.can_not_same_with_begin()));
        return false;
      } else {
        // Clears both end entries, including a zero placeholder set above for a blank end
        // coordinate.
        results.fragmentToolCurveParameterCalcMetEndX =
            new ParameterResultWithErrorColor((String) null);
        results.fragmentToolCurveParameterCalcMetEndY =
            new ParameterResultWithErrorColor((String) null);
      }
    }
    return true;
  }
}
