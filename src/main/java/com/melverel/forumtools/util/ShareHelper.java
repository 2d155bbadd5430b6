/*
 * Shows a share sheet at the bottom of the screen and sends a web-page link to WeChat (timeline or
 * chat) or to Sina Weibo. showShareDialog stores the title, description and URL in package-private
 * fields. ShareClickListener, shareToWeChat and shareToWeibo read those fields later, so
 * showShareDialog must run before any share. shareToWeibo sends the post through a RequestTask and
 * shows a progress dialog, which ShareHandler closes when a message reaches resultHandler.
 */
package com.melverel.forumtools.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.melverel.forumtools.R;
import com.melverel.healthlibrary.client.DialogUtil;
import com.melverel.healthlibrary.client.RequestTask;
import com.melverel.healthlibrary.prefs.SharedPrefs;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public final class ShareHelper {
	/**
	 * These fields are package-private so that ShareClickListener and ShareHandler can read the
	 * share content and the dialogs.
	 */
	Context context;
	String shareDescription;
	String shareUrl;
	String shareTitle;
	ProgressDialog progressDialog;
	Dialog dialog;
	/**
	 * Field initializers run before the constructor body, so this listener already refers to this
	 * object.
	 */
	View.OnClickListener clickListener = new ShareClickListener(this);
	private Button cancelButton;
	private Button wechatTimelineButton;
	private Button wechatSessionButton;
	private Button sinaButton;

	public ShareHelper(Context context) {
		this.context = context;
	}

	/**
	 * 分享网页到微信，toTimeline为true时分享到朋友圈，否则分享给好友
	 */
	void shareToWeChat(boolean toTimeline) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		// WeChat must be both installed and supporting the API; otherwise only the toast is shown
		// and nothing is sent.
		Boolean isAvailable = api.isWXAppInstalled()
				&& api.isWXAppSupportAPI();
		if (!isAvailable)
			DialogUtil.showToast(context, "微信客户端未安装或者版本过低，请确认");
		if (isAvailable) {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = shareUrl;
			WXMediaMessage message = new WXMediaMessage(webpage);
			message.title = shareTitle;
			message.description = shareDescription;
			// The launcher icon is shrunk by compressThumbnail to serve as the link's preview
			// image.
			Bitmap icon = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.ic_launcher);
			message.thumbData = compressThumbnail(icon);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// Appending the current milliseconds gives each request its own transaction id.
			req.transaction = "webpage" + System.currentTimeMillis();
			req.message = message;
			if (toTimeline) {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			} else {
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}
			api.sendReq(req);
		}
	}

	public final void showShareDialog(String title, String description,
			String url) {
		shareDescription = description;
		shareTitle = title;
		shareUrl = url;
		// With a null or empty URL only a toast appears, but the three fields above have already
		// been overwritten.
		if (TextUtils.isEmpty(shareUrl)) {
			DialogUtil.showToast(context, "分享链接不能为空");
		} else {
			View view = LayoutInflater.from(context).inflate(
					R.layout.share_dialog, null);
			cancelButton = (Button) view
					.findViewById(R.id.btn_share_dialog_cancel);
			wechatTimelineButton = (Button) view
					.findViewById(R.id.btn_share_timeline);
			wechatSessionButton = (Button) view
					.findViewById(R.id.btn_share_session);
			sinaButton = (Button) view.findViewById(R.id.btn_share_sina);
			cancelButton.setOnClickListener(clickListener);
			sinaButton.setOnClickListener(clickListener);
			wechatSessionButton.setOnClickListener(clickListener);
			wechatTimelineButton.setOnClickListener(clickListener);
			cancelButton.setOnClickListener(clickListener);
			// A new Dialog is built on each call and replaces the previous reference.
			dialog = new Dialog(context, R.style.share_dialog);
			dialog.setContentView(view);
			Window dialogWindow = dialog.getWindow();
			LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.BOTTOM);
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display d = wm.getDefaultDisplay();
			// The dialog spans the full display width.
			lp.width = d.getWidth();
			dialogWindow.setAttributes(lp);
			dialog.show();
		}
	}

	/**
	 * At least one argument is required. params[0] becomes "index", and a null first argument
	 * throws NullPointerException.
	 */
	public final void shareToWeibo(Object... params) {
		final RequestTask requestTask = new RequestTask(context, resultHandler);
		SharedPrefs prefs = new SharedPrefs(context);
		// This is the same key ShareUtils.isSinaAuthorized checks before this method is called
		// from the share sheet.
		String token = prefs.getString("sina_access_token", "");
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("index", params[0].toString());
		paramsMap.put("reqtype", "2");
		HashMap<String, String> map = ShareUtils.buildShareParams(token,
				shareDescription + shareUrl,
				"http://ww4.sinaimg.cn/square/78c1fef3gw1ehx5d3bpylj20280280sj.jpg");
		paramsMap.putAll(map);
		requestTask.start(paramsMap);
		progressDialog = DialogUtil.createProgressDialog(context, "新浪微博分享中");
		progressDialog.show();
	}

	/**
	 * It is declared after shareToWeibo but initialized with the other fields, so it is set before
	 * any call. Handler's default constructor binds to the current thread's Looper, so ShareHelper
	 * must be built on a thread that has one.
	 */
	private Handler resultHandler = new ShareHandler(this);

	/**
	 * Scales to 150x150 whatever the source's aspect ratio, then encodes as PNG, which ignores the
	 * quality value. The scaled copy is recycled once its bytes are written.
	 */
	private static byte[] compressThumbnail(Bitmap resource) {
		int width = 150;
		int height = 150;
		Bitmap temp = Bitmap.createScaledBitmap(resource, width, height, true);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		temp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		temp.recycle();
		byte[] buffer = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buffer;
	}

}
