package com.melverel.forumtools.ui;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.message.PushAgent;
import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.AnswerListData;
import com.melverel.forumtools.bean.BBSListData;
import com.melverel.forumtools.bean.BloodPressureList;
import com.melverel.forumtools.bean.CollectData;
import com.melverel.forumtools.bean.CommonBean;
import com.melverel.forumtools.bean.DefaultData;
import com.melverel.forumtools.bean.DrugsData;
import com.melverel.forumtools.bean.GetUserReportInfo;
import com.melverel.forumtools.bean.HomeBean;
import com.melverel.forumtools.bean.InfoCollectList;
import com.melverel.forumtools.bean.InformationList;
import com.melverel.forumtools.bean.LoginInfo;
import com.melverel.forumtools.bean.NoticeList;
import com.melverel.forumtools.bean.PostCollectList;
import com.melverel.forumtools.bean.PostData;
import com.melverel.forumtools.bean.PostDetailListData;
import com.melverel.forumtools.bean.PostUploadData;
import com.melverel.forumtools.bean.PushInfo;
import com.melverel.forumtools.bean.QuestionCollectList;
import com.melverel.forumtools.bean.QuestionList;
import com.melverel.forumtools.bean.SearchQuestionList;
import com.melverel.forumtools.bean.SinaShareInfo;
import com.melverel.forumtools.bean.SinalTokenInfo;
import com.melverel.forumtools.bean.SinalUserInfo;
import com.melverel.forumtools.bean.UpNoticeInfo;
import com.melverel.forumtools.bean.UpdatePushTokenInfo;
import com.melverel.forumtools.bean.UploadImageInfo;
import com.melverel.forumtools.bean.VersionBean;
import com.melverel.forumtools.bean.WeatherBean;
import com.melverel.forumtools.ui.setting.NoticeListActivity;
import com.melverel.forumtools.util.StoragePaths;
import com.melverel.healthlibrary.bean.BaseBean;
import com.melverel.healthlibrary.client.ClientHooks;
import com.melverel.healthlibrary.client.HttpUtil;
import com.melverel.healthlibrary.client.IoUtils;
import com.melverel.healthlibrary.client.Logger;
import com.melverel.healthlibrary.client.RequestEncoder;
import com.melverel.healthlibrary.client.ResponseParser;
import com.melverel.healthlibrary.client.StringUtil;
import com.melverel.healthlibrary.prefs.SharedPrefs;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.client.HttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class MainApp extends Application implements ResponseParser,RequestEncoder
{
	public static MainApp instance;
	public static PushAgent pushAgent;
	public static DisplayImageOptions displayOptions = null;
	public static SharedPrefs sharedPrefs=null;
	private HttpClient httpClient;
	private static final Object instanceId = UUID.randomUUID().toString();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private File appDir = null;
	public static DisplayImageOptions getDisplayOptions() 
	{
		if(null == displayOptions)
		{
			synchronized(DisplayImageOptions.class)
			{
				if(null == displayOptions)
				{
					displayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.defaultphoto)
					.showImageForEmptyUri(R.drawable.defaultphoto)
					.showImageOnFail(R.drawable.defaultphoto)
					.cacheInMemory()
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
				}
			}
		}
		return displayOptions;
	}
	public static SharedPrefs getSharedPrefs(Context context) {
		if(null == sharedPrefs)
		{
			synchronized (context) {
				if(null == sharedPrefs)
				{
					sharedPrefs = new SharedPrefs(context);
				}
			}
		}
		return sharedPrefs;
	}

	/**
	 * Stores the unread counters sent with a push message.
	 */
	static void saveUnreadCounts(Context context, Map map) {
		SharedPrefs prefs = new SharedPrefs(context);
		if (map != null && map.size() != 0) {
			String unread = (String) map.get("unread");
			if (!TextUtils.isEmpty(unread)) {
				try {
					JSONObject object = new JSONObject(unread);
					String system = object.optString("system");
					if (!TextUtils.isEmpty(system)) {
						prefs.saveString("unread_system", system);
					}
					String post = object.optString("post");
					if (!TextUtils.isEmpty(post)) {
						prefs.saveString("unread_post", post);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static File getImageDir() {
			final File dir;
			final File ext = getExternalFilesDir();
			if (ext == null) {
				Logger.warn("MainApp", "extern files dir is Null.");
				dir = null;
			} else {
				dir = new File(ext, "image");
				dir.mkdirs();
			}
			return dir;
	}

	/**
	 * Opens the notice list for a clicked push notification, or the main screen
	 * when the user cannot see the notices.
	 */
	static void openNoticeFromPush(Context context, Map map) {
		SharedPrefs prefs = new SharedPrefs(context);
		String type = (String) map.get("type");
		String accessToken = prefs.getString("access_token", "");
		boolean autoLogin = prefs.getBoolean("is_auto_login", false);
		Intent intent = new Intent();
		if (isAppForeground(context.getApplicationContext()) && !TextUtils.isEmpty(accessToken) || autoLogin) {
			intent.setClass(context, NoticeListActivity.class);
			intent.putExtra("type", type);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		} else {
			intent.setClass(context, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		instance.appDir = new File(StoragePaths.rootDir);
		if (!appDir.exists()) {
			appDir.mkdirs();
		}
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
		imageLoader.init(config.build());
		httpClient = HttpUtil.createHttpClient();
		ClientHooks.setResponseParser(this);
		ClientHooks.setRequestEncoder(this);
		
		super.onCreate();
		  Context context = getApplicationContext();
		        // 创建默认的ImageLoader配置参数
		        ImageLoaderConfiguration configuration 
		        = new ImageLoaderConfiguration.Builder(context)
		                .threadPriority(Thread.NORM_PRIORITY - 2)
		                .denyCacheImageMultipleSizesInMemory()
		                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
		                .tasksProcessingOrder(QueueProcessingType.LIFO)
		                .writeDebugLogs()
		                .build();
		        // 初始化ImageLoader
		        ImageLoader.getInstance().init(configuration);
		        MainApp.pushAgent = PushAgent.getInstance(this);
		    	pushAgent.setDebugMode(true);
		    	PushMessageHandler messageHandler = new PushMessageHandler(this);
				/**
			     * 该Handler是在BroadcastReceiver中被调用，故
			     * 如果需启动Activity，需添加Intent.FLAG_ACTIVITY_NEW_TASK
			     * */
		    	pushAgent.setMessageHandler(messageHandler);
		    	NotificationClickHandler notificationClickHandler = new NotificationClickHandler(this);
		    	/**
			     * 该Handler是在BroadcastReceiver中被调用，故
			     * 如果需启动Activity，需添加Intent.FLAG_ACTIVITY_NEW_TASK
			     * */
		    	pushAgent.setNotificationClickHandler(notificationClickHandler);
	}
	static boolean isAppForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> tasks = am.getRunningTasks(100);
		String packageName = context.getPackageName();
		for (RunningTaskInfo info : tasks)
		{
			if (info.topActivity.getPackageName().equals(packageName)||info.baseActivity.getPackageName().equals(packageName))
			{
				Logger.info("MainApp", info.topActivity.getPackageName()+" info.baseActivity.getPackageName()="+info.baseActivity.getPackageName());
				return true;
			}
		}
		return false;
	}

	private static File externalFilesDir;
	/**
	 * @return the root directory for user data on the primary shared storage
	 *         device.
	 */
	private static File getExternalFilesDir() {
		if (externalFilesDir == null) {
			synchronized (MainApp.class) {
				if (externalFilesDir == null
						&& IoUtils.isExternalStorageMounted()) {

					final File sdcRoot = Environment
							.getExternalStorageDirectory();
					final File appDir = new File(new File(sdcRoot,
							"Android/data"), instance.getPackageName());

					if (!appDir.exists()) {
						appDir.mkdirs();
					}

					IoUtils.ensureNoMedia(appDir);

					final File dir = new File(appDir, "files");

					if (!dir.exists()) {
						dir.mkdirs();
					}

					externalFilesDir = dir;
				}
			}
		}

		return externalFilesDir;

	}
	
	@Override
	public final String encode(String index) {
		int funId = StringUtil.isEmpty(index) ? 0 : Integer.parseInt(index);
		String url_ = "";
		switch (funId) {
			case 17:  url_= "http://www.forum-api.example/yao/app/login";break;
			case 18: url_= "http://www.forum-api.example/yao/app/register";break;
			case 19: url_= "http://www.forum-api.example/yao/index.php/app/open_login";break;
			case 20: url_= "https://api.weibo.com/oauth2/access_token";break;
			case 21:url_= "https://api.weibo.com/2/statuses/update.json";break;
			case 22: url_= "http://www.forum-api.example/yao/app/get_favorite_ask_list";break;
			case 23: url_= "http://www.forum-api.example/yao/app/getFavoriteList";break;
			case 24:  url_= "http://www.forum-api.example/yao/app/update_file";break;
			case 25: url_= "http://www.forum-api.example/yao/app/publish_ask";break;
			case 26: url_= "http://www.forum-api.example/yao/app/hot_ask_list_gaoxueya";break;
			case 27: url_= "http://www.forum-api.example/yao/app/ask_details";break;
			case 28: url_= "http://www.forum-api.example/yao/app/search_question";break;
			case 29: url_= "http://www.forum-api.example/yao/app/my_ask_list";break;
			case 30:
			case 46:
			case 347:url_="http://www.forum-api.example/yao/app/getBBSPostList";break;
			case 31:url_= "http://www.forum-api.example/yao/app/favorite_ask";break;
			case 32: url_= "http://www.forum-api.example/yao/app/newthread";break;
			case 33: url_="http://www.forum-api.example/yao/app/uploadAttach";break;
			case 34: url_="http://www.forum-api.example/yao/app/getNoticeList";break;
			case 35:url_="http://www.forum-api.example/yao/app/upNoticeStatus";break;
			case 36:url_="http://www.forum-api.example/yao/app/getBBSReplyList";break;
			case 37:url_="http://www.forum-api.example/yao/app/addFavorite";break;
			case 38:url_="http://www.forum-api.example/yao/app/delFavorite";break;
			case 39:url_="http://www.forum-api.example/yao/app/replyQuote";break;
			case 40:url_="http://www.forum-api.example/yao/app/newreply";break;
			case 41:url_="http://www.forum-api.example/yao/app/toggleFavorite";break;
			case 42:url_="http://www.forum-api.example/yao/app/list_drug";break;
			case 43:url_="http://www.forum-api.example/yao/app/update_push_token";break;
			case 44:url_="http://www.forum-api.example/yao/app/getUserReport";break; 
			case 45:url_="http://www.forum-api.example/yao/app/logout";break;
			case 47:url_="http://www.forum-api.example/yao/app/getBloodPressureList";break;
			case 48:url_="http://www.forum-api.example/yao/app/addBloodPressure";break;
			case 49:url_="http://www.forum-api.example/yao/app/delBloodPressure";break;
			case 50:url_="http://www.forum-api.example/yao/app/getArticleList";break;
			case 51:url_="http://www.forum-api.example/yao/app/addCollect";break;
			case 52:url_="http://www.forum-api.example/yao/app/addFeedback";break;
			case 53:url_="http://www.forum-api.example/yao/app/getCollectList";break;
			case 54:url_="http://www.forum-api.example/yao/app/uploadBBSAvatar";break;
			case 55:url_="http://php.weather.sina.com.cn/iframe/index/w_cl.php?code=js&day=2&dfc=3";break;
			case 56:url_="http://www.forum-api.example/yao/app/getVersion";break;
            case 346:url_="http://www.forum-api.example/yao/app/getBBSUserReplyPostList";break;
            case 57:url_="http://www.forum-api.example/yao/app/getNavigationData";break;
            case 58:url_="http://www.forum-api.example/yao/app/lastBloodPressure";break;
            case 59:url_="https://api.weibo.com/2/users/show.json";break;
            case 60:url_="https://api.weibo.com/oauth2/revokeoauth2";break;
            case 61:url_="http://www.forum-api.example/yao/app/setUmengDeviceInfo";break;
            case 62:url_="http://www.forum-api.example/yao/app/addUmengDeviceInfo";break;
            case 63:url_="http://www.forum-api.example/yao/app/getUmengDeviceInfo";break;
		}
		return url_;
	}
	@Override
	public final BaseBean parse(String message, int funId) throws JSONException {
		switch (funId) {
			case 17:
			case 18:
			case 19:
				LoginInfo info2 = null;
			    try {
		    	info2=new LoginInfo();
		        info2.setJson(message);
			    }
			    catch(JsonSyntaxException e1)
			    {
			    	e1.printStackTrace();
			    }
			    return info2;
			case 20:
				SinalTokenInfo info3 = null;
			    try	{
			    info3=new SinalTokenInfo();
			    info3.setJson(message);
			    }
			    catch(JsonSyntaxException e1)
			    {
			    	e1.printStackTrace();
			    }
			    return info3;
			case 21:
				SinaShareInfo info31 = null;
			    try	{
			    info31=new SinaShareInfo();
			    info31.setJson(message);
			    }
			    catch(JsonSyntaxException e1)
			    {
			    	e1.printStackTrace();
			    }
			    return info31;
			case 22:
				QuestionCollectList info51 = null;
			    try	{
			    	info51=new QuestionCollectList();
			    	info51.setJson(message);
			    }
			    catch(JsonSyntaxException e1)
			    {
			    	e1.printStackTrace();
			    }
			    return info51;
			case 23:
				PostCollectList info4 = null;
			    try	{
			    info4=new PostCollectList();
			    info4.setJson(message);
			    }
			    catch(JsonSyntaxException e1)
			    {
			    e1.printStackTrace();
			    }
			    return info4;
			case 24:
		    	UploadImageInfo info5=new UploadImageInfo();
		    	info5.setJson(message);
				return info5;
			case 25:
			case 36:
			    try	{
			    return PostDetailListData.fromJson(message);
			    }
			    catch(JsonSyntaxException e1)
			    {
			    	e1.printStackTrace();
			    }
			    break;
			case 26:
		    case 29:
		    try	{
				return QuestionList.fromJson(message);
		    }
		    catch(JsonSyntaxException e1)
		    {
		    	e1.printStackTrace();
		    }
		    break;
			case 27:
				case 31:
			    try	{
			    return AnswerListData.fromJson(message);
			    }
			    catch(JsonSyntaxException e1)
			    {
			    	e1.printStackTrace();
			    }
		        break;
			case 28:
				SearchQuestionList info10 = null;
			    try	{
			    info10=new SearchQuestionList();
			    info10.setJson(message);
			    }
			    catch(JsonSyntaxException e1)
			    {
			    	e1.printStackTrace();
			    }
			    return info10;
			case 30:
			case 46:
			case 346:
			case 347:
				try	{
			    return BBSListData.fromJson(message);
			    }
			    catch(JsonSyntaxException e1)
			    {
			    	e1.printStackTrace();
			    }
				break;
			case 32:
				try	{
			    return PostData.fromJson(message);
			    }
			    catch(JsonSyntaxException e1)
			    {
			    	e1.printStackTrace();
			    }
				break;
			case 33:
				try	{
			    return PostUploadData.fromJson(message);
			    }
			    catch(JsonSyntaxException e1)
			    {
			    	e1.printStackTrace();
			    }
				break;
			case 34:
				NoticeList info28 = null;
			    try	{
			    info28=new NoticeList();
			    info28.setJson(message);
			    }
			    catch(JsonSyntaxException e1)
			    {
			    	e1.printStackTrace();
			    }
			    return info28;
			case 35:
				UpNoticeInfo info301 = null;
			try	{
			    info301=new UpNoticeInfo();
			    info301.setJson(message);
			    }
			    catch(JsonSyntaxException e1)
			    {
			    	e1.printStackTrace();
			    }
			    return info301;
		    case 41:
		    	try	{
				    return CollectData.fromJson(message);
				    }
				    catch(JsonSyntaxException e1)
				    {
				    	e1.printStackTrace();
				    }
					break;
		    case 42:
		    	try	{
				    return DrugsData.fromJson(message);
				    }
				    catch(JsonSyntaxException e1)
				    {
				    	e1.printStackTrace();
				    }
					break;
		    case 43:
		    case 45:
		    	UpdatePushTokenInfo info303 = null;
		    	try	{
		    	info303=new UpdatePushTokenInfo();
		    	info303.setJson(message);
		    	}
		    	catch(JsonSyntaxException e1)
		    	{
		    		e1.printStackTrace();
		    	}
				return info303;
		    case 44:
		    	GetUserReportInfo info2180 = null;
		    	try	{
		    	info2180=new GetUserReportInfo();
				info2180.setJson(message);
		    	}
		    	catch(JsonSyntaxException e1)
		    	{
		    		e1.printStackTrace();
		    	}
				return info2180;
		    case 47:
		    case 58:
		    	BloodPressureList info32 = null;
		    	try	{
		    	info32=new BloodPressureList();
				info32.setJson(message);
		    	}
		    	catch(JsonSyntaxException e1)
		    	{
		    		e1.printStackTrace();
		    	}
				return info32;
		    case 50:
		    	InformationList info33=new InformationList();
				info33.setJson(message);
				return info33;
		    case 51:
		    case 52:
		    	String code = new JSONObject(message).optString("code");
		    	if(code.equals("1"))
		    	{
		    		InformationList info34=new InformationList();
		    		return info34;
		    	}
		    	break;
		    case 53:
		    	InfoCollectList info341=new InfoCollectList();
				info341.setJson(message);
				return info341;
		    case 54:
		    	CommonBean info342=new CommonBean();
				info342.setJson(message);
				return info342;
		    case 55:
		    	WeatherBean info3421=new WeatherBean();
				info3421.setJson(message);
				return info3421;
		    case 56:
		    	String codeVer = new JSONObject(message).optString("code");
		    	if(!codeVer.equals("1"))
		    	{
		    		InformationList emptyInfo=new InformationList();
		    		return emptyInfo;
		    	}
		    	VersionBean versionInfo=new VersionBean();
		    	versionInfo.setJson(message);
				return versionInfo;
		    case 57:
		    	HomeBean info35=new HomeBean();
		    	info35.setJson(message);
				return info35;
		    case 59:
		    	SinalUserInfo info6 = null;
		    	try
		    	{
		    	info6=new SinalUserInfo();
				info6.setJson(message);
		    	}
		    	catch (Exception e) {
		    		e.printStackTrace();
				}
		    	return info6;
		    case 60:
		    	SinaShareInfo info311 = null;
		    try	{
			    info311=new SinaShareInfo();
			    info311.setJson(message);
			    }
			    catch(JsonSyntaxException e1)
			    {
			    	e1.printStackTrace();
			    }
		    	return info311;
		    case 63:
		    	PushInfo info312 = null;
			    try	{
			    info312=new PushInfo();
			    info312.setJson(message);
			    }
			    catch(JsonSyntaxException e1)
			    {
			    	e1.printStackTrace();
			    }
			    return info312;
		    default:
		    	try	{
				    return DefaultData.fromJson(message);
				    }
				    catch(JsonSyntaxException e1)
				    {
				    	e1.printStackTrace();
				    }
		        break;
			}
		return null;
	}
}
