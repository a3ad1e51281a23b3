/*
 * Adds nothing to ParamsAbstract and only gives a road editor its own type.
 */
package com.solravo.surveyor.optimize.webdata.params;

import com.solravo.road.IRoadEditor;

public class HorLineParam extends ParamsAbstract {

    public HorLineParam(IRoadEditor roadEditor) {
        super(roadEditor);
    }
}
