/*
 * Slides a view open or shut by animating its layout height between zero and its measured height,
 * using a fast-out-slow-in curve and an optional animation listener.
 */
package br.caldaza.mobile.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class SlideAnimations {
    public static void expand(final View view, int duration, final Animation.AnimationListener listener) {
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The height reached at the end of the expand animation.
        final int measuredHeight = view.getMeasuredHeight();

        // The height is set to zero before the view becomes visible, so it does not flash at full
        // size on the first frame.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the height goes back to WRAP_CONTENT, so the view can resize
                // with its content afterwards. For example, with a measured height of 200, a time
                // of 0.5 gives 100.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int)(measuredHeight * interpolatedTime);

                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Returning true tells the framework the animation changes the view's bounds.
                return true;
            }
        };

        a.setDuration(duration);
        a.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());
        if (listener != null) {
            a.setAnimationListener(listener);
        }
        view.startAnimation(a);
    }

    public static void collapse(final View view, int duration, Animation.AnimationListener listener) {
        // Uses the height from the last measure pass, so the view must already have been laid out;
        // otherwise this is 0.
        final int measuredHeight = view.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame hides the view with GONE instead of setting a zero height. For
                // example, with a height of 200, a time of 0.25 gives 150.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = measuredHeight - (int) (measuredHeight * interpolatedTime);

                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(duration);
        a.setAnimationListener(listener);
        a.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());
        view.startAnimation(a);
    }
}
