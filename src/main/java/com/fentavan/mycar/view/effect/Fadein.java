/*
 * Fades the target from fully transparent to opaque over the effect's duration, which is 700 ms
 * unless setDuration changed it.
 */
package com.fentavan.mycar.view.effect;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Entrance effect: the view fades in.
 */
public class Fadein extends BaseEffects {

    @Override
    protected void setupAnimation(View target) {
		getAnimatorSet().playTogether(
			ObjectAnimator.ofFloat(target, "alpha", 0, 1).setDuration(mDuration)
		);
    }

}
