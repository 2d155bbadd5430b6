/*
 * Parses a flat JSON object with code, errmsg and data strings. setJson writes them into a fresh
 * nested CommonBean held in bean, not into this object.
 */
package com.melverel.forumtools.bean;

import com.melverel.healthlibrary.bean.BaseBean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = 4507708241917058908L;

	public  CommonBean bean;
	public  String data;
	public CommonBean getBean() {
		return bean;
	}
	public String getData() {
		return data;
	}
	
	public void setBean(CommonBean bean) {
		this.bean = bean;
	}
	
	public void setData(String data) {
		this.data = data;
	}
	
	public void setJson(String json)throws JSONException{
		JSONObject obj;
		obj = new JSONObject(json);
		// Each call replaces bean, so read the values through getBean() afterwards: for
		// {"code":"0","data":"x"}, getBean().getData() gives x.
		bean = new CommonBean();
		bean.data = obj.optString("data");
		bean.code = obj.optString("code");
		bean.errmsg =  obj.optString("errmsg");
	}
	
}
