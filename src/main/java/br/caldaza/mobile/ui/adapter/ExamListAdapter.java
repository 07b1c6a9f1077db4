/*
 * Shows one row per discipline, each with its slugified name and a block of its evaluations. The
 * holder receives the shared EvaluationAdapter listener together with the discipline's
 * student-class sequence, code and evaluation list, so taps on any exam of any discipline reach
 * the same listener.
 */
package br.caldaza.mobile.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.caldaza.mobile.R;
import br.caldaza.mobile.service.response.DisciplinaResponse;
import br.caldaza.mobile.ui.adapter.holder.DisciplineNameViewHolder;
import br.caldaza.mobile.util.AppUtils;

import java.util.List;

public class ExamListAdapter extends RecyclerView.Adapter<DisciplineNameViewHolder> {

    private Context context;

    private List<DisciplinaResponse> detailItems;
    /**
     * Not called by this adapter itself; it is only forwarded to every row.
     */
    private EvaluationAdapter.EvaluationClickListener listener;

    public ExamListAdapter(EvaluationAdapter.EvaluationClickListener listener, List<DisciplinaResponse> detailItems) {
        this.detailItems = detailItems;
        this.listener = listener;
    }

    @Override
    public DisciplineNameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_exam_scheduling_list, parent, false);
        DisciplineNameViewHolder vh = new DisciplineNameViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(DisciplineNameViewHolder holder, int position) {
        final DisciplinaResponse disciplina = detailItems.get(position);

        holder.setName(AppUtils.slugify(disciplina.getDisciplina()));

        // The student-class sequence is turned into text here before reaching the holder, e.g.
        // 4521 becomes "4521".
        holder.showExams(listener, String.valueOf(disciplina.getNumSeqAlunoTurma()),
                disciplina.getCodDisciplina(), disciplina.getAvaliacoes());
    }

    @Override
    public int getItemCount() {
        return detailItems.size();
    }

}
