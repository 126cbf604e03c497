/*
 * Draws a six-week month grid and colours the days found in the local leave rows. initControl
 * inflates the layout, wires the month buttons and the long press, and draws the first month. Each
 * updateCalendar reloads leaveDays from SQLite before it builds the cells, and CalendarAdapter
 * reads leaveDays and currentDate while drawing each cell. setClassId only stores the class, so a
 * redraw needs a following call to updateCalendar.
 */
package com.synera.college.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synera.college.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

/**
 * Month calendar of the attendance screen. It marks the leave days that GetdataAsyncTask stores
 * for model "attendance" in the circular table (date = LeaveDate as yyyy-MM-dd), for the
 * signed-in user (FragmentAttendance.un and .type) and the class given to setClassId.
 */
public class CalendarView extends LinearLayout {

    /**
     * Told when a day is long-pressed.
     */
    public interface EventHandler {
        void onDayLongPress(Date date);
    }

    /**
     * Six rows of seven days. The longest case is a 31-day month whose 1st is a Saturday: 6
     * leading days plus 31 gives 37 cells, which still fits in 42.
     */
    private static final int DAYS_COUNT = 42;

    /**
     * The month on show. Only its month and year are compared when cells are drawn, and
     * updateCalendar steps a clone of it, so the buttons and setTime are the only things that move
     * it.
     */
    Calendar currentDate = Calendar.getInstance();
    EventHandler eventHandler;
    String classid = "";
    /**
     * Holds yyyy-MM-dd keys. It is refilled on every updateCalendar and looked up once per drawn
     * cell.
     */
    HashSet<String> leaveDays = new HashSet<>();
    /**
     * Must produce the same ten-character key that loadLeaveDays stores. A fixed locale keeps that
     * text independent of the device language.
     */
    SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    Button prevButton, nextButton;
    TextView dateDisplay;
    GridView grid;

    public CalendarView(Context context) {
        super(context);
        initControl(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControl(context);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initControl(context);
    }

    private void initControl(Context context) {
        setOrientation(VERTICAL);
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.control_calendar, this, true);
        prevButton = (Button) findViewById(R.id.calendar_prev_button);
        nextButton = (Button) findViewById(R.id.calendar_next_button);
        dateDisplay = (TextView) findViewById(R.id.calendar_date_display);
        grid = (GridView) findViewById(R.id.calendar_grid);

        prevButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add carries into the year, so going back one month from January shows
                // December of the previous year.
                currentDate.add(Calendar.MONTH, -1);
                updateCalendar();
            }
        });
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDate.add(Calendar.MONTH, 1);
                updateCalendar();
            }
        });
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a handler the press is not consumed.
                if (eventHandler == null)
                    return false;
                // The item is the cell's Date. It can be a day of the previous or next month shown
                // in grey.
                eventHandler.onDayLongPress((Date) parent.getItemAtPosition(position));
                return true;
            }
        });
        // The layout editor has no database or session, so the first draw is skipped there.
        if (!isInEditMode()) {
            updateCalendar();
        }
    }

    public void setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /**
     * Sets the class whose leave days are shown. An empty value shows those of every class.
     */
    public void setClassId(String classid) {
        // Null becomes "" so the equals check in loadLeaveDays cannot throw. This does not redraw.
        this.classid = classid == null ? "" : classid;
    }

    /**
     * Reads the leave days again and redraws the month on show.
     */
    public void updateCalendar() {
        loadLeaveDays();

        // A clone is used so walking through the 42 days leaves currentDate on the shown month.
        Calendar calendar = (Calendar) currentDate.clone();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // The grid starts on the Sunday on or before the 1st.
        int monthBeginningCell = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. If the 1st is a Wednesday (4), the
        // start moves back 3 days to the Sunday before it.
        calendar.add(Calendar.DAY_OF_MONTH, -monthBeginningCell);

        ArrayList<Date> cells = new ArrayList<>();
        while (cells.size() < DAYS_COUNT) {
            cells.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        grid.setAdapter(new CalendarAdapter(getContext(), cells));
        dateDisplay.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(currentDate.getTime()));
    }

    /**
     * Shows the month given as "yyyy-MM" (or "yyyyMM"). Null or an unreadable value keeps the
     * month on show.
     */
    public void updateCalendar(String yyyyMM) {
        if (yyyyMM != null) {
            String[] patterns = {"yyyy-MM", "yyyyMM"};
            for (String pattern : patterns) {
                try {
                    SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                    // Strict parsing makes an out-of-range month fail instead of rolling into the
                    // next year. DateFormat.parse reads only a leading match, so text after the
                    // month is ignored.
                    format.setLenient(false);
                    Date month = format.parse(yyyyMM);
                    // The parsed value is the 1st of that month at midnight. It replaces every
                    // field of currentDate.
                    currentDate.setTime(month);
                    break;
                } catch (ParseException e) {
                    // try the next pattern
                }
            }
        }
        // The grid is redrawn even when no pattern matched.
        updateCalendar();
    }

    /**
     * Leave days are rows of the circular table with funiq "attendance"; their date column holds
     * the LeaveDate. Only the first ten characters (yyyy-MM-dd) are compared.
     */
    private void loadLeaveDays() {
        // The set is cleared first, so every early return below leaves the grid with no marked
        // days.
        leaveDays.clear();
        if (isInEditMode())
            return;
        String username = FragmentAttendance.un;
        if (username == null)
            return;
        String type = FragmentAttendance.type;
        DatabaseHandler db = new DatabaseHandler(getContext());
        SQLiteDatabase dataBase = db.getReadableDatabase();
        String sql = "SELECT " + DatabaseHandler.KEY_DATE + " FROM " + DatabaseHandler.TABLE_CIRCULAR
                + " WHERE " + DatabaseHandler.KEY_FUNIQ + " = ? and " + DatabaseHandler.KEY_USERNAME + " = ?";
        ArrayList<String> args = new ArrayList<>();
        // Values are bound in the same order as the ? marks in sql, so each condition must add its
        // argument right after its text.
        args.add(FragmentAttendance.model);
        args.add(username);
        if (type != null) {
            sql += " and " + DatabaseHandler.KEY_TYPE + " = ?";
            args.add(type);
        }
        if (!classid.equals("")) {
            // Rows with class id '0' match any chosen class. With classid "5", rows for "5" and
            // "0" are both marked.
            sql += " and ( " + DatabaseHandler.KEY_CLASS_ID + " = ? OR " + DatabaseHandler.KEY_CLASS_ID + " = '0' )";
            args.add(classid);
        }
        Cursor cursor = dataBase.rawQuery(sql, args.toArray(new String[0]));
        while (cursor.moveToNext()) {
            String date = cursor.getString(0);
            // Shorter or null values are skipped. Any time part after the day is cut off.
            if (date != null && date.length() >= 10) {
                leaveDays.add(date.substring(0, 10));
            }
        }
        cursor.close();
        // The handler is closed on every load, and a new one is opened on the next load.
        db.close();
    }

    /**
     * Passes resource 0 because getView builds its own TextView.
     */
    private class CalendarAdapter extends ArrayAdapter<Date> {

        CalendarAdapter(Context context, ArrayList<Date> days) {
            super(context, 0, days);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            Date date = getItem(position);
            Calendar day = Calendar.getInstance();
            day.setTime(date);
            Calendar today = Calendar.getInstance();

            // Recycled cells are reused, so every attribute below is set again. Otherwise a cell
            // would keep the leave colour or bold text of the day it showed before.
            TextView cell = view instanceof TextView ? (TextView) view : new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 16, 0, 16);
            cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            cell.setTypeface(null, Typeface.NORMAL);
            cell.setBackgroundColor(Color.TRANSPARENT);

            // Both month and year are compared, so the same month of another year is never treated
            // as the shown month.
            boolean inMonth = day.get(Calendar.MONTH) == currentDate.get(Calendar.MONTH)
                    && day.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR);
            cell.setTextColor(inMonth ? Color.BLACK : Color.LTGRAY);

            // Formatting with dayFormat gives the same yyyy-MM-dd key that loadLeaveDays stored.
            if (leaveDays.contains(dayFormat.format(date))) {
                // Leave days take the screen's colour; without one, red.
                int color = FragmentAttendance.color != 0 ? FragmentAttendance.color : Color.RED;
                cell.setBackgroundColor(color);
                cell.setTextColor(Color.WHITE);
            }
            // Comparing year and day of year marks only today in bold, whichever month the day
            // belongs to.
            if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                cell.setTypeface(null, Typeface.BOLD);
            }
            return cell;
        }
    }
}
