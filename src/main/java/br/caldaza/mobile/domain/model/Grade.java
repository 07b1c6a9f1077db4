/*
 * Holds one evaluation of a course, built from an AvaliacaoResponse. The passed flag, score and
 * threshold decide what isApproved, isPassing and formatScore return; period and code are only
 * stored.
 */
package br.caldaza.mobile.domain.model;

import br.caldaza.mobile.service.response.AvaliacaoResponse;

public class Grade {
    private String name;
    private String period;
    private float threshold;
    /**
     * Boxed so that a missing score can stay null, which isPassing and formatScore handle
     * separately.
     */
    private Float score;
    private boolean passed;
    private String code;

    public Grade() {
    }

    Grade(AvaliacaoResponse response) {
        this.setPassed(response.getIndFalta());
        this.setName(response.getCodTipoAvaliacao());
        this.setPeriod(response.getNumOrdemAvaliacao());
        this.setCode(response.getValorConceito());
        this.setScore(response.getValMedia());
        this.setThreshold(response.getValNota());
    }

    private Float getScore() {
        return score;
    }

    private float getThreshold() {
        return threshold;
    }

    public String getName() {
        return name;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isApproved() {
        return passed;
    }

    public boolean isPassing() {
        // A null score counts as passing. Otherwise the comparison is inclusive: with threshold
        // 7.0, a score of 6.5 fails and 7.0 passes.
        return getScore() == null || getScore() >= getThreshold();
    }

    public String formatScore() {
        // The passed flag takes priority: when it is set, the result is "F" whatever the score.
        // Otherwise a null score gives "-" and 7.5 gives "7.5".
        return isApproved() ? "F" : getScore() == null ? "-" : String.valueOf(getScore().floatValue());
    }

    public void setPeriod(String period) {
        this.period = period;
    }
}
