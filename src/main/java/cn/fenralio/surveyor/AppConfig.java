/*
 * Holds application-wide settings behind one shared object. Most accessors forward straight to the
 * CppConfig singleton, so those values are stored there and read back on each call rather than
 * cached here. The distance unit is kept in both places: the setter pushes an int code to
 * CppConfig and also keeps the enum in a field that the getter returns. The angle unit and the
 * number of angle decimals live only in fields of this class and are not passed to CppConfig.
 */
package cn.fenralio.surveyor;

import cn.fenralio.surveyor.model.util.CppConfig;

import com.solravo.autounit.AngleUnit;
import com.solravo.autounit.DistanceConverter;
import com.solravo.autounit.DistanceUnit;

public final class AppConfig {
    private AppConfig() {
    }

    /**
     * Shared access point; the constructor is private, so outside code reaches the settings
     * through this field instead of creating its own copies.
     */
    public static AppConfig instance = new AppConfig();

    //if not number
    public int notNumber() {
        return CppConfig.getInstance().getNotNumber();
    }

    public void setNotNumber(int notNumber) {
        CppConfig.getInstance().setNotNumber(notNumber);
    }

    /**
     * distanceUnit() returns this field, not a value read back from CppConfig, so it reflects only
     * what was last passed to setDisplayUnit, starting from metres.
     */
    private DistanceUnit distanceUnit = DistanceUnit.inMetres;

    public DistanceUnit distanceUnit() {
        return distanceUnit;
    }

    public void setDisplayUnit(DistanceUnit displayUnit) {
        // The enum is converted to CppConfig's int form before it is handed over, and the field is
        // updated as well, so both sides hold the same unit after this call.
        CppConfig.getInstance().setDisplayUnit(DistanceConverter.distanceUnit2Int(displayUnit));
        distanceUnit = displayUnit;
    }

    /**
     * Stored only in this class: unlike the distance unit, changes are not forwarded to CppConfig.
     * Defaults to degrees-minutes-seconds.
     */
    private AngleUnit angleUnit = AngleUnit.degreeDMS;
    public AngleUnit angleUnit() {
        return angleUnit;
    }

    public void setAngleUnit(AngleUnit angleUnit) {
        this.angleUnit = angleUnit;
    }

    /**
     * Returns CppConfig's int choice as is; the meaning of each code belongs to CppConfig and no
     * range check is done here.
     */
    public int horCalcMethod(){
        return CppConfig.getInstance().getHorCalcMethod();
    }

    public void setHorCalcMethod(int horCalcMethod){
        CppConfig.getInstance().setHorCalcMethod(horCalcMethod);
    }

    public boolean isVerAccurate(){
        return CppConfig.getInstance().getIsVerAccurate();
    }

    public void setVerAccurate(boolean verAccurate){
        CppConfig.getInstance().setIsVerAccurate(verAccurate);
    }

    public boolean stopCalcOutOfPlate(){
        return CppConfig.getInstance().isStopCalcOutOfPlate();
    }

    public void setStopCalcOutOfPlate(boolean stopCalcOutOfPlate){
        CppConfig.getInstance().setStopCalcOutOfPlate(stopCalcOutOfPlate);
    }

    public boolean isHasSideDLabel(){
        return CppConfig.getInstance().hasSideDLabel();
    }

    public void setHasSideDLabel(boolean hasSideDLabel){
        CppConfig.getInstance().setIsHasSideDLabel(hasSideDLabel);
    }

    public boolean isHasSideHeightLabel(){
        return CppConfig.getInstance().hasSideHeightLabel();
    }

    public void setHasSideHeightLabel(boolean hasSideHeightLabel){
        CppConfig.getInstance().setIsHasSideHeightLabel(hasSideHeightLabel);
    }

    public boolean isHasSideLabelsOnlyForSelected(){
        return CppConfig.getInstance().hasSideLabelsOnlyForSelected();
    }

    public void setHasSideLabelsOnlyForSelected(boolean hasSideLabelsOnlyForSelected){
        CppConfig.getInstance().setIsHasSideLabelsOnlyForSelected(hasSideLabelsOnlyForSelected);
    }

    public int xy2kDRangeChoose(){
        return CppConfig.getInstance().getXy2KDRangeChoose();
    }

    public void setXy2kDRangeChoose(int xy2kDRangeChoose){
        CppConfig.getInstance().setXy2KDRangeChoose(xy2kDRangeChoose);
    }
    public double xy2kDRangeAllowD(){
        return CppConfig.getInstance().getXy2KDRangeAllowD();
    }

    public void setXy2kDRangeAllowD(double xy2kDRangeAllowD){
        CppConfig.getInstance().setXy2KDRangeAllowD(xy2kDRangeAllowD);
    }

    public int multiXy2kResultChoose(){
        return CppConfig.getInstance().getMultiXy2KResultChoose();
    }

    public void setMultiXy2kResultChoose(int multiXy2kResultChoose){
        CppConfig.getInstance().setMultiXy2KResultChoose(multiXy2kResultChoose);
    }

    /**
     * The nearest-mileage setting is held as a String and passed through unchanged in both
     * directions.
     */
    public String multiXy2kResultNearestMileage(){
        return CppConfig.getInstance().getMultiXy2KResultNearestMileage();
    }

    public void setMultiXy2kResultNearestMileage(String multiXy2kResultNearestMileage){
        CppConfig.getInstance().setMultiXy2KResultNearestMileage(multiXy2kResultNearestMileage);
    }

    public boolean isCalcOutOfRoadMileage(){
        return CppConfig.getInstance().getIsCalcOutOfRoadMileage();
    }

    public void setCalcOutOfRoadMileage(boolean calcOutOfRoadMileage){
        CppConfig.getInstance().setIsCalcOutOfRoadMileage(calcOutOfRoadMileage);
    }

    public boolean isHasSideHillsopleLabel(){
        return CppConfig.getInstance().hasSideHillsopleLabel();
    }

    public void setHasSideHillsopleLabel(boolean hasSideHillsopleLabel){
        CppConfig.getInstance().setIsHasSideHillsopleLabel(hasSideHillsopleLabel);
    }

    /**
     * Number of decimal places for angles, default 2; like the angle unit it is kept only in this
     * class.
     */
    private int mAngleDotNum = 2;
    public int angleDotNum() {
        return mAngleDotNum;
    }

    public void setAngleDotNum(int angleDotNum) {
        mAngleDotNum = angleDotNum;
    }

    //Bug fix switch
    public boolean bugFixRoadDataLostSwitch = false;


}
