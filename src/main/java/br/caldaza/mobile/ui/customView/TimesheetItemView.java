/*
 * Shows one class slot of the timesheet: start and finish hours, subject title, locale text and a
 * telepresence label. The constructor inflates the row layout into this FrameLayout and keeps the
 * five text fields; the string setters write into them and setTelepresenceVisible toggles the
 * label.
 */
package br.caldaza.mobile.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import br.caldaza.mobile.R;

public class TimesheetItemView extends FrameLayout {

    private TextView startHourText;
    private TextView finishHourText;
    private TextView subjectTitleText;
    private TextView telepresenceStatusText;
    private TextView localeText;
    private View rootView;

    public TimesheetItemView(Context context) {
        this(context, null);
    }

    public TimesheetItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimesheetItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors reach this inflate, so the fields are set however the view is
        // created.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_timesheet, this);
        startHourText = (TextView) rootView.findViewById(R.id.start_hour);
        finishHourText = (TextView) rootView.findViewById(R.id.finish_hour);
        subjectTitleText = (TextView) rootView.findViewById(R.id.title_subject);
        telepresenceStatusText = (TextView) rootView.findViewById(R.id.status_telepresence);
        localeText = (TextView) rootView.findViewById(R.id.item_locale);
    }

    public void setTelepresenceVisible(boolean visible){
        // GONE rather than INVISIBLE, so a hidden label takes no room in the row's layout.
        int visibility = visible ? View.VISIBLE : View.GONE;
        telepresenceStatusText.setVisibility(visibility);
    }

    public void setFinishHourValue(String value){
        finishHourText.setText(value);
    }

    public void setItemLocaleValue(String value){
        localeText.setText(value);
    }

    public void setStartHourValue(String value){
        startHourText.setText(value);
    }

    public void setTitleSubjectValue(String value){
        subjectTitleText.setText(value);
    }

}
