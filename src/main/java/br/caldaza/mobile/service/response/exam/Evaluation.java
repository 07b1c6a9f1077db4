/*
 * An evaluation code and its date, both kept as the raw strings from the service; nothing here
 * parses or checks the date format.
 */
package br.caldaza.mobile.service.response.exam;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"UnusedDeclaration"})
public class Evaluation {

    @SerializedName("CodigoDaAvaliacao")
    private String evaluationCode;

    @SerializedName("DataDaAvaliacao")
    private String evaluationDate;

    public String getEvaluationCode() {
        return evaluationCode;
    }

    public String getEvaluationDate() {
        return evaluationDate;
    }
}
