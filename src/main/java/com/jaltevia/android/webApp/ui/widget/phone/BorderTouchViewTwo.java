/*
 * Shows a fixed outline for the user to trace with a finger and reports when every part of it has
 * been covered. onSizeChanged lays out a grid four cells wide and six tall inside a margin, and
 * builds the grey guide lines and dots. onTouchEvent sends down, move and up events to startTouch,
 * moveTouch and releaseTouch. While the finger moves, moveTouch adds thick stroke segments at
 * fixed horizontal or vertical positions for drawing, and markEdges and markColumns set flags in
 * shared boolean segment arrays. On release, isComplete checks those flags, and the finish
 * listener is called at most once per view.
 */
package com.jaltevia.android.webApp.ui.widget.phone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.company.common.util.Logger;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.ui.widget.phone.model.DrawPoint;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class BorderTouchViewTwo extends View {

    /**
     * dots holds the guide dots and lines holds the thin guide lines; both are rebuilt from the
     * view size. strokes collects the thick segments the finger has traced, each stored as a start
     * and an end point.
     */
    private List<DrawPoint> dots, strokes, lines;

    /**
     * Coverage flags, one per segment. The top and bottom edges are split into 12 columns of the
     * view width and the left and right edges into 18 rows; isComplete needs all of them true.
     */
    private boolean[] topEdge, bottomEdge, leftEdge, rightEdge;
    /**
     * Coverage flags for the three inner horizontal lines (row1 to row3) and the two inner
     * vertical segments (column1, column2), each split into 7 equal steps.
     */
    private boolean[] row1, row2, row3, column1, column2;


    private boolean touching = true;
    /**
     * Previous touch point. Each move draws and marks from here to the new point, then replaces
     * it.
     */
    private int lastX = 0;
    private int lastY = 0;
    private float width = 0;
    private float height = 0;
    private float margin = 0;
    private float innerWidth = 0;
    private float innerHeight = 0;
    private float cellWidth = 0;
    private float cellHeight = 0;
    private float tolerance = 0;
    private float dotOffset = 0;

    /**
     * Integer sizes of one side-edge row and one top/bottom-edge column, used as divisors for the
     * edge flag indexes.
     */
    private int rowHeight;
    private int colWidth;
    /**
     * Length of one of the 7 steps along an inner horizontal, which is two cells wide, and along
     * an inner vertical, which is two cells tall less 10dp.
     */
    private float hStep;//横向步长
    private float vStep;//纵向步长
    private float lineWidth = 0;

    private Paint paint;

    private int hitSize;

    /**
     * Cleared after the first completed release so that onTouchFinish fires at most once for this
     * view.
     */
    private boolean finished = true;

    private OnTouchChangedListener touchChangedListener;

    private boolean active = true;
    /**
     * Lets the click listener fire only on the first ACTION_DOWN; nothing in this class sets it
     * back to true.
     */
    private boolean clickable = true;

    private OnTouchClickListener touchClickListener;

    public boolean enabled = true;

    public BorderTouchViewTwo(Context context) {
        super(context);
        init();
    }

    public BorderTouchViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setOnTouchChangedListener(OnTouchChangedListener l) {
        this.touchChangedListener = l;
    }

    public void setOnTouchClickListener(OnTouchClickListener l) {
        this.touchClickListener = l;
    }

    /**
     * Always returns true so the view keeps receiving the move and up events of a gesture whose
     * down it took; each of the three handled actions redraws.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                releaseTouch(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_DOWN:
                startTouch(x, y);
                if (touchClickListener != null && clickable) {
                    touchClickListener.onTouchClick();
                    clickable = false;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                moveTouch(x, y);
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Must run in every constructor, because onSizeChanged clears lines and onDraw iterates all
     * three lists.
     */
    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);

        dots = new ArrayList<DrawPoint>();
        lines = new ArrayList<DrawPoint>();
        strokes = new ArrayList<DrawPoint>();
    }

    /**
     * Recomputes all geometry from the new size, resets the segment flags and rebuilds the guide
     * lines and dots. Example at density 3 with a 1080 by 1800 view: margin 66, cellWidth 237,
     * cellHeight 278, colWidth 90, rowHeight 85.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // Cleared first because the loop below appends to lines on every size change.
        lines.clear();
        width = w;
        height = h;
        Logger.log("wwwwwwwwwwwwwwwwwwwwwwwwww" + w);
        margin = DensityUtil.dp2px(22);  //外边框线和内容框线
        dotOffset = DensityUtil.dp2px(10);
        innerWidth = width - margin * 2;
        innerHeight = height - margin * 2;
        cellWidth = innerWidth / 4;
        cellHeight = innerHeight / 6;

        lineWidth = DensityUtil.dp2px(32);
        topEdge = new boolean[12];
        bottomEdge = new boolean[12];
        leftEdge = new boolean[18];
        rightEdge = new boolean[18];
        row1 = new boolean[7];
        row2 = new boolean[7];
        row3 = new boolean[7];
        column1 = new boolean[7];
        column2 = new boolean[7];

        // Integer divisions: with w = 1080 each top/bottom column is 90 px, so 12 columns span the
        // full width. rowHeight divides the height minus four margins into 18 side rows, for
        // example (1800 - 264) / 18 = 85.
        colWidth = w / 12;
        rowHeight = (h - (int) margin * 4) / 18;

        // Inner lines are two cells long, so each is cut into 7 steps. With cellWidth 237, hStep
        // is about 67.7; vStep is (556 - 30) / 7, about 75.1.
        hStep = cellWidth * 2 / 7;
        vStep = (cellHeight * 2 - DensityUtil.dp2px(10)) / 7;

        hitSize = (int) getResources().getDisplayMetrics().density * 40;

        // New Java arrays already hold false; these loops spell out the reset.
        for (int i = 0; i < topEdge.length; i++) {
            topEdge[i] = false;
        }
        for (int i = 0; i < bottomEdge.length; i++) {
            bottomEdge[i] = false;
        }
        for (int i = 0; i < leftEdge.length; i++) {
            leftEdge[i] = false;
        }
        for (int i = 0; i < rightEdge.length; i++) {
            rightEdge[i] = false;
        }
        for (int i = 0; i < row1.length; i++) {
            row1[i] = false;
        }
        for (int i = 0; i < column1.length; i++) {
            column1[i] = false;
        }
        for (int i = 0; i < column2.length; i++) {
            column2[i] = false;
        }

        dots = new ArrayList<DrawPoint>();
        // i walks the 7 grid rows, with y = margin + i cells. The lines are the left and right
        // full-height borders (i = 0 and 1 act as a 0 or 4 cell x offset), the top and bottom
        // borders, inner horizontals at rows 1, 3 and 5 from cell column 1 to 3, and verticals at
        // column 1 for rows 1 to 3 (i = 2) and at column 3 for rows 3 to 5 (i = 4).
        for (int i = 0; i < 7; i++) {
            float y = margin + cellHeight * i;
            if (i == 0 || i == 1) {//---------竖向实线
                DrawPoint model = new DrawPoint();
                model.startX = margin + cellWidth * 4 * i;//x
                model.startY = margin;//y
                model.endY = margin + cellHeight * 6;
                model.endX = margin + cellWidth * 4 * i;
                lines.add(model);
            }
            if (i == 0 || i == 6) {//---------横向实线
                DrawPoint model = new DrawPoint();
                model.startY = y;//y
                model.endY = y;

                model.startX = margin + cellWidth * 0;//x
                model.endX = margin + cellWidth * 4;

                lines.add(model);
            }
            if (i == 1 || i == 3 || i == 5) {//---------横向实线
                DrawPoint model = new DrawPoint();
                model.startY = y;//y
                model.endY = y;

                model.startX = margin + cellWidth * 1;//x
                model.endX = margin + cellWidth * 3;

                lines.add(model);
            }

            if (i == 2 || i == 4) {//---------竖向实线
                DrawPoint model = new DrawPoint();
                model.startX = margin + cellWidth * (i - 1);//x
                model.startY = margin + cellHeight * (i - 1);//y
                model.endX = margin + cellWidth * (i - 1);
                model.endY = margin + cellHeight * (i + 1);
                lines.add(model);
            }
            // Adds 16 dots in all, each on a guide line: columns 0, 2 and 4 on the top and bottom
            // rows, columns 0 and 4 on rows 2 and 4, and columns 1 and 3 on rows 1, 3 and 5.
            for (int j = 0; j < 5; j++) {//----一描点
                float x = margin + cellWidth * j;
                DrawPoint model = new DrawPoint();
                model.startX = x;//x
                model.startY = y;//y
                model.radius = dotOffset;
                model.colorRes = R.color.cccccc;
                if (((i == 0) || (i == 6)) && ((j == 0) || (j == 2) || (j == 4)))
                    dots.add(model);

                if ((i == 2 || i == 4) && (j == 0 || j == 4))
                    dots.add(model);

                if ((i == 1 || i == 3 || i == 5) && (j == 1 || j == 3))
                    dots.add(model);
            }
        }

    }

    /**
     * Style and colour are reset at the start because the stroke pass below leaves the shared
     * paint in STROKE mode at 32dp. Guide dots and lines are drawn grey at 1dp, then traced
     * strokes in a second colour with round caps so that consecutive segments join smoothly.
     */
    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.cccccc));
        for (DrawPoint dot : dots) {
            c.drawCircle(dot.startX, dot.startY, dot.radius, paint);
        }
        float strokeWidth = DensityUtil.dp2px(1);
        paint.setStrokeWidth(strokeWidth);
        for (DrawPoint line : lines)
            c.drawLine(line.startX, line.startY, line.endX, line.endY, paint);

        paint.setColor(getResources().getColor(R.color.ff5e2c));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtil.dp2px(32));
        paint.setAntiAlias(true);//抗锯齿
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (DrawPoint line : strokes)
            c.drawLine(line.startX, line.startY, line.endX, line.endY, paint);

    }

    private void startTouch(int x, int y) {//开始
        touching = true;
        lastX = x;
        lastY = y;
    }

    /**
     * Adds a stroke segment for each region the move falls in, pinning one coordinate to a fixed
     * line so the trace stays straight. A matching branch updates lastX/lastY at once, so later
     * branches in the same call measure from the new point. The final assignment moves them even
     * when nothing matched, so a move off the lines leaves a gap rather than a long connecting
     * segment.
     */
    private void moveTouch(int x, int y) {
        int dx = Math.abs(x - lastX);
        int dy = Math.abs(y - lastY);


        // Half the stroke width, so a touch within 16dp of an inner line counts as on it.
        tolerance = lineWidth / 2;
        // Flags are marked before the branches below change lastX/lastY, so the marking sees the
        // previous point.
        if (touching) {
            this.markEdges(x, y);
            this.markColumns(x, y);
        }
        float marginRight = width - lineWidth;
        float widthRight = width - lineWidth / 2;

        float marginBottom = height - lineWidth;
        float heightBottom = height - lineWidth / 2;

        // Left strip: within two stroke widths of the view's left edge and below the top strip. It
        // is drawn as a vertical at x = lineWidth / 2 from the old y to the new one.
        if ((x <= lineWidth * 2 && y > lineWidth && y < (height - lineWidth / 2)) == true) {//左竖线
            DrawPoint drawPoint = new DrawPoint();
            drawPoint.startX = 0 + lineWidth / 2;//x
            drawPoint.startY = lastY;//y
            drawPoint.endX = lineWidth / 2;
            drawPoint.endY = y;
            strokes.add(drawPoint);
            lastX = x;
            lastY = y;

        }
        if ((x >= marginRight && x <= width && y > lineWidth && y < (heightBottom)) == true) {//右竖线
            DrawPoint drawPoint = new DrawPoint();
            drawPoint.startX = widthRight;//x
            drawPoint.startY = lastY;//y
            drawPoint.endX = widthRight;
            drawPoint.endY = y;
            strokes.add(drawPoint);
            lastX = x;
            lastY = y;

        }
        // Top strip: any y within one stroke width of the top gives a horizontal at y = lineWidth
        // / 2, with no limit on x.
        if ((y <= lineWidth) == true) {//上边横线
            DrawPoint drawPoint = new DrawPoint();
            drawPoint.startX = lastX;//x
            drawPoint.startY = lineWidth / 2;//y
            drawPoint.endX = x;
            drawPoint.endY = lineWidth / 2;
            strokes.add(drawPoint);
            lastX = x;
            lastY = y;
        }
        if ((y >= marginBottom && y <= height) == true) {//底边横线
            DrawPoint drawPoint = new DrawPoint();
            drawPoint.startX = lastX;//x
            drawPoint.startY = heightBottom;//y
            drawPoint.endX = x;
            drawPoint.endY = heightBottom;
            strokes.add(drawPoint);
            lastX = x;
            lastY = y;
        }

        if (lastX >= (margin + cellWidth) && lastX <= (margin + cellWidth * 3) && x >= (margin + cellWidth) && x <= (margin + cellWidth * 3)) {//中间横线
            if (lastY > (margin + cellHeight) - tolerance && lastY < (margin + cellHeight) + tolerance) {
                DrawPoint drawPoint = new DrawPoint();
                drawPoint.startX = lastX;//x
                drawPoint.startY = (margin + cellHeight);//y
                drawPoint.endX = x;
                drawPoint.endY = (margin + cellHeight);
                strokes.add(drawPoint);
                lastX = x;
                lastY = y;

            }
            if (lastY > (margin + cellHeight * 3) - tolerance && lastY < (margin + cellHeight * 3) + tolerance) {
                DrawPoint drawPoint = new DrawPoint();
                drawPoint.startX = lastX;//x
                drawPoint.startY = (margin + cellHeight * 3);//y
                drawPoint.endX = x;
                drawPoint.endY = (margin + cellHeight * 3);
                strokes.add(drawPoint);
                lastX = x;
                lastY = y;

            }
            if (lastY > (margin + cellHeight * 5) - tolerance && lastY < (margin + cellHeight * 5) + tolerance) {
                DrawPoint drawPoint = new DrawPoint();
                drawPoint.startX = lastX;//x
                drawPoint.startY = (margin + cellHeight * 5);//y
                drawPoint.endX = x;
                drawPoint.endY = (margin + cellHeight * 5);
                strokes.add(drawPoint);
                lastX = x;
                lastY = y;

            }
        }


        // Inner verticals: both points must be between rows 1 and 3 and within tolerance of the
        // column 1 x. The next block does the same for rows 3 to 5 and column 3. Either gives a
        // segment along that exact x.
        if (lastY > (margin + cellHeight) && lastY < (margin + cellHeight * 3) && y > (margin + cellHeight) && y < (margin + cellHeight * 3)) {
            if (lastX > (margin + cellWidth) - tolerance && lastX < (margin + cellWidth) + tolerance && x > (margin + cellWidth) - tolerance && x < (margin + cellWidth) + tolerance) {
                DrawPoint drawPoint = new DrawPoint();
                drawPoint.startX = margin + cellWidth * 1;//x
                drawPoint.startY = lastY;//y
                drawPoint.endX = margin + cellWidth * 1;
                drawPoint.endY = y;
                strokes.add(drawPoint);
                lastX = x;
                lastY = y;

            }


        }
        if (lastY > (margin + cellHeight * 3) && lastY < (margin + cellHeight * 5) && y > (margin + cellHeight * 3) && y < (margin + cellHeight * 5)) {
            if (lastX > (margin + cellWidth * 3) - tolerance && lastX < (margin + cellWidth * 3) + tolerance && x > (margin + cellWidth * 3) - tolerance && x < (margin + cellWidth * 3) + tolerance) {
                DrawPoint drawPoint = new DrawPoint();
                drawPoint.startX = margin + cellWidth * 3;//x
                drawPoint.startY = lastY;//y
                drawPoint.endX = margin + cellWidth * 3;
                drawPoint.endY = y;
                strokes.add(drawPoint);
                lastX = x;
                lastY = y;

            }


        }
        lastX = x;
        lastY = y;
    }

    /**
     * Completion is checked only on release, so the finish listener fires after the finger lifts;
     * finished makes it a one-time call.
     */
    private void releaseTouch(int x, int y) {
        lastX = x;
        lastY = y;
        if (isComplete()) {
            Logger.log("TRTRTRT");
            if (this.finished) {
                this.finished = false;
                touchChangedListener.onTouchFinish(this);
            }
        }
    }

    // 记录边框与中间横线被划过的分段
    private void markEdges(int x, int y) {
        int j;
        // Nested checks place the move in one region by testing both the new and the previous
        // point against a band of two margins. The order is top, then bottom, then left, then
        // right, else the inner area, so a move in a corner counts as top or bottom, not side.
        if (!(y < margin * 2) && !(lastY < margin * 2)) {
            if (!(y > height - margin * 2) && !(lastY > height - margin * 2)) {
                if (!(x < margin * 2) && !(lastX < margin * 2)) {
                    if (!(x > getWidth() - margin * 2) && !(lastX > getWidth() - margin * 2)) {
                        if (lastX >= (margin + cellWidth - dotOffset) && lastX <= (margin + cellWidth * 3 + dotOffset) && x >= (margin + cellWidth - dotOffset) && x <= (margin + cellWidth * 3 + dotOffset)) {
                            float pdjd = DensityUtil.dp2px(32) / 2.0F;//偏距
                            if (lastY > (margin + cellHeight - pdjd) && lastY < (margin + cellHeight + pdjd)) {
                                // Index among the 7 hStep pieces, counted from the column 1 x.
                                // Java division truncates toward zero, so a point up to one step
                                // left of the start still gives 0. Example: x = 600 gives (600 -
                                // 303) / 67 = 4.
                                j = (x - ((int) margin + (int) cellWidth)) / (int) hStep;
                                if (j > -1 && j < row1.length)
                                    row1[j] = true;
                            }

                            if (lastY > (margin + cellHeight * 3 - pdjd) && lastY < (margin + cellHeight * 3 + pdjd)) {
                                j = (x - ((int) margin + (int) cellWidth)) / (int) hStep;
                                if (j > -1 && j < row2.length)
                                    row2[j] = true;
                            }
                            if (lastY > (margin + cellHeight * 5 - pdjd) && lastY < (margin + cellHeight * 5 + pdjd)) {
                                j = (x - ((int) margin + (int) cellWidth)) / (int) hStep;
                                if (j > -1 && j < row3.length)
                                    row3[j] = true;
                            }
                        }
                    } else {//右边
                        // Side edges are indexed by y in rowHeight steps below two margins; y =
                        // 500 gives (500 - 132) / 85 = 4.
                        j = (y - (int) margin * 2) / rowHeight;
                        if (j > -1 && j < rightEdge.length)
                            rightEdge[j] = true;
                    }
                } else {//左边
                    j = (y - (int) margin * 2) / rowHeight;
                    if (j > -1 && j < leftEdge.length)
                        leftEdge[j] = true;
                }
            } else {//底边
                // Top and bottom edges are indexed by x alone; x = 500 with colWidth 90 gives 5.
                j = (x / colWidth);
                if (j > -1 && j < bottomEdge.length)
                    bottomEdge[j] = true;
            }
        } else {//顶边
            j = (x / colWidth);
            if (j > -1 && j < topEdge.length)
                topEdge[j] = true;
        }
    }

    // 记录中间竖线被划过的分段
    private void markColumns(int x, int y) {
        // Only a move with both points within tolerance of the column 1 x and both y values
        // between rows 1 and 3 marks column1. The return skips the column 3 check, which covers
        // rows 3 to 5.
        if ((lastX > (margin + cellWidth) - tolerance && lastX < (margin + cellWidth) + tolerance) && (x > (margin + cellWidth) - tolerance && x < (margin + cellWidth) + tolerance)) {
            if ((lastY > (margin + cellHeight)) && lastY < (margin + cellHeight * 3)) {
                if (y > (margin + cellHeight) && y < (margin + cellHeight * 3)) {
                    int startY = (int) (margin + cellHeight + dotOffset);
                    // Steps count from dotOffset past the row line and use lastY, not y. Example:
                    // startY = 66 + 278 + 30 = 374, and lastY = 500 gives 126 / 75.1, so index 1.
                    // A lastY just less than startY gives a small negative that the int cast turns
                    // into 0.
                    int j = (int) ((lastY - startY) / vStep);
                    if (j > -1 && j < column1.length)
                        column1[j] = true;
                }
            }
            return;
        }
        if ((lastX > (margin + cellWidth * 3) - tolerance && lastX < (margin + cellWidth * 3) + tolerance) && (x > (margin + cellWidth * 3) - tolerance && x < (margin + cellWidth * 3) + tolerance)) {
            if ((lastY > (margin + cellHeight * 3)) && lastY < (margin + cellHeight * 5)) {
                if (y > (margin + cellHeight * 3) && y < (margin + cellHeight * 5)) {
                    Logger.log(lastY);
                    int startY = (int) (margin + cellHeight * 3 + dotOffset);
                    int j = (int) ((lastY - startY) / vStep);
                    if (j > -1 && j < column2.length)
                        column2[j] = true;
                }
            }
        }
    }

    /**
     * True only when all 95 flags are set: 12 top, 12 bottom, 18 left, 18 right and 7 in each of
     * the five inner arrays. It returns false at the first unset flag.
     */
    private boolean isComplete() {//是否完成
        for (int i = 0; i < topEdge.length; i++) {
            if (!topEdge[i])
                return false;
        }
        for (int i = 0; i < bottomEdge.length; i++) {
            if (!bottomEdge[i])
                return false;
        }
        for (int i = 0; i < leftEdge.length; i++) {
            if (!leftEdge[i])
                return false;
        }
        for (int i = 0; i < rightEdge.length; i++) {
            if (!rightEdge[i])
                return false;
        }
        for (int i = 0; i < row1.length; i++) {
            if (!row1[i])
                return false;
        }
        for (int i = 0; i < row2.length; i++) {
            if (!row2[i])
                return false;
        }
        for (int i = 0; i < row3.length; i++) {
            if (!row3[i])
                return false;
        }
        for (int i = 0; i < column1.length; i++) {
            if (!column1[i])
                return false;
        }
        for (int i = 0; i < column2.length; i++) {
            if (!column2[i])
                return false;
        }
        return true;
    }
}
