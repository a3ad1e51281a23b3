/*
 * Base of the param holders in this package: it keeps a road editor and the road read from it when
 * constructed.
 */
package com.solravo.surveyor.optimize.webdata.params;

import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;

public abstract class ParamsAbstract {

    protected final IRoad road;
    protected final IRoadEditor roadEditor;

    public ParamsAbstract(IRoadEditor roadEditor) {
        this.roadEditor = roadEditor;
        // The road is read only once, so if the editor later returns a different road, getRoad
        // still gives the first one.
        this.road = roadEditor.getRoad();
    }

    public IRoad getRoad() {
        return road;
    }

    public IRoadEditor getRoadEditor() {
        return roadEditor;
    }
}
