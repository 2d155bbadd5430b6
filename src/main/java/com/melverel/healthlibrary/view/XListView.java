package com.melverel.healthlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melverel.forumtools.R;

/**
 * ListView with pull-to-refresh (a header that opens while the list is pulled down from its top)
 * and load-more (a footer that loads the next page when tapped or pulled up from the bottom).
 * Both report to the XListViewListener; the screen ends them with stopRefresh / stopLoadMore.
 */
public class XListView extends ListView {
	// the list follows the finger at this fraction of the distance pulled
	private static final float PULL_RATIO = 1.8f;

	private XListViewListener listener;
	private float lastY = -1;

	private LinearLayout headerView;
	private View headerContent;
	private TextView headerHint;
	private TextView headerTime;
	private ProgressBar headerProgress;
	private final int triggerHeight;

	private LinearLayout footerView;
	private View footerContent;
	private TextView footerHint;
	private ProgressBar footerProgress;
	private int footerPull;
	private boolean footerAdded;

	private boolean refreshEnabled;
	private boolean refreshing;
	private boolean loadMoreEnabled;
	private boolean loading;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		triggerHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);
		final LayoutInflater inflater = LayoutInflater.from(context);

		headerView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
		headerContent = headerView.findViewById(R.id.xlistview_header_content);
		headerHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint);
		headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progressbar);
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(headerView, null, false);

		footerView = (LinearLayout) inflater.inflate(R.layout.xlistview_footer, null);
		footerContent = footerView.findViewById(R.id.xlistview_footer_content);
		footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
		footerView.setOnClickListener(new FooterClickListener(this));
		addFooterView(footerView, null, false);
		footerAdded = true;
		setPullLoadEnable(false);
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	public void setListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	public void setListener(XListViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Turns pull-to-refresh on or off. Off hides the header's text.
	 */
	public void setRefreshEnabled(boolean enable) {
		refreshEnabled = enable;
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void enablePullRefresh() {
		setRefreshEnabled(true);
	}

	public void enableRefresh() {
		setRefreshEnabled(true);
	}

	/**
	 * Prepares the list for use: pull-to-refresh on and the header closed.
	 */
	public void init() {
		setRefreshEnabled(true);
		if (!refreshing) {
			setHeaderHeight(0);
		}
	}

	public void setup() {
		init();
	}

	public void initState() {
		init();
	}

	/**
	 * Turns load-more on (the footer shows "查看更多") or off (the footer shows nothing). Turning it on
	 * puts back a footer that hideFooter removed.
	 */
	public void setPullLoadEnable(boolean enable) {
		loadMoreEnabled = enable;
		if (enable) {
			if (!footerAdded) {
				addFooterView(footerView, null, false);
				footerAdded = true;
			}
			loading = false;
			footerContent.setVisibility(View.VISIBLE);
			setFooterState(0);
		} else {
			loading = false;
			footerContent.setVisibility(View.GONE);
		}
	}

	public void setLoadMoreEnabled(boolean enable) {
		setPullLoadEnable(enable);
	}

	public void disableLoadMore() {
		setPullLoadEnable(false);
	}

	/**
	 * Last page reached: load-more stops and the footer says so.
	 */
	public void setNoMoreData() {
		loadMoreEnabled = false;
		loading = false;
		footerContent.setVisibility(View.VISIBLE);
		footerProgress.setVisibility(View.GONE);
		footerHint.setText(R.string.xlistview_footer_hint_nomore);
	}

	/**
	 * Takes the footer off the list (getFooterViewsCount becomes 0) until setPullLoadEnable(true).
	 */
	public void hideFooter() {
		if (footerAdded) {
			removeFooterView(footerView);
			footerAdded = false;
		}
		loadMoreEnabled = false;
		loading = false;
	}

	/**
	 * Ends a refresh: the header closes.
	 */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			setHeaderState(0);
		}
		setHeaderHeight(0);
	}

	/**
	 * Ends a load-more: the footer goes back to "查看更多" while more can be loaded.
	 */
	public void stopLoadMore() {
		if (loading) {
			loading = false;
			if (loadMoreEnabled) {
				setFooterState(0);
			}
		}
	}

	public void setRefreshTime(String time) {
		headerTime.setText(getContext().getString(R.string.xlistview_header_last_time, time));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			final int headerHeight = getHeaderHeight();
			if (refreshEnabled && !refreshing && getFirstVisiblePosition() == 0
					&& (headerHeight > 0 || deltaY > 0)) {
				setHeaderHeight(headerHeight + (int) (deltaY / PULL_RATIO));
				setHeaderState(getHeaderHeight() > triggerHeight ? 1 : 0);
				setSelection(0);
				return true;
			}
			if (loadMoreEnabled && !loading && footerAdded && getLastVisiblePosition() == getCount() - 1
					&& (footerPull > 0 || deltaY < 0)) {
				footerPull = Math.max(0, footerPull - (int) (deltaY / PULL_RATIO));
				footerContent.setPadding(0, 0, 0, footerPull);
				setFooterState(footerPull > triggerHeight ? 1 : 0);
			}
			break;
		default:
			lastY = -1;
			if (getHeaderHeight() > 0 && !refreshing) {
				if (refreshEnabled && getHeaderHeight() > triggerHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			if (footerPull > 0) {
				final boolean ready = footerPull > triggerHeight;
				footerPull = 0;
				footerContent.setPadding(0, 0, 0, 0);
				if (ready) {
					startLoadMore();
				} else if (loadMoreEnabled && !loading) {
					setFooterState(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startRefresh() {
		refreshing = true;
		setHeaderHeight(triggerHeight);
		setHeaderState(2);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	// called when the footer is tapped or pulled up far enough
	final void startLoadMore() {
		if (!loadMoreEnabled || loading) {
			return;
		}
		loading = true;
		setFooterState(2);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		return headerView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		final AbsListView.LayoutParams params = (AbsListView.LayoutParams) headerView.getLayoutParams();
		params.height = Math.max(0, height);
		headerView.setLayoutParams(params);
	}

	// 0 pull to refresh, 1 release to refresh, 2 refreshing
	private void setHeaderState(int state) {
		headerProgress.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
		headerHint.setText(state == 2 ? R.string.xlistview_header_hint_loading
				: state == 1 ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
	}

	// 0 tap to load more, 1 release to load more, 2 loading
	private void setFooterState(int state) {
		footerProgress.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
		footerHint.setText(state == 2 ? R.string.xlistview_footer_hint_loading
				: state == 1 ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
	}
}
