/*
 * Lists one row per NotaDisciplinaResponse. The first row uses a header layout that also shows the
 * period and its overall grade, and the last row uses a footer layout when a non-blank footer
 * message is set. getItemViewType picks the type from the position, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills subject, grade and status on every row before
 * the type-specific fields. Header and footer belong to the first and last records rather than
 * being separate entries.
 */
package br.caldaza.mobile.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.caldaza.mobile.R;
import br.caldaza.mobile.service.response.NotaDisciplinaResponse;
import br.caldaza.mobile.util.AppUtils;

import java.util.List;

public class SchoolRecordAdapter extends RecyclerView.Adapter<SchoolRecordAdapter.SchoolRecordViewHolder> {

    private List<NotaDisciplinaResponse> records;
    /**
     * These public fields are read on each bind and each type check, so a change only reaches rows
     * bound afterwards.
     */
    public String footerMessage;
    public String gradeValue;
    public String period;

    public SchoolRecordAdapter(String gradeValue, String period, List<NotaDisciplinaResponse> records,String footerMessage) {
        this.records = records;
        this.footerMessage = footerMessage;
        this.gradeValue = gradeValue;
        this.period = period;
    }

    @Override
    public SchoolRecordViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        final View v;
        // Any view type other than 0 and 1 gets the footer layout.
        if (viewType == 0)
            v = layoutInflater.inflate(R.layout.item_school_record_with_header, parent, false);
        else if (viewType == 1)
            v = layoutInflater.inflate(R.layout.item_school_record, parent, false);
        else
            v = layoutInflater.inflate(R.layout.item_school_record_with_footer, parent, false);
        return new SchoolRecordViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final SchoolRecordViewHolder holder, final int position) {
        final NotaDisciplinaResponse currentItem = records.get(position);
        holder.setSubjectName(AppUtils.slugify(currentItem.getNomeDisciplina()));
        holder.setGradeValue(currentItem.getNotaFinal());
        holder.setStatus(currentItem.getCodSituacaoAlunoTurma());
        if (getItemViewType(position) == 0) {
            holder.setPeriodText(period);
            holder.setPeriodGrade(gradeValue);
            // "-" marks a missing period grade: it is still shown, but the below-4.0 check is
            // skipped because the text cannot be parsed.
            if(gradeValue.equals("-"))return;
            // Any other value must be a decimal number, and a comma is accepted: " 3,5" trims to
            // "3,5", becomes "3.5" and parses to 3.5, which is below 4.0, so markFailing runs.
            // Non-numeric text makes Float.parseFloat throw.
            float grade = Float.parseFloat(gradeValue.trim().replace(",", "."));
            if (grade < 4.0f) {
                holder.markFailing();
            }
        } else if (getItemViewType(position) == 2) {
            holder.setFooterMessage(footerMessage);

        }
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    // 0: header, 1: regular item, 2: footer (only when there is a footer message)
    @Override
    public int getItemViewType(int position) {
        // Position 0 is tested first, so a single record is always a header and never a footer.
        // Three records with a non-blank message give types 0, 1 and 2.
        if (position==0) return 0;
        else if(position==records.size()-1 && org.apache.commons.lang3.StringUtils.isNotBlank(footerMessage))return 2;
        else return 1;
    }

    static class SchoolRecordViewHolder extends RecyclerView.ViewHolder {

        private TextView subjectName;
        private TextView gradeValue;
        private TextView status;
        private TextView periodText;
        private TextView periodLabel;
        private TextView periodGrade;
        private ImageView medalImage;
        private TextView footerMessage;
        /**
         * A field stays null when the inflated layout has no view with that id, so only setters
         * that match the row's layout may be called, as onBindViewHolder does by view type.
         */
        public SchoolRecordViewHolder(View v) {
            super(v);
            periodText = (TextView) v.findViewById(R.id.period_text);
            periodLabel = (TextView) v.findViewById(R.id.period_text_label);
            periodGrade = (TextView) v.findViewById(R.id.period_grade);
            medalImage = (ImageView) v.findViewById(R.id.medal_image);

            subjectName = (TextView) v.findViewById(R.id.name_subject_school_record);
            gradeValue = (TextView) v.findViewById(R.id.grade_value_school_record);
            status = (TextView) v.findViewById(R.id.status_school_record);
            footerMessage = (TextView) v.findViewById(R.id.footer_message);
        }

        public void markFailing(){
            medalImage.setImageResource(R.drawable.ic_cr_periodo_vermelho);
            periodText.setTextColor(Color.parseColor("#dc4242"));
            periodLabel.setTextColor(Color.parseColor("#dc4242"));
        }
        public void setSubjectName(String subjectName) {
            this.subjectName.setText(subjectName);
        }

        public void setGradeValue(String gradeValue) {
            this.gradeValue.setText(gradeValue);
        }

        public void setStatus(String status) {
            this.status.setText(status);
        }

        public void setPeriodText(String periodText) {
            this.periodText.setText(periodText);
        }

        public void setPeriodGrade(String periodGrade) {
            this.periodGrade.setText(periodGrade);
        }

        public void setFooterMessage(String footerMessage) {
            this.footerMessage.setText(footerMessage);
        }
    }

}
