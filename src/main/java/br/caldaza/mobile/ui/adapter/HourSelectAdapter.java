/*
 * Shows time slots as HourView buttons labelled with their start time. A tap clears the tracked
 * slot's flag, sets the tapped slot's flag and reports it to the listener. It then rebinds every
 * row so the buttons redraw from the flags.
 */
package br.caldaza.mobile.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import br.caldaza.mobile.service.response.schedule.TimeSlot;
import br.caldaza.mobile.ui.adapter.holder.HourViewHolder;
import br.caldaza.mobile.ui.customView.HourView;

import java.util.List;

/**
 * Single-choice list of time slots. The selection lives in each TimeSlot's selected flag, and
 * selectedPosition tracks which flag to clear.
 */
public class HourSelectAdapter extends RecyclerView.Adapter<HourViewHolder> {

    /**
     * The TimeSlot objects are changed in place through setSelected, so the caller's list carries
     * the current choice.
     */
    private List<TimeSlot> options;
    /**
     * Starts at 0, so the first tap clears slot 0's flag even if a different slot arrived
     * selected.
     */
    private int selectedPosition = 0;
    private TimeSlotSelectionListener listener;

    public HourSelectAdapter(List<TimeSlot> options) {
        this.options = options;
    }

    @Override
    public HourViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HourViewHolder(new HourView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(HourViewHolder holder, final int position) {
        final TimeSlot slot = options.get(position);
        holder.setHour(slot.getStartTimeLabel());
        holder.setItemSelected(slot.isSelected());
        holder.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with selectedPosition at 0, a tap on row 3 clears slot 0, sets slot 3,
                // reports slot 3 and moves selectedPosition to 3.
                options.get(selectedPosition).setSelected(false);
                options.get(position).setSelected(true);
                // setSelectionListener must be called before the first tap, because the listener
                // has no default.
                listener.onTimeSlotSelected(slot);
                // The listener runs before selectedPosition moves and before the rebind, so rows
                // still show the old selection while it runs.
                selectedPosition = position;
                // Full rebind so the old and the new row both redraw from their flags.
                notifyDataSetChanged();
            }
        });
    }

    public void setSelectionListener(TimeSlotSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public interface TimeSlotSelectionListener {
        void onTimeSlotSelected(TimeSlot slot);
    }

}
