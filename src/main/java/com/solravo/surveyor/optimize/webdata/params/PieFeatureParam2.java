/*
 * Holds a road editor and a PierTemplate2. Unlike PieFeatureParam, it builds no editor over the
 * template and simply returns it.
 */
package com.solravo.surveyor.optimize.webdata.params;

import cn.fenralio.surveyor.model.base.PierTemplate2;

import com.solravo.road.IRoadEditor;

public class PieFeatureParam2 extends ParamsAbstract {

    private final PierTemplate2 pierTemplate2;

    public PieFeatureParam2(IRoadEditor roadEditor, PierTemplate2 pierTemplate) {
        super(roadEditor);
        this.pierTemplate2 = pierTemplate;
    }

    public PierTemplate2 getPierTemplate2() {
        return pierTemplate2;
    }
}
