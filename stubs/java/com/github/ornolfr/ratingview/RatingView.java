// Stand-in for RatingView (com.github.ornolfr, not served): a RatingBar showing the rating it is given.
package com.github.ornolfr.ratingview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class RatingView extends RatingBar {
    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
