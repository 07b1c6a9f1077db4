/*
 * Shows one subject row of the online timesheet: the constructor inflates the row layout into this
 * FrameLayout and keeps its title, class-number and code text fields, and each setter writes its
 * string straight into one of them.
 */
package br.caldaza.mobile.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import br.caldaza.mobile.R;

public class OnlineTimesheetItemView extends FrameLayout {

    private TextView titleText;
    private TextView classNumberText;
    private TextView codeText;
    private View rootView;

    public OnlineTimesheetItemView(Context context) {
        this(context, null);
    }

    public OnlineTimesheetItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain here with null attributes and style 0, so the
     * three text fields are found however the view is created.
     */
    public OnlineTimesheetItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = LayoutInflater.from(context).inflate(R.layout.item_online_timesheet, this);
        titleText = (TextView) rootView.findViewById(R.id.subject_title);
        classNumberText = (TextView) rootView.findViewById(R.id.subject_class_number);
        codeText = (TextView) rootView.findViewById(R.id.subject_code);
    }

    public void setSubjectClassNumber(String value){
        classNumberText.setText(value);
    }

    public void setSubjectCode(String value){
        codeText.setText(value);
    }

    public void setTitleSubject(String value){
        titleText.setText(value);
    }

}
