/*
 * Computes the staking points of one bridge on a road. The road is wrapped as an editor instance
 * and packed with the bridge and the main-plate flag into a parameter object. That object goes to
 * a new source, and the point list the source holds after generating is returned.
 */
package com.solravo.threejs.func;

import cn.fenralio.surveyor.model.base.Bridge2;
import cn.fenralio.surveyor.model.base.Road;

import com.solravo.road.RoadImpl;
import com.solravo.surveyor.optimize.webdata.datasource.BridgeStakingSource2;
import com.solravo.surveyor.optimize.webdata.params.BridgeStakingParam2;
import com.solravo.threejs.model.BridgeStakingPoint;

import java.util.List;

public class BridgeStakingFunc {
    public List<BridgeStakingPoint> getBridgeStakingPoints(Road road, Bridge2 bridge2, boolean isCalByMainPlate) {
        BridgeStakingParam2 params = new BridgeStakingParam2(
                RoadImpl.roadEditorInstance(road),
                bridge2,
                isCalByMainPlate
        );
        BridgeStakingSource2 bridgeStakingSource2 = new BridgeStakingSource2(params);
        // The list is read only after generate has run on this new source, and each call builds
        // its own source.
        bridgeStakingSource2.generate();
        return bridgeStakingSource2.getBridgeStakingPointList();
    }
}
