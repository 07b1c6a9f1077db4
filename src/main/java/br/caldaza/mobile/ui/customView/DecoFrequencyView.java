/*
 * Abstract FrameLayout base for subject frequency cards that show a subject name, an hour total
 * and an animated DecoView arc. The constructor calls inflateLayout, so each subclass inflates its
 * own layout and fills rootView, subjectView and totalHoursView while construction is still under
 * way. setupChart draws the arc and needs the inflated layout, so subclasses call it at the end of
 * inflateLayout. setSubject and setTotalHours work only once those views have been found.
 */
package br.caldaza.mobile.ui.customView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import br.caldaza.mobile.R;

import com.hookedonplay.decoviewlib.DecoView;

public abstract class DecoFrequencyView extends FrameLayout {

    protected View rootView;
    protected TextView subjectView;
    protected TextView totalHoursView;

    public DecoFrequencyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs before any subclass constructor body; a subclass field with an initializer would be
        // reset after this call, so views found here belong in fields without one.
        inflateLayout(context);
    }

    // Grey background arc plus a coloured arc animated from 0 to 100
    public void setupChart() {
        // Needs the layout already inflated, since the arc is looked up by id inside it.
        DecoView arcView = (DecoView) findViewById(R.id.dynamicArcView);

        arcView.addSeries(new com.hookedonplay.decoviewlib.charts.SeriesItem.Builder(Color.argb(255, 218, 218, 218))
                .setRange(0f, 100f, 100f)
                .setInitialVisibility(true)
                .build());

        // The index returned here is what the second event targets, so this series, starting at 0,
        // is the one that animates over the grey track.
        int series1Index = arcView.addSeries(new com.hookedonplay.decoviewlib.charts.SeriesItem.Builder(Color.argb(255, 21, 174, 189))
                .setRange(0f, 100f, 0f)
                .build());

        arcView.addEvent(new com.hookedonplay.decoviewlib.events.DecoEvent.Builder(100f)
                .setDelay(0L)
                .build());

        // Fills the coloured series from 0 to 100 after a 500 ms delay, taking 1000 ms, so the
        // grey track shows first and the colour sweeps over it.
        arcView.addEvent(new com.hookedonplay.decoviewlib.events.DecoEvent.Builder(100f)
                .setIndex(series1Index)
                .setDelay(500L)
                .setDuration(1000L)
                .build());
    }

    /**
     * Must inflate into this view and assign subjectView and totalHoursView, or the two setters
     * below fail.
     */
    public abstract void inflateLayout(Context context);

    public void setSubject(String subject) {
        subjectView.setText(subject);
    }

    public void setTotalHours(String hours) {
        totalHoursView.setText(hours);
    }
}
