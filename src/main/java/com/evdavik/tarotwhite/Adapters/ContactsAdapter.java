package com.evdavik.tarotwhite.Adapters;

import android.content.Context;

import com.evdavik.tarotwhite.MyLab;

/**
 * Lists MyLab's contacts the way DivinationAdapter lists the other apps.
 */
public class ContactsAdapter extends DivinationAdapter {

    public ContactsAdapter(Context context) {
        super(context, MyLab.get(context).getContacts());
    }
}
