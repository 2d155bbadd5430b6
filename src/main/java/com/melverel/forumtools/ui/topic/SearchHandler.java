/*
 * Handles result messages for SearchQuestionActivity on the Looper of the thread that created it.
 * Every message first hides the keyboard and, when the activity is on page 1, clears the shown
 * results. It then routes by what: 1 passes obj to onSearchResult, and 2 to 4 go to
 * showErrorResource with the network-error, no-result and enter-keyword strings. Other codes only
 * hide the keyboard and clear.
 */
package com.melverel.forumtools.ui.topic;

import android.os.Handler;
import android.os.Message;

import com.melverel.forumtools.R;

final class SearchHandler extends Handler {

    final SearchQuestionActivity activity;

    SearchHandler(SearchQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.hideSoftInput();
        if (1 == activity.page) {
            if (activity.adapter != null) {
                activity.questions.clear();
                activity.adapter.setItems(activity.questions);
            }
        }
        switch (msg.what) {
        case 1:
            SearchQuestionActivity.onSearchResult(activity, msg.obj);
            break;
        case 2:
            SearchQuestionActivity.showErrorResource(activity, R.string.tip_net_error);
            break;
        case 3:
            SearchQuestionActivity.showErrorResource(activity, R.string.tip_no_result);
            break;
        case 4:
            SearchQuestionActivity.showErrorResource(activity, R.string.tip_input_keyword_to_search);
            break;
        default:
            break;
        }
    }

}
