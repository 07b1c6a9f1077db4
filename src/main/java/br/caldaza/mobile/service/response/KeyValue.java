/*
 * Key/value pair read from service JSON, with the key always held as a string so numeric and text
 * keys share one field.
 */
package br.caldaza.mobile.service.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings({"UnusedDeclaration"})
public class KeyValue extends BaseResponse implements Serializable {
    @SerializedName("Key")
    private String key;

    @SerializedName("Value")
    private String value;

    public KeyValue() {

    }

    public KeyValue(int key, String value) {
        setKey(key);
        setValue(value);
    }

    public KeyValue(String key, String value) {
        setKey(key);
        setValue(value);
    }

    // Parses the stored key, e.g. "42" gives 42; a null, non-numeric or out-of-int-range key
    // throws NumberFormatException.
    public int getKeyAsInt() {
        return Integer.valueOf(key);
    }

    public void setKey(int key) {
        this.key = Integer.toString(key);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
