/*
 * Shows one image holding a user's avatar, loaded from a URL through the shared image loader. The
 * two setters differ only in the default head picture shown while loading, for an empty URL and on
 * failure. An empty URL sets that picture directly without calling the loader.
 */
package com.melverel.forumtools.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melverel.forumtools.R;
import com.melverel.healthlibrary.client.StringUtil;

public class UserIcon extends LinearLayout
{

	/**
	 * Used by setUserIcon: shows default_head_pic2 while loading, for empty URIs and on failure,
	 * and caches results in memory. It decodes as RGB_565, which uses two bytes per pixel and has
	 * no alpha.
	 */
	private static final DisplayImageOptions placeholderOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(
					R.drawable.default_head_pic2)
			.showImageForEmptyUri(
					R.drawable.default_head_pic2)
			.showImageOnFail(
					R.drawable.default_head_pic2)
			.cacheInMemory()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	/**
	 * The same settings as placeholderOptions but with default_head_pic, used by setFallbackIcon.
	 */
	private static final DisplayImageOptions fallbackOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(
					R.drawable.default_head_pic)
			.showImageForEmptyUri(
					R.drawable.default_head_pic)
			.showImageOnFail(
					R.drawable.default_head_pic)
			.cacheInMemory()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	private Context context;
	private ImageView iconView;

	public UserIcon(Context context)
	{
		super(context);
		this.context = context;
		initView();
	}

	public UserIcon(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView(){
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_user_icon, this);
		// Both setters use iconView, so view_user_icon must contain view_user_icon_image.
		this.iconView = (ImageView) findViewById(R.id.view_user_icon_image);

	}

	/**
	 * Set user icon
	 * @param pUrl icon URL; the default head picture is shown when empty
	 */
	public final void setUserIcon(String pUrl){
		if(StringUtil.isEmpty(pUrl)){
			iconView.setImageResource(R.drawable.default_head_pic2);
		}else{
			// displayImage loads asynchronously; the loading picture stays until the bitmap
			// arrives.
			ImageLoader.getInstance().displayImage(pUrl, iconView, placeholderOptions);
		}
	}

	public final void setFallbackIcon(String pUrl)
	{
		if(StringUtil.isEmpty(pUrl)){
			iconView.setImageResource(R.drawable.default_head_pic);
		}else{
			ImageLoader.getInstance().displayImage(pUrl, iconView, fallbackOptions);
		}
	}
}
