/*
 * Builds a page of collected questions from a JSON reply with org.json. setJson copies result into
 * the inherited code field, along with errmsg, curpage and totalpage, and turns each list element
 * into a CollectInfo appended to postCollectInfos. Because it appends, parsing twice into one
 * instance keeps the earlier items, and the two-argument constructor swaps in the caller's list,
 * which setJson then appends to.
 */
package com.melverel.forumtools.bean;

import com.melverel.healthlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionCollectList extends BaseBean implements Serializable {

    private static final long serialVersionUID = -7934001880326347805L;
    private int curpage;
    private int totalpage;

    /**
     * Starts as an empty ArrayList so setJson can append without first creating a list.
     */
    private List<CollectInfo> postCollectInfos = new ArrayList<CollectInfo>();
    private String errmsg;

    public QuestionCollectList() {

    }

    public QuestionCollectList(String json) {
        super(json);
    }

    public QuestionCollectList(String errmsg,
            List<CollectInfo> list) {
        super();
        this.errmsg = errmsg;
        this.postCollectInfos = list;
    }

    public int getCurpage() {
        return curpage;
    }

    @Override
    public String getErrmsg() {
        return errmsg;
    }

    public List<CollectInfo> getPostCollectInfos() {
        return postCollectInfos;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public void setCurpage(int curpage) {
        this.curpage = curpage;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setJson(String json) throws JSONException {
        JSONObject mJsonObject = new JSONObject(json);
        // optString gives "" for a missing key, so an absent result or errmsg leaves an empty
        // string, not null.
        this.code = mJsonObject.optString("result");
        this.errmsg = mJsonObject.optString("errmsg");
        // optInt gives 0 for a missing or non-numeric value, while a string "3" still reads as 3.
        this.curpage = mJsonObject.optInt("curpage");
        this.totalpage = mJsonObject.optInt("totalpage");
        // Null when list is absent or not an array, and the current list is then left as it was.
        JSONArray mJsonArray = mJsonObject.optJSONArray("list");
        if (mJsonArray != null) {
            for (int i = 0; i < mJsonArray.length(); i++) {
                // Each element must be a JSON object: optJSONObject returns null otherwise, and
                // the calls below need an object.
                JSONObject object = mJsonArray.optJSONObject(i);
                CollectInfo mCollectInfo = new CollectInfo();
                // The reply's id becomes favid and its time becomes dateline; the other keys keep
                // their meaning.
                mCollectInfo.setFavid(object.optString("id"));
                mCollectInfo.setTitle(object.optString("title"));
                mCollectInfo.setDateline(object.optString("time"));
                mCollectInfo.setReply_count(object.optString("reply_count"));
                mCollectInfo.setUsername(object.optString("user_name"));
                mCollectInfo.setContent(object.optString("content"));
                mCollectInfo.setIs_delete(object.optString("is_delete"));
                mCollectInfo.setIs_show(object.optString("is_show"));
                mCollectInfo.setAudit_status(object.optString("audit_status"));
                postCollectInfos.add(mCollectInfo);
            }
        }
    }

    public void setPostCollectInfos(List<CollectInfo> postCollectInfos) {
        this.postCollectInfos = postCollectInfos;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }
}
