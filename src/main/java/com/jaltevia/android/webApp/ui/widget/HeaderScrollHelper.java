/*
 * Reports whether the view supplied by a ScrollableContainer is scrolled to its top, and flings or
 * scrolls that view by a given amount. A container must be set first. Both isScrollToTop and fling
 * ask the container for its view on every call, so the container can change which view it returns
 * between calls. Each public method picks a per-type branch by instanceof: isScrollToTop picks a
 * top test, and fling picks the matching platform scroll call.
 */
package com.jaltevia.android.webApp.ui.widget;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

//controller to judge if current scrollableView scrolls to top.
public class HeaderScrollHelper {
	private ScrollableContainer scrollableContainer;
	/**
	 * Read once at construction; fling uses it to choose between AbsListView.fling and
	 * smoothScrollBy.
	 */
	private int sdkVersion;

	public HeaderScrollHelper() {
		sdkVersion = Build.VERSION.SDK_INT;
	}

	public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
		this.scrollableContainer = scrollableContainer;
	}

	/**
	 * Returns null when no container was set. isScrollToTop turns that null into a
	 * NullPointerException, and fling treats it as a no-op.
	 */
	private View getCurrentScrollableView() {
		if (scrollableContainer == null) {
			return null;
		}
		return scrollableContainer.getScrollableView();
	}

	/**
	 * 判断当前ScrollableView是否滑动到顶部
	 *
	 * @return
	 */
	public boolean isScrollToTop() {
		View scrollableView = getCurrentScrollableView();
		if (scrollableView == null) {
			throw new NullPointerException("You should call ScrollableHelper.setCurrentScrollableContainer() to set ScrollableContainer.");
		}

		// The first matching type decides the test. A view outside these four types throws
		// IllegalStateException, so a new scrollable type needs its own branch here.
		if (scrollableView instanceof AdapterView) {
			return isAdapterViewTop((AdapterView) scrollableView);
		} else if (scrollableView instanceof ScrollView) {
			return isScrollViewTop((ScrollView) scrollableView);
		} else if (scrollableView instanceof RecyclerView) {
			return isRecyclerViewTop((RecyclerView) scrollableView);
		} else if (scrollableView instanceof WebView) {
			return isWebViewTop((WebView) scrollableView);
		} else {
			throw new IllegalStateException("scrollableView must be a instance of AdapterView|ScrollView|RecyclerView");
		}
	}

	/**
	 * Only a LinearLayoutManager or a subclass of it can report top; any other layout manager, or
	 * none, gives false. An empty list with no child counts as top. Otherwise the first child must
	 * be adapter position 0 with its top edge at 0, so position 0 sitting at top -12 gives false.
	 */
	private boolean isRecyclerViewTop(RecyclerView recyclerView) {
		if (recyclerView != null) {
			RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
			if (layoutManager instanceof LinearLayoutManager) {
				int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
				View firstVisibleItemView = recyclerView.getChildAt(0);
				if (firstVisibleItemView == null || (firstVisibleItemPosition == 0 && firstVisibleItemView.getTop() == 0)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 判断AdapterView是否滑动到顶部
	 *
	 * @param adapterView
	 * @return
	 */
	private boolean isAdapterViewTop(AdapterView adapterView) {
		if (adapterView != null) {
			int firstVisibleItemPosition = adapterView.getFirstVisiblePosition();
			View firstVisibleItemView = adapterView.getChildAt(0);
			if (firstVisibleItemView == null || (firstVisibleItemPosition == 0 && firstVisibleItemView.getTop() == 0)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断ScrollView是否滑动到顶部
	 *
	 * @param scrollView
	 * @return
	 */
	private boolean isScrollViewTop(ScrollView scrollView) {
		if (scrollView != null) {
			// Any scroll offset of zero or less counts as top.
			return scrollView.getScrollY() <= 0;
		}
		return false;
	}

	/**
	 * 判断WebView是否滑动到顶部
	 *
	 * @param webView
	 * @return
	 */
	private boolean isWebViewTop(WebView webView) {
		if (webView != null) {
			return webView.getScrollY() <= 0;
		}
		return false;
	}

	/**
	 * 滚动[如系支持fling效果，就富有惯性的滚动]当前ScrollableView，触发这个方法前可以通过{@link #isScrollToTop()}
	 * 判断当前ScrollableView是否滑动到顶部来决定是否要调用这个方法.
	 *
	 * @param velocityY the initial velocity in the Y direction.
	 */
	@SuppressLint("NewApi")
	public void fling(int velocityY, int scrolledY, int scrollingDuration) {
		View scrolledView = getCurrentScrollableView();
		if (scrolledView instanceof AbsListView) {
			AbsListView absListView = (AbsListView) scrolledView;
			// AbsListView.fling exists only from API 21, which is why @SuppressLint and this check
			// are needed. Older versions scroll by scrolledY pixels over scrollingDuration
			// milliseconds and ignore velocityY.
			if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
				absListView.fling(velocityY);
			} else {
				absListView.smoothScrollBy(scrolledY, scrollingDuration);
			}
		} else if (scrolledView instanceof ScrollView) {
			ScrollView scrollView = (ScrollView) scrolledView;
			scrollView.fling(velocityY);
		} else if (scrolledView instanceof RecyclerView) {
			RecyclerView recyclerView = (RecyclerView) scrolledView;
			// Only the vertical axis is flung. A view of any other type, or no container at all,
			// does nothing.
			recyclerView.fling(0, velocityY);
		} else if (scrolledView instanceof WebView) {
			WebView webView = (WebView) scrolledView;
			webView.flingScroll(0, velocityY);
		}
	}

	/**
	 * getScrollableView is called on each check and may return null, which isScrollToTop rejects.
	 */
	public interface ScrollableContainer {
		View getScrollableView();
	}
}
