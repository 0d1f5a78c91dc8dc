package com.telbeza.mywallet;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Spinner;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AppsHelperClass {

    //Password Validator
    public boolean isPasswordValid(String password,int passwordLength) {
        // This is strictly greater, so with passwordLength 6 a 7-character password passes and a
        // 6-character one fails.
        return password.length() > passwordLength;
    }

    // Convert String to Date
    public static Date toDate(String dateString, String dateFormat) {
        Date date = null;
        try {

            // When either string has no space, only the part of the format before its first space
            // is used. With format "yyyy-MM-dd HH:mm", a date-only string is parsed with
            // "yyyy-MM-dd".
            String[] d1 = dateString.split(" ");
            String[] d2 = dateFormat.split(" ");

            if (d1.length > 1) {
                if (d2.length >1) {
                    DateFormat sdf = new SimpleDateFormat(dateFormat);
                    sdf.setLenient(false);
                    date = sdf.parse(dateString);
                }else {
                    DateFormat sdf = new SimpleDateFormat(d2[0]);
                    sdf.setLenient(false);
                    date = sdf.parse(dateString);
                }
            }else{
                DateFormat sdf = new SimpleDateFormat(d2[0]);
                sdf.setLenient(false);
                date = sdf.parse(dateString);
            }
        } catch (ParseException ex) {
            return null;
        }
        return date;
    }


    // Get the number of days in a month
    public String GetMonthDays(int Year, int month){
        switch (month){
            case 1:
                return "31";
            case 2:
                // This is the Gregorian leap rule: 2000 gives 29 and 1900 gives 28. A month
                // outside 1 to 12 falls through to "".
                if ((Year % 4 == 0) && (Year % 100 != 0) || (Year % 400 == 0)){
                    return "29";
                }else{
                    return "28";
                }
            case 3:
                return "31";
            case 4:
                return "30";
            case 5:
                return "31";
            case 6:
                return "30";
            case 7:
                return "31";
            case 8:
                return "31";
            case 9:
                return "30";
            case 10:
                return "31";
            case 11:
                return "30";
            case 12:
                return "31";
        }
        return "";
    }

    /**
     * Shows a message dialog that cannot be cancelled.
     */
    public void showMessageModal(String title, String message, Context myContext) {
        // Back press and outside taps do not dismiss this dialog; only OK does.
        AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", null);
        builder.show();
    }


    /**
     * Shows a Alert message.
     */

    public void showMessage(String title, String message, Context myContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", null);
        builder.show();
    }


    /**
     * Matching is case-insensitive and the first match wins. When nothing matches it returns 0,
     * the same as a match at position 0.
     */
    public int getIndex(Spinner spinner, String myString) {

        int index = 0;

        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public boolean isValidNumeric(String mInText) {

        // The * lets empty or all-space text pass after trim. Signs and decimal points fail.
        if (mInText.trim().matches("^[0-9]*$")) {
            return true;// only digits
        }
        return false;}

    // Email Validator
    public boolean isEmailValid(String email) {
        // The only requirement is that the text contains "@".
        return email.contains("@");
    }

    // Create Date From Raw String
    public Date makeDate(String mDate){

        String[] rawdate = mDate.split("-");
        String mYear=rawdate[0];
        String mMonth=rawdate[1];  // RawDate containes date separated in string.split() split with the above spacified RegEx
        String mDay=rawdate[2];
        String myDate=rawdate[1]+"/"+rawdate[2]+"/"+rawdate[0];

        try {
            // Creat Calender object
            Calendar c = Calendar.getInstance();
            // Set Rew Year, New Month, New Day; Calendar counts months from 0
            c.set(Integer.valueOf(mYear),Integer.valueOf(mMonth)-1,Integer.valueOf(mDay));

            // Build the date string from the calendar fields, month first as the format reads it
            String CalDate = (c.get(Calendar.MONTH)+1)+"/"+c.get(Calendar.DATE)+"/"+c.get(Calendar.YEAR);
            //Format Date in date format
            DateFormat mySimpleDate = new SimpleDateFormat("MM/dd/yyyy");
            mySimpleDate.setLenient(false);

            //parse date and return date format
            Date returnDate = mySimpleDate.parse(CalDate);

            return returnDate;

        }catch(Exception ex)
        {
            return null;
        }

    }

    public Date toDate2(String dateString, String dateFormat) {
        Date date = null;
        try {
            DateFormat sdf = new SimpleDateFormat(dateFormat);
            sdf.setLenient(false);
            date = sdf.parse(dateString);
        } catch (ParseException ex) {
            return null;
        }
        return date;
    }

    public String FormatDate(String mDate, String mFormat){
        String DateString="";
        try{
            final SimpleDateFormat sdf=new SimpleDateFormat
                    (mFormat);
            // mDate is read as the app stores dates: yyyy-MM-dd, with or without HH:mm:ss.
            DateString = sdf.format(toDate(mDate, "yyyy-MM-dd HH:mm:ss"));
        }catch (Exception ex){
            // A date that can't be read or formatted gives an empty string.
            return "";
        }

        return DateString;
    }



    // Validation of user input - Date
    public static boolean isDateValid(String date, String dateFormat) {

        // DateFormat.parse needs only a matching prefix, so trailing text after a valid date still
        // returns true.
        try {
            DateFormat sdf = new SimpleDateFormat(dateFormat);
            sdf.setLenient(false);
            Date d = sdf.parse(date);
            return true;
        } catch (ParseException ex) {
            return false;
        }
    }

}
