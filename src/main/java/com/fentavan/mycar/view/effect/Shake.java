/*
 * Shakes the target sideways by animating translationX through a fixed list of offsets over
 * mDuration.
 */
package com.fentavan.mycar.view.effect;

import android.animation.ObjectAnimator;
import android.view.View;

public class Shake extends BaseEffects {

    @Override
    protected void setupAnimation(View target) {
		// ObjectAnimator spaces these values evenly in time, so the small fractions such as .1f
		// act as near-zero stops between the 25-pixel swings.
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(target, "translationX", 0, .1f, -25, .26f, 25, .42f, -25, .58f, 25, .74f, -25, .9f, 1, 0).setDuration(mDuration)
		);
    }

}
