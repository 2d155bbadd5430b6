/*
 * Converts a question list reply to and from JSON with the shared Gson from GsonHolder. Gson maps
 * the list array onto questionList and fills the paging ints by their field names.
 */
package com.melverel.forumtools.bean;

import com.google.gson.annotations.SerializedName;
import com.melverel.forumtools.util.GsonHolder;
import com.melverel.healthlibrary.bean.BaseBean;

import java.util.List;

public class QuestionList extends BaseBean {

    private int pagesize;
    private int totalpage;

    private int curpage;
    private int result;

    @SerializedName("list")
    private List<QuestionItem> questionList;

    /**
     * Gson returns null for null or empty input and throws when the text does not fit this shape.
     */
    public static QuestionList fromJson(String json) {
        return GsonHolder.getGson().fromJson(json, QuestionList.class);
    }

    public int getCurpage() {
        return curpage;
    }

    public int getPagesize() {
        return pagesize;
    }

    public List<QuestionItem> getQuestionList() {
        return questionList;
    }

    public int getResult() {
        return result;
    }

    public int getTotalpage() {
        return totalpage;
    }

    /**
     * Writes questionList under the key list, the same key fromJson reads.
     */
    public String toJson() {
        return GsonHolder.getGson().toJson(this, QuestionList.class);
    }
}
