/*
 * Shows one planned move, looked up in the moves database by the sUserPlanMoveId intent extra: its
 * name, date, notes and the list of its sets. onCreate reads the move row and the set rows first,
 * because the unit spinners' starting selections and the set adapter's lists come from them.
 * Changing a unit spinner writes the new unit straight back to the database. The buttons open the
 * video, the timer, or the exchange screen, which receives the move's ids, plan date and category.
 */
package com.seldabex.go;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.seldabex.go.util.DataBaseHelper_myMoves;

import java.util.ArrayList;

public class MymovesDetails extends ContainerActivity implements View.OnClickListener {

    private static final String[] UNITS1 = {"None", "Reps", "Minutes", "Seconds"};
    private static final String[] UNITS2 = {"None", "Kgs", "Lbs", "Miles", "Km"};

    private Context context;
    DataBaseHelper_myMoves mydb;
    String TemplateId, FormatedDate, back, moveName = "", videoLink = "", notes = "", parentUniqueId = "";
    int sMoveId, sUserPlanMoveId, unit1Id = 0, unit2Id = 0;
    ArrayList<String> values1 = new ArrayList<>();
    ArrayList<String> values2 = new ArrayList<>();
    ArrayList<String> setIds = new ArrayList<>();
    Button btnMoveDetailsVideo, btnMoveDetailsTimer, btnMoveDetailsExchange, btnMoveDetailsBack;
    Spinner spMoveDetailsUnit1, spMoveDetailsUnit2;
    ListView listMoveDetailsSets;
    MymovesDetails_adapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_mymoves_details, containerLayout);
        imageViewMymoves.setImageResource(R.drawable.tab_my_moves_act);
        context = this;
        mydb = new DataBaseHelper_myMoves(context);

        TemplateId = getIntent().getStringExtra("TemplateId");
        FormatedDate = getIntent().getStringExtra("FormatedDate");
        back = getIntent().getStringExtra("back");
        // This default is replaced by the MoveID of the database row when one is found below.
        sMoveId = getIntent().getIntExtra("sMoveId", 0);
        sUserPlanMoveId = getIntent().getIntExtra("sUserPlanMoveId", 0);

        Cursor cur = mydb.SearchUserplanMoveId(sUserPlanMoveId);
        // If several rows match, the fields keep the values of the last one; with none they keep
        // their initial values.
        if (cur.moveToFirst()) {
            do {
                moveName = cur.getString(cur.getColumnIndex("MoveName"));
                videoLink = cur.getString(cur.getColumnIndex("VideoLink"));
                notes = cur.getString(cur.getColumnIndex("Notes"));
                parentUniqueId = cur.getString(cur.getColumnIndex("ParentUniqueID"));
                sMoveId = cur.getInt(cur.getColumnIndex("MoveID"));
            } while (cur.moveToNext());
        }
        // Both cursors are closed before any view is built, since every value needed later has
        // been copied into fields.
        cur.close();

        Cursor sets = mydb.SearchServerUserPlanMoveSetList_Table(sUserPlanMoveId);
        if (sets.moveToFirst()) {
            do {
                values1.add(sets.getString(sets.getColumnIndex("Unit1Value")));
                values2.add(sets.getString(sets.getColumnIndex("Unit2Value")));
                setIds.add(sets.getString(sets.getColumnIndex("SetID")));
                // The units are read for each set, but only the last set's ids remain; with no
                // sets both stay 0, the first entry of each unit list.
                unit1Id = sets.getInt(sets.getColumnIndex("Unit1ID"));
                unit2Id = sets.getInt(sets.getColumnIndex("Unit2ID"));
            } while (sets.moveToNext());
        }
        sets.close();

        ((TextView) findViewById(R.id.textMoveDetailsName)).setText(moveName);
        ((TextView) findViewById(R.id.textMoveDetailsDate)).setText(FormatedDate == null ? "" : FormatedDate);
        ((TextView) findViewById(R.id.textMoveDetailsNotes)).setText(notes);

        btnMoveDetailsVideo = (Button) findViewById(R.id.btnMoveDetailsVideo);
        btnMoveDetailsTimer = (Button) findViewById(R.id.btnMoveDetailsTimer);
        btnMoveDetailsExchange = (Button) findViewById(R.id.btnMoveDetailsExchange);
        btnMoveDetailsBack = (Button) findViewById(R.id.btnMoveDetailsBack);
        btnMoveDetailsVideo.setOnClickListener(this);
        btnMoveDetailsTimer.setOnClickListener(this);
        btnMoveDetailsExchange.setOnClickListener(this);
        btnMoveDetailsBack.setOnClickListener(this);

        spMoveDetailsUnit1 = (Spinner) findViewById(R.id.spMoveDetailsUnit1);
        spMoveDetailsUnit2 = (Spinner) findViewById(R.id.spMoveDetailsUnit2);
        spMoveDetailsUnit1.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, UNITS1));
        spMoveDetailsUnit2.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, UNITS2));
        // Only the upper bound is checked; an id past the end of the list leaves the spinner on
        // its first entry.
        if (unit1Id < UNITS1.length)
            spMoveDetailsUnit1.setSelection(unit1Id);
        if (unit2Id < UNITS2.length)
            spMoveDetailsUnit2.setSelection(unit2Id);
        spMoveDetailsUnit1.setOnItemSelectedListener(unitListener);
        spMoveDetailsUnit2.setOnItemSelectedListener(unitListener);

        listMoveDetailsSets = (ListView) findViewById(R.id.listMoveDetailsSets);
        // The adapter shares values1, values2 and setIds with this activity and also gets both
        // spinners and the add-set layout.
        adapter = new MymovesDetails_adapter(context, values1, values2, TemplateId, listMoveDetailsSets, 0,
                new ArrayList<Integer>(), sUserPlanMoveId, setIds, spMoveDetailsUnit1, spMoveDetailsUnit2,
                (LinearLayout) findViewById(R.id.layoutMoveDetailsAddSet));
        listMoveDetailsSets.setAdapter(adapter);
    }

    AdapterView.OnItemSelectedListener unitListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Comparing with the stored id skips the callback a Spinner makes for its current
            // selection, so only a real change is written. For example, choosing position 2 on the
            // first spinner stores 2 and "Minutes".
            if (parent == spMoveDetailsUnit1 && position != unit1Id) {
                unit1Id = position;
                mydb.updatemethods1(sUserPlanMoveId, position, UNITS1[position], "New");
            } else if (parent == spMoveDetailsUnit2 && position != unit2Id) {
                unit2Id = position;
                mydb.updatemethods2(sUserPlanMoveId, position, UNITS2[position], "New");
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @Override
    public void onClick(View v) {
        // The inherited flag is set before every button, Back included.
        IS_NEW_ACTIVITY = true;
        if (v == btnMoveDetailsVideo) {
            Intent intent = new Intent(context, VideoViewScreen.class);
            intent.setData(Uri.parse(videoLink));
            startActivity(intent);
        } else if (v == btnMoveDetailsTimer) {
            startActivity(new Intent(context, Mymoves_Timer.class));
        } else if (v == btnMoveDetailsExchange) {
            Intent intent = new Intent(context, AddNewMove.class);
            intent.putExtra("infoTo", "EXCHANGE");
            intent.putExtra("PreviousWorkouttemplateid", "" + sUserPlanMoveId);
            intent.putExtra("WorkoutUserDateID", "" + sUserPlanMoveId);
            // The plan date and the category are looked up only at this point, each by scanning a
            // whole table.
            intent.putExtra("Workdate", getPlanDate());
            intent.putExtra("FormatedDate", FormatedDate);
            intent.putExtra("catid_exchange", getCategoryId());
            intent.putExtra("WorkoutID", "" + sMoveId);
            intent.putExtra("TemplateName", moveName);
            startActivity(intent);
            // This screen is finished, so returning from the exchange screen does not land on the
            // old move.
            finish();
        } else if (v == btnMoveDetailsBack) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // With the extra "BACK", the list screen is started again before the normal back handling
        // closes this one; calling equals on the constant also covers a missing extra.
        if ("BACK".equals(back)) {
            startActivity(new Intent(context, MymovesActivityy.class));
        }
        super.onBackPressed();
    }

    /** The move's plan date (yyyy-MM-dd), from its date row **/
    private String getPlanDate() {
        String planDate = "";
        // Every date row is scanned, and the last one whose UniqueID equals parentUniqueId wins.
        // Only the part before "T" is kept, so a stamp written as date, T, time gives just the
        // date. With no match, an empty string is returned.
        Cursor cursor = mydb.Search("");
        if (cursor.moveToFirst()) {
            do {
                if (parentUniqueId.equals(cursor.getString(cursor.getColumnIndex("UniqueID")))) {
                    planDate = cursor.getString(cursor.getColumnIndex("PlanDate")).split("T")[0];
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return planDate;
    }

    /** The body part of the move, for the exchange list **/
    private String getCategoryId() {
        // Stays "0" when no title row has a WorkoutID equal to sMoveId; otherwise the last
        // matching row's category id is returned.
        String catId = "0";
        Cursor cursor = ((MyApplication) getApplication()).getDBHelperObject().getAllListOfTitle_Table();
        if (cursor.moveToFirst()) {
            do {
                if (cursor.getInt(cursor.getColumnIndex("WorkoutID")) == sMoveId) {
                    catId = cursor.getString(cursor.getColumnIndex("WorkoutCategoryID"));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return catId;
    }
}
