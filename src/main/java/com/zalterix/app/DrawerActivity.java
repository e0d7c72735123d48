/*
 * Sets up the drawer layout and adds a NewsFeedFragment to the content frame, unless one was
 * restored. It gives the feed a bottom container that the feed can fill, slide in and hide. The
 * feed's bottom check is posted to the container, so it runs after onCreate has returned rather
 * than inside it.
 */
package com.zalterix.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zalterix.amino.NewsFeedFragment;
import com.zalterix.amino.R;

/** The launcher screen: the news feed, with a container at its bottom for the feed's toasts. */
public class DrawerActivity extends FragmentActivity {
    private ViewGroup bottomContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_activity);
        bottomContainer = findViewById(R.id.bottom_container);
        // After recreation the fragment manager has already restored the feed, so looking it up
        // first keeps a second copy from being added.
        NewsFeedFragment feed = (NewsFeedFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (feed == null) {
            feed = new NewsFeedFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, feed).commit();
        }
        // runs once the feed is shown
        bottomContainer.post(feed::beginToCheckBottom);
    }

    public View getBottomContainer() {
        return bottomContainer;
    }

    public void addBottomView(View view) {
        bottomContainer.removeAllViews();
        bottomContainer.addView(view);
    }

    /**
     * The container is made visible before the slide starts, because a gone view is not drawn; the
     * listener hears the slide's start and end.
     */
    public void showBottomLayout(Animation.AnimationListener listener) {
        bottomContainer.setVisibility(View.VISIBLE);
        Animation in = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        in.setAnimationListener(listener);
        bottomContainer.startAnimation(in);
    }

    public void hideBottomLayout() {
        // Clearing first stops a running slide from still drawing the container once it is gone.
        bottomContainer.clearAnimation();
        bottomContainer.setVisibility(View.GONE);
    }

    public void hideBottomLayoutWithAnimation(Animation.AnimationListener listener) {
        Animation out = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
        out.setAnimationListener(listener);
        bottomContainer.startAnimation(out);
        // a gone view still draws its animation
        bottomContainer.setVisibility(View.GONE);
    }
}
