/*
 * Builds an entrance animation where the target grows from zero scale while turning from edge-on
 * around its Y axis and fading in.
 */
package com.fentavan.mycar.view.effect;

import android.animation.ObjectAnimator;
import android.view.View;

public class Slit extends BaseEffects {

    @Override
    protected void setupAnimation(View target) {
		// The five rotation keyframes sit at even quarters, so the view holds near 88 degrees from
		// 25% to 50% of the run before opening quickly.
		getAnimatorSet().playTogether(
			ObjectAnimator.ofFloat(target, "rotationY", 90, 88, 88, 45, 0).setDuration(mDuration),
			ObjectAnimator.ofFloat(target, "alpha", 0,0.4f,0.8f, 1).setDuration(mDuration * 3 / 2),
			ObjectAnimator.ofFloat(target, "scaleX", 0,0.5f,0.9f,0.9f, 1).setDuration(mDuration),
			ObjectAnimator.ofFloat(target, "scaleY", 0,0.5f,0.9f,0.9f, 1).setDuration(mDuration)
		);
    }
}
