/*
 * One date cell showing the day of week, day of month and month. The owner fills the three texts
 * through the setters and switches the cell's look with setSelectedState. Clicks on the inner
 * container reach the listener given to setOnItemClickListener, because the constructor's handler
 * forwards them there.
 */
package br.caldaza.mobile.ui.customView;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.caldaza.mobile.R;

public class DateItemView extends FrameLayout {

    private View itemView;

    private LinearLayout dateContainer;
    private TextView dayOfWeekText;
    private TextView dayOfMonthText;
    private TextView monthText;

    /**
     * Kept apart from the view's own click listener because the forwarding handler is attached to
     * the inner container rather than to this frame.
     */
    private OnClickListener clickListener;

    public DateItemView(Context context) {
        this(context, null);
    }

    public DateItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        itemView = LayoutInflater.from(context).inflate(R.layout.item_date, this);

        dateContainer = (LinearLayout) itemView.findViewById(R.id.item_date);
        dayOfWeekText = (TextView) itemView.findViewById(R.id.day_of_week);
        dayOfMonthText = (TextView) itemView.findViewById(R.id.day_of_month);
        monthText = (TextView) itemView.findViewById(R.id.month);

        // The handler calls clickListener without a null check, so setOnItemClickListener must be
        // called before the date can be clicked.
        dateContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onClick(view);
            }
        });
    }

    /**
     * Selected uses the date_selected background with white text, and unselected uses
     * date_unselected with the custom dark gray. All three texts always change together, so they
     * never show mixed colours.
     */
    public void setSelectedState(boolean selected) {
        if (selected) {
            dateContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.date_selected));
            dayOfWeekText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            dayOfMonthText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            monthText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        } else {
            dateContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.date_unselected));
            dayOfWeekText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorCustomDarkGray));
            dayOfMonthText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorCustomDarkGray));
            monthText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorCustomDarkGray));
        }
    }

    public void setDayMonth(String dayMonth) {
        dayOfMonthText.setText(dayMonth);
    }

    public void setDayWeek(String dayWeek) {
        dayOfWeekText.setText(dayWeek);
    }

    public void setMonth(String month) {
        monthText.setText(month);
    }

    public void setOnItemClickListener(OnClickListener listener) {
        clickListener = listener;
    }
}
