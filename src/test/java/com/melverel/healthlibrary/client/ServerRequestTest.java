package com.melverel.healthlibrary.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melverel.forumtools.bean.BBSListData;
import com.melverel.forumtools.bean.LoginInfo;
import com.melverel.forumtools.bean.PostUploadData;
import com.melverel.forumtools.bean.SinaShareInfo;
import com.melverel.forumtools.bean.SinalTokenInfo;
import com.melverel.forumtools.host.ForumTestRunner;
import com.melverel.forumtools.server.ForumServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

/** The app's request stack (HttpUtil + the beans MainApp.parse uses) against the server stand-in. */
@RunWith(ForumTestRunner.class)
@Config(application = Application.class)
public class ServerRequestTest {
    private static final String API = "http://www.forum-api.example/yao/app/";

    @BeforeClass
    public static void startServer() {
        ForumServer.start();
    }

    private static HashMap<String, String> params(String... kv) {
        HashMap<String, String> p = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        return p;
    }

    private static LoginInfo account(String path, String user, String pwd) throws Exception {
        LoginInfo info = new LoginInfo();
        info.setJson(HttpUtil.postForm(params("login_type", "2", "username", user, "password", pwd,
                "userid", "", "nickname", "", "mobile_id", "", "device_tokens", "", "app", "1", "system_type", "1"),
                API + path));
        return info;
    }

    @Test
    public void registerThenLoginGivesATokenAndAWrongPasswordADescription() throws Exception {
        String name = "u" + System.nanoTime();
        assertEquals(1, account("register", name, "secret").getResult());
        LoginInfo login = account("login", name, "secret");
        assertEquals(1, login.getResult());
        assertFalse(login.getAccess_token().isEmpty());
        assertEquals("0", login.getPost());
        assertEquals("1", login.getSystem());
        assertEquals(0, account("register", name, "other").getResult());
        LoginInfo wrong = account("login", name, "Secret");
        assertEquals(0, wrong.getResult());
        assertFalse(wrong.getDescription().isEmpty());
    }

    @Test
    public void myThreadsPageByTenAndKeepTheirUploadedPicture() throws Exception {
        String token = account("register", "p" + System.nanoTime(), "pw").getAccess_token();
        File pic = File.createTempFile("pic", ".jpg");
        Files.write(pic.toPath(), "picture".getBytes("UTF-8"));
        PostUploadData upload = PostUploadData.fromJson(HttpUtil.postMultipart(API + "uploadAttach",
                params("access_token", token, "reqtype", "2"), new String[] { pic.getPath() }, "filedata"));
        int aid = upload.getData().get(0).getAid();
        for (int i = 0; i < 11; i++) {
            HttpUtil.postForm(params("access_token", token, "subject", "帖子" + i, "message", "这是第" + i + "个帖子的内容",
                    "files", i == 0 ? "" + aid : ""), API + "newthread");
        }
        HashMap<String, String> list = params("access_token", token, "sortField", "dateline", "sort", "desc",
                "pagetotal", "10");
        list.put("page", "1");
        assertEquals(10, BBSListData.fromJson(HttpUtil.postForm(new HashMap<String, String>(list), API
                + "getBBSPostList")).getBbsDataList().size());
        list.put("page", "2");
        BBSListData page2 = BBSListData.fromJson(HttpUtil.postForm(list, API + "getBBSPostList"));
        assertEquals(1, page2.getBbsDataList().size());
        assertEquals("帖子0", page2.getBbsDataList().get(0).getSubject());
        String url = page2.getBbsDataList().get(0).getAttachment().get(0);
        assertEquals("picture", HttpUtil.getRequest(new HashMap<String, String>(), url, "UTF-8"));
    }

    @Test
    public void weiboOverHttpsGivesATokenAndRefusesAnEmptyStatus() throws Exception {
        SinalTokenInfo token = new SinalTokenInfo();
        token.setJson(HttpUtil.postForm(params("client_id", "1", "grant_type", "authorization_code", "code",
                "c" + System.nanoTime()), "https://api.weibo.com/oauth2/access_token"));
        assertTrue(token.getAccess_token().startsWith("2.00"));
        SinaShareInfo share = new SinaShareInfo();
        share.setJson(HttpUtil.postForm(params("access_token", token.getAccess_token(), "status", "", "visible", "0"),
                "https://api.weibo.com/2/statuses/update.json"));
        assertEquals("20008", share.getError_code());
    }
}
