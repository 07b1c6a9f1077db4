/*
 * Frequency card that adds a fault-percentage text to the base arc card, using the item_frequency
 * layout.
 */
package br.caldaza.mobile.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import br.caldaza.mobile.R;

public class FrequencyView extends DecoFrequencyView {

    /**
     * Assigned during the superclass constructor through inflateLayout; it has no initializer, so
     * the value survives the rest of construction.
     */
    private TextView totalFaults;

    public FrequencyView(Context context) {
        this(context, null);
    }

    public FrequencyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrequencyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void inflateLayout(Context context) {
        // Inflating into this attaches the layout as the FrameLayout's child.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_frequency, this);
        subjectView = (TextView) rootView.findViewById(R.id.name_subject);
        totalHoursView = (TextView) rootView.findViewById(R.id.total_hours);
        totalFaults = (TextView) rootView.findViewById(R.id.total_fault_percent_value);

        // Runs last because it looks up the arc view in the layout just inflated.
        setupChart();
    }

    public void setTotalFaults(String totalFaults) {
        this.totalFaults.setText(totalFaults);
    }
}
