/*
 * Binds one TimesheetItemView row per Subject through ClassScheduleViewHolder, copying the start
 * and end times, the location and a highlight flag. The row's subject title slot is filled from
 * getTeacher, passed through AppUtils.slugify.
 */
package br.caldaza.mobile.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import br.caldaza.mobile.domain.model.Subject;
import br.caldaza.mobile.ui.adapter.holder.ClassScheduleViewHolder;
import br.caldaza.mobile.ui.customView.TimesheetItemView;
import br.caldaza.mobile.util.AppUtils;

import java.util.List;

public class SubjectAdapter extends RecyclerView.Adapter<ClassScheduleViewHolder> {

    /**
     * final fixes only the reference; the list is kept as given, so its changes must be reported
     * to the adapter.
     */
    private final List<Subject> subjects;

    public SubjectAdapter(List<Subject> list) {
        this.subjects = list;
    }

    @Override
    public ClassScheduleViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new ClassScheduleViewHolder(new TimesheetItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(final ClassScheduleViewHolder holder, final int position) {
        final Subject currentSubject = subjects.get(position);
        holder.setFinishHour(currentSubject.getEndTime());
        holder.setStartHour(currentSubject.getStartTime());
        holder.setLocale(currentSubject.getLocation());
        // isEnabled drives the holder's highlight, which ClassScheduleViewHolder passes to
        // setTelepresenceVisible on the view.
        holder.setHighlighted(currentSubject.isEnabled());
        holder.setSubjectTitle(AppUtils.slugify(currentSubject.getTeacher()));
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

}
