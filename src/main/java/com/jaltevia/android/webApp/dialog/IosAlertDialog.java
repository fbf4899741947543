/*
 * Builds a centered, wrap-content alert dialog from a fixed layout with a top area (title or
 * custom view), a center area (message or custom view), an optional image, an optional item list
 * and cancel/confirm buttons. The chainable setters store content and raise has* flags. initViews
 * hides every section, and show() runs updateVisibility to reveal sections from those flags, so
 * the flag-based setters must be called before show(). showRetry plays slide-in/slide-out
 * animations on the title views, and key and back presses reach listeners only after they are
 * enabled.
 */
package com.jaltevia.android.webApp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.company.common.ui.widget.dialog.BaseDialog;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.bean.PhoneSelfBean;
import com.jaltevia.android.webApp.ui.adapter.PhoneFinishAdapter;
import com.jaltevia.android.webApp.ui.widget.phone.anim.ShakeAnimation;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;

/**
 * 模仿ios弹框
 */
public class IosAlertDialog extends BaseDialog {

    /**
     * Horizontal divider above the buttons; updateVisibility shows it whenever at least one button
     * was configured.
     */
    private View divisionView;

    private OnKeyListener keyListener;
    private OnBackListener backListener;
    private RecyclerView recyclerView;
    /**
     * Both switches start false, so a key or back listener set alone is never called until the
     * matching setXxxEnabled(true) is also called.
     */
    private boolean keyEnabled = false;
    private boolean backEnabled = false;

    private FrameLayout imageLayout;

    /**
     * Raised by the setters and read only in updateVisibility. They are never cleared, so a
     * section once flagged stays shown on every later show().
     */
    private boolean hasTopView, hasCenterView, hasTitle, hasMessage, hasCancelButton, hasConfirmButton;

    /**
     * Cast from the constructor's context, so the dialog must be built with an Activity or the
     * cast throws; it supplies text resources and the layout inflater.
     */
    private Activity activity;
    private ViewGroup topLayout, centerLayout;

    private TextView messageView, cancelButton, confirmButton;
    private TextView titleView, rightTitleView, leftTitleView;
    private ImageView topImage;
    private Dialog dialog;

    /**
     * Read at click time, so it may be set before or after setItems.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener;

    /**
     * Chooses which retry animation showRetry plays; only the first call sees true.
     */
    private boolean firstAnimation = true;



    /**
     * initViews uses the inherited context, window and view, so it runs only after the super call
     * has set them up.
     */
    public IosAlertDialog(Context context) {
        super(context, R.layout.ios_finger_view_alertdialog, R.style.FullScreenDialog);
        initViews();
    }

    private void initViews() {
        dialog = this;
        activity = (Activity) context;
        // Centered and wrap-content on both axes, so the dialog's size follows whichever sections
        // end up visible.
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        topLayout = view.findViewById(R.id.fl_top);
        titleView = view.findViewById(R.id.tv_title);
        rightTitleView = view.findViewById(R.id.tv_title_right);
        leftTitleView = view.findViewById(R.id.tv_titleleft);
        centerLayout = view.findViewById(R.id.fl_center);
        messageView = view.findViewById(R.id.tv_message);
        divisionView = findViewById(R.id.v_division_hor);
        cancelButton = view.findViewById(R.id.btn_cancel);
        confirmButton = view.findViewById(R.id.btn_confirm);

        topImage = findViewById(R.id.image_top);
        recyclerView = findViewById(R.id.finger_dialog_recycle);
        imageLayout = findViewById(R.id.fl_image);

        initAnimation();

        // Every section starts hidden; only what the setters flag, plus the image and list that
        // their setters show directly, becomes visible.
        imageLayout.setVisibility(View.GONE);
        topImage.setVisibility(View.GONE);
        topLayout.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        centerLayout.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        divisionView.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);



    }

    private ShakeAnimation shakeAnimation;

    /**
     * Each pass lasts 100 ms and setRepeatCount(2) adds two more. With REVERSE the motion
     * alternates direction, so one run is three passes, about 300 ms of back-and-forth.
     */
    private void initAnimation() {
        shakeAnimation = ShakeAnimation.create();
        shakeAnimation.setInterpolator(new LinearInterpolator());
        shakeAnimation.setDuration(100);
        shakeAnimation.setRepeatCount(2);
        shakeAnimation.setRepeatMode(Animation.REVERSE);
    }

    /**
     * Shows the retry text in titleView and slides it in while rightTitleView slides out. A
     * TranslateAnimation only moves the drawing and the view jumps back when it ends, so the
     * outgoing view is hidden in onAnimationEnd.
     */
    private void animateRetryView(final TextView titleView, final View rightTitleView) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("再试一次");
        titleView.setTextColor(context.getResources().getColor(R.color.ff5e2c));
        AnimationSet enterAnimationSet = new AnimationSet(true);
        // The offsets are pixels relative to the view's own position: it starts 400 px to the
        // right and ends at its laid-out place over 200 ms.
        TranslateAnimation inAnimation = new TranslateAnimation(400f, 0, 0, 0);
        inAnimation.setDuration(200);
        enterAnimationSet.addAnimation(inAnimation);
        enterAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        titleView.startAnimation(enterAnimationSet);

        AnimationSet exitAnimationSet = new AnimationSet(true);
        // Moves from the laid-out place to 400 px left over the same 200 ms, so the two views
        // cross in step.
        TranslateAnimation outAnimation = new TranslateAnimation(0, -400f, 0, 0);
        outAnimation.setDuration(200);
        exitAnimationSet.addAnimation(outAnimation);
        exitAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Without this the outgoing view would reappear at its original spot once the
                // animation ends.
                rightTitleView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rightTitleView.startAnimation(exitAnimationSet);
    }
    /**
     * Used by showRetry after its first call. It colors the labels, shows rightTitleView with the
     * retry text, then slides leftTitleView in and rightTitleView out and hides rightTitleView at
     * the end.
     */
    private void animateRetryViews(final TextView leftTitleView, final TextView rightTitleView) {
        titleView.setTextColor(context.getResources().getColor(R.color.ff5e2c));
        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setText("再试一次");
        leftTitleView.setTextColor(context.getResources().getColor(R.color.ff5e2c));
        AnimationSet enterAnimationSet = new AnimationSet(true);
        TranslateAnimation inAnimation = new TranslateAnimation(400f, 0, 0, 0);
        inAnimation.setDuration(200);
        enterAnimationSet.addAnimation(inAnimation);
        enterAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        leftTitleView.startAnimation(enterAnimationSet);

        AnimationSet exitAnimationSet = new AnimationSet(true);
        TranslateAnimation outAnimation = new TranslateAnimation(0, -400f, 0, 0);
        outAnimation.setDuration(200);
        exitAnimationSet.addAnimation(outAnimation);
        exitAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rightTitleView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rightTitleView.startAnimation(exitAnimationSet);
    }

    /**
     * 获取显示文本内容的 textview
     */
    public TextView getMessageView() {
        return messageView;
    }

    /**
     * 获取显示确定按钮的 textview
     */
    public TextView getConfirmButton() {
        return confirmButton;
    }

    /**
     * Sets the background drawable on the title. topLayout then gets new zero-margin wrap-content
     * LinearLayout params, which replace any margins from the layout file and fit only a
     * LinearLayout parent.
     */
    public void setTitleBackground(Drawable drawable) {
        titleView.setBackgroundDrawable(drawable);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,0,0,0);
        topLayout.setLayoutParams(params);
    }

    /**
     * Shows the image and its container at once instead of through a has* flag, so the image stays
     * visible whatever updateVisibility decides.
     */
    public IosAlertDialog setTopImage(int resId) {
        topImage.setVisibility(View.VISIBLE);
        imageLayout.setVisibility(View.VISIBLE);
        topImage.setImageResource(resId);
        return this;
    }

    /**
     * Each call builds a new adapter. With more than four items the height is set from DensityUtil.dp2px(180f)
     * so the list scrolls. The params object is changed in place, so a later call with four or
     * fewer items keeps that height.
     */
    public IosAlertDialog setItems(List<PhoneSelfBean> list) {
        // The list is shown at once, with no has* flag involved.
        recyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        PhoneFinishAdapter phoneFinishAdapter = new PhoneFinishAdapter();
        // With a null list or four or fewer items the height is left as it is. With five items at
        // a density of 3 the list is 180 dp, which is 540 px, tall.
        if (list != null){
            if (list.size() > 4){
                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                if (list.size() > 4){
                    layoutParams.height = DensityUtil.dp2px(180f);
                }
                recyclerView.setLayoutParams(layoutParams);
            }
        }
        recyclerView.setAdapter(phoneFinishAdapter);

        phoneFinishAdapter.setNewData(list);
        // Clicks are forwarded to itemClickListener only when it is non-null at click time.
        phoneFinishAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (itemClickListener != null){
                    itemClickListener.onItemClick(adapter ,view ,position);
                }
            }
        });

        return this;
    }

    /**
     * hasTitle is raised even for null or empty text. The title then shows the layout's own text,
     * and the default fallback title is suppressed.
     */
    public IosAlertDialog setTitle(String text) {
        hasTitle = true;
        if (TextUtils.isEmpty(text)) {
            return this;
        }
        titleView.setText(text);
        return this;
    }
    /**
     * Applies the same fixed accent color that the retry animations use.
     */
    public IosAlertDialog setTitleColor() {
        titleView.setTextColor(context.getResources().getColor(R.color.ff5e2c));
        return this;
    }
    /**
     * The first call slides leftTitleView in and titleView out; later calls slide leftTitleView in
     * and rightTitleView out. Nothing resets firstAnimation.
     */
    public void showRetry() {
        if (firstAnimation) {
            firstAnimation = false;
            animateRetryView(leftTitleView, titleView);
        } else {
            animateRetryViews(leftTitleView, rightTitleView);
        }
    }

    /**
     * 设置提示内容
     */
    public IosAlertDialog setMessage(String text) {
        // Like setTitle, an empty message still raises hasMessage, so the message view is shown
        // with the layout's default text.
        hasMessage = true;
        if (TextUtils.isEmpty(text)) {
            return this;
        }
        messageView.setText(text);
        return this;
    }

    /**
     * 设置提示内容颜色
     */
    public IosAlertDialog setMessageColor(int color) {
        // Coloring alone raises hasMessage, so it makes the message area visible even without
        // text.
        hasMessage = true;
        messageView.setTextColor(color);
        return this;
    }

    /**
     * 设置提示内容
     */
    public IosAlertDialog setMessageRes(@StringRes int resId) {
        // The resource text is turned into a String, so any styled spans in it are dropped.
        return setMessage(activity.getText(resId).toString());
    }

    /**
     * 设置提示内容的文本对齐方式
     */
    public IosAlertDialog setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
        return this;
    }

    /**
     * 添加顶部布局区域
     */
    public IosAlertDialog addTopView(View view) {
        // A null view is ignored and leaves the flag unchanged. Views accumulate because addView
        // appends, and once hasTopView is set the title view is hidden at show time.
        if (view == null) {
            return this;
        }
        topLayout.addView(view);
        hasTopView = true;
        return this;
    }

    /**
     * 添加顶部布局区域
     */
    public IosAlertDialog addTopLayoutRes(@LayoutRes int layoutRes) {
        if (activity == null) {
            return this;
        }
        return inflateTopLayout(activity.getLayoutInflater(), layoutRes);
    }

    /**
     * 填充顶部布局区域
     */
    public IosAlertDialog inflateTopLayout(LayoutInflater inflater, @LayoutRes int layoutRes) {
        if (inflater == null) {
            return this;
        }
        // Inflating against topLayout without attaching builds layout params from the root's XML
        // attributes. The cast below holds only if topLayout is a FrameLayout.
        View view = inflater.inflate(layoutRes, topLayout, false);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Overrides any gravity set in the inflated layout, so the view always centers.
        layoutParams.gravity = Gravity.CENTER;
        topLayout.addView(view, layoutParams);
        hasTopView = true;
        return this;
    }

    /**
     * 添加中间布局区域
     */
    public IosAlertDialog addCenterView(View view) {
        if (view == null) {
            return this;
        }
        centerLayout.addView(view);
        hasCenterView = true;
        return this;
    }

    /**
     * 添加中间布局区域
     */
    public IosAlertDialog addCenterLayoutRes(@LayoutRes int layoutRes) {
        if (activity == null) {
            return this;
        }
        return inflateCenterLayout(activity.getLayoutInflater(), layoutRes);
    }

    /**
     * 填充中间布局区域
     */
    public IosAlertDialog inflateCenterLayout(LayoutInflater inflater, @LayoutRes int layoutRes) {
        if (inflater == null) {
            return this;
        }
        // The same inflate-and-center steps as inflateTopLayout, but they target centerLayout, and
        // the cast needs it to be a FrameLayout.
        View view = inflater.inflate(layoutRes, centerLayout, false);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        centerLayout.addView(view, layoutParams);
        hasCenterView = true;
        return this;
    }

    /**
     * 设置取消按钮及监听器
     */
    public IosAlertDialog setCancelButtonRes(@StringRes int textId, final View.OnClickListener listener) {
        // The resource and text variants always dismiss on click.
        return setCancelButton(activity.getText(textId).toString(), true, listener);
    }

    /**
     * 设置取消按钮及监听器
     */
    public IosAlertDialog setCancelButtonText(String text, final View.OnClickListener listener) {
        return setCancelButton(text, true, listener);
    }

    /**
     * 设置取消按钮及监听器
     */
    public IosAlertDialog setCancelButton(String text,
                                          final boolean dismissOnClick, final View.OnClickListener listener) {
        // Calling this again replaces the click handler. The listener, which may be null, runs
        // before the optional dismiss, so it still sees the dialog showing.
        hasCancelButton = true;
        cancelButton.setText(text);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                if (dismissOnClick) {
                    dismiss();
                }
            }
        });
        return this;
    }

    /**
     * 设置确定按钮及监听器
     */
    public IosAlertDialog setConfirmButtonRes(@StringRes int textId, View.OnClickListener listener) {
        return setConfirmButton(activity.getText(textId).toString(), true, listener);
    }

    /**
     * 设置确定按钮及监听器
     */
    public IosAlertDialog setConfirmButtonText(String text, View.OnClickListener listener) {
        return setConfirmButton(text, true, listener);
    }

    /**
     * 设置确定按钮及监听器
     */
    public IosAlertDialog setConfirmButton(String text,
                                           final boolean dismissOnClick, final View.OnClickListener listener) {
        // The same rules as setCancelButton: the handler is replaced on each call and the listener
        // runs before the dismiss.
        hasConfirmButton = true;
        confirmButton.setText(text);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                if (dismissOnClick) {
                    dismiss();
                }
            }
        });
        return this;
    }

    /**
     * 设置弹框是否可取消
     */
    public IosAlertDialog setDismissible(boolean dismissible) {
        // With false, neither the back key nor a touch outside cancels the dialog.
        setCancelable(dismissible);
        return this;
    }

    @Override
    public void show() {
        // Visibility is settled before the window appears. Setters called after show() change no
        // visibility until show() is called again.
        updateVisibility();
        super.show();
    }

    /**
     * 设置View的显示与隐藏
     */
    private void updateVisibility() {
        //若没有能显示的View，则显示标题信息
        if (!hasTitle && !hasMessage) {
            // Runs only when neither setTitle nor setMessage/setMessageColor was called. It shows
            // titleView but does not touch topLayout's visibility.
            titleView.setText("提示");
            titleView.setVisibility(View.VISIBLE);
        }

        //显示标题区域
        if (hasTitle) {
            topLayout.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
        }
        if (hasTopView) {
            topLayout.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
        }

        //显示内容区域
        if (hasMessage) {
            centerLayout.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.VISIBLE);
        }
        if (hasCenterView) {
            centerLayout.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
        }

        //若无按钮，则设置内容底部边距
        if (!hasCancelButton && !hasConfirmButton) {
            if (hasMessage || hasCenterView) {
                centerLayout.setPadding(0, 0, 0, activity.getResources()
                        .getDimensionPixelOffset(R.dimen.ios_popup_dialog_padding_no_button));
            } else {
                topLayout.setPadding(0, 0, 0, activity.getResources()
                        .getDimensionPixelOffset(R.dimen.ios_popup_dialog_padding_no_button));
            }
        }

        //显示按钮区域
        if (hasConfirmButton && hasCancelButton) {
            divisionView.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        }
        if (hasConfirmButton && !hasCancelButton) {
            divisionView.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
        }
        if (!hasConfirmButton && hasCancelButton) {
            divisionView.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置是否可以监听键盘事件
     */
    public IosAlertDialog setKeyEnabled(boolean enabled) {
        this.keyEnabled = enabled;
        return this;
    }

    /**
     * 设置是否可以监听回退事件
     */
    public IosAlertDialog setBackEnabled(boolean enabled) {
        this.backEnabled = enabled;
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The key listener sees every key while enabled, back included. So a back press with both
        // switches on calls keyListener first and then backListener.
        if (keyEnabled && keyListener != null) {
            keyListener.onKey(keyCode, event);
        }
        if (backEnabled && backListener != null && keyCode == KeyEvent.KEYCODE_BACK) {
            backListener.onBack();
        }
        // The default handling still runs, so back still cancels a cancelable dialog after the
        // listeners are notified.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置键盘监听器
     */
    public void setKeyListener(OnKeyListener listener) {
        this.keyListener = listener;
    }

    /**
     * 设置回退事件监听器
     */
    public void setBackListener(OnBackListener listener) {
        this.backListener = listener;
    }
    /**
     * The listener is stored here and invoked by the click forwarder created in setItems.
     */
    public void setItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * The callback returns void, so it cannot consume the event or stop the default key handling.
     */
    public interface OnKeyListener {
        void onKey(int keyCode, KeyEvent event);
    }

    public interface OnBackListener {
        void onBack();
    }
}
