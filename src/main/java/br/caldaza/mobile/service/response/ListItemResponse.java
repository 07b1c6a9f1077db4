package br.caldaza.mobile.service.response;

import br.caldaza.mobile.service.response.payment.BaseResponse;

/**
 * Body type of ListAndDetailService, which nothing calls yet.
 */
public class ListItemResponse extends BaseResponse {
}
