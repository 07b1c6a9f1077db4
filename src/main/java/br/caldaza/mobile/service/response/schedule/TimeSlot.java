/*
 * One slot of a schedule grid as Gson parses it, plus a selected flag. selected is the only field
 * with a setter, so it is the one state the app changes after parsing.
 */
package br.caldaza.mobile.service.response.schedule;

import com.google.gson.annotations.SerializedName;

public class TimeSlot
{
	@SerializedName("HoraInicio")
	private String startTime;

	@SerializedName("IsBloqueado")
	private boolean blocked;

	@SerializedName("IsDisponivel")
	private boolean available;

	@SerializedName("NumSeqGrade")
	private String gridSequence;

	private boolean selected;

	public String getStartTime()
	{
		return startTime;
	}

	/**
	 * Appends "h" to the start time, so "08:00" gives "08:00h". A missing HoraInicio leaves
	 * startTime null, and concat then throws NullPointerException.
	 */
	public String getStartTimeLabel()
	{
		return getStartTime().concat("h");
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public boolean isBlocked()
	{
		return blocked;
	}

	public boolean isAvailable()
	{
		return available;
	}

	public String getGridSequence()
	{
		return gridSequence;
	}

	public boolean isSelected()
	{
		return selected;
	}
}
