/*
 * Converts class responses into seven DaySchedule entries, one per Weekday, stored Sunday at
 * position 0 through Saturday at position 6. fromResponse creates every day first, so days without
 * classes stay in the list with empty subject lists. It then appends one Subject for each class
 * time that carries a weekday code, taking location and the teacher text from the owning class.
 */
package br.caldaza.mobile.domain.model;

import br.caldaza.mobile.service.response.HorarioAulaResponse;
import br.caldaza.mobile.service.response.TurmaResponse;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DaySchedule {
    private static int count = 0;
    /**
     * Filled only through addSubject, in the order the responses list their class times; nothing
     * here sorts it.
     */
    private List<Subject> subjects = new LinkedList<>();
    private Weekday weekday;

    public DaySchedule() {
    }

    public DaySchedule(Weekday weekday) {
        this.weekday = weekday;
    }

    // Builds one entry per weekday and distributes the class times among them
    public static List<DaySchedule> fromResponse(List<TurmaResponse> response) {
        List<DaySchedule> daySchedules = new ArrayList<>();
        for (Weekday weekday : Weekday.values()) {
            // Adding at getIndex works because values() runs Sunday to Saturday with indexes 0 to
            // 6, so each insert lands at the current end of the list. Declaring the constants out
            // of that order would throw IndexOutOfBoundsException.
            daySchedules.add(weekday.getIndex(), new DaySchedule(weekday));
        }
        for (TurmaResponse turmaResponse : response) {
            for (HorarioAulaResponse horarioAula : turmaResponse.getHorario()) {
                // Class times without a weekday code are dropped silently.
                if (horarioAula.getCodDiaSemana() != null) {
                    Subject subject = new Subject();
                    subject.setStartTime(horarioAula.getInicioAula());
                    subject.setEndTime(horarioAula.getFimAula());
                    subject.setActive(true);
                    // Subject.setLocation reformats the raw location text on the way in.
                    subject.setLocation(turmaResponse.getLocal());
                    subject.setTeacher(turmaResponse.getDisciplina());
                    // Weekday codes are 1-based like Weekday numbers: code 2 (Monday) goes to
                    // position 1. Any code outside 1 to 7 throws IndexOutOfBoundsException and
                    // aborts the whole conversion.
                    daySchedules.get(horarioAula.getCodDiaSemanaValue() - 1).addSubject(subject);
                }
            }
        }
        return daySchedules;
    }

    public Weekday getWeekday() {
        return weekday;
    }

    public boolean addSubject(Subject subject) {
        return subjects != null ? subjects.add(subject) : false;
    }

    public List<Subject> getSubjects() {
        return subjects;
    }
}
