/*
 * Binds self-check rows of three item types to two layouts: types 0 and 2 use the detection row
 * layout, and type 1 uses the progress row layout. Types 0 and 1 fill a name, an icon and a status
 * label whose text and colour come from the item's status code, and type 1 also sets a progress
 * bar. Type 2 fills only the name and a background icon. A single animation set, built once in the
 * constructor, is shared by every bound view, and the animated flag decides whether binding starts
 * it or cancels it. Calling setAnimated rebinds the rows so the new flag takes effect.
 */
package com.jaltevia.android.webApp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.bean.PhoneSelfBean;
import com.jaltevia.android.webApp.util.CommonUtil;
import com.jaltevia.android.webApp.ui.widget.progress.RxTextRoundProgressBar;

import java.util.List;

/**
 * @Description:手机自检适配器adapter
 */
public class PhoneDetectionAdapter extends BaseMultiItemQuickAdapter<PhoneSelfBean, BaseViewHolder> {

    // 动画控制器
    private AnimationSet animationSet;
    // 是否播放动画
    private boolean animated = false;

    public PhoneDetectionAdapter(Context context, List<PhoneSelfBean> list) {
        super(list);
        // Set before any bind, because convert and setStatusText resolve drawables and colours
        // through this context.
        mContext = context;
        // The keys 0, 1 and 2 registered here are the values that getItemType returns from each
        // bean, so they must match the item types the beans carry.
        addItemType(0, R.layout.item_phone_detetion_adapter);
        addItemType(1, R.layout.item_phone_progress_adapter);
        addItemType(2, R.layout.item_phone_detetion_adapter);
        // Must run in the constructor, because startAnimations uses animationSet on the first
        // bind.
        initAnimations();
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
        // Rebinding the rows makes startAnimations run again with the new flag, so rows already on
        // screen either start the slide or have the shared set cancelled.
        notifyDataSetChanged(); //通知程序内容发生改变，需要刷新UI
    }

    @Override
    public int getItemType(PhoneSelfBean phoneSelfBean, int position) {
        // The type comes only from the bean, and the position is ignored.
        return phoneSelfBean.getItemType();
    }

    @Override
    protected void convert(BaseViewHolder holder, PhoneSelfBean item) {
        switch (item.getItemType()) {
            case 0:
                // Each case catches its own exceptions, for example Resources.NotFoundException
                // from an invalid iconRes. The row is then left partly bound and the error is
                // printed, so the list does not crash.
                try {
                    TextView textView = holder.getView(R.id.phone_adapter_name);
                    textView.setText(String.valueOf(item.name));
                    ImageView imageView = holder.getView(R.id.phone_adapter_head);
                    imageView.setImageDrawable(mContext.getResources().getDrawable(item.iconRes));
                    TextView textViewStatus = holder.getView(R.id.phone_adapter_status);
                    // Made visible on every bind, so a recycled row always shows its status label.
                    textViewStatus.setVisibility(View.VISIBLE);
                    setStatusText(item, textViewStatus);
                    startAnimations(imageView, textView, textViewStatus);
                    // The divider line is hidden on every bind of this row type.
                    holder.getView(R.id.phone_adapter_liness).setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    TextView subTextvew = holder.getView(R.id.item_phone_progress_text);
                    TextView subStatusView = holder.getView(R.id.item_phone_progress_status);
                    subTextvew.setText(String.valueOf(item.name));

                    ImageView imageView = holder.getView(R.id.item_phone_progress_image);
                    imageView.setImageDrawable(mContext.getResources().getDrawable(item.iconRes));
                    //刷新进度条
                    RxTextRoundProgressBar rxTextRoundProgressBar = holder.getView(R.id.item_phone_progressrx);
                    // The bar shows the item's current progress value. Binding it again after the
                    // data changes moves the bar.
                    rxTextRoundProgressBar.setProgress(item.progress);
                    setStatusText(item, subStatusView);
                    subStatusView.setVisibility(View.VISIBLE);
                    startAnimations(imageView, subTextvew, subStatusView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 2:
                try {
                    TextView textView1 = holder.getView(R.id.phone_adapter_name);
                    TextView textViewStatus1 = holder.getView(R.id.phone_adapter_status);
                    ImageView imageView1 = holder.getView(R.id.phone_adapter_head);

                    // The name is cleared when empty, so a recycled view does not keep the
                    // previous row's name.
                    if (CommonUtil.isNotEmpty(item.name)){
                        holder.setText(R.id.phone_adapter_name, item.name);
                    } else {
                        holder.setText(R.id.phone_adapter_name, "");
                    }
                    // Unlike type 0, the icon is set as the view's background, not as its image
                    // drawable, and the status label is neither filled nor made visible.
                    holder.setBackgroundRes(R.id.phone_adapter_head, item.iconRes);
                    // The status view is animated here as well, even though this case leaves its
                    // text and visibility as the recycled view last had them.
                    startAnimations(imageView1, textView1, textViewStatus1);
                    holder.getView(R.id.phone_adapter_liness).setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            default:

                break;
        }
    }

    /**
     * 启动动画控制器
     */
    private void startAnimations(View conentView, View textView, View statusView) {
        // All rows share this one set, so cancelling it here can stop an animation that another
        // row's views are still running.
        if (!animated) {
            animationSet.cancel();
        } else {
            // Fill-after keeps each view 60 pixels higher and at half opacity once the 300 ms
            // animation ends.
            animationSet.setFillAfter(true);//动画结束后保留结束状态
            conentView.startAnimation(animationSet);//开始动画
            textView.startAnimation(animationSet);
            statusView.startAnimation(animationSet);
        }
    }

    //自定义动画
    private void initAnimations() {
        // 创建AnimationSet动画集合对象
        animationSet = new AnimationSet(true);
        // 动画集合---移动动画
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -60);
        // Moves the view from its place to 60 pixels up, with no horizontal change, over 300 ms.
        translateAnimation.setDuration(300);//执行时间
        translateAnimation.setFillAfter(true);//动画结束后保留结束状态
        animationSet.addAnimation(translateAnimation);//将当前动画放入组合动画里
        // 第二个动画,控制透明度
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.5f);
        // Fades from full to half opacity over the same 300 ms, so the fade and the slide finish
        // together.
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        animationSet.addAnimation(alphaAnimation);
        // 将事件监听器放在动画集合上。
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(android.view.animation.Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cancels the shared set as soon as it ends, so the next startAnimation call
                // starts it from the beginning.
                animationSet.cancel();//取消动画
            }
        });
    }

    /**
     * 设置状态
     *
     * @param item
     * @param textViewStatus
     */
    private void setStatusText(PhoneSelfBean item, TextView textViewStatus) {
        // Maps status 0, 1 and 3 to a label and colour. Any other code, such as 2, leaves the text
        // empty and the colour divider_gray. For example, status 1 shows "异常" in
        // detetion_normal_no.
        String strDetationStatu = "";
        int detetionStatu = R.color.divider_gray;
        switch (item.status) {
            case 0://正常
                strDetationStatu = "正常";
                detetionStatu = R.color.detetion_normal;
                break;
            case 1://异常
                strDetationStatu = "异常";
                detetionStatu = R.color.detetion_normal_no;
                break;
            case 3://未检测
                strDetationStatu = "未检测";
                detetionStatu = R.color.detetion_no;
                break;
            default:
                break;
        }
        textViewStatus.setText(strDetationStatu);
        textViewStatus.setTextColor(mContext.getResources().getColor(detetionStatu));
    }
}
