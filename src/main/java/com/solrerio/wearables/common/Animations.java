package com.solrerio.wearables.common;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * Intro animations of the full-screen prompts.
 */
public class Animations {

    /**
     * Grows the prompt's text from scale 0 to 1 over duration ms, then, delay ms after the text
     * starts, the cancel and confirm buttons together.
     */
    public static Animator fsConfirmationPromptIntro(View text, View cancelButton, View confirmButton,
                                                     int duration, int delay) {
        AnimatorSet set = new AnimatorSet();
        Animator cancel = scaleIn(cancelButton, duration);
        // playTogether starts all three at once, so the buttons begin delay ms after the text and
        // end at delay + duration.
        cancel.setStartDelay(delay);
        Animator confirm = scaleIn(confirmButton, duration);
        confirm.setStartDelay(delay);
        set.playTogether(scaleIn(text, duration), cancel, confirm);
        return set;
    }

    /**
     * Scales about the view's pivot, its centre by default. The animator is returned unstarted.
     */
    private static Animator scaleIn(View view, int duration) {
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f)).setDuration(duration);
    }
}
