package br.caldaza.mobile.domain.academic;

import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.request.TermsAcceptance;
import br.caldaza.mobile.service.response.ValueResponse;

import okhttp3.ResponseBody;

/**
 * Reads the educational contract as a ResponseBody, and records acceptance of its terms.
 */
public interface EducationalContractService {
    void getEducationalContract(ResultListener<ResponseBody, String> callback);
    void acceptEducationalContract(TermsAcceptance termsAcceptance, ResultListener<ValueResponse, String> callback);
}
