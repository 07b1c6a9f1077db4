/*
 * Holds the text fields of an exam detail row: day, month, exam name, location, time and class
 * name, each looked up once in the constructor. Each setter writes only its own field, so an
 * adapter must call all six on every bind for a reused holder to show nothing left over from an
 * earlier row.
 */
package br.caldaza.mobile.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.caldaza.mobile.R;

public class ExamDetailViewHolder extends RecyclerView.ViewHolder {

    private TextView day;
    private TextView month;
    private TextView name;
    private TextView location;
    private TextView time;
    private TextView className;

    /**
     * All six ids must exist in the inflated layout; a missing one leaves its field null, and its
     * setter then throws.
     */
    public ExamDetailViewHolder(View v) {
        super(v);
        this.day =(TextView) v.findViewById(R.id.textview_exam_date_day);
        this.month =(TextView) v.findViewById(R.id.textview_exam_date_month);
        this.name =(TextView)v.findViewById(R.id.textview_exam_name);
        this.location =(TextView)v.findViewById(R.id.textview_local);
        this.time =(TextView) v.findViewById(R.id.textview_schedule_time);
        this.className =(TextView)v.findViewById(R.id.textview_class_name);
    }

    public void setDay(String day) {
        this.day.setText(day);
    }

    public void setMonth(String month) {
        this.month.setText(month);
    }

    public void setName(String name) {
        this.name.setText(name);
    }

    public void setTime(String time) {
        this.time.setText(time);
    }

    public void setLocation(String location) {
        this.location.setText(location);
    }

    public void setClassName(String className) {
        this.className.setText(className);
    }
}
