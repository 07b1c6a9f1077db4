/*
 * Shows a discipline name above a nested vertical list of AgendamentoAvaliacao entries, which are
 * displayed through an EvaluationAdapter.
 */
package br.caldaza.mobile.ui.adapter.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.caldaza.mobile.R;
import br.caldaza.mobile.service.response.AgendamentoAvaliacao;
import br.caldaza.mobile.ui.adapter.EvaluationAdapter;

import java.util.List;

public class DisciplineNameViewHolder extends RecyclerView.ViewHolder {

    private TextView name;
    private RecyclerView examList;

    public DisciplineNameViewHolder(View v) {
        super(v);
        name=(TextView)v.findViewById(R.id.discipline_name);
        examList=(RecyclerView) v.findViewById(R.id.list_of_exams);
    }

    /**
     * Each call builds a new layout manager and EvaluationAdapter, replacing the nested list's
     * previous adapter. The discipline name given to the adapter is read from the name TextView,
     * so setName must run before showExams or the adapter receives the old text.
     */
    public void showExams(EvaluationAdapter.EvaluationClickListener listener,String code, String title, List<AgendamentoAvaliacao> list) {
        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(name.getContext(), LinearLayoutManager.VERTICAL,false);
        this.examList.setLayoutManager(linearLayoutManager);
        EvaluationAdapter evaluationAdapter= new EvaluationAdapter(listener,code,title,this.name.getText().toString(),list);
        this.examList.setAdapter(evaluationAdapter);
    }

    public void setName(String title) {
        this.name.setText(title);
    }
}
