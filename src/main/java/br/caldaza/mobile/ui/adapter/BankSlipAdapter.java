/*
 * Shows BoletoResponse bank slips as expandable cards in a RecyclerView. onBindViewHolder fills
 * the row's texts and picks the status color and displayed amount from the status code. It also
 * wires two listeners: one on the content toggles the holder between expand and collapse, and one
 * on the second-copy button opens SecondBankSlipActivity. The holder keeps the resolved color in
 * statusColor, which expand, collapse and the Intent extra all reuse, so setStatusColor must run
 * during bind before either listener can fire.
 */
package br.caldaza.mobile.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.caldaza.mobile.R;
import br.caldaza.mobile.service.response.BoletoResponse;
import br.caldaza.mobile.ui.activity.SecondBankSlipActivity;
import br.caldaza.mobile.ui.dialog.SlideAnimations;
import br.caldaza.mobile.util.AppUtils;
import br.caldaza.mobile.util.LocaleFormats;
import org.apache.commons.lang3.StringUtils;

import java.util.List;

public class BankSlipAdapter extends RecyclerView.Adapter<BankSlipAdapter.BankSlipViewHolder> {
    /**
     * The caller's list is kept by reference, so later changes to it show only once the adapter is
     * notified.
     */
    private List<BoletoResponse> bankSlips;
    /**
     * Set in onCreateViewHolder rather than the constructor, so it stays null until the first row
     * is created; the second-copy listener reads it.
     */
    private Context context;

    public BankSlipAdapter(List<BoletoResponse> bankSlips) {
        this.bankSlips = bankSlips;
    }

    @Override
    public int getItemCount() {
        return bankSlips.size();
    }

    @Override
    public void onBindViewHolder(BankSlipViewHolder holder, int position) {
        BoletoResponse item = bankSlips.get(position);
        holder.setExpirationDate(AppUtils.millisToDate(item.getDataVencimento()));
        // toUpperCase uses the default locale; a null status name throws NullPointerException
        // here.
        holder.setStatus(item.getNomeSituacao().toUpperCase());
        holder.setType(item.getTipoDebito());
        // The complement shows the same due date as the expiration line.
        holder.setComplement(AppUtils.millisToDate(item.getDataVencimento()));
        // Starts as the face value; codes 5, 6 and 4 switch to the current value, while code 1 and
        // any unlisted code keep the face value.
        float totalValue = item.getValorTitulo();
        // A recycled row may have shown a paid slip: its paid block goes and the complement
        // comes back, until code 1 below shows them again.
        holder.paidInfoHolder.setVisibility(View.GONE);
        holder.complementLabel.setVisibility(View.VISIBLE);
        holder.complementView.setVisibility(View.VISIBLE);
        // Only code 1 shows the paid block. Code 4 and unlisted codes get gray, 5 blue and 6 coral
        // red. With the default branch first, matching is unchanged, so code 6 still shows the
        // current value in red.
        switch (item.getCodigoSituacao()) {
            default:
                holder.setStatusColor(R.color.colorCustomBankSlipStatusGray);
                break;
            case 1:
                holder.setStatusColor(R.color.colorCustomBankSlipStatusGreen);
                holder.showPaidInfo();
                // The paid block repeats the due date because showPaidInfo hides the complement
                // view that carried it.
                holder.setPaidComplement(AppUtils.millisToDate(item.getDataVencimento()));
                holder.setPaidDate(AppUtils.millisToDate(item.getDataPagamento()));
                // Only the paid amount gets the "R$ " prefix; the main value set below has none.
                holder.setPaidValue("R$ " + LocaleFormats.createDecimalFormat().format(item.getValorPago()));
                break;
            case 5:
                totalValue = item.getValorAtual();
                holder.setStatusColor(R.color.colorCustomBankSlipStatusBlue);
                break;
            case 6:
                totalValue = item.getValorAtual();
                holder.setStatusColor(R.color.coral_red);
                break;
            case 4:
                totalValue = item.getValorAtual();
                holder.setStatusColor(R.color.colorCustomBankSlipStatusGray);
                break;
        }
        // Formats whichever amount the switch settled on, using the formatter from
        // LocaleFormats.createDecimalFormat.
        holder.setValue(LocaleFormats.createDecimalFormat().format(totalValue));

        // The second-copy button appears only when the slip's email message is blank;
        // StringUtils.isBlank counts null, empty and whitespace-only as blank.
        if(StringUtils.isBlank(item.getMsgBoletoEmail())){
            holder.showSecondButton();
            // Copied to a local that is never reassigned, because the anonymous listener cannot
            // capture totalValue, which the switch may reassign.
            final float finalTotalValue = totalValue;
            holder.setSecondButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new activity gets the due date, the amount shown on the card, the
                    // NumSeqCarne value and the status color, using the context saved in
                    // onCreateViewHolder.
                    Intent intent = new Intent(context, SecondBankSlipActivity.class);
                    intent.putExtra("expirationDate", AppUtils.millisToDate(item.getDataVencimento()));
                    intent.putExtra("totalValue", finalTotalValue);
                    intent.putExtra("numSeqCarne", item.getNumSeqCarne());
                    // statusColor holds the color int resolved by setStatusColor during this bind,
                    // not a resource id.
                    intent.putExtra("hexadecimalColor", holder.statusColor);
                    context.startActivity(intent);
                }
            });
        } else {
            // A recycled row may have offered the second copy of another slip.
            holder.secondButton.setVisibility(View.GONE);
        }

        // Replaced on each bind; the listener reads holder.expanded at click time to choose
        // between expand and collapse.
        holder.setContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!holder.expanded) {
                    holder.expand();
                }
                else
                    holder.collapse();
            }
        });
    }

    @Override
    public BankSlipAdapter.BankSlipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved for the second-copy listener and handed to the holder, which needs it to resolve
        // colors in setStatusColor, expand and collapse.
        context = parent.getContext();
        return new BankSlipViewHolder(context, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank_slip, parent, false));
    }

    /**
     * Caches the row's views and carries statusColor and expanded from bind to the click handlers.
     */
    static class BankSlipViewHolder extends RecyclerView.ViewHolder
    {

        public BankSlipViewHolder(Context context, View itemView) {
            super(itemView);

            this.context = context;

            card = (CardView) itemView.findViewById(R.id.bank_slip_item_card);
            expirationView = (TextView) itemView.findViewById(R.id.expiration_date);
            valueView = (TextView) itemView.findViewById(R.id.value_text);
            expandIcon = (ImageView) itemView.findViewById(R.id.expand_collapse_img);
            statusView = (TextView) itemView.findViewById(R.id.bank_slip_status);
            typeView = (TextView) itemView.findViewById(R.id.bank_slip_type_text);
            complementView = (TextView) itemView.findViewById(R.id.bank_slip_comp_text);
            complementLabel = (TextView) itemView.findViewById(R.id.bank_slip_comp_label);
            statusIndicator = itemView.findViewById(R.id.status_indicator);
            detailHolder = (RelativeLayout) itemView.findViewById(R.id.bank_slip_detail_holder);
            paidInfoHolder = (LinearLayout) itemView.findViewById(R.id.paid_bank_slip_info_holder);
            paidComplementView = (TextView) itemView.findViewById(R.id.paid_comp_text);
            paidDateView = (TextView) itemView.findViewById(R.id.paid_date);
            paidValueView = (TextView) itemView.findViewById(R.id.paid_value);
            secondButton = (Button) itemView.findViewById(R.id.second_bank_slip_btn);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.bank_slip_content);
        }

        private Context context;

        private CardView card;
        private TextView expirationView;
        private TextView valueView;
        private ImageView expandIcon;
        private TextView statusView;
        private TextView typeView;
        private TextView complementView;
        private TextView complementLabel;
        private View statusIndicator;
        private RelativeLayout detailHolder;
        private LinearLayout paidInfoHolder;
        private TextView paidComplementView;
        private TextView paidDateView;
        private TextView paidValueView;
        private Button secondButton;
        private RelativeLayout contentLayout;

        /**
         * Resolved color int, not a resource id; it stays 0 until setStatusColor runs.
         */
        private int statusColor;

        /**
         * True from expand until collapse; the content click listener reads it to pick the next
         * action.
         */
        public boolean expanded = false;

        public void showSecondButton(){
            secondButton.setVisibility(View.VISIBLE);
        }

        /**
         * Resolves the resource once and paints the status indicator and detail area with it;
         * expand and collapse later reuse the stored value instead of a resource.
         */
        public void setStatusColor(int colorResource){
            statusColor = ContextCompat.getColor(context, colorResource);
            statusIndicator.setBackgroundColor(statusColor);
            detailHolder.setBackgroundColor(statusColor);
        }

        public void setContentClickListener(View.OnClickListener listener){
            contentLayout.setOnClickListener(listener);
        }

        public void setExpirationDate(String date){
            expirationView.setText(date);
        }

        /**
         * INVISIBLE rather than GONE keeps the complement's space in the layout while the paid
         * block is shown.
         */
        public void showPaidInfo(){
            complementLabel.setVisibility(View.INVISIBLE);
            complementView.setVisibility(View.INVISIBLE);
            paidInfoHolder.setVisibility(View.VISIBLE);
        }

        public void setSecondButtonListener(View.OnClickListener listener){
            secondButton.setOnClickListener(listener);
        }

        public void setValue(String value){
            valueView.setText(value);
        }

        /**
         * Slides the detail area open over 300 ms, turns the arrow to 180 degrees, whitens the
         * indicator and tints the card with statusColor.
         */
        public void expand(){
            expanded = true;

            SlideAnimations.expand(detailHolder, 300, null);
            expandIcon.animate().rotation(180);
            detailHolder.setVisibility(View.VISIBLE);
            statusIndicator.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

            card.setCardBackgroundColor(statusColor);
            card.setBackgroundColor(statusColor);

            // The cast expects the content's parent to supply MarginLayoutParams; setLayoutParams
            // re-applies them so the new 2-pixel margins take effect and leave a strip of the
            // tinted card around the content.
            ViewGroup.MarginLayoutParams paramsCont = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
            paramsCont.setMargins(2, 2, 2, 2);
            contentLayout.setLayoutParams(paramsCont);
        }

        public void setStatus(String status){
            statusView.setText(status);
        }

        /**
         * Reverses expand: slides the detail area shut over 300 ms, gives the indicator
         * statusColor back, turns the arrow to 0, zeroes the margins and sets the card color to
         * white.
         */
        public void collapse(){
            expanded = false;

            SlideAnimations.collapse(detailHolder, 300, null);
            statusIndicator.setBackgroundColor(statusColor);
            expandIcon.animate().rotation(0);

            ViewGroup.MarginLayoutParams paramsCont = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
            paramsCont.setMargins(0, 0, 0, 0);
            contentLayout.setLayoutParams(paramsCont);

            card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        public void setType(String type){
            typeView.setText(type);
        }

        public void setComplement(String complement){
            complementView.setText(complement);
        }

        public void setPaidComplement(String complement){
            paidComplementView.setText(complement);
        }

        public void setPaidDate(String date){
            paidDateView.setText(date);
        }

        public void setPaidValue(String value){
            paidValueView.setText(value);
        }
    }

}
