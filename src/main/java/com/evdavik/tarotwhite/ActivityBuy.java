package com.evdavik.tarotwhite;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.evdavik.tarotwhite.CustomViews.MyTextView;

/**
 * Tells what the full version opens and starts its purchase through BillingHelper.
 */
public class ActivityBuy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
        // The price is known only once the billing library has answered.
        String price = MyLab.get(this).getPrice();
        if (price != null) {
            MyTextView priceView = findViewById(R.id.price);
            priceView.setText(getString(R.string.price, price));
            priceView.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.buy).setOnClickListener(view -> BillingHelper.get(this).startBuy(this));
    }
}
