/*
 * Plain lesson model with a pending flag. parseKey fills room, code and teacher from one
 * underscore-delimited key, while name is set on its own.
 */
package br.caldaza.mobile.domain.model;

public class Lesson {
    private boolean pending;
    private String name;
    private String room;
    private String teacher;
    private String code;

    public void setCode(String code) {
        this.code = code;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isPending() {
        return pending;
    }

    public String getCode() {
        return code;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getRoom() {
        return room;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getTeacher() {
        return teacher;
    }

    // The key has the form "room_code_teacher"
    public void parseKey(String key) {
        // The key needs at least three parts: "A1_MAT01_T1" gives room A1, code MAT01 and teacher
        // T1. Fewer parts, including a trailing empty teacher that split discards, throw
        // ArrayIndexOutOfBoundsException, and a fourth or later part is ignored.
        String[] split = key.split("\\_");
        setRoom(split[0]);
        setCode(split[1]);
        setTeacher(split[2]);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
