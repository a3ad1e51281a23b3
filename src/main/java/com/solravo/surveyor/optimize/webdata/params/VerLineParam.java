/*
 * Gives a road editor its own type and holds no data beyond ParamsAbstract.
 */
package com.solravo.surveyor.optimize.webdata.params;

import com.solravo.road.IRoadEditor;

public class VerLineParam extends ParamsAbstract {

    public VerLineParam(IRoadEditor roadEditor) {
        super(roadEditor);
    }
}
