/*
 * TextView that draws its text in the typeface TypeFaces returns for index 1, always in capitals.
 */
package com.evdavik.tarotwhite.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evdavik.tarotwhite.Utils.TypeFaces;

public class MyButton extends TextView {

    public MyButton(Context context) {
        super(context);
        init(context);
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyButton(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init(context);
    }

    /**
     * Each constructor calls this, so buttons built in code and buttons inflated from XML look
     * alike.
     */
    private void init(Context context) {
        setTypeface(TypeFaces.get(context, 1));
        setAllCaps(true);
    }
}
