/*
 * Shows one registration row with its registration number, status text and a select button; the
 * constructor inflates the row layout and keeps those three views, and the setters fill them.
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

public class RegistrationItemView extends FrameLayout {

    private TextView registrationText;
    private TextView statusText;
    private Button selectButton;
    private View rootView;

    public RegistrationItemView(Context context) {
        this(context, null);
    }

    public RegistrationItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the three views are looked up once per instance.
     */
    public RegistrationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = LayoutInflater.from(context).inflate(R.layout.item_registration, this);
        registrationText = (TextView) rootView.findViewById(R.id.registration);
        statusText = (TextView) rootView.findViewById(R.id.status);
        selectButton = (Button) rootView.findViewById(R.id.select_item);
    }

    /**
     * The listener goes on the select button only, not on the whole row, so taps elsewhere in the
     * view do not call it.
     */
    public void setOnItemClickListener(OnClickListener listener){
        selectButton.setOnClickListener(listener);
    }

    public void setRegistrationValue(String value){
        registrationText.setText(value);
    }

    public void setStatusValue(String value){
        statusText.setText(value);
    }

}
