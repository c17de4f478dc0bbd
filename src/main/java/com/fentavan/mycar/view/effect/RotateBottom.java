/*
 * Builds an entrance animation where the target swings from edge-on around its X axis while rising
 * 300 pixels into place and fading in.
 */
package com.fentavan.mycar.view.effect;

import android.animation.ObjectAnimator;
import android.view.View;

public class RotateBottom extends BaseEffects {

    @Override
    protected void setupAnimation(View target) {
		// Alpha lasts 1.5 times mDuration, so the fade ends after the swing and rise.
		getAnimatorSet().playTogether(
			ObjectAnimator.ofFloat(target, "rotationX", 90, 0).setDuration(mDuration),
			ObjectAnimator.ofFloat(target, "translationY", 300, 0).setDuration(mDuration),
			ObjectAnimator.ofFloat(target, "alpha", 0, 1).setDuration(mDuration * 3 / 2)
		);
    }

}
