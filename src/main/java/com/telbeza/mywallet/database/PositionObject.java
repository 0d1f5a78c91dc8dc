/*
 * Carries one position row through setters: its id, name, notes and an int active flag, with the
 * entry date and user name held by DataObject.
 */
package com.telbeza.mywallet.database;

/**
 * A row of the positions table.
 */
public class PositionObject extends DataObject {
    private long positionID;
    private String positionName;
    private String notes;
    private int isActive;

    public void setPositionID(long positionID) {
        this.positionID = positionID;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }
}
