/*
 * Collects a title, message, custom view and up to three button texts with listeners through
 * chained setters, then create inflates custom_dialog_layout into a new CustomDialog and fills or
 * hides each part. Button clicks go through DialogPositiveListener, DialogNegativeListener and
 * DialogNeutralListener, which call the matching builder listener with the dialog and the
 * DialogInterface button constant. Those wrappers read the listener field from this builder when
 * clicked, so a setter called after create changes what an existing dialog's button runs.
 */
package com.melverel.forumtools.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverel.forumtools.R;

/**
 * 对话框构造器，用于创建自定义的对话框
 */
public final class CustomDialogBuilder
{
	/**
	 * 上下文窗口
	 */
	private Context context;
	
	/**
	 * 标题
	 */
	private String title;
	
	/**
	 * 提示信息
	 */
	private String message;
	
	/**
	 * 确定按钮名称
	 */
	private String positiveText;
	
	/**
	 * 取消按钮内容
	 */
	private String negativeText;
	
	/**
	 * 保留按钮名称
	 */
	private String neutralText ;
	
	/**
	 * 自定义的view
	 */
	private View customView;
	
	/**
	 * 确定按钮的点击事件
	 */
	DialogInterface.OnClickListener positiveListener;
	
	/**
	 * 取消按钮的点击事件
	 */
	DialogInterface.OnClickListener  negativeListener;
	
	/**
	 * 保留按钮的点击事件
	 */
	DialogInterface.OnClickListener  neutralListener;
	
	/**
	 * 构造器
	 * @param context 上下文窗口
	 */
	public CustomDialogBuilder(Context context) 
	{
		this.context = context;
	}
	
	/**
	 * 创建对话框
	 * @return 对话框实例
	 */
	public CustomDialog create()
	{
		// 获取填充器
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// 获取对话框实例
		final CustomDialog dialog = new CustomDialog(context);
		
		// The layout is inflated without a parent and attached through addContentView; the
		// setContentView call at the end then makes it the dialog's content.
		View layout = inflater.inflate(R.layout.custom_dialog_layout,null);
		dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	
		// 设置确定、保留、取消按钮的信息
		if (positiveText != null)
		{
			((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
			// A button with text but no listener gets no click handler here, and the wrappers
			// never dismiss the dialog, so dismissing is left to the listener.
			if (positiveListener != null)
			{
				((Button) layout.findViewById(R.id.positiveButton)).setOnClickListener(new DialogPositiveListener(CustomDialogBuilder.this, dialog));
			}
		} 
		else 
		{
			layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			layout.findViewById(R.id.dialog_seperate_line3).setVisibility(View.GONE);
		}
		
		if(this.negativeText != null)
		{
			((Button) layout.findViewById(R.id.negativeButton)).setText(this.negativeText);
			if (this.negativeListener != null) 
			{
				((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(new DialogNegativeListener(CustomDialogBuilder.this, dialog));
			}
		} 
		else 
		{
			layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
		}
		
		if (this.neutralText != null) 
		{
			((Button) layout.findViewById(R.id.neutralButton)).setText(this.neutralText);
			if (this.neutralListener != null) 
			{
				((Button) layout.findViewById(R.id.neutralButton)).setOnClickListener(new DialogNeutralListener(CustomDialogBuilder.this, dialog));
			}
		} 
		else 
		{
			layout.findViewById(R.id.neutralButton).setVisibility(View.GONE);
			layout.findViewById(R.id.dialog_seperate_line4).setVisibility(View.GONE);
		}

		// A custom view replaces the content area's children only when no title is set; if both
		// are set, the title is shown and the view is never added.
		if (this.title != null)
		{
			((TextView) layout.findViewById(R.id.dialog_title)).setText(this.title);
		} 
		else if (this.customView != null)
		{
			((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
			((LinearLayout) layout.findViewById(R.id.content)).addView(this.customView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		if (this.message != null) 
		{
			((TextView) layout.findViewById(R.id.message)).setText(this.message);
		} 
		else 
		{
			layout.findViewById(R.id.messagelayout).setVisibility(View.GONE);
			layout.findViewById(R.id.dialog_seperate_line2).setVisibility(View.GONE);
		}
		dialog.setContentView(layout);
		return dialog;
	}

	/**
	 * 对话框设置标题
	 * @param title 标题
	 * @return 构造器实例
	 */
	public CustomDialogBuilder setTitle(String title) 
	{
		// Setters only store values; nothing reaches a dialog until create runs, and each create
		// builds a fresh dialog from the current values.
		this.title = title;
		return this;
	}

	/**
	 * 对话框设置确认按钮
	 * @param text 确认按钮文字
	 * @param listener 确认按钮的响应事件
	 * @return 构造器实例
	 */
	public CustomDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener)
	{
		this.positiveText = text;
		this.positiveListener = listener;
		return this;
	}

	/**
	 * 对话框设置取消按钮
	 * @param text 取消按钮的text
	 * @param listener 取消按钮的响应事件
	 * @return 构造器实例
	 */
	public CustomDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener)
	{
		this.negativeText = text;
		this.negativeListener = listener;
		return this;
	}

	/**
	 * 对话框设置提示信息
	 * @param message 提示信息
	 * @return 构造器实例
	 */
	public CustomDialogBuilder setMessage(String message)
	{
		this.message = message;
		return this;
	}

	/**
	 * 对话框设置保留按钮
	 * @param text 保留按钮的text
	 * @param listener 保留按钮的响应事件
	 * @return 构造器实例
	 */
	public CustomDialogBuilder setNeutralButton(String text, DialogInterface.OnClickListener listener)
	{
		this.neutralText = text;
		this.neutralListener = listener;
		return this;
	}

	/**
	 * 对话框设置自定义的view
	 * @param view 自定义的view
	 * @return 构造器实例
	 */
	public CustomDialogBuilder setView(View view)
	{
		this.customView = view;
		return this;
	}
}
