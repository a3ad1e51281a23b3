/*
 * Carries a road editor plus two ints, tcsType and tcsPosition, stored unchecked and returned as
 * passed. It has the same shape as SlopSectionParam but its own type.
 */
package com.solravo.surveyor.optimize.webdata.params;

import com.solravo.road.IRoadEditor;

public class TunnelSectionParam extends ParamsAbstract {

    private final int tcsType;
    private final int tcsPosition;

    public TunnelSectionParam(IRoadEditor roadEditor, int tcsType, int tcsPosition) {
        super(roadEditor);
        this.tcsType = tcsType;
        this.tcsPosition = tcsPosition;
    }

    public int getTcsType() {
        return tcsType;
    }

    public int getTcsPosition() {
        return tcsPosition;
    }
}
