/*
 * Gson-mapped announcement whose message, date and hour are all kept as plain strings. toJson
 * serializes the object back with a fresh default Gson, and toString returns that same JSON, so
 * logging an instance prints its fields.
 */
package br.caldaza.mobile.domain.model;

public class Announcement {
    @com.google.gson.annotations.SerializedName("message")
    private String message;
    @com.google.gson.annotations.SerializedName("date")
    private String date;
    @com.google.gson.annotations.SerializedName("hour")
    private String hour;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    /**
     * A new Gson is built on every call. With Gson's default settings, null fields are left out of
     * the output.
     */
    public String toJson() {
        return new com.google.gson.Gson().toJson(this);
    }

    @Override
    public String toString() {
        return toJson();
    }
}
