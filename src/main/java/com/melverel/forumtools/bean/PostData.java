/*
 * Holds a post-submission answer by mapping JSON onto BaseBean's fields with the shared Gson from
 * GsonHolder; PostData adds no fields of its own.
 */
package com.melverel.forumtools.bean;

import com.melverel.forumtools.util.GsonHolder;
import com.melverel.healthlibrary.bean.BaseBean;

public class PostData extends BaseBean {

	/***从json 里面获取数据**/
	public static PostData fromJson(String json){
		PostData list =GsonHolder.getGson().fromJson(json,PostData.class);
		
		return list;
	}
	
}
