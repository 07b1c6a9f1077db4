/*
 * Lists the evaluations of one discipline, showing each one's type and, when already booked, its
 * place and time, or an unscheduled state otherwise. The class id, discipline code and name come
 * from the constructor and are shared by every row. Tapping a row's button builds an Intent for
 * the exam scheduling calendar and hands it to the listener, which decides how to start it.
 */
package br.caldaza.mobile.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.caldaza.mobile.R;
import br.caldaza.mobile.service.response.AgendamentoAvaliacao;
import br.caldaza.mobile.ui.activity.ExamSchedulingCalendarActivity;
import br.caldaza.mobile.ui.adapter.holder.ExamScheduleViewHolder;

import java.util.List;

public class EvaluationAdapter extends RecyclerView.Adapter<ExamScheduleViewHolder> {

    /**
     * Set on each onCreateViewHolder call, so it is present before any click handler built in
     * onBindViewHolder can run.
     */
    private Context context;

    private List<AgendamentoAvaliacao> evaluations;
    private EvaluationClickListener listener;
    private String studentClassId;
    private String disciplineCode;
    private String disciplineName;

    public EvaluationAdapter(EvaluationClickListener listener, String studentClassId, String disciplineCode, String disciplineName,
                             List<AgendamentoAvaliacao> evaluations) {
        this.evaluations = evaluations;
        this.disciplineCode = disciplineCode;
        this.disciplineName = disciplineName;
        this.studentClassId = studentClassId;
        this.listener = listener;
    }

    @Override
    public ExamScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_exam_scheduling_evaluation, parent, false);
        ExamScheduleViewHolder vh = new ExamScheduleViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ExamScheduleViewHolder holder, final int position) {
        final AgendamentoAvaliacao evaluation = evaluations.get(position);

        // Rows are recycled, so a holder that once held the last row must get its separator back;
        // with three evaluations, only position 2 hides it.
        if(position == (getItemCount()-1)){
            holder.hideSeparator();
        } else {
            holder.itemView.findViewById(R.id.line_separator).setVisibility(View.VISIBLE);
        }

        holder.setId(evaluation.getTipoAvaliacao());
        if(evaluation.getJaAgendada()){
            // For example date "10/05", start "08:00" and end "10:00" give "10/05 - 08:00 às
            // 10:00".
            final String schedule = evaluation.getDataAgendamento() + " - " +
                    evaluation.getHorarioInicio() + " às " + evaluation.getHorarioFim();
            holder.setPlace(evaluation.getLocal());
            holder.setDate(schedule);
            holder.setRescheduleState();
        } else {
            holder.setNoSchedule();
        }


        // The handler captures this row's evaluation, so each button sends its own type, period
        // sequence and booked flag along with the adapter-wide class and discipline values.
        holder.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ExamSchedulingCalendarActivity.class);
                intent.putExtra("numSeqAlunoTurma", studentClassId);
                intent.putExtra("tipoAvaliacao", evaluation.getTipoAvaliacao());
                intent.putExtra("numSeqPeriodoAvalOnline", evaluation.getNumSeqPeriodoAvalOnline());
                intent.putExtra("codigoDisciplina", disciplineCode);
                intent.putExtra("jaAgendada", evaluation.getJaAgendada());
                intent.putExtra("nomeDisciplina", disciplineName);
                // The Intent is not started here; the listener receives it.
                listener.onEvaluationClick(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return evaluations.size();
    }

    public interface EvaluationClickListener {
        public void onEvaluationClick(Intent intent);
    }

}
