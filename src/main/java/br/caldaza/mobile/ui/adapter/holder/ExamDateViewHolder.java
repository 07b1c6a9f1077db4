/*
 * Holds the three text fields of an exam date row: day, month and exam name. Each is looked up
 * once in the constructor, so binding is just a setText call. The layout must contain all three
 * ids, or the matching setter hits a null field.
 */
package br.caldaza.mobile.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.caldaza.mobile.R;

public class ExamDateViewHolder extends RecyclerView.ViewHolder {

    private TextView day;
    private TextView month;
    private TextView name;

    public ExamDateViewHolder(View v) {
        super(v);
        day=(TextView) v.findViewById(R.id.textview_exam_date_day);
        month=(TextView) v.findViewById(R.id.textview_exam_date_month);
        name=(TextView) v.findViewById(R.id.textview_exam_name);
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
}
