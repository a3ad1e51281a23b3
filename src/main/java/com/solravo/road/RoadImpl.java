/*
 * Adapts library Road and RoadEditor objects to IRoad and IRoadEditor through anonymous
 * subclasses. Each subclass supplies the wrapped object via the road() or roadEditor() hook.
 */
package com.solravo.road;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.Road;

@Keep
public class RoadImpl {

    public static IRoad roadInstance(final Road road){
        return new AbstractRoad() {
            @Override
            protected Road road() {
                return road;
            }
        };
    }

    public static IRoadEditor roadEditorInstance(final RoadEditor roadEditor){
        return new AbstractRoadEditor() {
            // Built once per wrapper, from the road the editor held when the wrapper was created.
            private final IRoad road = roadInstance(roadEditor.getRoad());
            @Override
            public IRoad getRoad() {
                return road;
            }

            @Override
            protected RoadEditor roadEditor() {
                return roadEditor;
            }
        };
    }

    public static IRoadEditor roadEditorInstance(final Road road){
        return new AbstractRoadEditor() {
            private final IRoad roadInstance = roadInstance(road);
            @Override
            public IRoad getRoad() {
                return roadInstance;
            }

            @Override
            protected RoadEditor roadEditor() {
                // Each call creates a new RoadEditor over the same road, so no RoadEditor instance
                // is kept between calls.
                RoadEditor roadEditor = new RoadEditor(road);
                return roadEditor;
            }
        };
    }


}
