/*
 * Shows one scheduled appointment card and drives its expandable detail area. A click on the
 * detail button shows a progress bar, disables the button and passes this view to an
 * ActionListener as an AppointmentDetailsListener; that caller answers by calling setService with
 * the loaded appointment or showError, and either one expands the matching box and re-enables the
 * button. setService also stores the appointment for the reschedule click and shows cancel and
 * reschedule only when allowed, while collapseDetails returns the card to its closed state.
 */
package br.caldaza.mobile.ui.customView;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.caldaza.mobile.R;
import br.caldaza.mobile.callback.AppointmentDetailsListener;
import br.caldaza.mobile.service.response.schedule.ScheduledAppointment;
import br.caldaza.mobile.ui.dialog.SlideAnimations;

import org.apache.commons.lang3.StringUtils;

public class ScheduledServiceView extends FrameLayout implements AppointmentDetailsListener {

    private TextView titleText;
    private TextView statusText;
    private TextView dateText;
    private TextView hourText;
    private Button detailButton;
    private LinearLayout detailContainer;
    private TextView studentDetailText;
    private TextView detailText;
    private View rootView;
    private View topSeparator;
    private View bottomSeparator;
    private ProgressBar progressBar;
    private Button cancelButton;
    private TextView errorText;
    private LinearLayout errorContainer;
    private Button reviewButton;
    private Button rescheduleButton;
    private LinearLayout buttonsContainer;
    private CardView cardView;
    /**
     * Set only by setService and read by the reschedule click handler.
     */
    private ScheduledAppointment scheduledAppointment;
    /**
     * Grandparent of the card view, set each time the view is attached to a window; null before
     * the first attach.
     */
    public ViewGroup container;

    public ScheduledServiceView(Context context) {
        this(context, null);
    }

    public ScheduledServiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScheduledServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = LayoutInflater.from(context).inflate(R.layout.item_scheduled_service, this);
        titleText = (TextView) rootView.findViewById(R.id.scheduled_service_title);
        statusText = (TextView) rootView.findViewById(R.id.scheduled_service_status);
        dateText = (TextView) rootView.findViewById(R.id.scheduled_service_date);
        hourText = (TextView) rootView.findViewById(R.id.scheduled_service_hour);
        detailButton = (Button) rootView.findViewById(R.id.detail_btn);
        detailContainer = (LinearLayout) rootView.findViewById(R.id.detail_container);
        studentDetailText = (TextView) rootView.findViewById(R.id.scheduled_service_student_detail);
        detailText = (TextView) rootView.findViewById(R.id.scheduled_service_detail);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        errorContainer = (LinearLayout) rootView.findViewById(R.id.error_container);
        errorText = (TextView) rootView.findViewById(R.id.detail_error_message);
        cancelButton = (Button) rootView.findViewById(R.id.cancel_btn);
        rescheduleButton = (Button) rootView.findViewById(R.id.rescheduled_btn);
        reviewButton = (Button) rootView.findViewById(R.id.review_btn);
        topSeparator = rootView.findViewById(R.id.line_separator);
        bottomSeparator = rootView.findViewById(R.id.line_separator2);
        cardView = (CardView) rootView.findViewById(R.id.scheduled_service_item);
        buttonsContainer = (LinearLayout) rootView.findViewById(R.id.btns_container);
    }

    private void setDetailTexts(String detail, String serviceDetail) {
        setDetailInfo(detail);
        setDetailAditionalInfo(serviceDetail);
    }

    /**
     * Resets to the collapsed state: hides the progress bar and action buttons, closes the detail
     * or error box and re-enables the detail button turned off by its click handler.
     */
    public void collapseDetails() {
        progressBar.setVisibility(GONE);
        rescheduleButton.setVisibility(GONE);
        cancelButton.setVisibility(GONE);
        detailButton.setText("+ Detalhes");
        detailButton.setEnabled(true);
        SlideAnimations.collapse(detailContainer, 300, null);
        SlideAnimations.collapse(errorContainer, 300, null);
    }

    /**
     * Ends the loading state started by the detail click: hides the progress bar, re-enables the
     * button and labels it for collapsing, then slides open the given box, either detailContainer
     * or errorContainer, over 300 ms.
     */
    public void expandDetails(LinearLayout container) {
        progressBar.setVisibility(GONE);
        detailButton.setText("- Detalhes");
        detailButton.setEnabled(true);
        SlideAnimations.expand(container, 300, null);
    }

    @Override
    public void setService(ScheduledAppointment service) {
        scheduledAppointment = service;
        // The appointment's observation fills the student detail line and its service observation
        // the detail line; either one is hidden when empty.
        setDetailTexts(service.getObservation(),
                service.getServiceObservation());
        expandDetails(detailContainer);
        setActionButtonsVisible(
                service.isCancelAllowed(),
                service.isRescheduleAllowed());
    }

    @Override
    public void showError(String message) {
        setErrorMessage(message);
        expandDetails(errorContainer);
    }

    /**
     * Only turns views on, never off; a false flag leaves that button as it was, which after
     * collapseDetails is GONE. The separator and button row show when at least one action is
     * allowed, e.g. cancel true and reschedule false shows the cancel button, separator and row
     * but not reschedule.
     */
    public void setActionButtonsVisible(boolean cancel, boolean reschedule) {
        if(cancel)
            cancelButton.setVisibility(VISIBLE);

        if(reschedule)
            rescheduleButton.setVisibility(VISIBLE);

        if(cancel || reschedule) {
            topSeparator.setVisibility(VISIBLE);
            buttonsContainer.setVisibility(VISIBLE);
        }
    }

    public boolean hasVisibleDetails() {
        // isShown is also false when any ancestor is hidden or the view is not attached, so this
        // reports what is on screen, not just the containers' own visibility flags.
        return detailContainer.isShown() || errorContainer.isShown();
    }

    public void showReviewControls() {
        reviewButton.setVisibility(VISIBLE);
        bottomSeparator.setVisibility(VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The card's parent's parent must be a ViewGroup for this cast to succeed.
        container = (ViewGroup) cardView.getParent().getParent();
    }

    public void setDate(String value) {
        dateText.setText(value);
    }

    public void setDeleteOnClickListener(final ActionListener l) {
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the call so a second tap does not fire the cancel action again.
                cancelButton.setEnabled(false);
                l.onAction(ScheduledServiceView.this);
            }
        });
    }

    public void setDetailAditionalInfo(String text) {
        // An empty or null text hides the view; non-empty text does not make it visible again
        // here.
        if(StringUtils.isEmpty(text))
            detailText.setVisibility(GONE);
        detailText.setText(text);
    }

    public void setDetailInfo(String text) {
        if(StringUtils.isEmpty(text))
            studentDetailText.setVisibility(GONE);
        studentDetailText.setText(text);
    }

    public void setDetailOnClickListener(final ActionListener l) {
        detailButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress bar and disabled button stay until expandDetails runs from
                // setService or showError, or collapseDetails resets them.
                progressBar.setVisibility(VISIBLE);
                detailButton.setEnabled(false);
                l.onAction(ScheduledServiceView.this);
            }
        });
    }

    public void setErrorMessage(String message) {
        errorText.setText(message);
    }

    public void setHour(String hour) {
        hourText.setText(hour);
    }

    public void setRescheduleOnClickListener(final RescheduleListener l) {
        rescheduleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rescheduleButton.setEnabled(false);
                // Passes the stored appointment rather than this view, so the listener gets the
                // data from the last setService call.
                l.onReschedule(scheduledAppointment);
            }
        });
    }

    public void setReviewOnClickListener(final ActionListener l) {
        reviewButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the call so a repeated tap does not run the review action again.
                reviewButton.setEnabled(false);
                l.onAction(ScheduledServiceView.this);
            }
        });
    }

    public void setStatus(String status) {
        statusText.setText(status);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public interface RescheduleListener {
        void onReschedule(ScheduledAppointment scheduledAppointment);
    }

    public interface ActionListener {
        /**
         * Receives the card as its AppointmentDetailsListener, so the callee can answer with
         * setService or showError.
         */
        void onAction(AppointmentDetailsListener v);
    }

}
