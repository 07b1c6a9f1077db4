/*
 * Holds one appointment entry of a schedule response as Gson reads it. Each private field takes
 * the JSON key named in its @SerializedName and has a read-only getter. ScheduledAppointment
 * extends it with more fields, and Serializable lets whole instances be written out as one object.
 */
package br.caldaza.mobile.service.response.schedule;

import br.caldaza.mobile.service.response.BaseResponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppointmentBase extends BaseResponse implements Serializable
{
	@SerializedName("DataAtendimento")
	private String date;

	@SerializedName("HoraFim")
	private String endTime;

	@SerializedName("HoraInicio")
	private String startTime;

	@SerializedName("NomeMotivo")
	private String reasonName;

	@SerializedName("NomeTipoAgendamento")
	private String typeName;

	@SerializedName("NumSeqAgenda")
	private String seqNumber;

	/**
	 * A missing CodMotivoAgendamento reads as 0, because an int field has no null.
	 */
	@SerializedName("CodMotivoAgendamento")
	private int reasonCode;

	@SerializedName("TextoSituacao")
	private String statusText;

	@SerializedName("ExibeAvaliacao")
	private boolean evaluationShown;

	/**
	 * Gson builds this class through its implicit no-arg constructor, so this initializer survives
	 * when IsAvulso is absent: a missing key reads as true, while the other booleans here read as
	 * false.
	 */
	@SerializedName("IsAvulso")
	private boolean adHoc = true;

    public boolean isAdHoc()
    {
        return adHoc;
    }

	public String getDate()
	{
		return date;
	}

	public String getEndTime()
	{
		return endTime;
	}

	public String getStartTime()
	{
		return startTime;
	}

	public String getReasonName()
	{
		return reasonName;
	}

	public String getTypeName()
	{
		return typeName;
	}

	public String getSeqNumber()
	{
		return seqNumber;
	}

	public int getReasonCode()
	{
		return reasonCode;
	}

	public String getStatusText()
	{
		return statusText;
	}

	public boolean isEvaluationShown()
	{
		return evaluationShown;
	}
}
