/*
 * Gives a request body type with no fields, which Gson writes as {}.
 */
package br.caldaza.mobile.service.request;

public class EmptyRequest {
}
