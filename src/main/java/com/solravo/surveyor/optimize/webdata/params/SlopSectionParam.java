/*
 * Carries a road editor plus two plain ints, scsType and position. Both are stored as given, with
 * no range check here, and returned unchanged.
 */
package com.solravo.surveyor.optimize.webdata.params;

import com.solravo.road.IRoadEditor;

public class SlopSectionParam extends ParamsAbstract {

    private final int scsType;
    private final int position;

    public SlopSectionParam(IRoadEditor roadEditor, int scsType, int position) {
        super(roadEditor);
        this.scsType = scsType;
        this.position = position;
    }

    public int getScsType() {
        return scsType;
    }

    public int getPosition() {
        return position;
    }
}
