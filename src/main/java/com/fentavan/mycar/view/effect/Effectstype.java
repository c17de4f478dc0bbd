/*
 * Lists the dialog entrance effects. getAnimator builds a fresh instance of the constant's class
 * through its no-argument constructor, so each call returns an effect with its own animator set.
 */
package com.fentavan.mycar.view.effect;

/**
 * The dialog entrance effects; each constant builds a new effect of its class.
 */
public enum Effectstype {
    Fadein(Fadein.class),
    Fall(Fall.class),
    NewsPaper(NewsPaper.class),
    RotateBottom(RotateBottom.class),
    RotateLeft(RotateLeft.class),
    Shake(Shake.class),
    SideFall(SideFall.class),
    Slit(Slit.class);

    private final Class<? extends BaseEffects> effectsClazz;

    Effectstype(Class<? extends BaseEffects> clazz) {
        effectsClazz = clazz;
    }

    public BaseEffects getAnimator() {
        try {
            // newInstance needs an accessible no-argument constructor; any failure here surfaces
            // as an Error, not a checked exception.
            return effectsClazz.newInstance();
        } catch (Exception e) {
            throw new Error("Can not init animatorClazz instance");
        }
    }
}
