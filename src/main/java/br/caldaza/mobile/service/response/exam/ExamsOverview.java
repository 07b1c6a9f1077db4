/*
 * Top-level exam overview reply: whether the student is entitled, the disciplines with their
 * evaluations, and a list of ChaveCodigoResponse entries from the Strings key. Title and subtitle
 * are filled through their setters after parsing, though Gson would also match them by field name.
 */
package br.caldaza.mobile.service.response.exam;

import br.caldaza.mobile.service.response.ChaveCodigoResponse;
import br.caldaza.mobile.service.response.BaseResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings({"UnusedDeclaration"})
public class ExamsOverview extends BaseResponse {

    @SerializedName("AlunoDireito")
    private boolean studentEntitled;

    @SerializedName("Disciplinas")
    private List<DisciplineSchedule> disciplines;

    @SerializedName("Strings")
    private List<ChaveCodigoResponse> strings;

    private String title;
    private String subtitle;

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isStudentEntitled() {
        return studentEntitled;
    }

    public List<DisciplineSchedule> getDisciplines() {
        return disciplines;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public List<ChaveCodigoResponse> getStrings() {
        return strings;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
