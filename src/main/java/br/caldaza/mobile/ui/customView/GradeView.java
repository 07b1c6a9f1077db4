/*
 * Card that shows an exam title and its grade, inflating item_grades into itself and keeping
 * references to its text views and card.
 */
package br.caldaza.mobile.ui.customView;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import br.caldaza.mobile.R;

public class GradeView extends FrameLayout {

    private View rootView;
    private TextView examTitleView;
    private TextView gradesValueView;
    private CardView gradeCard;

    public GradeView(Context context) {
        this(context, null);
    }

    public GradeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        rootView = LayoutInflater.from(context).inflate(R.layout.item_grades, this);
        examTitleView = (TextView) rootView.findViewById(R.id.grade_concept);
        gradesValueView = (TextView) rootView.findViewById(R.id.grade_value);
        gradeCard = (CardView) rootView.findViewById(R.id.grade_card);
    }

    /**
     * Only false changes anything, painting the grade coral red; true leaves the current text
     * colour as it is.
     */
    public void setApprovedOrNotAvailable(boolean approvedOrNotAvailable) {
        if (!approvedOrNotAvailable) {
            gradesValueView.setTextColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.coral_red));
        }
    }

    public void setExamTitle(String examTitle) {
        examTitleView.setText(examTitle);
    }

    public void setGradesValue(String gradesValue) {
        gradesValueView.setText(gradesValue);
    }
}
