/*
 * Lists Evaluation entries as calendar-style rows showing the evaluation code with the day and
 * short month name of its date. Each bind parses the yyyy-MM-dd string with a new formatter and
 * reads day and month from a Calendar in the default locale.
 */
package br.caldaza.mobile.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.caldaza.mobile.R;
import br.caldaza.mobile.service.response.exam.Evaluation;
import br.caldaza.mobile.ui.adapter.holder.ExamDateViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ExamDateAdapter extends RecyclerView.Adapter<ExamDateViewHolder>
{
	private final List<Evaluation> dates;

	public ExamDateAdapter(List<Evaluation> dates)
	{
		this.dates = dates;
	}

	@Override
	public ExamDateViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exam_date_calendar, parent, false);
		return new ExamDateViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ExamDateViewHolder holder, int position)
	{
		Evaluation date = dates.get(position);
		holder.setName(date.getEvaluationCode());

		String fullDate = date.getEvaluationDate();
		SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		try {
			Date examDate = fullDateFormat.parse(fullDate);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(examDate);
			// The day number has no leading zero, so a date ending in -07 shows "7".
			String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
			// The short month name depends on the device locale, for instance "Mar" in English.
			String month = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());

			holder.setDay(day);
			holder.setMonth(month);


		} catch (ParseException e) {
			// On a parse failure the trace is printed, and setDay and setMonth are not called for
			// this row.
			e.printStackTrace();
		}
	}

	@Override
	public int getItemCount()
	{
		return dates.size();
	}
}
