/*
 * Parses a post-favourites answer: each object in "data" becomes a CollectInfo in
 * postCollectInfos, and code and errmsg are stored. Unlike InfoCollectList, it reads the favid,
 * tid, title, description, dateline, url and reply_count keys.
 */
package com.melverel.forumtools.bean;

import com.melverel.healthlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostCollectList extends BaseBean implements Serializable {
    private static final long serialVersionUID = -7934001880326347805L;
    /**
     * Starts as an empty list; setJson only adds to it and never clears it.
     */
    private List<CollectInfo> postCollectInfos = new ArrayList<CollectInfo>();
    /**
     * Hides the errmsg inherited from BaseBean; the getter, the setter and setJson all use this
     * field.
     */
    private String errmsg;
    
    public PostCollectList(){
        
    }
    
    public PostCollectList(String s)
    {
        super(s);
    }
    
    public PostCollectList(String errmsg,List<CollectInfo> postCollectInfos) {
        super();
        this.errmsg = errmsg;
        this.postCollectInfos = postCollectInfos;
    }
    
    @Override
    public String getErrmsg() {
        return errmsg;
    }

    public List<CollectInfo> getPostCollectInfos() {
        return postCollectInfos;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
    /**
     * Each call appends to the existing list, so reparsing into the same object repeats entries.
     * Absent keys in an entry become "".
     */
    public void setJson(String s) throws JSONException {
        JSONObject obj = new JSONObject(s);
        this.code=obj.optString("code");
        this.errmsg=obj.optString("errmsg");
        JSONArray array= obj.optJSONArray("data");
        if(null!=array){
            for (int i = 0; i < array.length(); i++) {
                JSONObject object =array.optJSONObject(i);
                CollectInfo collection =new CollectInfo();
                collection.setFavid(object.optString("favid"));      
                collection.setTid(object.optString("tid"));        
                collection.setTitle(object.optString("title"));
                collection.setDescription(object.optString("description"));
                collection.setDateline(object.optString("dateline"));
                collection.setUrl(object.optString("url"));
                // reply_count is kept as a string, as received.
                collection.setReply_count(object.optString("reply_count"));
                
                postCollectInfos.add(collection);              
            }
        }
    }

    public void setPostCollectInfos(List<CollectInfo> postCollectInfos) {
        this.postCollectInfos = postCollectInfos;
    }
    

    
}
