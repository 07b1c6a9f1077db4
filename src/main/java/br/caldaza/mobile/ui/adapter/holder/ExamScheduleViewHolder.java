/*
 * Holds one exam scheduling row with an evaluation id, a date, a place, an action button and a
 * divider. The plain setters fill the texts, while setRescheduleState and setNoSchedule put in
 * fixed Portuguese texts and button styling for the reschedule and unscheduled cases.
 */
package br.caldaza.mobile.ui.adapter.holder;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.caldaza.mobile.R;

public class ExamScheduleViewHolder extends RecyclerView.ViewHolder {

    private TextView id;
    private TextView date;
    private TextView place;
    private Button button;
    private View separator;

    public ExamScheduleViewHolder(View v) {
        super(v);
        id=(TextView) v.findViewById(R.id.exam_schedule_evaluation_id);
        date=(TextView) v.findViewById(R.id.exam_schedule_evaluation_date);
        place=(TextView) v.findViewById(R.id.exam_schedule_evaluation_place);
        button =(Button) v.findViewById(R.id.schedule_btn);
        separator = v.findViewById(R.id.line_separator);
    }

    /**
     * Restyles the button in place with a new background, a fixed text colour and the "Reagendar"
     * label; no method here restores the original look.
     */
    public void setRescheduleState() {
        this.button.setBackgroundResource(R.drawable.exam_reschedule_btn);
        this.button.setTextColor(Color.parseColor("#f35800"));
        this.button.setText("Reagendar");
    }

    public void setButtonClickListener(View.OnClickListener clickListener) {
        button.setOnClickListener(clickListener);
    }
    public void setId(String id) {
        this.id.setText(id);
    }

    public void hideSeparator() {
        this.separator.setVisibility(View.GONE);
    }

    public void setDate(String date) {
        this.date.setText(date);
    }

    /**
     * Replaces any date set earlier with the fixed "Sem agendamento" text. Whichever of setDate
     * and setNoSchedule runs last wins.
     */
    public void setNoSchedule() {
        this.date.setText("Sem agendamento");
    }

    public void setPlace(String place) {
        this.place.setText(place);
    }

}
