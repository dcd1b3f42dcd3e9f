// Small working replacement for the Sharp SVG library (not served by any registry here), with
// only the members that MainActivity calls. It reads the <path id d> elements of an SVG resource,
// turns each d into a Path through support-compat's PathParser and draws it into a Picture.
package com.pixplicity.sharp;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.PathParser;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

public class Sharp {

    public interface PictureCallback {
        void onPictureReady(SharpPicture picture);
    }

    private final Resources resources;
    private final int resId;
    private OnSvgElementListener onElementListener;

    private Sharp(Resources resources, int resId) {
        this.resources = resources;
        this.resId = resId;
    }

    public static Sharp loadResource(Resources resources, int resId) {
        return new Sharp(resources, resId);
    }

    public void setOnElementListener(OnSvgElementListener onElementListener) {
        this.onElementListener = onElementListener;
    }

    /**
     * Parses the SVG on a background thread, telling the listener of each path there, then calls
     * back on the main thread, after whatever the listener posted to it meanwhile.
     */
    public void getSharpPicture(final PictureCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final SharpPicture picture = new SharpPicture(parse());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPictureReady(picture);
                    }
                });
            }
        }).start();
    }

    private Picture parse() {
        Picture picture = new Picture();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = null;
        try (InputStream in = resources.openRawResource(resId)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("svg")) {
                    canvas = picture.beginRecording(size(parser, "width"), size(parser, "height"));
                    onElementListener.onSvgStart(canvas, null);
                } else if (parser.getName().equals("path") && canvas != null) {
                    String id = parser.getAttributeValue(null, "id");
                    Path path = PathParser.createPathFromPathData(parser.getAttributeValue(null, "d"));
                    Path drawn = onElementListener.onSvgElement(id, path, null, canvas, null, paint);
                    if (drawn != null) {
                        canvas.drawPath(drawn, paint);
                        onElementListener.onSvgElementDrawn(id, drawn, canvas, paint);
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Cannot read SVG resource " + resId, e);
        }
        if (canvas != null) {
            onElementListener.onSvgEnd(canvas, null);
            picture.endRecording();
        }
        return picture;
    }

    private static int size(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        return value == null ? 0 : Math.round(Float.parseFloat(value));
    }
}
