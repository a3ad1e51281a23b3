/*
 * Holds one record of eight String values, filled by the constructor in declaration order and
 * exposed through getter and setter pairs, without parsing or validation.
 */
package com.solravo.surveyor.bean;

public class XyElementBean {
    /**
     * 序号
     */
    private String number;
    /**
     * k
     */
    private String k;
    /**
     * X
     */
    private String x;
    /**
     * Y
     */
    private String y;
    /**
     * 方位角
     */
    private String dirAngle;
    /**
     * 曲线类型
     */
    private String lineType;
    /**
     * 距离
     */
    private String length;
    /**
     * 半径（L左  R右  J 夹直线）
     */
    private String radiusOrA;

    /**
     * The arguments are positional Strings, so passing length and radiusOrA in the wrong order
     * compiles and silently stores each in the other's field.
     */
    public XyElementBean(String number, String k, String x, String y, String dirAngle,
                         String lineType, String length, String radiusOrA) {
        this.number = number;
        this.k = k;
        this.x = x;
        this.y = y;
        this.dirAngle = dirAngle;
        this.lineType = lineType;
        this.length = length;
        this.radiusOrA = radiusOrA;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getDirAngle() {
        return dirAngle;
    }

    public void setDirAngle(String dirAngle) {
        this.dirAngle = dirAngle;
    }

    public String getLineType() {
        return lineType;
    }

    /**
     * lineType is free text and nothing ties it to radiusOrA, so changing one does not update the
     * other.
     */
    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getRadiusOrA() {
        return radiusOrA;
    }

    /**
     * The L, R and J markers named in this field's comment are not checked here. Any string,
     * including null, is stored, so readers must check for them themselves.
     */
    public void setRadiusOrA(String radiusOrA) {
        this.radiusOrA = radiusOrA;
    }
}
