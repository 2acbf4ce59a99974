/*
 * onTouchEvent follows vertical drags to drive the pull-to-refresh header. Load-more is triggered
 * by scrolling to rest at the last row or by tapping the footer, and both features call the one
 * onRefreshAndLoadMoreListener. The refreshing and loading flags stop each callback from firing
 * again until the owner calls completeRefresh or completeLoadMore, and load-more never starts
 * during a refresh. noMore and canLoadMore switch load-more off and on without changing
 * loadMoreable. Every touch event is still passed on to ListView, so normal scrolling continues
 * during a pull.
 */
package com.quaravel.haitao.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh and load-more. It adds exactly one header row of its own (the
 * refresh header, collapsed when idle) and one footer row (the load-more text). Both features are
 * off until setRefreshableAndLoadMoreable turns them on.
 */
public class DragListView extends ListView implements AbsListView.OnScrollListener {

	private static final String TEXT_PULL = "下拉刷新";
	private static final String TEXT_RELEASE = "松开刷新";
	private static final String TEXT_REFRESHING = "正在刷新…";
	private static final String TEXT_LOAD_MORE = "加载更多";
	private static final String TEXT_LOADING = "正在加载…";
	private static final String TEXT_NO_MORE = "没有更多了";

	private TextView mHeaderTv;
	private TextView mFooterTv;
	private boolean refreshable = false;
	private boolean loadMoreable = false;
	private boolean refreshing = false;
	private boolean loading = false;
	private boolean noMore = false;
	private boolean pulling = false;
	/**
	 * Y of the touch point where a pull began at the top of the list; -1 means no pull start is
	 * recorded.
	 */
	private float downY = -1;
	/**
	 * Drag distance beyond which releasing triggers a refresh: 60 dp, for example 180 px at
	 * density 3.
	 */
	private int pullDistance;
	private onRefreshAndLoadMoreListener listener;

	public DragListView(Context context) {
		super(context);
		init(context);
	}

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		pullDistance = (int) (60 * getResources().getDisplayMetrics().density);

		// Each row is a container around its text, so hiding the text collapses the row to nothing.
		LinearLayout header = new LinearLayout(context);
		mHeaderTv = new TextView(context);
		mHeaderTv.setGravity(Gravity.CENTER);
		mHeaderTv.setPadding(padding, padding, padding, padding);
		mHeaderTv.setText(TEXT_PULL);
		mHeaderTv.setVisibility(View.GONE);
		header.addView(mHeaderTv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Added as not selectable, so the header cannot be clicked as an item; it still takes flat
		// position 0 and counts in getCount.
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		mFooterTv = new TextView(context);
		mFooterTv.setGravity(Gravity.CENTER);
		mFooterTv.setPadding(padding, padding, padding, padding);
		mFooterTv.setText(TEXT_LOAD_MORE);
		mFooterTv.setVisibility(View.GONE);
		mFooterTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		footer.addView(mFooterTv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);

		setOnScrollListener(this);
	}

	public void setRefreshableAndLoadMoreable(boolean refreshable, boolean loadMoreable) {
		this.refreshable = refreshable;
		this.loadMoreable = loadMoreable;
		// Only the footer's visibility changes here, since the header appears only during a pull
		// or refresh.
		mFooterTv.setVisibility(loadMoreable ? View.VISIBLE : View.GONE);
	}

	public void setOnRefreshAndLoadMoreListener(onRefreshAndLoadMoreListener l) {
		this.listener = l;
	}

	/**
	 * 刷新完成
	 */
	public void completeRefresh() {
		// The owner must call this after onRefresh; until then, both refresh and load-more stay
		// blocked.
		refreshing = false;
		pulling = false;
		mHeaderTv.setVisibility(View.GONE);
		mHeaderTv.setText(TEXT_PULL);
	}

	/**
	 * 加载完成
	 */
	public void completeLoadMore() {
		loading = false;
		// Shows the end text if noMore was called while a load was running.
		mFooterTv.setText(noMore ? TEXT_NO_MORE : TEXT_LOAD_MORE);
	}

	/**
	 * 没有更多: stops load-more.
	 */
	public void noMore() {
		noMore = true;
		mFooterTv.setText(TEXT_NO_MORE);
	}

	/**
	 * 可以加载更多
	 */
	public void canLoadMore() {
		noMore = false;
		// While a load is running the footer keeps its loading text, and completeLoadMore sets the
		// final text.
		if (!loading) {
			mFooterTv.setText(TEXT_LOAD_MORE);
		}
	}

	private void refresh() {
		// Returns without effect while a refresh is running, when refresh is off, or when no
		// listener is set.
		if (!refreshable || refreshing || listener == null) {
			return;
		}
		refreshing = true;
		mHeaderTv.setText(TEXT_REFRESHING);
		mHeaderTv.setVisibility(View.VISIBLE);
		listener.onRefresh();
	}

	private void loadMore() {
		// Load-more waits for any refresh to finish, so the two callbacks never overlap.
		if (!loadMoreable || noMore || loading || refreshing || listener == null) {
			return;
		}
		loading = true;
		mFooterTv.setText(TEXT_LOADING);
		listener.onLoadMore();
	}

	private boolean atTop() {
		if (getFirstVisiblePosition() != 0) {
			return false;
		}
		View first = getChildAt(0);
		// At top means the first row is showing and not scrolled above the top padding; an empty
		// list counts as at top.
		return first == null || first.getTop() >= getPaddingTop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Pull handling is skipped entirely while refreshing, so the header keeps its refreshing
		// text.
		if (refreshable && !refreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The start point is recorded only if the list is at the top; otherwise -1, so a
				// downward drag just scrolls.
				downY = atTop() ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that reaches the top partway through the gesture starts the pull from
				// that point.
				if (downY < 0 && atTop()) {
					downY = ev.getY();
				}
				float dy = downY < 0 ? 0 : ev.getY() - downY;
				if (dy > 0) {
					pulling = true;
					// With pullDistance 180, dy 100 shows the pull text and dy 200 shows the
					// release text.
					mHeaderTv.setText(dy > pullDistance ? TEXT_RELEASE : TEXT_PULL);
					mHeaderTv.setVisibility(View.VISIBLE);
				} else if (pulling) {
					pulling = false;
					mHeaderTv.setVisibility(View.GONE);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pulling) {
					pulling = false;
					// Only a lift beyond pullDistance triggers a refresh; a cancel or a short pull
					// just hides the header.
					if (ev.getAction() == MotionEvent.ACTION_UP && downY >= 0 && ev.getY() - downY > pullDistance) {
						refresh();
					}
					if (!refreshing) {
						mHeaderTv.setVisibility(View.GONE);
					}
				}
				// Reset so the next gesture records its own start point.
				downY = -1;
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so this fires when the footer row is the last
		// visible row.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 刷新与加载更多监听
	 */
	public interface onRefreshAndLoadMoreListener {
		void onRefresh();

		void onLoadMore();
	}
}
