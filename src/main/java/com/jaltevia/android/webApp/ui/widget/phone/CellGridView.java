/*
 * Draws a grid of touch cells: a row along the top and bottom, a left and a right column, an inner
 * right column, and three pairs of four-cell rows between white text boxes, plus a boxed red
 * label. onSizeChanged builds each group's Rect array and a matching false-filled boolean array,
 * so it must run before any draw or touch. onTouchEvent passes each finger position to
 * onTouchDown, onTouchMove and onTouchUp, and markCell sets the flag of the cell under the finger
 * while the finger moves in small steps. onDraw paints flagged cells green and the rest white. On
 * lift, OnTouchChangedListener.onTouchFinish fires if every flag is set, while a press inside the
 * label area fires OnTouchClickListener.onTouchClick at once.
 */
package com.jaltevia.android.webApp.ui.widget.phone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.jaltevia.android.webApp.R;

public class CellGridView extends View {
    private Paint fillPaint;
    private TextPaint textPaint;
    private Paint strokePaint;
    /**
     * Last finger position, set on touch-down and on each move; onTouchMove measures the step
     * against it before overwriting it.
     */
    private int lastX = 0;
    private int lastY = 0;
    /**
     * Width of one top-row cell, used both to build the top rects and to map x back to a top-row
     * index in markCell.
     */
    private int columnWidth;
    private int cellHeight;
    /**
     * True from ACTION_DOWN until one move step reaches slopLimit on either axis; while false,
     * markCell is not called.
     */
    private boolean touching;
    private int slopLimit;
    private int cellWidth;
    private int sideCellHeight;
    /**
     * Scratch index written only by the block branches of markCell just before it is used there.
     */
    private int hitOffset = 0;
    private int rightInnerCellHeight;
    private int rightCellHeight;
    /**
     * Half the top-row cell count; it places the inner right column that many cellWidths in from
     * the right edge.
     */
    private int midColumn = 0;
    private int bottomCellWidth;
    private OnTouchChangedListener touchChangedListener;
    private OnTouchClickListener touchClickListener;
    /**
     * 布尔数组
     */
    private boolean topRowHit[],
            bottomRowHit[],
            leftColHit[],
            rightColHit[],
            rightInnerHit[],
            topBlockHit[],
            topRightHit[],
            middleBlockHit[],
            middleRightHit[],
            lowerBlockHit[],
            lowerRightHit[];
    /**
     * 矩形数组
     */
    private Rect topRowRects[],
            bottomRowRects[],
            leftColRects[],
            rightColRects[],
            blockRects[],
            rightInnerRects[],
            topBlockRects[],
            topRightRects[],
            middleBlockRects[],
            middleRightRects[],
            lowerBlockRects[],
            lowerRightRects[];

    /**
     * 构造方法。初始化相关变量。
     *
     * @param context 上下文
     * @param attrs   View的属性值
     */
    public CellGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // Cell sizes come from the display metrics, not from the view size: a 1080x2160 display
        // gives cellWidth 1080/11 = 98 and cellHeight 2160/21 = 102 by integer division, and the
        // examples below use these numbers.
        cellWidth = displayMetrics.widthPixels / 11;
        cellHeight = displayMetrics.heightPixels / 21;
        // The product is cast after multiplying, so density 2.75 gives 2.75 * 40 = 110 px.
        slopLimit = (int) (displayMetrics.density * 40);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFFFFFFFF);

        textPaint = new TextPaint();
        textPaint.setTextSize(48.0f);
        textPaint.setColor(getResources().getColor(R.color.red));
        textPaint.setTextAlign(Paint.Align.CENTER);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(getResources().getColor(R.color.red));
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 构造方法.
     */
    public CellGridView(Context context) {
        // Delegates with null attributes, so only the defaults set in the two-argument constructor
        // apply.
        this(context, null);
    }

    /**
     * 设定回调事件
     */
    public void setOnTouchChangedListener(OnTouchChangedListener listener) {
        touchChangedListener = listener;
    }

    /**
     * 设定回调事件
     */
    public void setOnTouchClickListener(OnTouchClickListener listener) {
        touchClickListener = listener;
    }

    /**
     * 处理屏幕触摸事件,  记录触摸的Rect. 并撤消或重绘VIEW。
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Coordinates are truncated to whole pixels before any hit test.
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();

        // Actions other than DOWN, MOVE and UP, such as ACTION_CANCEL, change no state and cause
        // no redraw.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp();
                invalidate();
                break;
        }
        // Returning true for every event keeps the MOVE and UP events of a gesture coming to this
        // view after DOWN.
        return true;
    }

    /**
     * 创建或重置显示区Rect
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        //水平方向格数
        topRowRects = new Rect[w / cellHeight];
        // The top-row count divides the width by cellHeight, so a 1000 px view gets 1000/102 = 9
        // cells, and the bottom row reuses that count. Every array is newly allocated here, so a
        // size change clears all earlier hits. A view narrower than cellHeight gives zero cells,
        // and the later division by the array length then throws ArithmeticException.
        topRowHit = new boolean[topRowRects.length];

        bottomRowRects = new Rect[topRowRects.length];
        bottomRowHit = new boolean[bottomRowRects.length];

        // Side columns get (h - 2*cellWidth)/cellHeight rows, e.g. (2000 - 196)/102 = 17 for h
        // 2000; the right and inner columns reuse this length.
        leftColRects = new Rect[(h - cellWidth * 2) / cellHeight];
        leftColHit = new boolean[leftColRects.length];

        rightColRects = new Rect[leftColRects.length];
        rightColHit = new boolean[rightColRects.length];

        rightInnerRects = new Rect[leftColRects.length];
        rightInnerHit = new boolean[rightInnerRects.length];

        topBlockRects = new Rect[4];
        topBlockHit = new boolean[topBlockRects.length];

        middleBlockRects = new Rect[4];
        middleBlockHit = new boolean[middleBlockRects.length];

        lowerBlockRects = new Rect[4];
        lowerBlockHit = new boolean[lowerBlockRects.length];

        topRightRects = new Rect[4];
        topRightHit = new boolean[topRightRects.length];

        middleRightRects = new Rect[4];
        middleRightHit = new boolean[middleRightRects.length];

        lowerRightRects = new Rect[4];
        lowerRightHit = new boolean[lowerRightRects.length];

        // The text boxes have no flag array, so they are drawn but never tracked or checked by
        // allCellsHit.
        blockRects = new Rect[8];

        //每格占用水平方向实际像素个数
        columnWidth = w / topRowRects.length;
        //创建顶部横条每个单元的矩形
        for (int i = 0; i < topRowRects.length; i++) {
            // Each cell is inset 1 px on every side so the gray background shows as grid lines.
            // The last cell stretches to w to absorb the remainder: with w 1000, columnWidth is
            // 111 and the ninth cell runs from 888 to 1000.
            final int left = columnWidth * i;
            final int right = (i == (topRowRects.length - 1)) ? w : left + columnWidth;
            topRowRects[i] = new Rect(left + 1, 1, right - 1, cellHeight - 1);
        }

        bottomCellWidth = w / bottomRowRects.length;
        //创建底部横条每个单元的矩形
        for (int i = 0; i < bottomRowRects.length; i++) {
            final int left = bottomCellWidth * i;
            final int right = (i == (bottomRowRects.length - 1)) ? w : left + bottomCellWidth;
            final int top = h - cellHeight;
            bottomRowRects[i] = new Rect(left + 1, top + 1, right - 1, h - 1);
        }

        // For the example, 1804/17 = 106 px per row. Rows start one cellHeight down, and the last
        // row stretches to h - cellHeight.
        sideCellHeight = (h - cellWidth * 2) / leftColRects.length;
        //创建左边竖列每个单元的矩形
        for (int i = 0; i < leftColRects.length; i++) {
            final int right = cellWidth;
            final int top = cellHeight + sideCellHeight * i;
            final int bottom = (i == (leftColRects.length - 1)) ? h - cellHeight : top + sideCellHeight;
            leftColRects[i] = new Rect(1, top + 1, right - 1, bottom - 1);
        }

        rightCellHeight = (h - cellWidth * 2) / rightColRects.length;
        //创建右边竖列每个单元的矩形
        for (int i = 0; i < rightColRects.length; i++) {
            // The right column starts cellWidth + 10 px from the right edge, e.g. 1080 - 98 - 10 =
            // 972.
            final int left = w - cellWidth - 10;
            final int top = cellHeight + rightCellHeight * i;
            final int bottom = (i == (rightColRects.length - 1)) ? h - cellHeight : top + rightCellHeight;
            rightColRects[i] = new Rect(left + 1, top + 1, w - 1, bottom - 1);
        }

        rightInnerCellHeight = (h - cellWidth * 2) / rightInnerRects.length;
        // With w 1080, this is 1080/102/2 = 10/2 = 5. The inner column then spans w - 6*cellWidth
        // - 10 to w - 5*cellWidth - 10, i.e. 482 to 580.
        midColumn = w / cellHeight / 2;
        //创建右边第二列每个单元的矩形
        for (int i = 0; i < rightInnerRects.length; i++) {
            final int left = (w - cellWidth * (midColumn + 1)) - 10;
            final int right = w - cellWidth * midColumn - 10;
            final int top = cellHeight + rightInnerCellHeight * i;
            final int bottom = i == (rightInnerRects.length - 1) ? h - cellHeight : top + rightInnerCellHeight;
            rightInnerRects[i] = new Rect(left + 1, top + 1, right - 1, bottom - 1);
        }

        //创建左上角区块每个单元的矩形
        for (int i = 0; i < topBlockRects.length; i++) {
            // The left block cells each take one cellWidth in columns 1 to 4 (x 98 to 490) and sit
            // between 5 and 6 cellHeight. The middle and lower groups repeat this between 10 and
            // 11 and between 15 and 16.
            final int left = cellWidth * (i + 1);
            final int right = left + cellWidth;
            final int top = cellHeight * 5;
            final int bottom = cellHeight * 6;
            topBlockRects[i] = new Rect(left + 1, top + 1, right - 1, bottom - 1);
        }

        //创建左中角区块每个单元的矩形
        for (int i = 0; i < middleBlockRects.length; i++) {
            final int left = cellWidth * (i + 1);
            final int right = left + cellWidth;
            final int top = cellHeight * 10;
            final int bottom = cellHeight * 11;
            middleBlockRects[i] = new Rect(left + 1, top + 1, right - 1, bottom - 1);
        }

        //创建左下角区块每个单元的矩形
        for (int i = 0; i < lowerBlockRects.length; i++) {
            final int left = cellWidth * (i + 1);
            final int right = left + cellWidth;
            final int top = cellHeight * 15;
            final int bottom = cellHeight * 16;
            lowerBlockRects[i] = new Rect(left + 1, top + 1, right - 1, bottom - 1);
        }

        //创建右上角区块每个单元的矩形
        for (int i = 0; i < topRightRects.length; i++) {
            // The right block cells use columns 6 to 9, i.e. x 588 to 980 in the example.
            final int left = cellWidth * (i + 6);
            final int right = left + cellWidth;
            final int top = cellHeight * 5;
            final int bottom = cellHeight * 6;
            topRightRects[i] = new Rect(left + 1, top + 1, right - 1, bottom - 1);
        }

        //创建右中角区块每个单元的矩形
        for (int i = 0; i < middleRightRects.length; i++) {
            final int left = cellWidth * (i + 6);
            final int right = left + cellWidth;
            final int top = cellHeight * 10;
            final int bottom = cellHeight * 11;
            middleRightRects[i] = new Rect(left + 1, top + 1, right - 1, bottom - 1);
        }

        //创建右下角区块每个单元的矩形
        for (int i = 0; i < lowerRightRects.length; i++) {
            final int left = cellWidth * (i + 6);
            final int right = left + cellWidth;
            final int top = cellHeight * 15;
            final int bottom = cellHeight * 16;
            lowerRightRects[i] = new Rect(left + 1, top + 1, right - 1, bottom - 1);
        }

        //创建文字块每个单元的矩形
        for (int i = 0; i < blockRects.length; i++) {
            // The text boxes fill the bands between the block rows: box i runs from
            // cellHeight*(5i+1) to cellHeight*5(i+1), so box 1 spans 6 to 10 cellHeight. The last
            // box on each side ends 19 px lower.
            if (i < 4) {  // 前四个文字块在左侧
                final int left = cellWidth;
                final int right = cellWidth * 5;
                final int top = cellHeight * (i * 5 + 1);
                final int bottom = (i == 3) ? cellHeight * (i + 1) * 5 + 19 : cellHeight * (i + 1) * 5;
                blockRects[i] = new Rect(left + 1, top + 1, right - 1, bottom - 1);
            } else {    // 后四个文字块在右侧
                final int left = cellWidth * 6;
                final int right = cellWidth * 10;
                final int top = cellHeight * ((i - 4) * 5 + 1);
                final int bottom = (i == 7) ? cellHeight * (i - 3) * 5 + 19 : cellHeight * (i - 3) * 5;
                blockRects[i] = new Rect(left + 1, top + 1, right - 1, bottom - 1);
            }
        }
    }

    /**
     * 重绘图面.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // 首先, 涂背景色
        canvas.drawColor(getResources().getColor(R.color.font_999999));

        // Each flag array is index-aligned with its rect array; green marks a hit cell and white
        // an untouched one.
        for (int ii = 0; ii < topRowRects.length; ii++) {
            // 顶部横条每一列，根据对应布尔数组的值涂色，栅格遮盖效果
            fillPaint.setColor(topRowHit[ii] ? 0xFF00FF00 : 0xFFFFFFFF);
            canvas.drawRect(topRowRects[ii], fillPaint);
        }

        for (int ii = 0; ii < bottomRowRects.length; ii++) {
            // 底部横条每一列，根据对应布尔数组的值涂色
            fillPaint.setColor(bottomRowHit[ii] ? 0xFF00FF00 : 0xFFFFFFFF);
            canvas.drawRect(bottomRowRects[ii], fillPaint);
        }

        for (int ii = 0; ii < leftColRects.length; ii++) {
            // 左边竖列每一行，根据对应布尔数组的值涂色
            fillPaint.setColor(leftColHit[ii] ? 0xFF00FF00 : 0xFFFFFFFF);
            canvas.drawRect(leftColRects[ii], fillPaint);
        }

        for (int ii = 0; ii < rightColRects.length; ii++) {
            // 右边竖列每一行，根据对应布尔数组的值涂色
            fillPaint.setColor(rightColHit[ii] ? 0xFF00FF00 : 0xFFFFFFFF);
            canvas.drawRect(rightColRects[ii], fillPaint);
        }

        for (int ii = 0; ii < rightInnerRects.length; ii++) {
            // 右边第二竖列每一行，根据对应布尔数组的值涂色
            fillPaint.setColor(rightInnerHit[ii] ? 0xFF00FF00 : 0xFFFFFFFF);
            canvas.drawRect(rightInnerRects[ii], fillPaint);
        }

        for (int ii = 0; ii < topBlockRects.length; ii++) {
            // 左上角区域单元，根据对应布尔数组的值涂色
            fillPaint.setColor(topBlockHit[ii] ? 0xFF00FF00 : 0xFFFFFFFF);
            canvas.drawRect(topBlockRects[ii], fillPaint);
        }

        for (int ii = 0; ii < middleBlockRects.length; ii++) {
            // 左中角区域单元，根据对应布尔数组的值涂色
            fillPaint.setColor(middleBlockHit[ii] ? 0xFF00FF00 : 0xFFFFFFFF);
            canvas.drawRect(middleBlockRects[ii], fillPaint);
        }


        for (int ii = 0; ii < lowerBlockRects.length; ii++) {
            // 左下角区域单元，根据对应布尔数组的值涂色
            fillPaint.setColor(lowerBlockHit[ii] ? 0xFF00FF00 : 0xFFFFFFFF);
            canvas.drawRect(lowerBlockRects[ii], fillPaint);
        }

        for (int ii = 0; ii < topRightRects.length; ii++) {
            // 右上角区域单元，根据对应布尔数组的值涂色
            fillPaint.setColor(topRightHit[ii] ? 0xFF00FF00 : 0xFFFFFFFF);
            canvas.drawRect(topRightRects[ii], fillPaint);
        }

        for (int ii = 0; ii < middleRightRects.length; ii++) {
            // 右中角区域单元，根据对应布尔数组的值涂色
            fillPaint.setColor(middleRightHit[ii] ? 0xFF00FF00 : 0xFFFFFFFF);
            canvas.drawRect(middleRightRects[ii], fillPaint);
        }


        for (int ii = 0; ii < lowerRightRects.length; ii++) {
            // 右下角区域单元，根据对应布尔数组的值涂色
            fillPaint.setColor(lowerRightHit[ii] ? 0xFF00FF00 : 0xFFFFFFFF);
            canvas.drawRect(lowerRightRects[ii], fillPaint);
        }
        // The text boxes are painted after all cells, so they cover any cell area they overlap.
        for (int ii = 0; ii < blockRects.length; ii++) {
            // 每一个文字单元框，刷成白色
            fillPaint.setColor(getResources().getColor(R.color.background_ffffff));
            canvas.drawRect(blockRects[ii], fillPaint);
        }

        // The label is painted last so it sits on top of text box 1, which spans x 98 to 490 and 6
        // to 10 cellHeight.
        drawWarning(canvas);
    }

    /**
     * 绘制异常信息
     */
    private void drawWarning(Canvas canvas) {
        // textPaint is centre-aligned, so the text is centred on x = 3*cellWidth with its baseline
        // at 8.2 cellHeight. The outline spans 2 to 4 cellWidth and about 7.5 to 8.5 cellHeight.
        canvas.drawText("异常", 3*cellWidth, cellHeight * 8.2f, textPaint);
        canvas.drawRect(2f*cellWidth, cellHeight *7.5f+8, 4f*cellWidth, cellHeight *8.5f+9, strokePaint);
    }

    /**
     * A press re-arms marking and records the start point but marks no cell, so a tap without
     * movement sets no flag.
     */
    private void onTouchDown(int x, int y) {
        touching = true;
        lastX = x;
        lastY = y;
        // The click fires on touch-down without waiting for lift. Its area is x between 2 and 4
        // cellWidth and y between 7.5 and 9 cellHeight.
        if (lastX > 2f * cellWidth && lastX < 4f * cellWidth) {
            if (lastY > cellHeight * 7.5f && lastY < cellHeight * 9f) {
                if (touchClickListener != null) {
                    touchClickListener.onTouchClick();
                }
            }
        }
    }

    /**
     * 当手指触摸移动
     *
     * @param x 触摸点横坐标
     * @param y 触摸点纵坐标
     */
    private void onTouchMove(int x, int y) {
        // The step is measured against the previous point before lastX and lastY are overwritten.
        // At density 2.75 the limit is 110 px: a 50 px step keeps marking, while a 120 px step
        // stops it.
        final int deltaX = Math.abs(x - lastX);
        final int deltaY = Math.abs(y - lastY);
        lastX = x;
        lastY = y;

        if (touching) {
            // This only runs while the flag is true, so once a large step clears it, it stays
            // false until the next ACTION_DOWN.
            touching = ((deltaX < slopLimit) && (deltaY < slopLimit));
        }

        if (touching) {
            markCell(x, y); //标记划过的单元
        }
    }

    /**
     * 当手指从屏幕抬离
     */
    private void onTouchUp() {
        // Flags are never cleared after completion, so each later lift with every flag set calls
        // onTouchFinish again.
        if (touchChangedListener != null) {
            if (allCellsHit()) {
                touchChangedListener.onTouchFinish(this);
            }
        }
    }

    /**
     * 根据位置确定所在的行或列, 并刷新对应的布尔数组.
     *
     * @param x 划过的点在图面的坐标
     * @param y 划过的点在图面的坐标
     */
    private void markCell(int x, int y) {
        // Branches are tested in order and only the first match marks a cell. The top and bottom
        // hit bands are cellWidth deep, so y below 98 counts as top in the example.
        if (y < cellWidth) {  //顶部横条区域
            // For example, x 500 with columnWidth 108 gives col 4. In a 1000 px view, x 999 gives
            // 999/111 = 9, which is past the last index 8, so the range check ignores that strip.
            final int col = x / columnWidth;
            if (col > -1 && col < topRowHit.length) {
                topRowHit[col] = true;
            }
        } else if (y > (getHeight() - cellWidth)) {     //底部横条区域
            final int col = x / bottomCellWidth;
            if (col > -1 && col < bottomRowHit.length) {
                bottomRowHit[col] = true;
            }
        } else if (x < cellWidth) {    //左边竖列区域
            // Rows are counted from cellWidth down in steps of sideCellHeight, so y 500 gives (500
            // - 98)/106 = 3. Points near the bottom that give 17 or more fail the range check.
            final int row = (y - cellWidth) / sideCellHeight;
            if (row > -1 && row < leftColHit.length) {
                leftColHit[row] = true;
            }
        } else if (x > (getWidth() - cellWidth)) {    //右边竖列区域
            final int row = (y - cellWidth) / rightCellHeight;
            if (row > -1 && row < rightColHit.length) {
                rightColHit[row] = true;
            }
        } else if ((getWidth() - cellWidth * (midColumn + 1)) - 10 < x && x < getWidth() - cellWidth * midColumn - 10) {
            final int row = (y - cellWidth) / rightInnerCellHeight;    //次右边竖列区域
            if (row > -1 && row < rightInnerHit.length) {
                rightInnerHit[row] = true;
            }
        } else if (x > 0 && x < (cellWidth * 5) && y > cellHeight * 5 && y < cellHeight * 6) {   // 左上角区域
            // x from 98 to 489 maps to col 0 to 3. Any x below 1.5*cellWidth (147) is forced to
            // index 0, and otherwise col is used, so x 300 gives 3 - 1 = 2.
            int col = x / cellWidth - 1;
            if (col > -1 && col < topBlockHit.length) {
                hitOffset = x < cellWidth * 1.5 ? 0 : col;
                topBlockHit[hitOffset] = true;
            }
        } else if (x > 0 && x < (cellWidth * 5) && y > cellHeight * 10 && y < cellHeight * 11) {   // 左中角区域
            int col = x / cellWidth - 1;
            if (col > -1 && col < middleBlockHit.length) {
                hitOffset = x < cellWidth * 1.5 ? 0 : col;
                middleBlockHit[hitOffset] = true;
            }
        } else if (x > 0 && x < (cellWidth * 5) && y > cellHeight * 15 && y < cellHeight * 16) {   // 左下角区域
            int col = x / cellWidth - 1;
            if (col > -1 && col < lowerBlockHit.length) {
                hitOffset = x < cellWidth * 1.5 ? 0 : col;
                lowerBlockHit[hitOffset] = true;
            }
        } else if (x > cellHeight * 6 && x < (getWidth() - cellWidth) && y > cellHeight * 5 && y < cellHeight * 6) {   // 右上角区域
            int col = (x - cellWidth * 6) / cellWidth;
            if (col > -1 && col < topRightHit.length) {
                hitOffset = x < cellWidth * 1.5 ? 0 : col;
                topRightHit[hitOffset] = true;
            }
        } else if (x > cellHeight * 6 && x < (getWidth() - cellWidth) && y > cellHeight * 10 && y < cellHeight * 11) {   // 右中角区域
            int col = (x - cellWidth * 6) / cellWidth;
            if (col > -1 && col < middleRightHit.length) {
                hitOffset = x < cellWidth * 1.5 ? 0 : col;
                middleRightHit[hitOffset] = true;
            }
        } else if (x > cellHeight * 6 && x < (getWidth() - cellWidth) && y > cellHeight * 15 && y < cellHeight * 16) {   // 右下角区域
            int col = (x - cellWidth * 6) / cellWidth;
            if (col > -1 && col < lowerRightHit.length) {
                hitOffset = x < cellWidth * 1.5 ? 0 : col;
                lowerRightHit[hitOffset] = true;
            }
        }
        Log.e("==============","xxx=====sss==="+cellWidth*5);
    }

    /**
     * 测试是否每个单元都被碰发
     *
     * @return 如果每个单元都被碰发, 返回true; 否则返回false
     */
    private boolean allCellsHit() {
        // Every flag in every group must be set, and the first unset one returns false. An empty
        // group passes.
        for (int ii = 0; ii < topRowHit.length; ii++) {
            if (!topRowHit[ii]) {
                return false;
            }
        }

        for (int ii = 0; ii < bottomRowHit.length; ii++) {
            if (!bottomRowHit[ii]) {
                return false;
            }
        }

        for (int ii = 0; ii < leftColHit.length; ii++) {
            if (!leftColHit[ii]) {
                return false;
            }
        }

        for (int ii = 0; ii < rightColHit.length; ii++) {
            if (!rightColHit[ii]) {
                return false;
            }
        }

        for (int ii = 0; ii < rightInnerHit.length; ii++) {
            if (!rightInnerHit[ii]) {
                return false;
            }
        }

        for (int ii = 0; ii < topBlockHit.length; ii++) {
            if (!topBlockHit[ii]) {
                return false;
            }
        }

        for (int ii = 0; ii < topRightHit.length; ii++) {
            if (!topRightHit[ii]) {
                return false;
            }
        }

        for (int ii = 0; ii < middleBlockHit.length; ii++) {
            if (!middleBlockHit[ii]) {
                return false;
            }
        }

        for (int ii = 0; ii < middleRightHit.length; ii++) {
            if (!middleRightHit[ii]) {
                return false;
            }
        }

        for (int ii = 0; ii < lowerBlockHit.length; ii++) {
            if (!lowerBlockHit[ii]) {
                return false;
            }
        }

        for (int ii = 0; ii < lowerRightHit.length; ii++) {
            if (!lowerRightHit[ii]) {
                return false;
            }
        }

        return true;
    }
}
