/*
 * Shows the available time slots of an online evaluation as radio buttons and keeps one checked
 * across the list by hand, since the buttons sit in separate rows rather than one RadioGroup. A
 * click notifies the HourSelectionListener, then updates the selected button and position;
 * getSelectedId and getSelectedText read the chosen slot back through that position.
 */
package br.caldaza.mobile.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import br.caldaza.mobile.R;
import br.caldaza.mobile.service.response.AvaliacaoOnlineResponse;

import java.util.List;

public class ScheduleHourAdapter extends RecyclerView.Adapter<ScheduleHourAdapter.HourOptionViewHolder> {

    private Context context;
    private List<AvaliacaoOnlineResponse> hours;
    private HourSelectionListener listener;

    /**
     * Starts at 0, so before any tap the getters report the first slot; on an empty list they
     * throw IndexOutOfBoundsException.
     */
    private int selectedPosition;
    /**
     * Holds the last clicked button so it can be unchecked when another one is tapped.
     */
    private RadioButton selectedButton = null;

    public ScheduleHourAdapter(HourSelectionListener listener, List<AvaliacaoOnlineResponse> hours) {
        this.hours = hours;
        this.listener = listener;
    }

    @Override
    public HourOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_exam_scheduling_hour, parent, false);
        HourOptionViewHolder vh = new HourOptionViewHolder(v);
        return vh;
    }

    /**
     * Returns the slot sequence of the selected row, the same value stored as that row's radio
     * button tag.
     */
    public String getSelectedId(){
        return hours.get(selectedPosition).getNumSeqDataAvaliacaoOnline();
    }

    @Override
    public void onBindViewHolder(final HourOptionViewHolder holder, final int position) {
        final AvaliacaoOnlineResponse hour = hours.get(position);
        // E.g. "08:00" and "09:30" become "08:00 às 09:30".
        holder.setText(hour.getHorarioInicio() + " às " + hour.getHorarioFim());

        if(position == getItemCount()-1){
            holder.hideSeparator();
        }

        holder.setHourTag(hour.getNumSeqDataAvaliacaoOnline());
        holder.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before the selection fields change, so calling getSelectedId
                // from inside onHourSelected still returns the previous choice.
                listener.onHourSelected();
                RadioButton radioButton = (RadioButton) view;
                radioButton.setTextColor(Color.parseColor("#65bcb5"));
                // Only one radio button stays checked across the list
                if(radioButton == selectedButton){
                    selectedButton = radioButton;
                } else {
                    if (selectedButton != null) {
                        selectedButton.setChecked(false);
                    }
                }
                selectedButton = radioButton;
                // The position is read at click time rather than using the bound position, so the
                // index matches the item even if items moved after binding.
                selectedPosition = holder.getAdapterPosition();
            }
        });
    }

    /**
     * With start "14:00" and end "15:00" at the selected position this yields "14:00 às 15:00".
     */
    public String getSelectedText() {
        return hours.get(selectedPosition).getHorarioInicio()
                + " às "
                + hours.get(selectedPosition).getHorarioFim();
    }

    @Override
    public int getItemCount() {
        return hours.size();
    }

    /**
     * Looks up one row's radio button and separator once, at creation, for reuse on every bind.
     */
    static class HourOptionViewHolder extends RecyclerView.ViewHolder {

        private RadioButton radioButton;
        private View separator;

        public HourOptionViewHolder(View itemView) {
            super(itemView);
            radioButton = (RadioButton) itemView.findViewById(R.id.hours_list_radio_btn);
            separator = itemView.findViewById(R.id.line_separator);
        }

        public void hideSeparator(){
            separator.setVisibility(View.GONE);
        }

        public void setClickListener(View.OnClickListener listener) {
            radioButton.setOnClickListener(listener);
        }

        public void setText(String hour) {
            radioButton.setText(hour);
        }

        public void setHourTag(String hour){radioButton.setTag(hour);}

    }

    public interface HourSelectionListener {
        public void onHourSelected();
    }

}
