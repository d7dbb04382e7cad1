/*
 * Lets the user pick a move from a catalog cached in a local database and write it into the local
 * plan tables for one workout date, either as a new move or, when infoTo is "EXCHANGE", as a
 * replacement for an earlier template's records. onCreate reads the intent extras and downloads
 * the catalog into the database only if the body-part table is empty. It then fills the body-part
 * and tag spinners and wires the search box and the move list. The spinner listeners and the
 * search box rebuild myMovesWorkoutBean or searchedMyMovesWorkoutBean, and a list tap indexes one
 * of them by position. Each dialog button inserts four rows chained by random "M-" keys, stores
 * the workout date in preferences and opens the next screen.
 */
package com.seldabex.go;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.seldabex.go.log.bean.MyMovesWorkoutBean;
import com.seldabex.go.util.DataBaseHelper_myMoves;
import com.seldabex.go.util.Databasehelper;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on ContainerActivity, whose containerLayout receives this screen's layout and whose
 * imageViewMymoves tab icon is switched to its active image in onCreate.
 */
public class AddNewMove extends ContainerActivity {

    /**
     * Catalog endpoint read only by getparts; the JSON it returns must hold the arrays
     * ListOfTitle, ListOfBodyPart and ListOfTags, plus a Status string.
     */
    private String url = "https://workouts.example/api/List/WorkoutOffline";

    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;
    /**
     * Copies of the chosen move's link, notes, name and id, taken from the selected bean inside
     * the dialog handlers; mvId is passed on as the sMoveId extra.
     */
    String lnk,nts,mvNn;
    int mvId,ToUseWorkoutId,selectedTagsID ;
    /**
     * parUnqId holds the UniqueID of an existing plan-date row for the workout date, or the newly
     * generated key when none exists; it is compared with rndId1 so that a new move attaches to
     * that row.
     */
    String sameDate, parUnqId,TemplateId,ToUseTemplateName ,WorkoutUserDateID,Function;
    /**
     * strworkoutdate is stored with "T00:00:00" appended, and setRobotoCalander parses the part
     * before any "T" as dd-MM-yyyy. The TextforBtn, TextforBtn2, BobytoView and Titletoview labels
     * are chosen in onCreate according to the mode.
     */
    String strworkoutdate, strmonth, TextforBtn,previousTemplateId,BobytoView,Titletoview,TextforBtn2;
    /**
     * date_string is the creation date written into all four inserted rows. rndId keys the plan
     * row, rndId1 keys the plan-date row that refers to rndId, rndId2 keys the move row that
     * refers to rndId1, and the move-set row refers to rndId2.
     */
    String date_string,dt_str,FormatedDate,Exhange_CatId,WorkoutID,TemplateName,rndId,rndId1,rndId2,temPar;
    /**
     * Must be present in the intent, because several places call infoTo.equals("EXCHANGE")
     * directly on it.
     */
    String infoTo; //Manage class Flow
    /**
     * Rebuilt by getparts and by every list loader, and kept in the same order as the rows the
     * list shows. A tap indexes this list by position whenever the search box is empty.
     */
    private List<MyMovesWorkoutBean> myMovesWorkoutBean;
    private List<MyMovesWorkoutBean> myMovesWorkoutBean_Boby;
    private List<MyMovesWorkoutBean> myMovesWorkoutBean_Tags;
    /**
     * The subset of myMovesWorkoutBean that matches the search text. A tap indexes this list by
     * position whenever the search box holds text.
     */
    private List<MyMovesWorkoutBean> searchedMyMovesWorkoutBean;
    ListView liExcList;
    Spinner spBoadyPart, spListOfTags;
    Spinner spListOfTitle;
    ArrayList<String> listCategoryName, listbodypartname;
    ArrayList<String> listTags;
    ArrayList<String> listTagsname;
    ArrayList<Integer> listCategoryId;
    /**
     * Parallel to the body-part spinner entries: index 0 holds id 0 for the "Select Body Part"
     * placeholder, so spinner position p maps to get(p).
     */
    ArrayList<Integer> listWorkoutCategoryID;
    ArrayList<String> listWorkoutCategoryName;
    /**
     * listWorkoutTagsID is parallel to the tag spinner, with id 0 at the "Select Tag" placeholder.
     * listWorkoutID is filled by the list loaders alongside the displayed names.
     */
    ArrayList<Integer> listWorkoutID,listWorkoutTagsID;
    /**
     * mydb holds the user plan tables that the dialog writes to. mydb_I holds the downloaded
     * catalog tables for moves, body parts and tags.
     */
    DataBaseHelper_myMoves mydb;
    Databasehelper mydb_I;
    /**
     * Shared by the list loaders, each of which shows and dismisses it within the same synchronous
     * call.
     */
    ProgressDialog progressDialog;
    ArrayAdapter<String> madapter;
    int selectedCategoryId1, idName;
    int PositionOfBodySp = 0;
    EditText edsearchBox, edTemplatename;
    /**
     * The "save" file keeps the chosen body-part id under the key "save" so the tag listener can
     * combine it with a tag. The "MyPref" file receives "setdate".
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor save, editor;
    SharedPreferences pref;

    String Link ,Notes;
    /**
     * The 62-character alphabet that randomString draws from.
     */
    final String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    /**
     * Created in onCreate, so randomString can only be called after onCreate has run.
     */
    SecureRandom rnd ;

    /**
     * Starts both strings empty so the first equals comparisons on them in the tap handler run on
     * a non-null value.
     */
    public AddNewMove() {
        parUnqId = "";
        sameDate = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates this screen into the container supplied by ContainerActivity rather than
        // calling setContentView.
        getLayoutInflater().inflate(R.layout.activity_add_new_move, containerLayout);
        imageViewMymoves.setImageResource(R.drawable.tab_my_moves_act);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // In EXCHANGE mode this template's records are deleted before the replacement is inserted.
        // In both modes it is passed on as the TemplateId extra.
        previousTemplateId = getIntent().getStringExtra("PreviousWorkouttemplateid");
        WorkoutUserDateID = getIntent().getStringExtra("WorkoutUserDateID");

        infoTo=getIntent().getStringExtra("infoTo");
        strworkoutdate = getIntent().getStringExtra("Workdate");
        strmonth = getIntent().getStringExtra("workoutmonth");
        FormatedDate = getIntent().getStringExtra("FormatedDate");
        // loadList_ForExchange compares this string with each move's category id, so it must be
        // non-null whenever the exchange list is loaded.
        Exhange_CatId = getIntent().getStringExtra("catid_exchange");
        WorkoutID = getIntent().getStringExtra("WorkoutID");
        TemplateName = getIntent().getStringExtra("TemplateName");
        spBoadyPart = (Spinner) findViewById(R.id.spBoadyPart);
        spListOfTags = (Spinner) findViewById(R.id.spListOfTags);
        liExcList = (ListView) findViewById(R.id.liExcList);
        edsearchBox = (EditText) findViewById(R.id.edsearchBox);
        edTemplatename = (EditText) findViewById(R.id.edTemplatename);

        mydb = new DataBaseHelper_myMoves(this);
        mydb_I = new Databasehelper(this);
        sharedPreferences = getSharedPreferences("save", Context.MODE_PRIVATE);
        save = sharedPreferences.edit();
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        listbodypartname = new ArrayList<>();

        rnd = new SecureRandom();

        // The download runs only when the cached body-part table is empty, so later launches work
        // from the local database alone.
        Cursor cursorlistbodypart = mydb_I.getAllDataBodyPart_Table();
        if (cursorlistbodypart.getCount() == 0) {
            getparts();
        }
        cursorlistbodypart.close();
        // Fills both spinners from whatever is cached now. On a first run the tables are still
        // empty, and getparts calls LoadDataInSpinner again once its response has been stored.
        // Setting an adapter fires the spinner listener, which loads the initial move list.
        LoadDataInSpinner();
        loadTags();


        // Chooses the dialog labels and target template name for the two modes; any infoTo value
        // other than "EXCHANGE" gives the add-new-move labels.
        if (infoTo.equals("EXCHANGE")) {
            //Serve from Exchange btn Flow
            // Move to Exchange and edit Activity
            Function = "EXCHANGE";
            ToUseTemplateName = TemplateName;
            TextforBtn = "Exchange";
            TextforBtn2 = "Exchange & Edit";
            BobytoView = "Exchange Move on ";
            Titletoview="Exchange";
        } else {
            //Serve from Add New Move Btn Flow
            //Move to Add and Add & Edit Activity
            Function = "ADDNEWMOVE";
            ToUseTemplateName = "My Moves";
            TextforBtn = "Add";
            TextforBtn2 = "Add & Edit";
            BobytoView = "New Move will be added to ";
            Titletoview="Add MyMoves";
        }

        // Empty defaults, so if formatting fails the inserts receive "" as their creation date.
        date_string="";
        dt_str="";
        try {
            Calendar currentDate = Calendar.getInstance();
            // A nonzero LastSyncDatelong (milliseconds) in the "pref" file replaces the current
            // time. A stored 0, or no value at all, keeps today.
            if(getSharedPreferences("pref", MODE_PRIVATE).getLong("LastSyncDatelong",0)!= 0) {
                currentDate.setTimeInMillis(getSharedPreferences("pref", MODE_PRIVATE).getLong("LastSyncDatelong", 0));
            }
            // The quoted 'T00:00:00' is literal text, so every instant on a given day formats to
            // that day followed by a fixed midnight.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00");
            date_string = formatter.format(currentDate.getTime());
            SimpleDateFormat correctFormat = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00");
            dt_str = correctFormat.format(FormatedDate);
            Log.d("lastSyncDate : ", "" + dt_str);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        edsearchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable searched) {
                // Any space character sets an error and skips filtering, which leaves the previous
                // list and searchedMyMovesWorkoutBean as they were.
                if(edsearchBox.getText().toString().contains(" ")){
                    edsearchBox.setError("No Spaces Allowed");
                }else {
                    // Filters whatever the last loader put in myMovesWorkoutBean, so a search
                    // narrows the current spinner selection. Matching is a case-insensitive
                    // substring test: "squ" matches "Back Squat", and empty text copies the whole
                    // list.
                    searchedMyMovesWorkoutBean = new ArrayList<>();
                    for (MyMovesWorkoutBean profile : myMovesWorkoutBean) {

                        if (profile != null && profile.getWorkoutName().toLowerCase().contains(searched.toString().toLowerCase())) {

                            searchedMyMovesWorkoutBean.add(profile);
                        }
                    }
                    // A local list that shadows the field of the same name; the field is not
                    // changed here.
                    List<String> listCategoryName = new ArrayList<>();
                    for (int k = 0; k < searchedMyMovesWorkoutBean.size(); k++) {
                        listCategoryName.add(searchedMyMovesWorkoutBean.get(k).getWorkoutName()
                        );

                    }

                    // A new adapter on every edit keeps list positions equal to indexes in
                    // searchedMyMovesWorkoutBean, which the tap handler relies on.
                    madapter = new ArrayAdapter<>(AddNewMove.this,
                            android.R.layout.simple_list_item_1, listCategoryName);
                    liExcList.setAdapter(madapter);
                    madapter.notifyDataSetChanged();
                }
            }
        });

        spBoadyPart.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Converts the position to a category id through the parallel list (position 0
                // gives 0), then reloads the tag spinner with only that category's tags.
                selectedCategoryId1 = listWorkoutCategoryID.get(position);
                loadTags(selectedCategoryId1);

                // With neither filter set, the full catalog is shown, or in EXCHANGE mode only the
                // exchanged move's category. A nonzero body part resets the tag spinner, saves the
                // id for the tag listener and filters by category. Position 0 with a tag already
                // chosen changes nothing here.
                if (position == 0 && spListOfTags.getSelectedItemPosition() == 0) {
                    if (infoTo.equals("EXCHANGE")){
                        loadList_ForExchange();
                    }else{
                        loadList(0, 0);
                    }
                } else if (position != 0) {
                    spListOfTags.setSelection(0);
                    save.putInt("save", selectedCategoryId1);
                    save.commit();
                    loadList_ForBobypartCatid(selectedCategoryId1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spListOfTags.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Same position-to-id mapping as for body parts; position 0 gives tag id 0.
                selectedTagsID = listWorkoutTagsID.get(position);
                SharedPreferences preferences = getSharedPreferences("save", MODE_PRIVATE);
                // Reads back the body-part id saved by the body-part listener, defaulting to 0
                // when none was saved.
                idName = preferences.getInt("save", 0);


                // Four cases: a tag only filters by tag; neither filter restores the default list;
                // both filters require a move to match category and tag together; a body part
                // alone filters by category.
                if (spListOfTags.getSelectedItemPosition() != 0 && spBoadyPart.getSelectedItemPosition() == 0) {
                    loadList_ForTagselectedid(selectedTagsID);
                } else if (spListOfTags.getSelectedItemPosition() == 0 && spBoadyPart.getSelectedItemPosition() == 0) {
                    if (infoTo.equals("EXCHANGE")){
                        loadList_ForExchange();
                    }else{
                        loadList(0, 0);
                    }
                } else if (spListOfTags.getSelectedItemPosition() != 0 && spBoadyPart.getSelectedItemPosition() != 0) {
                    loadList(idName, selectedTagsID);
                } else if (spListOfTags.getSelectedItemPosition() == 0 && spBoadyPart.getSelectedItemPosition() != 0) {
                    loadList_ForBobypartCatid(idName);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        liExcList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Three fresh keys are made for each tap, for example "M-" plus 10 characters,
                // giving 12 characters in all. temPar keeps the original rndId1 before any reuse
                // of an existing date key.
                rndId = "M-" + randomString(10);
                rndId1 = "M-" + randomString(10);
                temPar=rndId1;
                rndId2 = "M-" + randomString(10);
                AlertDialog.Builder builder = new AlertDialog.Builder(AddNewMove.this);
                // For example the add mode shows "New Move will be added to " followed by
                // FormatedDate and " ?".
                builder.setTitle(Titletoview)
                        .setMessage(BobytoView+ FormatedDate+" ?");
                // Add or Exchange: inserts the four rows, reusing an existing plan-date key for
                // the date, and then returns to MymovesActivityy.
                builder.setNegativeButton(TextforBtn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //----------------------------------------------Insert to Local Db--------------------------------------------------
                        if (edsearchBox.getText().toString().equals("")) {
                            lnk = myMovesWorkoutBean.get(position).getLink();
                            nts = myMovesWorkoutBean.get(position).getNotes();

                            mvNn = myMovesWorkoutBean.get(position).getWorkoutName();
                            mvId = myMovesWorkoutBean.get(position).getWorkoutID();

                            Random random = new Random();
                            // A value from 0 to 99999 used as the plan-move id and as the move-set
                            // row's parent id. In add mode it also becomes the new template id.
                            int no = random.nextInt(100000);

                            if (infoTo.equals("EXCHANGE")){
                                // Delete Previous Template id records
                                mydb.deleteRecordAlternate(previousTemplateId);
                                ToUseWorkoutId=myMovesWorkoutBean.get(position).getWorkoutID();
                            }else{
                                // In add mode the template passed to the next screen is this
                                // number as text, so no = 4821 gives TemplateId "4821".
                                WorkoutUserDateID= String.valueOf(no);
                                previousTemplateId=WorkoutUserDateID;
                                ToUseWorkoutId=myMovesWorkoutBean.get(position).getWorkoutID();
                            }

                            String Date_ToUse=  strworkoutdate + "T00:00:00";
                            // The loop leaves parUnqId holding the UniqueID of the last row found
                            // for this date. If no row is found, parUnqId keeps its previous
                            // value.
                            Cursor cursor_2 = mydb.checkUniqueIdForDate(Date_ToUse);
                            if (cursor_2.getCount() > 0 && cursor_2 != null && cursor_2.moveToFirst())
                            {
                                do {
                                    parUnqId = cursor_2.getString(cursor_2.getColumnIndex("UniqueID"));

                                } while (cursor_2.moveToNext());
                            }
                            cursor_2.close();

                            // If an existing date row was found, rndId1 takes its key so the move
                            // row below refers to it. If none was found, parUnqId takes the new
                            // key, so a later tap on this screen for the same date finds it.
                            if (!rndId1.equals(parUnqId)){
                                if (!parUnqId.equals("")) {
                                    temPar = parUnqId;
                                    rndId1 = parUnqId;
                                }else {
                                    parUnqId = rndId1;
                                }

                            }

                            // Leaves sameDate holding the PlanDate of the last row that Search
                            // returns for the date.
                            Cursor cursor = mydb.Search(strworkoutdate + "T00:00:00");
                            if (cursor.getCount() > 0 && cursor != null && cursor.moveToFirst())
                            {
                                do {
                                    sameDate = cursor.getString(cursor.getColumnIndex("PlanDate"));

                                } while (cursor.moveToNext());
                            }
                            cursor.close();

                            Random rand = new Random();
                            int randomWorkoutId = rand.nextInt(100000);
                            // The plan row: a random id from 0 to 99999, the name "Custom Plan",
                            // the move's notes, the creation date and the key rndId, with the
                            // status "New".
                            mydb.insert_ServerUserPlanList(randomWorkoutId, 0, "Custom Plan", nts, date_string, rndId, "New", "", "");
                            // The plan-date row keyed rndId1 carries the workout date and refers
                            // back to the plan through rndId.
                            mydb.insert_ServerUserPlanDateList(0, 0, strworkoutdate + "T00:00:00", date_string, rndId1, "New", "", rndId, "");
                            // The move row has id no, refers to its date row through rndId1, and
                            // is keyed rndId2 for its set row.
                            mydb.insert_ServerUserPlanMoveList(no, 0, mvId, mvNn, lnk, nts, date_string, rndId2, "New", "", rndId1, "","false");
                            // The set row has id 0 and zero values, and is tied to its move
                            // through parent id no and the key rndId2.
                            mydb.insert_ServerUserPlanMoveSetList(0, no, 0, 0, 0, 0, 0, "", "", "", "", "New", "", rndId2);

                        }else{

                            // Same steps as the empty-search branch, but reading from the filtered
                            // list so the position matches the displayed row.
                            lnk = searchedMyMovesWorkoutBean.get(position).getLink();
                            nts = searchedMyMovesWorkoutBean.get(position).getNotes();
                            mvNn = searchedMyMovesWorkoutBean.get(position).getWorkoutName();
                            mvId = searchedMyMovesWorkoutBean.get(position).getWorkoutID();
                            Random random = new Random();
                            int no = random.nextInt(100000);

                            if (infoTo.equals("EXCHANGE")) {
                                // Delete Previous Template id records
                                mydb.deleteRecordAlternate(previousTemplateId);
                                ToUseWorkoutId=searchedMyMovesWorkoutBean.get(position).getWorkoutID();
                            }else{
                                WorkoutUserDateID= String.valueOf(no);
                                previousTemplateId=WorkoutUserDateID;
                                ToUseWorkoutId=searchedMyMovesWorkoutBean.get(position).getWorkoutID();
                            }



                            String Date_ToUse=  strworkoutdate + "T00:00:00";
                            Cursor cursor_2 = mydb.checkUniqueIdForDate(Date_ToUse);
                            if (cursor_2.getCount() > 0 && cursor_2 != null && cursor_2.moveToFirst())
                            {
                                do {
                                    parUnqId = cursor_2.getString(cursor_2.getColumnIndex("UniqueID"));

                                } while (cursor_2.moveToNext());
                            }
                            cursor_2.close();

                            if (!rndId1.equals(parUnqId)){
                                if (!parUnqId.equals("")) {
                                    temPar = parUnqId;
                                    rndId1 = parUnqId;
                                }else {
                                    parUnqId = rndId1;
                                }

                            }

                            Cursor cursor = mydb.Search(strworkoutdate + "T00:00:00");
                            if (cursor.getCount() > 0 && cursor != null && cursor.moveToFirst())
                            {
                                do {
                                    sameDate = cursor.getString(cursor.getColumnIndex("PlanDate"));

                                } while (cursor.moveToNext());
                            }
                            cursor.close();

                            Random rand = new Random();
                            int randomWorkoutId = rand.nextInt(100000);
                            mydb.insert_ServerUserPlanList(randomWorkoutId, 0, "Custom Plan", nts, date_string, rndId, "New", "", "");
                            mydb.insert_ServerUserPlanDateList(0, 0, strworkoutdate + "T00:00:00", date_string, rndId1, "New", "", rndId, "");
                            mydb.insert_ServerUserPlanMoveList(no, 0, mvId, mvNn, lnk, nts, date_string, rndId2, "New", "", rndId1, "","false");
                            mydb.insert_ServerUserPlanMoveSetList(0, no, 0, 0, 0, 0, 0, "", "", "", "", "New", "", rndId2);


                        }

                        // Both modes open MymovesActivityy with the template id and the "BACK"
                        // flag. setRobotoCalander stores the date before leaving, and finish
                        // removes this screen from the back stack.
                        if (infoTo.equals("EXCHANGE")) {
                            Intent intent = new Intent(AddNewMove.this, MymovesActivityy.class);
                            intent.putExtra("TemplateId",previousTemplateId);
                            intent.putExtra("back", "BACK");
                            setRobotoCalander();
                            startActivity(intent);
                            finish();
                        }else {
                            Intent intent = new Intent(AddNewMove.this, MymovesActivityy.class);
                            intent.putExtra("TemplateId",previousTemplateId);
                            intent.putExtra("back", "BACK");
                            setRobotoCalander();
                            startActivity(intent);
                            finish();
                        }
                    }
                });
                // Add & Edit or Exchange & Edit: regenerates the keys, skips the existing-date
                // lookup, uses plan id 0 and set id no + 1, then opens MymovesDetails on the new
                // move. For example no = 4821 gives move 4821 and set 4822, whose parent is 4821.
                builder.setNeutralButton(TextforBtn2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        rndId = "M-" + randomString(10);
                        rndId1 = "M-" + randomString(10);
                        rndId2 = "M-" + randomString(10);

                        // Declared outside the branches so the intent below can pass it as
                        // sUserPlanMoveId, which lets the details screen find the inserted move.
                        int no;
                        if (edsearchBox.getText().toString().equals("")) {
                            lnk = myMovesWorkoutBean.get(position).getLink();
                            nts = myMovesWorkoutBean.get(position).getNotes();
                            mvNn = myMovesWorkoutBean.get(position).getWorkoutName();
                            mvId = myMovesWorkoutBean.get(position).getWorkoutID();

                            Random random = new Random();
                            no = random.nextInt(100000);

                            if (infoTo.equals("EXCHANGE")){
                                // Delete Previous Template id records
                                mydb.deleteRecordAlternate(previousTemplateId);
                                ToUseWorkoutId=myMovesWorkoutBean.get(position).getWorkoutID();
                            }else{
                                WorkoutUserDateID= String.valueOf(no);
                                previousTemplateId=WorkoutUserDateID;
                                ToUseWorkoutId=myMovesWorkoutBean.get(position).getWorkoutID();
                            }

                            mydb.insert_ServerUserPlanList(0, 0, "Custom Plan", nts, date_string, rndId, "New", "", "");
                            mydb.insert_ServerUserPlanDateList(0, 0, strworkoutdate + "T00:00:00", date_string, rndId1, "New", "", rndId, "");
                            mydb.insert_ServerUserPlanMoveList(no, 0, mvId, mvNn, lnk, nts, date_string, rndId2, "New", "", rndId1, "","false");
                            mydb.insert_ServerUserPlanMoveSetList(no + 1, no, 0, 0, 0, 0, 0, "", "", "", "", "New", "", rndId2);

                        }else{
                            // The delete happens before the move fields are read here, but both
                            // orders copy the same values from searchedMyMovesWorkoutBean.
                            Random random = new Random();
                            no = random.nextInt(100000);
                            if (infoTo.equals("EXCHANGE")){
                                // Delete Previous Template id records
                                mydb.deleteRecordAlternate(previousTemplateId);
                                ToUseWorkoutId=searchedMyMovesWorkoutBean.get(position).getWorkoutID();
                            }else{
                                WorkoutUserDateID= String.valueOf(no);
                                previousTemplateId=WorkoutUserDateID;
                                ToUseWorkoutId=searchedMyMovesWorkoutBean.get(position).getWorkoutID();
                            }
                            lnk = searchedMyMovesWorkoutBean.get(position).getLink();
                            nts = searchedMyMovesWorkoutBean.get(position).getNotes();
                            mvNn = searchedMyMovesWorkoutBean.get(position).getWorkoutName();
                            mvId = searchedMyMovesWorkoutBean.get(position).getWorkoutID();

                            mydb.insert_ServerUserPlanList(0, 0, "Custom Plan", nts, date_string, rndId, "New", "", "");
                            mydb.insert_ServerUserPlanDateList(0, 0, strworkoutdate + "T00:00:00", date_string, rndId1, "New", "", rndId, "");
                            mydb.insert_ServerUserPlanMoveList(no, 0, mvId, mvNn, lnk, nts, date_string, rndId2, "New", "", rndId1, "","false");
                            mydb.insert_ServerUserPlanMoveSetList(no + 1, no, 0, 0, 0, 0, 0, "", "", "", "", "New", "", rndId2);


                        }
                        // Both modes carry the same extras; the move id and the plan-move id
                        // identify the row just written.
                        if (infoTo.equals("EXCHANGE")){
                            Intent intent = new Intent(AddNewMove.this, MymovesDetails.class);
                            intent.putExtra("TemplateId",previousTemplateId);
                            intent.putExtra("sMoveId", mvId);
                            intent.putExtra("sUserPlanMoveId", no);
                            intent.putExtra("back", "BACK");
                            setRobotoCalander();
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(AddNewMove.this, MymovesDetails.class);
                            intent.putExtra("TemplateId",previousTemplateId);
                            intent.putExtra("sMoveId", mvId);
                            intent.putExtra("sUserPlanMoveId", no);
                            intent.putExtra("back", "BACK");
                            setRobotoCalander();
                            startActivity(intent);
                            finish();
                        }
                    }
                });
                // The button labelled Cancel only closes the dialog; nothing is written.
                builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }

    /**
     * Builds len characters, each drawn uniformly from AB with SecureRandom; len 0 returns an
     * empty string.
     */
    public String randomString( int len ){
        StringBuilder sb = new StringBuilder( len );
        for( int i = 0; i < len; i++ )
            sb.append( AB.charAt( rnd.nextInt(AB.length()) ) );
        return sb.toString();
    }

    public void setRobotoCalander(){

        // Only the text before the first "T" is parsed, so "05-03-2021T00:00:00" and "05-03-2021"
        // give the same day.
        String[] datesplit = strworkoutdate.split("T");
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
        Date date = null;

        try {
            date = dateFormatter.parse(datesplit[0]);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // On a ParseException date stays null, and String.valueOf then stores the text "null".
        // Otherwise the Date's default toString text is stored.
        String setdate = String.valueOf(date);
        editor.putString("setdate",setdate );
        // commit writes synchronously, so "setdate" is saved before the next activity starts.
        editor.commit();

    }

    private void getparts() {
        // a dialog of its own: the list loads set progressDialog while the download runs
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait For Few Minute...");
        progressDialog.show();
        // Builds a new Volley queue for this request; both Volley callbacks run on the main
        // thread, so they can touch the views and the database helper directly.
        mRequestQueue = Volley.newRequestQueue(this);
        mStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String Status = jsonObject.getString("Status");

                    JSONArray listArray = jsonObject.getJSONArray("ListOfTitle");
                    myMovesWorkoutBean = new ArrayList<>();


                    // Each move is added to myMovesWorkoutBean and inserted into the catalog table
                    // in the same pass, so index i of the list matches row i of the JSON array.
                    for (int i = 0; i < listArray.length(); i++) {
                        JSONObject listObject = listArray.getJSONObject(i);

                        myMovesWorkoutBean.add(new MyMovesWorkoutBean(
                                listObject.getInt("WorkoutID"),
                                listObject.getInt("WorkoutCategoryID"),
                                listObject.getInt("WorkoutTagsID"),
                                listObject.getString("WorkoutName"),
                                listObject.getString("Link"),
                                listObject.getString("Notes")));
                        mydb_I.insertListOfTitle_Table(
                                myMovesWorkoutBean.get(i).getWorkoutID(),
                                myMovesWorkoutBean.get(i).getWorkoutCategoryID(),
                                myMovesWorkoutBean.get(i).getWorkoutTagsID(),
                                myMovesWorkoutBean.get(i).getWorkoutName(),
                                myMovesWorkoutBean.get(i).getLink(),
                                myMovesWorkoutBean.get(i).getNotes()
                        );
                    }

                    myMovesWorkoutBean_Boby = new ArrayList<>();
                    JSONArray listArray_boby = jsonObject.getJSONArray("ListOfBodyPart");

                    // Body parts go to the database and to listbodypartname. The spinner itself is
                    // filled later from the table by LoadDataInSpinner.
                    for (int i = 0; i < listArray_boby.length(); i++) {
                        JSONObject listObject = listArray_boby.getJSONObject(i);
                        myMovesWorkoutBean_Boby.add(new MyMovesWorkoutBean(
                                listObject.getInt("WorkoutCategoryID"),
                                listObject.getString("WorkoutCategoryName")));

                        mydb_I.insertListOfBodyPart_Table(

                                myMovesWorkoutBean_Boby.get(i).getWorkoutCategoryID_bodypart(),
                                myMovesWorkoutBean_Boby.get(i).getWorkoutCategoryName());

                        String workoutCategoryName = listObject.getString("WorkoutCategoryName");
                        listbodypartname.add(workoutCategoryName);

                    }

                    myMovesWorkoutBean_Tags = new ArrayList<>();
                    JSONArray listArray_tags = jsonObject.getJSONArray("ListOfTags");

                    for (int i = 0; i < listArray_tags.length(); i++) {
                        JSONObject listObject = listArray_tags.getJSONObject(i);
                        myMovesWorkoutBean_Tags.add(new MyMovesWorkoutBean(
                                listObject.getInt("WorkoutTagsID"),
                                listObject.getInt("WorkoutCategoryID"),
                                listObject.getString("Tags")));

                        mydb_I.insertCListOfTags_Table(
                                myMovesWorkoutBean_Tags.get(i).getWorkoutCategoryID_tags(),
                                myMovesWorkoutBean_Tags.get(i).getWorkoutTagsID_tags(),
                                myMovesWorkoutBean_Tags.get(i).getTags());

                    }

                    // Dismisses the dialog and refills the body-part spinner from the rows just
                    // stored. A JSONException is only logged, and any rows inserted before it stay
                    // in the tables.
                    progressDialog.dismiss();
                    LoadDataInSpinner();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the tables stay empty, so the next onCreate sees an empty body-part
                // table and downloads again.
                Log.i("Error", "" + error.toString());
                progressDialog.dismiss();
                Toast.makeText(AddNewMove.this, error + "", Toast.LENGTH_SHORT).show();
            }
        })

        ;
        mRequestQueue.add(mStringRequest);
    }


    private void LoadDataInSpinner() {
        // Rebuilds the parallel id and name lists from the table and puts the placeholder at index
        // 0 with id 0. If the table is empty, both lists stay empty and no adapter is set.
        Cursor cursorDataBodyParts = mydb_I.getAllDataBodyPart_Table();
        listWorkoutCategoryID = new ArrayList<>();
        listWorkoutCategoryName = new ArrayList<>();
        if (cursorDataBodyParts.getCount() != 0) {
            if (cursorDataBodyParts != null) {
                if (cursorDataBodyParts.moveToFirst()) {
                    do {
                        int WorkoutCategoryID = cursorDataBodyParts.getInt(cursorDataBodyParts.getColumnIndex("WorkoutCategoryID"));
                        String WorkoutCategoryName = cursorDataBodyParts.getString(cursorDataBodyParts.getColumnIndex("WorkoutCategoryName"));
                        listWorkoutCategoryID.add(WorkoutCategoryID);
                        listWorkoutCategoryName.add(WorkoutCategoryName);
                    }
                    while (cursorDataBodyParts.moveToNext());
                }
                listWorkoutCategoryID.add(0, 0);
                listWorkoutCategoryName.add(0, "Select Body Part");
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, listWorkoutCategoryName);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spBoadyPart.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
        cursorDataBodyParts.close();

    }

    private void loadTags() {
        // Loads every tag, with no category filter. The "Select Tag" placeholder is added even
        // when the table is empty, so position 0 is always valid.
        Cursor cursorTags = mydb_I.getAllTags_Table();
        listWorkoutTagsID = new ArrayList<>();
        listTags = new ArrayList<>();
        myMovesWorkoutBean_Tags = new ArrayList<>();
        if (cursorTags.getCount() > 0) {
            if (cursorTags.moveToFirst()) {
                do {
                    int WorkoutTagsID = cursorTags.getInt(cursorTags.getColumnIndex("WorkoutTagsID"));
                    String Tags = cursorTags.getString(cursorTags.getColumnIndex("Tags"));
                    listWorkoutTagsID.add(WorkoutTagsID);
                    listTags.add(Tags);
                }
                while (cursorTags.moveToNext());
            }
        }
        listWorkoutTagsID.add(0, 0);
        listTags.add(0, "Select Tag");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, listTags);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spListOfTags.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        cursorTags.close();
    }

    private void loadTags(int CatId) {
        // Loads the tags returned for one category id, then keeps a tag only when its name differs
        // from the last tag kept. Rows A, A, B, A give A, B, A, and a first row named "Tags" is
        // dropped because previousItem starts with that value.
        Cursor cursorTags = mydb_I.SearchselectedCategoryId(CatId);
        listWorkoutTagsID = new ArrayList<>();
        listTags = new ArrayList<>();
        myMovesWorkoutBean_Tags = new ArrayList<>();
        if (cursorTags.getCount() > 0) {
            if (cursorTags.moveToFirst()) {
                String previousItem = "Tags";
                do {

                    int WorkoutTagsID = cursorTags.getInt(cursorTags.getColumnIndex("WorkoutTagsID"));
                    String Tags = cursorTags.getString(cursorTags.getColumnIndex("Tags"));

                    if (!Tags.equals(previousItem)) {
                        previousItem = Tags;
                        listWorkoutTagsID.add(WorkoutTagsID);
                        listTags.add(Tags);
                    }
                }
                while (cursorTags.moveToNext());
            }
        }
        listWorkoutTagsID.add(0, 0);
        listTags.add(0, "Select Tag");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, listTags);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spListOfTags.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        cursorTags.close();
    }

    private void loadList(int CatId, int TagsID) {
        // "a" acts as a starting sentinel for dropping consecutive rows that share a display name.
        String listvalue="a";
        if (CatId ==0 && TagsID == 0){
            progressDialog = new ProgressDialog(this);
            progressDialog.show();
            Cursor cursordata = mydb_I.getAllListOfTitle_Table();
            listCategoryName = new ArrayList<>();
            listWorkoutID = new ArrayList<>();
            myMovesWorkoutBean = new ArrayList<>();
            if (cursordata.getCount() > 0) {
                if (cursordata.moveToFirst()) {
                    do {
                        int workoutid = cursordata.getInt(cursordata.getColumnIndex("WorkoutID"));
                        int workoutcategoryid = cursordata.getInt(cursordata.getColumnIndex("WorkoutCategoryID"));
                        int workouttagid = cursordata.getInt(cursordata.getColumnIndex("WorkoutTagsID"));
                        String workoutnmae = cursordata.getString(cursordata.getColumnIndex("WorkoutName"));
                        Link = cursordata.getString(cursordata.getColumnIndex("Link"));
                        Notes = cursordata.getString(cursordata.getColumnIndex("Notes"));

                        // Keeps the text before the first "(", so "Push Up (Wide)" becomes "Push
                        // Up " and consecutive variants collapse into the first one.
                        String[] movesplit = workoutnmae.split(Pattern.quote("("));

                        if (!movesplit[0].equals(listvalue)){

                            listvalue=movesplit[0];

                            // In this unfiltered branch a WorkoutID of 0 is not added to
                            // listWorkoutID, and an empty prefix, from a name starting with "(",
                            // is left out of the display but still updates listvalue.
                            if (workoutid != 0) {
                                listWorkoutID.add(workoutid);
                            }

                            if (!movesplit[0].equals("")) {
                                listCategoryName.add(movesplit[0]);
                                myMovesWorkoutBean.add(new MyMovesWorkoutBean(workoutid, workoutcategoryid, workouttagid,movesplit[0],Link,Notes));
                            }
                        }
                    }
                    while (cursordata.moveToNext());
                }
                // The adapter is replaced only when the table has rows; with an empty table the
                // list keeps its previous adapter.
                madapter = new ArrayAdapter<>(this,
                        android.R.layout.simple_list_item_1, listCategoryName);
                liExcList.setAdapter(madapter);
                madapter.notifyDataSetChanged();
            }
            progressDialog.dismiss();
            cursordata.close();
        }else {
            progressDialog = new ProgressDialog(this);
            progressDialog.show();
            Cursor cursordata = mydb_I.getAllListOfTitle_Table();
            listCategoryName = new ArrayList<>();
            listWorkoutID = new ArrayList<>();
            myMovesWorkoutBean = new ArrayList<>();
            if (cursordata.getCount() > 0) {
                if (cursordata.moveToFirst()) {

                    do {
                        int workoutid = cursordata.getInt(cursordata.getColumnIndex("WorkoutID"));
                        int workoutcategoryid = cursordata.getInt(cursordata.getColumnIndex("WorkoutCategoryID"));
                        int workouttagid = cursordata.getInt(cursordata.getColumnIndex("WorkoutTagsID"));
                        String workoutnmae = cursordata.getString(cursordata.getColumnIndex("WorkoutName"));
                        String Link = cursordata.getString(cursordata.getColumnIndex("Link"));
                        String Notes = cursordata.getString(cursordata.getColumnIndex("Notes"));
                        String[] movesplit = workoutnmae.split(Pattern.quote("("));

                        // Both the category and the tag must match. The same prefix collapsing
                        // then applies to the matching rows only.
                        if (CatId == workoutcategoryid && TagsID == workouttagid ){

                            if (!movesplit[0].equals(listvalue)){

                                listvalue=movesplit[0];

                                listWorkoutID.add(workoutid);
                                listCategoryName.add(movesplit[0]);
                                myMovesWorkoutBean.add(new MyMovesWorkoutBean(workoutid, workoutcategoryid, workouttagid,movesplit[0],Link,Notes));
                            }
                        }
                    }
                    while (cursordata.moveToNext());

                }
                madapter = new ArrayAdapter<>(this,
                        android.R.layout.simple_list_item_1, listCategoryName);
                liExcList.setAdapter(madapter);
                madapter.notifyDataSetChanged();
            }
            progressDialog.dismiss();
            cursordata.close();

        }
    }

    private void loadList_ForExchange() {
        // Both spinners are disabled, so the exchange list stays limited to the category of the
        // move being replaced.
        spBoadyPart.setEnabled(false);
        spListOfTags.setEnabled(false);
        progressDialog = new ProgressDialog(this);
        progressDialog.show();
        String listvalue="a";
        Cursor cursordata = mydb_I.getAllListOfTitle_Table();
        listCategoryName = new ArrayList<>();
        listWorkoutID = new ArrayList<>();
        myMovesWorkoutBean = new ArrayList<>();
        if (cursordata.getCount() > 0) {
            if (cursordata.moveToFirst()) {
                do {
                    int workoutid = cursordata.getInt(cursordata.getColumnIndex("WorkoutID"));
                    int workoutcategoryid = cursordata.getInt(cursordata.getColumnIndex("WorkoutCategoryID"));
                    int workouttagid = cursordata.getInt(cursordata.getColumnIndex("WorkoutTagsID"));
                    String workoutnmae = cursordata.getString(cursordata.getColumnIndex("WorkoutName"));
                    String Link = cursordata.getString(cursordata.getColumnIndex("Link"));
                    String Notes = cursordata.getString(cursordata.getColumnIndex("Notes"));
                    String[] movesplit = workoutnmae.split(Pattern.quote("("));

                    // Compares the id as text: an extra of "3" matches category 3, but "03" does
                    // not.
                    if (Exhange_CatId.equals( String.valueOf(workoutcategoryid) )){


                        if (!movesplit[0].equals(listvalue)){

                            listvalue=movesplit[0];

                            listWorkoutID.add(workoutid);
                            listCategoryName.add(movesplit[0]);
                            myMovesWorkoutBean.add(new MyMovesWorkoutBean(workoutid, workoutcategoryid, workouttagid,movesplit[0],Link,Notes));
                        }
                    }
                }
                while (cursordata.moveToNext());
            }
            madapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_list_item_1, listCategoryName);
            liExcList.setAdapter(madapter);
            madapter.notifyDataSetChanged();
        }
        progressDialog.dismiss();
        cursordata.close();
    }

    private void loadList_ForBobypartCatid(int CatId) {
        progressDialog = new ProgressDialog(this);
        progressDialog.show();
        String listvalue="a";
        Cursor cursordata = mydb_I.getAllListOfTitle_Table();
        listCategoryName = new ArrayList<>();
        listWorkoutID = new ArrayList<>();
        myMovesWorkoutBean = new ArrayList<>();
        if (cursordata.getCount() > 0) {
            if (cursordata.moveToFirst()) {
                do {
                    int workoutid = cursordata.getInt(cursordata.getColumnIndex("WorkoutID"));
                    int workoutcategoryid = cursordata.getInt(cursordata.getColumnIndex("WorkoutCategoryID"));
                    int workouttagid = cursordata.getInt(cursordata.getColumnIndex("WorkoutTagsID"));
                    String workoutnmae = cursordata.getString(cursordata.getColumnIndex("WorkoutName"));
                    String Link = cursordata.getString(cursordata.getColumnIndex("Link"));
                    String Notes = cursordata.getString(cursordata.getColumnIndex("Notes"));
                    String[] movesplit = workoutnmae.split(Pattern.quote("("));

                    // Keeps only moves in the given category, collapsing consecutive rows with the
                    // same name prefix as loadList does.
                    if (CatId == workoutcategoryid){


                        if (!movesplit[0].equals(listvalue)){

                            listvalue=movesplit[0];

                            listWorkoutID.add(workoutid);
                            listCategoryName.add(movesplit[0]);
                            myMovesWorkoutBean.add(new MyMovesWorkoutBean(workoutid, workoutcategoryid, workouttagid,movesplit[0],Link,Notes));
                        }
                    }
                }
                while (cursordata.moveToNext());
            }
            madapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_list_item_1, listCategoryName);
            liExcList.setAdapter(madapter);
            madapter.notifyDataSetChanged();
        }
        progressDialog.dismiss();
        cursordata.close();
    }

    private void loadList_ForTagselectedid(int TagsID) {
        progressDialog = new ProgressDialog(this);
        progressDialog.show();
        String listvalue="a";
        Cursor cursordata = mydb_I.getAllListOfTitle_Table();
        listCategoryName = new ArrayList<>();
        listWorkoutID = new ArrayList<>();
        myMovesWorkoutBean = new ArrayList<>();
        if (cursordata.getCount() > 0) {
            if (cursordata.moveToFirst()) {
                do {
                    int workoutid = cursordata.getInt(cursordata.getColumnIndex("WorkoutID"));
                    int workoutcategoryid = cursordata.getInt(cursordata.getColumnIndex("WorkoutCategoryID"));
                    int workouttagid = cursordata.getInt(cursordata.getColumnIndex("WorkoutTagsID"));
                    String workoutnmae = cursordata.getString(cursordata.getColumnIndex("WorkoutName"));
                    String Link = cursordata.getString(cursordata.getColumnIndex("Link"));
                    String Notes = cursordata.getString(cursordata.getColumnIndex("Notes"));
                    String[] movesplit = workoutnmae.split(Pattern.quote("("));

                    // Keeps only moves with the given tag id, whatever their category, with the
                    // same prefix collapsing.
                    if (workouttagid == TagsID ){


                        if (!movesplit[0].equals(listvalue)){

                            listvalue=movesplit[0];

                            listWorkoutID.add(workoutid);
                            listCategoryName.add(movesplit[0]);
                            myMovesWorkoutBean.add(new MyMovesWorkoutBean(workoutid, workoutcategoryid, workouttagid,movesplit[0],Link,Notes));
                        }
                    }
                }
                while (cursordata.moveToNext());
            }
            madapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_list_item_1, listCategoryName);
            liExcList.setAdapter(madapter);
            madapter.notifyDataSetChanged();
        }
        progressDialog.dismiss();
        cursordata.close();
    }
}
