/*
 * Round-trips every DistanceUnit and AngleUnit through the metre and radian converters and checks
 * known values and the integer-to-unit lookups. It also checks the packed D.MMSS form of degrees,
 * minutes and seconds in both its number and string forms, with wrapping, signs and carries.
 */
package com.solravo.autounit;

import static org.junit.Assert.assertEquals;

import com.solravo.utils.Util;

import org.junit.Test;

/** Distance and angle unit conversion, both ways, with DMS in its double and string forms. */
public class UnitConvertersTest {
    /**
     * Tolerance for conversions that should be exact apart from floating rounding.
     */
    private static final double E = 1e-9;

    @Test
    public void distanceConvertsBothWays() {
        // 1 m is 1 / 0.3048 = 3.28083989501 international feet. A US survey foot is 1200/3937 m,
        // so 1 m is 3937/1200 ft, which is exact in the test and gets the tighter tolerance.
        assertEquals(1.0, DistanceConverter.convertToMetre(DistanceUnit.inInternationalFeet, 3.28083989501), E);
        assertEquals(1.0, DistanceConverter.convertToMetre(DistanceUnit.inUsFeet, 3937 / 1200.0), 1e-12);
        assertEquals(150.0, DistanceConverter.convertFromMetre(DistanceUnit.inCentimeter, 1.5), E);
        // 2 m² = 2 / 0.3048² ft²
        assertEquals(2 / (0.3048 * 0.3048), DistanceConverter.convertFromMetreArea(DistanceUnit.inInternationalFeet, 2), 1e-9);
        // Area scales by the square of the factor: 2 m² is 2 × 1000² = 2e6 mm².
        assertEquals(2e6, DistanceConverter.convertFromMetreArea(DistanceUnit.inMillimeter, 2), E);
        // Converting 12.345 m out to every unit and back must return the same value, so any unit
        // added needs both directions to agree.
        for (DistanceUnit unit : DistanceUnit.values()) {
            double v = DistanceConverter.convertFromMetre(unit, 12.345);
            assertEquals(unit.name(), 12.345, DistanceConverter.convertToMetre(unit, v), E);
        }
        // NaN passes through the conversion, and assertEquals on doubles counts NaN as equal to
        // NaN.
        assertEquals(Double.NaN, DistanceConverter.convertFromMetre(DistanceUnit.inMillimeter, Double.NaN), 0);
        // Code 9 maps to metres, and code 2 maps to the unit whose label is uft.
        assertEquals(DistanceUnit.inMetres, DistanceConverter.int2DistanceUnit(9));
        assertEquals("uft", DistanceConverter.distanceUnitString(DistanceConverter.int2DistanceUnit(2)));
    }

    @Test
    public void angleConvertsBothWays() {
        // A quarter turn is 1600 mils, so a full circle is 6400 mils. Half a turn, π, is 200
        // gradians.
        assertEquals(1600, AngleConverter.convertFromRadian(AngleUnit.mil, Math.PI / 2), E);
        assertEquals(200, AngleConverter.convertFromRadian(AngleUnit.gradian, Math.PI), E);
        for (AngleUnit unit : AngleUnit.values()) {
            double v = AngleConverter.convertFromRadian(unit, 1.2345);
            assertEquals(unit.name(), 1.2345, AngleConverter.convertToRadian(unit, v), 1e-9);
        }
        assertEquals("45.000000", AngleConverter.generatorAngleString(AngleUnit.degreeDecimal, Math.PI / 4, 2, false, false));
        assertEquals("Mil", AngleConverter.angleUnitString(AngleConverter.int2AngleUnit(4)));
    }

    @Test
    public void dmsConvertsBothWays() {
        // 38°47'29.41" packs as 38.472941: whole degrees, then two digits of minutes, then the
        // seconds and their decimals.
        double rad = Math.toRadians(38 + 47 / 60.0 + 29.41 / 3600);
        assertEquals(38.472941, AngleConverter.convertFromRadian(AngleUnit.degreeDMS, rad), 1e-9);
        assertEquals(rad, AngleConverter.convertToRadian(AngleUnit.degreeDMS, 38.472941), 1e-12);
        assertEquals("38°47'29.41\"", Util.radianToDmsString(rad, 2));
        assertEquals("38.472941", Util.radianToDmsDoubleString(rad, 2, true));
        assertEquals(rad, Util.dmsStringToRadian("38.472941"), 1e-12);
        // Whole angles that are not exact in binary still pack as D.MMSS with no 59'59.99" tail.
        assertEquals(30.0, AngleConverter.convertFromRadian(AngleUnit.degreeDMS, Math.toRadians(30)), 1e-9);
        // 33.3° is 33°18'00", which packs as 33.18.
        assertEquals(33.18, Util.radianToDmsDouble(Math.toRadians(33.3)), 1e-9);
        // Signed mode keeps the sign; the default mode wraps into [0, 360).
        assertEquals(-10.3, Util.radianToDmsDouble(Math.toRadians(-10.5), false), 1e-9);
        assertEquals("349°30'00.0\"", Util.radianToDmsString(Math.toRadians(-10.5), 1));
        // Parsing with false accepts the sign, so "-10.3" reads back as -10.5° in radians.
        assertEquals(Math.toRadians(-10.5), Util.dmsStringToRadian("-10.3", false), 1e-12);
        // A rounded 59.996" carries into the minutes and degrees.
        assertEquals("1°00'00.00\"", Util.radianToDmsString(Math.toRadians(59 / 60.0 + 59.996 / 3600), 2));
    }
}
