/*
 * Displays one system notice: it reads the serialized notice from the "notice" intent extra and
 * renders its note as HTML in a WebView, with the progress bar hidden. The stored access token is
 * read from shared preferences into a field.
 */
package com.melverel.forumtools.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.NoticeInfo;
import com.melverel.forumtools.ui.basic.BaseFragmentActivity;
import com.melverel.healthlibrary.prefs.SharedPrefs;

public class NoticeDetailActivity extends BaseFragmentActivity {

    private static final String TAG = NoticeDetailActivity.class.getSimpleName();
    private WebView webView;
    private ProgressBar progressBar;
    private NoticeInfo notice;

    private String accessToken;

    boolean handled = false;

    @Override public final void setupViews() {
        headBar.setTitle("系统通知详情");
        headBar.setBackListener(new NoticeDetailClickListener(this));
        progressBar = (ProgressBar) findViewById(R.id.layout_progress_bar);
        webView = (WebView) findViewById(R.id.layout_webview);
        progressBar.setVisibility(View.GONE);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        setupViews();
        SharedPrefs sharedPrefs = new SharedPrefs(this);
        accessToken = sharedPrefs.getString("access_token", "");
        notice = (NoticeInfo) getIntent().getSerializableExtra("notice");

        // Without the extra the WebView stays blank.
        if (notice != null) {
            // A null or empty note becomes "", so the WebView is never handed null content.
            String content =
                TextUtils.isEmpty(notice.getNote()) ? "" : notice.getNote();
            // With a null base URL the markup loads as standalone data, so relative links inside
            // it have no base to resolve against.
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }
}
