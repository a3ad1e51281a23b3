/*
 * Converts a road's pier templates of the second kind to and from JSON text using Gson's streaming
 * reader and writer. Import clears the road's list, then adds one template per object in the
 * top-level array. For each point group it collects every field into locals and builds the group
 * with the add method matching its "type". Export walks templates, groups and custom points and
 * writes the same keys, with only the fields each group type carries. Blank ids read on import are
 * replaced with new UUIDs and the road's id is passed to onRoadNeedUpdate.
 */
package com.solravo.road.parameter;

import androidx.annotation.Keep;

import blankj.utilcode.util.StringUtils;

import cn.fenralio.surveyor.model.base.PierPoint;
import cn.fenralio.surveyor.model.base.PierPointArray;
import cn.fenralio.surveyor.model.base.PierPointGroupArray;
import cn.fenralio.surveyor.model.base.PierPointGroupBase;
import cn.fenralio.surveyor.model.base.PierPointGroupBlocks;
import cn.fenralio.surveyor.model.base.PierPointGroupCircle;
import cn.fenralio.surveyor.model.base.PierPointGroupCircleCorner;
import cn.fenralio.surveyor.model.base.PierPointGroupCircleSide;
import cn.fenralio.surveyor.model.base.PierPointGroupCustom;
import cn.fenralio.surveyor.model.base.PierPointGroupParallelogram;
import cn.fenralio.surveyor.model.base.PierPointGroupRectangle;
import cn.fenralio.surveyor.model.base.PierTemplate2;
import cn.fenralio.surveyor.model.base.PierTemplateArray2;
import cn.fenralio.surveyor.model.base.Road;

import com.solravo.utils.IdUtils;
import com.solravo.utils.StringUtil;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 导入文本与道路属性，互相转化的类
 */
@Keep
public class RoadAttributePierTemplate2Converter {

  /**
   * Key names shared by import and export; changing one breaks reading of text written earlier
   * under the old name.
   */
  private static final String KEY_ID = "id";
  private static final String KEY_NAME = "name";
  /// 墩台模板点组
  private static final String KEY_POINT_GROUPS = "pointGroups";
  /// 墩台模板点类型
  private static final String KEY_TYPE = "type";
  /// - 高程计算类型
  private static final String KEY_HEIGHT_TYPE = "heightType";
  /// - 高差
  private static final String KEY_HEIGHT_DIFFERENCE = "heightDifference";
  /// - 参数A
  private static final String KEY_A = "a";
  /// - 参数B
  private static final String KEY_B = "b";
  /// - 参数C
  private static final String KEY_C = "c";
  /// - 参数d
  private static final String KEY_D = "d";
  /// - 参数e
  private static final String KEY_E = "e";
  /// 行数
  private static final String KEY_ROW = "row";
  /// 列数
  private static final String KEY_COL = "col";
  /// 包含角
  private static final String KEY_INCLUDE_ANGLE = "includeAngle";
  /// 半径
  private static final String KEY_RADIUS = "radius";
  /// 排序方法
  private static final String KEY_SORT_TYPE = "sortType";
  /// 墩台点
  private static final String KEY_PIER_POINTS = "pierPoints";
  /// - X偏距
  private static final String KEY_X = "x";
  /// Y偏距
  private static final String KEY_Y = "y";

  /**
   * Holds one custom pier point while its JSON object is read, so the keys may come in any order
   * before the point is added; absent keys keep these zero or empty defaults.
   */
  private static class PierPointData {
    int type = 0;
    String name = "";
    double x = 0;
    double y = 0;
    double radius = 0;
  }

  /// 导入道路属性中的墩台模板2
  public static String importPierTemplate2(String pierTemplates_result, Road road) {
    // The list is cleared before the empty check, so null or empty input leaves the road with no
    // templates and still returns success.
    road.getPierTemplates2().clear();
    // Returns "" for success; the only other result is the parse-failure message built in the
    // catch block.
    if (StringUtil.isEmpty(pierTemplates_result)) return "";
    JsonReader reader = new JsonReader(new StringReader(pierTemplates_result));
    try {
      reader.beginArray();
      while (reader.hasNext()) {
        reader.beginObject();
        // The template is added before its fields are read; setId runs only when an "id" key is
        // present, so an object without one keeps whatever id add assigns.
        PierTemplate2 pierTemplate2 = road.getPierTemplates2().add("");
        while (reader.hasNext()) {
          switch (reader.nextName()) {
            case KEY_ID:
              String id = reader.nextString();
              // A present but empty id gets a fresh UUID, and the road is reported so the new id
              // can be saved.
              if (StringUtils.isEmpty(id)) {
                id = IdUtils.getUUID();
                BugfixerUUIdNotSave.getInstance().onRoadNeedUpdate(road.getId());
              }
              pierTemplate2.setId(id);
              break;
            case KEY_NAME:
              pierTemplate2.setName(reader.nextString());
              break;
            case KEY_POINT_GROUPS:
              reader.beginArray();
              while (reader.hasNext()) {
                reader.beginObject();
                // Every group field starts at a default and is filled from whichever keys appear.
                // The group is built only after endObject, so field order in the text does not
                // matter.
                String pointGroup_id = "";
                // The -1 default matches no type constant below, so a group object with no "type"
                // key is read and then dropped.
                int pointGroup_type = -1;
                String pointGroup_name = "";
                int pointGroup_heightType = 0;
                double pointGroup_heightDifference = 0;
                double pointGroup_a = 0;
                double pointGroup_b = 0;
                double pointGroup_c = 0;
                double pointGroup_d = 0;
                double pointGroup_e = 0;
                int grid_sortType = 0;
                double grid_radius = 0;
                int grid_row = 0;
                int grid_col = 0;
                double grid_includeAngle = 0;
                List<PierPointData> pierPoints = new ArrayList<>();
                // Each known key is read with the reader call for its JSON type; a value of the
                // wrong kind, such as a string for "row", throws and ends the whole import with an
                // error message.
                while (reader.hasNext()) {
                  String key = reader.nextName();
                  if (KEY_ID.equals(key)) {
                    pointGroup_id = reader.nextString();
                  } else if (KEY_TYPE.equals(key)) {
                    pointGroup_type = reader.nextInt();
                  } else if (key.equals(KEY_NAME)) {
                    pointGroup_name = reader.nextString();
                  } else if (key.equals(KEY_HEIGHT_TYPE)) {
                    pointGroup_heightType = reader.nextInt();
                  } else if (key.equals(KEY_HEIGHT_DIFFERENCE)) {
                    pointGroup_heightDifference = reader.nextDouble();
                  } else if (key.equals(KEY_A)) {
                    pointGroup_a = reader.nextDouble();
                  } else if (key.equals(KEY_B)) {
                    pointGroup_b = reader.nextDouble();
                  } else if (key.equals(KEY_C)) {
                    pointGroup_c = reader.nextDouble();
                  } else if (key.equals(KEY_D)) {
                    pointGroup_d = reader.nextDouble();
                  } else if (key.equals(KEY_E)) {
                    pointGroup_e = reader.nextDouble();
                  } else if (key.equals(KEY_SORT_TYPE)) {
                    grid_sortType = reader.nextInt();
                  } else if (key.equals(KEY_RADIUS)) {
                    grid_radius = reader.nextDouble();
                  } else if (key.equals(KEY_ROW)) {
                    grid_row = reader.nextInt();
                  } else if (key.equals(KEY_COL)) {
                    grid_col = reader.nextInt();
                  } else if (key.equals(KEY_INCLUDE_ANGLE)) {
                    grid_includeAngle = reader.nextDouble();
                  } else if (key.equals(KEY_PIER_POINTS)) {
                    // Points are collected for every group type but are used only when the type
                    // turns out to be custom.
                    reader.beginArray();
                    while (reader.hasNext()) {
                      reader.beginObject();
                      PierPointData pointData = new PierPointData();
                      while (reader.hasNext()) {
                        String pierPointKey = reader.nextName();
                        if (KEY_TYPE.equals(pierPointKey)) {
                          pointData.type = reader.nextInt();
                        } else if (KEY_NAME.equals(pierPointKey)) {
                          pointData.name = reader.nextString();
                        } else if (KEY_X.equals(pierPointKey)) {
                          pointData.x = reader.nextDouble();
                        } else if (KEY_Y.equals(pierPointKey)) {
                          pointData.y = reader.nextDouble();
                        } else if (KEY_RADIUS.equals(pierPointKey)) {
                          pointData.radius = reader.nextDouble();
                        } else {
                          reader.skipValue();
                        }
                      }
                      reader.endObject();
                      pierPoints.add(pointData);
                    }
                    reader.endArray();
                  } else {
                    // skipValue consumes an unknown key's whole value, including nested arrays or
                    // objects, so later keys still line up.
                    reader.skipValue();
                  }
                } // end for object.member

                reader.endObject();


                // Same rule as the template id: a missing or empty group id becomes a new UUID and
                // the road is flagged.
                if (StringUtils.isEmpty(pointGroup_id)) {
                  pointGroup_id = IdUtils.getUUID();
                  BugfixerUUIdNotSave.getInstance().onRoadNeedUpdate(road.getId());
                }

                // Each branch passes only the fields that type uses. For example, a rectangle
                // takes a, b, includeAngle, heightType and heightDifference, and ignores any c, d,
                // e, row or col in the text. A type value matching none of the branches adds
                // nothing.
                if (PierPointGroupBase.TYPE_BLOCKS == pointGroup_type) {
                  pierTemplate2.getPierPointGroups().addBlock(pointGroup_id, pointGroup_a, pointGroup_b, pointGroup_c, pointGroup_d,
                                                              pointGroup_e,
                                                              grid_row, grid_col, grid_includeAngle, pointGroup_heightType,
                                                              pointGroup_heightDifference);
                } else if (PierPointGroupBase.TYPE_CIRCLE == pointGroup_type) {
                  pierTemplate2.getPierPointGroups().addCircle(pointGroup_id, pointGroup_a, pointGroup_b,
                                                               grid_sortType, grid_radius,
                                                               grid_row, grid_col, grid_includeAngle, pointGroup_heightType, pointGroup_heightDifference);
                } else if (PierPointGroupBase.TYPE_CIRCLE_CORNER == pointGroup_type) {
                  pierTemplate2.getPierPointGroups().addCircleCorner(pointGroup_id, pointGroup_a, pointGroup_b, grid_radius,
                                                                     grid_includeAngle,
                                                                     pointGroup_heightType, pointGroup_heightDifference);
                } else if (PierPointGroupBase.TYPE_CIRCLE_SIDE == pointGroup_type) {
                  pierTemplate2.getPierPointGroups().addCircleSide(pointGroup_id, pointGroup_a, pointGroup_b, grid_includeAngle,
                                                                   pointGroup_heightType,
                                                                   pointGroup_heightDifference);
                } else if (PierPointGroupBase.TYPE_RECTANGLE == pointGroup_type) {
                  pierTemplate2.getPierPointGroups().addRectangle(pointGroup_id, pointGroup_a, pointGroup_b, grid_includeAngle,
                                                                  pointGroup_heightType, pointGroup_heightDifference);
                } else if (PierPointGroupBase.TYPE_PARALLELOGRAM == pointGroup_type) {
                  pierTemplate2.getPierPointGroups().addParallelogram(pointGroup_id, pointGroup_a, pointGroup_b, grid_includeAngle,
                                                                      pointGroup_heightType, pointGroup_heightDifference);
                } else if (PierPointGroupBase.TYPE_CUSTOM == pointGroup_type) {
                  // The custom group's points are built in the order they appeared in the
                  // "pierPoints" array.
                  PierPointArray pierPointArray = new PierPointArray();
                  for (PierPointData pierPoint : pierPoints) {
                    pierPointArray.add(pierPoint.name, pierPoint.x, pierPoint.y, pierPoint.radius, pierPoint.type);
                  }
                  // Only the custom type receives the group "name"; names read for other types are
                  // discarded.
                  pierTemplate2.getPierPointGroups().addCustom(pointGroup_id, pointGroup_name, grid_includeAngle, pointGroup_heightType,
                                                               pointGroup_heightDifference
                      , pierPointArray);
                }
              } //end for each array item
              reader.endArray();
              break; /// end case pointGroups
            default:
              reader.skipValue();
              break;
          }
        }
        reader.endObject();
      } /// end for each array item
      reader.endArray();
      reader.close();
    } catch (Exception e) {
      // Templates and groups already added before the exception stay on the road, since nothing is
      // cleared here. The message carries the exception's text.
      return "解析墩台模板2失败:" + e.toString();
    }
    return "";
  }


  /// 导出墩台模板2到 Json String
  public static String exportPierTemplate2(Road road) {
    // The JsonWriter streams into this buffer, and the buffer's contents become the return value.
    StringWriter stringWriter = new StringWriter();
    JsonWriter writer = new JsonWriter(stringWriter);
    try {
      PierTemplateArray2 pierTemplate2Array = road.getPierTemplates2();
      // With no template array nothing is written and the result is an empty string, which import
      // treats as nothing to read.
      if (pierTemplate2Array != null) {
        writer.beginArray();
        for (int ipt = 0; ipt < pierTemplate2Array.size(); ++ipt) {
          PierTemplate2 pierTemplate2 = pierTemplate2Array.get(ipt);
          // Null templates and null groups are skipped without writing anything, so the output can
          // hold fewer entries than size() reports.
          if (pierTemplate2 != null) {
            writer.beginObject();
            writer.name(KEY_ID).value(pierTemplate2.getId());
            writer.name(KEY_NAME).value(pierTemplate2.getName());
            PierPointGroupArray groupArray = pierTemplate2.getPierPointGroups();
            if (groupArray != null) {
              writer.name(KEY_POINT_GROUPS).beginArray();
              for (int igr = 0; igr < groupArray.size(); ++igr) {
                PierPointGroupBase group = groupArray.get(igr);
                if (group != null) {
                  writer.beginObject();
                  writer.name(KEY_ID).value(group.getId());
                  // The type is written right after the id so the group can be matched to an add
                  // method on import; the keys that follow depend on which is-check matches.
                  writer.name(KEY_TYPE).value(group.getType());
                  if (group.isBlocks()) {
                    // If the cast returns null, the object holds only id and type. Import then
                    // calls the matching add method with all-zero defaults.
                    PierPointGroupBlocks blocksGroup = PierPointGroupBlocks.dynamic_cast(group);
                    if (blocksGroup != null) {
                      writer.name(KEY_HEIGHT_TYPE).value(blocksGroup.getHeightCalculateType());
                      writer.name(KEY_HEIGHT_DIFFERENCE).value(blocksGroup.getHeightDifference());
                      writer.name(KEY_A).value(blocksGroup.getA());
                      writer.name(KEY_B).value(blocksGroup.getB());
                      writer.name(KEY_C).value(blocksGroup.getC());
                      writer.name(KEY_D).value(blocksGroup.getD());
                      writer.name(KEY_E).value(blocksGroup.getE());
                      writer.name(KEY_INCLUDE_ANGLE).value(blocksGroup.getIncludeAngle());
                      // The keys mirror what addBlock reads on import: a to e, includeAngle, row,
                      // col and the two height fields.
                      writer.name(KEY_ROW).value(blocksGroup.getRowSize());
                      writer.name(KEY_COL).value(blocksGroup.getColumnSize());
                    }
                  } else if (group.isCircle()) {
                    PierPointGroupCircle circleGroup = PierPointGroupCircle.dynamic_cast(group);
                    if (circleGroup != null) {
                      writer.name(KEY_HEIGHT_TYPE).value(circleGroup.getHeightCalculateType());
                      writer.name(KEY_HEIGHT_DIFFERENCE).value(circleGroup.getHeightDifference());
                      writer.name(KEY_A).value(circleGroup.getA());
                      writer.name(KEY_B).value(circleGroup.getB());
                      writer.name(KEY_ROW).value(circleGroup.getRowSize());
                      writer.name(KEY_COL).value(circleGroup.getColumnSize());
                      writer.name(KEY_INCLUDE_ANGLE).value(circleGroup.getIncludeAngle());
                      // Circle is the only type written with "sortType"; import's addCircle is
                      // likewise the only call that uses it.
                      writer.name(KEY_RADIUS).value(circleGroup.getRadius());
                      writer.name(KEY_SORT_TYPE).value(circleGroup.getSortType());
                    }
                  } else if (group.isCircleCorner()) {
                    PierPointGroupCircleCorner circleCornerGroup = PierPointGroupCircleCorner.dynamic_cast(group);
                    if (circleCornerGroup != null) {
                      writer.name(KEY_HEIGHT_TYPE).value(circleCornerGroup.getHeightCalculateType());
                      writer.name(KEY_HEIGHT_DIFFERENCE).value(circleCornerGroup.getHeightDifference());
                      writer.name(KEY_A).value(circleCornerGroup.getA());
                      writer.name(KEY_B).value(circleCornerGroup.getB());
                      writer.name(KEY_INCLUDE_ANGLE).value(circleCornerGroup.getIncludeAngle());
                      // The circle corner writes a radius but no row or column, matching the
                      // arguments of addCircleCorner.
                      writer.name(KEY_RADIUS).value(circleCornerGroup.getRadius());
                    }
                  } else if (group.isCircleSide()) {
                    PierPointGroupCircleSide circleSideGroup = PierPointGroupCircleSide.dynamic_cast(group);
                    if (circleSideGroup != null) {
                      writer.name(KEY_HEIGHT_TYPE).value(circleSideGroup.getHeightCalculateType());
                      writer.name(KEY_HEIGHT_DIFFERENCE).value(circleSideGroup.getHeightDifference());
                      writer.name(KEY_A).value(circleSideGroup.getA());
                      writer.name(KEY_B).value(circleSideGroup.getB());
                      writer.name(KEY_INCLUDE_ANGLE).value(circleSideGroup.getIncludeAngle());
                    }
                  } else if (group.isRectangle()) {
                    PierPointGroupRectangle rectangleGroup = PierPointGroupRectangle.dynamic_cast(group);
                    if (rectangleGroup != null) {
                      writer.name(KEY_HEIGHT_TYPE).value(rectangleGroup.getHeightCalculateType());
                      writer.name(KEY_HEIGHT_DIFFERENCE).value(rectangleGroup.getHeightDifference());
                      writer.name(KEY_A).value(rectangleGroup.getA());
                      writer.name(KEY_B).value(rectangleGroup.getB());
                      writer.name(KEY_INCLUDE_ANGLE).value(rectangleGroup.getIncludeAngle());
                    }
                  } else if (group.isParallelogram()) {
                    PierPointGroupParallelogram rectangleGroup = PierPointGroupParallelogram.dynamic_cast(group);
                    if (rectangleGroup != null) {
                      writer.name(KEY_HEIGHT_TYPE).value(rectangleGroup.getHeightCalculateType());
                      writer.name(KEY_HEIGHT_DIFFERENCE).value(rectangleGroup.getHeightDifference());
                      writer.name(KEY_A).value(rectangleGroup.getA());
                      writer.name(KEY_B).value(rectangleGroup.getB());
                      writer.name(KEY_INCLUDE_ANGLE).value(rectangleGroup.getIncludeAngle());
                    }
                  } else if (group.isCustom()) {
                    PierPointGroupCustom customGroup = PierPointGroupCustom.dynamic_cast(group);
                    if (customGroup != null) {
                      // Custom is the only group type whose name is exported, which matches import
                      // using the name only for custom groups.
                      writer.name(KEY_NAME).value(customGroup.getName());
                      writer.name(KEY_INCLUDE_ANGLE).value(customGroup.getIncludeAngle());
                      writer.name(KEY_HEIGHT_TYPE).value(customGroup.getHeightCalculateType());
                      writer.name(KEY_HEIGHT_DIFFERENCE).value(customGroup.getHeightDifference());
                      PierPointArray pierPointArray = customGroup.pierPointArray();
                      if (pierPointArray != null) {
                        writer.name(KEY_PIER_POINTS).beginArray();
                        for (int ipp = 0; ipp < pierPointArray.size(); ++ipp) {
                          PierPoint pierPoint = pierPointArray.get(ipp);
                          if (pierPoint != null) {
                            writer.beginObject();
                            writer.name(KEY_TYPE).value(pierPoint.getPointType());
                            writer.name(KEY_NAME).value(pierPoint.getName());
                            writer.name(KEY_X).value(pierPoint.getXOffset());
                            writer.name(KEY_Y).value(pierPoint.getYOffset());
                            // The point's diameter is written under the "radius" key; import reads
                            // that key into PierPointData.radius and passes it to the add call in
                            // the same position, so the value round-trips unchanged.
                            writer.name(KEY_RADIUS).value(pierPoint.getDiameter());
                            writer.endObject();
                          }
                        }
                        writer.endArray();
                      }
                    }
                  }
                  writer.endObject();
                }
              }
              writer.endArray();
            }
            writer.endObject();
          }
        }
        writer.endArray();
      }
      // close completes the writer. Any exception while writing is swallowed, so the returned text
      // may be incomplete JSON holding whatever was written before the failure.
      writer.close();
    } catch (Exception e) {}

    return stringWriter.toString();
  }
}
