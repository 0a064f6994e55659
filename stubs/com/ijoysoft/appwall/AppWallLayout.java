package com.ijoysoft.appwall;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the app-wall ad library's grid cell, which is an ad service and is not rebuilt
 * here. It shows the default icon and name it is given in its appwall_item_image and
 * appwall_item_name views, keeps the switch settings, and never shows an ad.
 */
public class AppWallLayout extends LinearLayout {

    private boolean switchEnabled;
    private int switchMode;

    public AppWallLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefault(Drawable drawable, String name) {
        ((ImageView) findViewById(R.id.appwall_item_image)).setImageDrawable(drawable);
        ((TextView) findViewById(R.id.appwall_item_name)).setText(name);
    }

    public void setSwitchEnabled(boolean enabled) {
        switchEnabled = enabled;
    }

    public void setSwitchMode(int mode) {
        switchMode = mode;
    }
}
