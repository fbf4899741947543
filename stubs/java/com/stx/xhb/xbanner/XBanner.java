// Stand-in for XBanner 1.7 (com.xhb:xbanner) XBanner, which the registry does not serve.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager with one ImageView per model and a row of points under it. The images are put into
 * the pages by the {@link XBannerAdapter} given to {@link #loadImage}; the pages turn every 5
 * seconds and pause while a finger is down.
 */
public class XBanner extends FrameLayout {

    /**
     * The page interval is fixed at 5 seconds here and no setter changes it; XBanner itself lets
     * the app configure the interval and whether it autoplays.
     */
    private static final int POINT_LEFT = 0;
    private static final int POINT_RIGHT = 2;
    private static final int INTERVAL = 5000;

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    private final ViewPager viewPager;
    private final LinearLayout points;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<View> pages = new ArrayList<>();
    private List<? extends SimpleBannerInfo> models = new ArrayList<>();
    private XBannerAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private boolean showIndicatorOnlyOne = false;
    private boolean pointsVisible = true;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                // From the last page this scrolls back to page 0: with 3 pages on page 2, (2 + 1)
                // % 3 = 0. XBanner itself loops onward to the first page without running back
                // across the others. With one page or none the runnable does not post itself
                // again, so turning stops until it is posted anew.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs only goes to FrameLayout. This stub reads none of XBanner's own layout attributes,
     * such as autoplay, interval or point placement, which the library takes from XML. Here they
     * can only be set through the setters.
     */
    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        points = new LinearLayout(context);
        points.setOrientation(LinearLayout.HORIZONTAL);
        points.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(8);
        points.setPadding(padding, padding, padding, padding);
        addView(points, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
            }
        });
    }

    /**
     * Makes one page per model and starts turning them.
     */
    public void setBannerData(List<? extends SimpleBannerInfo> models) {
        this.models = models == null ? new ArrayList<SimpleBannerInfo>() : models;
        handler.removeCallbacks(nextPage);
        pages.clear();
        for (int i = 0; i < this.models.size(); i++) {
            final int position = i;
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(XBanner.this, XBanner.this.models.get(position), v, position);
                    }
                }
            });
            pages.add(page);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        loadPages();
        buildPoints();
        handler.postDelayed(nextPage, INTERVAL);
    }

    public void loadImage(XBannerAdapter adapter) {
        this.adapter = adapter;
        loadPages();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setShowIndicatorOnlyOne(boolean showIndicatorOnlyOne) {
        this.showIndicatorOnlyOne = showIndicatorOnlyOne;
        buildPoints();
    }

    public void setPointsIsVisible(boolean isVisible) {
        this.pointsVisible = isVisible;
        buildPoints();
    }

    /**
     * @param position 0 left, 1 centre, 2 right
     */
    public void setPointPosition(int position) {
        points.setGravity(position == POINT_LEFT ? Gravity.START
                : position == POINT_RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL);
    }

    private void loadPages() {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < pages.size(); i++) {
            adapter.loadBanner(this, models.get(i), pages.get(i), i);
        }
    }

    private void buildPoints() {
        points.removeAllViews();
        boolean show = pointsVisible && (pages.size() > 1 || (pages.size() == 1 && showIndicatorOnlyOne));
        points.setVisibility(show ? VISIBLE : GONE);
        for (int i = 0; i < pages.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            points.addView(new View(getContext()), params);
        }
        selectPoint(viewPager.getCurrentItem());
    }

    private void selectPoint(int position) {
        for (int i = 0; i < points.getChildCount(); i++) {
            GradientDrawable point = new GradientDrawable();
            point.setShape(GradientDrawable.OVAL);
            point.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            points.getChildAt(i).setBackground(point);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(nextPage);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            handler.removeCallbacks(nextPage);
            handler.postDelayed(nextPage, INTERVAL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(nextPage);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
