/*
 * Applies a saved text-size setting on creation by storing it in MyLab and copying the coefficient
 * MyLab returns into the resources' font scale.
 */
package com.evdavik.tarotwhite;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class ActivityBase extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so views inflated later by subclasses use the new scale.
        resizeText();
    }

    protected void resizeText() {
        int textSize;
        SharedPreferences prefs = getSharedPreferences("myTaroColorPrefs", MODE_PRIVATE);
        // Falls back to 3 when "seekbar" was never saved.
        textSize = prefs.getInt("seekbar", 3);

        MyLab.get(this).setTextSizeCoef(textSize);
        Resources res = getResources();
        // Edits a copy, then applies it through updateConfiguration.
        Configuration config = new Configuration(res.getConfiguration());
        config.fontScale = MyLab.get(this).getTextSizeCoef();
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
