/*
 * Shared base for the row classes: holds the two text columns every table carries, entry date and
 * user name, and stores them as given without parsing.
 */
package com.telbeza.mywallet.database;

/**
 * One row read from a table by DatabaseHelper; every table keeps its entry date and user.
 */
public abstract class DataObject {
    private String entryDate;
    private String userName;

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
