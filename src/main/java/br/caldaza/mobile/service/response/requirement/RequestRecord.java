/*
 * Full record of one request: student and enrollment, campus, category, group and status names,
 * dates, the rationale text and response note, attached file references and an optional
 * declaration file. Every field is filled by Gson and exposed read-only, and the dates stay
 * unparsed strings.
 */
package br.caldaza.mobile.service.response.requirement;

import br.caldaza.mobile.service.response.BaseResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings({"UnusedDeclaration"})
public class RequestRecord extends BaseResponse {
    
    @SerializedName("NomeAluno")
    private String studentName;

    @SerializedName("CodMatricula")
    private String enrollmentCode;

    // Zero when NumSeqRequerimento is missing, since Gson leaves the int default.
    @SerializedName("NumSeqRequerimento")
    private int requestSeq;

    @SerializedName("NomeCampus")
    private String campusName;

    @SerializedName("NomeCategoria")
    private String categoryName;

    @SerializedName("NomeGrupoRequerimento")
    private String requestGroupName;

    @SerializedName("NomeSituacaoRequerimento")
    private String requestStatusName;

    @SerializedName("DataRequerimento")
    private String requestDate;

    @SerializedName("DataSolucao")
    private String solutionDate;

    @SerializedName("TextoFundamentacao")
    private String rationaleText;

    @SerializedName("ObservacaoResposta")
    private String responseNote;

    // Gson builds this as a list of RequestFileRef from the declared generic type.
    @SerializedName("Arquivos")
    private List<RequestFileRef> files;

    // When hasDeclaration is false the declaration sequence and name keep their defaults, 0 and
    // null, unless the service sends them anyway.
    @SerializedName("PossuiDeclaracao")
    private boolean hasDeclaration;

    @SerializedName("NumSeqArquivoDeclaracao")
    private int declarationFileSeq;

    @SerializedName("NomeArquivoDeclaracao")
    private String declarationFileName;

    public String getStudentName() {
        return studentName;
    }

    public String getEnrollmentCode() {
        return enrollmentCode;
    }

    public int getRequestSeq() {
        return requestSeq;
    }

    public String getCampusName() {
        return campusName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getRequestGroupName() {
        return requestGroupName;
    }

    public String getRequestStatusName() {
        return requestStatusName;
    }

    public String getSolutionDate() {
        return solutionDate;
    }

    public String getRationaleText() {
        return rationaleText;
    }

    public String getResponseNote() {
        return responseNote;
    }

    // Returns a raw List, so callers get Object elements and must cast them to RequestFileRef; the
    // list is the live field, or null when Arquivos was absent.
    public List getFiles() {
        return files;
    }

    public boolean hasDeclaration() {
        return hasDeclaration;
    }

    public int getDeclarationFileSeq() {
        return declarationFileSeq;
    }

    public String getDeclarationFileName() {
        return declarationFileName;
    }

    public String getRequestDate() {
        return requestDate;
    }
}
