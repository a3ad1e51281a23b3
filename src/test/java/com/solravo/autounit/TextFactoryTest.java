/*
 * Checks that texts built by TextFactory keep a value in metres or radians and format it only when
 * a unit is asked for. Chainage texts are checked too: they are split and prefixed through a road
 * or pipe editor. Each test first sets the shared AppConfig.instance setting with setNotNumber(3),
 * so a value left by an earlier test cannot change the output. Each assertion pairs one factory
 * method with the unit it is rendered in.
 */
package com.solravo.autounit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.fenralio.surveyor.AppConfig;
import cn.fenralio.surveyor.model.base.Road;

import com.solravo.road.IRoadEditor;
import com.solravo.road.RoadImpl;
import com.solravo.waterpipeline.WaterEditor;
import com.solravo.waterpipeline.WaterPipeline;

import org.junit.Test;

/** Unit-agnostic texts: the value stays in metres or radians and is rendered in the unit asked for. */
public class TextFactoryTest {

    @Test
    public void textsRenderInTheUnitAskedFor() {
        AppConfig.instance.setNotNumber(3);
        // With 3 decimals, 1.5 m renders in centimetres as 1.5 × 100 = 150.000. The true flag
        // appends the unit, while toString gives the bare metre value.
        IText d = TextFactory.distanceFormatDouble2String(1.5, 3);
        assertEquals("150.000cm", d.getString(true, DistanceUnit.inCentimeter));
        assertEquals("1.500", d.toString());
        assertEquals(1.5, d.getDouble(), 0);
        // A negative value takes the second prefix and drops its sign, so -3.2 renders as R3.20m.
        // A distance text asked for an angle unit gives an empty string.
        IText lr = TextFactory.distanceFormatDouble2String("L", "R", -3.2, 2);
        assertEquals("R3.20m", lr.getString(true, DistanceUnit.inMetres));
        assertEquals("", lr.getString(AngleUnit.radian));
        assertEquals("90°00'00.0\"", TextFactory.angleFromRadian(Math.PI / 2, 1).getString(AngleUnit.degreeDMS));
        assertEquals("1.570796", TextFactory.angleFromRadian(Math.PI / 2, 2).getString(AngleUnit.radian));
        // 2 m² in international feet is 2 / 0.3048² ≈ 21.53, with the ift² suffix. An area asked
        // for an angle unit gives null, not an empty string.
        IText area = TextFactory.areaFormatDouble("", 2, 2);
        assertEquals("21.53ift²", area.getString(true, DistanceUnit.inInternationalFeet));
        assertNull(area.getString(AngleUnit.radian));
        // A slope of 0.025 with one decimal renders as 2.5 per cent.
        assertEquals("2.5%", TextFactory.fixedSlopeString(0.025, 1).getString());
        // The custom builder is handed the metre value as it is, so asking for feet has no effect:
        // 0.1 prints as 0.100.
        assertEquals("0.100", TextFactory.distanceNewInstanceWithBuilder(0.1, v -> String.format("%.3f", v))
                .getString(DistanceUnit.inInternationalFeet));
        // The sign-carrying prefix forms convert once: 1 m is 3.281 ft, 0.1 m is 100 mm.
        assertEquals("L3.281ft", TextFactory.distanceFormatDouble2StringWithUnit("L", "R", 1).getString(DistanceUnit.inInternationalFeet));
        assertEquals("R100.000mm", TextFactory.distanceFormatDouble2StringWithUnit("L", "R", -0.1).getString(DistanceUnit.inMillimeter));
        // The one-argument form drops the sign, so -1 renders as 1.000m.
        assertEquals("1.000m", TextFactory.distanceFormatDouble2StringWithUnit(-1).getString(true, DistanceUnit.inMetres));

        // forceShowUnit makes d carry its unit even though getString is called below without the
        // unit flag. with2Value joins both parts rendered in the same unit.
        IText both = TextFactory.with2Value(TextFactory.fixedString("K="), TextFactory.forceShowUnit(d));
        assertEquals("K=150.000cm", both.getString(DistanceUnit.inCentimeter));
        // When the second part is null, with2Value returns null instead of a text.
        assertNull(TextFactory.with2Value(d, null));
        assertEquals("x=1.500", TextFactory.withOther("x=", d).getString(DistanceUnit.inMetres));
        // with3Value renders each part in the asked unit and joins the three strings through the
        // given function.
        assertEquals("a|b|1.500", TextFactory.with3Value(TextFactory.fixedString("a"), TextFactory.fixedString("b"), d,
                (a, b, c) -> a + "|" + b + "|" + c).getString(DistanceUnit.inMetres));
        // This helper formats a number that is already converted, so 2.5 stays 2.5 and only the cm
        // suffix is added.
        assertEquals("2.5cm", DistanceStringBuilder.formatDouble2StringWithUnit(2.5, DistanceUnit.inCentimeter));
    }

    @Test
    public void chainagesRenderThroughTheRoadOrPipeEditor() {
        AppConfig.instance.setNotNumber(3);
        IRoadEditor road = RoadImpl.roadEditorInstance(new Road("r"));
        // The chainage splits the converted value into thousands and remainder, so 1234.5 m
        // becomes K1+234.500.
        IText k = TextFactory.distanceContinueKInMetre2KStringInUser(1234.5, true, road);
        assertEquals("K1+234.500", k.getString(DistanceUnit.inMetres));
        // 1234.5 m / 0.3048 = 4050.197 ft
        assertEquals("K4+050.197", k.getString(DistanceUnit.inInternationalFeet));
        // The display form has no K prefix: 1234.5 m is 123450.000 cm.
        assertEquals("123450.000", TextFactory.distanceContinueKInMetre2DisplayKInUser(1234.5, road).getString(DistanceUnit.inCentimeter));

        WaterEditor pipe = new WaterEditor(new WaterPipeline("w"));
        // The prefixed pipe form writes its text before the chainage, so 12.3 m gives "at
        // K0+012.300". For an angle unit only the prefix is left.
        IText w = TextFactory.distanceContinueKInMetre2KStringInUser("at ", 12.3, false, pipe);
        assertEquals("at K0+012.300", w.getString(DistanceUnit.inMetres));
        assertEquals("at ", w.getString(AngleUnit.radian));
        // 12.3 m in millimetres is 12.3 × 1000 = 12300.000.
        assertEquals("12300.000", TextFactory.distanceContinueKInMetre2DisplayKInUser(12.3, pipe).getString(DistanceUnit.inMillimeter));
    }
}
