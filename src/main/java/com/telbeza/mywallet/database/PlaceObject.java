/*
 * Carries one place row through setters: its id, name, notes and an int active flag, with the
 * entry date and user name held by DataObject.
 */
package com.telbeza.mywallet.database;

/**
 * A row of the place table.
 */
public class PlaceObject extends DataObject {
    private long placeID;
    private String placeName;
    private String notes;
    private int isActive;

    public void setPlaceID(long placeID) {
        this.placeID = placeID;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }
}
