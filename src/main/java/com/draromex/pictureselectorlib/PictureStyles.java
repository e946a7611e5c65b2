/*
 * Hands out the picture selector library's built-in select-total UI style, built by its
 * ofSelectTotalStyle factory.
 */
package com.draromex.pictureselectorlib;

import android.content.Context;

import com.luck.picture.lib.style.PictureSelectorUIStyle;

public class PictureStyles {
    public static PictureSelectorUIStyle getSelectTotalStyle(Context context) {
        return PictureSelectorUIStyle.ofSelectTotalStyle();
    }
}
