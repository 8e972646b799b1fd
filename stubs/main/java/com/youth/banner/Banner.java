// Stand-in for youth Banner 1.x com.youth.banner.Banner (only the AndroidX 2.x is served): the view type the layouts hold.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
