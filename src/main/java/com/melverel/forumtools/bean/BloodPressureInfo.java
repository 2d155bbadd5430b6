/*
 * Carries one blood pressure reading as strings (id, high, low, frequency, addtime and flag), plus
 * formatTime. It is built either by Gson in fromJson, where JSON keys must match the field names
 * exactly since none is renamed, or field by field through the setters, as
 * BloodPressureList.setJson does. toString prints all seven fields.
 */
package com.melverel.forumtools.bean;

import com.google.gson.Gson;
import com.melverel.forumtools.util.GsonHolder;
import com.melverel.healthlibrary.bean.BaseBean;

import java.io.Serializable;

public class BloodPressureInfo extends BaseBean implements Serializable{
	private static final long serialVersionUID = -7934001880326347805L;
	private String id;
	private String high;
	private String low;
	private String frequency;
	private String addtime;
	private String flag;
	/**
	 * BloodPressureList.setJson never reads this field, so entries built that way keep it null
	 * until setFormatTime is called.
	 */
	private String formatTime;

	public static BloodPressureInfo fromJson(String s){
		Gson gson = GsonHolder.getGson();
		return gson.fromJson(s, BloodPressureInfo.class);
	}

	public String getAddtime() {
		return addtime;
	}

	public String getFlag() {
		return flag;
	}
	
	
	public  String getFormatTime() {
		return formatTime;
	}

	public  String getFrequency() {
		return frequency;
	}

	public String getHigh() {
		return high;
	}

	public String getId() {
		return id;
	}

	public String getLow() {
		return low;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	
	public void setFlag(String flag) {
		this.flag = flag;
	}
	
	public void setFormatTime(String formatTime) {
		this.formatTime = formatTime;
	}


	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public void setHigh(String high) {
		this.high = high;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLow(String low) {
		this.low = low;
	}
	
	
	@Override
	public String toString() {
		return "BloodPressureInfo [id=" + id + ", high=" + high + ", low="
				+ low + ", frequency=" + frequency + ", addtime=" + addtime
				+ ", flag=" + flag + ", formatTime=" + formatTime + "]";
	}
	
}
