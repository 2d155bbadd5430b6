/*
 * Dialog fixed to the AppCompat light alert dialog style; CustomDialogBuilder creates a new one on
 * every create call.
 */
package com.melverel.forumtools.ui.view;

import android.app.Dialog;
import android.content.Context;

import com.melverel.forumtools.R;

/**
 * 自定义对话框
 */
public final class CustomDialog extends Dialog
{	
	/**
	 * 构造器
	 * @param context
	 */
	public CustomDialog(Context context) 
	{
		super(context, R.style.Theme_AppCompat_Light_Dialog_Alert) ;
	}
}
