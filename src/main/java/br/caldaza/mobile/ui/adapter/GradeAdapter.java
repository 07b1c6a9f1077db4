/*
 * Shows one GradesView row per CourseGrades entry, building each row in code rather than from a
 * layout file. Each bind copies the course's grade list and its name, passed through
 * AppUtils.slugify, into the holder. The constructor stores the list reference as given, so any
 * later change to it must be reported to the adapter.
 */
package br.caldaza.mobile.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import br.caldaza.mobile.domain.model.CourseGrades;
import br.caldaza.mobile.ui.adapter.holder.GradesViewHolder;
import br.caldaza.mobile.ui.customView.GradesView;
import br.caldaza.mobile.util.AppUtils;

import java.util.List;

public class GradeAdapter extends RecyclerView.Adapter<GradesViewHolder> {

    private List<CourseGrades> grades;

    public GradeAdapter(final List<CourseGrades> grades) {
        this.grades = grades;
    }

    @Override
    public GradesViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new GradesViewHolder(new GradesView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(final GradesViewHolder holder, final int position) {
        holder.setGrades(grades.get(position).getGrades());
        holder.setTitle(AppUtils.slugify(grades.get(position).getName()));
    }

    @Override
    public int getItemCount() {
        return grades.size();
    }

}
