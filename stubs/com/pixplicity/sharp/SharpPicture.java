// Stand-in for the Sharp SVG library's result (not served by any registry here): it holds the
// picture that the SVG was drawn into.
package com.pixplicity.sharp;

import android.graphics.Picture;

public class SharpPicture {
    private final Picture picture;

    SharpPicture(Picture picture) {
        this.picture = picture;
    }
}
