// Stand-in for DecoView 1.x's com.hookedonplay.decoviewlib.DecoView (library not served by any
// reachable registry): draws each added series as a ring arc, clockwise from 12 o'clock, covering
// the part of its range from min to its current position; events move a series' position, animated
// over the event's duration.
package com.hookedonplay.decoviewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.util.ArrayList;
import java.util.List;

public class DecoView extends View {

    /** Ring thickness as a share of the smaller side of the view. */
    private static final float LINE_WIDTH_RATIO = 0.08f;

    private final List<Series> series = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public DecoView(Context context) {
        this(context, null);
    }

    public DecoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DecoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Adds a series drawn above those added before; returns its index for DecoEvent.Builder.setIndex.
     */
    public int addSeries(SeriesItem item) {
        series.add(new Series(item));
        invalidate();
        return series.size() - 1;
    }

    /**
     * After the event's delay, shows its series and moves it to the event's end position (kept
     * inside the series' range).
     */
    public void addEvent(DecoEvent event) {
        final Series target = series.get(event.getIndex());
        final float end = Math.max(target.item.getMinValue(), Math.min(target.item.getMaxValue(), event.getEndPosition()));
        final long duration = event.getDuration();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The event's type is never read, so every event shows its series and moves it;
                // DecoView acts according to the type (show, hide, move, effect).
                target.visible = true;
                if (target.animator != null) {
                    target.animator.cancel();
                }
                if (duration <= 0) {
                    target.position = end;
                    invalidate();
                    return;
                }
                ValueAnimator animator = ValueAnimator.ofFloat(target.position, end);
                animator.setDuration(duration);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        target.position = (Float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                target.animator = animator;
                animator.start();
            }
        }, event.getDelay());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        if (size <= 0) {
            return;
        }
        // Fixed for all series; DecoView takes each series' width from
        // SeriesItem.Builder.setLineWidth.
        float lineWidth = size * LINE_WIDTH_RATIO;
        float left = getPaddingLeft() + (width - size) / 2f + lineWidth / 2f;
        float top = getPaddingTop() + (height - size) / 2f + lineWidth / 2f;
        bounds.set(left, top, left + size - lineWidth, top + size - lineWidth);
        paint.setStrokeWidth(lineWidth);
        for (Series s : series) {
            float min = s.item.getMinValue();
            float sweep = 360f * (s.position - min) / (s.item.getMaxValue() - min);
            if (!s.visible || sweep <= 0f) {
                continue;
            }
            paint.setColor(s.item.getColor());
            canvas.drawArc(bounds, -90f, sweep, false, paint);
        }
    }

    private static final class Series {

        final SeriesItem item;
        float position;
        boolean visible;
        ValueAnimator animator;

        Series(SeriesItem item) {
            this.item = item;
            position = item.getInitialValue();
            visible = item.getInitialVisibility();
        }
    }
}
