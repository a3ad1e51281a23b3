/*
 * Holds a road editor and a PierTemplate, and builds one PierTemplateEditor over that template
 * when constructed.
 */
package com.solravo.surveyor.optimize.webdata.params;

import cn.fenralio.surveyor.controller.PierTemplateEditor;
import cn.fenralio.surveyor.model.base.PierTemplate;

import com.solravo.road.IRoadEditor;

public class PieFeatureParam extends ParamsAbstract {

    private final PierTemplate pierTemplate;
    private final PierTemplateEditor pierTemplateEditor;

    public PieFeatureParam(IRoadEditor roadEditor, PierTemplate pierTemplate) {
        super(roadEditor);
        this.pierTemplate = pierTemplate;
        // The editor is created once per param object, so every call to getPierTemplateEditor
        // returns the same instance, working on the template that getPierTemplate returns.
        this.pierTemplateEditor = new PierTemplateEditor(pierTemplate);
    }

    public PierTemplate getPierTemplate() {
        return pierTemplate;
    }

    public PierTemplateEditor getPierTemplateEditor() {
        return pierTemplateEditor;
    }
}
