/*
 * Carries one partner row through setters: its id, name, notes, active flag, age and date of
 * birth, plus DataObject's entry date and user.
 */
package com.telbeza.mywallet.database;

/**
 * A row of the partner table.
 */
public class PartnerObject extends DataObject {
    private long partnerID;
    private String partnerName;
    private String notes;
    private int isActive;
    /**
     * Age and date of birth are stored separately, and nothing here derives one from the other or
     * checks that they agree.
     */
    private int age;
    private String dateOfBirth;

    public void setPartnerID(long partnerID) {
        this.partnerID = partnerID;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }
}
