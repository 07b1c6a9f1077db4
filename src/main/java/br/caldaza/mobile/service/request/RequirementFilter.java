/*
 * Two int codes, a requirement type and a filter code, that Gson writes as JSON numbers under
 * CodTipoRequerimento and CodFiltro.
 */
package br.caldaza.mobile.service.request;

import com.google.gson.annotations.SerializedName;

public class RequirementFilter {
    @SerializedName("CodTipoRequerimento")
    private int requirementType;

    @SerializedName("CodFiltro")
    private int filterCode;

    public RequirementFilter(int requirementType, int filterCode) {
        this.requirementType = requirementType;
        this.filterCode = filterCode;
    }
}
