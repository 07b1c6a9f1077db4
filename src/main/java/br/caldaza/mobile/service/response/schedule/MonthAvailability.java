/*
 * Gson target for one month's availability: the Mes string and the list of DiasDisponiveis day
 * strings, both null when their keys are absent.
 */
package br.caldaza.mobile.service.response.schedule;

import br.caldaza.mobile.service.response.BaseResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MonthAvailability extends BaseResponse
{
	@SerializedName("Mes")
	String month;

	@SerializedName("DiasDisponiveis")
	List<String> availableDays;

	public String getMonth ()
	{
		return month;
	}

	public List<String> getAvailableDays ()
	{
		return availableDays;
	}
}
