/*
 * Frequency card without a fault figure: inflates item_online_frequency, fills the base class's
 * subject and hours views, then draws the arc.
 */
package br.caldaza.mobile.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import br.caldaza.mobile.R;

public class OnlineFrequencyView extends DecoFrequencyView {

    public OnlineFrequencyView(Context context) {
        this(context, null);
    }

    public OnlineFrequencyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnlineFrequencyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void inflateLayout(Context context) {
        // Called from the base constructor; the layout must hold the name_subject, total_hours and
        // dynamicArcView ids used by these lookups and by setupChart.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_online_frequency, this);
        subjectView = (TextView) rootView.findViewById(R.id.name_subject);
        totalHoursView = (TextView) rootView.findViewById(R.id.total_hours);

        setupChart();
    }
}
