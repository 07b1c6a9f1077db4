/*
 * Forwards subject, hours and faults to a frequency row held in one DecoFrequencyView field,
 * whichever constructor built it. The constructor is chosen by the argument's static type, so
 * FrequencyAdapter's new OnlineFrequencyView uses the second one.
 */
package br.caldaza.mobile.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;

import br.caldaza.mobile.ui.customView.DecoFrequencyView;
import br.caldaza.mobile.ui.customView.FrequencyView;
import br.caldaza.mobile.ui.customView.OnlineFrequencyView;

/**
 * Accepts either frequency view. Both are stored as DecoFrequencyView, so OnlineFrequencyView must
 * be assignable to it.
 */
public class FrequencyViewHolder extends RecyclerView.ViewHolder {
    DecoFrequencyView view;

    public FrequencyViewHolder(DecoFrequencyView itemView) {
        super(itemView);
        view = itemView;
    }

    public FrequencyViewHolder(OnlineFrequencyView itemView) {
        super(itemView);
        view = itemView;
    }

    public void setSubject(String subject) {
        view.setSubject(subject);
    }

    /**
     * Hours are passed as received, whichever kind of view is wrapped.
     */
    public void setTotalHours(String totalHours) {
        view.setTotalHours(totalHours);
    }

    // Only views that display faults accept this value
    public void setTotalFaults(String totalFaults) {
        // Does nothing when the wrapped view is not a FrequencyView.
        if(view instanceof FrequencyView)((FrequencyView)view).setTotalFaults(totalFaults);
    }
}
