/*
 * Loads font assets by numeric index and keeps each loaded Typeface in a static map, so each one
 * is created once per process.
 */
package com.evdavik.tarotwhite.Utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class TypeFaces {

    private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

    public static Typeface get(Context c, int index) {
        String assetPath = "";
        switch (index) {
            case 1:
                assetPath = "coloredtaro.otf";
                break;
        }
        // The lock keeps two threads from loading the same asset at once. If loading throws,
        // nothing is cached, so this call returns null and the next call tries again.
        synchronized (cache) {
            if (!cache.containsKey(assetPath)) {
                try {
                    Typeface t = Typeface.createFromAsset(c.getAssets(),
                            assetPath);
                    cache.put(assetPath, t);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return cache.get(assetPath);
        }
    }
}
