package com.fentavan.mycar.view.effect;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * Base of the dialog entrance effects: a subclass fills the animator set for the target view.
 */
public abstract class BaseEffects {
    protected long mDuration = 700;
    private final AnimatorSet mAnimatorSet = new AnimatorSet();

    protected abstract void setupAnimation(View target);

    public void start(View target) {
        setupAnimation(target);
        mAnimatorSet.start();
    }

    public AnimatorSet getAnimatorSet() {
        return mAnimatorSet;
    }

    public BaseEffects setDuration(long duration) {
        this.mDuration = duration;
        return this;
    }
}
