/*
 * Groups the inputs of a manual scan as public final fields: a list of measured points, the
 * deformation allowance as text, two selected positions and a TCS. The nested Coord keeps each
 * point's three values as strings along with a webIndex, so parsing is left to whoever reads them.
 */
package com.solravo.surveyor.optimize.webdata.params.base;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.model.tcs.TCS;

import java.util.List;

@Keep
public class TcsManualScanWebParam {

    /**
     * The list is stored by reference. Final fixes only the reference, so the list's contents can
     * still change.
     */
    public final List<Coord> measureCoords;
    public final String deformationAllowanceString;
    /**
     * Two int positions stored as passed, with no range check.
     */
    public final int getSpinner2SelectPosition;
    public final int getSelectedItemPosition;
    public final TCS mTcs;

    public TcsManualScanWebParam(List<Coord> measureCoords, String deformationAllowanceString, int getSpinner2SelectPosition, int getSelectedItemPosition, TCS mTcs) {
        this.measureCoords = measureCoords;
        this.deformationAllowanceString = deformationAllowanceString;
        this.getSpinner2SelectPosition = getSpinner2SelectPosition;
        this.getSelectedItemPosition = getSelectedItemPosition;
        this.mTcs = mTcs;
    }

    @Keep
    public static class Coord{
        /**
         * Values stay as text, so empty or non-numeric input only shows up when a reader parses
         * it.
         */
        public final String measuredX;
        public final String measuredY;
        public final String measuredZ;
        public final int webIndex;

        public Coord(String measuredX, String measuredY, String measuredZ, int webIndex) {
            this.measuredX = measuredX;
            this.measuredY = measuredY;
            this.measuredZ = measuredZ;
            this.webIndex = webIndex;
        }
    }

}
