/*
 * Sets up process-wide services when the app starts, then acts as the network layer's URL table
 * and response decoder. onCreate stores the singleton, creates the storage root, configures the
 * image loader and HTTP client, registers itself with ClientHooks, and attaches push handlers.
 * After that, a request named by a numeric function id is turned into an endpoint by encode, and
 * its reply is turned into a bean by parse, so the two switches must agree on every id. Static
 * helpers lazily build shared image options, preferences and storage directories, and handle
 * unread counts and notification clicks from push messages.
 */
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
	/**
	 * Assigned in onCreate before anything else runs; getExternalFilesDir reads its package name,
	 * so that helper must not be called before the application object is created.
	 */
	public static MainApp instance;
	public static PushAgent pushAgent;
	/**
	 * Built lazily by getDisplayOptions and null until its first call, so read it through that
	 * method rather than directly.
	 */
	public static DisplayImageOptions displayOptions = null;
	public static SharedPrefs sharedPrefs=null;
	private HttpClient httpClient;
	private static final Object instanceId = UUID.randomUUID().toString();
	/**
	 * ImageLoader.getInstance returns the process-wide singleton, so initialising this field
	 * configures the same loader that other code obtains through getInstance.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private File appDir = null;
	/**
	 * Builds the options once with double-checked locking on the DisplayImageOptions class, so
	 * concurrent first callers share one instance. One default photo covers loading, empty URI and
	 * failure, and images are kept in the memory cache. RGB_565 decodes at 2 bytes per pixel
	 * instead of 4 for ARGB_8888, which halves bitmap memory but drops alpha.
	 */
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
	/**
	 * Returns one shared SharedPrefs built from whichever context arrives first; once the instance
	 * exists, the contexts passed on later calls are ignored.
	 */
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
			// The "unread" entry is itself a JSON string. For example, {"system":"3","post":"1"}
			// stores "3" under unread_system and "1" under unread_post.
			String unread = (String) map.get("unread");
			if (!TextUtils.isEmpty(unread)) {
				try {
					// The JSONObject constructor throws before anything is saved, so a malformed
					// payload changes no counter and is only logged.
					JSONObject object = new JSONObject(unread);
					// optString yields an empty string for a missing key, and each counter is
					// written only when it is non-empty, so a message carrying only "post" leaves
					// the stored system count as it was.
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
	
	/**
	 * Returns an "image" subdirectory of the external files directory, creating it if needed.
	 * Returns null when external storage is not mounted, so callers must handle null.
	 */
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
		// With these defaults, a user who never logged in reads as an empty token and auto-login
		// false.
		String accessToken = prefs.getString("access_token", "");
		boolean autoLogin = prefs.getBoolean("is_auto_login", false);
		Intent intent = new Intent();
		// && binds tighter than ||, so this reads as (foreground and token present) or autoLogin.
		// With autoLogin true, the notice list opens even in the background or with an empty
		// token. Example: app in the background, token "abc", autoLogin false gives MainActivity.
		if (isAppForeground(context.getApplicationContext()) && !TextUtils.isEmpty(accessToken) || autoLogin) {
			intent.setClass(context, NoticeListActivity.class);
			// The push "type" value is forwarded unchanged as an extra on the notice list intent.
			intent.putExtra("type", type);
			// CLEAR_TOP removes activities stacked above an existing instance of the target in its
			// task, so repeated clicks do not pile up screens on top of it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		} else {
			// Fallback when neither the logged-in foreground case nor auto-login applies.
			intent.setClass(context, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so static helpers that reach through instance work from this point on.
		instance = this;
		// The app root directory from StoragePaths is created if missing; mkdirs also creates any
		// missing parent directories.
		instance.appDir = new File(StoragePaths.rootDir);
		if (!appDir.exists()) {
			appDir.mkdirs();
		}
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
		imageLoader.init(config.build());
		httpClient = HttpUtil.createHttpClient();
		// Hands this object to ClientHooks as both ResponseParser and RequestEncoder, the
		// interfaces that parse and encode below implement.
		ClientHooks.setResponseParser(this);
		ClientHooks.setRequestEncoder(this);
		
		super.onCreate();
		  // This configuration lowers thread priority so decoding runs below UI work and keeps one
		  // cached size per image URI in memory. It names disk cache files by MD5 and uses LIFO,
		  // so the most recently requested images, such as rows just scrolled into view, load
		  // first.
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
		        // Kept in a static field so other code can reach the push agent; both handlers
		        // below are constructed with this application object.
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
	/**
	 * Scans up to 100 running tasks and returns true when any task's top or base activity belongs
	 * to this package, so any listed task of this app counts, not only the frontmost one. Example:
	 * the user switched to another app while this app's task is still listed, which gives true.
	 */
	static boolean isAppForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> tasks = am.getRunningTasks(100);
		String packageName = context.getPackageName();
		for (RunningTaskInfo info : tasks)
		{
			if (info.topActivity.getPackageName().equals(packageName)||info.baseActivity.getPackageName().equals(packageName))
			{
				// Logged only for the matching task, just before returning.
				Logger.info("MainApp", info.topActivity.getPackageName()+" info.baseActivity.getPackageName()="+info.baseActivity.getPackageName());
				return true;
			}
		}
		return false;
	}

	/**
	 * Cached external files directory; it stays null until a call finds storage mounted.
	 */
	private static File externalFilesDir;
	/**
	 * @return the root directory for user data on the primary shared storage
	 *         device.
	 */
	private static File getExternalFilesDir() {
		// Double-checked under the class lock. The mount check sits inside, so while storage is
		// unmounted nothing is cached, and every call retries and returns null.
		if (externalFilesDir == null) {
			synchronized (MainApp.class) {
				if (externalFilesDir == null
						&& IoUtils.isExternalStorageMounted()) {

					final File sdcRoot = Environment
							.getExternalStorageDirectory();
					// Resolves to <external root>/Android/data/<package name>, which needs
					// instance to be set already.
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

					// Assigned only after the package and files directories have been created.
					externalFilesDir = dir;
				}
			}
		}

		return externalFilesDir;

	}
	
	/**
	 * Maps a request index string to its endpoint URL. An empty index becomes 0, which matches no
	 * case and yields the empty string, as does any unlisted number. A non-numeric string makes
	 * parseInt throw NumberFormatException.
	 */
	@Override
	public final String encode(String index) {
		int funId = StringUtil.isEmpty(index) ? 0 : Integer.parseInt(index);
		String url_ = "";
		switch (funId) {
			case 17:  url_= "http://www.forum-api.example/yao/app/login";break;
			case 18: url_= "http://www.forum-api.example/yao/app/register";break;
			case 19: url_= "http://www.forum-api.example/yao/index.php/app/open_login";break;
			// Ids 20, 21, 59 and 60 point at Weibo's public API instead of the forum server, and
			// parse decodes them into the Sina bean types.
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
			// Ids 30, 46 and 347 share one post-list endpoint; parse sends all three, plus 346, to
			// BBSListData.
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
			// The only entry whose query parameters are fixed inside the URL itself.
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
	/**
	 * Dispatches on the same function ids as encode and returns a bean for the reply. Most
	 * branches assign the bean before calling setJson inside a try that catches only Gson's
	 * JsonSyntaxException, so a syntax error still returns that partly filled instance. Branches
	 * using static fromJson return null on failure, because the catch falls through to break and
	 * the final return. Ids with no case, such as 37 or 48, go to DefaultData.
	 */
	@Override
	public final BaseBean parse(String message, int funId) throws JSONException {
		switch (funId) {
			case 17:
			case 18:
			case 19:
				LoginInfo loginInfo = null;
			    try {
		    	loginInfo=new LoginInfo();
		        loginInfo.setJson(message);
			    }
			    catch(JsonSyntaxException e1)
			    {
			    	e1.printStackTrace();
			    }
			    return loginInfo;
			case 20:
				SinalTokenInfo tokenInfo = null;
			    try	{
			    tokenInfo=new SinalTokenInfo();
			    tokenInfo.setJson(message);
			    }
			    catch(JsonSyntaxException e1)
			    {
			    	e1.printStackTrace();
			    }
			    return tokenInfo;
			case 21:
				SinaShareInfo shareInfo = null;
			    try	{
			    shareInfo=new SinaShareInfo();
			    shareInfo.setJson(message);
			    }
			    catch(JsonSyntaxException e1)
			    {
			    	e1.printStackTrace();
			    }
			    return shareInfo;
			case 22:
				QuestionCollectList questionCollects = null;
			    try	{
			    	questionCollects=new QuestionCollectList();
			    	questionCollects.setJson(message);
			    }
			    catch(JsonSyntaxException e1)
			    {
			    	e1.printStackTrace();
			    }
			    return questionCollects;
			case 23:
				PostCollectList postCollects = null;
			    try	{
			    postCollects=new PostCollectList();
			    postCollects.setJson(message);
			    }
			    catch(JsonSyntaxException e1)
			    {
			    e1.printStackTrace();
			    }
			    return postCollects;
			case 24:
		    	// Cases 24, 50 and 53 to 57 have no try, so a JsonSyntaxException from setJson,
		    	// being unchecked, propagates to the caller of parse.
		    	UploadImageInfo uploadInfo=new UploadImageInfo();
		    	uploadInfo.setJson(message);
				return uploadInfo;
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
				SearchQuestionList searchResult = null;
			    try	{
			    searchResult=new SearchQuestionList();
			    searchResult.setJson(message);
			    }
			    catch(JsonSyntaxException e1)
			    {
			    	e1.printStackTrace();
			    }
			    return searchResult;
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
				NoticeList notices = null;
			    try	{
			    notices=new NoticeList();
			    notices.setJson(message);
			    }
			    catch(JsonSyntaxException e1)
			    {
			    	e1.printStackTrace();
			    }
			    return notices;
			case 35:
				UpNoticeInfo upNoticeInfo = null;
			try	{
			    upNoticeInfo=new UpNoticeInfo();
			    upNoticeInfo.setJson(message);
			    }
			    catch(JsonSyntaxException e1)
			    {
			    	e1.printStackTrace();
			    }
			    return upNoticeInfo;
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
		    	UpdatePushTokenInfo pushTokenInfo = null;
		    	try	{
		    	pushTokenInfo=new UpdatePushTokenInfo();
		    	pushTokenInfo.setJson(message);
		    	}
		    	catch(JsonSyntaxException e1)
		    	{
		    		e1.printStackTrace();
		    	}
				return pushTokenInfo;
		    case 44:
		    	GetUserReportInfo userReport = null;
		    	try	{
		    	userReport=new GetUserReportInfo();
				userReport.setJson(message);
		    	}
		    	catch(JsonSyntaxException e1)
		    	{
		    		e1.printStackTrace();
		    	}
				return userReport;
		    case 47:
		    case 58:
		    	BloodPressureList bloodPressures = null;
		    	try	{
		    	bloodPressures=new BloodPressureList();
				bloodPressures.setJson(message);
		    	}
		    	catch(JsonSyntaxException e1)
		    	{
		    		e1.printStackTrace();
		    	}
				return bloodPressures;
		    case 50:
		    	InformationList informationList=new InformationList();
				informationList.setJson(message);
				return informationList;
		    case 51:
		    case 52:
		    	// new JSONObject throws JSONException for non-JSON text, and parse declares that
		    	// exception rather than catching it. Only code "1" yields a bean, an empty
		    	// InformationList; any other code, such as "0", breaks out and the method returns
		    	// null.
		    	String code = new JSONObject(message).optString("code");
		    	if(code.equals("1"))
		    	{
		    		InformationList emptyInfo=new InformationList();
		    		return emptyInfo;
		    	}
		    	break;
		    case 53:
		    	InfoCollectList infoCollects=new InfoCollectList();
				infoCollects.setJson(message);
				return infoCollects;
		    case 54:
		    	CommonBean commonBean=new CommonBean();
				commonBean.setJson(message);
				return commonBean;
		    case 55:
		    	WeatherBean weather=new WeatherBean();
				weather.setJson(message);
				return weather;
		    case 56:
		    	// The reverse of the 51/52 check: any code other than "1" returns an empty
		    	// InformationList, so callers must check the result's type before treating it as a
		    	// VersionBean. Code "1" decodes the full version bean.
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
		    	HomeBean home=new HomeBean();
		    	home.setJson(message);
				return home;
		    case 59:
		    	SinalUserInfo userInfo = null;
		    	// Unlike the other branches, this one catches any Exception, so a failure in the
		    	// constructor or in setJson is logged and userInfo is returned either null or
		    	// partly filled.
		    	try
		    	{
		    	userInfo=new SinalUserInfo();
				userInfo.setJson(message);
		    	}
		    	catch (Exception e) {
		    		e.printStackTrace();
				}
		    	return userInfo;
		    case 60:
		    	SinaShareInfo revokeInfo = null;
		    try	{
			    revokeInfo=new SinaShareInfo();
			    revokeInfo.setJson(message);
			    }
			    catch(JsonSyntaxException e1)
			    {
			    	e1.printStackTrace();
			    }
		    	return revokeInfo;
		    case 63:
		    	PushInfo pushInfo = null;
			    try	{
			    pushInfo=new PushInfo();
			    pushInfo.setJson(message);
			    }
			    catch(JsonSyntaxException e1)
			    {
			    	e1.printStackTrace();
			    }
			    return pushInfo;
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
		// Reached only after a break: a fromJson branch, or the default decoder, hit a syntax
		// error, or 51/52 saw a code other than "1".
		return null;
	}
}
