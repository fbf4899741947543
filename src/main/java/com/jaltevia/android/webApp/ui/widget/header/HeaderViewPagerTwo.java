/*
 * Scrolls a header (the first child) and a content view (the second child) as one unit. The layout
 * is measured taller by maxScrollY, so scrolling the whole layout up by as much as maxScrollY
 * slides the header away. dispatchTouchEvent drives scrollBy during drags and starts a Scroller
 * fling on release. computeScroll then applies the fling frame by frame and, once the header is
 * fully scrolled, hands the rest of an upward fling to the inner container through
 * HeaderScrollHelper. Every position change goes through scrollTo, which clamps it, caches
 * currentScrollY and notifies both listeners.
 */
package com.jaltevia.android.webApp.ui.widget.header;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.ui.widget.HeaderScrollHelper;
import com.jaltevia.android.webApp.ui.widget.rings.FlingScroller;

/**
 * 滚动布局
 */
public class HeaderViewPagerTwo extends LinearLayout {
    /**
     * flingDirection values, set on ACTION_UP; computeScroll branches on them.
     */
    private static final int FLING_UP = 1;
    private static final int FLING_DOWN = 2;
    //头部以及内容视图。
    private View headerView;
    private View contentView;
    //头部以及内容视图的高度。
    private int headerHeight;
    private int contentHeight;
    //当前滚动值。
    private int currentScrollY;
    //最顶边距，最大滚动距离，最小滚动距离。
    private int topOffset = 0;
    private int maxScrollY = 0;
    private int minScrollY = 0;
    //是否允许滚动的标志量，是否允许拦截事件的标志量。
    private boolean scrollable = true;
    private boolean disallowIntercept;
    //本次touch事件是否属于垂直拖动的判定标准
    private boolean verticalDrag;
    //是否允许滑动头部
    private boolean headerEnabled = true;
    //执行快速滚动操作。
    private Scroller scroller;
    //滚动辅助类。
    private HeaderScrollHelper scrollableHelper;
    //滚动监听器
    private OnScrollListener scrollListener;
    //微小滑动监听器
    private OnScrollSlideListener slideListener;
    //是否在顶部
    private boolean atTop;
    //是否向下滚动
    private boolean downScroll = false;
    //是否向上滑动。
    private boolean scrollingUp = false;
    //是否处于移动到边界的状态。
    private boolean animatingToEdge = false;
    //是否允许响应滑动事件。
    private boolean slideRunning = true;
    //使用率最高的一个变量，用来实现流畅滚动，位移值的记录。
    private float downX;
    private float downY;
    private float lastY;
    private VelocityTracker velocityTracker;
    private int flingDirection;
    /**
     * The Scroller Y seen on the previous frame; the downward branch of computeScroll moves by the
     * difference.
     */
    private int lastFlingY;
    //触摸事件最小执行单位，最小修复速度，最大修复速度。
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private int sdkVersion;

    public HeaderViewPagerTwo(Context context) {
        this(context, null);
    }

    public HeaderViewPagerTwo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderViewPagerTwo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeaderViewPager);
        // Reads the first attribute in the HeaderViewPager styleable as topOffset in pixels, with
        // the current topOffset as the fallback.
        topOffset = a.getDimensionPixelSize(a.getIndex(0), topOffset);//默认最顶边距。
        a.recycle();
        // This FlingScroller serves both for flings and for the edge animations.
        scroller = new FlingScroller(context);
        scrollableHelper = new HeaderScrollHelper();
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        sdkVersion = android.os.Build.VERSION.SDK_INT;    //获取SDK版本
    }

    /**
     * 滚动监听回调
     */
    public interface OnScrollListener {

        /**
         * 滚动监听事件。
         *
         * @param currentScrollY 当前滑动距离。
         * @param maxY           允许的最大滑动距离。
         */
        void onScroll(int currentScrollY, int maxY);
    }

    /**
     * 滑动监听器。
     * 该监听器主要用来检测，但凡是有一丁点的滑动操作便会调用。
     */
    public interface OnScrollSlideListener {
        void onSlide(int currentScrollY, int maxY, boolean isSlidingUp);
    }

    /**
     * 设置滑动监听。
     * @param listener
     */
    public void setOnScrollListenerSlide(OnScrollSlideListener listener) {
        this.slideListener = listener;
    }

    /**
     * 设置监听滑动距离与最大距离的监听器。
     * @param scrollListener
     */
    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerView = getChildAt(0);
        // 支持在布局中会小布局配置成{@code android:clickable="true"}
        // 主要是为了方式出现点击事件穿透
        if (headerView != null && !headerView.isClickable()) {
            headerView.setClickable(true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 主要获得头部和数据内容视图，此类只处理前两个子控件。
        headerView = getChildAt(0);
        // At least two children are required, or the calls below get null.
        contentView = getChildAt(1);
        // 不使用LinearLayout中使用系统MeasureSpec对子控件进行测量，而是使用自定义的测量方式测量头部控件。
        measureChildWithMargins(headerView, widthMeasureSpec, 0, 0, 0);
        //测量之后我们可以直接获得高度，而且测量之后需要记录一次原本的高度。
        headerHeight = headerView.getMeasuredHeight();
        // contentView is read before super.onMeasure measures it, so contentHeight holds the value
        // from the previous pass, which is 0 the first time. For example, a 1000px parent, a 300px
        // header and a topOffset of 50 give maxScrollY 250 and an exact measured height of 1250.
        contentHeight = contentView.getMeasuredHeight();
        //最大滚动距离则是头部视图的之后距离“减去”顶部的边距。
        maxScrollY = headerHeight - topOffset;
        //控制外层的整个视图的高度，达到滚动效果。
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxScrollY, MeasureSpec.EXACTLY));
    }

    /**
     * 分发触摸事件，处理头部与内容的联动滚动。
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When scrolling is disabled, every event skips the logic below but is still passed to the
        // children, and the method always reports the event as handled.
        if (scrollable) {//允许滚动。
            float currentX = ev.getX();
            float currentY = ev.getY();
            // dx and dy are distances from the ACTION_DOWN point, not from the previous event.
            float dx = Math.abs(currentX - downX);
            float dy = Math.abs(currentY - downY);
            trackVelocity(ev);//用于下文计算Y轴上的速度-縮略。
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    disallowIntercept = false;
                    verticalDrag = false;
                    downX = currentX;
                    downY = currentY;
                    lastY = currentY;
                    //记录当前的位置Y值
                    int y = getScrollY();
                    // atTop records whether the press landed on the header, counting the current
                    // scroll. For example, with scrollY 100 and headerHeight 300, a touch at y 150
                    // maps to 250 and sets atTop.
                    updateAtTop((int) currentY, headerHeight, y);
                    scroller.abortAnimation();//用于停止布局滚动。
                    animatingToEdge = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The flag is set through setDisallowInterceptTouch or setmDisallowIntercept;
                    // while it is true, moves neither scroll nor notify.
                    if (disallowIntercept) {//不允许拦截。
                        break;
                    }
                    // offset is positive when the finger moves up, so scrollBy raises scrollY and
                    // the header slides away.
                    float offset = lastY - currentY;
                    lastY = currentY;
                    // The direction is decided once one distance passes touchSlop and is larger
                    // than the other; until then verticalDrag keeps its last value, which is false
                    // after ACTION_DOWN.
                    if (dx > touchSlop && dx > dy) {
                        verticalDrag = false;
                    } else if (dy > touchSlop && dy > dx) {
                        verticalDrag = true;
                    }
                    // 在按下的过程中，最小滚动值是0，最大滚动值是maxScrollY，所以处于最大值的时候，应该让contentView自己可以滑动
                    // 当内容视图滑动到顶部之后将无法再向上进行滑动。
                    if (verticalDrag && (!isAtMaxScroll() || scrollableHelper.isScrollToTop() || atTop)) {
                        // Reached when the header is not fully scrolled, the inner container is at
                        // its top, or the press began on the header. Adding 0.5 and then
                        // truncating turns 2.6 into 3, but -2.6 into -2.
                        scrollBy(0, (int) (offset + 0.5));
                        invalidate();

                    }
                    // 上面的操作会根据按下的情况进行移动，下面就只是记录一个按键滑动的方向。
                    if (offset > 0) {
                        scrollingUp = true;
                    } else {
                        scrollingUp = false;
                    }
                    // 滑动监听可以理解为，很微小的滑动也要去执行的回调，所有的都会去通知。
                    if (slideListener != null && !animatingToEdge && slideRunning) {
                        slideListener.onSlide(getScrollY(), maxScrollY, scrollingUp);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // 根据初始按下值，更具滑动或者抬起手势的最大值最小值，进行一个快速滚动的值的执行。
                    if (!atTop && verticalDrag) {
                        // Flings start only for vertical drags that began below the header.
                        // Velocity is in pixels per second, capped at maxFlingVelocity.
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        float velocityY = velocityTracker.getYVelocity();
                        // 此处执行快速滚动，最后是执行了一个 invalidate 方法，实际的效果最终还是会回来调用computeScroll()方法。
                        flingDirection = velocityY > 0 ? FLING_DOWN : FLING_UP;//判断滚动惯性。
                        // The velocity is negated because a downward finger (positive velocityY)
                        // must lower scrollY; the fling bounds are unlimited and scrollTo does the
                        // clamping.
                        scroller.fling(0, getScrollY(), 0, -(int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                        // Starting lastFlingY at the current scroll makes the first downward delta
                        // in computeScroll count from here.
                        lastFlingY = getScrollY();
                        invalidate();

                        //到达最大值且不在顶部时，不允许事件有穿透。
                        if ((dx > touchSlop || dy > touchSlop) && (atTop || !isAtMaxScroll())) {
                            // Inside this branch atTop is false. So whenever the finger moved past
                            // touchSlop and the header is not fully scrolled, the children get
                            // ACTION_CANCEL instead of UP, which keeps the gesture from acting as
                            // a click; the original action is restored afterwards.
                            int action = ev.getAction();
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                            //分发执行取消操作
                            boolean dis = super.dispatchTouchEvent(ev);
                            ev.setAction(action);
                            return dis;
                        }
                    }
                    recycleVelocityTracker();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    recycleVelocityTracker();
                    break;
                default:
                    break;
            }
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    /**
     * 判断滚动的移动值是否到顶。
     *
     * @param y
     * @param totalHeight
     * @param currentScrollY
     */
    private void updateAtTop(int y, int totalHeight, int currentScrollY) {
        // atTop holds when the touch Y plus the scroll offset is within the header height.
        atTop = y + currentScrollY <= totalHeight;
    }

    /**
     * 根据手势来生成一个手势的速率。
     *
     * @param ev
     */
    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    /**
     * 释放必要的速率记录。
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * 直接效果就是布局整体跟着滚动。也就是反馈的应该是外层整体滚动。
     */
    @Override
    public void computeScroll() {
        // Runs on each frame after invalidate and stops once the Scroller reports no further
        // offset.
        if (!scrollable || !scroller.computeScrollOffset()) {
            return;
        }
        // animatingToEdge is set by expandHeader and collapseHeader and is cleared when that
        // animation finishes or a touch stops it. While set, the scroller position is applied directly.
        if (animatingToEdge) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            if (scroller.isFinished()) {
                animatingToEdge = false;
            }
            postInvalidate();
            return;
        }
        /**
         * //Scroller 支持两种动画操作 : Fling和startScroll。
         * // startScroll表示缓慢滚动，fling表示快速滚动，类似于抛物线。
         */
        int offsetY = scroller.getCurrY();
        // Upward flings move the layout to the Scroller's absolute Y until the header is fully
        // scrolled.
        if (flingDirection == FLING_UP) {
            // From then on, the remaining distance and time go to the inner container so the fling
            // carries on inside it, and this Scroller is stopped.
            if (isAtMaxScroll()) {
                scrollingUp = true;
                int distance = scroller.getFinalY() - offsetY;//还剩距离。
                int duration = getDelta(scroller.getDuration(), scroller.timePassed());//动画执行时间。
                scrollableHelper.fling(getFlingVelocity(distance, duration), distance, duration);//继续开始Y轴滚动一次更替效果。
                scroller.abortAnimation();
                return;
            } else {
                scrollTo(0, offsetY);
            }
        } else {
            scrollingUp = false;
            // Downward flings move the layout only when the inner container is at its top, the
            // press began on the header, or downScroll is set. Each frame applies the Scroller's
            // change since lastFlingY and stops once scrollTo has clamped at minScrollY.
            if (scrollableHelper.isScrollToTop() || atTop) {
                int dY = offsetY - lastFlingY;
                scrollTo(0, getScrollY() + dY);
                if (currentScrollY <= minScrollY) {
                    scroller.abortAnimation();
                    return;
                }
            } else if (downScroll) {
                int dY = offsetY - lastFlingY;
                scrollTo(0, getScrollY() + dY);
                if (currentScrollY <= minScrollY) {
                    scroller.abortAnimation();
                    return;
                }
            }
        }
        // Updated on each frame so the next delta covers only one frame's movement.
        lastFlingY = offsetY;
        invalidate();
    }

    @SuppressLint("NewApi")
    private int getFlingVelocity(int distance, int duration) {
        if (scroller == null) {
            return 0;
        }
        // From API 14 the Scroller's current velocity is used; on older versions it is distance
        // divided by the remaining duration.
        if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return (int) scroller.getCurrVelocity();
        } else {
            return distance / duration;
        }
    }

    /**
     * 滚动距离的协助执行类。
     *
     * @param x 偏移量。
     * @param y 偏移量。
     */
    @Override
    public void scrollBy(int x, int y) {
        // Turns the requested delta into one clamped to minScrollY..maxScrollY. For example, at
        // scrollY 240 with maxScrollY 250, y 30 targets 270, which is clamped to 250, so only 10
        // is passed on. View.scrollBy then calls scrollTo, so currentScrollY and the listeners
        // stay in step.
        int scrollY = getScrollY();
        int unconsumedY = scrollY + y;
        int mMaxScrollY = this.maxScrollY;
        if (unconsumedY >= mMaxScrollY) {//某些方面的触发执行，对最大滚动值负责，禁止滚动过大。
            unconsumedY = mMaxScrollY;
        } else if (unconsumedY <= minScrollY) {//某些方面的触发执行，对最小滚动值负责，禁止滚动过小。
            unconsumedY = minScrollY;
        }
        unconsumedY -= scrollY;
        super.scrollBy(x, unconsumedY);
    }

    /**
     * 滚动距离的协助执行类。
     *
     * @param x 当前滚动值。
     * @param y 当前滚动值。
     */
    @Override
    public void scrollTo(int x, int y) {
        if (y >= maxScrollY) {//某些方面的触发执行，对最大滚动值负责，禁止滚动过大。
            y = maxScrollY;
        } else if (y <= minScrollY) {//某些方面的触发执行，对最小滚动值负责，禁止滚动过小。
            y = minScrollY;
        }
        // isAtMaxScroll, isAtMinScroll and computeScroll compare against this cached value.
        currentScrollY = y;
        // 回调前进行判空，避免出现 nullPointerException 。
        if (scrollListener != null) {
            scrollListener.onScroll(y, maxScrollY);
        }
        // Slide callbacks are held back during expandHeader and collapseHeader animations and
        // while setmOnSlideRuning(false) is in effect; onScroll always fires.
        if (slideListener != null && !animatingToEdge && slideRunning) {
            slideListener.onSlide(y, maxScrollY, scrollingUp);
        }
        super.scrollTo(x, y);
    }

    /**
     * 判断是否到顶部。
     *
     * @return
     */
    public boolean isAtMaxScroll() {
        return currentScrollY == maxScrollY;
    }

    public int getMaxY() {
        return this.maxScrollY;
    }

    public boolean isAtMinScroll() {
        return currentScrollY == minScrollY;
    }

    /**
     * 设置是否允许滚动。
     * 当高度到顶后执行。
     *
     * @param isOk
     */
    public void setmOnSlideRuning(boolean isOk) {
        slideRunning = isOk;
    }

    /**
     * 判断是否垂直移动。
     *
     * @return
     */
    public boolean isScrollBlocked() {
        // True only during a vertical drag at minScrollY with the inner container at its top.
        return verticalDrag && currentScrollY == minScrollY && scrollableHelper.isScrollToTop();
    }

    /**
     * 设置最顶边距。
     *
     * @param topOffset
     */
    public void setTopOffset(int topOffset) {
        // The new offset takes effect at the next measure pass, which recomputes maxScrollY; this
        // method does not request one.
        scroller.setFinalY(0);
        this.topOffset = topOffset;
    }

    /**
     * 设置当前的滚动容器。
     */
    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer scrollableContainer) {
        scrollableHelper.setCurrentScrollableContainer(scrollableContainer);
    }

    /**
     * 展开头部视图。
     */
    public void expandHeader() {
        // animatingToEdge makes computeScroll apply Scroller positions directly until the
        // animation ends or a touch stops it. A distance of maxScrollY minus scrollY ends exactly
        // at maxScrollY.
        animatingToEdge = true;
        animateScrollVertical(getScrollY(), maxScrollY - getScrollY());
    }

    public void collapseHeader() {
        animatingToEdge = true;
        // The distance is always -maxScrollY from the current position. For example, from 100 with
        // maxScrollY 250 the target is -150, which scrollTo clamps to 0 on every frame.
        animateScrollVertical(getScrollY(), -maxScrollY);
    }

    /**
     * Animates to an absolute scrollY over the given milliseconds. animatingToEdge stays unset, so
     * computeScroll runs it through the branch chosen by the last flingDirection.
     */
    public void animateScrollTo(int scrollY, int duration) {
        /**
         * 按传入的时长执行。
         * 需要注意的是：该函数精确执行时间一般会比你设定的时间长一些。
         */
        scroller.startScroll(getScrollX(), getScrollY(), 0, scrollY - getScrollY(), duration);
        invalidate();
    }

    /**
     * Like animateScrollTo, but scrollY is a distance from the current position.
     */
    public void animateScrollBy(int scrollY, int duration) {
        int startY = getScrollY();
        scroller.startScroll(0, startY, 0, scrollY, duration);
        invalidate();
    }

    /**
     * The second argument is passed to startScroll as the Y distance, and every call lasts a fixed
     * 200 ms.
     */
    public void animateScrollVertical(int scrollOffsetY, int duration) {
        int scrollX = getScrollX();
        scroller.startScroll(scrollX, scrollOffsetY, 0, duration, 200);
        invalidate();
    }

    public void setHeaderExpanded(boolean expanded){
        // Jumps without animation: true goes to maxScrollY and false to minScrollY.
        if (expanded) {
            scrollTo(0, maxScrollY);
        }else {
            scrollTo(0,minScrollY);
        }
    }

    private int getDelta(int duration, int timePassed) {
        return duration - timePassed;
    }

    public void setDisallowInterceptTouch(boolean disallowIntercept) {
        // Besides asking ancestors not to intercept, this sets the flag that makes ACTION_MOVE
        // skip this view's own scrolling; setmDisallowIntercept sets only the flag.
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        this.disallowIntercept = disallowIntercept;
    }

    public void setmDisallowIntercept(boolean mDisallowIntercept) {
        this.disallowIntercept = mDisallowIntercept;
    }

    public void setmIsDownScll(boolean mIsDownScll) {
        // Lets downward flings move the layout even when the inner container is not at its top.
        this.downScroll = mIsDownScll;
    }

    public void setmIsHeader(boolean mIsHeader) {
        this.headerEnabled = mIsHeader;
    }

    public void setMIsScrollB(boolean mIsScrollB) {
        // False turns off the touch logic in dispatchTouchEvent and all scrolling in
        // computeScroll.
        this.scrollable = mIsScrollB;
    }
}
