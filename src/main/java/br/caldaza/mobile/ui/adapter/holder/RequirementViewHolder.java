/*
 * Each setter delegates one value or listener to the RequirementItemView given at construction,
 * and the holder keeps no state beyond that view. The consult and review buttons take independent
 * listeners.
 */
package br.caldaza.mobile.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.caldaza.mobile.ui.customView.RequirementItemView;

/**
 * Card for one evaluation with separate consult and review click listeners.
 */
public class RequirementViewHolder extends RecyclerView.ViewHolder {

    private RequirementItemView view;

    public RequirementViewHolder(RequirementItemView itemView) {
        super(itemView);
        view=itemView;
    }

    /**
     * Reveals the review button on the card. Its listener is set separately through
     * setReviewClickListener.
     */
    public void updateView() {
        this.view.showReviewButton();
    }

    public void setConsultClickListener(View.OnClickListener listener) {
        view.setConsultButtonClickListener(listener);
    }

    public void setTitle(String evaluationTitle) {
        view.setTitle(evaluationTitle);
    }

    public void setReviewClickListener(View.OnClickListener listener) {
        view.setReviewButtonClickListener(listener);
    }

    public void setStatus(String status) {
        view.setStatus(status);
    }

    /**
     * The evaluation id reaches the view as text, unparsed.
     */
    public void setId(String idEvaluation) {
        view.setId(idEvaluation);
    }

    public void setDate(String date) {
        view.setDate(date);
    }
}
