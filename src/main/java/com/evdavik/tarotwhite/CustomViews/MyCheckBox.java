/*
 * CheckBox whose label uses the typeface TypeFaces returns for index 1.
 */
package com.evdavik.tarotwhite.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.evdavik.tarotwhite.Utils.TypeFaces;

public class MyCheckBox extends CheckBox {
    boolean checked;

    public MyCheckBox(Context context) {
        super(context);
        init(context);
    }

    public MyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyCheckBox(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init(context);
    }

    /**
     * Called from each constructor after the superclass has applied XML attributes, so this font
     * replaces any typeface set there.
     */
    private void init(Context context) {
        setTypeface(TypeFaces.get(context, 1));
    }

}
