/*
 * Pairs a road editor with a Bridge2 and the isCalByMainPlate flag. Both are fixed at construction
 * and exposed read-only, and the road itself is taken from the editor by ParamsAbstract.
 */
package com.solravo.surveyor.optimize.webdata.params;

import cn.fenralio.surveyor.model.base.Bridge2;

import com.solravo.road.IRoadEditor;

public class BridgeStakingParam2 extends ParamsAbstract {

    private final Bridge2 bridge2;
    private final boolean isCalByMainPlate;

    public Bridge2 getBridge2() {
        return bridge2;
    }

    public boolean isCalByMainPlate() {
        return isCalByMainPlate;
    }

    public BridgeStakingParam2(IRoadEditor roadEditor, Bridge2 bridge2, boolean isCalByMainPlate) {
        super(roadEditor);
        this.bridge2 = bridge2;
        this.isCalByMainPlate = isCalByMainPlate;
    }
}
