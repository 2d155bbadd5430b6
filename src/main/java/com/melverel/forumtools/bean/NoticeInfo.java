/*
 * Plain holder for one notice entry, with every value kept as a string. NoticeList.setJson fills
 * it through the setters, one setter per JSON key, so the field names follow the keys in that
 * answer. newStr takes the key "new", which cannot be a Java field name. The class does no parsing
 * or checking of its own, and any field not set stays null.
 */
package com.melverel.forumtools.bean;

import java.io.Serializable;

public class NoticeInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String note;
    private String dateline;
    /**
     * Holds the JSON value under "new"; the field is named differently because new is a reserved
     * word in Java.
     */
    private String newStr;
    
    private String uid;
    private String type;
    private String author;
    private String authorid;
    
    /**
     * The from_* fields are copied straight from the matching keys; they are not looked up or
     * checked here.
     */
    private String from_id;
    private String from_idtype;
    private String from_num;
    
    private String category;
    private String source;
    /**
     * Kept as a string here, so callers that need a number must convert it themselves.
     */
    private String tid;
    
    public NoticeInfo(){
        
    }
    
    



    /**
     * Sets only the four basic values; the sender, source and category fields stay null.
     */
    public NoticeInfo(String id, String note, String dateline, String newStr) {
        super();
        this.id = id;
        this.note = note;
        this.dateline = dateline;
        this.newStr = newStr;
    }

    public String getAuthor() {
        return author;
    }

    
    



    public String getAuthorid() {
        return authorid;
    }



    public String getCategory() {
        return category;
    }

    public String getDateline() {
        return dateline;
    }
    
    public String getFrom_id() {
        return from_id;
    }

    public String getFrom_idtype() {
        return from_idtype;
    }



    public String getFrom_num() {
        return from_num;
    }



    public String getId() {
        return id;
    }



    public String getNewStr() {
        return newStr;
    }



    public String getNote() {
        return note;
    }



    public String getSource() {
        return source;
    }



    public String getTid() {
        return tid;
    }



    public String getType() {
        return type;
    }



    public String getUid() {
        return uid;
    }



    public void setAuthor(String author) {
        this.author = author;
    }



    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }



    public void setCategory(String category) {
        this.category = category;
    }



    public void setDateline(String dateline) {
        this.dateline = dateline;
    }



    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }



    public void setFrom_idtype(String from_idtype) {
        this.from_idtype = from_idtype;
    }



    public void setFrom_num(String from_num) {
        this.from_num = from_num;
    }



    public void setId(String id) {
        this.id = id;
    }



    /**
     * Written by NoticeList.setJson from the "new" key.
     */
    public void setNewStr(String newStr) {
        this.newStr = newStr;
    }



    public void setNote(String note) {
        this.note = note;
    }



    public void setSource(String source) {
        this.source = source;
    }



    public void setTid(String tid) {
        this.tid = tid;
    }



    public void setType(String type) {
        this.type = type;
    }



    public void setUid(String uid) {
        this.uid = uid;
    }
    
}
