/*
 * Shows a month calendar of planned workouts kept in a local database and, for the selected day, a
 * list of that day's plans and moves. On creation it may run a one-time sync, circles today,
 * selects a day (today or a "DMY" date from the intent) and puts rings on every day of the month
 * that has stored entries. Day taps and month arrows all go through intControl, which reloads the
 * list, moves the shared dateTime and redraws the calendar marks. A server fetch fills the
 * database for a month that has no local rows. todaydatecircle must run before any selection,
 * because it assigns the dateTime that intControl and the date label depend on.
 */
package com.seldabex.go;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.seldabex.go.log.bean.MymovesBean;
import com.seldabex.go.log.bean.UserWorkoutplanBean;
import com.seldabex.go.util.DataBaseHelper_myMoves;
import com.seldabex.go.util.MymovesSync;
import com.seldabex.go.util.ServerUserPlanDateBean;
import com.marcohc.robotocalendar.RobotoCalendarView;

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
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MymovesActivityy extends ContainerActivity implements RobotoCalendarView.RobotoCalendarListener {

    /**
     * Rebuilt with a new MyRecyclerViewAdapter each time a day is selected or loaded; the previous
     * one is dropped.
     */
    private MyRecyclerViewAdapter adapter;

    private Context context;
    private RecyclerView list;
    /**
     * footer holds the add-new-move button and footer2 holds the comment area and save button;
     * both are inflated here and their buttons are wired in onCreate.
     */
    ViewGroup footer,footer2;
    ScrollView scrollview;
    private LinearLayout addnewmoves, il_listview, illayout, savecomments, Commentlayout;

    /**
     * Today's date as yyyy-MM-dd, used to query the database when the screen opens.
     */
    private String strtoDate;
    /**
     * The first day circled (today, or the DMY date); every later selection sets its mark back to
     * transparent.
     */
    Date todatDate = null;
    TextView tvdate;
    /**
     * Static, so it keeps its value across instances of this activity; intControl stores it as
     * yyyy-MM-dd, while checkforloaddata stores it with a "T00:00:00" suffix, and the add-move
     * handlers pass it on as "Workdate".
     */
    public static String strDate;
    DataBaseHelper_myMoves mydb;
    Display display;
    /**
     * 0 means the list area is in its normal height and 1 means expanded; onExpandClick flips it,
     * and opening with a DMY date starts it at 1.
     */
    int toExpand = 0;
    int robotoCalander_height = 0;
    int il_listview_height = 0;
    private String selectedDate;
    ProgressDialog progress;
    SharedPreferences Mypref;
    ArrayList<String> listofTemplatename = new ArrayList<>();
    ArrayList<String> dotexclist = new ArrayList<>();
    ArrayList<String> workoutdaylistlist = new ArrayList<>();
    ArrayList<String> circlelist = new ArrayList<>();
    ArrayList<String> listVisble = new ArrayList<>();
    ArrayList<String> listExerciseName1 = new ArrayList<>();
    ArrayList<String> listTemplateID = new ArrayList<>();
    ArrayList<String> listCheckbox = new ArrayList<>();
    String boolData;
    List<ServerUserPlanDateBean> planDates;
    String uniqueId, Userid;
    String parentUniqueId;
    SharedPreferences.Editor editor;
    int listLoaded = 0;

    /**
     * Last selected day, so its circle can be cleared before the next day is circled.
     */
    Date previouslySelectedDate;
    Intent intent;
    public RobotoCalendarView robotoCalendarView;
    ImageView imcalanderview, imlistview, imsetting;
    List<MymovesBean> mymovesbean;
    /**
     * dateTime is later set to the calendar view's currentCalendar object itself, so every setTime
     * on it also moves that calendar.
     */
    private Calendar dateTime, currentCalendar = Calendar.getInstance();
    SharedPreferences pref;
    String DMY;
    String strDate2;
    /**
     * Text label for the selected day, built as month name, ordinal day and year, and passed to
     * the adapter and to AddNewMove.
     */
    String mFormatedate;
    /**
     * Guards the first automatic selection so that it runs once, whether it comes from
     * todaydatecircle or from the server response.
     */
    int onFirsttime = 0;
    SharedPreferences prefUnit;
    /**
     * Set true when showCompletedExcerise finds any entry in the shown month; the month arrows
     * reset it to false before re-scanning.
     */
    Boolean DataOnthisMonth = false;

    //for click animation
    private AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.8F);
    EditText edUserComments;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates this screen into containerLayout and highlights the my-moves tab image, both
        // provided by ContainerActivity.
        getLayoutInflater().inflate(R.layout.activity_mymoves, containerLayout);
        imageViewMymoves.setImageResource(R.drawable.tab_my_moves_act);
        context = this;
        // "pref" holds UserID (default "0") and the SendAllServerData flag; "MyPref" is opened
        // separately and kept with an editor.
        pref = getSharedPreferences("pref", MODE_PRIVATE);
        Mypref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = Mypref.edit();
        Userid = pref.getString("UserID", "0");

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mydb = new DataBaseHelper_myMoves(context);
        previouslySelectedDate = null;
        todatDate = null;
        display = getWindowManager().getDefaultDisplay();
        //adding  listview footview
        LayoutInflater inflater = getLayoutInflater();
        footer = (ViewGroup) inflater.inflate(R.layout.mymoves_addnewmove_button,
                list, false);
        footer2 = (ViewGroup) inflater.inflate(R.layout.layout_mymoves_textview,
                list, false);
        addnewmoves = footer.findViewById(R.id.addnewmoves);
        list = findViewById(R.id.listviewMymovess);
        robotoCalendarView = findViewById(R.id.robotoCalendarPicker);
        imcalanderview = findViewById(R.id.imcalanderview);
        imlistview = findViewById(R.id.imlistview);
        imsetting = findViewById(R.id.imsetting);

        robotoCalendarView.setRobotoCalendarListener(this);
        scrollview = findViewById(R.id.scrollview);
        illayout = findViewById(R.id.illayout);
        il_listview = findViewById(R.id.il_listview);
        savecomments = footer2.findViewById(R.id.savecomments);
        Commentlayout = footer2.findViewById(R.id.Commentlayout);

        list.setLayoutManager(new LinearLayoutManager(this));

        progress = new ProgressDialog(this);

        // Read before initControl, which needs it to decide whether to run the sync.
        boolData = pref.getString("SendAllServerData", "0");
        initControl();
        // Shown here and dismissed at the end of todaydatecircle and showCompletedExcerise, so the
        // initial load happens behind it.
        progress.show();

        if (!isNetworkAvailable()) {
            Toast.makeText(context, "NetWork Is Not Available", Toast.LENGTH_SHORT).show();
        }

        // Must come before setOnTouchListener below, since intControl calls dateTime.setTime and
        // dateTime is only assigned inside todaydatecircle.
        todaydatecircle();
        // When started with a DMY extra in dd/MM/yyyy form, that day replaces today as the
        // selection, the calendar is hidden and the list counts as expanded; a parse failure
        // leaves today selected.
        if (getIntent().getStringExtra("DMY") != null) {
            DMY = getIntent().getStringExtra("DMY");
            try {
                setOnTouchListener(new SimpleDateFormat("dd/MM/yyyy").parse(DMY));
                robotoCalendarView.Invisblecalander();
                toExpand = 1;
            } catch (ParseException e) {
                e.printStackTrace();
            }

            getIntent().getStringExtra("ExpandStatus").equals("Expand");
        }
        imcalanderview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Switches to the list calendar screen and finishes this one; IS_NEW_ACTIVITY, from
        // ContainerActivity, is set each time another screen is started.
        imlistview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Mymoves_listCalander.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                IS_NEW_ACTIVITY = true;
                finish();

            }
        });

        imsetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                IS_NEW_ACTIVITY = true;
                finish();
            }
        });

        // Adding a move needs a selected date; strDate is null only until the first selection,
        // after which AddNewMove gets the date, month and label and this screen is finished.
        addnewmoves.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(buttonClick);
                if (strDate != null) {
                    Intent i = new Intent(context, AddNewMove.class);
                    i.putExtra("infoTo", "ADD");
                    i.putExtra("Workdate", strDate);
                    i.putExtra("workoutmonth", strDate2);
                    i.putExtra("FormatedDate", mFormatedate);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    IS_NEW_ACTIVITY = true;
                    finish();

                } else {
                    Toast.makeText(context, "Please Select a date", Toast.LENGTH_SHORT).show();
                }


            }
        });

        // Opens MailActivity on top of this screen without finishing it and without a transition
        // animation.
        savecomments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MymovesActivityy.this, MailActivity.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                IS_NEW_ACTIVITY = true;
            }
        });
    }

    /**
     * Same date check and extras as the add-move button, but it neither clears the task top nor
     * finishes this activity, so the user can return here.
     */
    public void onClickCalled() {

        if (strDate != null) {
            Intent i = new Intent(context, AddNewMove.class);
            i.putExtra("infoTo", "ADD");
            i.putExtra("Workdate", strDate);
            i.putExtra("workoutmonth", strDate2);
            i.putExtra("FormatedDate", mFormatedate);
            startActivity(i);
        } else {
            Toast.makeText(context, "Please Select a date", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs MymovesSync only when the stored flag is "true", then writes "false" with commit so
     * later launches skip the sync until something sets the flag again.
     */
    private void initControl() {
        if (boolData.equals("true") && boolData != null) {
            MymovesSync sync = new MymovesSync();
            sync.startSync(MymovesActivityy.this);
            pref.edit().putString("SendAllServerData", "false").commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Formats the calendar's current time to yyyy-MM-dd and parses it back, which yields midnight
     * of the same day; dateTime is then set to that day, circled and selected. If the day has
     * rows, the loop selects it only once because onFirsttime becomes 1 on the first row; with no
     * rows it is selected directly. The month's rings are drawn afterwards even if an exception
     * was caught above.
     */
    public void todaydatecircle() {
        progress.setMessage("Loading...");
        progress.show();
        try {
            dateTime = robotoCalendarView.currentCalendar;

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

            strtoDate = simpleDateFormat.format(dateTime.getTime());
            Date date = simpleDateFormat.parse(strtoDate);
            dateTime.setTime(date);
            todatDate = date;
            robotoCalendarView.markDayAsCircle(date);
            // Plan dates are stored with a "T00:00:00" time part, so every day lookup appends it
            // to the yyyy-MM-dd string.
            Cursor res = mydb.Search(strtoDate + "T00:00:00");
            if (res.getCount() > 0) {
                if (res.moveToFirst()) {
                    do {
                        if (onFirsttime == 0) {
                            Date myDate = dateTime.getTime();
                            intControl(myDate);
                            onFirsttime = 1;
                            getFormateddateToViewInTv(myDate);
                        }
                    } while (res.moveToNext());
                }

            } else {
                Date myDate = dateTime.getTime();
                intControl(myDate);
                onFirsttime = 1;
                getFormateddateToViewInTv(myDate);

            }
            res.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        showCompletedExcerise("1", dateTime.getTime());
        progress.dismiss();
    }

    /**
     * Walks every day of d's month, queries each one and puts a ring on each day that has at least
     * one PlanDate row. clear() and setting only year and month leave cl1 on day 1 at midnight.
     * getActualMaximum(DATE) gives the month's length, for example 30, so the loop makes 30
     * queries, formatting each day before adding one day.
     */
    public void showCompletedExcerise(String ExcerciseComplete, Date d) {
        dotexclist = new ArrayList<>();
        workoutdaylistlist = new ArrayList<>();
        circlelist = new ArrayList<>();
        Calendar cl1 = Calendar.getInstance();
        cl1.setTime(d);
        int month = cl1.get(Calendar.MONTH);
        int year = cl1.get(Calendar.YEAR);
        cl1.clear();
        cl1.set(Calendar.YEAR, year);
        cl1.set(Calendar.MONTH, month);
        SimpleDateFormat monthDate = new SimpleDateFormat("yyyy-MM-dd");
        int getmaxDate = cl1.getActualMaximum(Calendar.DATE);

        for (int i = 0; i < getmaxDate; i++) {
            String name = (monthDate.format(cl1.getTime()));
            String incDate = name + "T00:00:00";
            System.out.println("incDate" + "=" + incDate);
            cl1.add(Calendar.DAY_OF_MONTH, 1);

            Cursor rs = mydb.Search(incDate);
            if (rs.getCount() > 0) {
                if (rs.moveToFirst()) {
                    do {

                        String workoutday = rs.getString(rs.getColumnIndex("PlanDate"));
                        workoutdaylistlist.add(workoutday);
                        // The part before "T" is the yyyy-MM-dd day, which is the form the
                        // ring-marking loop parses.
                        String[] separated = workoutday.split("T");

                        String planDay = separated[0];
                        dotexclist.add(planDay);
                    } while (rs.moveToNext());
                }
            }
            rs.close();
        }
        // A day with several plans adds its date several times; the set removes repeats, and since
        // a HashSet has no defined order, the sort restores date order (yyyy-MM-dd strings sort
        // chronologically).
        Set<String> set = new HashSet<>(dotexclist);
        dotexclist.clear();
        dotexclist.addAll(set);

        Collections.sort(dotexclist);
        if (dotexclist.size() != 0) {
            DataOnthisMonth = true;
            for (int i = 0; i < dotexclist.size(); i++) {

                SimpleDateFormat Exercisedate = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    date = Exercisedate.parse(dotexclist.get(i));
                    System.out.println(date);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    robotoCalendarView.markDayAsCurrentDayRing(cal);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        progress.dismiss();
    }

    /**
     * mFormatedate takes the label passed in with the click before intControl hands it to the
     * adapter; currentCalendar is then moved to the tapped day.
     */
    public void onDayClick(Date date,String selectedDate) {

        mFormatedate=selectedDate;
        intControl(date);

        RobotoCalendarView.currentCalendar.setTime(date);
    }
    @Override
    public void onDayLongClick(Date date) {

    }

  /**
   * Month arrow: the passed date is selected, the new month's rings are redrawn and the day is
   * circled; the left arrow does the same.
   */
  @Override
    public void onRightButtonClick(Date date) {
        DataOnthisMonth = false;
        intControl(date);
        showCompletedExcerise("1", date);
        robotoCalendarView.markDayAsCircle(date);

    }
    @Override
    public void onLeftButtonClick(Date date) {
        DataOnthisMonth = false;
        intControl(date);

        showCompletedExcerise("1", date);
        robotoCalendarView.markDayAsCircle(date);
    }

    /**
     * Used for the DMY start date: the day is selected, ringed and circled, becomes todatDate and
     * gets its label; dateTime already holds the day because intControl set it.
     */
    @Override
    public void setOnTouchListener(Date date) {
        intControl(date);
        showCompletedExcerise("1", date);
        robotoCalendarView.markDayAsCircle(date);
        todatDate = date;
        getFormateddateToViewInTv(date);
    }

    /**
     * Toggles the list area between its measured height and double that. For example, 300 px
     * becomes 600 and collapses back to 300. When the screen was opened with DMY, toExpand starts
     * at 1 without a doubled height, so the first collapse keeps the measured height and clears
     * DMY, and the next expand doubles it. Each change replays a 500 ms slide from the view's
     * height up to its place, held at its end state.
     */
    public void onExpandClick() {
        if (toExpand == 0) {

            il_listview_height = il_listview.getMeasuredHeight();
            il_listview.getLayoutParams().height = il_listview_height * 2;
            il_listview.requestLayout();

            toExpand = 1;

            TranslateAnimation anim = new TranslateAnimation(0, 0, il_listview.getHeight(), 0.0f);
            anim.setDuration(500);
            anim.setFillAfter(true);
            il_listview.startAnimation(anim);

        } else if (toExpand == 1) {
            il_listview_height = il_listview.getMeasuredHeight();
            if (DMY != null) {
                il_listview.getLayoutParams().height = il_listview_height;
                DMY = null;
            } else {
                il_listview.getLayoutParams().height = il_listview_height / 2;

            }
            il_listview.requestLayout();
            toExpand = 0;


            TranslateAnimation anim = new TranslateAnimation(0, 0, il_listview.getHeight(), 0.0f);
            anim.setDuration(500);
            anim.setFillAfter(true);
            il_listview.startAnimation(anim);
        }
    }

    /**
     * Central selection routine used by taps, month arrows, the DMY start and the first load. It
     * loads the day's list or a one-item placeholder, clears the marks on todatDate and the
     * previous day, moves dateTime (and with it the calendar's currentCalendar), redraws the
     * month's rings and then circles the new day. The circle is applied after the ring pass.
     */
    public void intControl(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        selectedDate = simpleDateFormat.format(date);
        strDate = simpleDateFormat.format(date);
        Boolean bolWorkData = false;
        // Only the row count matters here; loadList runs its own query for the contents.
        Cursor res = mydb.Search(strDate + "T00:00:00");
        if (res.getCount() > 0) {
            bolWorkData = true;
        }
        res.close();


        if (bolWorkData) {
            Commentlayout.setVisibility(View.VISIBLE);
            loadList(strDate + "T00:00:00");
        } else {

            list.setAdapter(null);
            Commentlayout.setVisibility(View.INVISIBLE);

            // With no stored plan, the adapter gets a single bean with zero IDs instead of an
            // empty list, and the comment area is hidden.
            List<ServerUserPlanDateBean> Nodatelist = new ArrayList<>();
            Nodatelist.add(0, new ServerUserPlanDateBean("0", 0, 0, "0", "s"));
            adapter = new MyRecyclerViewAdapter(MymovesActivityy.this, Nodatelist,
                    listTemplateID, mFormatedate);
            list.setAdapter(adapter);

            if (listLoaded == 0) {
                listLoaded = 0;
            }
        }

        if (robotoCalendarView != null && todatDate != null) {
            robotoCalendarView.markDayAsTransparent(todatDate);
        }

        if (robotoCalendarView != null && previouslySelectedDate != null && todatDate != null) {

            robotoCalendarView.markDayAsTransparent(previouslySelectedDate);
            robotoCalendarView.markDayAsTransparent(todatDate);
        }
        // Saved before showCompletedExcerise runs, so the circle below goes on this date and the
        // next selection can clear it.
        previouslySelectedDate = date;
        dateTime.setTime(date);
        showCompletedExcerise("1", dateTime.getTime());
        if (robotoCalendarView != null && previouslySelectedDate != null) {

            robotoCalendarView.markDayAsCircle(previouslySelectedDate);

        }

    }

    /**
     * Queries with only the yyyy-MM month key. If any local row exists for that month, the day's
     * list comes from the database; otherwise the month is fetched from the server, which stores
     * it locally.
     */
    public void checkforloaddata(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        strDate = simpleDateFormat.format(date) + "T00:00:00";
        String fulldate = simpleDateFormat.format(date);
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM");
        String monthYear = simpleDate.format(date);

        Boolean bolWorkData = false;
        Cursor res = mydb.Search(monthYear);
        if (res.getCount() > 0) {
            bolWorkData = true;
        }
        res.close();

        if (bolWorkData) {
            loadList(strDate);

        } else {
            getUserExcerise(1, fulldate, monthYear);
        }
    }

    /**
     * Builds one adapter row for each move of each plan stored on the given day. Plan rows are
     * read first (date, IDs, UniqueID and ParentUniqueID). Then each plan's UniqueID looks up its
     * moves, giving one row per move with that move's UserPlanMoveID, or a single row with move ID
     * 0 when it has none. listTemplateID gets exactly one entry for each row, so the two lists
     * stay index-aligned. For example, a plan with 3 moves followed by one with none gives 4 rows,
     * and the last template entry is "0".
     */
    public void loadList(String curuntDateString){
        listVisble = new ArrayList<>();
        listExerciseName1 = new ArrayList<>();
        listTemplateID = new ArrayList<>();
        listCheckbox = new ArrayList<>();
        listofTemplatename = new ArrayList<>();
        mymovesbean = new ArrayList<>();
        List<ServerUserPlanDateBean> ListAsperuniqueid = new ArrayList<>();
        planDates = new ArrayList<>();
        Cursor res = mydb.Search(curuntDateString);


        // No rows for the day: the comment footer and comment area are hidden and the list is
        // reset.
        if (res.getCount() == 0 || res == null) {
            footer2.setVisibility(View.INVISIBLE);
            Commentlayout.setVisibility(View.INVISIBLE);

            list.setAdapter(null);
            List<ServerUserPlanDateBean> Nodatelist = new ArrayList<>();
            Nodatelist.add(0, new ServerUserPlanDateBean("0", 0, 0, "0", "s"));
            adapter = new MyRecyclerViewAdapter(MymovesActivityy.this, Nodatelist,
                    listTemplateID, mFormatedate);
            list.setAdapter(adapter);
        } else {
            if (res.moveToFirst()) {


                do {
                    String workoutDate = res.getString(res.getColumnIndex("PlanDate"));
                    // uniqueId and parentUniqueId are fields, so after the loop they keep the
                    // values of the last plan row read.
                    uniqueId = res.getString(res.getColumnIndex("UniqueID"));
                    parentUniqueId = res.getString(res.getColumnIndex("ParentUniqueID"));
                    int planID = res.getInt(res.getColumnIndex("PlanID"));
                    int userPlanDateID = res.getInt(res.getColumnIndex("UserPlanDateID"));

                    planDates.add(new ServerUserPlanDateBean(workoutDate, planID, userPlanDateID,
                            uniqueId, parentUniqueId));
                    Log.e("date - > ", workoutDate);

                } while (res.moveToNext());

            }

            if (planDates.size() >= 1) {
                for (int i = 0; i < planDates.size(); i++) {
                    Cursor templateRes = mydb.SearchUserPlanParentUniqueId(planDates.get(i).getUniqueID());
                    if (templateRes.getCount() != 0 && templateRes != null) {
                        if (templateRes.moveToFirst()) {
                            do {

                                int userPlanMoveID = templateRes.getInt(templateRes.getColumnIndex("UserPlanMoveID"));
                                String parentUniqueID = templateRes.getString(templateRes.getColumnIndex("ParentUniqueID"));
                                ListAsperuniqueid.add(new ServerUserPlanDateBean(planDates.get(i).getPlanDate(),
                                        planDates.get(i).getPlanID(), planDates.get(i).getUserPlanDateID(),
                                        userPlanMoveID, planDates.get(i).getUniqueID(), planDates.get(i).getParentUniqueID()));
                                listTemplateID.add(parentUniqueID);
                            } while (templateRes.moveToNext());
                        }
                    } else {
                        ListAsperuniqueid.add(new ServerUserPlanDateBean(planDates.get(i).getPlanDate(),
                                planDates.get(i).getPlanID(), planDates.get(i).getUserPlanDateID(),
                                0, planDates.get(i).getUniqueID(), planDates.get(i).getParentUniqueID()));
                        listTemplateID.add("0");
                    }

                    templateRes.close();
                }
            }

        }
        res.close();
        adapter = new MyRecyclerViewAdapter(MymovesActivityy.this, ListAsperuniqueid, listTemplateID,
                mFormatedate);
        list.setAdapter(adapter);

        if (list.getAdapter() == null) {
            listLoaded = 1;
        } else {
            if (listLoaded == 0) {
                listLoaded = 1;
            }

        }

    }

    /**
     * Sends UserID and WorkoutDate as a JSON body to the workout-plan service; Volley uses POST
     * for this constructor when a body is given. Each plan in "UserWorkoutPlan" is saved with the
     * requested month as MON_YEAR, so the month query in checkforloaddata finds it next time. A
     * new request queue is created on each call.
     */
    public void getUserExcerise(int activityfrom, String workoutDate, String monthYear) {

        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("UserID", Userid);
        jsonParams.put("WorkoutDate", workoutDate);
        RequestQueue requestQueue = Volley.newRequestQueue(context);


        JsonObjectRequest getRequest = new JsonObjectRequest("https://webservice.fitplanner.example/MyMoves/api/List/GetUserWorkoutplanOffline", new JSONObject(jsonParams), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("UserWorkoutPlan");


                    // A missing key makes getInt or getString throw JSONException, which skips the
                    // remaining items while keeping rows already inserted, and then dismisses the
                    // dialog.
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            UserWorkoutplanBean userWorkoutplanBean = new UserWorkoutplanBean();

                            userWorkoutplanBean.setMON_YEAR(monthYear);
                            userWorkoutplanBean.setWorkoutUserDateID(jsonObject.getInt("WorkoutUserDateID"));
                            userWorkoutplanBean.setWorkoutDate(jsonObject.getString("WorkoutDate"));
                            userWorkoutplanBean.setWorkoutTemplateId(jsonObject.getInt("WorkoutTemplateId"));
                            userWorkoutplanBean.setTemplateName(jsonObject.getString("TemplateName"));
                            userWorkoutplanBean.setExerciseName(jsonObject.getString("ExerciseName"));
                            // Every downloaded plan is stored with workout marker "1" and the
                            // literal flags "NO" and "NEW", whatever the server sent.
                            userWorkoutplanBean.setWorkout("1");
                            userWorkoutplanBean.setWorkoutMethodID(jsonObject.getInt("WorkoutMethodID"));
                            userWorkoutplanBean.setExerciseNotes(jsonObject.getString("ExerciseNotes"));
                            userWorkoutplanBean.setVideoURL(jsonObject.getString("VideoURL"));
                            userWorkoutplanBean.setUserID(jsonObject.getInt("UserID"));
                            userWorkoutplanBean.setUserName(jsonObject.getString("UserName"));
                            userWorkoutplanBean.setCategoryID(jsonObject.getInt("CategoryID"));
                            userWorkoutplanBean.setCategoryName(jsonObject.getString("CategoryName"));
                            userWorkoutplanBean.setProcessID(jsonObject.getInt("ProcessID"));
                            userWorkoutplanBean.setTagsId(jsonObject.getInt("TagsId"));
                            userWorkoutplanBean.setTags(jsonObject.getString("Tags"));
                            userWorkoutplanBean.setWorkoutID(jsonObject.getInt("WorkoutID"));
                            userWorkoutplanBean.setSessionNotes(jsonObject.getString("SessionNotes"));
                            userWorkoutplanBean.setStatus(jsonObject.getString("WorkingStatus"));
                            userWorkoutplanBean.setComments(jsonObject.getString("Comments"));
                            userWorkoutplanBean.setWorkoutUserID(jsonObject.getInt("WorkoutUserID"));

                            mydb.insertData(userWorkoutplanBean.getMON_YEAR(),
                                    userWorkoutplanBean.getWorkoutDate(),
                                    userWorkoutplanBean.getWorkoutUserDateID(),
                                    userWorkoutplanBean.getTemplateName(),
                                    userWorkoutplanBean.getExerciseName(),
                                    userWorkoutplanBean.getWorkout(),
                                    userWorkoutplanBean.getWorkoutMethodID(),
                                    userWorkoutplanBean.getExerciseNotes(),
                                    userWorkoutplanBean.getVideoURL(),
                                    userWorkoutplanBean.getUserID(),
                                    userWorkoutplanBean.getUserName(),
                                    userWorkoutplanBean.getCategoryID(),
                                    userWorkoutplanBean.getCategoryName(),
                                    userWorkoutplanBean.getProcessID(),
                                    userWorkoutplanBean.getTagsId(),
                                    userWorkoutplanBean.getTags(),
                                    userWorkoutplanBean.getWorkoutID(),
                                    userWorkoutplanBean.getSessionNotes(),
                                    userWorkoutplanBean.getStatus(),
                                    userWorkoutplanBean.getComments(),
                                    userWorkoutplanBean.getWorkoutUserID(),
                                    "NO",
                                    userWorkoutplanBean.getWorkoutTemplateId(),
                                    "NEW"
                            );

                            // Each plan's nested "workout" entries go to a second table keyed by
                            // the plan's WorkoutUserDateID; the same bean is reused, and only its
                            // detail fields change per entry.
                            JSONArray WorkoutDetailsArray = jsonObject.getJSONArray("workout");

                            for (int j = 0; j < WorkoutDetailsArray.length(); j++) {
                                JSONObject workoutDetaillist = WorkoutDetailsArray.getJSONObject(j);
                                userWorkoutplanBean.setWorkoutMethodID1(workoutDetaillist.getInt("WorkoutMethodID"));
                                userWorkoutplanBean.setWorkoutMethodValueID(workoutDetaillist.getInt("WorkoutMethodValueID"));
                                userWorkoutplanBean.setP1Number(workoutDetaillist.getInt("P1Number"));
                                userWorkoutplanBean.setTableP2ID(workoutDetaillist.getInt("TableP2ID"));
                                userWorkoutplanBean.setTableP2Name(workoutDetaillist.getString("TableP2Name"));

                                userWorkoutplanBean.setP2Value(workoutDetaillist.getInt("P2Value"));
                                userWorkoutplanBean.setTableP3ID(workoutDetaillist.getInt("TableP3ID"));
                                userWorkoutplanBean.setTableP3Name(workoutDetaillist.getString("TableP3Name"));
                                userWorkoutplanBean.setP3Value(workoutDetaillist.getInt("P3Value"));

                                mydb.insert_WorkoutData(
                                        userWorkoutplanBean.getWorkoutUserDateID(),
                                        userWorkoutplanBean.getWorkoutMethodID1(),
                                        userWorkoutplanBean.getWorkoutMethodValueID(),
                                        userWorkoutplanBean.getP1Number(),
                                        userWorkoutplanBean.getTableP2ID(),
                                        userWorkoutplanBean.getTableP2Name(),
                                        userWorkoutplanBean.getP2Value(),
                                        userWorkoutplanBean.getTableP3ID(),
                                        userWorkoutplanBean.getTableP3Name(),
                                        userWorkoutplanBean.getP3Value()
                                );
                            }
                        }
                        // Selects the current day only if no first selection has happened yet, so
                        // a later fetch does not take the selection away from the user.
                        if (onFirsttime == 0) {
                            Date myDate = dateTime.getTime();
                            intControl(myDate);
                            onFirsttime = 1;
                            getFormateddateToViewInTv(myDate);
                        }
                    }
                    progress.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    progress.dismiss();
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only shows the error's text as a toast.
                Toast.makeText(context, error + "", Toast.LENGTH_SHORT).show();

            }
        });


        requestQueue.add(getRequest);

    }

    /**
     * The day number comes from myDate, while the month name and year come from dateTime; every
     * caller shown sets dateTime to myDate first. The month name uses the default locale with its
     * first letter upper-cased. Only 1, 21 and 31 get "st", only 2 gets "nd", only 3 gets "rd",
     * and every other day, such as 12 or 22, gets "th".
     */
    public void getFormateddateToViewInTv(Date myDate) {
        String dd = new SimpleDateFormat("d").format(myDate);
        String month_name = new DateFormatSymbols(Locale.getDefault()).getMonths()[dateTime.get(Calendar.MONTH)];
        month_name = month_name.substring(0, 1).toUpperCase() + month_name.subSequence(1, month_name.length());
        if (dd.equals("1") || dd.equals("21") || dd.equals("31")) {
            mFormatedate = month_name + " " + dd + "st" + ", " + dateTime.get(Calendar.YEAR);
        } else if (dd.equals("2")) {
            mFormatedate = month_name + " " + dd + "nd" + ", " + dateTime.get(Calendar.YEAR);
        } else if (dd.equals("3")) {
            mFormatedate = month_name + " " + dd + "rd" + ", " + dateTime.get(Calendar.YEAR);
        } else {
            mFormatedate = month_name + " " + dd + "th" + ", " + dateTime.get(Calendar.YEAR);
        }
    }

    /**
     * Handles request code 1 with RESULT_OK by reading the returned DMY extra and showing it in a
     * toast; other codes and results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String DateSelect = data.getStringExtra("DMY");
                Toast.makeText(context, "hi" + DateSelect, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
