/*
 * Each setter passes its argument unchanged to the GradeView kept from construction, and the
 * holder has no state beyond that view.
 */
package br.caldaza.mobile.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;

import br.caldaza.mobile.ui.customView.GradeView;

/**
 * Thin wrapper over GradeView for an exam title, its grade text and an approval flag.
 */
public class GradeViewHolder extends RecyclerView.ViewHolder {
    private GradeView view;

    public GradeViewHolder(GradeView itemView) {
        super(itemView);
        view = itemView;
    }

    public void setExamTitle(String title) {
        view.setExamTitle(title);
    }

    /**
     * The flag drives GradeView's approved-or-not-available display.
     */
    public void setApproved(boolean isApproved) {
        view.setApprovedOrNotAvailable(isApproved);
    }

    /**
     * The text is shown as given; GradeItemAdapter passes the result of Grade.formatScore here.
     */
    public void setGradesValue(String gradesValue) {
        view.setGradesValue(gradesValue);
    }
}
