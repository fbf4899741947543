/*
 * A bar that draws a grey capsule with an orange one on top, whose width is the progress share.
 * setProgress stores the clamped value and redraws.
 */
package com.jaltevia.android.webApp.ui.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;

/**
 * 圆角进度条: 灰色底条上画出0-100的进度
 */
public class RxTextRoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;

    public RxTextRoundProgressBar(Context context) {
        this(context, null);
    }

    public RxTextRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        // Values outside 0..100 are clamped: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 80 dp by 8 dp, unless the layout fixes the size or sets a smaller limit.
        setMeasuredDimension(resolveSize(SizeUtils.dp2px(80), widthMeasureSpec),
                resolveSize(SizeUtils.dp2px(8), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Using half the height as the corner radius gives fully round ends.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(Color.parseColor("#EEEEEE"));
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The reused rect keeps its top, bottom and left, and only the right edge shrinks: width
        // 200 at progress 25 gives 50.
        rect.right = getWidth() * progress / 100f;
        paint.setColor(Color.parseColor("#FF6A00"));
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
