/*
 * Carries one safety row through setters: its id, name, notes and an int active flag, with the
 * entry date and user name held by DataObject.
 */
package com.telbeza.mywallet.database;

/**
 * A row of the safety table.
 */
public class SafetyObject extends DataObject {
    private long safetyID;
    private String safetyName;
    private String notes;
    private int isActive;

    public void setSafetyID(long safetyID) {
        this.safetyID = safetyID;
    }

    public void setSafetyName(String safetyName) {
        this.safetyName = safetyName;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }
}
