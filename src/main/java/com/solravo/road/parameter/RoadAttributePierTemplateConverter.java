/*
 * Converts a road's pier templates to and from a line-based text. A line with four comma-separated
 * fields starts a template (id, name, angle, layout method), and a line with five fields adds a
 * point (name, x offset, y offset, diameter, point type) to the latest template. Lines with any
 * other field count are ignored. The nested id checker keeps ids unique within one import or
 * export call by replacing repeats with new UUIDs.
 */
package com.solravo.road.parameter;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.model.base.PierPoint;
import cn.fenralio.surveyor.model.base.PierTemplate;
import cn.fenralio.surveyor.model.base.Road;

import com.solravo.utils.IdUtils;
import com.solravo.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 导入文本与道路属性，互相转化的类
 */
@Keep
public class RoadAttributePierTemplateConverter {


  /// 导入文本模板
  /// 空字符串为成功，有错误返回错误信息
  public static String importPierTemplate(String pierTemplates_result, Road road) {

    //// insure_id_to_prevent_ids_be_the_same
    __SamePierTemplateIdBugFix bugfix = new __SamePierTemplateIdBugFix();

    // An empty result means success; otherwise it holds the failure message.
    String result = "";
    road.getPierTemplates().clear();

    //// empty not need parse
    if (StringUtil.isEmpty(pierTemplates_result)) return result;

    // Counts every line, blank ones included, so the message gives the 1-based line in the input
    // text.
    int lineNumber = 0;
    PierTemplate pierTemplate = null;
    try {
      //// any type of split line
      String[] lines = pierTemplates_result.split("\r\n|\r|\n", -2);
      // The negative split limit keeps trailing empty fields. For example, "P1,Pier,," gives four
      // fields, and parseDouble("") then throws, so the import fails instead of skipping the line.
      for (String str : lines) {
        ++lineNumber;
        if (StringUtil.isEmpty(str)) continue;
        //////////////// 去除字符串前后的Tab及空字符
        str = str.replaceAll("(^[ \t　]*)|([ \t　]*$)", "");
        // Both the ASCII comma and the fullwidth comma separate fields.
        String[] values = str.split("[,，]", -2);
        //// 墩台头部
        if (values.length == 4) {
          String id = values[0]; // id as key
          String oldId = id;
          // The first use of an id is kept. A second "P1" in the same text is replaced by a new
          // UUID, and the road is reported to onRoadNeedUpdate.
          id = bugfix.checkId(id);
          if (!StringUtil.isEqual(oldId, id)) BugfixerUUIdNotSave.getInstance().onRoadNeedUpdate(road.getId());
          String name = values[1];
          double angle = Double.parseDouble(values[2]);
          int layoutMethod = Integer.parseInt(values[3]);
          pierTemplate = road.getPierTemplates().add(id, name, angle, layoutMethod);
        }
        //// 墩台坐标
        if (values.length == 5) {
          // Point lines that come before any header line have no template and are dropped.
          if (pierTemplate != null) {
            pierTemplate.getPierPoints().add(values[0], Double.parseDouble(values[1]), Double.parseDouble(values[2]),
                                             Double.parseDouble(values[3]), Integer.parseInt(values[4]));
          }
        }
      }
    } catch (NumberFormatException exception) {
      // A bad number discards every template imported so far. Other exception types are not caught
      // here.
      road.getPierTemplates().clear();
      result = road.getName() + "，墩台模板，导入失败，原因：第" + lineNumber + "行，发现非数字字符串";
    }
    return result;
  }

  /// 导出文本模板
  public static String exportPierTemplate(Road road) {

    //// insure_id_to_prevent_ids_be_the_same
    __SamePierTemplateIdBugFix bugfix = new __SamePierTemplateIdBugFix();

    StringBuilder stringBuilder = new StringBuilder();
    for (int ipt = 0; ipt < road.getPierTemplates().size(); ++ipt) {
      PierTemplate pierTemplate = road.getPierTemplates().get(ipt);
      /// check_id
      bugfix.checkId(pierTemplate);
      /// add osPierTemplate string
      stringBuilder.append(pierTemplate.getId()).append(",");
      // Commas and line breaks in names become "-" so that the line still splits into the expected
      // field count on import.
      stringBuilder.append(pierTemplate.getName().replaceAll("[,，\r\n]", "-")).append(",");
      // The angle is written with getAngleDms, while import parses that field with parseDouble.
      stringBuilder.append(pierTemplate.getAngleDms()).append(",");
      stringBuilder.append(pierTemplate.getLayoutMethod()).append("\r\n");
      /// add osPierPoinsts string
      for (int ipp = 0; ipp < pierTemplate.getPierPoints().size(); ++ipp) {
        PierPoint pierpoint = pierTemplate.getPierPoints().get(ipp);
        stringBuilder.append(pierpoint.getName().replaceAll("[,，\r\n]", "-")).append(",");
        stringBuilder.append(pierpoint.getXOffset()).append(",");
        stringBuilder.append(pierpoint.getYOffset()).append(",");
        stringBuilder.append(pierpoint.getDiameter()).append(",");
        stringBuilder.append(pierpoint.getPointType()).append("\r\n");
      }
    }
    return stringBuilder.toString();
  }

  /// prevent ids be the same
  private static class __SamePierTemplateIdBugFix {

    private final List<String> ids = new ArrayList<>();

    String checkId(String id) {
      // Compares against every id seen by this instance; a fresh instance per call means
      // uniqueness holds only within one import or export.
      if (ids.contains(id)) id = IdUtils.getUUID();
      ids.add(id);
      return id;
    }

    void checkId(PierTemplate pierTemplate) {
      String id = pierTemplate.getId();
      if (ids.contains(id)) id = IdUtils.getUUID();
      ids.add(id);
      pierTemplate.setId(id);
    }
  }
}
