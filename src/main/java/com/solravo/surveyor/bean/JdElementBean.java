/*
 * Holds one record of twenty-three values, all stored as String. The all-arguments constructor
 * fills them in one step, and getter and setter pairs then read or replace them one field at a
 * time. No value is parsed, checked or derived here, so coordinates, angles, lengths and K values
 * keep whatever text the caller supplied, including null or an empty string. Any numeric
 * conversion, or any consistency check between related fields such as t1 against t2, falls to the
 * code that reads the bean. Nothing is shared between instances, and equality is by object
 * identity because equals is not overridden.
 */
package com.solravo.surveyor.bean;

public class JdElementBean {
    /**
     * 交点名称
     */
    private String jdName;
    /**
     * 交点x
     */
    private String jdX;
    /**
     * 交点y
     */
    private String jdY;
    /**
     * 交点处k
     */
    private String jdK;
    private String turnAngle; //转角
    private String radius; //半径
    private String ls1; //第一缓和曲线
    private String ls2; //第二缓和曲线
    private String A1;
    private String A2;
    private String t1; //切线长1
    private String t2; //切线长2
    private String curveLength; //曲线长
    private String e; //外矢距
    private String correct; //切曲差
    private String zhk; //直缓K值
    private String hyk; //缓圆K值
    private String qzk; //曲中K值
    private String yhk; //圆缓K值
    private String hzk; //缓直K值
    private String lineLength; //线路长
    private String jdLength; //交点长
    private String calcDirAngle; //计算方位角

    /**
     * Every argument is a String and each is assigned purely by position, so swapping two
     * neighbours compiles and runs but silently stores each value in the other's field. For
     * example, passing ls2 before ls1, or zhk after hyk, gives no warning. The parameter order
     * follows the field declaration order, ending with lineLength, jdLength and calcDirAngle.
     */
    public JdElementBean(String jdName, String jdX, String jdY, String jdK, String turnAngle, String radius, String ls1,
                         String ls2, String a1, String a2, String t1, String t2, String curveLength, String e,
                         String correct, String zhk, String hyk, String qzk, String yhk, String hzk, String lineLength,
                         String jdLength, String calcDirAngle) {
        this.jdName = jdName;
        this.jdX = jdX;
        this.jdY = jdY;
        this.jdK = jdK;
        this.turnAngle = turnAngle;
        this.radius = radius;
        this.ls1 = ls1;
        this.ls2 = ls2;
        // The capitalised fields A1 and A2 take the lowercase a1 and a2 arguments; in the
        // constructor this is the only place where a parameter and its field differ in name.
        this.A1 = a1;
        this.A2 = a2;
        this.t1 = t1;
        this.t2 = t2;
        this.curveLength = curveLength;
        this.e = e;
        this.correct = correct;
        this.zhk = zhk;
        this.hyk = hyk;
        this.qzk = qzk;
        this.yhk = yhk;
        this.hzk = hzk;
        this.lineLength = lineLength;
        this.jdLength = jdLength;
        this.calcDirAngle = calcDirAngle;
    }

    public String getJdName() {
        return jdName;
    }

    public void setJdName(String jdName) {
        this.jdName = jdName;
    }

    public String getJdX() {
        return jdX;
    }

    public void setJdX(String jdX) {
        this.jdX = jdX;
    }

    public String getJdY() {
        return jdY;
    }

    public void setJdY(String jdY) {
        this.jdY = jdY;
    }

    public String getJdK() {
        return jdK;
    }

    public void setJdK(String jdK) {
        this.jdK = jdK;
    }

    public String getTurnAngle() {
        return turnAngle;
    }

    public void setTurnAngle(String turnAngle) {
        this.turnAngle = turnAngle;
    }

    public String getRadius() {
        return radius;
    }

    /**
     * Each setter replaces one field and leaves the related ones alone. Changing radius here does
     * not touch t1, t2, curveLength, e or the K values, so callers that edit one element must
     * refresh the others themselves.
     */
    public void setRadius(String radius) {
        this.radius = radius;
    }

    public String getLs1() {
        return ls1;
    }

    public void setLs1(String ls1) {
        this.ls1 = ls1;
    }

    public String getLs2() {
        return ls2;
    }

    public void setLs2(String ls2) {
        this.ls2 = ls2;
    }

    public String getT1() {
        return t1;
    }

    public void setT1(String t1) {
        this.t1 = t1;
    }

    public String getT2() {
        return t2;
    }

    public void setT2(String t2) {
        this.t2 = t2;
    }

    public String getCurveLength() {
        return curveLength;
    }

    public void setCurveLength(String curveLength) {
        this.curveLength = curveLength;
    }

    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
    }

    public String getCorrect() {
        return correct;
    }

    public void setCorrect(String correct) {
        this.correct = correct;
    }

    public String getZhk() {
        return zhk;
    }

    public void setZhk(String zhk) {
        this.zhk = zhk;
    }

    public String getHyk() {
        return hyk;
    }

    public void setHyk(String hyk) {
        this.hyk = hyk;
    }

    public String getQzk() {
        return qzk;
    }

    public void setQzk(String qzk) {
        this.qzk = qzk;
    }

    public String getYhk() {
        return yhk;
    }

    public void setYhk(String yhk) {
        this.yhk = yhk;
    }

    public String getHzk() {
        return hzk;
    }

    public void setHzk(String hzk) {
        this.hzk = hzk;
    }

    public String getLineLength() {
        return lineLength;
    }

    public void setLineLength(String lineLength) {
        this.lineLength = lineLength;
    }

    public String getJdLength() {
        return jdLength;
    }

    public void setJdLength(String jdLength) {
        this.jdLength = jdLength;
    }

    public String getCalcDirAngle() {
        return calcDirAngle;
    }

    public void setCalcDirAngle(String calcDirAngle) {
        this.calcDirAngle = calcDirAngle;
    }

    public String getA1() {
        return A1;
    }

    /**
     * No this qualifier is needed, because the parameter a1 differs from the field A1 only in case
     * and Java names are case-sensitive.
     */
    public void setA1(String a1) {
        A1 = a1;
    }

    public String getA2() {
        return A2;
    }

    public void setA2(String a2) {
        A2 = a2;
    }
}
