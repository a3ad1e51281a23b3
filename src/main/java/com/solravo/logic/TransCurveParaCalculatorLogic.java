/*
 * Works out the radii at the ends of a clothoid transition curve from three text inputs: a radius
 * r, a length l and a parameter a. It returns formatted radius texts, plus flags that switch on
 * the matching copy actions. calculate wraps actualCalculate between enterLogic() and quitLogic().
 * The case is picked from r and from how far l lies from a²/r.
 */
package com.solravo.logic;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.solravo.autounit.IText;
import com.solravo.autounit.TextFactory;
import com.solravo.utils.IProvider;
import com.solravo.utils.StringUtil;

import java.math.BigDecimal;

@Keep
public class TransCurveParaCalculatorLogic extends BaseLogic {
    public TransCurveParaCalculatorLogic(IProvider<Context> context) {super(context);}

    /**
     * Returns null without computing when enterLogic() refuses entry; otherwise quitLogic() runs
     * once the result is built.
     */
    @Nullable
    public Results calculate(Parameters parameters) {
        if (!enterLogic()) {
            return null;
        }
        Results result = actualCalculate(parameters);
        quitLogic();
        return result;
    }

    public Results actualCalculate(Parameters parameters) {
        final Results result = new Results();

        double r = StringUtil.parse2Double(parameters.transCurveParameterEtR);
        double l = StringUtil.parse2Double(parameters.transCurveParameterEtL);
        double a = StringUtil.parse2Double(parameters.transCurveParameterEtA);
        // lh is the length a full clothoid with parameter a needs to reach radius r (a² = r·l),
        // and s is how far the given length differs from it; with r == 0 these are infinite or NaN
        // doubles, not an exception, and that branch ignores them.
        double lh = a * a / r;
        double s = lh - l;

        // With no radius, only the end radius a²/l is given, e.g. a=100, l=50 gives 200; a
        // difference under 0.005 in the next test is shown as an infinite radius.
        if ( r == 0) {
            //单缓和曲线
            result.transCurveParameterEtR1 = TextFactory.distanceFormatDouble2String(a * a / l);
            result.transCurveParameterBtnCopy1 = true;
        } else if (Math.abs(s) < 0.005) {
            // 已经是完整缓和曲线
            result.transCurveParameterEtR1 = TextFactory.fixedString("∞ 完整缓和曲线");
        } else {
            // Curvature along a clothoid changes by l/a² over length l, so the other end's radius
            // is 1/(1/r − l/a²); because 1/r − l/a² equals s/a², the tolerance branch above keeps
            // it away from zero. Example r=100, l=50, a=100: 1/(0.01 − 0.005) = 200.
            BigDecimal db1 = new BigDecimal(Math.pow(Math.pow(r, -1) - l / a / a, -1));
            String Rx1 = db1.toPlainString();
            BigDecimal bd1 = new BigDecimal(Rx1);
            // Rounds half up to six decimals via the plain-string BigDecimal.
            double value1 = bd1.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();

            // A negative radius leaves this text null and its copy flag false.
            if (!(value1 < 0)) {
                result.transCurveParameterEtR1 = TextFactory.distanceFormatDouble2String(value1);
                result.transCurveParameterBtnCopy1 = true;
            }

            // Same radius with the curvature added instead; in the example above 1/(0.01 + 0.005)
            // ≈ 66.666667.
            BigDecimal db2 = new BigDecimal(Math.pow(Math.pow(r, -1) + l / a / a, -1));
            String Rx2 = db2.toPlainString();
            BigDecimal bd2 = new BigDecimal(Rx2);
            double value2 = bd2.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();

            if (!(value2 < 0)) {
                result.transCurveParameterEtR2 = TextFactory.distanceFormatDouble2String(value2);
                result.transCurveParameterBtnCopy2 = true;
            }
        }

        return result;
    }

    @Keep
    public static class Parameters {
        public final String transCurveParameterEtR;
        public final String transCurveParameterEtL;
        public final String transCurveParameterEtA;

        public Parameters(String transCurveParameterEtR, String transCurveParameterEtL, String transCurveParameterEtA) {
            this.transCurveParameterEtR = transCurveParameterEtR;
            this.transCurveParameterEtL = transCurveParameterEtL;
            this.transCurveParameterEtA = transCurveParameterEtA;
        }
    }

    @Keep
    public static class Results {
        public IText transCurveParameterEtR1;
        public boolean transCurveParameterBtnCopy1;
        public IText transCurveParameterEtR2;
        public boolean transCurveParameterBtnCopy2;
    }
}
