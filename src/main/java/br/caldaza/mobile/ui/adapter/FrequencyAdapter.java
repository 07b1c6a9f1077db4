/*
 * Binds a list of FrequencyItem to rows whose view class is chosen once, from the adapter's type
 * string, not per row. Subject names go through AppUtils.slugify, hours are shown as received, and
 * the percentage is passed to setTotalFaults. FrequencyViewHolder forwards that value only when
 * the row is a FrequencyView.
 */
package br.caldaza.mobile.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import br.caldaza.mobile.service.response.FrequencyItem;
import br.caldaza.mobile.ui.adapter.holder.FrequencyViewHolder;
import br.caldaza.mobile.ui.customView.FrequencyView;
import br.caldaza.mobile.ui.customView.OnlineFrequencyView;
import br.caldaza.mobile.util.AppUtils;

import java.util.List;

/**
 * Shows frequency per subject. The type picks the row view for every row in the list.
 */
public class FrequencyAdapter extends RecyclerView.Adapter<FrequencyViewHolder> {

    List<FrequencyItem> items;
    /**
     * Compared with "T" in onCreateViewHolder. A null type throws there, since equals is called on
     * it.
     */
    final String type;


    /**
     * Any type other than "T", including an empty string, selects FrequencyView for every row.
     */
    public FrequencyAdapter(List<FrequencyItem> items, String type) {
        this.items = items;
        this.type = type;
    }

    @Override
    public FrequencyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type "T" uses the online frequency layout
        if (type.equals("T")) {
            return new FrequencyViewHolder(new OnlineFrequencyView(parent.getContext()));
        } else {
            return new FrequencyViewHolder(new FrequencyView(parent.getContext()));
        }
    }

    @Override
    public void onBindViewHolder(FrequencyViewHolder holder, int position) {
        final FrequencyItem item = items.get(position);
        // Only the subject is slugified; hours and percentage are displayed as received.
        holder.setSubject(AppUtils.slugify(item.getSubject()));
        holder.setTotalHours(item.getTotalHours());
        // Shown with a " %" suffix, e.g. a percentage of 75 becomes "75 %".
        holder.setTotalFaults(item.getPercentage()+" %");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
