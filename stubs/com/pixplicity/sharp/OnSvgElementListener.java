// Stand-in for the Sharp SVG library's element listener (not served by any registry here), with
// only the callbacks that MainActivity implements.
package com.pixplicity.sharp;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Told of the SVG's start and end, and of each element before and after it is drawn.
 */
public interface OnSvgElementListener {
    void onSvgStart(Canvas canvas, RectF bounds);

    void onSvgEnd(Canvas canvas, RectF bounds);

    /**
     * Returns the element to draw in place of the given one.
     */
    <T> T onSvgElement(String id, T element, RectF elementBounds, Canvas canvas, RectF canvasBounds, Paint paint);

    <T> void onSvgElementDrawn(String id, T element, Canvas canvas, Paint paint);
}
