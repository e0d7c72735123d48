package com.zalterix.community.search;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;

/** Keeps a picture of the current screen, for the next FragmentWrapperActivity to show behind its screen. */
public class MasterThemeHelper {
    private static Bitmap dynamicThemeBg;

    public MasterThemeHelper(Fragment fragment) {
    }

    public void saveDynamicThemeBg(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        Bitmap bg = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bg));
        dynamicThemeBg = bg;
    }

    /** The picture last kept, once. */
    public static Bitmap takeDynamicThemeBg() {
        Bitmap bg = dynamicThemeBg;
        dynamicThemeBg = null;
        return bg;
    }
}
