/*
 * Carries one journal entry read from the database: its id, account id, particulars, amount and
 * posted flag, plus the type of the account it is posted to. The entry date and user come from
 * DataObject. The id, particulars, amount, type and date can be read back, and the other fields
 * are only set.
 */
package com.telbeza.mywallet.database;

/**
 * A row of the Journal table, with its account's type.
 */
public class Journal extends DataObject {
    private long journalID;
    private long accountID;
    private String particulars;
    private double amount;
    private int isPosted;
    private String accountType;

    public long getJournalID() {
        return journalID;
    }

    public void setJournalID(long journalID) {
        this.journalID = journalID;
    }

    public void setAccountID(long accountID) {
        this.accountID = accountID;
    }

    public String getParticulars() {
        return particulars;
    }

    public void setParticulars(String particulars) {
        this.particulars = particulars;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setIsPosted(int isPosted) {
        this.isPosted = isPosted;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }
}
