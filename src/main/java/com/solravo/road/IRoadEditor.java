/*
 * Declares the editing and query operations on one road alignment, grouped into mileage
 * conversion, horizontal curve entry by elements, by JD points or by V points, vertical design
 * height queries, cross-section plates and TCS/SCS template matching, and reverse lookup from XY
 * to K. Positions along the road are passed as a double continueKInMetre, while display mileage is
 * passed as a String, and the conversion methods at the top map between the two forms. Only
 * signatures are declared here, so results and any required call order come from the implementing
 * class. JdElementUtils shows a RoadEditor being filled with JD elements and then running
 * check_Cal4JD before its computed values are read.
 */
package com.solravo.road;

import androidx.annotation.Keep;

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
 * The AndroidX Keep annotation tells build-time shrinking to keep this interface and its members
 * under their declared names.
 */
@Keep
public interface IRoadEditor {
    IRoad getRoad();

    /**
     * The two String-to-double methods differ only in the unit of the returned continuous value:
     * metres or the user unit.
     */
    double displayKInMetre2ContinueKInMetre(String k);
    double displayKInMetre2ContinueKInUser(String k);
    /**
     * These three methods run the other way, from a continuous value in metres to a display
     * string; the SpecialUnit form also takes the mileageDecimal count.
     */
    String continueKInMetre2DisplayKInMetre(double continueKInMetre);
    String continueKInMetre2DisplayKInUser(double continueKInMetre);
    String continueKInMetre2DisplayKInSpecialUnit(double continueKInMetre, int mileageDecimal);
    // K标识字符串
    String displayKInMetre2KStringInMetre(String k, boolean isShortMode);
    /**
     * These take the same display string and isShortMode flag as the metre variant above; the
     * SpecialUnit form adds mileageDecimal.
     */
    String displayKInMetre2KStringInUser(String k, boolean isShortMode);
    String displayKInMetre2KStringInSpecialUnit(String k, boolean isShortMode, int mileageDecimal);

    // 平曲线添加
    void addCurveElement(double A1, double A2, double Ls1, double Ls2, double R, double X, double Y,
                         boolean isTurnRight);
    /**
     * setCurveElement and insertCurveElement take the same element parameters as addCurveElement,
     * preceded by an element index.
     */
    void setCurveElement(int index, double A1, double A2, double Ls1, double Ls2, double R, double X, double Y,
                         boolean isTurnRight);
    void insertCurveElement(int index, double A1, double A2, double Ls1, double Ls2, double R, double X, double Y,
                         boolean isTurnRight);
    /**
     * The end point is given only by coordinates; setJDEndPoint adds an index to pick which one.
     */
    void addJDEndPoint(double x, double y);
    void setJDEndPoint(int index, double x, double y);
    // JD
    void addJDCurveElement(String jdName, double x, double y, double R, double A1, double Ls1);
    /**
     * addOldJDCurveElement has the same eight-parameter signature as the second addJDCurveElement
     * overload; the six-parameter overload leaves out A2 and Ls2.
     */
    void addOldJDCurveElement(String jdName, double x, double y, double R, double A1, double Ls1, double A2, double Ls2);
    void addJDCurveElement(String jdName, double x, double y, double R, double A1, double Ls1, double A2, double Ls2);
    /**
     * Parameters here run Ls, A, R, Lc, while the list-level addFiveCurveElement call in
     * JdElementUtils passes Lc1 and Lc2 before R1 and R2, so the order must be checked when moving
     * values between the two.
     */
    void addJDFiveCurveElement(String jdName, double x, double y, double Ls1, double Ls2, double Ls3,  double A1, double A3, double R1, double R2, double Lc1, double Lc2);
    /**
     * An XJD element is defined by two points (x1, y1) and (x2, y2); JdElementUtils passes
     * auxiliary points on the two tangent lines here.
     */
    void addXJDCurveElement(String xjdName, double x1, double y1, double x2, double y2, double Ls1, double Ls2, double A1,
                         double A2, double R, double Lc);
    /**
     * JdElementUtils calls the RoadEditor method of this name after all JD elements are added and
     * before it reads computed element points or mileages.
     */
    void check_Cal4JD();
    // V
    void addV_BeginPoint(double x, double y); // 起点
    /**
     * setV_BeginPoint takes no index, unlike setV_EndPoint and setV_FoldPoint, which select a
     * point by index.
     */
    void setV_BeginPoint(double x ,double y);
    void addV_EndPoint(double x, double y); // 终点
    void setV_EndPoint(int index, double x ,double y);
    void addV_FoldPoint(double x, double y); // 折点
    void setV_FoldPoint(int index, double x ,double y);
    void addV_CurveElement(double x, double y, double R);
    void setV_CurveElement(int index, double x, double y, double R);
    /**
     * Counterpart of check_Cal4JD for V-point input, with an extra flag.
     */
    void check_Cal_V(boolean addZoneDivision4Segment2Middle);
    // K/D <-> H
    PointElement continueKInMetre2XY(double continueKInMetre, double distance, double directionAngle);
    PointPointPair HK2SlopeKDH(double NearHHPm, double NearHValue);
    PointElementArray getPolyLinePoints(double step);
    PointArray getMainPoints();
    PointArray getHundredK();
    double calVerDesignH(double continueKInMetre); // 纵断面设计高程
    /**
     * The one-argument overload omits the height argument that the two-argument form takes.
     */
    double calHeightDiff2Ver(double continueKInMetre);
    double calHeightDiff2Ver(double continueKInMetre, double height);
    double calVerOffset(double continueKInMetre, double height);
    double calHeight(double continueKInMetre, double offset);
    /**
     * Same as the two-argument calHeight with an added mainPlateWidth.
     */
    double calHeight(double continueKInMetre, double offset, double mainPlateWidth);
    double calMainPlateHeight(double continueKInMetre, double offset, double mainPlateWidth);
    double calHeightDiff2Middle(double continueKInMetre, double height);
    double calHeightDiff2Middle(double continueKInMetre);
    double calLongitudinalSlope(double continueKInMetre); // 纵坡
    int getTurnTO(double continueKInMetre);
    // 横断
    void addLeftPlate(String plateName, double continueTurnKInMetre, double B, double h, boolean isSlant);
    void setLeftPlate(int plateID, String plateName, double continueTurnKInMetre, double B, double h, boolean isSlant);
    void addRightPlate(String plateName, double continueTurnKInMetre, double B, double h, boolean isSlant);
    void setRightPlate(int plateID, String plateName, double continueTurnKInMetre, double B, double h, boolean isSlant);
    Plate getPlate(double continueKInMetre, double horizontalOffset);
    Plate getMainPlate(double continueKInMetre, double horizontalOffset);
    /**
     * Each of the three TCS kinds (Kaiwa, Chuzhi, Erchen) has its own getter, add/set for single
     * TCS entries and add/set for matchings below.
     */
    TcsMatchingArray getKaiwaTcsMatching(double continueKInMetre);
    TcsMatchingArray getChuzhiTcsMatching(double continueKInMetre);
    TcsMatchingArray getErchenTcsMatching(double continueKInMetre);
    CDoubleArray getTcsMatchingKSpacing(double minJDEx, int k);
    ScsMatching getLeftFillScsMatching(double continueKInMetre); // 左填
    ScsMatching getLeftCutScsMatching(double continueKInMetre); // 左挖
    ScsMatching getRightFillScsMatching(double continueKInMetre); // 右填
    ScsMatching getRightCutScsMatching(double continueKInMetre); // 右挖
    void addKaiwaTcs(String name, String code, double continueKInMetre);
    void setKaiwaTcs(int i, String name, String code, double continueKInMetre);
    void addChuzhiTcs(String name, String code,double continueKInMetre);
    void setChuzhiTcs(int i, String name, String code,double continueKInMetre);
    void addErchenTcs(String name, String code,double continueKInMetre);
    void setErchenTcs(int i, String name, String code,double continueKInMetre);
    /**
     * A matching spans startK to endK with a TCS at each end, plus isReverse and an int label; the
     * set forms prefix an index.
     */
    void setKaiwaTcsMatching(int index, double startK, TCS startTCS, double endK, TCS endTCS, boolean isReverse, int label);
    void addKaiwaTcsMatching(double startK, TCS startTCS, double endK, TCS endTCS, boolean isReverse, int label);
    void setChuzhiTcsMatching(int index, double startK, TCS startTCS, double endK, TCS endTCS, boolean isReverse, int label);
    void addChuzhiTcsMatching(double startK, TCS startTCS, double endK, TCS endTCS, boolean isReverse, int label);
    void setErchenTcsMatching(int index, double startK, TCS startTCS, double endK, TCS endTCS, boolean isReverse, int label);
    void addErchenTcsMatching(double startK, TCS startTCS, double endK, TCS endTCS, boolean isReverse, int label);
    /**
     * Fill and cut SCS entries cover a range from startK to endK; the set forms prefix an index.
     */
    void addFillScs(String name, String customCode, double startK, double endK);
    void addCutScs(String name, String customCode, double startK, double endK);
    void setFillScs(int index, String name, String customCode, double startK, double endK);
    void setCutScs(int index, String name, String customCode, double startK, double endK);

    /**
     * The one-argument overload omits isHorizontal, fromLine and toLine.
     */
    double calMiddleLineOffset(double K, boolean isHorizontal, int fromLine, int toLine);
    double calMiddleLineOffset(double K);
    double getTcsCenterDesignHd(double K);

    // XY->K
    KDPointResult XY2K(double x, double y,String bSearching2T);
    /**
     * Takes the same arguments as XY2K and returns the extended KDPointResultEx type.
     */
    KDPointResultEx XY2KEx(double x, double y,String bSearching2T);

}
