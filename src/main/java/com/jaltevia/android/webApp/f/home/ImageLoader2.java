/*
 * Loads a remote image with Glide as a bitmap and shows only a cropped square of it in an
 * ImageView. The crop runs in Glide's ready callback after the request completes. Its fractions
 * come from ratio(), which rounds each to two decimals. If the square does not fit inside the
 * bitmap, createBitmap throws; the exception is only printed and the ImageView keeps whatever it
 * showed before.
 */
package com.jaltevia.android.webApp.f.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ImageLoader2 {

    /**
     * 加载图片并按比例裁剪出一块显示
     */
    public static void loadImage(final Context context, final ImageView imageView, final String url, final boolean isShowSeckillingTag) {

        // 异步获取URL缩略图
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {

                        try {
                            int height = bitmap.getHeight();
                            int width = bitmap.getWidth();
                            // ratio(18, 35) is 0.51 after rounding, so the square starts at about
                            // 51% of the bitmap height.
                            float top = ratio(18, 35);

                            // intValue() later truncates this product. For example, height 350
                            // gives about 178.5, which becomes 178.
                            BigDecimal topDecimal = new BigDecimal(top).multiply(new BigDecimal(height));

                            float left = ratio(83, 174);

                            BigDecimal leftDecimal = new BigDecimal(left).multiply(new BigDecimal(width));
                            // Without the tag the square starts at x=0; with it, it starts at 48%
                            // of the width (ratio(83, 174) = 0.48).
                            if (!isShowSeckillingTag) {
                                leftDecimal = new BigDecimal(0);
                            }
                            float size = ratio(2, 19);
                            // The side is 11% of the height (ratio(2, 19) = 0.11) and is used for
                            // both width and height. Trace with a 174x350 bitmap: left 83, top
                            // 178, side 38. That fits, because 83+38 ≤ 174 and 178+38 ≤ 350. A
                            // bitmap that fails either bound makes createBitmap throw.
                            BigDecimal sizeDecimal = new BigDecimal(size).multiply(new BigDecimal(height));
                            Bitmap bitmapImageTop = Bitmap.createBitmap(bitmap, leftDecimal.intValue(), topDecimal.intValue(),
                                    sizeDecimal.intValue(), sizeDecimal.intValue());

                            imageView.setImageBitmap(bitmapImageTop);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * 算出比率
     */
    private static float ratio(float num1, float num2) {
        // Divides at scale 2 with HALF_UP, so each fraction is coarse: 18/35 gives 0.51, 83/174
        // gives 0.48 and 2/19 gives 0.11.
        return new BigDecimal(num1).divide(new BigDecimal(num2), 2, RoundingMode.HALF_UP).floatValue();
    }

    /**
     * 加载图片并从顶部裁剪出固定大小的一块显示
     */
    public static void loadCenteredImage(final Context context,
                                         final ImageView imageView,
                                         final String url,
                                         final boolean isShowSeckillingTag) {

        // 异步获取URL缩略图
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {

                        try {
                            int height = bitmap.getHeight();
                            int width = bitmap.getWidth();
                            float top = ratio(18, 35);

                            BigDecimal topDecimal = new BigDecimal(top).multiply(new BigDecimal(height));

                            float left = ratio(83, 174);

                            BigDecimal leftDecimal = new BigDecimal(left).multiply(new BigDecimal(width));
                            // As in loadImage, the x offset is 0 without the tag and 48% of the
                            // width with it.
                            if (!isShowSeckillingTag) {
                                leftDecimal = new BigDecimal(0);
                            }
                            float size = ratio(2, 19);
                            BigDecimal sizeDecimal = new BigDecimal(size).multiply(new BigDecimal(height));
                            // Takes a fixed 27dp square, converted to pixels for the device, from
                            // the top row (y=0). A bitmap shorter than 27dp, or narrower than the
                            // offset plus 27dp, makes createBitmap throw, and nothing new is
                            // shown.
                            Bitmap bitmapImage = Bitmap.createBitmap(bitmap, leftDecimal.intValue(), 0, SizeUtils.dp2px(27), SizeUtils.dp2px(27));
                            imageView.setImageBitmap(bitmapImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public static void showText(Context context, TextView textViewTop, String name, boolean isVisibility) {
    }
}
