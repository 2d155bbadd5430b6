/*
 * Parses a notice answer: code goes into the inherited field, and errmsg goes into this class's
 * own field. Each object in the "data" array becomes a NoticeInfo appended to NoticeInfos. The
 * list starts empty and is never cleared by setJson.
 */
package com.melverel.forumtools.bean;

import com.melverel.healthlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeList extends BaseBean implements Serializable {
    private static final long serialVersionUID = -7934001880326347805L;

    /**
     * Created at construction, so it is non-null unless the two-argument constructor or
     * setNoticeInfos supplies null.
     */
    private List<NoticeInfo> NoticeInfos = new ArrayList<NoticeInfo>();
    /**
     * This private field hides the errmsg inherited from BaseBean, so this.errmsg inside this
     * class refers to this field.
     */
    private String errmsg;
    
	public NoticeList(){
        
    }
    
	public NoticeList(String s)
    {
        super(s);
    }
    
    public NoticeList(String errmsg,List<NoticeInfo> NoticeInfos) {
        super();
        this.errmsg = errmsg;
        this.NoticeInfos = NoticeInfos;
    }
    
    /**
     * Returns this class's own errmsg, the one setJson and the setters write, instead of the
     * inherited value.
     */
    @Override
    public String getErrmsg() {
        return errmsg;
    }

    public List<NoticeInfo> getNoticeInfos() {
        return NoticeInfos;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
	
    /**
     * Appends to NoticeInfos rather than replacing it, so parsing twice into the same object
     * doubles the entries. A missing "data" array leaves the list as it was.
     */
    public void setJson(String s) throws JSONException {
        JSONObject obj = new JSONObject(s);
        this.code=obj.optString("code");
        this.errmsg=obj.optString("errmsg");
        JSONArray array= obj.optJSONArray("data");
        if(null!=array){
            for (int i = 0; i < array.length(); i++) {
                JSONObject object =array.optJSONObject(i);
                NoticeInfo NoticeInfo =new NoticeInfo();
                NoticeInfo.setId(object.optString("id"));      
                NoticeInfo.setNote(object.optString("note"));        
                // The JSON key "new" is stored in newStr.
                NoticeInfo.setNewStr(object.optString("new"));       
                NoticeInfo.setDateline(object.optString("dateline"));
                
                NoticeInfo.setUid(object.optString("uid"));
                NoticeInfo.setType(object.optString("type"));
                NoticeInfo.setAuthor(object.optString("author"));
                NoticeInfo.setAuthorid(object.optString("authorid"));
                
                NoticeInfo.setFrom_id(object.optString("from_id"));
                NoticeInfo.setFrom_idtype(object.optString("from_idtype"));
                NoticeInfo.setFrom_num(object.optString("from_num"));
                
                NoticeInfo.setCategory(object.optString("category"));
                NoticeInfo.setSource(object.optString("source"));
                // tid stays a string; optString returns "" when the key is missing.
                NoticeInfo.setTid(object.optString("tid"));
                
                NoticeInfos.add(NoticeInfo);              
            }
        }
    }

    public void setNoticeInfos(List<NoticeInfo> NoticeInfos) {
        this.NoticeInfos = NoticeInfos;
    }
	
}
