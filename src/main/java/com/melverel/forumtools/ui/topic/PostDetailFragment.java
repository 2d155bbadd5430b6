/*
 * Shows one forum thread by its tid: the post itself in a list header, its replies as a paged list
 * below, a footer for writing replies and a title-bar button for collecting. Each request goes
 * through receiveData with a code; onDataReceived turns that code into request parameters and
 * sends them, and onMessageReceived applies the response for the same code. Replies live in one
 * list that is handed to the adapter. Replies sent from here are put at the front of that list and
 * also kept in newReplies, so later page loads can take those local copies out. onViewCreated must
 * run before onActivityCreated, which creates the lists and starts the first load.
 */
package com.melverel.forumtools.ui.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.CollectData;
import com.melverel.forumtools.bean.CollectFavorite;
import com.melverel.forumtools.bean.PostDetailData;
import com.melverel.forumtools.bean.PostDetailListData;
import com.melverel.forumtools.bean.PostItem;
import com.melverel.forumtools.bean.ThreadPost;
import com.melverel.forumtools.common.membergrid.MemberGridController;
import com.melverel.forumtools.common.membergrid.OnGridItemClickListener;
import com.melverel.forumtools.ui.basic.HCBaseFragment;
import com.melverel.forumtools.ui.view.ActionCallback;
import com.melverel.forumtools.ui.view.DefaultGridAdapter;
import com.melverel.forumtools.ui.view.Footer;
import com.melverel.forumtools.ui.view.HCMediaGrid;
import com.melverel.forumtools.ui.view.ItemListAdapter;
import com.melverel.forumtools.ui.view.MemberGridListener;
import com.melverel.forumtools.ui.view.RecordItem;
import com.melverel.forumtools.ui.view.UserIcon;
import com.melverel.forumtools.util.Toggleable;
import com.melverel.forumtools.util.ViewHelper;
import com.melverel.healthlibrary.client.DateUtil;
import com.melverel.healthlibrary.client.StringUtil;
import com.melverel.healthlibrary.prefs.SharedPrefs;
import com.melverel.healthlibrary.view.Progressly;
import com.melverel.healthlibrary.view.XListView;
import com.melverel.healthlibrary.view.XListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PostDetailFragment extends HCBaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, Toggleable, OnGridItemClickListener,
		ActionCallback, XListViewListener {
	private XListView listView;

	private TextView collectCountView;

	private TextView replyCountView;

	private Footer footer;

	private PostReplyAdapter adapter;
	/**
	 * Replies shown in the list, with loaded pages appended in order and locally sent replies at
	 * the front; addLocalReply replaces it with a new list, so the adapter is handed it again each
	 * time.
	 */
	private List<PostItem> replies;
	/**
	 * Replies added locally after sending; whenever a later non-empty page arrives, they are
	 * removed from replies.
	 */
	private List<PostItem> newReplies;

	private ImageButton collectButton;

	/**
	 * Thread id from the arguments, sent with every request; it stays null if the arguments lack
	 * it.
	 */
	private String tid;

	/**
	 * Next page to request; starts at 1 and advances only when a page returns at least one reply.
	 */
	private int page = 1;

	private Progressly progressView;

	/**
	 * True while a load-more request is pending, so onLoadMore doesn't start a second one.
	 */
	private boolean loading;

	/**
	 * Pid of the reply being answered; when set, sending uses code 39 with this pid, otherwise
	 * code 40. It is cleared after a 39 response.
	 */
	private String replyToPid;

	private TextView titleView;

	private UserIcon userIcon;

	private TextView timeView;

	private TextView authorView;

	private TextView contentView;

	private HCMediaGrid mediaGrid;

	private ItemListAdapter mediaAdapter;
	private String replyToName;
	/**
	 * Favorite flag of the post as a string, "1" meaning collected; set from the detail response
	 * and from each collect response.
	 */
	private String collectState;

	/**
	 * Passes the tid through the arguments bundle so that onCreate can read it back, also after
	 * the fragment is recreated.
	 */
	public static PostDetailFragment newInstance(String tid) {
		PostDetailFragment fragment = new PostDetailFragment();
		final Bundle argument = new Bundle();
		argument.putString("tid", tid);
		fragment.setArguments(argument);
		return fragment;
	}

	/**
	 * Only the exact string "1" shows the collected icon; null, "0" or anything else shows the
	 * uncollected one.
	 */
	private void updateCollectIcon(String isFavorite) {
		int imgRes = "1".equals(isFavorite) ? R.drawable.collect_favorite
				: R.drawable.collect_unfavorite;
		collectButton.setImageResource(imgRes);
	}

	/**
	 * Builds a reply from the message, the stored username and avatar, and the current time in
	 * seconds. It is placed in front of the existing replies in a new list so it shows at the top,
	 * and also recorded in newReplies.
	 */
	private void addLocalReply(final String msg) {
		List<PostItem> list = new ArrayList<PostItem>();
		SharedPrefs prefs = new SharedPrefs(getActivity());
		String username = prefs.getString("username", "");
		final String avatar = prefs.getString("avatar", "");

		PostItem postItem = new PostItem();
		postItem.setMessage(msg);
		postItem.setDateline(String
				.valueOf(DateUtil.toSeconds(System.currentTimeMillis())));
		postItem.setAuthor(username);
		postItem.setAvatar(avatar);

		list.add(postItem);
		list.addAll(replies);
		replies = list;
		adapter.setItems(replies);
		adapter.notifyDataSetChanged();
		newReplies.add(postItem);
	}

	private void requestPostDetail() {
		// 36: load post detail and replies
		receiveData(36);
	}

	/**
	 * Also read when a response arrives, so callers must use it before the footer text is cleared.
	 */
	private String getInputText() {
		return footer.getEditText().getText().toString().trim();
	}

	/**
	 * Stops both list indicators and allows the next load-more request.
	 */
	private void resetReplyState() {
		this.listView.stopRefresh();
		this.listView.stopLoadMore();
		this.loading = false;
	}

	/**
	 * The result carries the tid only when collectState is "0"; if no detail has arrived yet and
	 * collectState is still null, the intent goes back empty.
	 */
	private void finishWithResult() {
		Intent data = new Intent();
		if ("0".equals(collectState)) {
			data.putExtra("tid", tid);
		}
		finishWithResult(data);
	}

	/**
	 * Sends the footer text as a reply. Blank text shows a toast before the login check runs, and
	 * requireLogin returning true also stops here.
	 */
	@Override
	public void run() {
		String inputText = footer.getEditText().getText().toString().trim();
		if (StringUtil.isEmpty(inputText)) {
			showToast(R.string.posts_content_error);
			return;
		}

		if (ViewHelper.requireLogin(getActivity())) {
			return;
		}

		// 40: reply to the post, 39: reply to a specific reply
		if (StringUtil.isEmpty(replyToPid)) {
			receiveData(40);
		}
		else {
			receiveData(39);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onMessageReceived(final int what, Object data) {
		dismissProgress();
		switch (what) {
			case 36: {
				// 更新帖子内容和评论
				final PostDetailListData detailListData = (PostDetailListData) data;
				// A null response, or one without post data, leaves the screen unchanged, progress
				// view included.
				PostDetailData detailData = detailListData != null ? detailListData
						.getPostAndReplyData() : null;
				if (detailData != null) {
					// 更新Post value data
					ThreadPost threadPost = detailData.getPostValueData();
					if (threadPost != null) {
						// When the fragment is detached, getString isn't called and the null shows
						// as an empty author.
						String authorName = isAdded() ? getString(
								R.string.posts_owner_name_final, StringUtil
										.nullToEmpty(threadPost.getAuthor())
										.trim()) : null;
						// A missing dateline falls back to 0 before formatting.
						long dateline = !StringUtil.isEmpty(threadPost
								.getDateline()) ? StringUtil.toLong(threadPost
								.getDateline()) : 0;
						collectState = String.valueOf(threadPost.getIsFavorite());
						titleView.setText(threadPost.getSubject());
						userIcon.setUserIcon(threadPost.getAvatar());
						contentView.setText(threadPost.getMessage());
						timeView.setText(DateUtil.formatRelativeTime(
								getActivity(), dateline));
						authorView.setText(StringUtil.nullToEmpty(authorName));
						int replyCount = 0;
						if (!StringUtil
								.isEmpty(threadPost.getReplyCount())) {
							replyCount = Integer.parseInt(threadPost
									.getReplyCount());
						}
						replyCountView.setText(this.getFormattedNumberString(
								R.string.posts_reply_count_num, replyCount));
						int collectCount = 0;
						collectCountView.setText(this.getFormattedNumberString(
								R.string.posts_collect_count_num, collectCount));
						updateCollectIcon(collectState);
						List<String> images = threadPost.getImages();
						// An empty or missing image list leaves the grid as it was.
						if (images != null && !images.isEmpty()) {
							mediaGrid.setVisibility(View.VISIBLE);
							mediaAdapter.clear();
							for (String url : images) {
								if (mediaAdapter.addItem(url)) {
									mediaGrid.updateLayoutMode(false);
								}
							}
						}
					}

					// 更新 Post reply data
					List<PostItem> replyList = detailData.getReplyList();
					// An empty page neither removes the local replies nor advances page.
					if (replyList != null && !replyList.isEmpty()) {
						if (newReplies != null && !newReplies.isEmpty()
								&& replies != null) {
							for (PostItem reply : newReplies) {
								// Local replies are matched by PostItem equality and removed
								// before the page is appended. Example: after sending one reply
								// and loading page 2, that local item is taken out of replies,
								// then the page's items are added at the end.
								if (replies.contains(reply)) {
									replies.remove(reply);
								}
							}
						}
						// Example: page 1 returning 10 replies moves page to 2, so the next
						// load-more asks for page 2.
						page++;
						replies.addAll(replyList);
					}
					progressView.setVisibility(View.GONE);
					adapter.setItems(replies);
					adapter.notifyDataSetChanged();
					// Only onLoadMore sets loading, so the first load leaves the list indicators
					// alone.
					if (loading) {
						resetReplyState();
					}
					loadMoreIfNeeded(listView, replyList != null ?
							replyList.size() : 0);
				}
				break;
			}

			case 41: {
				trackPageEndSuccess("postCollectClick");
				CollectData collectData = (CollectData) data;
				CollectFavorite collectUnCollect = collectData != null ? collectData
						.getCollectUnCollect() : null;
				// Without a collect result, the state falls back to "0", which shows as
				// uncollected.
				collectState = collectUnCollect != null ? String
						.valueOf(collectUnCollect.getIsFavorite()) : "0";
				updateCollectIcon(collectState);
				break;
			}

			case 40: {
				trackPageEndSuccess("postReplySendClick");
				// The input is read before the next line clears it; the sent text becomes a local
				// reply.
				addLocalReply(getInputText());
				footer.getEditText().setText("");
				footer.hideKeyboard();
				break;
			}

			case 39: {
				trackPageEndSuccess("postReplySendClick");
				String username = new SharedPrefs(getActivity()).
						getString("username", "");
				// The local copy is added only when the fragment is attached and both names are
				// known; otherwise nothing is added locally.
				if (isAdded() && !StringUtil.isEmpty(replyToName)
						&& !StringUtil.isEmpty(username)) {
					final String reply = getString(R.string.posts_reply,
							username, replyToName, getInputText());
					addLocalReply(reply);
				}
				footer.getEditText().setText("");
				footer.hideKeyboard();
				// Clearing the target makes the next send a plain reply with code 40.
				replyToPid = null;
				replyToName = null;
				break;
			}
		}
	}

	/**
	 * Opens an image intent for a grid item with a non-empty url and reports it handled; other
	 * items return false.
	 */
	@Override
	public boolean onGridItemClick(MemberGridController controller,
			int position,
			View view, Object data) {
		boolean handled = false;
		RecordItem item = (RecordItem) data;

		if (item != null && !StringUtil.isEmpty(item.getUrl())) {
			Intent detailIntent = PostOrAddQuestionActivity.createServerImageIntent(getActivity(), item.getUrl());
			startActivity(detailIntent);
			handled = true;
		}
		return handled;
	}

	@Override
	protected void onDataReceived(Object... args) {
		// args[0] is the code passed to receiveData; every request carries the tid.
		Integer what = (Integer) args[0];
		HashMap<String, String> params = buildParams(what, "2");
		params.put("tid", tid);

		switch (what) {
			case 36:
				params.put("page", String.valueOf(page));
				// Asks for 10 replies per page at the current page number.
				params.put("pagetotal", "10");
				break;

			case 40:
				// Both reply codes show a loading dialog; onMessageReceived dismisses it on a
				// response and onRequestFailed on failure.
				showLoadingDialog(getStringSafe(R.string.loading));
				params.put("message", getInputText());
				break;

			case 39:
				showLoadingDialog(getStringSafe(R.string.loading));
				params.put("message", getInputText());
				// Only the 39 request carries the pid of the reply being answered.
				params.put("pid", replyToPid);
				break;
		}

		getApiRequest().send(params);
	}

	@Override
	public boolean isEnabled() {
		finishWithResult();
		return true;
	}

	/**
	 * Pull-to-refresh sends no request; it only stops the indicators and clears loading.
	 */
	@Override
	public void onRefresh() {
		resetReplyState();
	}

	@Override
	public void onLoadMore() {
		if (!loading) {
			loading = true;
			requestPostDetail();
		}
	}

	/**
	 * Also hides the progress view, so a failed first load doesn't leave it showing.
	 */
	@Override
	protected void onRequestFailed() {
		dismissProgress();
		progressView.setVisibility(View.GONE);
		resetReplyState();
	}

	/**
	 * Runs after onViewCreated, so listView and footer already exist. The lists must be created
	 * before the first request, because the response appends into replies.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		replies = new ArrayList<PostItem>();
		newReplies = new ArrayList<PostItem>();
		adapter = new PostReplyAdapter(getActivity());
		adapter.setItems(replies);

		listView.setAdapter(adapter);
		adapter.setItemClickListener(this);
		footer.setListener(this);

		requestPostDetail();
		// Hide keyboard.
		footer.hideKeyboard();
	}

	@Override
	public void onClick(View view) {
		// The left button leaves with the collect result; the right image button toggles
		// collection with code 41, but only after login.
		switch (view.getId()) {
			case R.id.base_left_btn:
				finishWithResult();
				footer.hideKeyboard();
				break;

			case R.id.base_right_img_btn:
				if (ViewHelper.requireLogin(getActivity())) {
					break;
				}
				showLoadingDialog(getStringSafe(R.string.loading));
				// 41: collect / uncollect the post
				receiveData(41);
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		if (args != null && args.containsKey("tid")) {
			tid = args.getString("tid");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.post_detail_status_layout, container,
				false);
	}

	/**
	 * The row is looked up through the list view from the clicked view rather than from position;
	 * a PostItem found there becomes the reply target, and the keyboard opens.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent,
			View view,
			int position,
			long id) {
		if (view != null) {
			PostItem item = (PostItem) listView.getItemAtPosition(listView
					.getPositionForView(view));
			if (item != null) {
				replyToPid = item.getPid();
				replyToName = item.getAuthor();
				footer.showKeyboard();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
        MobclickAgent.onPageEnd("PostDetailFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
        MobclickAgent.onPageStart("PostDetailFragment");
	}

	/**
	 * Builds the title bar and list and inflates the post header whose views the detail response
	 * fills; the collect icon starts uncollected until a response sets it.
	 */
	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);

		ViewHelper.setTitleResource(v, R.string.posts_detail_title);
		ViewHelper.setupLeftButton(v, this);
		collectButton = ViewHelper.getRightImageButton(v);
		collectButton.setVisibility(View.VISIBLE);
		collectButton.setOnClickListener(this);
		collectButton.setImageResource(R.drawable.collect_unfavorite);

		footer = (Footer) v.findViewById(R.id.question_footer);
		listView = (XListView) v.findViewById(R.id.question_list);
		progressView = (Progressly) v.findViewById(R.id.question_progressly);
		progressView.setVisibility(View.VISIBLE);
		listView.setLoadMoreEnabled(true);
		listView.setup();
		listView.setup();
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);

		// 插入头部内容
		View header = getLayoutInflater(null).inflate(
				R.layout.post_detail_header_layout, null, false);
		titleView = (TextView) header.findViewById(R.id.title);
		contentView = (TextView) header.findViewById(R.id.content);
		timeView = (TextView) header.findViewById(R.id.time);
		userIcon = (UserIcon) header.findViewById(R.id.user_icon);
		authorView = (TextView) header.findViewById(R.id.author_name);
		mediaGrid = (HCMediaGrid) header.findViewById(R.id.media_grid);
		replyCountView = (TextView) header.findViewById(R.id.reply_count);
		collectCountView = (TextView) header.findViewById(R.id.collect_count);

		// Image urls from the post go into mediaAdapter, which feeds the grid; clicks reach
		// onGridItemClick through MemberGridListener.
		mediaAdapter = new ItemListAdapter(getActivity());
		mediaGrid.expand();
		mediaGrid.setItemViewFactory(new DefaultGridAdapter());
		MemberGridListener gridListener = new MemberGridListener(
				getActivity(), mediaGrid, mediaAdapter, this);
		mediaGrid.setItemClickHandler(gridListener);
		mediaGrid.setDataSource(mediaAdapter);

		// The header is added to the list, so it scrolls above the replies.
		listView.addHeaderView(header);
	}
}
