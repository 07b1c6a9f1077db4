/*
 * Wraps an HourView for one selectable hour row and forwards the hour text, the selected flag and
 * a button click listener to it. The holder stores no selection, so the adapter must pass the flag
 * on every bind.
 */
package br.caldaza.mobile.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.caldaza.mobile.ui.customView.HourView;

public class HourViewHolder extends RecyclerView.ViewHolder {

    private HourView view;
    public HourViewHolder(HourView itemView) {
        super(itemView);
        view = itemView;
    }

    public void setButtonClickListener(View.OnClickListener clickListener) {
        view.setOnClickButtonListener(clickListener);
    }

    public void setHour(String hour) {
        this.view.setHour(hour);
    }

    public void setItemSelected(boolean selected) {
        this.view.setItemSelected(selected);
    }
}
