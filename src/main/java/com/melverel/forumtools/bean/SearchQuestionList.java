/*
 * Turns each element of the list array in a search reply into a CollectInfo appended to list,
 * reading result into the inherited code field. Its key mapping differs from QuestionCollectList:
 * add_time becomes the dateline and content becomes the description.
 */
package com.melverel.forumtools.bean;

import com.melverel.healthlibrary.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search results. setJson reads only result, errmsg, totalpage and list. The other page fields
 * stay unset unless their setters are called.
 */
public class SearchQuestionList extends BaseBean {

    private static final long serialVersionUID = 1400141949291230783L;

    private String curpage;
    private String pagesize;
    private int totalpage;
    private String errmsg;
    /**
     * Starts empty so setJson can append; parsing twice into one instance puts the new results
     * after the old ones.
     */
    private List<CollectInfo> list = new ArrayList<CollectInfo>();

    public SearchQuestionList() {

    }

    public SearchQuestionList(String json) {
        super(json);
    }

    /**
     * Replaces the list with the given one, which a later setJson appends to.
     */
    public SearchQuestionList(String curpage, String pagesize, int totalpage,
            String errmsg, List<CollectInfo> list) {
        super();
        this.curpage = curpage;
        this.pagesize = pagesize;
        this.totalpage = totalpage;
        this.errmsg = errmsg;
        this.list = list;
    }

    public String getCurpage() {
        return curpage;
    }

    @Override
    public String getErrmsg() {
        return errmsg;
    }

    public List<CollectInfo> getList() {
        return list;
    }

    public String getPagesize() {
        return pagesize;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public void setCurpage(String curpage) {
        this.curpage = curpage;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setJson(String json) throws JSONException {
        JSONObject mJsonObject = new JSONObject(json);
        // optString gives "" when result or errmsg is absent, never null.
        this.code = mJsonObject.optString("result");
        this.errmsg = mJsonObject.optString("errmsg");
        // optInt gives 0 for a missing or non-numeric totalpage; a string "3" still reads as 3.
        this.totalpage = mJsonObject.optInt("totalpage");
        // Null when list is absent or not an array, and the current list then stays as it was.
        JSONArray mJsonArray = mJsonObject.optJSONArray("list");
        if (mJsonArray != null) {
            for (int i = 0; i < mJsonArray.length(); i++) {
                // Each element must be a JSON object: optJSONObject returns null otherwise, and
                // the calls below need an object.
                JSONObject object = mJsonArray.optJSONObject(i);
                CollectInfo mCollectInfo = new CollectInfo();
                mCollectInfo.setFavid(object.optString("id"));
                mCollectInfo.setTitle(object.optString("title"));
                mCollectInfo.setReply_count(object.optString("reply_count"));
                mCollectInfo.setUsername(object.optString("user_name"));
                // add_time, not time as in the collected list, becomes the dateline, and content
                // goes to setDescription rather than setContent.
                mCollectInfo.setDateline(object.optString("add_time"));
                mCollectInfo.setDescription(object.optString("content"));
                list.add(mCollectInfo);
            }
        }
    }

    public void setList(List<CollectInfo> list) {
        this.list = list;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }
}
