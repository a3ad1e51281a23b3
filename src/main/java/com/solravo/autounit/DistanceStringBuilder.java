/*
 * Formats K values in a chosen distance unit. It turns the DistanceUnit into a Unit code and
 * passes the work to either an IRoadEditor or a WaterEditor, whose overloads here are otherwise
 * identical. Values start as continuous K in metres. One path converts that number straight to the
 * target unit. The other first asks the editor for a display K string in metres and then converts
 * that string, passing replaceStar through. formatDouble2StringWithUnit appends the
 * DistanceConverter label to a formatted number.
 */
package com.solravo.autounit;

import cn.fenralio.surveyor.model.base.Unit;

import com.solravo.road.IRoadEditor;
import com.solravo.utils.Util;
import com.solravo.waterpipeline.WaterEditor;

public class DistanceStringBuilder {

    /**
     * Callback that turns a number into display text.
     */
    public interface IBuilder {

        String buildString(double d);
    }

    /**
     * Callback that turns a number into display text in a given distance unit, taking a
     * replaceStar flag as well.
     */
    public interface IBuilderWithDistanceUnit {

        String buildString(double d, boolean replaceStar, DistanceUnit distanceUnit);
    }

    public static String distanceContinueKInMetre2DisplayKInSpecialUnit(DistanceUnit distanceUnit, double continueKInMetre, IRoadEditor roadEditor) {
        // Same mapping as DistanceConverter.distanceUnit2Int but done with equality checks, so
        // inMetres, and also null, fall through to UNIT_METER instead of throwing.
        int dstUnit = Unit.UNIT_METER;
        if (distanceUnit == DistanceUnit.inInternationalFeet) {
            dstUnit = Unit.UNIT_INTERNATIONAL_FEET;
        } else if (distanceUnit == DistanceUnit.inUsFeet) {
            dstUnit = Unit.UNIT_US_FEET;
        } else if (distanceUnit == DistanceUnit.inCentimeter) {
            dstUnit = Unit.UNIT_CENTIMETER;
        } else if (distanceUnit == DistanceUnit.inMillimeter) {
            dstUnit = Unit.UNIT_MILLIMETER;
        }
        return roadEditor.continueKInMetre2DisplayKInSpecialUnit(continueKInMetre, dstUnit);
    }

    public static String distanceContinueKInMetre2KStringInSpecialUnit(DistanceUnit distanceUnit, double continueKInMetre, boolean replaceStar, IRoadEditor roadEditor) {
        // Two steps: the editor first produces the display K string in metres, then that string,
        // not the number, is converted to the target unit.
        String sDisplayK_OR_Str_In_Current_Road_Unit = roadEditor.continueKInMetre2DisplayKInMetre(continueKInMetre);
        return distanceDisplayKInMetre2KStringInSpecialUnit(distanceUnit, sDisplayK_OR_Str_In_Current_Road_Unit, replaceStar, roadEditor);
    }

    /**
     * Takes a K string already expressed in metres, such as the one the continuous-to-display step
     * yields, and lets the editor re-express it in dstUnit.
     */
    public static String distanceDisplayKInMetre2KStringInSpecialUnit(DistanceUnit distanceUnit, String displayKStringInMeter, boolean replaceStar, IRoadEditor roadEditor) {
        int dstUnit = Unit.UNIT_METER;
        if (distanceUnit == DistanceUnit.inInternationalFeet) {
            dstUnit = Unit.UNIT_INTERNATIONAL_FEET;
        } else if (distanceUnit == DistanceUnit.inUsFeet) {
            dstUnit = Unit.UNIT_US_FEET;
        } else if (distanceUnit == DistanceUnit.inCentimeter) {
            dstUnit = Unit.UNIT_CENTIMETER;
        } else if (distanceUnit == DistanceUnit.inMillimeter) {
            dstUnit = Unit.UNIT_MILLIMETER;
        }
        return roadEditor.displayKInMetre2KStringInSpecialUnit(displayKStringInMeter, replaceStar, dstUnit);
    }

    /**
     * Mirror of the IRoadEditor overload above for a WaterEditor; keep its unit mapping in step
     * with that one.
     */
    public static String distanceContinueKInMetre2DisplayKInSpecialUnit(DistanceUnit distanceUnit, double continueKInMetre, WaterEditor waterEditor) {
        int dstUnit = Unit.UNIT_METER;
        if (distanceUnit == DistanceUnit.inInternationalFeet) {
            dstUnit = Unit.UNIT_INTERNATIONAL_FEET;
        } else if (distanceUnit == DistanceUnit.inUsFeet) {
            dstUnit = Unit.UNIT_US_FEET;
        } else if (distanceUnit == DistanceUnit.inCentimeter) {
            dstUnit = Unit.UNIT_CENTIMETER;
        } else if (distanceUnit == DistanceUnit.inMillimeter) {
            dstUnit = Unit.UNIT_MILLIMETER;
        }
        return waterEditor.continueKInMetre2DisplayKInSpecialUnit(continueKInMetre, dstUnit);
    }

    public static String distanceContinueKInMetre2KStringInSpecialUnit(DistanceUnit distanceUnit, double continueKInMetre, boolean replaceStar, WaterEditor waterEditor) {
        // Same two-step path as the road version, going through the water editor's metre display
        // string.
        String sDisplayK_OR_Str_In_Current_Road_Unit = waterEditor.continueKInMetre2DisplayKInMetre(continueKInMetre);
        return distanceDisplayKInMetre2KStringInSpecialUnit(distanceUnit, sDisplayK_OR_Str_In_Current_Road_Unit, replaceStar, waterEditor);
    }

    public static String distanceDisplayKInMetre2KStringInSpecialUnit(DistanceUnit distanceUnit, String displayKStringInMeter, boolean replaceStar, WaterEditor waterEditor) {
        int dstUnit = Unit.UNIT_METER;
        if (distanceUnit == DistanceUnit.inInternationalFeet) {
            dstUnit = Unit.UNIT_INTERNATIONAL_FEET;
        } else if (distanceUnit == DistanceUnit.inUsFeet) {
            dstUnit = Unit.UNIT_US_FEET;
        } else if (distanceUnit == DistanceUnit.inCentimeter) {
            dstUnit = Unit.UNIT_CENTIMETER;
        } else if (distanceUnit == DistanceUnit.inMillimeter) {
            dstUnit = Unit.UNIT_MILLIMETER;
        }
        return waterEditor.displayKInMetre2KStringInSpecialUnit(displayKStringInMeter, replaceStar, dstUnit);
    }

    public static String formatDouble2StringWithUnit(double d, DistanceUnit distanceUnit) {
        // The label is appended with no separator, e.g. a formatted value followed directly by
        // "ift".
        return Util.formatDouble2StringDotAuto(d) + DistanceConverter.distanceUnitString(distanceUnit);
    }
}
