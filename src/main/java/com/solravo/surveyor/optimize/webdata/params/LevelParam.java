/*
 * Holds a road editor with one LevelLogic.Parameters and one LevelLogic.Configs, all fixed at
 * construction. The getters return the very references passed in, with no copy or null check.
 */
package com.solravo.surveyor.optimize.webdata.params;

import com.solravo.logic.LevelLogic;
import com.solravo.road.IRoadEditor;

public class LevelParam extends ParamsAbstract {

    private final LevelLogic.Parameters parameters;
    private final LevelLogic.Configs configs;

    public LevelParam(IRoadEditor roadEditor, LevelLogic.Parameters parameters, LevelLogic.Configs configs) {
        super(roadEditor);
        this.parameters = parameters;
        this.configs = configs;
    }

    public LevelLogic.Parameters getParameters() {
        return parameters;
    }

    public LevelLogic.Configs getConfigs() {
        return configs;
    }
}
