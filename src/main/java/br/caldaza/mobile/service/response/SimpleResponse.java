package br.caldaza.mobile.service.response;

import br.caldaza.mobile.service.response.payment.BaseResponse;

/**
 * Used where the body carries only the BaseResponse fields.
 */
public class SimpleResponse extends BaseResponse {

    // No Properties

}
