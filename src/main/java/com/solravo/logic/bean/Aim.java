/*
 * Immutable holder of a name, three double coordinates x, y and z, and two strings k and offDist.
 * The constructor sets each field once, and none of them changes afterwards.
 */
package com.solravo.logic.bean;

import androidx.annotation.Keep;

@Keep
public class Aim {

    public final String name;
    public final double x;
    public final double y;
    public final double z;
    public final String k;
    public final String offDist;

    @Keep
    public Aim(String name, double x, double y, double z, String k, String offDist) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.z = z;
        this.k = k;
        this.offDist = offDist;
    }

}
