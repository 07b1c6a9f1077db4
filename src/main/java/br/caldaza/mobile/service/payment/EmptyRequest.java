package br.caldaza.mobile.service.payment;

/**
 * Has no fields, so Gson serializes it as an empty object, {}.
 */
public class EmptyRequest {
}
