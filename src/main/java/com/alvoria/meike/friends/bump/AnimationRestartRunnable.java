/*
 * Posted by BumpAnimator after a cycle ends; it restarts both animations only if stop was not
 * called in the meantime.
 */
package com.alvoria.meike.friends.bump;

class AnimationRestartRunnable implements Runnable {
    final BumpAnimator animator;

    AnimationRestartRunnable(BumpAnimator bumpAnimator) {
        animator = bumpAnimator;
    }

    @Override
    public void run() {
        if (animator.animating) {
            animator.start();
        }
    }

}
