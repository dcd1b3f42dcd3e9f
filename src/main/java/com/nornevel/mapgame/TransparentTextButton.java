/*
 * Draws a rounded-rectangle button with the word "Challenge" centred in it and reacts to presses.
 * At rest, the rectangle is stroked and the text is drawn in the stroke colour. While pressed, the
 * rectangle is filled, and the text is drawn with DST_IN and a fully transparent paint, which
 * clears the glyph pixels so the text shows through as holes. A touch-down sets the pressed flag,
 * a touch-up or cancel clears it, and each change redraws the button.
 */
package com.nornevel.mapgame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class TransparentTextButton extends View {
    public static final int PADDING = 5;
    public static final String CHALLENGE = "Challenge";
    private RectF rect;
    private Paint paint;
    private Paint touchPaint;
    private boolean touchDetected = false;

    private GestureDetector gestureDetector;

    public TransparentTextButton(Context context) {
        super(context);
        init();
    }

    public TransparentTextButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TransparentTextButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TransparentTextButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        touchPaint = new Paint();
        touchPaint.setColor(ContextCompat.getColor(getContext(),R.color.correctStrokeColor));

        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(getContext(),R.color.correctStrokeColor));
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Insets the rectangle by PADDING on every side, so a 200 by 80 view gets (5, 5, 195, 75).
        // onDraw needs this rectangle, so a size must be known before drawing.
        rect = new RectF(PADDING,PADDING,getWidth()-PADDING,getHeight()-PADDING);


    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The drawing goes into an off-screen ARGB bitmap so that DST_IN clears pixels of this
        // image only. The bitmap is then copied to the view's canvas.
        Bitmap mainImage = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

        Canvas mainImageCanvas = new Canvas(mainImage);
        // touchPaint keeps the default fill style, so a press fills the rectangle; at rest, paint
        // outlines it with a 4 px stroke.
        mainImageCanvas.drawRoundRect(rect, 8, 8, touchDetected?touchPaint : paint);

        Canvas textImageCanvas = new Canvas(mainImage);
        Paint copyPaint = new Paint();
        if(touchDetected){
            copyPaint.setAlpha(0);
            copyPaint.setTextSize(40);
            copyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        } else {
            copyPaint.setAlpha(0);
            // setColor also sets the alpha from the colour, which replaces the alpha of 0 set just
            // before.
            copyPaint.setColor(ContextCompat.getColor(getContext(), R.color.correctStrokeColor));
            copyPaint.setTextSize(40);
        }

        Rect textBounds = new Rect();

        copyPaint.getTextBounds(CHALLENGE, 0, CHALLENGE.length(), textBounds);

        float mainImageWidthX = rect.centerX();
        float mainImageHeightY = rect.height()/2;

        // The text is centred on the rectangle by subtracting the centre of its bounds. The
        // rectangle's height is half-height plus PADDING from the top, so an 80 px view places the
        // centre at 35 + 5 = 40.
        textImageCanvas.drawText(CHALLENGE, mainImageWidthX - textBounds.exactCenterX(), mainImageHeightY - textBounds.exactCenterY() + PADDING, copyPaint);

        canvas.drawBitmap(mainImage, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true for the down event makes the later move, up and cancel events of
                // the gesture come to this view.
                touchDetected = true;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchDetected = false;
                invalidate();
                // A cancelled touch, such as one a parent takes over, is no click.
                if (event.getAction() == MotionEvent.ACTION_UP)
                    performClick();
                break;
            default:
                // Events other than down, up and cancel go to the default View handling, and its
                // result is returned.
                ret = super.onTouchEvent(event);
                break;
        }

        return ret;
    }
}
