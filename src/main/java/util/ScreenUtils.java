/*
 * Converts dp to pixels, rounding to the nearest pixel: at density 2.75, 10 dp gives 27.5 + 0.5 =
 * 28.0, which becomes 28.
 */
package util;

import android.content.Context;

public class ScreenUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Screen width in dp. */
    public static int getScreenWidthDp(Context context) {
        return context.getResources().getConfiguration().screenWidthDp;
    }
}
