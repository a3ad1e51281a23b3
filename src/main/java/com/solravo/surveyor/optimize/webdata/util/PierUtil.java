/*
 * Maps pier point types and pier layout types to #RRGGBB colour strings by comparing the value
 * against the constants of PierPoint and PierPointGroupCustom in turn. Any unmatched value gives
 * black, #000000.
 */
package com.solravo.surveyor.optimize.webdata.util;

import cn.fenralio.surveyor.model.base.PierPoint;
import cn.fenralio.surveyor.model.base.PierPointGroupCustom;

public class PierUtil {

    public static String getColor(int pointType){
        // Nine point types get a colour. The chain stops at the first equal constant, so the order
        // matters only if two constants share a value.
        if(pointType == PierPoint.TYPE_POINT_COLUMN){
            return "#673AB7";
        }
        else if(pointType == PierPoint.TYPE_POINT_CORNER){
            return "#2196F3";
        }
        else if(pointType == PierPoint.TYPE_POINT_TIE_BEAM){
            return "#00BCD4";
        }
        else if(pointType == PierPoint.TYPE_POINT_PIER_STUD){
            return "#009688";
        }
        else if(pointType == PierPoint.TYPE_POINT_PIER_BODY){
            return "#4CAF50";
        }
        else if(pointType == PierPoint.TYPE_POINT_BENT_CAP){
            return "#FFC107";
        }
        else if(pointType == PierPoint.TYPE_POINT_TRAY){
            return "#8BC34A";
        }
        else if(pointType == PierPoint.TYPE_POINT_CUSHION){
            return "#607D8B";
        }
        else if(pointType == PierPoint.TYPE_POINT_SUPPORT){
            return "#CDDC39";
        }
        // Unknown values fall through to black rather than failing, so a new point type needs its
        // own branch to get a colour.
        return "#000000";
    }

    public static String getColorByPielayoutType(int pielayoutType){
        // The seven layout colours repeat, in order, the first seven from getColor, so
        // TYPE_PARALLELOGRAM shows the same #673AB7 as TYPE_POINT_COLUMN.
        if(pielayoutType == PierPointGroupCustom.TYPE_PARALLELOGRAM){
            return "#673AB7";
        }
        else if(pielayoutType == PierPointGroupCustom.TYPE_RECTANGLE){
            return "#2196F3";
        }
        else if(pielayoutType == PierPointGroupCustom.TYPE_CIRCLE_SIDE){
            return "#00BCD4";
        }
        else if(pielayoutType == PierPointGroupCustom.TYPE_CIRCLE_CORNER){
            return "#009688";
        }
        else if(pielayoutType == PierPointGroupCustom.TYPE_CIRCLE){
            return "#4CAF50";
        }
        else if(pielayoutType == PierPointGroupCustom.TYPE_BLOCKS){
            return "#FFC107";
        }
        else if(pielayoutType == PierPointGroupCustom.TYPE_CUSTOM){
            return "#8BC34A";
        }
        // As with point types, an unmatched layout type quietly gets black.
        return "#000000";
    }
}
