/*
 * Days of the week numbered 1 for Sunday through 7 for Saturday, with Portuguese full and short
 * display names. The index is the number minus one, so it equals each constant's position in
 * values() and can serve as a list position.
 */
package br.caldaza.mobile.domain.model;

public enum Weekday {
    SUNDAY(1, "Domingo", "Dom"),
    MONDAY(2, "Segunda", "Seg"),
    TUESDAY(3, "Terça", "Ter"),
    WEDNESDAY(4, "Quarta", "Qua"),
    THURSDAY(5, "Quinta", "Qui"),
    FRIDAY(6, "Sexta", "Sex"),
    SATURDAY(7, "Sábado", "Sáb");

    private int index;
    private int number;
    private String fullName;
    private String shortName;

    Weekday(int number, String fullName, String shortName) {
        this.number = number;
        // DaySchedule.fromResponse relies on this index matching declaration order to place each
        // day in its list.
        this.index = number - 1;
        this.fullName = fullName;
        this.shortName = shortName;
    }

    public int getIndex() {
        return index;
    }

    public String getShortName() {
        return shortName;
    }

    public String getDisplayName() {
        return fullName;
    }
}
