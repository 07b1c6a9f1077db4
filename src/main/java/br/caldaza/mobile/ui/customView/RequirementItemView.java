/*
 * Shows one requirement row with title, status, date and number, plus consult and review buttons.
 * The constructor inflates the layout into this view and sizes it to its parent's width; the
 * setters fill the text fields, and both button setters wrap the given listener so it is invoked
 * with the title field rather than with the pressed button.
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

public class RequirementItemView extends FrameLayout {

    private TextView titleText;
    private TextView statusText;
    private TextView dateText;
    private TextView idText;
    private Button reviewButton;
    private Button consultButton;
    private View rootView;

    public RequirementItemView(Context context) {
        this(context, null);
    }

    public RequirementItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RequirementItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = LayoutInflater.from(context).inflate(R.layout.item_requirement, this);

        // Because the inflate call returns this view, these params go on the row itself: full
        // parent width, height of its content.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        rootView.setLayoutParams(params);

        titleText = (TextView) rootView.findViewById(R.id.requirement_title);
        statusText = (TextView) rootView.findViewById(R.id.requirement_status);
        dateText = (TextView) rootView.findViewById(R.id.requirement_date);
        idText = (TextView) rootView.findViewById(R.id.requirement_id);
        reviewButton = (Button) rootView.findViewById(R.id.review_btn);
        consultButton = (Button) rootView.findViewById(R.id.consult_btn);
    }

    /**
     * Shows the review button. It is not hidden here; the adapter hides it for rows that offer no
     * review.
     */
    public void showReviewButton(){
        reviewButton.setVisibility(VISIBLE);
    }

    public void setConsultButtonClickListener(final View.OnClickListener listener){
        consultButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives titleText as its View, so the handler gets this row's
                // title field and not the consult button.
                listener.onClick(titleText);
            }
        });
    }

    public void setDate(String value){
        dateText.setText(value);
    }

    public void setId(String value){
        // Removes each "Nº " occurrence, e.g. "Nº 42" is shown as "42"; the value must not be
        // null.
        idText.setText(value.replace("Nº ", ""));
    }

    public void setReviewButtonClickListener(final View.OnClickListener listener){
        reviewButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the consult button: the review handler gets the title field.
                listener.onClick(titleText);
            }
        });
    }

    public void setStatus(String value){
        statusText.setText(value);
    }

    public void setTitle(String value){
        titleText.setText(value);
    }
}
