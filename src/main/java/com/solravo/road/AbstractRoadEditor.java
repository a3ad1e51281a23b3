/*
 * Adapts a RoadEditor to the IRoadEditor interface. Every overridden method calls roadEditor() and
 * passes its arguments, unchanged and in the same order, to the same-named RoadEditor method, then
 * returns that method's result as is. No state, checks or conversions live here, and subclasses
 * supply the editor by implementing roadEditor(). Because roadEditor() is called again on each
 * forwarded call, a sequence such as adding curve elements, then check_Cal4JD(), then querying
 * coordinates only works on one alignment if the subclass returns the same editor each time.
 */
package com.solravo.road;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.CDoubleArray;
import cn.fenralio.surveyor.model.base.Plate;
import cn.fenralio.surveyor.model.base.PointArray;
import cn.fenralio.surveyor.model.base.PointPointPair;
import cn.fenralio.surveyor.model.horizontalcurve.KDPointResult;
import cn.fenralio.surveyor.model.horizontalcurve.KDPointResultEx;
import cn.fenralio.surveyor.model.horizontalcurve.PointElement;
import cn.fenralio.surveyor.model.horizontalcurve.PointElementArray;
import cn.fenralio.surveyor.model.side.ScsMatching;
import cn.fenralio.surveyor.model.tcs.TCS;
import cn.fenralio.surveyor.model.tcs.TcsMatchingArray;

/**
 * RoadEditor抽象类
 */
@Keep
public abstract class AbstractRoadEditor implements IRoadEditor {
    /**
     * Called once per forwarded method, with no caching in this class. A null return makes every
     * delegating method throw NullPointerException at the call.
     */
    protected abstract RoadEditor roadEditor();

    /**
     * The display string is passed through untouched. Parsing it, and what happens on an empty or
     * malformed string, is up to RoadEditor.
     */
    @Override
    public double displayKInMetre2ContinueKInMetre(String displayKInM) {
        return roadEditor().displayKInMetre2ContinueKInMetre(displayKInM);
    }

    @Override
    public double displayKInMetre2ContinueKInUser(String displayKInM) {
        return roadEditor().displayKInMetre2ContinueKInUser(displayKInM);
    }

    /**
     * Works in the reverse direction of the two methods above: the double is handed over and the
     * string RoadEditor builds is returned as is.
     */
    @Override
    public String continueKInMetre2DisplayKInMetre(double continueKInM) {
        return roadEditor().continueKInMetre2DisplayKInMetre(continueKInM);
    }

    @Override
    public String continueKInMetre2DisplayKInUser(double continueKInM) {
        return roadEditor().continueKInMetre2DisplayKInUser(continueKInM);
    }

    /**
     * converType is forwarded as a raw int. This class defines no constants for it and does not
     * check its range.
     */
    @Override
    public String continueKInMetre2DisplayKInSpecialUnit(double continueKInM, int converType) {
        return roadEditor().continueKInMetre2DisplayKInSpecialUnit(continueKInM, converType);
    }

    /**
     * isBigMileage only travels through to RoadEditor. The three KString variants differ solely in
     * which RoadEditor method receives the call.
     */
    @Override
    public String displayKInMetre2KStringInMetre(String displayKInM, boolean isBigMileage) {
        return roadEditor().displayKInMetre2KStringInMetre(displayKInM, isBigMileage);
    }

    @Override
    public String displayKInMetre2KStringInUser(String displayKInM, boolean isBigMileage) {
        return roadEditor().displayKInMetre2KStringInUser(displayKInM, isBigMileage);
    }

    @Override
    public String displayKInMetre2KStringInSpecialUnit(String displayKInM, boolean isBigMileage, int converType) {
        return roadEditor().displayKInMetre2KStringInSpecialUnit(displayKInM, isBigMileage, converType);
    }

    /**
     * All eight values and the R同向 flag reach RoadEditor.addCurveElement in the order received.
     * Because most are double, swapping two of them, such as Ls1 and Ls2, still compiles and
     * silently changes the element built.
     */
    @Override
    public void addCurveElement(double K, double x, double y, double followAngle, double Ls1, double Ls2, double R, boolean R同向) {
        roadEditor().addCurveElement(K, x, y, followAngle, Ls1, Ls2, R, R同向);
    }

    /**
     * pos is not range-checked here, so an out-of-range index is handled, or rejected, by
     * RoadEditor alone.
     */
    @Override
    public void setCurveElement(int pos, double K, double x, double y, double followAngle, double Ls1, double Ls2, double R, boolean R同向) {
        roadEditor().setCurveElement(pos, K, x, y, followAngle, Ls1, Ls2, R, R同向);
    }

    /**
     * Takes the same arguments as setCurveElement but forwards to the insert method instead of the
     * replace one.
     */
    @Override
    public void insertCurveElement(int pos, double K, double x, double y, double followAngle, double Ls1, double Ls2, double R, boolean R同向) {
        roadEditor().insertCurveElement(pos, K, x, y, followAngle, Ls1, Ls2, R, R同向);
    }

    @Override
    public void addJDEndPoint(double x, double y) {
        roadEditor().addJDEndPoint(x, y);
    }

    @Override
    public void setJDEndPoint(int pos, double x, double y) {
        roadEditor().setJDEndPoint(pos, x, y);
    }

    @Override
    public void addJDCurveElement(String name, double x, double y, double Ls1, double Ls2, double R) {
        roadEditor().addJDCurveElement(name, x, y, Ls1, Ls2, R);
    }

    /**
     * Takes a1 and a2 in addition to the parameters of the plain addJDCurveElement. Both are
     * forwarded unchanged.
     */
    @Override
    public void addOldJDCurveElement(String name, double x, double y, double Ls1, double Ls2, double R, double a1, double a2) {
        roadEditor().addOldJDCurveElement(name, x, y, Ls1, Ls2, R, a1, a2);
    }

    /**
     * This overload differs from the six-argument form only by A1 and A2 placed before R. Callers
     * must keep that order, since all of these are double.
     */
    @Override
    public void addJDCurveElement(String name, double x, double y, double Ls1, double Ls2, double A1, double A2, double R) {
        roadEditor().addJDCurveElement(name, x, y, Ls1, Ls2, A1, A2, R);
    }

    @Override
    public void addJDFiveCurveElement(String name, double x, double y, double Ls1, double Ls2, double Ls3, double Lc1, double Lc2, double R1, double R2, double A1, double A3) {
        roadEditor().addJDFiveCurveElement(name, x, y, Ls1, Ls2, Ls3, Lc1, Lc2, R1, R2, A1, A3);
    }

    @Override
    public void addXJDCurveElement(String name, double x, double y, double K, double H, double a1, double R, double Ls1, double Ls2, double A1, double A2) {
        roadEditor().addXJDCurveElement(name, x, y, K, H, a1, R, Ls1, Ls2, A1, A2);
    }

    /**
     * Takes and returns nothing, so any outcome of the check shows only in RoadEditor's own state,
     * not through this call.
     */
    @Override
    public void check_Cal4JD() {
        roadEditor().check_Cal4JD();
    }

    @Override
    public void addV_BeginPoint(double K, double H) {
        roadEditor().addV_BeginPoint(K, H);
    }

    @Override
    public void setV_BeginPoint(double K, double H) {
        roadEditor().setV_BeginPoint(K, H);
    }

    @Override
    public void addV_EndPoint(double K, double H) {
        roadEditor().addV_EndPoint(K, H);
    }

    @Override
    public void setV_EndPoint(int pos, double K, double H) {
        roadEditor().setV_EndPoint(pos, K, H);
    }

    @Override
    public void addV_FoldPoint(double K, double H) {
        roadEditor().addV_FoldPoint(K, H);
    }

    @Override
    public void setV_FoldPoint(int pos, double K, double H) {
        roadEditor().setV_FoldPoint(pos, K, H);
    }

    @Override
    public void addV_CurveElement(double K, double H, double R) {
        roadEditor().addV_CurveElement(K, H, R);
    }

    @Override
    public void setV_CurveElement(int pos, double K, double H, double R) {
        roadEditor().setV_CurveElement(pos, K, H, R);
    }

    /**
     * isFrontCal is forwarded untouched, and its meaning is defined in RoadEditor.
     */
    @Override
    public void check_Cal_V(boolean isFrontCal) {
        roadEditor().check_Cal_V(isFrontCal);
    }

    /**
     * The returned PointElement comes straight from RoadEditor, so what it holds for a K outside
     * the alignment depends on that class.
     */
    @Override
    public PointElement continueKInMetre2XY(double K, double offset, double middleLineHeight) {
        return roadEditor().continueKInMetre2XY(K, offset, middleLineHeight);
    }

    /**
     * The arguments are in H-then-K order, the reverse of most methods here. Mixing them up still
     * compiles because both are double.
     */
    @Override
    public PointPointPair HK2SlopeKDH(double H, double K) {
        return roadEditor().HK2SlopeKDH(H, K);
    }

    @Override
    public PointElementArray getPolyLinePoints(double angle) {
        return roadEditor().getPolyLinePoints(angle);
    }

    @Override
    public PointArray getMainPoints() {
        return roadEditor().getMainPoints();
    }

    @Override
    public PointArray getHundredK() {
        return roadEditor().getHundredK();
    }

    @Override
    public double calVerDesignH(double K) {
        return roadEditor().calVerDesignH(K);
    }

    /**
     * This one-argument overload passes no K, so the position it uses is chosen inside RoadEditor.
     */
    @Override
    public double calHeightDiff2Ver(double height) {
        return roadEditor().calHeightDiff2Ver(height);
    }

    @Override
    public double calHeightDiff2Ver(double K, double height) {
        return roadEditor().calHeightDiff2Ver(K, height);
    }

    @Override
    public double calVerOffset(double K, double H) {
        return roadEditor().calVerOffset(K, H);
    }

    /**
     * The two- and three-argument calHeight overloads map one-to-one onto the RoadEditor overloads
     * with the same number of arguments.
     */
    @Override
    public double calHeight(double K, double offset) {
        return roadEditor().calHeight(K, offset);
    }

    @Override
    public double calHeight(double K, double offset, double middleLineHeight) {
        return roadEditor().calHeight(K, offset, middleLineHeight);
    }

    @Override
    public double calMainPlateHeight(double K, double offset, double middleLineHeight) {
        return roadEditor().calMainPlateHeight(K, offset, middleLineHeight);
    }

    @Override
    public double calHeightDiff2Middle(double K, double offset) {
        return roadEditor().calHeightDiff2Middle(K, offset);
    }

    @Override
    public double calHeightDiff2Middle(double offset) {
        return roadEditor().calHeightDiff2Middle(offset);
    }

    @Override
    public double calLongitudinalSlope(double K) {
        return roadEditor().calLongitudinalSlope(K);
    }

    /**
     * The int is returned exactly as RoadEditor gives it. No meaning is attached to its values
     * here.
     */
    @Override
    public int getTurnTO(double K) {
        return roadEditor().getTurnTO(K);
    }

    /**
     * The left and right plate methods share one parameter list and differ only in which
     * RoadEditor method they reach.
     */
    @Override
    public void addLeftPlate(String name, double B, double i, double b, boolean isMainPlate) {
        roadEditor().addLeftPlate(name, B, i, b, isMainPlate);
    }

    @Override
    public void setLeftPlate(int pos, String name, double B, double i, double b, boolean isMainPlate) {
        roadEditor().setLeftPlate(pos, name, B, i, b, isMainPlate);
    }

    @Override
    public void addRightPlate(String name, double B, double i, double b, boolean isMainPlate) {
        roadEditor().addRightPlate(name, B, i, b, isMainPlate);
    }

    @Override
    public void setRightPlate(int pos, String name, double B, double i, double b, boolean isMainPlate) {
        roadEditor().setRightPlate(pos, name, B, i, b, isMainPlate);
    }

    @Override
    public Plate getPlate(double K, double offset) {
        return roadEditor().getPlate(K, offset);
    }

    @Override
    public Plate getMainPlate(double K, double offset) {
        return roadEditor().getMainPlate(K, offset);
    }

    @Override
    public TcsMatchingArray getKaiwaTcsMatching(double K) {
        return roadEditor().getKaiwaTcsMatching(K);
    }

    @Override
    public TcsMatchingArray getChuzhiTcsMatching(double K) {
        return roadEditor().getChuzhiTcsMatching(K);
    }

    @Override
    public TcsMatchingArray getErchenTcsMatching(double K) {
        return roadEditor().getErchenTcsMatching(K);
    }

    /**
     * sortSetting is passed along as a plain int, with no check.
     */
    @Override
    public CDoubleArray getTcsMatchingKSpacing(double MatchingK, int sortSetting) {
        return roadEditor().getTcsMatchingKSpacing(MatchingK, sortSetting);
    }

    @Override
    public ScsMatching getLeftFillScsMatching(double K) {
        return roadEditor().getLeftFillScsMatching(K);
    }

    @Override
    public ScsMatching getLeftCutScsMatching(double K) {
        return roadEditor().getLeftCutScsMatching(K);
    }

    @Override
    public ScsMatching getRightFillScsMatching(double K) {
        return roadEditor().getRightFillScsMatching(K);
    }

    @Override
    public ScsMatching getRightCutScsMatching(double K) {
        return roadEditor().getRightCutScsMatching(K);
    }

    /**
     * The Kaiwa, Chuzhi and Erchen add/set groups are parallel: they take the same parameters, and
     * each forwards to its own RoadEditor method.
     */
    @Override
    public void addKaiwaTcs(String id, String name, double width) {
        roadEditor().addKaiwaTcs(id, name, width);
    }

    @Override
    public void setKaiwaTcs(int pos, String id, String name, double width) {
        roadEditor().setKaiwaTcs(pos, id, name, width);
    }

    @Override
    public void addChuzhiTcs(String id, String name, double width) {
        roadEditor().addChuzhiTcs(id, name, width);
    }

    @Override
    public void setChuzhiTcs(int pos, String id, String name, double width) {
        roadEditor().setChuzhiTcs(pos, id, name, width);
    }

    @Override
    public void addErchenTcs(String id, String name, double width) {
        roadEditor().addErchenTcs(id, name, width);
    }

    @Override
    public void setErchenTcs(int pos, String id, String name, double width) {
        roadEditor().setErchenTcs(pos, id, name, width);
    }

    /**
     * TransitionLength is an int in this signature, while BeginK and EndK are double. It is
     * forwarded without conversion.
     */
    @Override
    public void setKaiwaTcsMatching(int pos, double BeginK, TCS beginTCS, double EndK, TCS EndTCS, boolean isJump, int TransitionLength) {
        roadEditor().setKaiwaTcsMatching(pos, BeginK, beginTCS, EndK, EndTCS, isJump, TransitionLength);
    }

    @Override
    public void addKaiwaTcsMatching(double BeginK, TCS beginTCS, double EndK, TCS EndTCS, boolean isJump, int TransitionLength) {
        roadEditor().addKaiwaTcsMatching(BeginK, beginTCS, EndK, EndTCS, isJump, TransitionLength);
    }

    @Override
    public void setChuzhiTcsMatching(int pos, double BeginK, TCS beginTCS, double EndK, TCS EndTCS, boolean isJump, int TransitionLength) {
        roadEditor().setChuzhiTcsMatching(pos, BeginK, beginTCS, EndK, EndTCS, isJump, TransitionLength);
    }

    @Override
    public void addChuzhiTcsMatching(double BeginK, TCS beginTCS, double EndK, TCS EndTCS, boolean isJump, int TransitionLength) {
        roadEditor().addChuzhiTcsMatching(BeginK, beginTCS, EndK, EndTCS, isJump, TransitionLength);
    }

    @Override
    public void setErchenTcsMatching(int pos, double BeginK, TCS beginTCS, double EndK, TCS EndTCS, boolean isJump, int TransitionLength) {
        roadEditor().setErchenTcsMatching(pos, BeginK, beginTCS, EndK, EndTCS, isJump, TransitionLength);

    }

    @Override
    public void addErchenTcsMatching(double BeginK, TCS beginTCS, double EndK, TCS EndTCS, boolean isJump, int TransitionLength) {
        roadEditor().addErchenTcsMatching(BeginK, beginTCS, EndK, EndTCS, isJump, TransitionLength);
    }

    /**
     * The fill and cut SCS add/set methods mirror each other, each forwarding id, name, width and
     * slope as given.
     */
    @Override
    public void addFillScs(String id, String name, double width, double slope) {
        roadEditor().addFillScs(id, name, width, slope);
    }

    @Override
    public void addCutScs(String id, String name, double width, double slope) {
        roadEditor().addCutScs(id, name, width, slope);
    }

    @Override
    public void setFillScs(int pos, String id, String name, double width, double slope) {
        roadEditor().setFillScs(pos, id, name, width, slope);
    }

    @Override
    public void setCutScs(int pos, String id, String name, double width, double slope) {
        roadEditor().setCutScs(pos, id, name, width, slope);
    }

    /**
     * The four-argument form forwards type and currentPlateType as raw ints. The one-argument form
     * below leaves all those choices to RoadEditor.
     */
    @Override
    public double calMiddleLineOffset(double K, boolean isRightLine, int type, int currentPlateType) {
        return roadEditor().calMiddleLineOffset(K, isRightLine, type, currentPlateType);
    }

    @Override
    public double calMiddleLineOffset(double K) {
        return roadEditor().calMiddleLineOffset(K);
    }

    @Override
    public double getTcsCenterDesignHd(double K) {
        return roadEditor().getTcsCenterDesignHd(K);
    }

    /**
     * txlx is a string passed through unchanged and never inspected here.
     */
    @Override
    public KDPointResult XY2K(double x, double y, String txlx) {
        return roadEditor().XY2K(x, y, txlx);
    }

    /**
     * Takes the same inputs as XY2K but is routed to XY2KEx, so it returns a KDPointResultEx
     * instead of a KDPointResult.
     */
    @Override
    public KDPointResultEx XY2KEx(double x, double y, String txlx) {
        return roadEditor().XY2KEx(x, y, txlx);
    }


}
