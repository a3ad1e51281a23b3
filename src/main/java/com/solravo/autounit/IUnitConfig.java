/*
 * Supplies the distance and angle units to use for display.
 */
package com.solravo.autounit;

public interface IUnitConfig {

    DistanceUnit distanceUnit();

    AngleUnit angleUnit();
}
