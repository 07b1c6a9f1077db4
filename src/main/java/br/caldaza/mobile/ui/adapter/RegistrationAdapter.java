/*
 * Lists registration records, each showing its registration code and status name, and reports a
 * tapped row's registration code to a RegistrationClickListener. The listener is not part of the
 * constructor and is read only when a row is clicked, so setClickListener must be called before
 * the user can tap a row.
 */
package br.caldaza.mobile.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import br.caldaza.mobile.service.response.RememberRegistrationResponse;
import br.caldaza.mobile.ui.adapter.holder.RegistrationViewHolder;
import br.caldaza.mobile.ui.customView.RegistrationItemView;

import java.util.List;

public class RegistrationAdapter extends RecyclerView.Adapter<RegistrationViewHolder> {

    List<RememberRegistrationResponse> registrations;
    Context context;
    RegistrationClickListener listener;

    public RegistrationAdapter(Context context, List<RememberRegistrationResponse> registrations) {
        this.registrations = registrations;
        this.context = context;
    }

    @Override
    public RegistrationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the Context given to the constructor rather than the parent's.
        return new RegistrationViewHolder(new RegistrationItemView(context));
    }

    @Override
    public void onBindViewHolder(RegistrationViewHolder holder, int position) {
        final RememberRegistrationResponse r = registrations.get(position);
        holder.setRegistrationValue(r.getCodMatricula());
        holder.setStatusValue(r.getNomeSituacao());
        // A new handler is set on every bind and captures this row's record, so the listener gets
        // the code of the row actually tapped even after holders are recycled.
        holder.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRegistrationClick(r.getCodMatricula());
            }
        });
    }

    @Override
    public int getItemCount() {
        return registrations.size();
    }

    /**
     * May be called after rows are bound, since the click handlers look up this field at click
     * time.
     */
    public void setClickListener(RegistrationClickListener listener) {
        this.listener = listener;
    }

    public interface RegistrationClickListener {
        void onRegistrationClick(String registration);
    }
}
