/*
 * Builds an entrance animation where the target turns in from edge-on around its Y axis while
 * sliding 300 pixels from the left and fading in.
 */
package com.fentavan.mycar.view.effect;

import android.animation.ObjectAnimator;
import android.view.View;

public class RotateLeft extends BaseEffects {

    @Override
    protected void setupAnimation(View target) {
		// The fade runs half again as long as the rotation and slide.
		getAnimatorSet().playTogether(
			ObjectAnimator.ofFloat(target, "rotationY", 90, 0).setDuration(mDuration),
			ObjectAnimator.ofFloat(target, "translationX", -300, 0).setDuration(mDuration),
			ObjectAnimator.ofFloat(target, "alpha", 0, 1).setDuration(mDuration * 3 / 2)
		);
    }

}
