/*
 * Gives activities the BaseView helpers: status views that stand in for an anchor view, a centred
 * loading spinner over the content view, toasts, resource lookups and starting activities by
 * class. Status and loading views stay findable through a view tag and a fixed id, so each show
 * call has a matching hide that can remove what it added. bindLifecycle ties Rx streams to the
 * activity: work runs on the io scheduler, results arrive on the main thread, and the stream ends
 * when onDestroy fires destroyEvent.
 */
package com.company.common.base;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.company.common.R;
import com.company.common.ui.widget.status.StatusView;
import com.company.common.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

/**
 * Activity基类, 实现BaseView
 */
public class BaseActivity extends AppCompatActivity implements BaseView {

    /**
     * 调度跳转指令, 由业务侧实现, 见BaseApplication.dispatchNavigation
     */
    public interface NavigationHandler {
        /**
         * @return 如果被处理则返回true
         */
        boolean navigate(String commandName, Bundle data);
    }

    /**
     * Emits once in onDestroy; bindLifecycle ends its streams there.
     */
    private final PublishSubject<Object> destroyEvent = PublishSubject.create();

    @Override
    protected void onDestroy() {
        // Fired before super.onDestroy so that streams composed with bindLifecycle end while the
        // activity still exists, and their later results never reach torn-down views.
        destroyEvent.onNext(this);
        super.onDestroy();
    }

    /**
     * 状态栏占位视图的高度设为状态栏高度
     */
    public void initStatusBar(View statusBar) {
        // The view must already have layout params, as it does once inflated in a parent. Only the
        // height changes; the width stays as set in the layout.
        ViewGroup.LayoutParams params = statusBar.getLayoutParams();
        params.height = BarUtils.getStatusBarHeight();
        statusBar.setLayoutParams(params);
    }

    /**
     * 在容器中加载根fragment
     */
    public void loadRootFragment(@IdRes int containerId, Fragment fragment) {
        // replace removes whatever fragment the container held. commit runs the transaction later
        // on the main thread, and it throws if called after the activity's state has been saved.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    @Override
    public int getColor2(@ColorRes int res) {
        return ContextCompat.getColor(this, res);
    }

    /**
     * 在anchor的位置显示status, anchor隐藏; 再次调用时替换上一个status
     */
    @Override
    public void showStatus(View anchor, StatusView status) {
        // Removes any status put up earlier for the same anchor, so repeated calls swap statuses
        // rather than stack them.
        hideStatus(anchor);
        ViewGroup parent = (ViewGroup) anchor.getParent();
        View statusView = status.getView();
        // A view can have only one parent, so a status view reused from another place is detached
        // first, or addView would throw.
        if (statusView.getParent() != null) {
            ((ViewGroup) statusView.getParent()).removeView(statusView);
        }
        // Inserting at the anchor's index with the anchor's layout params puts the status exactly
        // where the anchor was. For example, with the anchor as child 2 of a LinearLayout, the
        // status becomes child 2 and the anchor moves to 3.
        parent.addView(statusView, parent.indexOfChild(anchor), anchor.getLayoutParams());
        // The tag is how hideStatus finds this status view later.
        anchor.setTag(R.id.common_status_view, statusView);
        anchor.setVisibility(View.GONE);
    }

    @Override
    public void hideStatus(View anchor) {
        // With no status shown the tag is null, so a second call only clears the tag again and
        // makes the anchor visible.
        View statusView = (View) anchor.getTag(R.id.common_status_view);
        if (statusView != null && statusView.getParent() != null) {
            ((ViewGroup) statusView.getParent()).removeView(statusView);
        }
        anchor.setTag(R.id.common_status_view, null);
        anchor.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTextInView(String text, ViewGroup group) {
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        // The text view fills the whole group and is added on top of its current children; nothing
        // in this class removes it later.
        group.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void startActivity2(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    @Override
    public void startActivityForResult(Class<?> clazz, int requestCode) {
        startActivityForResult(new Intent(this, clazz), requestCode);
    }

    @Override
    public float getDimension(@DimenRes int res) {
        return getResources().getDimension(res);
    }

    @Override
    public BaseActivity getActivity2() {
        return this;
    }

    @Override
    public String getString2(@StringRes int resId) {
        return getString(resId);
    }

    @Override
    public Drawable getDrawable2(@DrawableRes int resId) {
        return ContextCompat.getDrawable(this, resId);
    }

    /**
     * 在内容视图上显示一个居中的进度条
     */
    @Override
    public void showLoading() {
        FrameLayout content = findViewById(android.R.id.content);
        // The fixed id makes repeated calls add no second bar, and hideLoading finds the bar by
        // the same id.
        if (content.findViewById(R.id.common_loading_view) != null) {
            return;
        }
        ProgressBar progressBar = new ProgressBar(this);
        progressBar.setId(R.id.common_loading_view);
        content.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void hideLoading() {
        FrameLayout content = findViewById(android.R.id.content);
        View progressBar = content.findViewById(R.id.common_loading_view);
        if (progressBar != null) {
            content.removeView(progressBar);
        }
    }

    /**
     * 请求在io线程执行, 结果回到主线程, activity销毁时结束
     */
    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // takeUntil completes the stream and disposes the upstream once destroyEvent
                // emits. For example, a request still running on io when the activity is destroyed
                // is disposed and its result is not delivered.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .takeUntil(destroyEvent);
            }
        };
    }
}
