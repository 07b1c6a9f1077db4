/*
 * Adapter over a list of Grade with one GradeView per row. Each bind reads the grade's name,
 * formatted score and passing flag and hands them to GradeViewHolder, which forwards them
 * unchanged.
 */
package br.caldaza.mobile.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import br.caldaza.mobile.domain.model.Grade;
import br.caldaza.mobile.ui.adapter.holder.GradeViewHolder;
import br.caldaza.mobile.ui.customView.GradeView;

import java.util.List;

/**
 * One GradeView row per grade: its name, the score as formatted by Grade.formatScore, and whether
 * it passes.
 */
public class GradeItemAdapter extends RecyclerView.Adapter<GradeViewHolder> {

    private List<Grade> grades;

    public GradeItemAdapter(List<Grade> grades) {
        // The list is used as given, so changes to it appear only after the owner notifies the
        // adapter.
        this.grades = grades;
    }

    @Override
    public GradeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GradeViewHolder(new GradeView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(GradeViewHolder holder, int position) {
        final Grade grade = grades.get(position);
        // Rows are recycled, so every bind sets all three values and overwrites whatever the
        // previous grade left.
        holder.setExamTitle(grade.getName());
        holder.setGradesValue(grade.formatScore());
        // The approval state comes from isPassing, not from the formatted score text.
        holder.setApproved(grade.isPassing());
    }

    @Override
    public int getItemCount() {
        return grades.size();
    }

}
