/*
 * Holds the reading list of a blood pressure response and offers two parse paths. fromJson lets
 * Gson map the data array onto BloodPressureInfo. setJson walks the same shape by hand with
 * org.json and also copies code and errmsg into the inherited fields.
 */
package com.melverel.forumtools.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.melverel.forumtools.util.GsonHolder;
import com.melverel.healthlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BloodPressureList extends BaseBean implements Serializable{
	private static final long serialVersionUID = -7934001880326347805L;
	@SerializedName("data")
	private List<BloodPressureInfo> infos = new ArrayList<BloodPressureInfo>();
	
	public BloodPressureList(){
	}
	
	public BloodPressureList( String code, List<BloodPressureInfo> infos){
		this.code = code;
		this.infos = infos;
	}
	
	public List<BloodPressureInfo> getInfos() {
		return infos;
	}
	
	public void setInfos(List<BloodPressureInfo> infos) {
		this.infos = infos;
	}
	
	

	public static BloodPressureList fromJson(String s){
		Gson gson = GsonHolder.getGson();
		return gson.fromJson(s, BloodPressureList.class);
	}

	public String toJson(){
		Gson gson = GsonHolder.getGson();
		return gson.toJson(this, BloodPressureList.class);
	}
	
	public void setJson(String json)throws JSONException{
		JSONObject obj;
		BloodPressureInfo info;
		obj = new JSONObject(json);
		code = obj.optString("code");
		errmsg = obj.optString("errmsg");
		JSONArray data = obj.optJSONArray("data");
		
		// A missing or non-array data key leaves the list as it was. Entries are appended, so a
		// second setJson call adds to the first call's entries.
		if(data != null){
			for (int i = 0; i < data.length(); i++) {
				obj = data.optJSONObject(i);
				info = new BloodPressureInfo();
				info.setId(obj.optString("id"));
				info.setHigh(obj.optString("high"));
				info.setLow(obj.optString("low"));
				info.setFrequency(obj.optString("frequency"));
				info.setAddtime(obj.optString("addtime"));
				info.setFlag(obj.optString("flag"));
				infos.add(info);
			}
		}
	}
}
