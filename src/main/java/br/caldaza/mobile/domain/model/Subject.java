/*
 * One class slot in a day's schedule, holding start and end times as text with an 'h' separator,
 * teacher, location and flags. setLocation reformats a raw dash-separated location into two
 * display lines. getStartMinutes and getEndMinutes convert times to minutes since midnight, and
 * compareTo orders slots by start time. Instances travel through Android Parcels, so the write and
 * read sequences must stay aligned.
 */
package br.caldaza.mobile.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Raw Comparable, so compareTo receives Object and casts it; comparing with anything other than a
 * Subject throws ClassCastException.
 */
public class Subject implements Parcelable, Comparable {
    private String startTime;
    private String endTime;
    private String teacher;
    private boolean enabled;
    private String location;
    private int position;
    private boolean active;

    public Subject() {
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setLocation(String location) {
        // Only a location that passes StringUtils.isNotEmpty is parsed; any other input stores an empty
        // string.
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(location)) {
            // The location arrives as "campus-block-room"
            String[] split = location.trim().split("-");
            // Needs at least three dash parts. "C1-B-204" becomes "BLOCO B - SALA 204", a newline,
            // then "Campus C1". Only outer whitespace is trimmed, so spaces around dashes stay
            // inside the parts. Fewer parts store "-", and parts after the third are ignored.
            if (split != null && split.length > 2) {
                StringBuilder sb = new StringBuilder();
                sb.append("BLOCO ");
                sb.append(split[1]);
                sb.append(" - SALA ");
                sb.append(split[2]);
                sb.append("\n");
                sb.append("Campus ");
                sb.append(split[0]);
                this.location = sb.toString();
                return;
            }
            this.location = "-";
            return;
        }
        this.location = "";
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStartMinutes() {
        // Expects text such as "08h30": split at 'h', it gives hour 8 and minute 30, so 8*60+30 =
        // 510. A null time throws NullPointerException, a missing minute part throws
        // ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
        String[] split = startTime.split("h");
        int min = Integer.valueOf(split[1]);
        int hour = Integer.valueOf(split[0]);
        return hour * 60 + min;
    }

    public long getEndMinutes() {
        // Parses the same way as getStartMinutes but returns a long; "10h10" gives 610.
        String[] split = endTime.split("h");
        int min = Integer.valueOf(split[1]);
        int hour = Integer.valueOf(split[0]);
        return hour * 60 + min;
    }

    public int compareByStart(Subject o) {
        // Orders by start only, so slots starting at the same minute compare equal whatever their
        // end time or teacher. Each comparison reparses both start times, so a malformed time
        // fails inside a sort.
        if (getStartMinutes() < o.getStartMinutes()) {
            return -1;
        } else if (getStartMinutes() > o.getStartMinutes()) {
            return +1;
        }
        return 0;
    }

    @Override
    public int compareTo(Object another) {
        return compareByStart((Subject) another);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getLocation() {
        return location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order fixes the parcel layout: end, start, teacher, enabled, location, position,
     * active. Subject(Parcel) must read the same sequence, or every later value shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.endTime);
        dest.writeString(this.startTime);
        dest.writeString(this.teacher);
        // Booleans are written as a byte, 1 or 0, and the reading constructor turns any nonzero
        // byte back into true.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.location);
        dest.writeInt(this.position);
        dest.writeByte(!this.active ? (byte) 0 : (byte) 1);
    }

    /**
     * Assigns location directly instead of calling setLocation, so text that was already formatted
     * is not reformatted or turned into "-".
     */
    protected Subject(Parcel in) {
        this.endTime = in.readString();
        this.startTime = in.readString();
        this.teacher = in.readString();
        this.enabled = in.readByte() != 0;
        this.location = in.readString();
        this.position = in.readInt();
        this.active = in.readByte() != 0;
    }

    /**
     * Android uses this CREATOR to rebuild Subjects and Subject arrays from a Parcel.
     */
    public static final Creator<Subject> CREATOR = new Creator<Subject>() {
        @Override
        public Subject createFromParcel(Parcel source) {
            return new Subject(source);
        }

        @Override
        public Subject[] newArray(int size) {
            return new Subject[size];
        }
    };
}
