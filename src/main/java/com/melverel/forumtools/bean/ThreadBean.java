/*
 * Holds one thread's text and counters in public fields that also have getters and setters, so
 * values can be read or changed either way. Nothing here parses JSON, so whoever creates an
 * instance fills the fields.
 */
package com.melverel.forumtools.bean;

import com.melverel.healthlibrary.bean.BaseBean;

import java.io.Serializable;

public class ThreadBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 551035750522180525L;
    public String message;
    public String subject;
    public String favtimes;
    /**
     * The only numeric field; it stays 0 until set, while replies and favtimes are strings.
     */
    public int tid;
    public String replies;
    public String author;
    public String dateline;

    public String getAuthor() {
        return author;
    }

    public String getDateline() {
        return dateline;
    }

    public String getFavtimes() {
        return favtimes;
    }

    public String getMessage() {
        return message;
    }

    public String getReplies() {
        return replies;
    }

    public String getSubject() {
        return subject;
    }

    public int getTid() {
        return tid;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setFavtimes(String favtimes) {
        this.favtimes = favtimes;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReplies(String replies) {
        this.replies = replies;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

}
