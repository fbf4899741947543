// Stand-in for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh:SmartRefreshLayout) SmartRefreshLayout, which the registry does not serve.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayDeque;

/**
 * Hosts one content view. Pulling the content down past the header height and letting go starts
 * a refresh (OnRefreshListener), pulling it up past the footer height starts a load
 * (OnLoadMoreListener); finishRefresh/finishLoadMore let it spring back. The header and footer
 * come from the default creators unless the layout file puts a RefreshHeader/RefreshFooter view
 * among the children.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private View mContent;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private int mHeaderHeight = DensityUtil.dp2px(100);
    private int mFooterHeight = DensityUtil.dp2px(60);
    private int[] mPrimaryColors;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mEnableFooterTranslationContent = true;
    private boolean mEnableOverScrollBounce = true;
    private boolean mEnableLoadMoreWhenContentNotFull = true;
    private boolean mEnableOverScrollDrag = false;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private RefreshState mState = RefreshState.None;
    /** Content offset: positive while pulled down, negative while pulled up. */
    private int mSpinner;
    private float mDownY;
    private boolean mDragging;
    private ValueAnimator mAnimator;
    private final int mTouchSlop;
    /**
     * Headers and footers get a kernel that offers no operations; the library's kernel lets them
     * move the content and change the refresh state.
     */
    private final RefreshKernel mKernel = new RefreshKernel() {
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // The attrs go only to ViewGroup and no srl attributes are read, so heights, colors and
        // enable flags come only from the setters; the library also takes them from the layout
        // file.
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(false);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mHeader == null) {
                mHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mFooter == null) {
                mFooter = (RefreshFooter) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With no creator set and no RefreshHeader child there is no header, and onDrag then keeps
        // the state at None on a pull down, so no refresh can start (the same holds for the footer
        // and load more); the library falls back to a built-in header instead.
        if (mHeader == null && sHeaderCreator != null) {
            mHeader = sHeaderCreator.createRefreshHeader(getContext(), this);
            addView(mHeader.getView(), 0);
        }
        if (mFooter == null && sFooterCreator != null) {
            mFooter = sFooterCreator.createRefreshFooter(getContext(), this);
            addView(mFooter.getView());
        }
        if (mHeader != null) {
            mHeader.onInitialized(mKernel, mHeaderHeight, extend(mHeaderHeight));
            applyColors(mHeader);
        }
        if (mFooter != null) {
            mFooter.onInitialized(mKernel, mFooterHeight, extend(mFooterHeight));
            applyColors(mFooter);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        if (mContent != null) {
            mContent.measure(childWidth, MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        if (mHeader != null) {
            mHeader.getView().measure(childWidth, MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
        }
        if (mFooter != null) {
            mFooter.getView().measure(childWidth, MeasureSpec.makeMeasureSpec(mFooterHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        if (mContent != null) {
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
        }
        if (mHeader != null) {
            View header = mHeader.getView();
            header.layout(left, top - mHeaderHeight, left + header.getMeasuredWidth(), top);
        }
        if (mFooter != null) {
            View footer = mFooter.getView();
            footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + mFooterHeight);
        }
        moveSpinner(mSpinner);
    }

    /**
     * Pulls start only by intercepting touches; the library also acts as a nested scrolling parent
     * and child, which this layout does not, so scroll from nested scrolling content is not passed
     * on to it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mState == RefreshState.None && Math.abs(dy) > mTouchSlop
                        && (dy > 0 ? canPullDown() : canPullUp())) {
                    mDragging = true;
                    mDownY = ev.getY();
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when the content takes no touches (an empty list, say): keep the gesture
                // if a pull may follow.
                mDownY = ev.getY();
                return mState == RefreshState.None && (canPullDown() || canPullUp());
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    float dy = ev.getY() - mDownY;
                    if (mState != RefreshState.None || Math.abs(dy) <= mTouchSlop || !(dy > 0 ? canPullDown() : canPullUp())) {
                        return true;
                    }
                    mDragging = true;
                    mDownY = ev.getY();
                }
                int max = (int) (Math.max(mHeaderHeight, mFooterHeight) * MAX_DRAG_RATE);
                // The offset follows the finger at a fixed half rate and stops hard at the cap,
                // 2.5 times the larger of the header and footer heights (250 px for a 100 px
                // header over a 60 px footer); the library damps the offset so it eases toward its
                // maximum.
                int spinner = (int) ((ev.getY() - mDownY) * DRAG_RATE);
                onDrag(Math.max(-max, Math.min(max, spinner)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                }
                return true;
            default:
                return true;
        }
    }

    private boolean canPullDown() {
        return (mEnableRefresh || mEnableOverScrollDrag) && mContent != null && !scrollTarget().canScrollVertically(-1);
    }

    private boolean canPullUp() {
        if (mContent == null || scrollTarget().canScrollVertically(1)) {
            return false;
        }
        boolean notFull = !scrollTarget().canScrollVertically(-1);
        boolean loadable = mEnableLoadMore && (mEnableLoadMoreWhenContentNotFull || !notFull);
        return loadable || mEnableOverScrollDrag;
    }

    /**
     * The view whose scrolling decides whether a pull may start: the content itself, or else the
     * first scrolling view inside it (breadth first).
     */
    private View scrollTarget() {
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(mContent);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView || view instanceof WebView) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return mContent;
    }

    private void onDrag(int spinner) {
        if (spinner > 0 && !canPullDown() || spinner < 0 && !canPullUp()) {
            spinner = 0;
        }
        moveSpinner(spinner);
        if (spinner > 0 && mEnableRefresh && mHeader != null) {
            setState(spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            mHeader.onPulling(spinner * 1f / mHeaderHeight, spinner, mHeaderHeight, extend(mHeaderHeight));
        } else if (spinner < 0 && mEnableLoadMore && mFooter != null) {
            setState(-spinner >= mFooterHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            mFooter.onPulling(-spinner * 1f / mFooterHeight, -spinner, mFooterHeight, extend(mFooterHeight));
        } else {
            setState(RefreshState.None);
        }
    }

    private void onRelease() {
        if (mState == RefreshState.ReleaseToRefresh) {
            setState(RefreshState.RefreshReleased);
            mHeader.onReleased(this, mHeaderHeight, extend(mHeaderHeight));
            animateSpinner(mHeaderHeight, new Runnable() {
                @Override
                public void run() {
                    setState(RefreshState.Refreshing);
                    mHeader.onStartAnimator(SmartRefreshLayout.this, mHeaderHeight, extend(mHeaderHeight));
                    if (mRefreshListener != null) {
                        mRefreshListener.onRefresh(SmartRefreshLayout.this);
                    }
                }
            });
        } else if (mState == RefreshState.ReleaseToLoad) {
            setState(RefreshState.LoadReleased);
            mFooter.onReleased(this, mFooterHeight, extend(mFooterHeight));
            animateSpinner(-mFooterHeight, new Runnable() {
                @Override
                public void run() {
                    setState(RefreshState.Loading);
                    mFooter.onStartAnimator(SmartRefreshLayout.this, mFooterHeight, extend(mFooterHeight));
                    if (mLoadMoreListener != null) {
                        mLoadMoreListener.onLoadMore(SmartRefreshLayout.this);
                    }
                }
            });
        } else {
            springBack();
        }
    }

    private void springBack() {
        animateSpinner(0, new Runnable() {
            @Override
            public void run() {
                setState(RefreshState.None);
            }
        });
    }

    private void animateSpinner(int to, final Runnable end) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, to);
        // The rebound always takes 250 ms here; the library's rebound duration defaults to 300 ms
        // and can be set.
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int spinner = (Integer) animation.getAnimatedValue();
                moveSpinner(spinner);
                if (spinner > 0 && mHeader != null) {
                    mHeader.onReleasing(spinner * 1f / mHeaderHeight, spinner, mHeaderHeight, extend(mHeaderHeight));
                } else if (spinner < 0 && mFooter != null) {
                    mFooter.onReleasing(-spinner * 1f / mFooterHeight, -spinner, mFooterHeight, extend(mFooterHeight));
                }
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    end.run();
                }
            }
        });
        mAnimator.start();
    }

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        if (mContent != null) {
            mContent.setTranslationY(spinner < 0 && !mEnableFooterTranslationContent ? 0 : spinner);
        }
        if (mHeader != null) {
            mHeader.getView().setTranslationY(Math.max(spinner, 0));
        }
        if (mFooter != null) {
            mFooter.getView().setTranslationY(Math.min(spinner, 0));
        }
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mHeader != null) {
            mHeader.onStateChanged(this, old, state);
        }
        if (mFooter != null) {
            mFooter.onStateChanged(this, old, state);
        }
    }

    private static int extend(int height) {
        return (int) (height * (MAX_DRAG_RATE - 1));
    }

    private void applyColors(RefreshInternal internal) {
        if (mPrimaryColors != null) {
            internal.setPrimaryColors(mPrimaryColors);
        }
    }

    @Override
    public SmartRefreshLayout setHeaderHeight(float dp) {
        mHeaderHeight = DensityUtil.dp2px(dp);
        requestLayout();
        return this;
    }

    @Override
    public SmartRefreshLayout setPrimaryColorsId(@ColorRes int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        mPrimaryColors = colors;
        if (mHeader != null) {
            applyColors(mHeader);
        }
        if (mFooter != null) {
            applyColors(mFooter);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableFooterTranslationContent(boolean enabled) {
        mEnableFooterTranslationContent = enabled;
        return this;
    }

    /**
     * Kept for callers; this stand-in draws no fling bounce either way.
     */
    @Override
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        mEnableOverScrollBounce = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        mEnableOverScrollDrag = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        // Setting a listener leaves load more off unless setEnableLoadMore(true) was called; in
        // the library, a load-more listener also turns load more on when it was not set by hand.
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing || mState == RefreshState.RefreshReleased) {
            setState(RefreshState.RefreshFinish);
            int delay = mHeader == null ? 0 : mHeader.onFinish(this, true);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    springBack();
                }
            }, Math.max(delay, 0));
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading || mState == RefreshState.LoadReleased) {
            setState(RefreshState.LoadFinish);
            int delay = mFooter == null ? 0 : mFooter.onFinish(this, true);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    springBack();
                }
            }, Math.max(delay, 0));
        }
        return this;
    }
}
