/*
 * Builds an entrance animation that spins the target three full turns back to upright while it
 * grows from a tenth of its size and fades in.
 */
package com.fentavan.mycar.view.effect;

import android.animation.ObjectAnimator;
import android.view.View;

public class NewsPaper extends BaseEffects {

    @Override
    protected void setupAnimation(View target) {
		// Rotation steps 1080, 720, 360, 0 evenly over mDuration, and alpha takes half as long
		// again (e.g. 600 becomes 900).
		getAnimatorSet().playTogether(
			ObjectAnimator.ofFloat(target, "rotation", 1080, 720,360, 0).setDuration(mDuration),
			ObjectAnimator.ofFloat(target, "alpha", 0, 1).setDuration(mDuration * 3 / 2),
			ObjectAnimator.ofFloat(target, "scaleX", 0.1f,0.5f,1.0f).setDuration(mDuration),
			ObjectAnimator.ofFloat(target, "scaleY", 0.1f,0.5f,1.0f).setDuration(mDuration)
		);
    }

}
