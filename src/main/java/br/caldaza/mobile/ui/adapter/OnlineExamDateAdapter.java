/*
 * Lists ExamSlot entries as rows showing evaluation type, day and short month, class group,
 * location and time range. The header given at construction is slugified and placed above each
 * exam's location. Each bind parses the yyyy-MM-dd date with a new formatter. A parse failure
 * still fills every text of the row, with day and month blank.
 */
package br.caldaza.mobile.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.caldaza.mobile.R;
import br.caldaza.mobile.service.response.exam.ExamSlot;
import br.caldaza.mobile.ui.adapter.holder.ExamDetailViewHolder;
import br.caldaza.mobile.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OnlineExamDateAdapter extends RecyclerView.Adapter<ExamDetailViewHolder>
{
	private final List<ExamSlot> exams;
	private final String header;

	public OnlineExamDateAdapter(String header, List<ExamSlot> exams)
	{
		this.exams = exams;
		this.header = header;
	}

	@Override
	public ExamDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_online_exam_date, parent, false);
		return new ExamDetailViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ExamDetailViewHolder holder, int position)
	{
		ExamSlot exam = exams.get(position);
		holder.setName(exam.getEvaluationType());

		String fullDate = exam.getSchedulingDate();
		// Start "08:00" and end "10:00" give "08:00 às 10:00"; a null time prints as "null"
		// through %s.
		String time = String.format("%s às %s", exam.getStartTime(), exam.getEndTime());
		// Two lines: the slugified header, then the exam's location.
		String location = String.format("%s\n%s", AppUtils.slugify(this.header), exam.getLocation());
		SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		try {
			Date examDate = fullDateFormat.parse(fullDate);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(examDate);
			// The day has no leading zero; the month below is the short name in the default
			// locale.
			String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
			String month = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());

			// The row's fields are set inside the try; a date that fails to parse is handled below.
			holder.setDay(day);
			holder.setMonth(month);
			holder.setClassName(exam.getClassGroup());
			holder.setLocation(location);
			holder.setTime(time);


		} catch (ParseException e) {
			// Without a date the row shows no day or month, and the rest of this exam, not what
			// a recycled row showed before.
			e.printStackTrace();
			holder.setDay("");
			holder.setMonth("");
			holder.setClassName(exam.getClassGroup());
			holder.setLocation(location);
			holder.setTime(time);
		}
	}

	@Override
	public int getItemCount()
	{
		return exams.size();
	}
}
