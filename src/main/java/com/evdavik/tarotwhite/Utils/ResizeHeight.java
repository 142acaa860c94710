/*
 * Sets a view's height to a fraction of the display height, for views placed in a LinearLayout.
 */
package com.evdavik.tarotwhite.Utils;

import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class ResizeHeight {

    public static void resize(AppCompatActivity activity, View view, float part) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        // Height is the display height divided by part, truncated: a 1920-pixel screen with part
        // 3.5 gives 548.
        params.height = (int) (size.y / part);
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
    }
}
