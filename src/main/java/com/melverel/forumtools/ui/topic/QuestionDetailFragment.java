/*
 * Shows one question with its details, pictures and answers, and lets the user toggle whether it
 * is a favorite. The question id comes from the arguments written by newInstance. onViewCreated
 * and setupContentView build the title-bar button and a list header, and onActivityCreated
 * attaches the AnswerListAdapter and asks for request type 27. onDataReceived turns a type into
 * request parameters, and onMessageReceived applies the reply: type 27 fills the header and
 * answers, and type 31 flips the favorite state when the server returns result 1. favStatus is
 * shared by the outgoing request, the star icon and the result intent built on exit.
 */
package com.melverel.forumtools.ui.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.AnswerItem;
import com.melverel.forumtools.bean.AnswerListData;
import com.melverel.forumtools.common.membergrid.MemberGridController;
import com.melverel.forumtools.common.membergrid.OnGridItemClickListener;
import com.melverel.forumtools.ui.basic.HCBaseFragment;
import com.melverel.forumtools.ui.view.DefaultGridAdapter;
import com.melverel.forumtools.ui.view.HCMediaGrid;
import com.melverel.forumtools.ui.view.ItemListAdapter;
import com.melverel.forumtools.ui.view.MemberGridListener;
import com.melverel.forumtools.ui.view.RecordItem;
import com.melverel.forumtools.util.Toggleable;
import com.melverel.forumtools.util.ViewHelper;
import com.melverel.healthlibrary.client.DateUtil;
import com.melverel.healthlibrary.client.StringUtil;
import com.melverel.healthlibrary.view.Progressly;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 问题详细信息
 */
public final class QuestionDetailFragment extends HCBaseFragment implements View.OnClickListener, Toggleable, OnGridItemClickListener {

    private TextView userInfoView;

    private TextView contentView;

    private ImageButton favButton;

    private TextView favCountView;

    private TextView replyCountView;

    private TextView dateView;

    private HCMediaGrid mediaGrid;

    /**
     * Picture URLs shown by mediaGrid; refilled on each detail reply that carries pictures.
     */
    private ItemListAdapter mediaItems;

    private ListView listView;

    private Progressly progressView;

    /**
     * Created in onActivityCreated, after onViewCreated has found listView and added the header.
     */
    private AnswerListAdapter answerAdapter;

    /**
     * 问题id
     */
    private int questionId;

    /**
     * 收藏状态，"1"为已收藏
     */
    private String favStatus;

    /**
     * The intent gets question_id only when favStatus is exactly "0"; with "1", or with null
     * before any detail reply, it leaves with no extras.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        if ("0".equals(favStatus)) {
            intent.putExtra("question_id", questionId);
        }
        finishWithResult(intent);
    }

    /**
     * Uses the same "question_id" key that onCreate reads back.
     */
    public static QuestionDetailFragment newInstance(int id) {
        QuestionDetailFragment fragment = new QuestionDetailFragment();
        Bundle args = new Bundle();
        args.putInt("question_id", id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Any value other than "1", including null, becomes "1"; for example null gives "1" and "1"
     * gives "0".
     */
    private static String toggleStatus(String status) {
        return "1".equals(status) ? "0" : "1";
    }

    /**
     * Only "1" shows the filled star, so a null or unknown state looks unfavorited.
     */
    private void updateFavIcon(String status) {
        final int iconRes = "1".equals(status) ? R.drawable.collect_star_pressed : R.drawable.collect_star;
        favButton.setImageResource(iconRes);
    }

    @Override
    protected final void onMessageReceived(final int type, Object data) {
        // Both the inline loader and any loading dialog are hidden first, whatever the reply type.
        progressView.setVisibility(View.GONE);
        dismissProgress();
        final AnswerListData askDetail = (AnswerListData) data;
        switch (type) {
        // 问题详情及答复
        case 27:
            if (askDetail != null) {
                favStatus = askDetail.getFavStatus();
                updateFavIcon(favStatus);

                String replyString = askDetail.getReplyCount();
                String replyDateString = askDetail.getTime();
                // Empty time or reply-count strings fall back to 0 instead of making the parse
                // calls throw; a time of 0 is then formatted as new Date(0).
                long millis = !StringUtil.isEmpty(replyDateString) ? Long.parseLong(replyDateString) : 0L;
                int replyCount = !StringUtil.isEmpty(replyString) ? Integer.parseInt(replyString) : 0;

                // 根据返回值设置用户名
                String sex;
                // "1" maps to 男, "2" to 女 and anything else to 保密; for example, user name "abc",
                // sex "2" and age "30" give "abc(女,30岁)：".
                if (askDetail.getSex().equals("1")) {
                    sex = "男";
                } else if (askDetail.getSex().equals("2")) {
                    sex = "女";
                } else {
                    sex = "保密";
                }
                userInfoView.setText(new StringBuilder().append(askDetail.getUserName()).append("(").append(sex)
                        .append(",").append(askDetail.getAge()).append("岁)：").toString());
                contentView.setText(getFormattedString(R.string.tag_question_content, StringUtil.nullToEmpty(askDetail.getContent())
                        .trim()));
                favCountView.setText(getFormattedNumberString(R.string.tag_star_count, 0));
                replyCountView.setText(getFormattedNumberString(R.string.tag_answer_count, replyCount));
                dateView.setText(DateUtil.formatWeek(new Date(millis)));
                // arr_pic holds the question's picture URLs, comma-separated.
                String arrPic = askDetail.getArrPic();
                // Pictures are replaced only when the reply has some, so an empty arr_pic leaves
                // the earlier items in the grid; "a.jpg, b.jpg" splits and trims into "a.jpg" and
                // "b.jpg".
                if (!StringUtil.isEmpty(arrPic)) {
                    mediaItems.clear();
                    for (String url : arrPic.split(",")) {
                        mediaItems.addItem(url.trim());
                    }
                    mediaGrid.updateLayoutMode(false);
                }

                List<AnswerItem> answers = askDetail.getReplyList();
                if (answers != null) {
                    // The same adapter gets the new list, and the notify call makes the ListView
                    // redraw its rows.
                    answerAdapter.setItems(answers);
                    answerAdapter.notifyDataSetChanged();
                }
            }
            break;

        // 执行收藏操作
        case 31:
            // The tracking event for the favorite click ends on every reply, whether or not the
            // toggle succeeded.
            trackPageEndSuccess("questionCollectClick");
            // Only result 1 flips the local state; any other result leaves favStatus and the icon
            // unchanged.
            if (askDetail.getResult() == 1) {
                favStatus = toggleStatus(favStatus);
                updateFavIcon(favStatus);
            }
            break;

        default:
            break;
        }
    }

    /**
     * A picture tap starts the intent built for that server image URL and returns true to mark the
     * click handled; a null item or an empty URL returns false.
     */
    @Override
    public final boolean onGridItemClick(MemberGridController controller, int position, View itemView, Object item) {
        final RecordItem record = (RecordItem) item;
        boolean result = false;
        if (null != record && !StringUtil.isEmpty(record.getUrl())) {
            startActivity(PostOrAddQuestionActivity.createServerImageIntent(getActivity(), record.getUrl()));
            result = true;
        }
        return result;
    }

    @Override
    protected final void onDataReceived(Object... params) {
        // params[0] is the type handed to receiveData; only 27 and 31 send a request, and other
        // types send nothing.
        final int type = (Integer) params[0];
        final HashMap<String, String> nvpList = buildParams(type, "2");
        switch (type) {
        // 问题详情
        case 27:
            nvpList.put("id", String.valueOf(questionId));
            createRequest().request(nvpList);
            break;

        case 31:
            nvpList.put("ask_id", String.valueOf(questionId));
            // Asks for the opposite of the current state; favStatus itself changes only after the
            // reply confirms it in onMessageReceived.
            nvpList.put("status", toggleStatus(favStatus));
            createRequest().request(nvpList);
            break;

        default:
            break;
        }
    }

    @Override
    public final boolean isEnabled() {
        // Returns true in every case, after finishing with the result intent.
        finishWithResult(); // 退出时返回当前收藏状态
        return true;
    }

    @Override
    protected final void onRequestFailed() {
        // Hides both loaders so a failed request does not leave the screen waiting; the views keep
        // whatever they showed before.
        progressView.setVisibility(View.GONE);
        dismissProgress();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 问题解答适配器初始化
        answerAdapter = new AnswerListAdapter(getActivity());
        // The header was added in onViewCreated; older Android versions need addHeaderView before
        // setAdapter, and this order keeps that.
        listView.setAdapter(answerAdapter);
        // This fragment becomes the praise buttons' listener, but btn_praise matches neither case
        // in onClick, so those clicks reach default.
        answerAdapter.setOnItemClickListener(this);
        // Type 27 loads the question details and answers.
        receiveData(27);
    }

    @Override
    public final void onClick(final View v) {
        switch (v.getId()) {
        case R.id.base_left_btn:
            finishWithResult();
            break;

        case R.id.base_right_img_btn:
            // 收藏问题
            if (!ViewHelper.requireLogin(getActivity())) {
                // A dialog covers the wait for the type-31 reply.
                showLoadingDialog(getStringSafe(R.string.toast_collect_processing));
                receiveData(31);
            }
            break;

        default:
            break;
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without the key, questionId keeps its default 0; with it present, the -1 fallback is
        // never used.
        if (null != arguments && arguments.containsKey("question_id")) {
            questionId = arguments.getInt("question_id", -1);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_question_detail, container, false);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume, so the analytics library times this page only while
        // it is visible.
        com.umeng.analytics.MobclickAgent.onPageEnd("QuestionDetailFragment");
    }

    @Override
    public final void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("QuestionDetailFragment");
    }

    @Override
    public final void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewHelper.setTitleResource(view, R.string.title_question_detail);
        ViewHelper.setupLeftButton(view, this);

        // The title bar's right image button becomes the favorite toggle, showing the outline star
        // until the detail reply sets the real state.
        favButton = ViewHelper.getRightImageButton(view);
        favButton.setVisibility(View.VISIBLE);
        favButton.setOnClickListener(this);
        favButton.setImageResource(R.drawable.collect_star);

        listView = (ListView) view.findViewById(R.id.content_list);
        progressView = (Progressly) view.findViewById(R.id.ly_loading);
        // Stays visible until onMessageReceived or onRequestFailed hides it.
        progressView.setVisibility(View.VISIBLE);
        // Must run after listView is found, because it adds the header to that list.
        setupContentView(view);
    }

    // 初始化问题详细信息头部
    private void setupContentView(final View view) {
        // 构建头部
        final View header = getLayoutInflater(null).inflate(R.layout.header_question_detail, null, false);
        userInfoView = (TextView) header.findViewById(R.id.user_info);
        dateView = (TextView) header.findViewById(R.id.question_date);
        contentView = (TextView) header.findViewById(R.id.content);
        favCountView = (TextView) header.findViewById(R.id.star_count);
        replyCountView = (TextView) header.findViewById(R.id.answer_count);
        mediaGrid = (HCMediaGrid) header.findViewById(R.id.gal_main);
        mediaItems = new ItemListAdapter(getActivity());
        mediaGrid.expand();
        mediaGrid.setItemViewFactory(new DefaultGridAdapter());
        // The listener is given this fragment as its grid click target, which is how
        // onGridItemClick receives picture taps.
        final MemberGridListener gridListener = new MemberGridListener(getActivity(), mediaGrid, mediaItems, this);
        mediaGrid.setItemClickHandler(gridListener);
        mediaGrid.setDataSource(mediaItems);
        listView.addHeaderView(header);
    }

}
