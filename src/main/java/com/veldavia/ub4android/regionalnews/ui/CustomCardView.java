/*
 * Card view that switches its background between two colour resources, one while pressed and one
 * otherwise, each time its drawable state changes.
 */
package com.veldavia.ub4android.regionalnews.ui;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

import com.veldavia.ub4android.regionalnews.R;

public class CustomCardView extends CardView {
    public CustomCardView(Context context) {
        super(context);
    }

    public CustomCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        // If reading a colour throws, the stack trace is printed, the background stays as it was,
        // and super.drawableStateChanged still runs.
        try {
            if(isPressed()) {
                setCardBackgroundColor(getContext().getResources().getColor(R.color.card_view_pressed));
            } else {
                setCardBackgroundColor(getContext().getResources().getColor(R.color.card_view_normal));
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        super.drawableStateChanged();
    }
}
