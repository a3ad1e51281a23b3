/*
 * Holds a road editor, through ParamsAbstract, together with one BridgeStakingLogic.Parameter and
 * one BridgeStakingLogic.Configs. The getters return each of these as passed in, with nothing
 * derived, checked or copied.
 */
package com.solravo.surveyor.optimize.webdata.params;

import com.solravo.logic.BridgeStakingLogic;
import com.solravo.road.IRoadEditor;

public class BridgeStakingParam extends ParamsAbstract {

    private final BridgeStakingLogic.Parameter parameter;
    private final BridgeStakingLogic.Configs configs;

    /**
     * The superclass reads the road from roadEditor at once, so a null editor throws
     * NullPointerException here.
     */
    public BridgeStakingParam(IRoadEditor roadEditor, BridgeStakingLogic.Parameter parameter, BridgeStakingLogic.Configs configs) {
        super(roadEditor);
        this.parameter = parameter;
        this.configs = configs;
    }

    public BridgeStakingLogic.Parameter getParameter() {
        return parameter;
    }

    public BridgeStakingLogic.Configs getConfigs() {
        return configs;
    }
}
