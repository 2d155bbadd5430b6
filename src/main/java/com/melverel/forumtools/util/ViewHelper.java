/*
 * Static helpers for a title bar layout found by fixed ids: a title view, left text and image
 * buttons, and right text and image buttons. They look views up under the given root, show or hide
 * the button variants and attach listeners. They also handle a delayed keyboard, a broadcast and a
 * login check that opens a dialog.
 */
package com.melverel.forumtools.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melverel.forumtools.R;
import com.melverel.forumtools.ui.MainApp;
import com.melverel.forumtools.ui.view.CustomDialogBuilder;

public final class ViewHelper {
	/**
	 * Hides the left text button and turns the left image button into a back arrow whose clicks
	 * reach clickListener through ButtonClickWrapper. Returns the hidden text button, or null when
	 * the layout has none.
	 */
	public static Button setupLeftButton(View v, View.OnClickListener clickListener) {
	    ImageButton leftImageButton;
	    Button leftButton = (Button) v.findViewById(R.id.base_left_btn);

	    if (leftButton != null) {
	      leftButton.setVisibility(View.GONE);
	    }

	    leftImageButton = (ImageButton) v.findViewById(R.id.base_left_img_btn);
	    if (leftImageButton != null) {
	      leftImageButton.setImageResource(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
	      leftImageButton.setVisibility(View.VISIBLE);
	      leftImageButton.setOnClickListener(new ButtonClickWrapper(clickListener));
	    }

	  return leftButton;
	}
	
	public static TextView getTitleView(View view){
		return (TextView) view.findViewById(R.id.base_title_view);
	}

	public static TextView findTitleView(View view){
		return getTitleView(view);
	}
	
	public static void sendBroadcastAction(Context context, String action) {
	    context.sendBroadcast(new Intent(action));
	}
	
	public static void showKeyboardDelayed(Fragment fragment, EditText editText) {
	    // ShowKeyboardRunnable runs on the EditText's message queue 200 ms later and does nothing
	    // if the fragment has been removed by then.
	    editText.postDelayed(new ShowKeyboardRunnable(fragment, editText), 200L);
	}
	
	public static void setTitleResource(View view, int res){
		getTitleView(view).setText(res);
	}
	public static void setTitleText(View view, CharSequence s){
		getTitleView(view).setText(s);
	}
	
	/**
	 * When the stored access_token is empty or absent, shows a dialog asking the user to log in,
	 * with login and cancel choices, and returns true. Returns false when a token exists, so
	 * callers go on only on false.
	 */
	public static boolean requireLogin(final Context context ){
		String token = MainApp.getSharedPrefs(context).getString("access_token", "");
		if(token.equals("")){
			final CustomDialogBuilder builder = new CustomDialogBuilder(context);
			builder.setTitle("您还未登录，请先登录。");
			builder.setNegativeButton("登录", new LoginDialogClickListener(context));
			builder.setPositiveButton("取消", new DismissClickListener());
			builder.create().show();
			return true;
		}else{
			return false;
		}
	}
	
	public static Button showRightButton(final View view, View.OnClickListener listener){
		Button btn_right = getRightButton(view);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setOnClickListener(listener);
		return btn_right;
	}
	
	public static ImageButton getRightImageButton(final View v){
		return (ImageButton) v.findViewById(R.id.base_right_img_btn);
	}
	
	private static Button getRightButton(final View v){
		return (Button) v.findViewById(R.id.base_right_btn);
	}
	
	/**
	 * Hides the right text button and shows the right image button with the listener attached.
	 * Returns the hidden text button, not the image button, or null if the layout lacks it.
	 */
	public static Button switchToRightImageButton(final View view, View.OnClickListener listener){
		ImageButton btn_right;
		Button btn_normalTextRight = getRightButton(view);
		if(btn_normalTextRight!=null){
			btn_normalTextRight.setVisibility(View.GONE);
		}
		btn_right = (ImageButton) view.findViewById(R.id.base_right_img_btn);
		View rightButtonView = view.findViewById(R.id.base_right_btn);
		if(rightButtonView!=null){
			rightButtonView.setVisibility(View.GONE);
		}
		if(btn_right != null){
			btn_right.setImageResource(R.drawable.userinfo_icon_more_focused);
			btn_right.setVisibility(View.VISIBLE);
			btn_right.setOnClickListener(listener);
			// the image button takes over the text button's id
			btn_right.setId(R.id.base_right_btn);
		}
		return btn_normalTextRight;
	}
}
