/*
 * Wraps a GradesView so GradeAdapter can bind a course title and its grade list. The holder
 * forwards both to the view, handing the list on as given through setListGrades.
 */
package br.caldaza.mobile.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;

import br.caldaza.mobile.domain.model.Grade;
import br.caldaza.mobile.ui.customView.GradesView;

import java.util.List;

public class GradesViewHolder extends RecyclerView.ViewHolder {
    GradesView view;

    public GradesViewHolder(GradesView itemView) {
        super(itemView);
        view = itemView;
    }

    public void setTitle(String title) {
        view.setTitle(title);
    }

    public void setGrades(List<Grade> grades) {
        view.setListGrades(grades);
    }
}
