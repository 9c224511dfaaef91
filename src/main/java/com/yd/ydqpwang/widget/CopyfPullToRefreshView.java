package com.yd.ydqpwang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * Vertical container of a list: pulling the list down past its top asks for a refresh
 * (OnHeaderRefreshListener), pulling it up past its bottom for more (OnFooterRefreshListener).
 * Dragging the list up or down is reported to OnUpListener / OnDownListener.
 */
public class CopyfPullToRefreshView extends LinearLayout {
	private static final int NONE = 0;
	private static final int HEADER = 1;
	private static final int FOOTER = 2;

	private final int touchSlop;
	/** How far a pull must go to count, in pixels. */
	private final int threshold;
	private AdapterView<?> adapterView;
	private int lastY;
	private int pullStartY;
	private int pull = NONE;
	private int lastDirection;
	private boolean refreshing;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private OnUpListener upListener;
	private OnDownListener downListener;

	public CopyfPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 dp in pixels, e.g. 120 at density 2.
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only the first list found depth-first is watched; without one, no pull ever starts.
		adapterView = findList(this);
	}

	/** The first list inside {@code group}. */
	private static AdapterView<?> findList(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof AdapterView) {
				return (AdapterView<?>) child;
			}
			if (child instanceof ViewGroup) {
				AdapterView<?> list = findList((ViewGroup) child);
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Screen coordinates, so the list scrolling under the finger does not shift them.
		int y = (int) ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			pull = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			int dy = y - lastY;
			// lastY moves only past the slop, so small moves add up until they cross it.
			if (Math.abs(dy) >= touchSlop) {
				lastY = y;
				// The direction is reported even when no pull starts.
				notifyDirection(dy);
				// Returning true takes the gesture from the list; the rest of it comes to
				// onTouchEvent.
				return startPull(dy, y);
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int y = (int) ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			pull = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// Events reach this method when no child consumed the down, so a pull can also start
			// here.
			if (pull == NONE && Math.abs(y - lastY) >= touchSlop) {
				startPull(y - lastY, y);
			}
			break;
		case MotionEvent.ACTION_UP:
			int distance = y - pullStartY;
			// The distance counts from where the pull started, not from the down: a start at 300
			// and an up at 430 is 130, enough for a threshold of 120.
			if (pull == HEADER && distance >= threshold && headerListener != null) {
				// refreshing stays true until either complete call, and no pull starts until then.
				refreshing = true;
				headerListener.onHeaderRefresh(this);
			} else if (pull == FOOTER && -distance >= threshold && footerListener != null) {
				refreshing = true;
				footerListener.onFooterRefresh(this);
			}
			pull = NONE;
			break;
		case MotionEvent.ACTION_CANCEL:
			pull = NONE;
			break;
		}
		// Taking every event keeps the rest of the gesture coming here.
		return true;
	}

	/** Starts a pull when the list is at its top and dy goes down, or at its bottom and dy goes up. */
	private boolean startPull(int dy, int y) {
		if (refreshing || adapterView == null) {
			return false;
		}
		if (dy > 0 && isAtTop()) {
			pull = HEADER;
		} else if (dy < 0 && isAtBottom()) {
			pull = FOOTER;
		}
		// Set even when no pull starts; ACTION_UP then checks pull first.
		pullStartY = y;
		return pull != NONE;
	}

	/** Tells the up/down listener when the drag direction changes. */
	private void notifyDirection(int dy) {
		int direction = dy < 0 ? -1 : 1;
		// lastDirection starts at 0, so the first move is always reported.
		if (direction == lastDirection) {
			return;
		}
		lastDirection = direction;
		if (direction < 0 && upListener != null) {
			upListener.onUpRefresh(this);
		} else if (direction > 0 && downListener != null) {
			downListener.onDownRefresh(this);
		}
	}

	private boolean isAtTop() {
		if (adapterView.getChildCount() == 0) {
			// An empty list counts as at the top but never at the bottom: pulling down refreshes,
			// pulling up does nothing.
			return true;
		}
		return adapterView.getFirstVisiblePosition() == 0
				&& adapterView.getChildAt(0).getTop() >= adapterView.getPaddingTop();
	}

	private boolean isAtBottom() {
		int count = adapterView.getChildCount();
		if (count == 0) {
			return false;
		}
		View last = adapterView.getChildAt(count - 1);
		// The last row must be fully visible above the bottom padding.
		return adapterView.getLastVisiblePosition() == adapterView.getCount() - 1
				&& last.getBottom() <= adapterView.getHeight() - adapterView.getPaddingBottom();
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public void setOnUpListener(OnUpListener listener) {
		upListener = listener;
	}

	public void setOnDownListener(OnDownListener listener) {
		downListener = listener;
	}

	/** The header refresh has finished: pulls are taken again. */
	public void onHeaderRefreshComplete() {
		refreshing = false;
	}

	/** The footer refresh has finished: pulls are taken again. */
	public void onFooterRefreshComplete() {
		refreshing = false;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(CopyfPullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(CopyfPullToRefreshView view);
	}

	public interface OnUpListener {
		void onUpRefresh(CopyfPullToRefreshView view);
	}

	public interface OnDownListener {
		void onDownRefresh(CopyfPullToRefreshView view);
	}
}
