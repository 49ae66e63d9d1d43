// Stand-in for the MagicFilter library's GL image-filter view (a GLSurfaceView renderer), which
// can't be had here: a plain View that only takes the view's place in layouts.
package com.seu.magicfilter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MagicImageView extends View {
    public MagicImageView(Context context) {
        super(context);
    }

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
