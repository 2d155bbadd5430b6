/*
 * A single-method callback: callers keep an instance and later invoke run to perform the action.
 */
package com.melverel.forumtools.ui.view;

public interface ActionCallback 
{
	/**
	 * 执行回调方法
	 */
	void run() ;
}
