/*
 * An ImageView that shows a Media by parsing its url into a Uri and passing it to setImageURI.
 */
package com.zalterix.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zalterix.model.Media;

public class ThumbImageView extends ImageView {
    public ThumbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageMedia(Media media) {
        setImageURI(Uri.parse(media.url));
    }
}
