/*
 * Holds one record of twelve String values, set together by the constructor and one at a time by
 * plain getters and setters, with no parsing or validation. Related values such as startK and
 * endK, or bpdLength and lineLength, are stored independently, so nothing here keeps them
 * consistent. A setter call changes only its own field.
 */
package com.solravo.surveyor.bean;

public class VerElementBean {
    /**
     * 序号
     */
    private String number;
    /**
     * k
     */
    private String bpdK;
    /**
     * H
     */
    private String bpdHeight;
    /**
     * 凹凸
     */
    private String aoTu;
    /**
     * R
     */
    private String radius;
    /**
     * T
     */
    private String t;
    /**
     * E
     */
    private String e;
    /**
     * 始
     */
    private String startK;
    /**
     * 终
     */
    private String endK;
    /**
     * 坡段长
     */
    private String bpdLength;
    /**
     * 线路长
     */
    private String lineLength;
    /**
     * 坡度
     */
    private String slope;

    /**
     * Arguments are matched by position and all are String, so an order slip, such as t and e
     * swapped, compiles without warning and stores each value in the other field.
     */
    public VerElementBean(String number, String bpdK, String bpdHeight, String aoTu, String radius,
                          String t, String e, String startK, String endK, String bpdLength,
                          String lineLength, String slope) {
        this.number = number;
        this.bpdK = bpdK;
        this.bpdHeight = bpdHeight;
        this.aoTu = aoTu;
        this.radius = radius;
        this.t = t;
        this.e = e;
        this.startK = startK;
        this.endK = endK;
        this.bpdLength = bpdLength;
        this.lineLength = lineLength;
        this.slope = slope;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getBpdK() {
        return bpdK;
    }

    public void setBpdK(String bpdK) {
        this.bpdK = bpdK;
    }

    public String getBpdHeight() {
        return bpdHeight;
    }

    public void setBpdHeight(String bpdHeight) {
        this.bpdHeight = bpdHeight;
    }

    public String getAoTu() {
        return aoTu;
    }

    /**
     * Any text is accepted, since no fixed set of values is enforced for aoTu here, so a reader
     * must handle unexpected or null content.
     */
    public void setAoTu(String aoTu) {
        this.aoTu = aoTu;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
    }

    public String getStartK() {
        return startK;
    }

    /**
     * startK is not compared with endK, so a record whose start lies after its end is stored as
     * given.
     */
    public void setStartK(String startK) {
        this.startK = startK;
    }

    public String getEndK() {
        return endK;
    }

    public void setEndK(String endK) {
        this.endK = endK;
    }

    public String getBpdLength() {
        return bpdLength;
    }

    public void setBpdLength(String bpdLength) {
        this.bpdLength = bpdLength;
    }

    public String getLineLength() {
        return lineLength;
    }

    public void setLineLength(String lineLength) {
        this.lineLength = lineLength;
    }

    public String getSlope() {
        return slope;
    }

    public void setSlope(String slope) {
        this.slope = slope;
    }
}
