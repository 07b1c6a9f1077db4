/*
 * Row that shows a time slot and a button for choosing it; the selection state enables or disables
 * the button, and callers attach their own click listener to it.
 */
package br.caldaza.mobile.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import br.caldaza.mobile.R;

public class HourView extends FrameLayout {

    private View rootView;
    private TextView hourView;
    private Button selectHourButton;

    public HourView(Context context) {
        this(context, null);
    }

    public HourView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HourView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        rootView = LayoutInflater.from(context).inflate(R.layout.item_hour_grade, this);
        hourView = (TextView) rootView.findViewById(R.id.hour);
        selectHourButton = (Button) rootView.findViewById(R.id.select_hour);
    }

    public void setHour(String hour) {
        hourView.setText(hour);
    }

    /**
     * A selected slot disables its button so it can't be chosen again; false enables it again.
     */
    public void setItemSelected(boolean itemSelected) {
        selectHourButton.setEnabled(!itemSelected);
    }

    /**
     * The listener goes on the button only, so taps elsewhere on the row do not reach it.
     */
    public void setOnClickButtonListener(OnClickListener onClickListener) {
        selectHourButton.setOnClickListener(onClickListener);
    }

}
