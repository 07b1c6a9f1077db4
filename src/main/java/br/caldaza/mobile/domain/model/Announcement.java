package br.caldaza.mobile.domain.model;

public class Announcement {
    @com.google.a.a.c_2(a = "message")
    private String message;
    @com.google.a.a.c_2(a = "date")
    private String date;
    @com.google.a.a.c_2(a = "hour")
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

    public String toJson() {
        return new com.google.a.e().a(this);
    }

    @Override
    public String toString() {
        return toJson();
    }
}
