/*
 * Keeps the state of one list's pull gestures. The list passes its touch events to onTouchEvent,
 * which sizes the header and pads the footer as the finger moves. On release past triggerHeight it
 * calls startRefresh or startLoadMore, which set refreshing or loading, show the busy state and
 * call the listener. The owner ends each one with stopRefresh or stopLoadMore, and until then
 * further pulls or taps on that part are ignored.
 */
package com.melverel.healthlibrary.view;

import android.content.Context;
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
 * The pull-to-refresh header (a header that opens while the list is pulled down from its top) and
 * the load-more footer (loads the next page when tapped or pulled up from the bottom) that XListView
 * and XExpandableListView put on their list; both report to the listener.
 */
final class PullListParts {
	// the list follows the finger at this fraction of the distance pulled
	private static final float PULL_RATIO = 1.8f;

	private final ListView list;
	/**
	 * Receives onRefresh and onLoadMore; it may be null, and the views still change state without
	 * it.
	 */
	XListViewListener listener;
	/**
	 * -1 means no touch is being followed; it takes the finger's raw Y on the first event of a
	 * gesture.
	 */
	private float lastY = -1;

	private LinearLayout headerView;
	private View headerContent;
	private TextView headerHint;
	private TextView headerTime;
	private ProgressBar headerProgress;
	/**
	 * The distance, in pixels after PULL_RATIO, that both header and footer must pass to trigger;
	 * it is also the header height held during a refresh.
	 */
	private final int triggerHeight;
	private String pullText;
	private String releaseText;
	private String loadingText;

	private LinearLayout footerView;
	private View footerContent;
	private TextView footerHint;
	private ProgressBar footerProgress;
	/**
	 * Extra bottom padding on the footer content while it is pulled up; 0 when it is not pulled.
	 */
	private int footerPull;
	/**
	 * Tracks whether the footer is attached, since hideFooter can take it off the list.
	 */
	private boolean footerAdded;

	private boolean refreshEnabled;
	private boolean refreshing;
	private boolean loadMoreEnabled;
	private boolean loading;

	PullListParts(ListView list, Context context) {
		this.list = list;
		triggerHeight = list.getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);
		pullText = context.getString(R.string.xlistview_header_hint_normal);
		releaseText = context.getString(R.string.xlistview_header_hint_ready);
		loadingText = context.getString(R.string.xlistview_header_hint_loading);
		final LayoutInflater inflater = LayoutInflater.from(context);

		headerView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
		headerContent = headerView.findViewById(R.id.xlistview_header_content);
		headerHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint);
		headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progressbar);
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		list.addHeaderView(headerView, null, false);

		footerView = (LinearLayout) inflater.inflate(R.layout.xlistview_footer, null);
		footerContent = footerView.findViewById(R.id.xlistview_footer_content);
		footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
		footerView.setOnClickListener(new FooterClickListener(this));
		list.addFooterView(footerView, null, false);
		footerAdded = true;
		// The footer starts attached but empty, with load-more off until the owner turns it on.
		setPullLoadEnable(false);
	}

	/**
	 * Turns pull-to-refresh on or off. Off hides the header's text and stops the list opening.
	 */
	void setRefreshEnabled(boolean enable) {
		refreshEnabled = enable;
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Closes the header unless a refresh is under way; showPullText also puts the pull text back.
	 */
	void closeHeader(boolean showPullText) {
		// During a refresh the header stays open at triggerHeight until stopRefresh.
		if (!refreshing) {
			setHeaderHeight(0);
			if (showPullText) {
				setHeaderState(0);
			}
		}
	}

	/**
	 * Turns load-more on (the footer shows "查看更多") or off (the footer shows nothing). Turning it on
	 * puts back a footer that hideFooter removed.
	 */
	void setPullLoadEnable(boolean enable) {
		loadMoreEnabled = enable;
		// Clears loading even in the middle of a load, so a later stopLoadMore leaves the footer
		// untouched.
		loading = false;
		if (enable) {
			if (!footerAdded) {
				list.addFooterView(footerView, null, false);
				footerAdded = true;
			}
			footerContent.setVisibility(View.VISIBLE);
			setFooterState(0);
		} else {
			footerContent.setVisibility(View.GONE);
		}
	}

	/**
	 * Last page reached: load-more stops and the footer says so.
	 */
	void setNoMoreData() {
		// With load-more off, taps through startLoadMore and upward pulls in onTouchEvent are both
		// ignored.
		loadMoreEnabled = false;
		loading = false;
		footerContent.setVisibility(View.VISIBLE);
		footerProgress.setVisibility(View.GONE);
		footerHint.setText(R.string.xlistview_footer_hint_nomore);
	}

	/**
	 * Takes the footer off the list (getFooterViewsCount becomes 0) until setPullLoadEnable(true).
	 */
	void hideFooter() {
		if (footerAdded) {
			list.removeFooterView(footerView);
			footerAdded = false;
		}
		loadMoreEnabled = false;
		loading = false;
	}

	void setPullText(String text) {
		pullText = text;
		if (!refreshing) {
			// Redraws the hint from the current header height: with triggerHeight 100, a header
			// open at 120 shows the release text at once.
			setHeaderState(getHeaderHeight() > triggerHeight ? 1 : 0);
		}
	}

	void setReleaseText(String text) {
		releaseText = text;
		if (!refreshing) {
			setHeaderState(getHeaderHeight() > triggerHeight ? 1 : 0);
		}
	}

	void setLoadingText(String text) {
		loadingText = text;
		// Outside a refresh, the new text waits for the next startRefresh.
		if (refreshing) {
			setHeaderState(2);
		}
	}

	/**
	 * Ends a refresh: the header closes.
	 */
	void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			setHeaderState(0);
		}
		// Closes the header even when no refresh was running, but in that case its text is left as
		// it was.
		setHeaderHeight(0);
	}

	/**
	 * Ends a load-more: the footer goes back to "查看更多" while more can be loaded.
	 */
	void stopLoadMore() {
		if (loading) {
			loading = false;
			// If load-more was turned off in the meantime, the footer keeps the text that
			// setNoMoreData or the disabling left.
			if (loadMoreEnabled) {
				setFooterState(0);
			}
		}
	}

	void setRefreshTime(String time) {
		headerTime.setText(list.getContext().getString(R.string.xlistview_header_last_time, time));
	}

	/**
	 * Follows the finger. A move that opens the header reaches the list as a cancel: the list must
	 * not scroll, nor take the pull for a tap or long press on the row under the finger.
	 */
	void onTouchEvent(MotionEvent ev) {
		// Covers a gesture whose ACTION_DOWN never arrived here: the first event seen becomes the
		// start point and moves nothing.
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
			// The header takes the move only when the list is at its top and the header is already
			// open or the finger moves down; an upward move then shrinks it.
			if (refreshEnabled && !refreshing && list.getFirstVisiblePosition() == 0
					&& (headerHeight > 0 || deltaY > 0)) {
				// The header grows by the finger's move divided by PULL_RATIO: a 90px pull adds
				// 50px.
				setHeaderHeight(headerHeight + (int) (deltaY / PULL_RATIO));
				setHeaderState(getHeaderHeight() > triggerHeight ? 1 : 0);
				// Keeps the first row at the top so the list does not scroll under the opening
				// header.
				list.setSelection(0);
				ev.setAction(MotionEvent.ACTION_CANCEL);
				return;
			}
			if (loadMoreEnabled && !loading && footerAdded
					&& list.getLastVisiblePosition() == list.getCount() - 1
					&& (footerPull > 0 || deltaY < 0)) {
				// Upward moves have a negative deltaY, so they add padding: -36px adds 20px. The
				// max keeps the padding from going below 0 on the way back down.
				footerPull = Math.max(0, footerPull - (int) (deltaY / PULL_RATIO));
				footerContent.setPadding(0, 0, 0, footerPull);
				setFooterState(footerPull > triggerHeight ? 1 : 0);
			}
			break;
		// Up, cancel and any other action end the gesture and decide what happens on release.
		default:
			lastY = -1;
			if (getHeaderHeight() > 0 && !refreshing) {
				// A header opened past triggerHeight starts a refresh; a shorter one, or one left
				// open after refresh was turned off, closes.
				if (refreshEnabled && getHeaderHeight() > triggerHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			if (footerPull > 0) {
				// Readiness is taken before footerPull is reset; startLoadMore itself still checks
				// that load-more is on and idle.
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
		// Prevents a second callback while a load is running or after load-more has been turned
		// off.
		if (!loadMoreEnabled || loading) {
			return;
		}
		loading = true;
		setFooterState(2);
		// Without a listener, the footer stays in its loading state until stopLoadMore.
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	// the content inside the header takes the height: ListView gives a header of height 0 its full height
	private int getHeaderHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
		// Clamped at 0, so an upward move past the closed position cannot give a negative height.
		params.height = Math.max(0, height);
		headerContent.setLayoutParams(params);
	}

	// 0 pull to refresh, 1 release to refresh, 2 refreshing
	private void setHeaderState(int state) {
		headerProgress.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
		headerHint.setText(state == 2 ? loadingText : state == 1 ? releaseText : pullText);
	}

	// 0 tap to load more, 1 release to load more, 2 loading
	private void setFooterState(int state) {
		footerProgress.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
		footerHint.setText(state == 2 ? R.string.xlistview_footer_hint_loading
				: state == 1 ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
	}
}
