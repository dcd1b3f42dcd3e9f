/*
 * Checks how LocationView draws by giving it a content rect, a viewport rect and a point,
 * rendering the bare view into a bitmap with no activity or layout, and sampling single pixel
 * colours.
 */
package com.nornevel.mapgame;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocationViewTest {

    @Test
    public void drawsBothRectsAndThePointAtAQuarterShiftedBy200And400() {
        LocationView view = new LocationView(RuntimeEnvironment.getApplication());
        view.setContentRect(new RectF(0, 0, 400, 400));
        // The viewport is as large as the content rect but lies 400 px to its right, and the point
        // sits at twice the content size on both axes.
        view.setViewportRect(new RectF(400, 0, 800, 400));
        view.x = 800;
        view.y = 800;
        // A fresh ARGB_8888 bitmap starts fully transparent, so the TRANSPARENT checks prove
        // nothing was painted there.
        Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        assertEquals(Color.BLUE, bitmap.getPixel(250, 450));
        assertEquals(Color.RED, bitmap.getPixel(350, 450));
        assertEquals(Color.YELLOW, bitmap.getPixel(400, 600));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(150, 450));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(250, 550));
    }
}
