/*
 * Binds a feed of articles in three layouts chosen by each item's typeId: a large picture row
 * (typeId 0 or 1), a text row and a small picture row. Each bind sets the title, optionally with a
 * tag icon, loads the cover where there is one, and sends a title tap to the web route with the
 * item's url. It also turns the publishTime string into a relative label through formatTime. The
 * tag stored on each title view is read by loadTagIcon, so an icon that arrives late is dropped if
 * the view now shows another item. imageMode, given at construction, is passed to
 * CouponUtils.applyHeight to size the picture areas.
 */
package com.jaltevia.android.webApp.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.company.common.util.image.ImageLoader;
import com.company.common.ui.adapter.RBMultiAdapter;
import com.company.common.ui.adapter.RBViewHolder;
import com.company.common.ui.widget.RoundImageView;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.config.AppConstants;
import com.jaltevia.android.webApp.mvp.model.response.FindResponse;
import com.jaltevia.android.webApp.ui.richtext.ImageLoadCallback;
import com.jaltevia.android.webApp.ui.richtext.RichTextBuilder;
import com.jaltevia.android.webApp.ui.richtext.TextClickListener;
import com.jaltevia.android.webApp.util.Preconditions;
import com.jaltevia.android.webApp.utils.StringUtils;
import com.jaltevia.android.webApp.utils.home.CouponUtils;

import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FindXAdapter extends RBMultiAdapter<FindResponse.DataBean.ListBean> {

    /**
     * Values of typeId; 0 is also accepted and bound like TYPE_PIC.
     */
    public static final int TYPE_PIC = 1;
    public static final int TYPE_TXT = 2;
    public static final int TYPE_PIC_SMALL = 3;

    /**
     * Passed to CouponUtils.applyHeight on every picture bind and not changed after construction.
     */
    private int imageMode = 0;
    private Context context;
    public FindXAdapter(Context context, List<FindResponse.DataBean.ListBean> data, int spu) {
        super(context, data);
        this.context = context;
        this.imageMode = spu;
    }

    @Override
    protected void registerItemTypes() {
        // Type 0 maps to the same layout as TYPE_PIC, so items whose typeId is 0 still render as a
        // large picture row.
        addItemType(0, R.layout.item_find_pic);
        addItemType(TYPE_PIC, R.layout.item_find_pic);
        addItemType(TYPE_TXT, R.layout.item_find_txt);
        addItemType(TYPE_PIC_SMALL, R.layout.item_find_pic_smill);
    }

    @Override
    protected void onInflateData(final RBViewHolder helper, final FindResponse.DataBean.ListBean item, int itemPosition) {
        // Dispatches on the holder's view type, which came from getItemType; a value other than 0
        // to 3 matches no case and the row is not bound.
        switch (helper.getItemViewType()) {
            case 0:
            case TYPE_PIC:
                bindPicItem(helper,item,itemPosition);
                break;
            case TYPE_TXT:
                bindTxtItem(helper,item,itemPosition);
                break;
            case TYPE_PIC_SMALL:
                bindPicSmallItem(helper,item,itemPosition);
                break;
        }
    }

    @Override
    public int getItemType(FindResponse.DataBean.ListBean item, int itemPosition) {
        // typeId picks both the layout in registerItemTypes and the bind branch in onInflateData.
        return item.typeId;
    }

    //文章列表以图为主item
    private void bindPicItem(final RBViewHolder helper, final FindResponse.DataBean.ListBean item, final int itemPosition) {
        // The whole bind sits in one try block, so any exception stops the remaining steps for
        // this row and is only printed.
        try {
            RoundImageView item_find_pic_image = helper.getV(R.id.item_find_pic_image);//封面图
            final TextView item_find_view_top = helper.getV(R.id.item_find_view_top);
            TextView item_find_pic_content = helper.getV(R.id.item_find_pic_content);//标题
            TextView item_find_pic_time = helper.getV(R.id.item_find_pic_time);
            LinearLayout item_find_pic_ll = helper.getV(R.id.item_find_pic_ll);
            View item_find_pic_btm_line = helper.getV(R.id.item_find_pic_btm_line);
            //判断是否为最后一个
            if (itemPosition == getData().size()-1) {
                item_find_pic_btm_line.setVisibility(View.INVISIBLE);
            }else {
                item_find_pic_btm_line.setVisibility(View.VISIBLE);
            }
            //设置比例
            CouponUtils.applyHeight(item_find_pic_image, 150, item_find_pic_image.getLayoutParams(),imageMode);

            String content = item.title;
            // The item is stored as a tag under this id, so loadTagIcon can later check whether
            // the view still shows this item.
            item_find_pic_content.setTag(R.id.item_find_pic_content, item);
            // Clears any icon a previous item left as a compound drawable on this reused view.
            item_find_pic_content.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            //发现文章内容
            if(StringUtils.isNotEmpty(item.tagIcon)){
                // Titles of two or more characters get the icon inline through rich text. An empty
                // or one-character title gets the icon as a left compound drawable instead; e.g. a
                // title "A" goes to loadTagIcon.
                if(StringUtils.isNotEmpty(item.title) && item.title.length() > 1) {
                    //富文本设置icon
                    setTitleWithIcon( item_find_pic_content,  item);
                }else {
                    loadTagIcon(item_find_pic_content, item);
                }
            }else{
                item_find_pic_content.setText(StringUtils.toText(content));
            }

            if(StringUtils.isNotEmpty(item.image1)){
                ImageLoader.getInstance().load(item_find_pic_image,String.valueOf(item.image1));
            }

            // A tap opens the web route only when url is set; with an empty url it does nothing.
            item_find_pic_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if(StringUtils.isNotEmpty(item.url)) {
                            ARouter.getInstance().build("/app/web_js")
                                    .withString("url", item.url)
                                    .navigation();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // A null or non-numeric publishTime throws NumberFormatException here. The outer catch
            // then skips the time text for this bind.
            long time = Long.parseLong(item.publishTime);

            // A publishTime two hours before the adjusted current time, for example, yields "2"
            // followed by the hours suffix; formatTime holds the full set of buckets.
            String str = formatTime(time);
            item_find_pic_time.setText(str);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //文章列表以文为主item
    private void bindTxtItem(final RBViewHolder helper, final FindResponse.DataBean.ListBean item, int itemPosition) {
        try {
            TextView item_find_txt_content = helper.getV(R.id.item_find_txt_content);
            TextView item_find_txt_time = helper.getV(R.id.item_find_txt_time);
            LinearLayout item_find_txt_ll = helper.getV(R.id.item_find_txt_ll);
            TextView item_find_view_top = helper.getV(R.id.item_find_view_top);
            //判断是否为第一个
            if (itemPosition == 0) {
                item_find_view_top.setVisibility(View.VISIBLE);
            }else {
                item_find_view_top.setVisibility(View.GONE);
            }
            View item_find_txt_btm_line = helper.getV(R.id.item_find_txt_btm_line);
            //判断是否为最后一个
            if (itemPosition == getData().size()-1) {
                item_find_txt_btm_line.setVisibility(View.INVISIBLE);
            }else {
                item_find_txt_btm_line.setVisibility(View.VISIBLE);
            }
            String content = item.title;
            // Uses the same tag key as the picture rows because loadTagIcon reads that key from
            // whichever view it is given.
            item_find_txt_content.setTag(R.id.item_find_pic_content, item);
            item_find_txt_content.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            //发现文章内容
            if(StringUtils.isNotEmpty(item.tagIcon)){
                if(StringUtils.isNotEmpty(item.title) && item.title.length() > 1) {
                    //富文本设置icon
                    setTitleWithIcon( item_find_txt_content,  item);
                }else {
                    loadTagIcon(item_find_txt_content, item);
                }
            }else{
                item_find_txt_content.setText(StringUtils.toText(content));
            }



            item_find_txt_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if(StringUtils.isNotEmpty(item.url)) {
                            ARouter.getInstance().build("/app/web_js")
                                    .withString("url", item.url)
                                    .navigation();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // Same parse as the picture row: a bad publishTime skips the time text.
            long time = Long.parseLong(item.publishTime);

            String str = formatTime(time);
            item_find_txt_time.setText(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置带icon标题
     * @param view
     * @param item
     */
    private void setTitleWithIcon(TextView view, final FindResponse.DataBean.ListBean item) {
        final String title = item.title;
        // LinkMovementMethod lets the clickable spans in the rich text receive taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        // The markup is the icon as an img tag, then three spaces, then the title; the builder
        // calls the callback below to fetch the image for that tag.
        RichTextBuilder.from("<img src=" + item.tagIcon + "/>"+"   "+item.title, context).setImageLoadCallback(new ImageLoadCallback() {
            @Override
            public void loadImage(String source, final ImageLoadCallback.ImageResult result) {  //ImageResult:请求网络图片的返回接口
                // Loads item.tagIcon rather than the source argument and hands the result back
                // through result once Glide finishes.
                Glide.with(context).load(item.tagIcon).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable  drawable,
                                             @Nullable Transition<? super Drawable> transition) {
                        // The drawable is unwrapped to its Bitmap because result.onLoaded takes a
                        // Bitmap.
                        Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
                        result.onLoaded(bitmap);   //将从网络请求的 Bitmap 对象传给 result

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        result.onFailed();//如果下面网络请求失败，调用这个
                    }
                });
            }

            @Override
            public int getImageSize() {
                // Grows with the title length; e.g. a 10-character title gives 200.
                return title.length()*20;   //图片占文本的size （具体值需要计算一下）
            }

            @Override
            public Drawable getLoadingDrawable() {
                // With no loading or error drawable, nothing is shown in place of the icon while
                // it loads or after it fails.
                return null;
            }

            @Override
            public Drawable getErrorDrawable() {
                return null;
            }

            @Override
            public boolean isFixedSize() {
                return false;
            }
        }).setClickListener(new TextClickListener() {
            @Override
            public void onImageClick(Context context, List<String> linkList, int position) {
                //处理图片点击
            }

            //文字点击
            @Override
            public void onTextClick(Context context,String text) {

            }
        }).into(view);//最后将这次对象指定 TextView说
    }

    /**
     * 加载标题icon
     * @param view
     * @param item
     */
    private void loadTagIcon(final TextView view, final FindResponse.DataBean.ListBean item){
        // Glide delivers the icon asynchronously, and by then the view may have been rebound to a
        // different item.
        Glide.with(context).load(item.tagIcon).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull final Drawable marker, @Nullable Transition<? super Drawable> transition) {

                // The check runs on the view's queue and compares the tag by identity. If the view
                // now holds another item, it returns and leaves that item's title untouched.
                // Otherwise the icon goes on the left with 8 px padding and this item's title is
                // set.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view.getTag(R.id.item_find_pic_content) != item) {
                            return;
                        }
                        view.setCompoundDrawablesWithIntrinsicBounds(marker, null, null, null);
                        view.setCompoundDrawablePadding(8);
                        view.setText(StringUtils.toText(item.title));
                    }
                });
            }
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }
        });
    }

    //文章列表以图为主item
    private void bindPicSmallItem(final RBViewHolder helper, final FindResponse.DataBean.ListBean item, final int itemPosition) {
        // Follows the same steps as bindPicItem, but applyHeight sizes the surrounding layout with
        // 113 instead of the image with 150.
        try {
            RoundImageView item_find_pic_smail_image = helper.getV(R.id.item_find_pic_smail_image);
            TextView item_find_pic_smail_content = helper.getV(R.id.item_find_pic_smail_content);
            TextView item_find_pic_smail_time = helper.getV(R.id.item_find_pic_smail_time);
            RelativeLayout item_find_pic_smail_rel = helper.getV(R.id.item_find_pic_smail_rel);
            View item_find_picsmali_btm_line = helper.getV(R.id.item_find_picsmali_btm_line);
            //判断是否为最后一个
            if (itemPosition == getData().size()-1) {
                item_find_picsmali_btm_line.setVisibility(View.INVISIBLE);
            }else {
                item_find_picsmali_btm_line.setVisibility(View.VISIBLE);
            }

            //设置比例
            CouponUtils.applyHeight(item_find_pic_smail_rel, 113, item_find_pic_smail_rel.getLayoutParams(),imageMode);

            String content = item.title;
            item_find_pic_smail_content.setTag(R.id.item_find_pic_content, item);
            item_find_pic_smail_content.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            //发现文章内容
            if(StringUtils.isNotEmpty(item.tagIcon)){
                if(StringUtils.isNotEmpty(item.title) && item.title.length() > 1) {
                    //富文本设置icon
                    setTitleWithIcon( item_find_pic_smail_content,  item);
                }else {
                    loadTagIcon(item_find_pic_smail_content, item);
                }
            }else{
                item_find_pic_smail_content.setText(StringUtils.toText(content));
            }

            if(StringUtils.isNotEmpty(item.image1)){
                ImageLoader.getInstance().load(item_find_pic_smail_image,String.valueOf(item.image1));
            }

            item_find_pic_smail_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if(StringUtils.isNotEmpty(item.url)) {
                            ARouter.getInstance().build("/app/web_js")
                                    .withString("url", item.url)
                                    .navigation();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // A bad publishTime ends the bind here, while the title, cover and listener set above
            // stay applied.
            long time = Long.parseLong(item.publishTime);

            String str = formatTime(time);
            item_find_pic_smail_time.setText(str);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private Drawable fetchDrawable(String urlString) {
        Drawable drawable = null;
        try {
            drawable = Drawable.createFromStream(new URL(urlString).openStream(), "image.jpg");
        } catch (IOException e) {
            Log.d("test", e.getMessage());
            drawable = null;
        }
        if (drawable == null) {
            Log.d("test", "null drawable");
        } else {
            Log.d("test", "not null drawable");
        }

        return drawable;
    }

    /**
     * Builds a relative label from the difference in whole seconds between the adjusted current
     * time and time. The adjusted current time is the device clock plus the offset stored under
     * KEY_SYSTEM_TIME, or 0 if that offset is absent.
     */
    private String formatTime(long time) {
        long currentTime = System.currentTimeMillis();//当前时间
        long systemTime = SPUtils.getInstance().getLong(AppConstants.KEY_SYSTEM_TIME, 0);
        currentTime +=systemTime;
        String str;
        Date currentDate = new Date(time);
        Calendar dateCal = Calendar.getInstance(Locale.getDefault());
        dateCal.setTime(currentDate);


        // Non-positive times, a non-positive adjusted clock, or a time at or after the adjusted
        // current time all fall back to the full date and time; e.g. time 0 prints the date of the
        // epoch.
        if (time <= 0 || currentTime <= 0 || currentTime <= time) {
            //错误时间
            str = formatDate(currentDate, "yyyy-MM-dd HH:mm");

        } else if (currentTime / 1000 - time / 1000 <= 30) {
            //30秒内
            str = "刚刚";
        } else if (currentTime / 1000 - time / 1000 <= 1 * 60) {
            //1分钟内
            str = "1分钟前";
        } else if (currentTime / 1000 - time / 1000 <= 60 * 60) {
            //小于1小时
            str = StringUtils.toText((currentTime / 1000 - time / 1000) / 60) + "分钟前";
        } else if (currentTime / 1000 - time / 1000 <= 24 * 60 * 60) {
            //小于1天
            str = StringUtils.toText((currentTime / 1000 - time / 1000) / 3600) + "小时前";
        } else if (currentTime / 1000 - time / 1000 <= 48 * 60 * 60) {
            //小于2天
            str = "昨天";
        } else if (currentTime / 1000 - time / 1000 <= 24 * 60 * 60 * 30) {
            //小于1个月
            str = formatDate(currentDate, "MM-dd");
        } else {
            //超过一个月
            str = formatDate(currentDate, "yyyy-MM-dd HH:mm");
        }
        return str;
    }

    /**
     * Format date by specified pattern.
     *
     * @param date   Date to format
     * @param format Pattern
     * @return The string after formatting.
     */
    public static String formatDate(Date date, String format) {
        // When Preconditions reports the pattern as missing, null is returned; otherwise a null
        // date falls back to the current time.
        if (Preconditions.isNull(format, "argument formatString")) {
            return null;
        } else {
            date = Preconditions.firstNonNull(date, new Date(System.currentTimeMillis()));
            // A new formatter is made on each call in the default locale, so no formatter state is
            // shared between calls.
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
            return sdf.format(date);
        }
    }
}
