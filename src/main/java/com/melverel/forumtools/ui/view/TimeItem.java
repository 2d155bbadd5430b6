/*
 * Mutable value holder for one time entry: a type, a status, a time in milliseconds and a content
 * string. TimeItemComparator sorts items by content.
 */
package com.melverel.forumtools.ui.view;

/**
 * 时间项实现类
 */
public final class TimeItem 
{
    public int getType() 
    {
        return type;
    }

    public void setType(int type) 
    {
        this.type = type;
    }


    private long timeMillis;

    public void setTimeMillis(long timeMillis) 
    {
        this.timeMillis = timeMillis;
    }

    /**
     * Starts as "1", so an item never given content still compares as "1".
     */
    private String content = "1";

    public void setContent(String content) 
    {
        this.content = content;
    }

    // 时间的类型
    private int type ;

    private int status;

    public int getStatus() 
    {
        return this.status;
    }

    public void setStatus(int status) 
    {
        this.status = status;
    }

    public long getTimeMillis() 
    {
        return this.timeMillis;
    }

    public String getContent()
    {
        return this.content;
    }
}
