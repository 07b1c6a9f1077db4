/*
 * Payment slip data from the service: the due date as an unparsed string and the digitable line.
 * It is Serializable, but only these two fields survive Java serialization, since BaseResponse is
 * not Serializable.
 */
package br.caldaza.mobile.service.response.requirement;

import br.caldaza.mobile.service.response.BaseResponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings({"UnusedDeclaration"})
public class PaymentSlip extends BaseResponse implements Serializable {

    @SerializedName("DataVencimento")
    private String dueDate;

    @SerializedName("NumLinhaDigitavel")
    private String digitableLine;

    public String getDueDate() {
        return dueDate;
    }

    public String getDigitableLine() {
        return digitableLine;
    }
}
