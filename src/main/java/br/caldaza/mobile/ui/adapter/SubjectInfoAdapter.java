/*
 * Shows one OnlineTimesheetItemView per DisciplinaTurma, binding the class (turma), the code and
 * the discipline name through SubjectInfoViewHolder. Only the name goes through AppUtils.slugify;
 * the class and code are shown as returned.
 */
package br.caldaza.mobile.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import br.caldaza.mobile.service.response.DisciplinaTurma;
import br.caldaza.mobile.ui.adapter.holder.SubjectInfoViewHolder;
import br.caldaza.mobile.ui.customView.OnlineTimesheetItemView;
import br.caldaza.mobile.util.AppUtils;

import java.util.List;

public class SubjectInfoAdapter extends RecyclerView.Adapter<SubjectInfoViewHolder> {

    /**
     * Package-private and kept as given, so other code in this package can change it, but the
     * RecyclerView only sees changes it is notified of.
     */
    List<DisciplinaTurma> subjectInfos;

    public SubjectInfoAdapter(List<DisciplinaTurma> subjectInfos) {
        this.subjectInfos = subjectInfos;
    }

    @Override
    public SubjectInfoViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new SubjectInfoViewHolder(new OnlineTimesheetItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(final SubjectInfoViewHolder holder, final int position) {
        final DisciplinaTurma currentSubject = subjectInfos.get(position);
        holder.setClassNumber(currentSubject.getTurma());
        holder.setSubjectCode(currentSubject.getCodigo());
        holder.setTitle(AppUtils.slugify(currentSubject.getDisciplina()));
    }

    @Override
    public int getItemCount() {
        return subjectInfos.size();
    }

}
