/*
 * Draws a map made of Android Path regions on a custom View, fills each region according to a
 * style stored by its index, and lets the user pan, pinch-zoom, double-tap zoom, fling and tap
 * regions. setPaths builds two scaled sets of the shapes. initPath is fitted to the view width and
 * drawn under a canvas scale of scaleFactor / MIN_SCALE_FACTOR whenever scaleFactor is below MAX.
 * paths is enlarged a further 1 / MIN_SCALE_FACTOR and drawn unscaled only at exactly MAX. The
 * gesture listeners, the zoom and fling animators and the draw code all share viewportRect, whose
 * left and bottom become the canvas translation, and scaleFactor, which picks the path set.
 * setPaths must run after onSizeChanged, because it reads width, and before any tap,
 * clearSelections or setRegionStyle, which rely on ids and selectedRegions.
 */
package com.nornevel.mapgame;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The paths, initPath, ids and selectedRegions collections are all addressed by the same region
 * index, so region i is drawn from paths or initPath element i, named by ids element i and styled
 * by key i.
 */
public class MapImageView extends View implements SurfaceHolder.Callback {
    /**
     * With scaleFactor at 0.15 the canvas scale in onDraw is 0.15 / 0.15 = 1, so initPath shows at
     * its fitted size; at 0.3 it is 2.
     */
    public static final float MIN_SCALE_FACTOR = 0.15f;
    /**
     * At exactly this value onDraw switches to the pre-enlarged paths list with no canvas scale,
     * and taps are hit-tested against that list.
     */
    public static final float MAX_SCALE_FACTOR = 1;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector scrollDetector;
    private RegionSelectListener regionSelectListener;
    private ValueAnimator animationLocal;
    private float touchX;
    private float touchY;

    /**
     * Starts at the minimum, so the first frames draw initPath under a canvas scale of 1.
     */
    private float scaleFactor = MIN_SCALE_FACTOR;
    /**
     * After setPaths these are the caller's own Path objects, scaled in place by transform.
     */
    private List<Path> paths = new ArrayList<>();
    /**
     * Filled from the same map as paths, which relies on the map's keySet and values iterating in
     * the same order.
     */
    private List<String> ids = new ArrayList<>();
    /**
     * Filled by setPaths from computeBounds and then changed by transform; scroll reads its edges
     * and size as pan limits.
     */
    public RectF contentRect = new RectF();
    /**
     * Only left and bottom are used as the drawing offset; right and top are kept at left or
     * bottom plus the scaled content size.
     */
    public RectF viewportRect = new RectF();
    /**
     * Maps region index to a REGION_STYLE value; it is null until setPaths, and drawRegion draws
     * nothing while it is null.
     */
    SparseIntArray selectedRegions;
    private boolean canSelectCountry = true;
    private List<Path> initPath = new ArrayList<>();
    private float x;
    private float y;
    /**
     * Set when a zoom animation lands on MAX; the next scroll applies its distance once more and
     * then clears the flag.
     */
    private boolean firstTouchAfterZoom = false;
    private float maxY = 0f;
    public static final float STROKE_WIDTH = 2f;
    private boolean drawStroke = true;
    /**
     * Set only by onSizeChanged, so both are 0 before the first layout.
     */
    private int width,height;
    /**
     * True between ACTION_DOWN and ACTION_UP; while true, drawRegion skips region outlines.
     */
    private boolean down = false;
    Handler handler  = new Handler();
    /**
     * Last viewport offsets seen by DrawingThread, used to tell whether the viewport moved between
     * its frames.
     */
    private float lastLeft;
    private float lastBottom;
    private DrawingThread drawThread;

    /**
     * No-op by default; ScaleListener calls it at the start of each pinch with the focus point and
     * true.
     */
    public Callback callback = new Callback() {
        @Override
        public void redraw(float focusX, float focusY, boolean save) {

        }
    };
    private Paint initStrokePaint;

    /**
     * Region styles stored in selectedRegions. Any other value, including the 0 that
     * SparseIntArray returns for a missing key, is drawn like REGION_STYLE_NOT_SELECTED.
     */
    public static final int REGION_STYLE_CORRECT = 1;
    public static final int REGION_STYLE_INCORRECT = 2;
    public static final int REGION_STYLE_NOT_SELECTED = 3;
    public static final int REGION_STYLE_SELECTED = 4;
    private Paint correctRegionPaint;
    private Paint incorrectRegionPaint;
    private Paint notSelectedRegionPaint;
    private Paint selectedRegionPaint;
    private Paint strokePaint;
    private Paint selectedStrokePaint;
    private Paint strokeCorrectPaint;
    private Paint strokeIncorrectPaint;
    private Paint volumeGradientShadow;
    private float dxScroll;
    private float dyScroll;
    private RectF rectF;
    private float dx;
    private float dy;

    public MapImageView(Context context) {
        super(context);
        init();
    }

    public MapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both detectors see every event. The scroll detector is called on the left of the || so it
     * runs even when the scale detector already returned true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean retVal = false;

        // Invalidating on release redraws the regions with outlines, which drawRegion leaves out
        // while the finger is down.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            down = false;
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            down = true;
        }


        retVal = scaleDetector.onTouchEvent(event);
        retVal = scrollDetector.onTouchEvent(event) || retVal;

        return retVal || super.onTouchEvent(event);
    }

    /**
     * gestureListener is created by its field initializer, which runs before the constructor calls
     * init, so it is not null here.
     */
    private void init() {
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        scrollDetector = new GestureDetector(getContext(), gestureListener);


        notSelectedRegionPaint = new Paint();
        notSelectedRegionPaint.setAntiAlias(true);
        notSelectedRegionPaint.setStyle(Paint.Style.FILL);
        notSelectedRegionPaint.setColor(Color.rgb(235,201,143));

        selectedRegionPaint = new Paint();
        selectedRegionPaint.setAntiAlias(true);
        selectedRegionPaint.setStyle(Paint.Style.FILL);
        selectedRegionPaint.setColor(Color.rgb(175,145,96));

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.rgb(175,145,96));
        strokePaint.setStrokeWidth(STROKE_WIDTH);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        selectedStrokePaint = new Paint();
        selectedStrokePaint.setStyle(Paint.Style.STROKE);
        selectedStrokePaint.setColor(Color.rgb(235,201,143));
        selectedStrokePaint.setStrokeWidth(STROKE_WIDTH);
        selectedStrokePaint.setStrokeCap(Paint.Cap.ROUND);

        // The correct and incorrect styles are stroked 10 pixels wide, compared with STROKE_WIDTH
        // for the plain outlines.
        strokeCorrectPaint = new Paint();
        strokeCorrectPaint.setStyle(Paint.Style.STROKE);
        strokeCorrectPaint.setColor(ContextCompat.getColor(getContext(), R.color.correctStrokeColor));
        strokeCorrectPaint.setStrokeWidth(10);
        strokeCorrectPaint.setStrokeCap(Paint.Cap.ROUND);

        strokeIncorrectPaint = new Paint();
        strokeIncorrectPaint.setStyle(Paint.Style.STROKE);
        strokeIncorrectPaint.setColor(ContextCompat.getColor(getContext(), R.color.incorrectStrokeColor));
        strokeIncorrectPaint.setStrokeWidth(10);
        strokeIncorrectPaint.setStrokeCap(Paint.Cap.ROUND);

        // These two paints keep the default fill style and no anti-aliasing.
        correctRegionPaint = new Paint();
        correctRegionPaint.setColor(ContextCompat.getColor(getContext(), R.color.correctStrokeColor));

        incorrectRegionPaint = new Paint();
        incorrectRegionPaint.setColor(ContextCompat.getColor(getContext(), R.color.incorrectStrokeColor));




    }

    /**
     * Replaces all regions. Example: with width 1080 and a content width of 360, initPath copies
     * get scale 3, and transform then scales the originals by 3 / 0.15 = 20. Every region is reset
     * to not selected.
     */
    public void setPaths(Map<String, Path> paths) {
        initPath = new ArrayList<>(paths.size());

        // Copies only the references, so transform below also changes the Path objects held in
        // this list.
        this.paths = new ArrayList<>(paths.values());
        ids = new ArrayList<>(paths.keySet());
        RectF src = computeBounds(paths.values());
        contentRect.set(src);

        // Local value that shadows the scaleFactor field; with width still 0 it is 0 and every
        // initPath copy collapses to a point.
        final float scaleFactor = width / contentRect.width();

        for (final Path path : this.paths) {
            // Copies are made before transform runs, so initPath keeps the width-fitted scale
            // while paths gets the larger one.
            Path copy = new Path(path);

            final Matrix matrix = new Matrix();
            matrix.setScale(scaleFactor, scaleFactor);
            copy.transform(matrix);
            initPath.add(copy);
        }
        transform(paths.values(), contentRect);

        // The viewport starts out equal to the transformed content bounds.
        viewportRect.set(contentRect);
        maxY = viewportRect.bottom;

        // Keys 0 to size minus one match the indexes of paths, initPath and ids.
        selectedRegions = new SparseIntArray(paths.size());
        for (int i = 0; i < paths.size(); i++) {
            selectedRegions.put(i, REGION_STYLE_NOT_SELECTED);
        }

        invalidate();
    }

    /**
     * Scales every path in place by width / rect width / MIN_SCALE_FACTOR and closes each path's
     * last contour. Of the rectangle, only top and right are scaled; left and bottom keep their
     * values.
     */
    private void transform(Collection<Path> paths, RectF rect) {
        final float scaleFactor = width / rect.width() * 1f / MIN_SCALE_FACTOR;
        for (final Path path : paths) {
            final Matrix matrix = new Matrix();
            matrix.setScale(scaleFactor, scaleFactor);
            path.transform(matrix);
            path.close();
        }
        rect.set(rect.left, rect.top * scaleFactor, rect.right * scaleFactor, rect.bottom);
    }

    /**
     * Starts from an all-zero rectangle, so the origin always lies inside the horizontal range. It
     * keeps the smallest left, largest right, largest top and smallest bottom of the paths'
     * bounds, and returns the zero rectangle for an empty collection.
     */
    private RectF computeBounds(Collection<Path> paths) {
        final RectF bounds = new RectF();
        final RectF r = new RectF();
        for (final Path path : paths) {
            path.computeBounds(r, true);
            bounds.left = r.left < bounds.left ? r.left : bounds.left;
            bounds.right = r.right > bounds.right ? r.right : bounds.right;
            bounds.top = r.top > bounds.top ? r.top : bounds.top;
            bounds.bottom = r.bottom < bounds.bottom ? r.bottom : bounds.bottom;
        }
        return bounds;
    }

    /**
     * Takes the union of all path bounds together with the origin: smallest left and top, largest
     * right and bottom.
     */
    private RectF computeBoundsIncorrect(Collection<Path> paths) {
        final RectF bounds = new RectF();
        final RectF r = new RectF();
        for (final Path path : paths) {
            path.computeBounds(r, true);
            bounds.left = r.left < bounds.left ? r.left : bounds.left;
            bounds.right = r.right > bounds.right ? r.right : bounds.right;
            bounds.top = r.top < bounds.top ? r.top : bounds.top;
            bounds.bottom = r.bottom > bounds.bottom ? r.bottom : bounds.bottom;
        }
        return bounds;
    }

    /**
     * These SurfaceHolder callbacks do no drawing work; only surfaceDestroyed logs.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("surface","surfaceDestroyed");
    }

    /**
     * Pinch zoom that keeps the focus point in place. Example: with focus x 500 and a factor going
     * from 0.15 to 0.3, viewport left moves by 500 × 0.3 − 500 × 0.15 = 75.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private float startFocusX;
        private float startFocusY;
        private float startViewportLeft;
        private float startViewportBottom;
        private float startX;
        private float startY;

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // The start viewport and focus are captured once per pinch, so each onScale step is
            // computed from these values and not from the last frame.
            startViewportLeft = viewportRect.left;
            startViewportBottom = viewportRect.bottom;

            startFocusX = detector.getFocusX() * scaleFactor;
            startFocusY = detector.getFocusY() * scaleFactor;

            startX = detector.getFocusX();
            startY = detector.getFocusY();

           callback.redraw(detector.getFocusX(), detector.getFocusY(), true);

            return super.onScaleBegin(detector);
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {


            scaleFactor *= detector.getScaleFactor();

            // Clamping makes an overshooting pinch land exactly on a bound, which is the only
            // state in which changeZoom and the draw code treat the view as fully zoomed in or
            // out.
            scaleFactor = Math.max(MIN_SCALE_FACTOR, Math.min(scaleFactor, MAX_SCALE_FACTOR));

            float newX = startX * scaleFactor;
            float newY = startY * scaleFactor;

            float newDX = -(startFocusX - newX);
            float newDY = -(startFocusY - newY);

            viewportRect.left = startViewportLeft + newDX;
            // Right and top are rebuilt from the content size times the new factor, so the
            // viewport size follows the zoom.
            viewportRect.right = viewportRect.left + contentRect.width() * scaleFactor;
            viewportRect.bottom = startViewportBottom + newDY;
            viewportRect.top = viewportRect.bottom - contentRect.height() * scaleFactor;

            ViewCompat.postInvalidateOnAnimation(MapImageView.this);

            return true;
        }

    }
    /**
     * Throws if called before setPaths, because selectedRegions is still null then. It resets keys
     * 0 to size minus one.
     */
    public void clearSelections() {
        int n = selectedRegions.size();
        for (int i = 0; i < n; i++) {
            selectedRegions.put(i, REGION_STYLE_NOT_SELECTED);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    /**
     * Saving and restoring the canvas keeps the scale and translation applied here from leaking
     * into later drawing.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        canvas.drawColor(Color.rgb(143,167,203));

        // Below MAX the fitted initPath is scaled by scaleFactor / MIN_SCALE_FACTOR, so offsets
        // are in initPath units. At MAX the pre-enlarged paths are drawn unscaled, so the same
        // viewport offsets are in paths units.
        if (scaleFactor != MAX_SCALE_FACTOR) {
            canvas.scale((1f/(MIN_SCALE_FACTOR /scaleFactor)), (1f/(MIN_SCALE_FACTOR /scaleFactor)));
            canvas.translate(-viewportRect.left, -viewportRect.bottom);

            // The index returned by each drawRegion call is passed to the next, so each path reads
            // the style at its own position.
            int index = 0;
            for (final Path path : initPath) {
                index = drawRegion(canvas, index, path);
            }
        } else {
            canvas.translate(-viewportRect.left, -viewportRect.bottom);

            int index = 0;
            for (final Path path : paths) {
                index = drawRegion(canvas, index, path);
            }
        }

        canvas.restore();
    }

    /**
     * Draws one region with the fill chosen by its style and returns the next index. Outlines are
     * drawn only for the selected and not-selected styles, and only while no finger is down and no
     * animation runs. When selectedRegions is null it draws nothing and returns -1.
     */
    private int drawRegion(Canvas canvas, int index, Path path) {
        drawStroke = !down && !animation.isRunning();
        if (selectedRegions != null) {
            switch (selectedRegions.get(index++)) {
                case REGION_STYLE_CORRECT:
                    canvas.drawPath(path, correctRegionPaint);
                    break;
                case REGION_STYLE_INCORRECT:
                    canvas.drawPath(path, incorrectRegionPaint);
                    break;
                case REGION_STYLE_SELECTED:
                    canvas.drawPath(path, selectedRegionPaint);
                    if (drawStroke)
                    canvas.drawPath(path, selectedStrokePaint);
                    break;
                default:
                    canvas.drawPath(path, notSelectedRegionPaint);
                    if (drawStroke)
                    canvas.drawPath(path, strokePaint);
                    break;
            }
        } else {
            index = -1;
        }

        return index;
    }

    /**
     * Must be set before taps are handled while country selection is on, because
     * onSingleTapConfirmed calls it without a null check when a region is hit.
     */
    public void setRegionSelectListener(RegionSelectListener regionSelectListener) {
        this.regionSelectListener = regionSelectListener;
    }

    /**
     * An id that is not in ids gives key -1, which no region index reads, so the call then has no
     * visible effect.
     */
    public void setRegionStyle(String id, int regionStyle) {
        int key = ids.indexOf(id);

        selectedRegions.put(key, regionStyle);
        invalidate();
    }

    public void setCanSelectCountry(boolean canSelectCountry) {
        this.canSelectCountry = canSelectCountry;
    }

    public interface Callback{
        void redraw(float focusX, float focusY, boolean save);
    }

    /**
     * Draws the same scene as onDraw onto a SurfaceHolder canvas in a loop until
     * setRunning(false). It does not save the canvas, because each frame gets a fresh one from
     * lockCanvas.
     */
    class DrawingThread extends Thread{

        private SurfaceHolder surfaceHolder;
        private boolean runFlag = false;

        public DrawingThread(SurfaceHolder surfaceHolder) {
            this.surfaceHolder = surfaceHolder;

        }
        public void setRunning(boolean run) {
            runFlag = run;
        }

        @Override
        public void run() {
            Canvas canvas;

            while(runFlag) {
                canvas = null;
                try {
                    canvas = surfaceHolder.lockCanvas(null);
                    synchronized (surfaceHolder) {
                        if (canvas != null) {
                            canvas.drawColor(Color.rgb(143,167,203));

                            // The viewport offsets are compared with the previous frame's values,
                            // so a frame where the viewport moved is drawn without outlines.
                            if (lastLeft == viewportRect.left && lastBottom == viewportRect.bottom) {
                                drawStroke = !animation.isRunning();
                            } else {
                                drawStroke = false;
                                lastLeft = viewportRect.left;
                                lastBottom = viewportRect.bottom;
                            }

                            if (scaleFactor != MAX_SCALE_FACTOR) {
                                canvas.scale((1f/(MIN_SCALE_FACTOR /scaleFactor)), (1f/(MIN_SCALE_FACTOR /scaleFactor)));
                                canvas.translate(-viewportRect.left, -viewportRect.bottom);

                                int index = 0;
                                for (final Path path : initPath) {
                                    index = drawRegion(canvas, index, path);
                                }
                            } else {
                                canvas.translate(-viewportRect.left, -viewportRect.bottom);

                                int index = 0;
                                for (final Path path : paths) {
                                    index = drawRegion(canvas, index, path);
                                }
                            }
                        }
                    }
                } finally {
                    // Posting inside finally hands a locked canvas back even if the drawing step
                    // throws.
                    if (canvas != null) {
                        // отрисовка и вывод на экран
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                }
            }

        }
    }

    /**
     * Starts as an unstarted animator, so drawRegion can call isRunning before any zoom or fling
     * has happened; each zoom or fling replaces it.
     */
    private ValueAnimator animation = new ValueAnimator();
    /**
     * Minimum fling travel in pixels and minimum speed in pixels per second for onFling to start a
     * swipe.
     */
    private double SWIPE_MIN_DISTANCE = 100;
    private double SWIPE_THRESHOLD_VELOCITY = 200;

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        private float startFocusX;
        private float startFocusY;
        private float startViewportLeft;
        private float startViewportBottom;
        private float startX;
        private float startY;

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            boolean retVal = false;

            if (!canSelectCountry)
                return retVal;

            if (scaleFactor == MAX_SCALE_FACTOR) {
                // At MAX the canvas is only translated, so the screen point plus the viewport
                // offset is already in paths coordinates.
                x =  viewportRect.left + e.getX() / scaleFactor;
                y =  viewportRect.bottom + e.getY() / scaleFactor;

                int index = 0;
                for (final Path path : paths) {
                    Region region = new Region();
                    // Region.setPath needs a clip; this large box keeps practically the whole
                    // path, and contains then tests whole-pixel coordinates.
                    Region clip = new Region(-100000,-100000, 1000000, 1000000);
                    region.setPath(path, clip);

                    if (region.contains((int) x,(int) y)) {
                        touchX = x;
                        touchY = y;
                        retVal = regionSelectListener.onRegionSelected(ids.get(index), index);
                        break;
                    }
                    index++;
                }

                invalidate();
            } else {
               // Undoes the canvas scale of scaleFactor / MIN_SCALE_FACTOR. Example: at 0.3 a tap
               // at x 400 maps to viewport left + 400 × 0.15 / 0.3 = left + 200 in initPath units.
               x =  viewportRect.left + ( e.getX() * MIN_SCALE_FACTOR) / scaleFactor;
               y =  viewportRect.bottom + ( e.getY() * MIN_SCALE_FACTOR) / scaleFactor;

                int index = 0;
                for (final Path path : initPath) {
                    Region region = new Region();
                    Region clip = new Region(-100000,-100000, 1000000, 1000000);
                    region.setPath(path, clip);

                    if (region.contains((int) x,(int) y)) {
                        touchX = x;
                        touchY = y;
                        retVal = regionSelectListener.onRegionSelected(ids.get(index), index);
                        break;
                    }
                    index++;
                }

                invalidate();
            }

            if (scaleFactor == MAX_SCALE_FACTOR && retVal) {
                changeZoom(e.getX(), e.getY());
            }

            return super.onSingleTapConfirmed(e);
        }


        // Animates scaleFactor to value over 450 ms. Leaving MAX first divides the offsets by 1 /
        // 0.15, about 6.67, to convert them to initPath units. Reaching MAX multiplies them back
        // for the paths list and sets firstTouchAfterZoom.
        void setValueScale(float value, final float focusX,  final float focusY) {
            if (scaleFactor == MAX_SCALE_FACTOR) {
                viewportRect.left = viewportRect.left / 6.6666665f;
                viewportRect.bottom = viewportRect.bottom / 6.6666665f;
            }

            final float previousValue = scaleFactor;
            final float scaleDif = scaleFactor - value;

            startViewportLeft = viewportRect.left;
            startViewportBottom = viewportRect.bottom;

            startFocusX = focusX * scaleFactor;
            startFocusY = focusY * scaleFactor;

            startX = focusX;
            startY = focusY;

            // Cancelling first stops an earlier zoom or fling from writing to viewportRect at the
            // same time as this one.
            if (animation != null)
                animation.cancel();

            final float rX = focusX / getWidth();
            Log.d("rX", rX + "");

            final float rY = focusY / getHeight();
            Log.d("rY", rY + "");

            animation = ValueAnimator.ofFloat(previousValue, value);
            animation.setDuration(450);
            animation.setInterpolator(new FastOutSlowInInterpolator());

            animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    scaleFactor = (float) (valueAnimator.getAnimatedValue());
                    scaleFactor = Math.max(MIN_SCALE_FACTOR, Math.min(scaleFactor, MAX_SCALE_FACTOR));

                    // part runs from 0 to 1 as the factor moves from its start value to the
                    // target; changeZoom only asks for a different value, so scaleDif is not zero.
                    final float currentDif = previousValue - scaleFactor;
                    final float part = (currentDif / scaleDif);
                    float newDX, newDY;

                    // Zooming out ignores the focus and slides the viewport to a fixed place. At
                    // part 1, left = start − start − 100 = −100 and bottom = start − start +
                    // Y_OFFSET = −100, so the map ends up shifted 100 pixels right and down at
                    // canvas scale 1.
                    if (value == MIN_SCALE_FACTOR) {
                        float targetX = -startViewportLeft - 100;
                        float targetY = -startViewportBottom + Y_OFFSET;

                        newDX = targetX * part;
                        newDY = targetY * part;
                    } else {
                        float newX = startX * scaleFactor;
                        float newY = startY * scaleFactor;

                        newDX = -(startFocusX - newX);
                        newDY = -(startFocusY - newY);
                    }

                    viewportRect.left = startViewportLeft + newDX;
                    viewportRect.bottom = startViewportBottom + newDY;

                    viewportRect.right = viewportRect.left + contentRect.width() * scaleFactor;
                    viewportRect.top = viewportRect.bottom - contentRect.height() * scaleFactor;

                    // The animator ends on its end value, so the final frame of a zoom in hits MAX
                    // exactly and switches the offsets to paths units.
                    if (scaleFactor == MAX_SCALE_FACTOR) {
                        viewportRect.left = (viewportRect.left * 6.6666665f);
                        viewportRect.bottom = (viewportRect.bottom * 6.6666665f);

                        firstTouchAfterZoom = true;
                    } else {
                        firstTouchAfterZoom = false;
                    }

                    invalidate();
                }
            });

            animation.start();
            invalidate();

        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            changeZoom(e.getX(), e.getY());
            return super.onDoubleTapEvent(e);
        }

        private void changeZoom(final float focusX, final float focusY) {
            if (scaleFactor == MAX_SCALE_FACTOR) {
                setValueScale(MIN_SCALE_FACTOR, focusX, focusY);
            } else if (scaleFactor == MIN_SCALE_FACTOR) {
                setValueScale(MAX_SCALE_FACTOR, focusX, focusY);
            }
        }

        // Returning true claims the gesture, so the detector goes on to report scroll and fling
        // events.
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            int intDistanceX = (int) Math.min(Math.abs(velocityX / 10), 600);
            int intDistanceY = (int) Math.min(Math.abs(velocityY / 10), 600);

            Log.d("XXX" ,intDistanceX+"");
            if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                onSwipe(intDistanceX, 0);
            }  else if(e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                onSwipe(-intDistanceX, 0);
            } else if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                onSwipe(0, intDistanceY);
            }  else if(e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                onSwipe(0, -intDistanceY);
            }
            return false;
        }

        // Animates the chosen viewport edge toward its current value plus the offset with an
        // overshoot over 650 ms. Each frame passes the gap between the animated value, cut to an
        // int, and the current edge to scroll, so the pan limits still apply on every frame.
        private void onSwipe(final int left, final int bottom) {
            // A zoom or fling still running is stopped, so that only this one moves the viewport.
            animation.cancel();
            if (left != 0) {
                animation = ValueAnimator.ofFloat(viewportRect.left, viewportRect.left + left);
            } else {
                animation = ValueAnimator.ofFloat(viewportRect.bottom, viewportRect.bottom + bottom);
            }

            animation.setDuration(650);
            animation.setInterpolator(new OvershootInterpolator());

            animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (left != 0) {
                        float distance = -(viewportRect.left - (int) (float) valueAnimator.getAnimatedValue());

                        scroll(distance, 0);
                    } else {
                        float distance = -(viewportRect.bottom - (int) (float) valueAnimator.getAnimatedValue());

                        scroll(0, distance);
                    }
                }
            });

            animation.start();
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            scroll(distanceX, distanceY);

            return true;
        }

        // Moves the viewport by the given distances within limits that depend on zoom. Once the
        // viewport is past a limit, movement on that axis is accepted only when it does not move
        // further past it.
        private void scroll(float distanceX, float distanceY) {
            final float leftMax;
            final float rightMax;
            final float topMax;
            final float bottomMax;
            final float correctContentWidth;
            final float correctContentHeight;

            // At MIN the left limit is contentRect.left / 0.15 and the bottom limit is 0.3 ×
            // content height × 0.15. At other factors the limits are extended by 20% of the width
            // on the left and 30% of the height at the bottom.
            if (scaleFactor == MIN_SCALE_FACTOR) {
                correctContentWidth = contentRect.width();
                leftMax = contentRect.left * 1 / MIN_SCALE_FACTOR;
                rightMax = contentRect.right;
                correctContentHeight = contentRect.height();
                float offsetY = correctContentHeight * 0.3f;
                bottomMax = offsetY * MIN_SCALE_FACTOR / 1;
                topMax = contentRect.top;
            }
            else{
                correctContentWidth = contentRect.width();
                float offsetX = correctContentWidth * 0.2f;
                leftMax = contentRect.left - offsetX;
                rightMax = contentRect.right;

                correctContentHeight = contentRect.height();
                float offsetY = correctContentHeight * 0.3f;
                bottomMax = contentRect.bottom + offsetY;
                topMax = contentRect.top;
            }

            if ((viewportRect.left <= leftMax && distanceX > 0)
                    || (viewportRect.right >= rightMax && distanceX < 0)
                    || (viewportRect.left >= leftMax && viewportRect.right <= rightMax)) {

                viewportRect.left = viewportRect.left + distanceX;
                // The width is rebuilt as content width / scaleFactor × 0.15: the full content
                // width at MIN, and 15% of it at MAX.
                viewportRect.right = viewportRect.left + (correctContentWidth / scaleFactor) * MIN_SCALE_FACTOR;
            }
            if ((viewportRect.bottom <= bottomMax && distanceY > 0)
                   || (viewportRect.top >= topMax && distanceY < 0)
                    || (viewportRect.bottom >= bottomMax && viewportRect.top <= topMax)) {
                viewportRect.bottom = viewportRect.bottom + distanceY;
                viewportRect.top = viewportRect.bottom - (correctContentHeight / scaleFactor) * MIN_SCALE_FACTOR;
            }

            // The first scroll after a zoom in reaches MAX applies the distance a second time,
            // outside the limit checks, and then clears the flag.
            if (firstTouchAfterZoom) {

                viewportRect.left = viewportRect.left + distanceX;
                viewportRect.right = viewportRect.left + (correctContentWidth / scaleFactor) * MIN_SCALE_FACTOR;

                viewportRect.bottom = viewportRect.bottom + distanceY;
                viewportRect.top = viewportRect.bottom - (correctContentHeight / scaleFactor) * MIN_SCALE_FACTOR;

                firstTouchAfterZoom = false;
            }
            ViewCompat.postInvalidateOnAnimation(MapImageView.this);
        }

    };



    /**
     * Vertical viewport offset that a zoom out animates to, paired with the fixed −100 horizontal
     * target.
     */
    public static final int Y_OFFSET = -100;


    /**
     * The returned boolean reports whether the tap was taken; true while fully zoomed in makes the
     * view zoom back out.
     */
    interface RegionSelectListener {
        boolean onRegionSelected(String id, int index);
    }

}
