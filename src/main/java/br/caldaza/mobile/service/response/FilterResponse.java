/*
 * Describes one input filter as sent by the service, plus client-side state kept with it: a label,
 * a hint and picked file attachments. The server fields come in through Gson under their
 * Portuguese keys; label, hint and attachments have no SerializedName, so Gson would match them by
 * field name. The object is Serializable together with its KeyValue values and Attachment entries,
 * and each Attachment drops its Uri when serialized.
 */
package br.caldaza.mobile.service.response;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"UnusedDeclaration"})
public class FilterResponse extends BaseResponse implements Serializable {

    @SerializedName("NumSeqAplicacaoFiltro")
    private int applicationFilterSeq;

    @SerializedName("CodFiltro")
    private int filterCode;

    @SerializedName("NomeTipoFiltro")
    private String filterTypeName;

    @SerializedName("NomeControle")
    private String controlName;

    @SerializedName("NumeroOrdemFiltro")
    private int orderNumber;

    @SerializedName("Obrigatorio")
    private boolean mandatory;
    private String label;
    private String hint;

    // Null until addAttachment first creates it, unless the JSON supplied an attachments key.
    private List<Attachment> attachments;

    @SerializedName("ValorFiltro")
    private List<KeyValue> filterValues;

    public int getApplicationFilterSeq() {
        return applicationFilterSeq;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setControlName(String controlName) {
        this.controlName = controlName;
    }

    // Each call appends one entry, and duplicate names or uris are kept as separate attachments.
    public void addAttachment(String name, String description, Uri uri) {

        if (attachments == null)
            attachments = new ArrayList<Attachment>();

        attachments.add(new Attachment(name, description, uri));
    }

    public void setFilterValues(List<KeyValue> filterValues) {
        this.filterValues = filterValues;
    }

    public int getFilterCode() {
        return filterCode;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getFilterTypeName() {
        return this.filterTypeName;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getControlName() {

        return controlName;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public List<KeyValue> getFilterValues() {
        return filterValues;
    }

    // Returns the live list, or null when nothing was attached; changes made through it reach this
    // object.
    public List<Attachment> getAttachments() {
        return attachments;
    }

    public String getLabel() {
        return label;
    }

    public String getHint() {
        return hint;
    }

    // A file picked for this filter. The name is fixed at construction, and the uri has no getter,
    // so it is read only inside this class. The uri is not serialized: the filter travels as a
    // Serializable extra, and a Uri is not Serializable.
    public static class Attachment implements Serializable {
        private final String name;
        private transient Uri uri;
        private String description;

        public Attachment(String name, String description, Uri uri) {
            this.name = name;
            this.description = description;
            this.uri = uri;
        }

        public String getDescription() {
            return description;
        }

        public String getName() {
            return name;
        }
    }
}
