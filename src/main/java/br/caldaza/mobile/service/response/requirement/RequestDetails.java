/*
 * Full description of one request as sent by the service: texts, fee and discount figures, payment
 * methods, attachment rules and its FilterResponse entries. Gson fills every field, and only the
 * request date and expected solution date can be changed afterwards through setters. The class is
 * Serializable together with its FilterResponse and KeyValue lists, which Gson builds as
 * ArrayList.
 */
package br.caldaza.mobile.service.response.requirement;

import br.caldaza.mobile.service.response.BaseResponse;
import br.caldaza.mobile.service.response.FilterResponse;
import br.caldaza.mobile.service.response.KeyValue;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings({"UnusedDeclaration"})
public class RequestDetails extends BaseResponse implements Serializable {

    @SerializedName("NomeRequerimento")
    private String requestName;

    @SerializedName("Observacoes")
    private String observations;

    @SerializedName("Instrucoes")
    private String instructions;

    @SerializedName("DataRequerimento")
    private String requestDate;

    @SerializedName("DataProvavelSolucao")
    private String expectedSolutionDate;

    @SerializedName("AnexoObrigatorio")
    private boolean attachmentRequired;

    @SerializedName("TextoDeclaracao")
    private String declarationText;

    // hasFee and hasDiscount default to false when absent, and the fee amounts then stay 0.0.
    @SerializedName("PossuiTaxa")
    private boolean hasFee;

    // Fee amounts are doubles taken as sent; the discounted value and the percent both come from
    // the service and are not derived from each other here, e.g. feeValue 100 with discountPercent
    // 10 does not set discountedFeeValue to 90.
    @SerializedName("ValorTaxa")
    private double feeValue;

    @SerializedName("PossuiDesconto")
    private boolean hasDiscount;

    @SerializedName("NomeTaxa")
    private String feeName;

    @SerializedName("FormaPagamento")
    private List<KeyValue> paymentMethods;

    @SerializedName("ValorTaxaComDesconto")
    private double discountedFeeValue;

    @SerializedName("PercentualDesconto")
    private double discountPercent;

    @SerializedName("RenovacaoBolsaConvenio")
    private boolean scholarshipRenewal;

    // The parent and reopened request sequence numbers are strings here, unlike the int
    // NumSeqRequerimento in other replies, and stay null when absent.
    @SerializedName("NumSeqRequerimentoPai")
    private String parentRequestSeq;

    @SerializedName("NumSeqRequerimentoReaberto")
    private String reopenedRequestSeq;

    // Each FilterResponse here may gain a client-side label, hint and attachments after parsing.
    @SerializedName("Filtros")
    private List<FilterResponse> filters;

    @SerializedName("CodTipoRequerimento")
    private int requestTypeCode;

    @SerializedName("PermiteAnexoArquivo")
    private boolean fileAttachmentAllowed;

    public String getRequestName() {
        return requestName;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public String getObservations() {
        return observations;
    }

    public void setExpectedSolutionDate(String expectedSolutionDate) {
        this.expectedSolutionDate = expectedSolutionDate;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public String getExpectedSolutionDate() {
        return expectedSolutionDate;
    }

    public boolean isAttachmentRequired() {
        return attachmentRequired;
    }

    public String getDeclarationText() {
        return declarationText;
    }

    public boolean hasFee() {
        return hasFee;
    }

    public double getFeeValue() {
        return feeValue;
    }

    public boolean hasDiscount() {
        return hasDiscount;
    }

    public String getFeeName() {
        return feeName;
    }

    public List<KeyValue> getPaymentMethods() {
        return paymentMethods;
    }

    public double getDiscountedFeeValue() {
        return discountedFeeValue;
    }

    public double getDiscountPercent() {
        return discountPercent;
    }

    public boolean isScholarshipRenewal() {
        return scholarshipRenewal;
    }

    public String getParentRequestSeq() {
        return parentRequestSeq;
    }

    public String getReopenedRequestSeq() {
        return reopenedRequestSeq;
    }

    public List<FilterResponse> getFilters() {
        return filters;
    }

    public int getRequestTypeCode() {
        return requestTypeCode;
    }

    public boolean isFileAttachmentAllowed() {
        return fileAttachmentAllowed;
    }
}
