/*
 * Draws a quarter-scale sketch of two rectangles and one point: the content rectangle in blue, the
 * viewport rectangle in red and the point (x, y) as a yellow dot of radius 5. Each rectangle is
 * replaced whole by its setter, and the picture reflects whatever was last set when onDraw runs.
 */
package com.nornevel.mapgame;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class LocationView extends View {
    private Paint paint;
    private RectF contentRect = new RectF();
    private RectF viewportRect = new RectF();

    /**
     * Point in the same unscaled coordinates as the rectangles; onDraw maps x = 800 to 800 / 4 +
     * 200 = 400.
     */
    public float x, y;

    public LocationView(Context context) {
        super(context);
        init();
    }

    public LocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setContentRect(RectF contentRect) {
        this.contentRect = contentRect;
    }

    public void setViewportRect(RectF viewportRect) {
        this.viewportRect = viewportRect;
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(10f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Every coordinate is divided by 4 and then shifted by (200, 400), so both rectangles and
        // the dot share one small drawing space; a left edge of 400 becomes 100 and then 300.
        int divide = 4;
        float left = contentRect.left / divide;
        float right = contentRect.right / divide;
        float top = contentRect.top / divide;
        float bottom = contentRect.bottom / divide;
        paint.setColor(Color.BLUE);
        RectF contentRectF = new RectF(left, bottom, right, top);
        contentRectF.offset(200, 400);
        canvas.drawRect(contentRectF, paint);

        left = viewportRect.left / divide;
        right = viewportRect.right / divide;
        top = viewportRect.top / divide;
        bottom = viewportRect.bottom / divide;
        paint.setColor(Color.RED);
        RectF viewportRectF = new RectF(left, bottom, right, top);

        viewportRectF.offset(200, 400);
        canvas.drawRect(viewportRectF,paint);


        viewportRectF.offset(200, 400);
        paint.setColor(Color.YELLOW);
        float radius = 5f;
        canvas.drawCircle(x / divide + 200, y / divide + 400, radius, paint);
    }
}
