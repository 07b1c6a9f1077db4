/*
 * Groups a campus name with its list of disciplines and their exam slots, as Gson reads them from
 * the Campus and Disciplinas keys; the list is null when that key is missing.
 */
package br.caldaza.mobile.service.response.exam;

import br.caldaza.mobile.service.response.BaseResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings({"UnusedDeclaration"})
public class CampusDisciplines extends BaseResponse {

    @SerializedName("Campus")
    private String campus;

    @SerializedName("Disciplinas")
    private List<DisciplineExams> disciplines;

    public String getCampus() {
        return campus;
    }

    public List<DisciplineExams> getDisciplines() {
        return disciplines;
    }
}
