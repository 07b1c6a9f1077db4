/*
 * Lists DisciplineSchedule entries, with an optional law-message layout at the first position.
 * getItemViewType picks the layout, and onCreateViewHolder writes lawMessage into the message
 * layout when it inflates it, so setLawMessage must run before the list is laid out.
 * onBindViewHolder reads items at the same position for every row, the message row included, with
 * no offset.
 */
package br.caldaza.mobile.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.caldaza.mobile.R;
import br.caldaza.mobile.service.response.exam.DisciplineSchedule;
import br.caldaza.mobile.ui.adapter.holder.DisciplineViewHolder;
import br.caldaza.mobile.util.AppUtils;
import org.apache.commons.lang3.StringUtils;

import java.util.List;

public class ExamDisciplineAdapter extends RecyclerView.Adapter<DisciplineViewHolder>
{
	private final List<DisciplineSchedule> items;
	private String lawMessage;
	private String discipline;

	public ExamDisciplineAdapter(List<DisciplineSchedule> items)
	{
		this.items = items;
	}

	@Override
	public DisciplineViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view;
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// The message text is set once at inflation, so a later setLawMessage does not change
		// holders already created.
		if(viewType == 0)
		{
			view = inflater.inflate(R.layout.item_law_message, parent, false);
			((TextView)view.findViewById(R.id.lawer_student_message)).setText(this.lawMessage);
		}
		else
			view = inflater.inflate(R.layout.item_presential_exam_discipline, parent, false);
		return new DisciplineViewHolder(view);
	}

	@Override
	public void onBindViewHolder(DisciplineViewHolder holder, int position)
	{
		DisciplineSchedule schedule = items.get(position);
		holder.setName(AppUtils.slugify(schedule.getDisciplineName()));
		// discipline is whatever setDiscipline stored, or null if it was never called; the message
		// appears only for schedules whose flag asks for it.
		if(schedule.isShowSchedulingMessage())
			holder.showMessage(discipline);
		// Every row passes its schedule's exam list to the holder, whether or not the message was
		// shown.
		holder.showExamDays(schedule.getExams());
	}

	public void setLawMessage(String lawMessage){
		this.lawMessage = lawMessage;
	}

	public void setDiscipline(String discipline){
		this.discipline = discipline;
	}

	@Override
	public int getItemCount()
	{
		return items.size();
	}

	@Override
	public int getItemViewType(int position)
	{
		// Type 0 appears only at position 0, and only when StringUtils.isNotBlank accepts lawMessage. Every other
		// row is type 1.
		return position == 0 && StringUtils.isNotBlank(lawMessage) ? 0 : 1;
	}
}
