/*
 * Shows lessons as DateItemView rows and keeps one of them selected by index. Binding the selected
 * row sets its pending flag and reports it to the listener. A tap clears the old flag, moves the
 * index and rebinds the whole list, and each row's highlight follows its pending flag.
 */
package br.caldaza.mobile.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import br.caldaza.mobile.domain.model.Lesson;
import br.caldaza.mobile.ui.adapter.holder.DateViewHolder;
import br.caldaza.mobile.ui.customView.DateItemView;

import java.util.List;

/**
 * Single-choice list of lessons in which the pending flag marks the chosen one. The code, room and
 * teacher fill the date item's fields.
 */
public class DateSelectAdapter extends RecyclerView.Adapter<DateViewHolder> {

    /**
     * The adapter changes the pending flags on these Lesson objects, so the caller's lessons
     * reflect the taps.
     */
    private List<Lesson> models;
    /**
     * Position 0 starts selected, so the first lesson is marked and reported as soon as it binds.
     */
    private int selectedPosition = 0;
    private DateSelectionListener listener;

    public DateSelectAdapter(List<Lesson> models) {
        // The list is kept as given. An empty list binds no rows, so the listener is never called.
        this.models = models;
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DateViewHolder(new DateItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, final int position) {
        // The selected item is marked and reported to the listener whenever it is bound
        if (position == selectedPosition) {
            models.get(position).setPending(true);
            // Needs setSelectionListener before the first layout. It fires on every rebind of the
            // selected row, not only on taps.
            listener.onDateSelected(models.get(position));
        }
        final Lesson model = models.get(position);
        holder.setDayMonth(model.getCode());
        holder.setDayWeek(model.getRoom());
        holder.setMonth(model.getTeacher());
        holder.setSelected(model.isPending());
        // Rows capture position at bind time, and the full rebind after a tap refreshes every
        // captured value.
        holder.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the old flag. The new row gets its flag when notifyDataSetChanged
                // rebinds it and the check above runs.
                models.get(selectedPosition).setPending(false);
                // Example: with row 0 selected, a tap on row 2 clears row 0's flag and moves the
                // index to 2. The rebind then sets row 2's flag and reports it.
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    public void setSelectionListener(DateSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public interface DateSelectionListener {
        void onDateSelected(Lesson date);
    }

}
