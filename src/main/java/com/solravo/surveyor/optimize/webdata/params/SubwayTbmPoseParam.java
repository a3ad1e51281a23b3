/*
 * Carries a road editor together with one SevenParaResult, stored as given and returned by
 * getSevenParas with no copy or null check.
 */
package com.solravo.surveyor.optimize.webdata.params;

import com.solravo.coordlib.model.SevenParaResult;
import com.solravo.road.IRoadEditor;

public class SubwayTbmPoseParam extends ParamsAbstract {

    private final SevenParaResult sevenParas;

    public SubwayTbmPoseParam(IRoadEditor roadEditor, SevenParaResult sevenParas) {
        super(roadEditor);
        this.sevenParas = sevenParas;
    }

    public SevenParaResult getSevenParas() {
        return sevenParas;
    }

}
