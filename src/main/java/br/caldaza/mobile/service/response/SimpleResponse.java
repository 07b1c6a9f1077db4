/*
 * A concrete BaseResponse subtype for replies with nothing beyond the inherited content.
 */
package br.caldaza.mobile.service.response;


public class SimpleResponse extends BaseResponse {

    // No Properties

}
