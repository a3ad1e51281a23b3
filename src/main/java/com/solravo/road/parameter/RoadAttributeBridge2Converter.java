/*
 * Converts a road's Bridge2 list to and from JSON using Gson's streaming reader and writer. The
 * JSON is an array of bridge objects, each with a name and a layouts array. Each layout has name,
 * k, offset, calMethod, includeAngle and pierTemplate2Id. Import clears the road's bridges and
 * rebuilds them, matching each layout's template id against the road's PierTemplates2 list; it
 * returns an empty string on success or an error message. Export writes the same shape and returns
 * the JSON text.
 */
package com.solravo.road.parameter;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.model.base.Bridge2;
import cn.fenralio.surveyor.model.base.BridgeArray2;
import cn.fenralio.surveyor.model.base.PierLayout2;
import cn.fenralio.surveyor.model.base.PierLayoutArray2;
import cn.fenralio.surveyor.model.base.PierTemplate;
import cn.fenralio.surveyor.model.base.PierTemplate2;
import cn.fenralio.surveyor.model.base.PierTemplateArray2;
import cn.fenralio.surveyor.model.base.Road;

import com.solravo.utils.StringUtil;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.StringReader;
import java.io.StringWriter;

/**
 * description: 桥梁2导入导出
 * 注意：导入前清空桥梁2表
 *
 */
@Keep public class RoadAttributeBridge2Converter {

	private static final String KEY_NAME = "name";
	private static final String KEY_BRIDGE_LAYOUT = "layouts";
	private static final String KEY_K = "k";
	private static final String KEY_PIER_TEMPLATE_ID = "pierTemplate2Id";
	private static final String KEY_OFFSET = "offset";
	private static final String KEY_INCLUDE_ANGLE = "includeAngle";
	private static final String KEY_CAL_METHOD = "calMethod";
	public static String importBridge2(String content, Road road){
		// Templates must already be on the road, because layouts can only refer to existing
		// templates by id.
		PierTemplateArray2 pierTemplateArray2 = road.getPierTemplates2();

		// Bridges are cleared before the empty check, so empty content leaves no bridges. After a
		// parse error, bridges added up to that point remain.
		road.getBridges2().clear();
		if(StringUtil.isEmpty(content)){
			return "";
		}

		JsonReader reader = new JsonReader(new StringReader(content));
		try {

			reader.beginArray();
			while (reader.hasNext()) {
				reader.beginObject();
				// The bridge is added with an empty name before its fields are read, so an object
				// without a name key keeps the empty name.
				Bridge2 bridge2 = road.getBridges2().add("");
				String key;
				while (reader.hasNext()){
					key = reader.nextName();
					// At bridge level, keys other than name and layouts are skipped with
					// skipValue.
					switch (key){
						case KEY_NAME:
							bridge2.setName(reader.nextString());
							break;
						case KEY_BRIDGE_LAYOUT:
							reader.beginArray();
							while (reader.hasNext()) {
								reader.beginObject();
								String layoutName = "";
                                // These defaults apply when a key is absent: K 0, offset 0,
                                // includeAngle π/2, calMethod LAYOUT_ZHENGZUO.
                                double K = 0;
                                double offset = 0;
                                double includeAngle = Math.PI/2;
                                int calMethod = PierTemplate.LAYOUT_ZHENGZUO;
								PierTemplate2 pierTemplate2= null;
								// Keys may appear in any order, and unknown keys are skipped.
								while(reader.hasNext()){
									key = reader.nextName();
									if(KEY_K.equals(key)){
										K = reader.nextDouble();
									}else if(KEY_PIER_TEMPLATE_ID.equals(key)){
										String id = reader.nextString();
										// Linear scan over the templates; the first non-null
										// template with an equal id wins.
										for(int i = 0;i< pierTemplateArray2.size();i++){
											PierTemplate2 temp;
											temp = pierTemplateArray2.get(i);
											if(null != temp){
												if(temp.getId().equals(id)){
													pierTemplate2 = temp;
													break;
												}
											}
										}
									}else if(KEY_OFFSET.equals(key)){
										offset = reader.nextDouble();
									}else if(KEY_INCLUDE_ANGLE.equals(key)){
										includeAngle = reader.nextDouble();
									}else if(KEY_NAME.equals(key)){
										layoutName = reader.nextString();
									}else if(KEY_CAL_METHOD.equals(key)){
										calMethod = reader.nextInt();
									}else {
										reader.skipValue();
									}
								}
								reader.endObject();
								// A layout whose template id is missing or unmatched is dropped
								// without an error.
								if(null != pierTemplate2) {
									bridge2.getPierLayouts2().add(layoutName, K, offset, includeAngle,
									calMethod,pierTemplate2);
								}

							}
							reader.endArray();
							break;
						default:
							reader.skipValue();
							break;
					}
				}
				reader.endObject();
			}
			reader.endArray();
			reader.close();
			return "";
		}catch (Exception e){
			return "解析桥梁2失败:" + e.toString();
		}
	}

	public static String exportBridge2(Road road){

		StringWriter stringWriter = new StringWriter();
		JsonWriter writer = new JsonWriter(stringWriter);
		try{
			BridgeArray2 bridges2 = road.getBridges2();
			// When the bridge array is null nothing is written, and the result is an empty string.
			if(null != bridges2) {
				//桥梁数组+
				writer.beginArray();
				for(int i = 0;i<bridges2.size();i++){
					Bridge2 bridge2 = bridges2.get(i);
					// Null bridges and null layout entries are skipped. A null layout array omits
					// the layouts key altogether.
					if(null != bridge2) {

						//桥梁+
						writer.beginObject();
						writer.name(KEY_NAME).value(bridge2.getName());
						PierLayoutArray2 layouts = bridge2.getPierLayouts2();
						if(null != layouts){
							//桥梁布置+
							writer.name(KEY_BRIDGE_LAYOUT).beginArray();
							for(int j = 0;j<layouts.size();j++){
								PierLayout2 bridgeLayout = layouts.get(j);
								if(null != bridgeLayout) {
									//布置+
									writer.beginObject();
									writer.name(KEY_NAME).value(bridgeLayout.getName());
									// Key order differs from the order read on import, which is
									// harmless because import accepts keys in any order.
									writer.name(KEY_K).value(bridgeLayout.getK());
									writer.name(KEY_OFFSET).value(bridgeLayout.getDOffset());
									writer.name(KEY_CAL_METHOD).value(bridgeLayout.getCalcMethod());
									writer.name(KEY_INCLUDE_ANGLE).value(bridgeLayout.getIncludeAngle());
									// Only the template's id is written, and import resolves it
									// back against the road's templates.
									writer.name(KEY_PIER_TEMPLATE_ID).
											value(bridgeLayout.getPierTemplate().getId());
									writer.endObject();//布置-
								}
							}
							writer.endArray();
						}
						writer.endObject();//桥梁-
					}

				}
				writer.endArray();
			}
			writer.close();
		}catch (Exception e){
			// On an exception, whatever text was written so far is returned, which may be
			// incomplete JSON.
			return stringWriter.toString();
		}
		return stringWriter.toString();
	}
}
