/*
 * Turns flat AvaliacaoResponse rows into one CourseGrades per course, each holding its Grade list.
 * groupByCode walks the rows in order and opens a new group whenever the course code changes, then
 * sorts the groups by name. Each group's name, code and semester come from its first row, and
 * later rows only add grades.
 */
package br.caldaza.mobile.domain.model;

import br.caldaza.mobile.service.response.AvaliacaoResponse;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class CourseGrades {
    /**
     * Starts as an empty list and has no setter, so addGrade can append from the first call.
     */
    private List<Grade> grades = new LinkedList<>();
    private String name;
    private String code;
    private String semester;

    public CourseGrades() {
    }

    /**
     * Copies only course metadata from the row; the row's own grade is added separately by
     * groupByCode.
     */
    CourseGrades(AvaliacaoResponse resposta) {
        setSemester(resposta.getCodTurma());
        setCode(resposta.getCodDisciplina());
        setName(resposta.getNomDisciplina());
    }

    // Groups consecutive entries with the same course code, then sorts by name
    public static List<CourseGrades> groupByCode(List<AvaliacaoResponse> p) {
        List<CourseGrades> grades = new LinkedList<>();
        CourseGrades courseGrades = null;
        // Empty input skips the loop and returns an empty list.
        for (int i = 0; i < p.size(); i++) {
            // Only neighbouring rows merge. Codes A, A, B, A give three groups, A with two grades,
            // B with one and A with one, so callers get one group per course only when rows arrive
            // ordered by code. A null code in the current group throws NullPointerException.
            if (courseGrades != null && courseGrades.getCode().equals(p.get(i).getCodDisciplina())) {
                courseGrades.addGrade(new Grade(p.get(i)));
            } else {
                courseGrades = new CourseGrades(p.get(i));
                grades.add(courseGrades);
                courseGrades.addGrade(new Grade(p.get(i)));
            }
        }

        // Collections.sort is stable, so groups with equal names keep their input order. A null
        // name throws NullPointerException from compareTo.
        Collections.sort(grades, new Comparator<CourseGrades>() {
            @Override
            public int compare(CourseGrades o1, CourseGrades o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });
        return grades;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean addGrade(Grade grade) {
        return grades != null ? grades.add(grade) : false;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Grade> getGrades() {
        return grades;
    }

    public void setSemester(String semester) {
        this.semester = semester;
    }
}
