/*
 * Pairs a block text with the TimeSlot grid parsed from GradeAtendimento. setGrid is the only
 * setter, so the grid is the one field callers can replace after parsing.
 */
package br.caldaza.mobile.service.response.schedule;

import br.caldaza.mobile.service.response.BaseResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScheduleBlock extends BaseResponse
{
	@SerializedName("TextoBloqueio")
	private String blockText;

	@SerializedName("GradeAtendimento")
	private List<TimeSlot> grid;

	public String getBlockText()
	{
		return blockText;
	}

	public void setGrid(List<TimeSlot> grid)
	{
		this.grid = grid;
	}

	public List<TimeSlot> getGrid()
	{
		return grid;
	}
}
