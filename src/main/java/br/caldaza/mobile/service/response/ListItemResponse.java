package br.caldaza.mobile.service.response;


/**
 * Body type of ListAndDetailService, which nothing calls yet.
 */
public class ListItemResponse extends BaseResponse {
}
