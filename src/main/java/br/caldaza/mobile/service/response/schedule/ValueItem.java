/*
 * Reads a single Value key and returns it from getMessage, overriding BaseResponse so that code
 * reading a response's message gets this value.
 */
package br.caldaza.mobile.service.response.schedule;

import br.caldaza.mobile.service.response.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class ValueItem extends BaseResponse
{
	@SerializedName("Value")
	private String value;

	@Override
	public String getMessage()
	{
		return value;
	}
}
