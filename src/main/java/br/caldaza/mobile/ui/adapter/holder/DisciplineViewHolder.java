/*
 * Holds one discipline row: a name, a nested exam list, and an optional message under a separator.
 * The nested list shows either ExamSlot entries vertically through OnlineExamDateAdapter or
 * Evaluation entries horizontally through ExamDateAdapter. Both use the same RecyclerView, so
 * whichever method runs last decides its content.
 */
package br.caldaza.mobile.ui.adapter.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.caldaza.mobile.R;
import br.caldaza.mobile.service.response.exam.Evaluation;
import br.caldaza.mobile.service.response.exam.ExamSlot;
import br.caldaza.mobile.ui.adapter.ExamDateAdapter;
import br.caldaza.mobile.ui.adapter.OnlineExamDateAdapter;

import java.util.List;

public class DisciplineViewHolder extends RecyclerView.ViewHolder {

    private TextView name;
    private RecyclerView examList;
    private View separator;
    private TextView message;

    public DisciplineViewHolder(View v) {
        super(v);
        name=(TextView)v.findViewById(R.id.textview_discipline_name);
        examList=(RecyclerView) v.findViewById(R.id.list_of_exams);
        separator = v.findViewById(R.id.line_separator);
        message=(TextView) v.findViewById(R.id.exam_message);
    }

    public void setName(String name) {
        this.name.setText(name);
    }

    /**
     * The period is handed to OnlineExamDateAdapter together with the slots, and each call creates
     * a new adapter and layout manager.
     */
    public void showExams(String period, List<ExamSlot> list) {
            LinearLayoutManager linearLayoutManager= new LinearLayoutManager(name.getContext(), LinearLayoutManager.VERTICAL,false);
            this.examList.setLayoutManager(linearLayoutManager);
            OnlineExamDateAdapter examDateAdapter= new OnlineExamDateAdapter(period,list);
            this.examList.setAdapter(examDateAdapter);
    }

    /**
     * Horizontal orientation lays the exam days out side by side in a single scrolling row.
     */
    public void showExamDays(List<Evaluation> list) {
        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(name.getContext(), LinearLayoutManager.HORIZONTAL,false);
        this.examList.setLayoutManager(linearLayoutManager);
        ExamDateAdapter examDateAdapter= new ExamDateAdapter(list);
        this.examList.setAdapter(examDateAdapter);
    }
    /**
     * Makes both the separator and the message visible; no method of this class hides them again.
     */
    public void showMessage(String message) {
        this.separator.setVisibility(View.VISIBLE);
        this.message.setVisibility(View.VISIBLE);
        this.message.setText(message);
    }
}
