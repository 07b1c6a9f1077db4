/*
 * Extends AppointmentBase with the category, type code, two observation texts and the cancel and
 * reschedule flags, and Gson fills inherited and own fields from the same JSON object. Every
 * getter here only reads, so nothing changes after parsing.
 */
package br.caldaza.mobile.service.response.schedule;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScheduledAppointment extends AppointmentBase implements Serializable
{
	@SerializedName("CategoriaAgendamento")
	private String category;

	@SerializedName("CodCategoriaAgendamento")
	private int categoryCode;

	@SerializedName("CodTipoAgendamento")
	private int typeCode;

	@SerializedName("Observacao")
	private String observation;

	@SerializedName("ObservacaoAtendimento")
	private String serviceObservation;

	/**
	 * Absent PermiteCancelar or PermiteReagendar keys read as false, unlike IsAvulso in the base
	 * class, which starts true.
	 */
	@SerializedName("PermiteCancelar")
	private boolean cancelAllowed;

	@SerializedName("PermiteReagendar")
	private boolean rescheduleAllowed;

	public String getCategory()
	{
		return category;
	}

	public int getCategoryCode()
	{
		return categoryCode;
	}

	public int getTypeCode()
	{
		return typeCode;
	}

	public String getObservation()
	{
		return observation;
	}

	public String getServiceObservation()
	{
		return serviceObservation;
	}

	public boolean isCancelAllowed()
	{
		return cancelAllowed;
	}

	public boolean isRescheduleAllowed()
	{
		return rescheduleAllowed;
	}
}
