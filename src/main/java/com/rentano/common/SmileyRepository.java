/*
 * Turns the parallel AppConfig category arrays into a list of groups. Each group is a list of maps
 * with the keys "fid", "image", "context" and "name", and row n of each array feeds group n.
 * getSmileyImage rebuilds this list on every call and searches it for the image of one fid.
 */
package com.rentano.common;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmileyRepository {
		public static List buildSmileyList() {
			
			List list = new ArrayList();
			for (int n = 0; n < AppConfig.categoryGroupIds.length; n++) {
				ArrayList<Map<String, Object>> childList = new ArrayList<Map<String, Object>>();
				// Uses row n of categoryGroupIds for its length, so the icon, description and name
				// arrays need at least as many entries in that row.
				for (int i = 0; i < AppConfig.categoryGroupIds[n].length; i++) {
					Map<String, Object> childMap = new HashMap<String, Object>();
					childMap.put("fid", AppConfig.categoryGroupIds[n][i]);
					childMap.put("image", AppConfig.categoryGroupIconIds[n][i]);
					childMap.put("context",
							AppConfig.categoryGroupDescriptions[n][i]);
					childMap.put("name", AppConfig.categoryGroupNames[n][i]);
					childList.add(childMap);
				}
				list.add(childList);
			}
			return list;
		}
		
		public static int getSmileyImage(Context ctx, String fid) {
			int resId = 0;
			List list = buildSmileyList();
			// Searches the groups in order and returns the first match. It gives 0 when no fid
			// matches.
			for(int n=0;n<list.size();n++) {
				ArrayList<Map<String, Object>> childList = (ArrayList<Map<String, Object>>)list.get(n);
				for(int i=0;i<childList.size();i++) {
					String identify = (String)childList.get(i).get("fid");
					if(fid.equals(identify)) {
						resId = (Integer)childList.get(i).get("image");
						return resId;
					}
				}
			}
			return resId;
		}
}
