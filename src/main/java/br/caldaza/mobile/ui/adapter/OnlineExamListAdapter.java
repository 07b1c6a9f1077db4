/*
 * Lists DisciplineExams with one row per discipline, each showing the slugified discipline name.
 * Each row passes the constructor's header and that discipline's exams to
 * DisciplineViewHolder.showExams. Every row gets the same header.
 */
package br.caldaza.mobile.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.caldaza.mobile.R;
import br.caldaza.mobile.service.response.exam.DisciplineExams;
import br.caldaza.mobile.ui.adapter.holder.DisciplineViewHolder;
import br.caldaza.mobile.util.AppUtils;

import java.util.List;

public class OnlineExamListAdapter extends RecyclerView.Adapter<DisciplineViewHolder>
{
	private final List<DisciplineExams> exams;
	private final String header;

	public OnlineExamListAdapter(String header, List<DisciplineExams> exams)
	{
		this.exams = exams;
		this.header = header;
	}

	@Override
	public DisciplineViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_online_exam_date_list, parent, false);
		return new DisciplineViewHolder(view);
	}

	@Override
	public void onBindViewHolder(DisciplineViewHolder holder, int position)
	{
		DisciplineExams exam = exams.get(position);
		holder.setName(AppUtils.slugify(exam.getDisciplineName()));
		// The adapter passes the header and exam list through unchanged; the layout of the exams
		// within the row comes from showExams.
		holder.showExams(this.header, exam.getExams());
	}

	@Override
	public int getItemCount()
	{
		return exams.size();
	}
}
