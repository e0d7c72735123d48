/*
 * Hosts a single fragment and picks the window background in this order: the overlayBackground
 * color from the intent, then the screen picture kept by MasterThemeHelper, then the theme's
 * default. On first creation it instantiates the named fragment with all of the intent's extras as
 * its arguments. After recreation the fragment manager restores that fragment instead.
 */
package com.zalterix.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.zalterix.community.search.MasterThemeHelper;

/** Shows the fragment that its intent names, with the intent's extras as its arguments. */
public class FragmentWrapperActivity extends FragmentActivity {

    public static Intent intent(Class<? extends Fragment> fragment) {
        return new Intent().setClassName("com.zalterix.amino", FragmentWrapperActivity.class.getName())
                .putExtra("fragment", fragment.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken before the branch, so the kept picture is cleared even when the overlay color
        // wins.
        Bitmap bg = MasterThemeHelper.takeDynamicThemeBg();
        String overlay = getIntent().getStringExtra("overlayBackground");
        if (overlay != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor(overlay)));
        } else if (bg != null) {
            getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), bg));
        }
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra("fragment"), getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
