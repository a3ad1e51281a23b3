/*
 * Overwrites or appends a feature point (name, h, offset, mirror flag) in one of three road lists
 * chosen by tabPosition 0, 1 or 2; any other tab changes nothing.
 */
package cn.fenralio.surveyor.road;

import androidx.annotation.Keep;

import com.solravo.road.IRoad;

@Keep
public class TcsFeaturePointUtils {
    public static void update(IRoad road, String name, double h, double d, int tabPosition, int position, boolean mirror){
        // A mirrored point stores the absolute offset, so -3.5 becomes 3.5. Unmirrored points keep
        // their sign.
        double middleD = mirror?Math.abs(d):d;
        if(tabPosition==0){
            // An index outside the list appends a new point instead of replacing one. Each of the
            // three tabs follows this rule.
            if(position>=0 && position<road.getKaiwaTcsFeaturePointList().size()){
                road.getKaiwaTcsFeaturePointList().set(position,name, h,middleD, mirror);
            }else{
                road.getKaiwaTcsFeaturePointList().add(name,h,middleD,mirror);
            }
        }else if(tabPosition==1){
            if(position>=0 && position<road.getChuzhiTcsFeaturePointList().size()){
                road.getChuzhiTcsFeaturePointList().set(position,name, h,middleD, mirror);
            }else{
                road.getChuzhiTcsFeaturePointList().add(name,h,middleD,mirror);
            }
        }else if(tabPosition==2){
            if(position>=0 && position<road.getErchenTcsFeaturePointList().size()){
                road.getErchenTcsFeaturePointList().set(position,name, h,middleD, mirror);
            }else{
                road.getErchenTcsFeaturePointList().add(name,h,middleD,mirror);
            }
        }
    }
}
