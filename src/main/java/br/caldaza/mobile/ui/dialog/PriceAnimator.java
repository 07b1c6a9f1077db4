/*
 * Animates a TextView from one price string to another by interpolating the two numbers and
 * formatting each frame as a two-decimal value in Brazilian Portuguese style.
 */
package br.caldaza.mobile.ui.dialog;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.widget.TextView;

import br.caldaza.mobile.util.NumberFormatter;

import java.util.Locale;

public class PriceAnimator {

    public static void animatePrice(String previousPrice, String nextPrice, long duration,
                                    final TextView priceView) {
        // ofObject keeps the values as strings, and PriceEvaluator converts them to numbers on
        // every frame.
        ValueAnimator animator = ValueAnimator.ofObject(new PriceEvaluator(), previousPrice, nextPrice);
        animator.setDuration(duration);
        // Every animation waits a fixed 500 ms before starting, on top of the given duration.
        animator.setStartDelay(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                priceView.setText((String) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    static class PriceEvaluator implements TypeEvaluator {
        @Override
        public String evaluate(float fraction, Object startValue, Object endValue) {
            // Swapping the comma for a dot lets Float.valueOf parse decimal-comma input, e.g.
            // "12,50" becomes 12.5; input must not contain thousands separators.
            float start = Float.valueOf(((String) startValue).replace(",", "."));
            float end = Float.valueOf(((String) endValue).replace(",", "."));

            // The value runs from start to end, e.g. start 0 and end 20 at fraction 0.5 give 10,
            // and start 20 and end 10 at fraction 1 give 10.
            float newValue = start + (end - start) * fraction;
            // Rounded to two decimals in pt-BR style, e.g. 10.0 becomes "10,00", then passed
            // through NumberFormatter.
            return NumberFormatter.formatDecimal(String.format(new Locale("pt", "BR"), "%.2f", newValue));
        }
    }
}
