/*
 * Pending classification with display labels. fromCode maps a raw status code to PENDING or
 * NO_PENDING, and fromIndex maps a position in declaration order.
 */
package br.caldaza.mobile.domain.model;

public enum PendingStatus {
    PENDING(0, "Pendentes"),
    NO_PENDING(1, "Não Pendentes");

    private int code;
    private String label;

    PendingStatus(int code, String label) {
        this.code = code;
        this.label = label;
    }

    // Status codes 4, 5 and 6 count as pending
    public static PendingStatus fromCode(int code) {
        // Every other value, including zero and negative codes, maps to NO_PENDING.
        if (code == 4 || code == 5 || code == 6) {
            return PENDING;
        }
        return NO_PENDING;
    }

    public static PendingStatus fromIndex(int index) {
        // Uses declaration order, which here matches the code field (PENDING 0, NO_PENDING 1). Any
        // index outside 0 to 1 throws ArrayIndexOutOfBoundsException.
        return PendingStatus.values()[index];
    }

    public String getLabel() {
        return label;
    }

    public int getCode() {
        return code;
    }
}
