/*
 * Works out the geometry of an XYCurveElement arc: the circle centre, at distance |startR| from
 * the start point and at a right angle to its direction, and the start and end angles, brought
 * into [0, 2π). The sign of startR picks the side of the centre and which end point supplies which
 * angle.
 */
package com.solravo.surveyor.optimize.webdata.util;

import cn.fenralio.surveyor.model.horizontalcurve.XYCurveElement;

import com.solravo.coordlib.model.Coordinate;

public class CalTools {

    public static void cal(XYCurveElement element){
        double angleCenter,startAsAngle,endAsAngle;
        // A positive startR adds π/2 to the start direction and takes the start angle from the end
        // point. For example, start (0, 0), direction 0 and startR 10 give angleCenter π/2 and a
        // centre at about (0, 10).
        if(element.getStartR()>0){
            angleCenter = element.getStartPoint().getDirAngle()+Math.PI/2;
            // π/2 − dir + π/2 is π − dir, so an end direction of 0.5 gives about 2.64.
            startAsAngle = Math.PI/2-element.getEndPoint().getDirAngle()+Math.PI/2;
            endAsAngle = Math.PI/2-element.getStartPoint().getDirAngle()+Math.PI/2;
        }
        else{
            angleCenter = element.getStartPoint().getDirAngle()-Math.PI/2;
            // With startR not positive, π/2 is subtracted instead, so this is −dir, and the start
            // and end points keep their own angles.
            startAsAngle = Math.PI/2-element.getStartPoint().getDirAngle()-Math.PI/2;
            endAsAngle = Math.PI/2-element.getEndPoint().getDirAngle()-Math.PI/2;
        }
        Coordinate centerOfThreeJs = new Coordinate(
                element.getStartPoint().getX() + Math.cos(angleCenter) * Math.abs(element.getStartR()),
                element.getStartPoint().getY() + Math.sin(angleCenter) * Math.abs(element.getStartR())
        );
        // normalize both angles into [0, 2π)
        while (startAsAngle<0){
            // Each loop moves the angle by whole turns, so −7 becomes −7 + 4π, about 5.57.
            startAsAngle+=Math.PI*2;
        }
        while (startAsAngle>=Math.PI*2){
            startAsAngle-=Math.PI*2;
        }
        while (endAsAngle<0){
            endAsAngle+=Math.PI*2;
        }
        while (endAsAngle>=Math.PI*2){
            endAsAngle-=Math.PI*2;
        }

    }

}
