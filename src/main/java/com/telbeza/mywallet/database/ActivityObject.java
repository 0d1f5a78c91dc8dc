/*
 * Carries one activity row filled through setters: its id, name, notes and an int active flag.
 * DataObject keeps its entry date and user name, and every value is stored as given, unchecked.
 */
package com.telbeza.mywallet.database;

/**
 * A row of the activity table.
 */
public class ActivityObject extends DataObject {
    private long activityID;
    private String activityName;
    private String notes;
    private int isActive;

    public void setActivityID(long activityID) {
        this.activityID = activityID;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }
}
