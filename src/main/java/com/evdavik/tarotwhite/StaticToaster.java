package com.evdavik.tarotwhite;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavik.tarotwhite.Utils.TypeFaces;

public class StaticToaster {
    /**
     * Shows the short duration.
     */
    public static void makeToaster(Context context, String s, boolean changeOffset){
        StaticToaster.makeToaster(context,s,changeOffset,false);
    }

    /**
     * Создает тостер и отображает его
     * @param context - контекст
     * @param s - текст
     * @param changeOffset - показать тостер по центру со смещением или нет
     * @param lt - показывать ли уведомление дольше
     */
    static void makeToaster(Context context, String s, boolean changeOffset, boolean lt){
        Toast toast = new Toast(context);
        // Inflated with a null root because the toast view has no parent.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_layout,null);
        ((TextView)view.findViewById(R.id.toasterText)).setText(s);
        ((TextView)view.findViewById(R.id.toasterText)).setTypeface(TypeFaces.get(context,1));
        toast.setView(view);
        if(!lt) {
            toast.setDuration(Toast.LENGTH_SHORT);
        }else {
            toast.setDuration(Toast.LENGTH_LONG);
        }
        if(changeOffset){
            // Centered and moved 60 pixels down; without changeOffset the system's default
            // position is used.
            toast.setGravity(Gravity.CENTER,0,60);
        }
        toast.show();
    }
}
