/*
 * Contract for the bank slip operations: list the slips, send one by e-mail using a
 * ContatoAlternativo, and get a LinhaDigitavelResponse for a codParcela. Results come back through
 * a ResultListener with a String error rather than a return value.
 */
package br.caldaza.mobile.domain.academic;

import java.util.List;

import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.request.ContatoAlternativo;
import br.caldaza.mobile.service.response.BoletoResponse;
import br.caldaza.mobile.service.response.LinhaDigitavelResponse;
import br.caldaza.mobile.service.response.ValueResponse;

public interface BankSlipService {
    void getBankSlips(ResultListener<List<BoletoResponse>, String> callback);
    void sendBankSlipToEmail(ContatoAlternativo contatoAlternativo, ResultListener<ValueResponse, String> callback);
    void getBankSlipCode(String codParcela, ResultListener<LinhaDigitavelResponse, String> callback);
}
