/*
 * Builds an entrance animation that shrinks the target from double size to normal while it fades
 * in from transparent.
 */
package com.fentavan.mycar.view.effect;

import android.animation.ObjectAnimator;
import android.view.View;

public class Fall extends BaseEffects {

    @Override
    protected void setupAnimation(View target) {
    	
		// All three animators start together, and alpha runs 1.5 times mDuration, so the fade
		// finishes after the scaling ends.
		getAnimatorSet().playTogether(
			ObjectAnimator.ofFloat(target, "scaleX", 2.0f,1.5f,1.0f).setDuration(mDuration),
			ObjectAnimator.ofFloat(target, "scaleY", 2.0f,1.5f,1.0f).setDuration(mDuration),
			ObjectAnimator.ofFloat(target, "alpha", 0, 1).setDuration(mDuration * 3 / 2)
		);
		
    }
    
}
