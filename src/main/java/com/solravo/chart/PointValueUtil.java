/*
 * Converts a project PointValue list or PointValueArray into a new list of hellocharts
 * PointValues, keeping order, x, y and label. A null input gives an empty list, not null.
 */
package com.solravo.chart;

import com.solravo.base.PointValue;
import com.solravo.base.PointValueArray;

import java.util.ArrayList;
import java.util.List;

class PointValueUtil {

  static List<lecho.hellocharts.model.PointValue> transform(List<PointValue> points) {
    List<lecho.hellocharts.model.PointValue> result = new ArrayList<>();
    if (points != null) {
      for (PointValue pv: points) {
        // x and y are passed in the same order, with no axis swap.
        lecho.hellocharts.model.PointValue p = new lecho.hellocharts.model.PointValue(pv.getX(), pv.getY());
        p.setLabel(pv.getLabel());
        result.add(p);
      }
    }

    return result;
  }

  static List<lecho.hellocharts.model.PointValue> transform(PointValueArray points) {
    List<lecho.hellocharts.model.PointValue> result = new ArrayList<>();
    if (points != null) {
      for (int index = 0; index < points.size(); index++) {
        PointValue pv = points.get(index);
        lecho.hellocharts.model.PointValue p = new lecho.hellocharts.model.PointValue(pv.getX(), pv.getY());
        p.setLabel(pv.getLabel());
        result.add(p);
      }
    }
    return result;
  }

}
