package br.caldaza.mobile.ui.customView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import br.caldaza.mobile.R;

import com.hookedonplay.decoviewlib.DecoView;

/**
 * Base for frequency cards. The constructor calls inflateLayout before any subclass field
 * initializer or constructor body runs. Subclasses must therefore assign the protected views
 * there, and must not rely on their own initialized fields.
 */
public abstract class DecoFrequencyView extends FrameLayout {

    protected View rootView;
    protected TextView subjectView;
    protected TextView totalHoursView;

    public DecoFrequencyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    // Grey background arc plus a coloured arc animated from 0 to 100
    public void setupChart() {
        // Every layout a subclass inflates needs a dynamicArcView. setupChart has to run after
        // inflation.
        DecoView arcView = (DecoView) findViewById(R.id.dynamicArcView);

        arcView.a(new com.hookedonplay.decoviewlib.a.i.a_2(Color.argb(255, 218, 218, 218))
                .a(0f, 100f, 100f)
                .a(true)
                .a());

        int series1Index = arcView.a(new com.hookedonplay.decoviewlib.a.i.a_2(Color.argb(255, 21, 174, 189))
                .a(0f, 100f, 0f)
                .a());

        arcView.a(new com.hookedonplay.decoviewlib.b.a_2.a_3(100f)
                .a(0L)
                .a());

        arcView.a(new com.hookedonplay.decoviewlib.b.a_2.a_3(100f)
                .a(series1Index)
                .a(500L)
                .b(1000L)
                .a());
    }

    public abstract void inflateLayout(Context context);

    public void setSubject(String subject) {
        subjectView.setText(subject);
    }

    public void setTotalHours(String hours) {
        totalHoursView.setText(hours);
    }
}
