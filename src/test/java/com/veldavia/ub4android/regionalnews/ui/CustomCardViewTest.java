/*
 * Checks under Robolectric, with no device, that a CustomCardView's background follows its pressed
 * state both ways: pressing gives card_view_pressed, and releasing afterwards goes back to
 * card_view_normal.
 */
package com.veldavia.ub4android.regionalnews.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.veldavia.ub4android.regionalnews.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomCardViewTest {
    @Test
    public void pressedCardTakesPressedColour() {
        Context context = RuntimeEnvironment.getApplication();
        CustomCardView card = new CustomCardView(context);
        card.setPressed(true);
        // getDefaultColor ignores the view's state, so this passes only if setPressed changes the
        // background colour itself, not just a selector's state.
        assertEquals(context.getResources().getColor(R.color.card_view_pressed), card.getCardBackgroundColor().getDefaultColor());
        card.setPressed(false);
        assertEquals(context.getResources().getColor(R.color.card_view_normal), card.getCardBackgroundColor().getDefaultColor());
    }
}
