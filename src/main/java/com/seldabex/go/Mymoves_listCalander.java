/*
 * Shows one month of the user's workout plans as an expandable list, with one group per day and
 * each day's plan names as children, read from a local database. currentCalendar holds the shown
 * month and is the state the methods share: the arrow buttons shift it, setmonth writes the month
 * title and calls loadDatainView, and loadDatainView walks its days to build headers and children.
 * loadfromonline posts a user ID and date to a web service, stores each returned plan and its
 * workout rows in the database, then reloads the list and rebuilds the ticked days through
 * showCompletedExcerise. Tapping a plan stores the chosen day and opens MymovesActivityy.
 */
package com.seldabex.go;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.seldabex.go.log.bean.UserWorkoutplanBean;
import com.seldabex.go.util.DataBaseHelper_myMoves;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List form of the My Moves month screen, drawn inside the inherited container layout.
 */
public class Mymoves_listCalander extends ContainerActivity {

    /**
     * Month on show. loadDatainView also moves its day field and leaves it on the month's last
     * day, so between calls only its month and year mean anything.
     */
    private Calendar currentCalendar = Calendar.getInstance();
    private ImageView left, right;

    String Userid, strYearMonth;

    private String mYearMonth;
    private TextView monthtext;
    private DataBaseHelper_myMoves mydb;
    ImageView imcalanderview1, imlistview1, imsetting;
    /**
     * Filled by showCompletedExcerise with the distinct yyyy-MM-dd parts of the month's workout
     * dates, sorted.
     */
    ArrayList<String> dotExclist = new ArrayList<>();
    /**
     * Distinct full WorkoutDate values from the month search; each one gets its own status query.
     */
    ArrayList<String> workoutDayList = new ArrayList<>();
    /**
     * yyyy-MM-dd dates on which every status row reads "true".
     */
    ArrayList<String> circleList = new ArrayList<String>();
    /**
     * Same days as circleList, formatted "E, MMM d" so that each entry equals a day header key
     * built by loadDatainView; handed to the adapter.
     */
    ArrayList<String> DayWithTick = new ArrayList<String>();


    View myLayout;


    LayoutInflater inflater;

    ExpandableListAdapter listAdapter;
    ExpandableListView expListView;
    /**
     * Headers in day order and, keyed by header, each day's plan names; loadDatainView replaces
     * these maps on every call.
     */
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    HashMap<String, List<String>> listCheckBoxStatus;
    TextView tvdateview, TextWarning;
    ArrayList<String> listTemplateID;
    ArrayList<String> listCategoryName1, listExerciseName1;
    ArrayList<String> listCheckbox, listWorkoutDate;
    /**
     * MyPref supplies UserID and receives the tapped day under "setdate".
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_mymoves_list_calander, containerLayout);

        imageViewMymoves.setImageResource(R.drawable.tab_my_moves_act);
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();


        left = (ImageView) findViewById(R.id.leftButton1);
        right = (ImageView) findViewById(R.id.rightButton1);
        monthtext = (TextView) findViewById(R.id.monthText1);
        imcalanderview1 = (ImageView) findViewById(R.id.imcalanderview1);
        imlistview1 = (ImageView) findViewById(R.id.imlistview1);
        imsetting = (ImageView) findViewById(R.id.imsetting);
        TextWarning = (TextView) findViewById(R.id.TextWarning);

        left.setOnClickListener(lstnr);
        right.setOnClickListener(lstnr);
        imcalanderview1.setOnClickListener(lstnr);
        imlistview1.setOnClickListener(lstnr);
        imsetting.setOnClickListener(lstnr);

        mydb = new DataBaseHelper_myMoves(Mymoves_listCalander.this);
        listExerciseName1 = new ArrayList<String>();
        listCategoryName1 = new ArrayList<String>();
        listTemplateID = new ArrayList<String>();
        listCheckbox = new ArrayList<>();
        listWorkoutDate = new ArrayList<String>();

        inflater = getLayoutInflater();

        expListView = (ExpandableListView) findViewById(R.id.lvExp);
        // Falls back to "0" when no UserID is stored; loadfromonline sends this value.
        Userid = pref.getString("UserID", "0");
        // Titles and fills the list for the current month on first display.
        setmonth();


        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {


                // Returning false lets the list expand or collapse the tapped day by itself.
                return false;
            }
        });

        // Listview Group expanded listener
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });

        // Listview Group collasped listener
        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });

        // Listview on child click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {


                Intent bp = new Intent(Mymoves_listCalander.this, MymovesActivityy.class);
                // Group positions start at 0 for day 1, so group 4 gives "5/", and the whole value
                // is "5/" plus the shown month as "MM/yyyy"; the day is not zero-padded but the
                // month is.
                String acc = (groupPosition + 1) + "/";
                // After loadDatainView the day field may sit on the month's last day, but only
                // month and year are formatted here.
                Date shownMonth = currentCalendar.getTime();
                SimpleDateFormat sdfs = new SimpleDateFormat("MM/yyyy");
                String s = sdfs.format(shownMonth);
                String dmy = acc + "" + s;
                bp.putExtra("DMY", dmy);
                editor.putString("setdate", dmy);
                bp.putExtra("ExpandStatus", "Expand");
                // commit writes synchronously, so "setdate" is saved before the next activity
                // reads it.
                editor.commit();
                startActivity(bp);
                finish();
                // Marks the tap as handled once this screen has been finished.
                return true;
            }
        });


    }//end of onCreate


    /**
     * Shared by all buttons; it picks the action by comparing the clicked view with each field.
     */
    View.OnClickListener lstnr = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v == left) {

                // Calendar.add clamps the day, so moving back from a 31st lands on the previous
                // month's last day instead of skipping a month.
                currentCalendar.add(Calendar.MONTH, -1);
                // setmonth already retitles and reloads the list for the new month.
                setmonth();
                SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd");
                mYearMonth = sdfs.format(currentCalendar.getTime());

                // Hiding the warning sticks only if the reload finds workouts, because
                // loadDatainView makes it visible for an empty month but never hides it.
                TextWarning.setVisibility(View.GONE);
                // Drops the old month's rows before the reload sets a fresh adapter.
                expListView.setAdapter((BaseExpandableListAdapter) null);
                loadDatainView(mYearMonth);


            } else if (v == right) {

                currentCalendar.add(Calendar.MONTH, 1);
                setmonth();

                SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM");
                mYearMonth = sdfs.format(currentCalendar.getTime());

                TextWarning.setVisibility(View.GONE);
                expListView.setAdapter((BaseExpandableListAdapter) null);
                loadDatainView(mYearMonth);

            } else if (v == imcalanderview1) {
                Intent intent = new Intent(Mymoves_listCalander.this, MymovesActivityy.class);
                // Opens the calendar view while this screen stays on the back stack.
                startActivity(intent);

            } else if (v == imsetting) {
                Intent settings = new Intent(Mymoves_listCalander.this, SettingActivity.class);
                // CLEAR_TOP removes activities above an existing settings instance; this screen is
                // then finished after setting the inherited IS_NEW_ACTIVITY flag.
                settings.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(settings);
                IS_NEW_ACTIVITY = true;
                finish();
            } else if (v == myLayout) {


                // Shows the tag stored on the date text inside myLayout as a short toast.
                TextView tvdate = (TextView) myLayout.findViewById(R.id.tvdateview);
                Toast.makeText(Mymoves_listCalander.this, "" + tvdate.getTag(), Toast.LENGTH_SHORT).show();
            }


        }


    };


    /**
     * Writes the title as the default-locale month name with its first letter upper-cased, a
     * hyphen and the four-digit year, then reloads the list. A name given in lower case, such as
     * "march", is shown as "March" before the hyphen.
     */
    public void setmonth() {
        String currentIntyear;

        int month = currentCalendar.get(Calendar.MONTH);
        int year = currentCalendar.get(Calendar.YEAR);
        currentIntyear = String.valueOf(year);
        // getMonths is indexed 0 to 11, the same range as Calendar.MONTH, so no offset is needed.
        String currentMonthName = new DateFormatSymbols(Locale.getDefault()).getMonths()[month];
        currentMonthName = currentMonthName.substring(0, 1).toUpperCase() + currentMonthName.subSequence(1, currentMonthName.length());
        monthtext.setText(currentMonthName + "-" + currentIntyear);
        SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM");
        mYearMonth = sdfs.format(currentCalendar.getTime());
        loadDatainView(mYearMonth);
    }


    /**
     * Rebuilds headers and children for the month held in currentCalendar: one header per day, and
     * for each day the distinct plan names found through two database searches. Sets a new adapter
     * and expands every group, so the list always shows all days opened.
     */
    public void loadDatainView(String mym) {

        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();
        listCheckBoxStatus = new HashMap<>();


        SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd");
        // The argument is replaced here from currentCalendar; the queries below build their dates
        // from currentCalendar alone, so the caller's string format never reaches them.
        mym = sdfs.format(currentCalendar.getTime());

        //get starting date
        currentCalendar.set(Calendar.DAY_OF_MONTH, 1);

        //get end date
        int daysInMonth = currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");

        // Debug output: the first date, then every date again from both loops, comma-separated on
        // standard output.
        System.out.print(df.format(currentCalendar.getTime()));

        // Runs from day 1 to getActualMaximum, so a 29-day February yields 29 headers.
        for (int i = 1; i <= daysInMonth; i++) {
            currentCalendar.set(Calendar.DAY_OF_MONTH, i);
            System.out.print(", " + df.format(currentCalendar.getTime()));
            SimpleDateFormat sdf = new SimpleDateFormat("E, MMM d");
            String s = sdf.format(currentCalendar.getTime());
            // Weekday, short month and unpadded day; these never repeat within one month, so they
            // serve as map keys.
            listDataHeader.add(s);

        }


        //Here to get every per header position find child name from db
        for (int i = 1; i <= daysInMonth; i++) {


            currentCalendar.set(Calendar.DAY_OF_MONTH, i);
            System.out.print(", " + df.format(currentCalendar.getTime()));

            //Here pass correct formated date.
            Date dateMy = currentCalendar.getTime();
            SimpleDateFormat sdfs1 = new SimpleDateFormat("yyyy-MM-dd");
            String myDate = sdfs1.format(dateMy);


            // Stored workout dates carry a midnight time, so each day is searched as yyyy-MM-dd
            // followed by "T00:00:00".
            Cursor cursor = mydb.Search(myDate + "T00:00:00");

            List<String> exerciseName = new ArrayList<>();
            // A day with no rows keeps an empty list, so every header still gets a map entry.
            if (cursor.getCount() == 0 || cursor == null) {
                exerciseName = new ArrayList<String>();
            } else {
                if (cursor.moveToFirst()) {

                    // Starting value for the comparison, so the first row counts as new unless its
                    // ID is literally "o".
                    String oldParentUniqID = "o";
                    do {
                        String ParentUniqueID = cursor.getString(cursor.getColumnIndex("ParentUniqueID"));

                        // A lookup happens only when the ID differs from the previous row's; the
                        // same ID on non-adjacent rows is looked up again and its repeated names
                        // are removed by the HashSet below.
                        if ((ParentUniqueID.equals(oldParentUniqID))) {

                        } else {
                            if ((ParentUniqueID.equals(oldParentUniqID))) {

                            } else {

                                // Every row returned for this parent ID adds its PlanName, an
                                // empty cursor adds nothing.
                                Cursor cursor1 = mydb.SearchParentUniqueId1(ParentUniqueID);


                                if (cursor1 != null && cursor1.getCount() == 0) {

                                } else if (cursor1 != null && cursor1.moveToFirst()) {
                                    do {
                                        String PlanName = cursor1.getString(cursor1.getColumnIndex("PlanName"));
                                        exerciseName.add(PlanName);


                                    } while (cursor1.moveToNext());
                                }
                                cursor1.close();
                            }
                        }

                        // Remembered so the next row can be compared with this one.
                        oldParentUniqID = ParentUniqueID;
                    } while (cursor.moveToNext());
                }
            }


            // Duplicates are removed through a HashSet, so the names afterwards follow the set's
            // iteration order rather than the cursor's.
            Set<String> s = new HashSet<String>(exerciseName);
            exerciseName.clear();
            exerciseName.addAll(s);

            // Header i-1 is the one built for day i in the first loop.
            listDataChild.put(listDataHeader.get(i - 1), exerciseName);
            cursor.close();


        }

        // DayWithTick holds whatever the latest showCompletedExcerise produced and is empty until
        // that method runs.
        listAdapter = new ExpandableListAdapter(Mymoves_listCalander.this, listDataHeader, listDataChild, DayWithTick);
        // every day has a key; the month has no workouts when every day's list is empty
        boolean noWorkouts = true;
        for (List<String> plans : listDataChild.values()) {
            // Stays true only while every list checked so far is empty.
            noWorkouts &= plans.isEmpty();
        }
        if (noWorkouts) {
            TextWarning.setVisibility(View.VISIBLE);
        }
        // setting list adapter
        expListView.setAdapter(listAdapter);
        // expand every day group
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            // Group indexes match days minus one, as in the child click handler.
            expListView.expandGroup(i);
        }


    }

    //Fetches the user's workout plans for a date and stores them in the local database
    public void loadfromonline(final int date, final String myDate, final String strMonYear) {


        String URL = "https://api.fitnessapp.example/MyMoves/api/List/GetUserWorkoutplanOffline";

        // Request body: the stored UserID and the date exactly as the caller passed it.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("UserID", Userid);
        params.put("WorkoutDate", myDate);


        // With a non-null JSON body, Volley sends this request as a POST.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                URL, new JSONObject(params),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing array or field throws JSONException, handled below; rows
                            // inserted before the failure stay in the database.
                            JSONArray userworkoutplan = response.getJSONArray("UserWorkoutPlan");
                            UserWorkoutplanBean dataObj = null;
                            // An empty array stores nothing and leaves the list and ticked days
                            // unchanged.
                            if (userworkoutplan.length() != 0) {
                                for (int i = 0; i < userworkoutplan.length(); i++) {
                                    JSONObject userworkoutplanobj = userworkoutplan.getJSONObject(i);

                                    dataObj = new UserWorkoutplanBean();

                                    // strMonYear is saved with every row; the Workout value is
                                    // always "1".
                                    dataObj.setMON_YEAR(strMonYear);
                                    dataObj.setWorkoutUserDateID(userworkoutplanobj.getInt("WorkoutUserDateID"));
                                    dataObj.setWorkoutDate(userworkoutplanobj.getString("WorkoutDate"));
                                    dataObj.setWorkoutTemplateId(userworkoutplanobj.getInt("WorkoutTemplateId"));
                                    dataObj.setTemplateName(userworkoutplanobj.getString("TemplateName"));
                                    dataObj.setExerciseName(userworkoutplanobj.getString("ExerciseName"));
                                    dataObj.setWorkout("1");
                                    dataObj.setWorkoutMethodID(userworkoutplanobj.getInt("WorkoutMethodID"));
                                    dataObj.setExerciseNotes(userworkoutplanobj.getString("ExerciseNotes"));
                                    dataObj.setVideoURL(userworkoutplanobj.getString("VideoURL"));
                                    dataObj.setUserID(userworkoutplanobj.getInt("UserID"));
                                    dataObj.setUserName(userworkoutplanobj.getString("UserName"));
                                    dataObj.setCategoryID(userworkoutplanobj.getInt("CategoryID"));
                                    dataObj.setCategoryName(userworkoutplanobj.getString("CategoryName"));
                                    dataObj.setProcessID(userworkoutplanobj.getInt("ProcessID"));
                                    dataObj.setTagsId(userworkoutplanobj.getInt("TagsId"));
                                    dataObj.setTags(userworkoutplanobj.getString("Tags"));
                                    dataObj.setWorkoutID(userworkoutplanobj.getInt("WorkoutID"));
                                    dataObj.setSessionNotes(userworkoutplanobj.getString("SessionNotes"));
                                    dataObj.setStatus(userworkoutplanobj.getString("WorkingStatus"));
                                    dataObj.setComments(userworkoutplanobj.getString("Comments"));
                                    dataObj.setWorkoutUserID(userworkoutplanobj.getInt("WorkoutUserID"));

                                    // The last three arguments after WorkoutUserID are the fixed
                                    // "NO", the template ID and the fixed "NEW".
                                    mydb.insertData(dataObj.getMON_YEAR(), dataObj.getWorkoutDate(), dataObj.getWorkoutUserDateID(), dataObj.getTemplateName(),
                                            dataObj.getExerciseName(), dataObj.getWorkout(), dataObj.getWorkoutMethodID(), dataObj.getExerciseNotes(),
                                            dataObj.getVideoURL(), dataObj.getUserID(), dataObj.getUserName(), dataObj.getCategoryID(), dataObj.getCategoryName(),
                                            dataObj.getProcessID(), dataObj.getTagsId(), dataObj.getTags(),
                                            dataObj.getWorkoutID(), dataObj.getSessionNotes(), dataObj.getStatus(), dataObj.getComments(), dataObj.getWorkoutUserID(), "NO", dataObj.getWorkoutTemplateId(), "NEW");


                                    //GET WORKOUT JSON DATA
                                    JSONArray workout1 = userworkoutplanobj.getJSONArray("workout");
                                    // Each nested workout entry is stored under its parent's
                                    // WorkoutUserDateID, reusing the same bean for every entry.
                                    for (int j = 0; j < workout1.length(); j++) {
                                        JSONObject workout1obj = workout1.getJSONObject(j);
                                        dataObj.setWorkoutMethodID1(workout1obj.getInt("WorkoutMethodID"));
                                        dataObj.setWorkoutMethodValueID(workout1obj.getInt("WorkoutMethodValueID"));
                                        dataObj.setP1Number(workout1obj.getInt("P1Number"));
                                        dataObj.setTableP2ID(workout1obj.getInt("TableP2ID"));
                                        dataObj.setTableP2Name(workout1obj.getString("TableP2Name"));
                                        dataObj.setP2Value(workout1obj.getInt("P2Value"));
                                        dataObj.setTableP3ID(workout1obj.getInt("TableP3ID"));
                                        dataObj.setTableP3Name(workout1obj.getString("TableP3Name"));
                                        dataObj.setP3Value(workout1obj.getInt("P3Value"));

                                        mydb.insert_WorkoutData(dataObj.getWorkoutUserDateID(), dataObj.getWorkoutMethodID1(), dataObj.getWorkoutMethodValueID(), dataObj.getP1Number(),
                                                dataObj.getTableP2ID(), dataObj.getTableP2Name(), dataObj.getP2Value(), dataObj.getTableP3ID(), dataObj.getTableP3Name(), dataObj.getP3Value());

                                    }
                                }                                                   // call loaddatain view

                                // Runs once, after all plans and their workout rows are stored.
                                loadDatainView(strMonYear);
                                SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM");
                                Date shownMonth = currentCalendar.getTime();
                                strYearMonth = sdfs.format(shownMonth);
                                // Ticked days are recomputed for the shown month, passed in
                                // yyyy-MM form.
                                showCompletedExcerise(strYearMonth);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Network and server failures surface only as a toast of the error text.
                        Toast.makeText(Mymoves_listCalander.this, "" + error, Toast.LENGTH_SHORT).show();

                    }
                });
        // A new request queue is created on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(Mymoves_listCalander.this);
        requestQueue.add(jsonObjReq);
    }


    /**
     * Finds the complete workout days of month yr and lists them in header form. First pass
     * collects distinct WorkoutDate values from Search; second pass reads each date's status rows
     * and keeps the date only if all are "true". Replaces all four lists, so older results never
     * carry over.
     */
    public void showCompletedExcerise(String yr) {
        dotExclist = new ArrayList<>();
        workoutDayList = new ArrayList<>();
        circleList = new ArrayList<String>();
        DayWithTick = new ArrayList<String>();

        // yr is handed to Search as given; loadfromonline passes yyyy-MM.
        Cursor res3 = mydb.Search(yr);
        if (res3.getCount() > 0) {
            if (res3.moveToFirst()) {
                do {

                    String workoutDay = res3.getString(res3.getColumnIndex("WorkoutDate"));

                    workoutDayList.add(workoutDay);
                    // Only the part before "T" goes into the day lists.
                    String[] parts = workoutDay.split("T");
                    dotExclist.add(parts[0]);

                    // Both lists are deduplicated after every row, so each holds distinct values
                    // when the loop ends.
                    Set<String> s = new HashSet<String>(workoutDayList);
                    workoutDayList.clear();

                    workoutDayList.addAll(s);

                    Set<String> s1 = new HashSet<String>(dotExclist);
                    dotExclist.clear();

                    dotExclist.addAll(s1);

                }


                while (res3.moveToNext());


            }
        }

        res3.close();


        for (int i = 0; i < workoutDayList.size(); i++) {
            Cursor res31 = mydb.Searchworkoutstatus(workoutDayList.get(i));

            if (res31.getCount() > 0) {
                if (res31.moveToFirst()) {
                    // count tallies "true" rows seen so far and can equal the row count only on
                    // the last row, and only if every row was "true". Example: rows true, true,
                    // false reach 2 of 3 and the day is skipped; three trues reach 3 on the third
                    // row and the day is added.
                    int count = 0;
                    do {

                        String st = res31.getString(res31.getColumnIndex("Status"));
                        String WorkoutDate = res31.getString(res31.getColumnIndex("WorkoutDate"));

                        if (st.equals("true")) {
                            count = count + 1;
                        }
                        if (count == res31.getCount()) {
                            // Keeps only the date part of the row's WorkoutDate.
                            String[] ab = WorkoutDate.split("T");

                            circleList.add(ab[0]);
                        }

                        Set<String> set = new HashSet<String>(circleList);
                        circleList.clear();
                        circleList.addAll(set);

                    }
                    while (res31.moveToNext());
                }
            }
            // Closed for every date, including those with no status rows.
            res31.close();
        }

        Calendar calendar = Calendar.getInstance();
        // yyyy-MM-dd strings sort in date order, so the ticked days below come out in day order.
        Collections.sort(dotExclist);
        Collections.sort(circleList);


        for (int i = 0; i < circleList.size(); i++) {
            SimpleDateFormat simpDate = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // A date that fails to parse prints its stack trace and is left out of
                // DayWithTick.
                Date mDate = simpDate.parse(circleList.get(i));
                System.out.println(mDate);
                calendar.setTime(mDate);

                // Same pattern as the day headers in loadDatainView, so each entry equals a header
                // key.
                SimpleDateFormat sdfs = new SimpleDateFormat("E, MMM d");
                Date tickedDay = calendar.getTime();
                String s = sdfs.format(tickedDay);
                DayWithTick.add(s);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


    }
}
