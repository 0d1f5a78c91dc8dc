/*
 * Shows a calendar and, under it, the journal entries of the selected day, and opens a dialog that
 * adds or edits one entry. onCreateView wires the list adapter and the calendar listener, then
 * loads the current day. Every date change stores the day in selectedDate, reloads the list from
 * the database and saves the day in the session. A double click or addClicked opens QuickEntry
 * with an empty journal id to insert, while an item click passes the row's id to edit. A
 * successful save reloads the list and then swaps in a new CalendarFragment. The check counter is
 * shared between QuickEntry and the account type spinner listener.
 */
package com.telbeza.mywallet.calendar;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telbeza.mywallet.AppsHelperClass;
import com.telbeza.mywallet.DatabaseHelper;
import com.telbeza.mywallet.R;
import com.telbeza.mywallet.SessionManager;
import com.telbeza.mywallet.SpinnerObject;
import com.telbeza.mywallet.database.DataObject;
import com.telbeza.mywallet.database.Journal;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Calendar view fragment listing the journal entries of the selected day.
 */
public class CalendarFragment extends BaseFragment {
    private MyCalendar myCalendar;
    /**
     * Day whose entries are listed. It starts at the current date and time and is replaced by the
     * Calendar passed to each DateChangeListener callback.
     */
    private Calendar selectedDate = Calendar.getInstance();
    private ListView listView;
    private MyAdapter adapter;
    AppsHelperClass helper;
    /**
     * Set to the JournalID of each row that QuickEntry loads for editing.
     */
    String Journal_ID="";
    /**
     * Counts account type selection callbacks in the open dialog. QuickEntry resets it to 0, and
     * the listener reloads accounts only once it passes 1.
     */
    int check = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar, null);

        helper = new AppsHelperClass();

        listView = view.findViewById(R.id.list_view);
        // The adapter must exist before refreshDataInList below, because that method hands it the
        // loaded rows.
        adapter = new MyAdapter();
        listView.setAdapter(adapter);

        myCalendar = view.findViewById(R.id.my_calendar);
        myCalendar.setOnDateSelectedChangeListener(new DateChangeListener());

        // Enable the check for days that have tasks.
        myCalendar.setNeedCheckHasTask(true);

        // Change selected day
        myCalendar.setSelectedCalendar(selectedDate);

        // Get data from database and refresh
        refreshDataInList();


        listView.setOnItemClickListener(new ItemClickListener());

        return view;
    }

    /**
     * Rebuilds the list for selectedDate, then sizes the ListView so that every row shows at once
     * instead of scrolling.
     */
    private void refreshDataInList() {
        List<Journal> events = new ArrayList<>();

        // Condition of query data from database.
        String dateString = Utils.getCalendarToDatabaseNumberString(selectedDate);
        // Matches rows whose EntryDate falls on the selected day, ignoring the time part. It uses
        // the same date string that the session stores.
        String selectionClause = "DATE(J.EntryDate) = '" + dateString + "'";
        String orderClause = "J.JournalID ASC ";

        // Any database or cast error is swallowed, so the list then shows only the rows gathered
        // before the failure, or none.
        try {
            DatabaseHelper myDb = new DatabaseHelper(getContext());
            List<DataObject> listJournal = myDb.getAllJournal(selectionClause, orderClause);
            for (DataObject obj : listJournal) {
                // getAllJournal returns DataObject values, and each one is cast to Journal for the
                // adapter.
                Journal objJournal = (Journal) obj;
                events.add(objJournal);
            }
        } catch (Exception ignored) {

        }

        adapter.setData(events);

        // List refreshed, so change the listView height.
        int totalHeight = 0;
        // Each row is inflated and measured with unspecified specs to get its natural height.
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows. Worked example: three rows of 60 px with a 2 px divider
        // give 180 + 2 × 2 = 184 px.
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Whatever dateId is, the dialog opens for a new entry on selectedDate, which is also saved
     * under the session key Date.
     */
    private void goToCreateOrEditDate(int dateId) {
        // Save selected date to sharedPreferences.
        SessionManager session = SessionManager.getInstance(getContext());
        session.saveData("Date",Utils.getCalendarToDatabaseNumberString(selectedDate));
        // QuickEntry resets check to 0 at once, so this value never reaches the spinner listener.
        check =1;
        QuickEntry(Utils.getCalendarToDatabaseNumberString(selectedDate),"");
    }

    public void addClicked() {
        goToCreateOrEditDate(-1);
    }

    @Override
    public void replaceToFragment(BaseFragment fragment) {
        // Replaces whatever is in fragment_container and records the transaction on the back stack
        // under the fragment's class name, so Back restores the previous fragment.
        final FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commit();
    }

    /**
     * Builds the quick journal dialog. An empty JournalID means a new entry dated Date. Otherwise
     * the row is loaded and its own EntryDate is kept, so Date may be empty. Save validates the
     * input, then inserts or updates.
     */
    private void QuickEntry(String Date,String JournalID) {

        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.quick_journal);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This inflated layout replaces the one set above. The account types are loaded into it,
        // and all views below are looked up in it.
        dialog.setContentView(inflater.inflate(R.layout.quick_journal, null));

        loadAccountType(dialog);

        dialog.setTitle("Quick Journal");
        dialog.setCancelable(true);
        Button btnSaveJournal = dialog.findViewById(R.id.cmdSaveJournal);
        final Spinner txtAccountType = dialog.findViewById(R.id.txtAccountType);
        final Spinner txtAccountID = dialog.findViewById(R.id.txtAccountID);
        final EditText txtParticulars = dialog.findViewById(R.id.txtParticulars);
        final EditText txtAmount = dialog.findViewById(R.id.txtAmount);
        String EntryDate = Date;

        // Reset before the spinner listener is attached, so its count starts fresh for this
        // dialog.
        check =0;

        try {
            DatabaseHelper myDb = new DatabaseHelper(getContext());
            // Joins Journal to Accounts to get the account type of the edited row. With an empty
            // id, the loop body fills the fields only for rows the query returns.
            String query = "SELECT J.*, A.AccountType FROM Journal AS J, Accounts AS A WHERE A.AccountID=J.AccountID AND J.JournalID='" + JournalID + "'";
            Cursor cursor = myDb.getData(query);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Journal_ID = String.valueOf(cursor.getLong(cursor.getColumnIndex("JournalID")));
                // Order matters: the type is selected and the account list for that type is loaded
                // before the account spinner can be set to the row's AccountID.
                SelectByValue(txtAccountType,cursor.getString(cursor.getColumnIndex("AccountType")));
                loadAccountList(cursor.getString(cursor.getColumnIndex("AccountType")),dialog);
                SelectByValue(txtAccountID,String.valueOf(cursor.getLong(cursor.getColumnIndex("AccountID"))));
                txtParticulars.setText(String.valueOf(cursor.getString(cursor.getColumnIndex("Particulars"))));
                txtAmount.setText(String.valueOf(cursor.getLong(cursor.getColumnIndex("Amount"))));
                EntryDate = String.valueOf(cursor.getString(cursor.getColumnIndex("EntryDate")));
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception ex) {
            Log.d("TAG", ex.getMessage());
        }

        // Only callbacks after the first one reload the account list. The first one reported for
        // this dialog's type spinner therefore leaves the account list and selection set above in
        // place.
        AddSpinnerListener(dialog);


        // Copied into a final local so the click listener can read the entry date chosen above.
        final String finalEntryDate = EntryDate;
        btnSaveJournal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatabaseHelper myDb = null;
                try {
                    myDb = new DatabaseHelper(getContext());
                } catch (Exception ignored) {

                }
                SessionManager session = SessionManager.getInstance(getContext());
                String UserName = session.getData("UserName","").toString();


                boolean cancel = false;
                View focusView = null;
                // Reset errors.
                txtParticulars.setError(null);
                txtAmount.setError(null);

                // Validate the entered values.
                if (txtAccountType.getSelectedItemId() == 0) {
                    String msg = "Select an Account Type";
                    helper.showMessageModal("Account Type", msg, getContext());
                    cancel = true;
                }

                if (txtAccountID.getSelectedItemId() == 0) {
                    String msg = "Select an Account";
                    helper.showMessageModal("Account", msg, getContext());
                    cancel = true;
                }

                // Particulars must have at least 3 characters. Blank text and shorter text set
                // different errors.
                String mParticulars = txtParticulars.getText().toString();
                if (TextUtils.isEmpty(mParticulars)) {
                    txtParticulars.setError(getString(R.string.error_field_required));
                    focusView = txtParticulars;
                    cancel = true;
                } else if (mParticulars.length() < 3) {
                    txtParticulars.setError("Particulars is too short...");
                    focusView = txtParticulars;
                    cancel = true;
                }

                String mAmount = txtAmount.getText().toString();
                long AmountService = 0;
                // The amount is checked only if nothing earlier failed. Otherwise AmountService
                // stays 0, and the zero test below is skipped by its !cancel.
                if (TextUtils.isEmpty(mAmount) && !cancel) {
                    txtAmount.setError(getString(R.string.error_field_required));
                    focusView = txtAmount;
                    cancel = true;
                } else {
                    if (mAmount.length() > 0 && !cancel) {
                        try {
                            // Parses whole numbers only, so text such as "12.5" or "12a" fails
                            // here.
                            AmountService = Long.parseLong(txtAmount.getText().toString());
                        } catch (NumberFormatException e) {
                            // Not a whole number, or too large for the amount.
                            txtAmount.setError("Invalid Amount...");
                            focusView = txtAmount;
                            cancel = true;
                        }
                    }
                }

                // Negative amounts always fail. Zero fails only when it was actually parsed: "0"
                // gives 0 and is rejected, and "-5" gives -5 and is rejected too.
                if (AmountService < 0 || (AmountService == 0 && !cancel)) {
                    txtAmount.setError("Amount can not be 0 [zero] or less...");
                    focusView = txtAmount;
                    cancel = true;
                }


                // On any failure nothing is saved. Focus moves to the last field that got an
                // error, while spinner problems show a modal instead.
                if (cancel) {
                    if (focusView != null) {
                        focusView.requestFocus();
                    }
                } else {
                    // The account id is taken from the selected SpinnerObject, not from the item
                    // id, which is only its position.
                    String AccountId = ((SpinnerObject) txtAccountID.getSelectedItem()).getId();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    boolean saved;
                    String msg = "";
                    // An empty id, as passed by the add and double-click paths, inserts. The id
                    // from an item click updates that row. Both calls re-parse the amount text
                    // already checked above.
                    if (JournalID == "") {
                        saved = myDb.insertJournal(
                                AccountId,
                                txtParticulars.getText().toString(),
                                Long.valueOf(txtAmount.getText().toString()),
                                true,
                                UserName,
                                finalEntryDate);
                    } else {
                        saved = myDb.updateJournal(
                                AccountId,
                                txtParticulars.getText().toString(),
                                Long.valueOf(txtAmount.getText().toString()),
                                true,
                                UserName,
                                finalEntryDate,
                                JournalID);
                    }
                    // If the save fails, the dialog stays open with its input.
                    if (saved) {
                        msg = "Quick Journal Successful...";
                        helper.showMessage("Journal", msg, getContext());
                        dialog.dismiss();
                        refreshDataInList();
                        // The new fragment starts on the current date, since its selectedDate is
                        // initialised from Calendar.getInstance().
                        BaseFragment calendar = new CalendarFragment();
                        replaceToFragment(calendar);
                    }
                }
            }
        });

        Button cmdCancel = dialog.findViewById(R.id.cmdCancel);
        cmdCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Selects the first adapter item whose SpinnerObject id equals id, and leaves the selection as
     * it was if none matches. The adapter must be an ArrayAdapter of SpinnerObject.
     */
    private void SelectByValueType(Spinner spinner, String id) {
        ArrayAdapter myAdap = (ArrayAdapter) spinner.getAdapter();
        int itemCount = myAdap.getCount();

        for (int i = 0; i < itemCount; i++) {
            SpinnerObject obj = (SpinnerObject) myAdap.getItem(i);
            if (id.equals(obj.getId())) {
                spinner.setSelection(myAdap.getPosition(obj));
                break;
            }
        }
    }

    /**
     * Same linear scan by id as SelectByValueType. This one is used for both spinners.
     */
    private void SelectByValue(Spinner spinner, String id) {
        ArrayAdapter myAdap = (ArrayAdapter) spinner.getAdapter();
        int itemCount = myAdap.getCount();

        for (int i = 0; i < itemCount; i++) {
            SpinnerObject obj = (SpinnerObject) myAdap.getItem(i);
            if (id.equals(obj.getId())) {
                spinner.setSelection(myAdap.getPosition(obj));
                break;
            }
        }
    }

    // Load Account Types
    private void loadAccountType(Dialog dialog) {
        DatabaseHelper myDb = null;
        try {
            myDb = new DatabaseHelper(getContext());
        } catch (Exception ignored) { }

        // Account types come from the database. Their ids are later passed to loadAccountList as
        // the type filter.
        List<SpinnerObject> TypeList = myDb.getAccountTypeList();
        ArrayAdapter<SpinnerObject> dataAdapter = new ArrayAdapter<SpinnerObject>(getContext(), android.R.layout.simple_spinner_item, TypeList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        Spinner txtAccountType = dialog.findViewById(R.id.txtAccountType);
        txtAccountType.setAdapter(dataAdapter);
    }

    private void AddSpinnerListener(Dialog dialog) {
        try {
            Spinner txtAccountType = dialog.findViewById(R.id.txtAccountType);
            txtAccountType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    // Counts every selection callback. The first one after QuickEntry resets check
                    // is ignored, and later choices reload the accounts for the newly selected
                    // type.
                    check += 1;
                    if (check > 1) {
                        SpinnerObject obj = (SpinnerObject) parentView.getItemAtPosition(position);
                        loadAccountList(obj.getId(), dialog);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });
        } catch (Exception e) {
            helper.showMessage("Error", e.getMessage(), getContext());
        }
    }

    /**
     * Replaces the account spinner's adapter with the accounts fetched for the given type and the
     * session's user name, so any earlier account selection is lost.
     */
    private void loadAccountList(String AccountType, Dialog dialog) {
        DatabaseHelper myDb = null;
        try {
            myDb = new DatabaseHelper(getContext());
        } catch (Exception ignored) { }

        SessionManager session = SessionManager.getInstance(getContext());
        String UserName = session.getData("UserName","").toString();

        List<SpinnerObject> list = myDb.getAllAccounts(AccountType,UserName);
        // Create an ArrayAdapter for the spinner
        ArrayAdapter<SpinnerObject> dataAdapter = new ArrayAdapter<SpinnerObject>(getContext(), android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        Spinner txtAccountID = dialog.findViewById(R.id.txtAccountID);
        txtAccountID.setAdapter(dataAdapter);
    }


    class DateChangeListener implements OnDateSelectedChangeListener {

        /**
         * A double click does what dateChanged does and then opens the dialog for a new entry on
         * that day.
         */
        @Override
        public void dateDoubleClick(Calendar calendar) {
            // Change the selected date and refresh the list
            CalendarFragment.this.selectedDate = calendar;
            refreshDataInList();
            SessionManager session = SessionManager.getInstance(getContext());
            // The day is saved under the key EntryDate, while goToCreateOrEditDate uses the key
            // Date.
            session.saveData("EntryDate",Utils.getCalendarToDatabaseNumberString(selectedDate));
            QuickEntry(Utils.getCalendarToDatabaseNumberString(selectedDate),"");
        }

        @Override
        public void dateChanged(Calendar calendar) {
            // Change the selected date and refresh the list
            CalendarFragment.this.selectedDate = calendar;
            refreshDataInList();
            SessionManager session = SessionManager.getInstance(getContext());
            session.saveData("EntryDate",Utils.getCalendarToDatabaseNumberString(selectedDate));
        }
    }

    /**
     * Holds the rows of the selected day. setData swaps in the new list and asks the ListView to
     * redraw.
     */
    private class MyAdapter extends BaseAdapter {
        private List<Journal> events = new ArrayList<>();

        @Override
        public int getCount() {
            return events.size();
        }

        public void setData(List<Journal> events) {
            this.events = events;
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return events.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the click listener reads the Journal by position instead.
            return 0;
        }

        private ViewHolder holder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A fresh row is inflated only when no view is being reused.
                convertView = View.inflate(CalendarFragment.this.getLifecycleActivity(), R.layout.item_event, null);
            }

            if (convertView.getTag() != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                holder.text = convertView.findViewById(R.id.text);
                holder.date = convertView.findViewById(R.id.date);
                holder.amount = convertView.findViewById(R.id.txtAmount);
                holder.AccountType = convertView.findViewById(R.id.txtAccountType);
            }

            Journal itemRowObject = (Journal) getItem(position);

            // Rows are numbered from 1. A null Particulars shows "Event" for a lone row, and
            // otherwise, for example, "Event 3" at position 2.
            if (itemRowObject.getParticulars() != null) {
                holder.text.setText(String.valueOf(position + 1) + ". " + itemRowObject.getParticulars());

            } else {
                // if there is only one event, the null title will show "Event".
                if (position == 0 && events.size() == 1) {
                    holder.text.setText("Event");
                } else {
                    holder.text.setText("Event " + (position + 1));
                }
            }
            // The 12-hour pattern hides AM or PM, so it is appended from AM_PM. For example, a
            // stored time of 14:05:00 prints as 02:05:00 followed by PM.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Date mDate = AppsHelperClass.toDate(itemRowObject.getEntryDate(), "yyyy-MM-dd HH:mm:ss");
            Calendar cal = Calendar.getInstance();
            cal.setTime(mDate);
            int amPm = cal.get(Calendar.AM_PM);
            String AMorPM = "";
            if (amPm == Calendar.AM) {
                AMorPM = "AM";
            } else AMorPM = "PM";

            String dvdate = format.format(mDate);
            holder.date.setText("Dated: " + dvdate + " " + AMorPM);
            NumberFormat numberFormat = NumberFormat.getInstance();
            // The amount is formatted with the default locale's grouping and suffixed with /-.
            holder.amount.setText(numberFormat.format(itemRowObject.getAmount()) + "/-");
            holder.AccountType.setText(String.valueOf(itemRowObject.getAccountType()));
            return convertView;
        }

    }



    /**
     * ListView item click listener, opens the quick journal dialog for the clicked entry.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads the Journal at the clicked position, stores its id in the session, and opens
            // the dialog in edit mode with an empty date.
            Journal eventObj = (Journal) parent.getItemAtPosition(position);
            SessionManager session = SessionManager.getInstance(getContext());
            session.saveData("JournalID",String.valueOf(eventObj.getJournalID()));
            QuickEntry("",String.valueOf(eventObj.getJournalID()));
        }
    }

    private class ViewHolder {
        public TextView text;
        public TextView amount;
        public TextView AccountType;
        public TextView date;
    }

}
