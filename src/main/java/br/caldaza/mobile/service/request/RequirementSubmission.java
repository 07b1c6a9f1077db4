/*
 * Groups contact details, a protocol and a filter list into one Gson body. Being Serializable,
 * Java serialization of it throws NotSerializableException when any object it holds, such as the
 * DadosAluno, the RequerimentoRequest, the list or its FiltroColuna items, is not serializable.
 */
package br.caldaza.mobile.service.request;


import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RequirementSubmission implements Serializable {
    @SerializedName("DadosContatoAluno")
    private DadosAluno contactDetails;

    @SerializedName("ProtocoloRequerimentoIntegracao")
    private RequerimentoRequest protocol;

    @SerializedName("OcorrenciasFiltro")
    private List<FiltroColuna> filters;

    public RequirementSubmission(DadosAluno contactDetails, RequerimentoRequest protocol, List<FiltroColuna> filters) {
        this.contactDetails = contactDetails;
        this.protocol = protocol;
        this.filters = filters;
    }
}
