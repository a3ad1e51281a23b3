/*
 * Pairs a road editor with a TcsManualScanWebParam and a TcsManualScan2DxfLogic.Configs, both kept
 * exactly as given. The web param carries the measured coordinates, the allowance text and two
 * selected positions, while the configs belong to the logic class; neither is checked or copied
 * here.
 */
package com.solravo.surveyor.optimize.webdata.params;

import com.solravo.logic.TcsManualScan2DxfLogic;
import com.solravo.road.IRoadEditor;
import com.solravo.surveyor.optimize.webdata.params.base.TcsManualScanWebParam;

public class TcsManualScanParam extends ParamsAbstract {
    private final TcsManualScan2DxfLogic.Configs configs;
    private final TcsManualScanWebParam parameters;

    public TcsManualScanParam(IRoadEditor roadEditor,TcsManualScanWebParam parameters, TcsManualScan2DxfLogic.Configs configs) {
        super(roadEditor);
        this.parameters = parameters;
        this.configs = configs;
    }

    public TcsManualScan2DxfLogic.Configs getConfigs() {
        return configs;
    }

    public TcsManualScanWebParam getParameters(){
        return parameters;
    }
}
