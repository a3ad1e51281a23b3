/*
 * Plain data holder for an initialisation outcome: a result string, two feature flags, a parameter
 * string and a validity year and month, each with a getter and setter. @Keep stops Android code
 * shrinking from removing or renaming it.
 */
package cn.fenralio.surveyor;

import androidx.annotation.Keep;

@Keep
public class InitResult {
    private String result;
    private boolean roadFeature;
    private boolean deviceFeature;
    private String parameter;
    /**
     * Year and month are separate ints and stay 0 until their setters are called.
     */
    private int validYear;
    private int validMonth;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public boolean isRoadFeature() {
        return roadFeature;
    }

    public void setRoadFeature(boolean roadFeature) {
        this.roadFeature = roadFeature;
    }

    public boolean isDeviceFeature() {
        return deviceFeature;
    }

    public void setDeviceFeature(boolean deviceFeature) {
        this.deviceFeature = deviceFeature;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public int getValidYear() {
        return validYear;
    }

    public void setValidYear(int validYear) {
        this.validYear = validYear;
    }

    public int getValidMonth() {
        return validMonth;
    }

    public void setValidMonth(int validMonth) {
        this.validMonth = validMonth;
    }
}
