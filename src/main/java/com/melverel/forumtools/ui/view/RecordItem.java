/*
 * Mutable record for one image entry with state, path, thumbnail name, time, tag and URL. LOCAL is
 * the only state constant and also the int default, so every new item already reports LOCAL before
 * markAsLocal runs.
 */
package com.melverel.forumtools.ui.view;

public final class RecordItem
{
	public static final int LOCAL = 0 ;
	
	private int state;
	private String path;
	private String name;
	private long time;
	private String tag ;
	private String url;
	
	protected final void markAsLocal()
	{
		this.state = LOCAL ;
	}
	
	public final int getState()
	{
		return this.state;
	}
	
	public final void setTime(long time)
	{
		this.time = time;
	}
	
	public final void setPath(String path)
	{
		this.path = path;
	}
	
	public final void setName(String name)
	{
		this.name = name;
	}
	
	public final void setTag(String tag)
	{
		this.tag = tag;
	}
	
	public final void setUrl(String url)
	{
		this.url = url;
	}
	
	public final String getName()
	{
		return this.name;
	}

	public final String getPath()
	{
		return this.path;
	}
	
	public final String getUrl()
	{
		return this.url;
	}
}
