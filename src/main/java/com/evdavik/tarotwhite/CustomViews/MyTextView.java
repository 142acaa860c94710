/*
 * TextView whose text uses the typeface TypeFaces returns for index 1, set on every construction
 * path.
 */
package com.evdavik.tarotwhite.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evdavik.tarotwhite.Utils.TypeFaces;

public class MyTextView extends TextView {

    public MyTextView(Context context) {
        super(context);
        init(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyTextView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init(context);
    }

    /**
     * Runs after super has read any layout attributes, so a typeface given in XML is replaced by
     * this one.
     */
    private void init(Context context) {
        setTypeface(TypeFaces.get(context, 1));
    }
}
