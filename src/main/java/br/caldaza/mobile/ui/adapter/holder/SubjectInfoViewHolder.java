/*
 * Wraps an OnlineTimesheetItemView so SubjectInfoAdapter can set a subject's title, class number
 * and code. Each setter forwards one value to the matching method on the view.
 */
package br.caldaza.mobile.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;

import br.caldaza.mobile.ui.customView.OnlineTimesheetItemView;

public class SubjectInfoViewHolder extends RecyclerView.ViewHolder {

    private OnlineTimesheetItemView view;

    public SubjectInfoViewHolder(OnlineTimesheetItemView itemView) {
        super(itemView);
        view = itemView;
    }

    public void setTitle(String title) {
        this.view.setTitleSubject(title);
    }

    public void setClassNumber(String classNumber) {
        this.view.setSubjectClassNumber(classNumber);
    }

    public void setSubjectCode(String subjectCode) {
        this.view.setSubjectCode(subjectCode);
    }
}
