/*
 * Draws a circular progress gauge: a background arc and a sweep-gradient progress arc on one oval,
 * with value, hint and unit texts centred inside. init reads the attributes, builds the paints,
 * then calls setValue, which animates animFraction from its current level toward value/maxValue;
 * each animator frame rewrites value and invalidates. onSizeChanged derives the radius, oval, text
 * baselines and shader from the laid-out size, and onDraw reads these together with animFraction.
 */
package com.jaltevia.android.webApp.ui.widget.phone;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.ui.widget.phone.util.MeasureUtils;

/**
 * 圆形进度条
 */
public class CircleProgress extends View {

    private static final String LOG_TAG = "CircleProgress";

    private int defaultSize;
    private boolean antiAlias;

    /**
     * text drawn above the value
     */
    private CharSequence hint;
    private float hintSize;
    private float hintY;
    private int hintColor;

    /**
     * the value of the progress
     */
    private float value;

    /**
     * the size of the value text
     */
    private float valueSize;
    private float valueY;
    private int valueColor;

    /**
     * text drawn below the value
     */
    private CharSequence unit;
    private float unitSize;
    private float unitY;
    private int unitColor;

    /**
     * the max value of the progress
     */
    private float maxValue;

    /**
     * the precision of the value
     */
    private int precision;
    private String precisionFormat;

    /**
     * the width of progress stroke
     */
    private float progressWidth;

    /**
     * the bounds of the oval used to draw progress arc
     */
    private RectF arcRect;

    /**
     * start offset of the progress arc
     */
    private float startAngle;

    /**
     * total sweep of the progress arc
     */
    private float sweepAngle;

    /**
     * fraction of the radius by which hint and unit are offset from the center
     */
    private float textRatio;
    private float radius;

    /**
     * the color and width of the background arc
     */
    private int arcColor;
    private float arcWidth;
    private int[] gradientColors = {0xFF00FF00, 0xFFFFFF00, 0xFFFF0000};

    private Point center;
    private Context context;

    private TextPaint hintPaint;
    private TextPaint valuePaint;
    private TextPaint unitPaint;

    private Paint progressPaint;
    private Paint arcPaint;

    /**
     * read from xml file, unit is millisecond
     */
    private long animTime;

    /**
     * the fraction of progress draws
     * percent = value / maxValue * 100%
     */
    private float animFraction;

    private ValueAnimator animator;
    private SweepGradient gradient;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        // The 150 dp size is the fallback passed to MeasureUtils.measureSize in onMeasure.
        defaultSize = MeasureUtils.dp2px(this.context, 150);
        animator = new ValueAnimator();
        arcRect = new RectF();
        center = new Point();

        readAttributes(attrs);
        initPaints();

        // draw the init progress
        setValue(value);
    }

    /**
     * read the user defined attrs
     */
    private void readAttributes(AttributeSet attrs) {
        // Attributes are read by position in the CircleProgressBar array, so each index must match
        // that array's order; the second argument of each call is the default.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);

        antiAlias = ta.getBoolean(1, true);

        // message on the top, maybe is the name of the progress, such as speed, temperature
        hint = ta.getString(6);
        hintColor = ta.getColor(7, 0xFF000000);
        hintSize = ta.getDimension(8, 15);

        // value
        value = ta.getFloat(17, 50);
        maxValue = ta.getFloat(9, 100);
        precision = ta.getInt(10, 0);
        precisionFormat = MeasureUtils.precisionFormat(precision);
        valueColor = ta.getColor(18, 0xFF000000);
        valueSize = ta.getDimension(19, 15);

        // unit, such as km/h
        unit = ta.getString(14);
        unitColor = ta.getColor(15, 0xFF000000);
        unitSize = ta.getDimension(16, 30);

        // progress
        progressWidth = ta.getDimension(3, 15);
        startAngle = ta.getFloat(11, 270);
        sweepAngle = ta.getFloat(12, 360);

        arcColor = ta.getColor(4, 0xFFFFFFFF);
        arcWidth = ta.getDimension(5, 15);
        textRatio = ta.getFloat(13, 0.33f);
        animTime = ta.getInt(0, 1000);

        // SweepGradient needs at least two colors, so a one-entry array is doubled, and an empty
        // array makes the id be read as a single color and doubled. A missing resource is rethrown
        // with a generic message.
        int colorResId = ta.getResourceId(2, 0);
        if (colorResId != 0) {
            try {
                int[] colors = getResources().getIntArray(colorResId);
                if (colors.length == 0) {
                    int color = getResources().getColor(colorResId);
                    gradientColors = new int[]{color, color};
                } else if (colors.length == 1) {
                    gradientColors = new int[]{colors[0], colors[0]};
                } else {
                    gradientColors = colors;
                }
            } catch (Resources.NotFoundException e) {
                throw new Resources.NotFoundException("the give resource not found.");
            }
        }
        ta.recycle();
    }

    private void initPaints() {
        hintPaint = new TextPaint();
        hintPaint.setAntiAlias(antiAlias);
        hintPaint.setTextSize(hintSize);
        hintPaint.setColor(hintColor);
        hintPaint.setTextAlign(Paint.Align.CENTER);

        valuePaint = new TextPaint();
        valuePaint.setAntiAlias(antiAlias);
        valuePaint.setTextSize(valueSize);
        valuePaint.setColor(valueColor);
        valuePaint.setTypeface(Typeface.DEFAULT_BOLD);
        valuePaint.setTextAlign(Paint.Align.CENTER);

        unitPaint = new TextPaint();
        unitPaint.setAntiAlias(antiAlias);
        unitPaint.setTextSize(unitSize);
        unitPaint.setColor(unitColor);
        unitPaint.setTextAlign(Paint.Align.CENTER);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(antiAlias);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(antiAlias);
        arcPaint.setColor(arcColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(arcWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(
                MeasureUtils.measureSize(widthMeasureSpec, defaultSize),
                MeasureUtils.measureSize(heightMeasureSpec, defaultSize));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(LOG_TAG, "onSizeChanged: w = " + w + "; h = " + h + "; oldw = " + oldw + "; oldh = " + oldh);

        float maxArcWidth = Math.max(progressWidth, arcWidth);
        // The cast applies before doubling, so a width of 15.5 reserves 30 px, not 31.
        int doubleArcWidth = (int) maxArcWidth * 2;
        // The subtraction is done in ints before halving: a 400x400 view with no padding and 15 px
        // strokes gives (400 - 30)/2 = 185.
        radius = Math.min(w - getPaddingLeft() - getPaddingRight() - doubleArcWidth,
                h - getPaddingTop() - getPaddingBottom() - doubleArcWidth) / 2;

        center.x = w / 2;
        center.y = h / 2;
        // The oval reaches half a stroke beyond the radius: 200 ± 192.5 gives 7.5 to 392.5, so a
        // 15 px stroke centred on it just touches 0 and 400.
        arcRect.left = center.x - radius - maxArcWidth / 2;
        arcRect.top = center.y - radius - maxArcWidth / 2;
        arcRect.right = center.x + radius + maxArcWidth / 2;
        arcRect.bottom = center.y + radius + maxArcWidth / 2;

        // Baselines are offset by half the text height so the text sits centred. The hint goes
        // radius*textRatio above centre and the unit the same distance below, e.g. 185*0.33 =
        // 61.05 px.
        valueY = center.y + textHeight(valuePaint);
        hintY = center.y - radius * textRatio + textHeight(hintPaint);
        unitY = center.y + radius * textRatio + textHeight(unitPaint);

        // The shader depends on the centre, so it is rebuilt whenever the size changes.
        updateShader();
        Log.d(LOG_TAG, "onSizeChanged: " +
                "\u63a7\u4ef6\u5927\u5c0f = (" + w + ", " + h + ")" +
                "\u5706\u5fc3\u5750\u6807 = " + center.toString() +
                ";\u5706\u534a\u5f84 = " + radius +
                ";\u5706\u7684\u5916\u63a5\u77e9\u5f62 = " + arcRect.toString());
    }

    private float textHeight(Paint paint) {
        return MeasureUtils.textHeight(paint) / 2.0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Labels are drawn first, so the arc paints over any text it meets.
        drawLabels(canvas);
        drawProgressArc(canvas);
    }

    private void drawLabels(Canvas canvas) {
        // "%%" adds a literal percent sign after the formatted value. value is the animated
        // in-between value, not the target.
        canvas.drawText(String.format(precisionFormat + "%%", value), center.x, valueY, valuePaint);

        if (hint != null) {
            canvas.drawText(hint.toString(), center.x, hintY, hintPaint);
        }
        if (unit != null) {
            canvas.drawText(unit.toString(), center.x, unitY, unitPaint);
        }
    }

    /**
     * draw the progress arc
     */
    private void drawProgressArc(Canvas canvas) {
        canvas.save();

        // For example, sweepAngle 360 at fraction 0.5 gives currentAngle 180.
        float currentAngle = sweepAngle * animFraction;

        // Rotating around the centre makes angle 0 of both arcs and of the gradient start at
        // startAngle; the default 270 is the top, since Android angles run clockwise from three
        // o'clock. restore undoes the rotation.
        canvas.rotate(startAngle, center.x, center.y);
        // draw the remaining background arc
        canvas.drawArc(arcRect, currentAngle, sweepAngle - currentAngle + 2, false, arcPaint);
        // draw colored arc
        canvas.drawArc(arcRect, 2, currentAngle, false, progressPaint);

        canvas.restore();
    }

    private void updateShader() {
        gradient = new SweepGradient(center.x, center.y, gradientColors, null);
        progressPaint.setShader(gradient);
    }

    public boolean isAntiAlias() {
        return antiAlias;
    }

    public CharSequence getHint() {
        return hint;
    }

    /**
     * setHint and setUnit do not invalidate, so the new text shows at the next redraw.
     */
    public void setHint(CharSequence hint) {
        this.hint = hint;
    }

    public CharSequence getUnit() {
        return unit;
    }

    public void setUnit(CharSequence unit) {
        this.unit = unit;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        // Only values above maxValue are clamped. The animation starts from the current
        // animFraction, so a new call continues from wherever the arc is.
        if (value > maxValue) {
            value = maxValue;
        }

        // start animation
        animateTo(animFraction, value / maxValue, animTime);
    }

    /**
     * start the animation
     *
     * @param start    percent of start
     * @param stop     percent of stop
     * @param duration the  time of the animation, unit is millisecond
     */
    private void animateTo(float start, float stop, long duration) {
        animator = ValueAnimator.ofFloat(start, stop);
        animator.setDuration(duration);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // value is recomputed from the fraction on each frame, so getValue returns the
                // in-between value while the animation runs.
                animFraction = (float) animation.getAnimatedValue();
                value = maxValue * animFraction;
                invalidate();
            }
        });

        animator.start();
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        // The new maximum is only stored: it affects the next frame's value and the next setValue
        // target, but causes no redraw by itself.
        this.maxValue = maxValue;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
        // Keeps the format used by drawLabels in step with the new precision.
        precisionFormat = MeasureUtils.precisionFormat(precision);
    }

    public int[] getGradientColors() {
        return gradientColors;
    }

    public void setGradientColors(int[] gradientColors) {
        this.gradientColors = gradientColors;
        // The shader is rebuilt with the current centre, which is (0, 0) before the first layout;
        // onSizeChanged rebuilds it once the size is known.
        updateShader();
    }

    public long getAnimTime() {
        return animTime;
    }

    public void setAnimTime(long animTime) {
        this.animTime = animTime;
    }

    public void resetProgress() {
        // The reset always takes 1000 ms, regardless of animTime.
        animateTo(animFraction, 0, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
