/*
 * Adds no data to ParamsAbstract and only tags a road editor with its own type.
 */
package com.solravo.surveyor.optimize.webdata.params;

import com.solravo.road.IRoadEditor;

public class StandardCrossSectionParam extends ParamsAbstract {

    public StandardCrossSectionParam(IRoadEditor roadEditor) {
        super(roadEditor);
    }
}
