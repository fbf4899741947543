/*
 * A RelativeLayout that draws a shadow around its children. The shadow's colour, blur, offsets,
 * sides and shape are read from the ShadowLayout styleable, and setShadowColor and setShadowRadius
 * can change them afterwards. onMeasure measures once to learn the size, then derives padding and
 * the shadow rectangle from it. It then measures again so children honour the new padding. onDraw
 * refreshes the paint and fills the rectangle or circle with a transparent colour carrying a
 * shadow layer. The rectangle is shifted 10 px left on both sides, while the padding is left
 * unshifted.
 */
package com.jaltevia.android.webApp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.jaltevia.android.webApp.R;

public class ShadowServiceLayout extends RelativeLayout {
    /**
     * Side bits are 1, 16, 256 and 4096; they are tested one at a time with &, so any combination
     * works.
     */
    public static final int SIDE_LEFT   = 1;

    public static final int SIDE_TOP    = 1 << 4;

    public static final int SIDE_RIGHT  = 1 << 8;

    public static final int SIDE_BOTTOM = 1 << 12;

    public static final int SIDE_ALL    = SIDE_LEFT | SIDE_TOP | SIDE_RIGHT | SIDE_BOTTOM;

    public static final int SHAPE_RECT   = 1;

    /**
     * shapeType values other than these two draw nothing in onDraw.
     */
    public static final int SHAPE_CIRCLE = 1 << 4;

    private Paint   shadowPaint   = new Paint(Paint.ANTI_ALIAS_FLAG); // 画笔

    private RectF   shadowBounds  = new RectF();                      // 画的矩形

    private int     shadowColor   = 0;                                // 阴影颜色

    private float   shadowRadius  = 0;                                // 阴影半径

    private float   shadowOffsetX = 0f;                               // x轴偏移

    private float   shadowOffsetY = 0f;                               // y轴偏移

    private int     sideFlags     = SIDE_ALL;                         // 阴影位置

    private int     shapeType     = SHAPE_RECT;                       // 形状

    public ShadowServiceLayout(Context context) {
        this(context, null);
    }

    public ShadowServiceLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowServiceLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The inset is the radius plus 5 dp, and dpToPx adds 0.5: radius 10 px at density 2 gives
        // 20.5 px.
        float shadowX = shadowRadius + dpToPx(5);
        float shadowY = shadowRadius + dpToPx(5);

        int paddingLeft = 0, paddingTop = 0, paddingRight = 0, paddingBottom = 0;
        float rectLeft = 0f, rectTop = 0f, rectRight = getMeasuredWidth(), rectBottom = getMeasuredHeight();

        int width = getWidth();
        // A side without its flag keeps zero padding, and the rectangle reaches that view edge.
        if ((sideFlags & SIDE_LEFT) == SIDE_LEFT) {
            paddingLeft = (int) shadowX;
            rectLeft = shadowX;
        }
        if ((sideFlags & SIDE_TOP) == SIDE_TOP) {
            paddingTop = (int) shadowY;
            rectTop = shadowY;
        }
        if ((sideFlags & SIDE_RIGHT) == SIDE_RIGHT) {
            paddingRight = (int) shadowX;
            rectRight = getMeasuredWidth() - shadowX;
        }
        if ((sideFlags & SIDE_BOTTOM) == SIDE_BOTTOM) {
            paddingBottom = (int) shadowY;
            rectBottom = getMeasuredHeight() - shadowY;
        }
        // The offsets pull the rectangle's bottom and right edges in and widen that padding by the
        // same amounts. A 4 px Y offset raises the bottom 4 px and adds 4 px of bottom padding.
        if (shadowOffsetY !=0) {
            rectBottom -= shadowOffsetY;
            paddingBottom+=(int) shadowOffsetY;
        }

        if (shadowOffsetX !=0) {
            rectRight -= shadowOffsetX;
            paddingRight+=(int) shadowOffsetX;
        }

        // For a 200 x 100 view with a 20.5 inset, bounds are 10.5, 18.5, 169.5, 79.5 and the
        // padding is 20 on each side, since the cast truncates.
        shadowBounds.left = rectLeft-10;
        shadowBounds.top = rectTop-2;
        shadowBounds.right = rectRight-10;
        shadowBounds.bottom = rectBottom;

        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // Second pass so children are measured within the padding just applied.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rebuilt each frame, so values changed by the setters are used.
        updateShadowPaint();
        if (shapeType == SHAPE_RECT) {
            canvas.drawRect(shadowBounds, shadowPaint);
        }
        else if (shapeType == SHAPE_CIRCLE) {
            canvas.drawCircle(shadowBounds.centerX(), shadowBounds.centerY(), Math.min(shadowBounds.width(), shadowBounds.height()) / 2f,
                shadowPaint);
        }
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        // requestLayout is needed because the padding and bounds are only recomputed in onMeasure.
        requestLayout();
        postInvalidate();
    }

    public void setShadowRadius(float radius) {
        shadowRadius = radius;
        requestLayout();
        postInvalidate();
    }

    private void applyAttributes(AttributeSet attrs) {
        // Software layer because shape shadow layers may be ignored under hardware acceleration;
        // setWillNotDraw(false) makes a ViewGroup call onDraw.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ShadowLayout);
        if (array != null) {
            shadowColor = array.getColor(0, getContext().getResources().getColor(android.R.color.black));
            shadowRadius = array.getDimension(3, dpToPx(0));
            shadowOffsetX = array.getDimension(1, dpToPx(0));
            shadowOffsetY = array.getDimension(2, dpToPx(0));
            // Absent attributes fall back to black, zero offsets, all sides and rectangle; a zero
            // dimension default is 0.5 px because of dpToPx.
            sideFlags = array.getInt(9,  SIDE_ALL);
            shapeType = array.getInt(8,SHAPE_RECT);
            array.recycle();
        }
        updateShadowPaint();
    }

    private void updateShadowPaint() {
        shadowPaint.reset();
        shadowPaint.setAntiAlias(true);
        // The fill is transparent, so only the blurred shadow from setShadowLayer is visible.
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setShadowLayer(shadowRadius, shadowOffsetX, shadowOffsetY, shadowColor);
    }

    private float dpToPx(float dp) {
        // Scales by display density and adds 0.5 without truncating.
        return dp * getContext().getResources().getDisplayMetrics().density + 0.5f;
    }
}
