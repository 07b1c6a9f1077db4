/*
 * Lists requests, each with a numbered title, date, status and request sequence, and two actions
 * per row: consulting details and, for decided requests not yet evaluated, reviewing. Both actions
 * start activities directly with the Context captured in onCreateViewHolder, passing the request
 * sequence as an extra.
 */
package br.caldaza.mobile.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import br.caldaza.mobile.R;
import br.caldaza.mobile.service.response.requirement.RequestSummary;
import br.caldaza.mobile.ui.activity.RequirementDetailActivity;
import br.caldaza.mobile.ui.activity.ReviewStep1Activity;
import br.caldaza.mobile.ui.adapter.holder.RequirementViewHolder;
import br.caldaza.mobile.ui.customView.RequirementItemView;
import br.caldaza.mobile.util.AppUtils;

import java.util.List;

public class RequirementAdapter extends RecyclerView.Adapter<RequirementViewHolder> {

    private List<RequestSummary> requirements;
    /**
     * Assigned in onCreateViewHolder from the parent RecyclerView and used by both click handlers.
     */
    private Context context;

    public RequirementAdapter(List<RequestSummary> requirements) {
        this.requirements = requirements;
    }

    @Override
    public RequirementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new RequirementViewHolder(new RequirementItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RequirementViewHolder holder, final int position) {
        final RequestSummary rs = requirements.get(position);
        // Numbering is one-based, so position 0 gets a title starting "1. ".
        holder.setTitle((position + 1) + ". " + AppUtils.slugify(rs.getRequestGroupName()));
        holder.setDate(AppUtils.millisToDate(rs.getRequestDate()));
        holder.setStatus(AppUtils.slugify(rs.getRequestStatusName()));
        // A sequence of 1234 is shown as "Nº 1234".
        holder.setId("Nº " + rs.getRequestSeq());
        // Decided requirements that were not evaluated yet offer a review
        if (!rs.isEvaluated()
                && (rs.getRequestStatusName().toLowerCase().equals("deferido")
                || rs.getRequestStatusName().toLowerCase().equals("indeferido"))) {
            // Reached when the lowercased status equals deferido or indeferido exactly, so
            // "Deferido" qualifies but a name with extra spaces does not.
            holder.updateView();
        } else {
            // A recycled row may have offered the review of another requirement.
            holder.itemView.findViewById(R.id.review_btn).setVisibility(View.GONE);
        }
        holder.setConsultClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, RequirementDetailActivity.class);
                intent.putExtra("key_requirement_detail", rs.getRequestSeq());
                context.startActivity(intent);
            }
        });
        // The review flow receives isRequirement set to true and the request sequence; this
        // handler is set on every row, even where the review button is hidden.
        holder.setReviewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ReviewStep1Activity.class);
                intent.putExtra("isRequirement", true);
                intent.putExtra("numSeqRequerimento", rs.getRequestSeq());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return requirements.size();
    }

}
