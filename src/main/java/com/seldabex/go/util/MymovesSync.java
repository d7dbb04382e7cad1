/*
 * Keeps a user's workout plans, plan dates, plan moves and move sets, along with a company's move
 * catalogue, in step between two local database helpers and remote HTTP endpoints, using Volley.
 * startSync must run first, because it loads the credentials and a one-shot full-data flag from
 * the "pref" SharedPreferences into fields and creates the helpers that every other method reads.
 * Each builder method scans rows through a cursor into lists, turns them into JSON arrays under
 * fixed key names in a HashMap, and passes that map to SyncAPI. SyncAPI posts the map and writes
 * the server's returned lists back into local tables according to each record's Status.
 * UpdatelocalMovesAPI separately fetches the company move list and upserts moves, tags and titles.
 * All network work is asynchronous, so local writes happen after the calling method has already
 * returned.
 */
package com.seldabex.go.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has no constructor logic. Its fields are filled by startSync and by the builder
 * methods, so one instance carries the credentials, the database helpers and the last scanned row
 * values from one call to the next.
 */
public class MymovesSync{

    /**
     * Helper for the plan, date, move, set, comment and workout tables. It is created only in
     * startSync, so every method that reads it depends on startSync having run on this instance
     * first.
     */
    DataBaseHelper_myMoves mydb;
    /**
     * Helper for the move catalogue, the category/tag list and the title tables. SyncAPI inserts
     * unknown catalogue moves through it, and UpdatelocalMovesAPI updates and upserts through it.
     */
    Databasehelper mydb1;
    /**
     * Created and shown only in Insertdata. Both the success listener and the error listener in
     * SyncAPI call dismiss on it when a sync request finishes.
     */
    ProgressDialog progressDialog;
    /**
     * Opened in startSync on the private "pref" file. pushToServerAndSync and Insertdata write the
     * SendAllServerData flag back through it, and UpdatelocalMovesAPI reads CompanyID from it.
     */
    SharedPreferences pref;

    /**
     * Scratch holders that pushToServerAndSync overwrites for each cursor row, so after a scan
     * each one keeps only the last row's value. The status fields start as empty strings until a
     * row is read.
     */
    String plId,uId,plName,nt,lstUpdated,unqId,status="",syncRslt,uPlDts;
    String uPlDtId,plId1,plDate,lstUpdt,unqId1,status1="",syncRslt1,pUnqId,uPlMv;
    String uPlMvId,uPlDtId1,mvId1,mvNn1,vdLnk,nt1,lstUpdated1,unqId2,status2="",syncRslt2,pUnqId1,uPlMvSets;
    /**
     * Parallel lists rebuilt on every pushToServerAndSync call. Entries at the same index come
     * from the same cursor row, which lets the JSON loops read them all with one index.
     */
    ArrayList<String> moveIdList,moveNamesList,vidLinkList,notesList,uniqueIdList,statusList,syncRList,parUniIdList,userPlMvSetList;
    ArrayList<String> planNameList,planStatusList,planNotesList,planUniqueIdList,planDateList,dateUniqueIdList,dateStatusList,dateSyncRList,dateParUniIdList;
    ArrayList<String> setNumbList,unit1IdList,unit1ValList,unit2IdList,unit2ValList,setStatusList,setSyncRList;
    /**
     * Per-row holders for the set scan. Only the values that are also appended to a list end up in
     * the payload; the rest keep the last row's value.
     */
    String setId,uPlMvId1,setNumb,unit1Id,unit1Val,unit2Id,unit2Val,unit1Name,unit2Name,lstUpdated2,unqId3,status3="",syncRslt3,pUnqId2;
    /**
     * Read from preferences in startSync, with "0" as the default for each. boolData is not read
     * again after the flag is reset in preferences, so within this instance it keeps the value
     * read at start.
     */
    String Userid,AuthPass,AuthUser,boolData;
    ArrayList<Integer> listDeleteWorkoutTempId,listDeleteWorkoutUserDateID;
    /**
     * Filled by Comments, one entry per comment row. The two lists are index-aligned, so position
     * i of each comes from the same row.
     */
    ArrayList<String> listWorkoutDate,listComments;

    /**
     * Loads the preferences and helpers, then queues two independent requests: the catalogue fetch
     * and the placeholder sync post built by Insertdata. Each uses its own request queue and
     * nothing here orders their responses, so either set of table writes may finish first.
     */
    public void startSync(Context context) {

        pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        Userid=pref.getString("UserID","0");
        AuthPass=pref.getString("AuthPass","0");
        AuthUser=pref.getString("AuthUser","0");
        // A stored string of exactly "true" makes the next sync request ask for all server data.
        // Any other value, including the "0" default, sends false.
        boolData=pref.getString("SendAllServerData","0");

        mydb=new DataBaseHelper_myMoves(context);
        mydb1=new Databasehelper(context);

        // UTF-8 is always available to Java's getBytes, so this catch only satisfies the checked
        // exception in the signature. Insertdata runs afterwards in every case.
        try {
            UpdatelocalMovesAPI(context);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Runs as soon as the catalogue request has been queued, not after it completes.
        Insertdata(context);
    }

    /**
     * Delegates to the helper's DeleteAllTables. mydb must already exist, so this works only after
     * startSync.
     */
    public void DeleteTable(){
        mydb.DeleteAllTables();
    }

    /**
     * Posts the map as a JSON body, and on success merges the server lists into local tables in
     * this order: custom moves, plans, dates, moves, sets. getJSONArray throws JSONException when
     * a key is absent, so a reply that lacks a list stops processing at that list. Lists applied
     * before it stay written.
     */
    public void SyncAPI(Context context,HashMap hashMap){
        // A new queue is created for each call. The request runs off the caller's thread, and
        // Volley delivers both listeners on the main thread afterwards.
        RequestQueue queue = Volley.newRequestQueue(context);
        // JSONObject built from a Map wraps each value. JSONArray values put by the callers stay
        // arrays in the body, and Boolean flags become JSON booleans.
        JSONObject parameters = new JSONObject(hashMap);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://sync.example/MobileAPI/SyncUser", parameters, new
                Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Dismissed before any parsing, so the dialog closes even when a list
                            // below fails to parse.
                            progressDialog.dismiss();
                            JSONArray arrayCmove = response.getJSONArray("ServerCustomMoveList");
                            if (arrayCmove != null) {
                                for (int i = 0; i < arrayCmove.length(); i++) {

                                    JSONObject cusmoveObj = arrayCmove.getJSONObject(i);
                                    // Looks up the local catalogue by the server's MoveID. One
                                    // cursor is opened per element.
                                    Cursor res = mydb1.SearchMoveId(cusmoveObj.getInt("MoveID"));
                                    // When a row with that MoveID already exists, the cursor is
                                    // only walked and nothing is written, so a known move keeps
                                    // its local values. Only ids that are not found locally are
                                    // inserted.
                                    if (res != null && res.getCount() != 0) {
                                        if (res.moveToFirst()) {
                                            while (res.moveToNext()) {
                                            }
                                        }
                                    } else {
                                        String mvNt = nullcheck(cusmoveObj.getString("Notes"));
                                        mydb1.insertCMove(cusmoveObj.getInt("MoveID"), cusmoveObj.getInt("CompanyID"), nullcheck(cusmoveObj.getString("MoveName")), nullcheck(cusmoveObj.getString("VideoLink")), nullcheck(mvNt));
                                    }
                                    // Closes the per-element cursor before the next element opens
                                    // a new one.
                                    res.close();
                                }
                            }
                                // Plans are applied by Status. "Normal" or "New" inserts,
                                // "Deleted" removes, "Changed" deletes then inserts, and any other
                                // status inserts. For example, a plan with Status "Changed" and
                                // UniqueID "A1" runs delete_Plan("A1") and then inserts the server
                                // copy.
                                JSONArray arrayPlan = response.getJSONArray("ServerUserPlanList");
                                if (arrayPlan != null) {
                                    for (int i = 0; i < arrayPlan.length(); i++) {
                                        JSONObject planObj = arrayPlan.getJSONObject(i);
                                        String planStatus = nullcheck(planObj.getString("Status"));
                                        String planUniqId = nullcheck(planObj.getString("UniqueID"));
                                        if (planStatus.equals("Normal") || planStatus.equals("New")) {
                                            mydb.insert_ServerUserPlanList(planObj.getInt("PlanID"), planObj.getInt("UserID"),
                                                    nullcheck(planObj.getString("PlanName")),
                                                    nullcheck(planObj.getString("Notes")),
                                                    nullcheck(planObj.getString("LastUpdated")),
                                                    nullcheck(planObj.getString("UniqueID")),
                                                    nullcheck(planObj.getString("Status")),
                                                    nullcheck(planObj.getString("SyncResult")),
                                                    nullcheck(planObj.getString("UserPlanDates")));
                                        } else if (planStatus.equals("Deleted")) {
                                            // Besides the plan row, the date table is also cleared
                                            // through delete_Date_p using the plan's UniqueID.
                                            // This happens before any entry of the date list below
                                            // is applied.
                                            mydb.delete_Plan(planUniqId);
                                            mydb.delete_Date_p(planUniqId);
                                        } else if (planStatus.equals("Changed")) {
                                            // Deleting by UniqueID first makes the insert below
                                            // act as a replacement for the stored row with that
                                            // id.
                                            mydb.delete_Plan(planUniqId);
                                            mydb.insert_ServerUserPlanList(planObj.getInt("PlanID"), planObj.getInt("UserID"),
                                                    nullcheck(planObj.getString("PlanName")),
                                                    nullcheck(planObj.getString("Notes")),
                                                    nullcheck(planObj.getString("LastUpdated")),
                                                    nullcheck(planObj.getString("UniqueID")),
                                                    nullcheck(planObj.getString("Status")),
                                                    nullcheck(planObj.getString("SyncResult")),
                                                    nullcheck(planObj.getString("UserPlanDates")));
                                        } else {
                                            // Any unrecognised status, including an empty one
                                            // produced by nullcheck, falls through to a plain
                                            // insert, the same as "Normal".
                                            mydb.insert_ServerUserPlanList(planObj.getInt("PlanID"), planObj.getInt("UserID"),
                                                    nullcheck(planObj.getString("PlanName")),
                                                    nullcheck(planObj.getString("Notes")),
                                                    nullcheck(planObj.getString("LastUpdated")),
                                                    nullcheck(planObj.getString("UniqueID")),
                                                    nullcheck(planObj.getString("Status")),
                                                    nullcheck(planObj.getString("SyncResult")),
                                                    nullcheck(planObj.getString("UserPlanDates")));
                                        }
                                    }
                                }
                                // Dates follow the same four-way status rule, keyed by their own
                                // UniqueID. ParentUniqueID and the UserPlanMoves text are stored
                                // exactly as received.
                                JSONArray arrayDate = response.getJSONArray("ServerUserPlanDateList");
                                if (arrayDate != null) {
                                    for (int i = 0; i < arrayDate.length(); i++) {
                                        JSONObject planDateObj = arrayDate.getJSONObject(i);
                                        String planDateStatus = nullcheck(planDateObj.getString("Status"));
                                        String planDateUniqId = nullcheck(planDateObj.getString("UniqueID"));
                                        if (planDateStatus.equals("Normal") || planDateStatus.equals("New")) {
                                            mydb.insert_ServerUserPlanDateList(planDateObj.getInt("UserPlanDateID"), planDateObj.getInt("PlanID"),
                                                    nullcheck(planDateObj.getString("PlanDate")),
                                                    nullcheck(planDateObj.getString("LastUpdated")),
                                                    nullcheck(planDateObj.getString("UniqueID")),
                                                    nullcheck(planDateObj.getString("Status")),
                                                    nullcheck(planDateObj.getString("SyncResult")),
                                                    nullcheck(planDateObj.getString("ParentUniqueID")),
                                                    nullcheck(planDateObj.getString("UserPlanMoves")));
                                        } else if (planDateStatus.equals("Deleted")) {
                                            // Only delete_Date is called here. Moves under this
                                            // date change only through their own entries in the
                                            // move list that follows.
                                            mydb.delete_Date(planDateUniqId);
                                        } else if (planDateStatus.equals("Changed")) {
                                            mydb.delete_Date(planDateUniqId);
                                            mydb.insert_ServerUserPlanDateList(planDateObj.getInt("UserPlanDateID"), planDateObj.getInt("PlanID"),
                                                    nullcheck(planDateObj.getString("PlanDate")),
                                                    nullcheck(planDateObj.getString("LastUpdated")),
                                                    nullcheck(planDateObj.getString("UniqueID")),
                                                    nullcheck(planDateObj.getString("Status")),
                                                    nullcheck(planDateObj.getString("SyncResult")),
                                                    nullcheck(planDateObj.getString("ParentUniqueID")),
                                                    nullcheck(planDateObj.getString("UserPlanMoves")));
                                        } else {
                                            mydb.insert_ServerUserPlanDateList(planDateObj.getInt("UserPlanDateID"), planDateObj.getInt("PlanID"),
                                                    nullcheck(planDateObj.getString("PlanDate")),
                                                    nullcheck(planDateObj.getString("LastUpdated")),
                                                    nullcheck(planDateObj.getString("UniqueID")),
                                                    nullcheck(planDateObj.getString("Status")),
                                                    nullcheck(planDateObj.getString("SyncResult")),
                                                    nullcheck(planDateObj.getString("ParentUniqueID")),
                                                    nullcheck(planDateObj.getString("UserPlanMoves")));
                                        }
                                    }
                                }
                                // Moves use the same status rule. Every insert passes "false" as
                                // its final argument, and MoveName and Notes are read into locals
                                // but still pass through nullcheck like the other text fields.
                                JSONArray arrayMove = response.getJSONArray("ServerUserPlanMoveList");
                                if (arrayMove != null) {
                                    for (int i = 0; i < arrayMove.length(); i++) {
                                        JSONObject moveObj = arrayMove.getJSONObject(i);
                                        String moveStatus = nullcheck(moveObj.getString("Status"));
                                        String moveUniqId = nullcheck(moveObj.getString("UniqueID"));
                                        if (moveStatus.equals("Normal") || moveStatus.equals("New")) {
                                            String uPMName = moveObj.getString("MoveName");
                                            String notes = moveObj.getString("Notes");
                                            mydb.insert_ServerUserPlanMoveList(moveObj.getInt("UserPlanMoveID"), moveObj.getInt("UserPlanDateID"), moveObj.getInt("MoveID"),
                                                    nullcheck(uPMName),
                                                    nullcheck(moveObj.getString("VideoLink")),
                                                    nullcheck(notes),
                                                    nullcheck(moveObj.getString("LastUpdated")),
                                                    nullcheck(moveObj.getString("UniqueID")),
                                                    nullcheck(moveObj.getString("Status")),
                                                    nullcheck(moveObj.getString("SyncResult")),
                                                    nullcheck(moveObj.getString("ParentUniqueID")),
                                                    nullcheck(moveObj.getString("UserPlanMoveSets")),
                                                    "false");
                                        } else if (moveStatus.equals("Deleted")) {
                                            // Removes the move by its UniqueID only. Sets that
                                            // belong to it are handled by their own entries in the
                                            // set list.
                                            mydb.delete_Move(moveUniqId);
                                        } else if (moveStatus.equals("Changed")) {
                                            // Delete before insert so the server's copy replaces
                                            // the stored move that has this UniqueID.
                                            mydb.delete_Move(moveUniqId);
                                            String uPMName = moveObj.getString("MoveName");
                                            String notes = moveObj.getString("Notes");
                                            mydb.insert_ServerUserPlanMoveList(moveObj.getInt("UserPlanMoveID"), moveObj.getInt("UserPlanDateID"), moveObj.getInt("MoveID"),
                                                    nullcheck(uPMName),
                                                    nullcheck(moveObj.getString("VideoLink")),
                                                    nullcheck(notes),
                                                    nullcheck(moveObj.getString("LastUpdated")),
                                                    nullcheck(moveObj.getString("UniqueID")),
                                                    nullcheck(moveObj.getString("Status")),
                                                    nullcheck(moveObj.getString("SyncResult")),
                                                    nullcheck(moveObj.getString("ParentUniqueID")),
                                                    nullcheck(moveObj.getString("UserPlanMoveSets")),
                                                    "false");
                                        } else {
                                            String uPMName = moveObj.getString("MoveName");
                                            String notes = moveObj.getString("Notes");
                                            mydb.insert_ServerUserPlanMoveList(moveObj.getInt("UserPlanMoveID"), moveObj.getInt("UserPlanDateID"), moveObj.getInt("MoveID"),
                                                    nullcheck(uPMName),
                                                    nullcheck(moveObj.getString("VideoLink")),
                                                    nullcheck(notes),
                                                    nullcheck(moveObj.getString("LastUpdated")),
                                                    nullcheck(moveObj.getString("UniqueID")),
                                                    nullcheck(moveObj.getString("Status")),
                                                    nullcheck(moveObj.getString("SyncResult")),
                                                    nullcheck(moveObj.getString("ParentUniqueID")),
                                                    nullcheck(moveObj.getString("UserPlanMoveSets")),
                                                    "false");
                                        }
                                    }
                                }
                                // Set fields such as SetNumber and the unit ids and values are
                                // read with getInt. A value that is not a number throws
                                // JSONException, which stops the remaining sets from being
                                // applied.
                                JSONArray arraySet = response.getJSONArray("ServerUserPlanMoveSetList");
                                if (arrayMove != null) {
                                    for (int i = 0; i < arraySet.length(); i++) {
                                        JSONObject setsObj = arraySet.getJSONObject(i);
                                        String setStatus = nullcheck(setsObj.getString("Status"));
                                        String setUniqId = nullcheck(setsObj.getString("UniqueID"));
                                        if (setStatus.equals("Normal") || setStatus.equals("New")) {
                                            mydb.insert_ServerUserPlanMoveSetList(
                                                    setsObj.getInt("SetID"), setsObj.getInt("UserPlanMoveID"),
                                                    setsObj.getInt("SetNumber"),
                                                    setsObj.getInt("Unit1ID"), setsObj.getInt("Unit1Value"),
                                                    setsObj.getInt("Unit2ID"), setsObj.getInt("Unit2Value"),
                                                    nullcheck(setsObj.getString("Unit1Name")),
                                                    nullcheck(setsObj.getString("Unit2Name")),
                                                    nullcheck(setsObj.getString("LastUpdated")),
                                                    nullcheck(setsObj.getString("UniqueID")),
                                                    nullcheck(setsObj.getString("Status")),
                                                    nullcheck(setsObj.getString("SyncResult")),
                                                    nullcheck(setsObj.getString("ParentUniqueID")));
                                        } else if (setStatus.equals("Deleted")) {
                                            // Removes the set by its UniqueID.
                                            mydb.delete_Set(setUniqId);
                                        } else if (setStatus.equals("Changed")) {
                                            // Same delete-then-insert replacement as for plans,
                                            // dates and moves.
                                            mydb.delete_Set(setUniqId);
                                            mydb.insert_ServerUserPlanMoveSetList(
                                                    setsObj.getInt("SetID"), setsObj.getInt("UserPlanMoveID"),
                                                    setsObj.getInt("SetNumber"),
                                                    setsObj.getInt("Unit1ID"), setsObj.getInt("Unit1Value"),
                                                    setsObj.getInt("Unit2ID"), setsObj.getInt("Unit2Value"),
                                                    nullcheck(setsObj.getString("Unit1Name")),
                                                    nullcheck(setsObj.getString("Unit2Name")),
                                                    nullcheck(setsObj.getString("LastUpdated")),
                                                    nullcheck(setsObj.getString("UniqueID")),
                                                    nullcheck(setsObj.getString("Status")),
                                                    nullcheck(setsObj.getString("SyncResult")),
                                                    nullcheck(setsObj.getString("ParentUniqueID")));
                                        } else {
                                            mydb.insert_ServerUserPlanMoveSetList(
                                                    setsObj.getInt("SetID"), setsObj.getInt("UserPlanMoveID"),
                                                    setsObj.getInt("SetNumber"),
                                                    setsObj.getInt("Unit1ID"), setsObj.getInt("Unit1Value"),
                                                    setsObj.getInt("Unit2ID"), setsObj.getInt("Unit2Value"),
                                                    nullcheck(setsObj.getString("Unit1Name")),
                                                    nullcheck(setsObj.getString("Unit2Name")),
                                                    nullcheck(setsObj.getString("LastUpdated")),
                                                    nullcheck(setsObj.getString("UniqueID")),
                                                    nullcheck(setsObj.getString("Status")),
                                                    nullcheck(setsObj.getString("SyncResult")),
                                                    nullcheck(setsObj.getString("ParentUniqueID")));
                                        }
                                    }
                                }
                        }
                        catch  (JSONException e) {
                            // Parse failures are only printed. Rows written before the failure
                            // remain in the local tables.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP failure the dialog closes and the VolleyError's text is
                // shown as a short toast. No local table is changed.
                progressDialog.dismiss();
                Toast.makeText(context, error + "", Toast.LENGTH_SHORT).show();
            }
        });
        // Only queues the request, so the method returns before the server replies.
        queue.add(jsObjRequest);
    }

    /**
     * Fetches the company's move catalogue and, for each move, updates its catalogue row, then
     * upserts its first category/tag pair and its title row in mydb1. The request path ends with
     * the stored CompanyID followed by a fixed true segment, and "0" is used when no id is stored.
     */
    public void UpdatelocalMovesAPI(Context context) throws UnsupportedEncodingException {
        String URL = null;
            // Credentials are joined as user:password and Base64-encoded. For user "u" and
            // password "p" the value is "dTpw", and NO_WRAP keeps a long value free of line breaks
            // so it fits on one header line.
            byte[] data = (AuthUser + ":" + AuthPass).getBytes("UTF-8");
            String basicAuth = Base64.encodeToString(data, Base64.NO_WRAP);
        // pref is only set by startSync, so this method must not run before it.
        String companyId = pref.getString("CompanyID", "0");
        URL ="https://apitest.sync.example/MyMoves/GetMoves/"+companyId+"/true";
        RequestQueue queue = Volley.newRequestQueue(context);
            StringRequest getRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("Response==", response);
                    JSONArray jsonArrayObject = null;
                    try {
                        // The body must be a top-level JSON array. Any other shape throws
                        // JSONException before the loop, and no move is processed.
                        jsonArrayObject = new JSONArray(response);
                        Log.d("Response==+", String.valueOf(jsonArrayObject.length()));

                            // The catch sits outside this loop, so a JSONException on one move
                            // ends the loop, and later moves are not updated in this run.
                            for (int i = 0; i < jsonArrayObject.length(); i++) {
                                JSONObject moveObj = jsonArrayObject.getJSONObject(i);
                                String mvNt = nullcheck(moveObj.getString("notes"));
                                String mvNm = nullcheck(moveObj.getString("moveName"));
                                Log.d("Response_Insert==",moveObj.getInt("moveID") + "");
                                // UpdateCMove runs for every move before the category and tag
                                // check, so even moves skipped below still get their catalogue row
                                // updated.
                                mydb1.UpdateCMove(moveObj.getInt("moveID"), moveObj.getInt("companyID"), nullcheck(mvNm),
                                        nullcheck(moveObj.getString("videoLink")), nullcheck(mvNt));

                                JSONArray jsonArrayCategories = moveObj.getJSONArray("moveCategories");
                                JSONArray jsonArrayTags = moveObj.getJSONArray("moveTags");
                                // a move without a category or a tag has no tag or title row to update
                                if (jsonArrayCategories.length() == 0 || jsonArrayTags.length() == 0) {
                                    continue;
                                }
                                // Only the first category and the first tag are used; any further
                                // entries in either array are ignored. moveID is taken from the
                                // tag entry, not from the move object itself.
                                Integer catID = jsonArrayCategories.getJSONObject(0).getInt("categoryID");
                                Integer tagsID = jsonArrayTags.getJSONObject(0).getInt("tagID");
                                Integer moveID = jsonArrayTags.getJSONObject(0).getInt("moveID");
                                String tag = jsonArrayTags.getJSONObject(0).getString("tag");

                                // Inserts the category/tag pair only when the search by category
                                // id, tag id and tag text returns no rows.
                                Cursor res = mydb1.SearchselectedCategoryId_TagId(catID,tagsID,tag);
                                if (res.getCount() == 0) {
                                    mydb1.insertCListOfTags_Table(catID, tagsID, tag);
                                }
                                res.close();

                                Cursor res1 = mydb1.SearchListOfTitle_Table(moveID,catID, tagsID);
                                // When title rows exist, the same update runs once per matching
                                // row with identical arguments. When none exist, a new title row
                                // is inserted with the move's name, video link and notes.
                                if (res1 != null && res1.getCount() != 0) {
                                    if (res1.moveToFirst()) {
                                        do {
                                            mydb1.UpdateListOfTitle_Table(nullcheck(mvNm),nullcheck(moveObj.getString("videoLink")),nullcheck(mvNt),moveID,catID,tagsID);
                                        } while (res1.moveToNext());
                                    }

                                } else {
                                    mydb1.insertListOfTitle_Table( moveID,catID, tagsID,
                                    nullcheck(mvNm), nullcheck(moveObj.getString("videoLink")), nullcheck(mvNt));
                                }

                                res1.close();
                            }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failures are only logged, so the local catalogue keeps its previous
                    // contents.
                    Log.d("ERROR", "error => " + error.toString());
                }
            }
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authorization", basicAuth);
                    params.put("DMSource", "mobile");
                    return params;
                }
            };
            queue.add(getRequest);
        }


    /**
     * Gathers the local plan, date, move and set rows selected with "New" and posts them together
     * through SyncAPI, which then applies the server's reply. Each table is scanned into parallel
     * lists, and each index is then turned into one JSON object.
     */
    public void pushToServerAndSync(Context context){
        // Each of the four scans rebuilds its lists first. An empty result therefore produces an
        // empty list and, later, an empty JSON array in the payload rather than stale entries from
        // an earlier call.
        Cursor res = mydb.searchNewFromUserPlanList("New");
        planNameList=new ArrayList<>();
        planStatusList=new ArrayList<>();
        planNotesList=new ArrayList<>();
        planUniqueIdList=new ArrayList<>();
        // getCount() > 0 is checked first, so moveToFirst never runs on an empty cursor and the
        // do-while body runs once per row.
        if (res.getCount() > 0 && res.moveToFirst()) {
            do {
                // Only the four list-backed plan columns reach the payload. PlanID, UserID,
                // LastUpdated, SyncResult and UserPlanDates are kept in fields that are
                // overwritten per row.
                plId=res.getString(res.getColumnIndex("PlanID"));
                uId=res.getString(res.getColumnIndex("UserID"));
                plName=res.getString(res.getColumnIndex("PlanName")); planNameList.add(plName);
                nt=res.getString(res.getColumnIndex("Notes")); planNotesList.add(nt);
                lstUpdated=res.getString(res.getColumnIndex("LastUpdated"));
                unqId=res.getString(res.getColumnIndex("UniqueID")); planUniqueIdList.add(unqId);
                status=res.getString(res.getColumnIndex("Status")); planStatusList.add(status);
                syncRslt=res.getString(res.getColumnIndex("SyncResult"));
                uPlDts=res.getString(res.getColumnIndex("UserPlanDates"));
            } while (res.moveToNext());
        }
        res.close();
        Cursor res1 = mydb.searchNewFromUserPlanDateList("New");
        planDateList=new ArrayList<>();
        dateUniqueIdList=new ArrayList<>();
        dateStatusList=new ArrayList<>();
        dateSyncRList=new ArrayList<>();
        dateParUniIdList=new ArrayList<>();
        // Same guard as for plans. Each row appends to all five date lists, which keeps them the
        // same length.
        if (res1.getCount() > 0 && res1.moveToFirst()) {
            do {
                uPlDtId=res1.getString(res1.getColumnIndex("UserPlanDateID"));
                plId1=res1.getString(res1.getColumnIndex("PlanID"));
                plDate=res1.getString(res1.getColumnIndex("PlanDate")); planDateList.add(plDate);
                lstUpdt=res1.getString(res1.getColumnIndex("LastUpdated"));
                unqId1=res1.getString(res1.getColumnIndex("UniqueID")); dateUniqueIdList.add(unqId1);
                status1=res1.getString(res1.getColumnIndex("Status")); dateStatusList.add(status1);
                syncRslt1=res1.getString(res1.getColumnIndex("SyncResult")); dateSyncRList.add(syncRslt1);
                pUnqId=res1.getString(res1.getColumnIndex("ParentUniqueID")); dateParUniIdList.add(pUnqId);
                uPlMv=res1.getString(res1.getColumnIndex("UserPlanMoves"));
            } while (res1.moveToNext());
        }
        res1.close();
        Cursor res2 = mydb.searchNewFromUserPlanMoveList("New");
        moveIdList=new ArrayList<>();
        moveNamesList=new ArrayList<>();
        vidLinkList=new ArrayList<>();
        notesList=new ArrayList<>();
        uniqueIdList=new ArrayList<>();
        statusList=new ArrayList<>();
        syncRList=new ArrayList<>();
        parUniIdList=new ArrayList<>();
        userPlMvSetList=new ArrayList<>();
        // Each move row appends to all nine move lists in one pass, so their sizes always match
        // when the JSON loop reads them.
        if (res2.getCount() > 0 && res2.moveToFirst()) {
            do {

                    uPlMvId=res2.getString(res2.getColumnIndex("UserPlanMoveID"));
                    uPlDtId1=res2.getString(res2.getColumnIndex("UserPlanDateID"));
                    mvId1=res2.getString(res2.getColumnIndex("MoveID")); moveIdList.add(mvId1);
                    mvNn1=res2.getString(res2.getColumnIndex("MoveName")); moveNamesList.add(mvNn1);
                    vdLnk=res2.getString(res2.getColumnIndex("VideoLink")); vidLinkList.add(vdLnk);
                    nt1=res2.getString(res2.getColumnIndex("Notes")); notesList.add(nt1);
                    lstUpdated1=res2.getString(res2.getColumnIndex("LastUpdated"));
                    unqId2 = res2.getString(res2.getColumnIndex("UniqueID")); uniqueIdList.add(unqId2);
                    status2 = res2.getString(res2.getColumnIndex("Status")); statusList.add(status2);
                    syncRslt2 = res2.getString(res2.getColumnIndex("SyncResult")); syncRList.add(syncRslt2);
                    pUnqId1 = res2.getString(res2.getColumnIndex("ParentUniqueID")); parUniIdList.add(pUnqId1);
                    uPlMvSets = res2.getString(res2.getColumnIndex("UserPlanMoveSets")); userPlMvSetList.add(uPlMvSets);

            } while (res2.moveToNext());
        }
        res2.close();
        Cursor res3 = mydb.searchNewFromUserPlanMoveSetList("New");
        setNumbList=new ArrayList<>();
        unit1IdList=new ArrayList<>();
        unit1ValList=new ArrayList<>();
        unit2IdList=new ArrayList<>();
        unit2ValList=new ArrayList<>();
        setStatusList=new ArrayList<>();
        setSyncRList=new ArrayList<>();
        // Set rows append to seven lists. Unit names, UniqueID and ParentUniqueID are only held in
        // fields and are not sent.
        if (res3.getCount() > 0 && res3.moveToFirst()) {
            do {

                    setId=res3.getString(res3.getColumnIndex("SetID"));
                    uPlMvId1=res3.getString(res3.getColumnIndex("UserPlanMoveID"));
                    setNumb=res3.getString(res3.getColumnIndex("SetNumber")); setNumbList.add(setNumb);
                    unit1Id=res3.getString(res3.getColumnIndex("Unit1ID")); unit1IdList.add(unit1Id);
                    unit1Val=res3.getString(res3.getColumnIndex("Unit1Value")); unit1ValList.add(unit1Val);
                    unit2Id=res3.getString(res3.getColumnIndex("Unit2ID")); unit2IdList.add(unit2Id);
                    unit2Val=res3.getString(res3.getColumnIndex("Unit2Value")); unit2ValList.add(unit2Val);
                    unit1Name=res3.getString(res3.getColumnIndex("Unit1Name"));
                    unit2Name=res3.getString(res3.getColumnIndex("Unit2Name"));
                    lstUpdated2=res3.getString(res3.getColumnIndex("LastUpdated"));
                    unqId3 = res3.getString(res3.getColumnIndex("UniqueID"));
                    status3 = res3.getString(res3.getColumnIndex("Status")); setStatusList.add(status3);
                    syncRslt3 = res3.getString(res3.getColumnIndex("SyncResult")); setSyncRList.add(syncRslt3);
                    pUnqId2 = res3.getString(res3.getColumnIndex("ParentUniqueID"));

            } while (res3.moveToNext());
        }
        res3.close();
        JSONArray jsonArray = new JSONArray();
        JSONArray jsonArray1 = new JSONArray();
        JSONArray jsonArray2 = new JSONArray();
        JSONArray jsonArray3 = new JSONArray();
        // jsonObject, jsonObject1 and jsonObject2 are reassigned inside their loops, and
        // jsonObject3 is declared inside its loop. Each array element is therefore a separate
        // object.
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        HashMap<String, Object> hashMap = new HashMap<>();
        try {
            // Index j reads the same row from each parallel list. For two New plans, the array
            // gets two objects, each with PlanName, Status, Notes and UniqueID.
            for (int j=0; j < planNameList.size(); j++){
                jsonObject = new JSONObject();
                jsonObject.put("PlanName",planNameList.get(j));
                jsonObject.put("Status",planStatusList.get(j));
                jsonObject.put("Notes",planNotesList.get(j));
                jsonObject.put("UniqueID",planUniqueIdList.get(j));
                jsonArray.put(jsonObject);
            }
            for (int j=0; j < planDateList.size(); j++){
                jsonObject1 = new JSONObject();
                jsonObject1.put("PlanDate",planDateList.get(j));
                jsonObject1.put("UniqueID",dateUniqueIdList.get(j));
                jsonObject1.put("Status",dateStatusList.get(j));
                jsonObject1.put("SyncResult",dateSyncRList.get(j));
                jsonObject1.put("ParentUniqueID",dateParUniIdList.get(j));
                jsonArray1.put(jsonObject1);
            }
            // Moves send MoveID as the stored text together with the UserPlanMoveSets text.
            // UserPlanMoveID and UserPlanDateID are not included.
            for (int j=0; j < moveIdList.size(); j++){
                JSONObject jsonObject3 = new JSONObject();
                jsonObject3.put("MoveID",moveIdList.get(j));
                jsonObject3.put("MoveName",moveNamesList.get(j));
                jsonObject3.put("VideoLink",vidLinkList.get(j));
                jsonObject3.put("Notes",notesList.get(j));
                jsonObject3.put("Status",statusList.get(j));
                jsonObject3.put("UniqueID",uniqueIdList.get(j));
                jsonObject3.put("SyncResult",syncRList.get(j));
                jsonObject3.put("ParentUniqueID",parUniIdList.get(j));
                jsonObject3.put("UserPlanMoveSets",userPlMvSetList.get(j));
                jsonArray2.put(jsonObject3);
            }
            // Each set object carries SetNumber, the unit ids and values, Status and SyncResult,
            // and no UniqueID or ParentUniqueID key.
            for (int j=0; j < setNumbList.size(); j++){
                jsonObject2 = new JSONObject();
                jsonObject2.put("SetNumber",setNumbList.get(j));
                jsonObject2.put("Unit1ID",unit1IdList.get(j));
                jsonObject2.put("Unit1Value",unit1ValList.get(j));
                jsonObject2.put("Unit2ID",unit2IdList.get(j));
                jsonObject2.put("Unit2Value",unit2ValList.get(j));
                jsonObject2.put("Status",setStatusList.get(j));
                jsonObject2.put("SyncResult",setSyncRList.get(j));
                jsonArray3.put(jsonObject2);
            }

                // AuthHash carries the stored password preference exactly as read in startSync.
                hashMap.put("AuthHash", AuthPass);
                // One-shot full-data request: a stored "true" is sent as true, and the preference
                // is reset to "false" with a synchronous commit, so the next startSync reads
                // false. The boolData field itself keeps "true" for the rest of this instance's
                // life.
                if (boolData.equals("true") && boolData !=null){
                    hashMap.put("SendAllServerData", true);
                    pref.edit().putString("SendAllServerData","false").commit();
                }else{
                    hashMap.put("SendAllServerData", false);
                }
                hashMap.put("MobileUserPlanList", jsonArray);
                hashMap.put("MobileUserPlanDateList", jsonArray1);
                hashMap.put("MobileUserPlanMoveList", jsonArray2);
                hashMap.put("MobileUserPlanMoveSetList", jsonArray3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        // Runs even when building threw. The list keys are put only after all loops finish, so a
        // failure inside a loop posts a map without them.
        SyncAPI(context,hashMap);
    }

    /**
     * Shows the progress dialog and posts a request that carries no local rows: one plan object
     * with blank fields, and one empty object in each of the other three lists. SyncAPI merges the
     * server's reply the same way as for any other sync.
     */
    public void Insertdata(Context context){
        // The dialog must exist before either SyncAPI listener dismisses it. Showing a
        // ProgressDialog needs a Context that can host a window, such as an Activity.
        progressDialog = new ProgressDialog(context);
        progressDialog.show();
        JSONArray jsonArray = new JSONArray();
        JSONArray jsonArray1 = new JSONArray();
        JSONArray jsonArray2= new JSONArray();
        JSONArray jsonArray3 = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        HashMap<String, Object> hashMap = new HashMap<>();
        try {
            // Placeholder plan keys with empty string values. No UniqueID key is included.
            jsonObject.put("PlanID","");
            jsonObject.put("UserId","");
            jsonObject.put("PlanName","");
            jsonObject.put("Notes","");
            jsonObject.put("LastUpdated","");
            jsonObject.put("Status","");
            jsonObject.put("UserPlanDates","");
            jsonArray.put(jsonObject);
            // jsonObject1 and jsonObject2 have no keys at this point, so the date and move lists
            // each hold a single empty object.
            jsonArray1.put(jsonObject1);
            jsonArray2.put(jsonObject2);
            jsonArray3.put(new JSONObject());

            // Same one-shot SendAllServerData handling as in pushToServerAndSync. When startSync
            // runs, this is where a stored "true" is consumed.
            hashMap.put("AuthHash", AuthPass);
            if (boolData.equals("true") && boolData !=null){
                hashMap.put("SendAllServerData", true);
                pref.edit().putString("SendAllServerData","false").commit();
            }else{
                hashMap.put("SendAllServerData", false);
            }
            // Unlike pushToServerAndSync, this payload also carries a top-level SyncResult key
            // with an empty string.
            hashMap.put("SyncResult", "");
            hashMap.put("MobileUserPlanList", jsonArray);
            hashMap.put("MobileUserPlanDateList", jsonArray1);
            hashMap.put("MobileUserPlanMoveList", jsonArray2);
            hashMap.put("MobileUserPlanMoveSetList", jsonArray3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SyncAPI(context,hashMap);
    }

    /**
     * Posts every stored workout comment under UpdateComments as UserId, WorkoutDate and Comments.
     * The other seven workout keys are sent as empty arrays.
     */
    public void Comments(Context context){
        listWorkoutDate = new ArrayList<>();
        listComments = new ArrayList<>();
        Cursor res = mydb.getCommentsTable();
        // A null or empty cursor leaves both lists empty. The cursor is still closed below.
        if (res != null && res.getCount() != 0) {
            if (res.moveToFirst()) {
                do {
                    String workoutDate = res.getString(res.getColumnIndex("WorkoutDate"));
                    String comments = res.getString(res.getColumnIndex("Comments"));
                    listWorkoutDate.add(workoutDate);
                    listComments.add(comments);
                } while (res.moveToNext());
            }
        }

        res.close();

        JSONArray jsondeleteWorkoutTemp = new JSONArray();
        JSONArray jsonaddWorkoutTemp = new JSONArray();
        JSONArray jsonUpdatesetsTable = new JSONArray();
        JSONArray jsonaddComments = new JSONArray();
        JSONArray jsondeletesetTable = new JSONArray();
        JSONArray jsoneditsetTable = new JSONArray();
        JSONArray jsonaddsetTable = new JSONArray();
        JSONArray jsoneditmethodTable = new JSONArray();


        HashMap<String, Object> hashMap = new HashMap<>();
        // The eight keys are put inside this loop. With no comment rows the map stays empty and
        // SyncAPI posts an empty JSON object; with rows, each pass puts the same arrays under the
        // same keys again.
        for(int i=0; i<listWorkoutDate.size();i++) {

            try {

                        JSONObject jsonaddcmt = new JSONObject();
                        jsonaddcmt.put("UserId", Userid);
                        jsonaddcmt.put("WorkoutDate", listWorkoutDate.get(i));
                        jsonaddcmt.put("Comments", listComments.get(i));
                        jsonaddComments.put(jsonaddcmt);

                hashMap.put("AddWorkoutTemplate", jsonaddWorkoutTemp);
                hashMap.put("DeleteWorkoutTemplate", jsondeleteWorkoutTemp);
                hashMap.put("UpdateWorkoutTime", jsonUpdatesetsTable);
                hashMap.put("UpdateComments", jsonaddComments);
                hashMap.put("WorkoutsetsDelete", jsondeletesetTable);
                hashMap.put("WorkoutsetsUpdate", jsoneditsetTable);
                hashMap.put("WorkoutsetsAdd", jsonaddsetTable);
                hashMap.put("WorkoutMethodUpdate", jsoneditmethodTable);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // SyncAPI reads the reply's four plan-related lists, so the reply to this post is merged
        // into the plan tables like any other sync.
        SyncAPI(context,hashMap);
    }




    /**
     * Reports each row returned for "ISEDITED" under UpdateWorkoutTime, with fixed values
     * CurrentDuration "1" and Stop "true". The other seven keys go as empty arrays.
     */
    public void checkboxstatus(Context context){

        ArrayList<String> WorkoutTemplateId = new ArrayList<>();
        ArrayList<String> listProcessID = new ArrayList<>();
        ArrayList<String> listWorkoutUserDateID = new ArrayList<>();
        ArrayList<String> listStatus = new ArrayList<>();
        Cursor res = mydb.Searchisedited("ISEDITED");
        if (res != null && res.getCount() != 0) {
            if (res.moveToFirst()) {
                do {

                    // Column names and list names differ here. WorkoutTemplateId collects the
                    // WorkoutUserID column, and listWorkoutUserDateID collects the
                    // WorkoutTemplateId column. The payload keys follow the columns.
                    String WorkoutUserID = res.getString(res.getColumnIndex("WorkoutUserID"));
                    String ProcessID= res.getString(res.getColumnIndex("ProcessID"));
                    String Status = res.getString(res.getColumnIndex("Status"));
                    String WorkoutUserDateID = res.getString(res.getColumnIndex("WorkoutTemplateId"));

                    WorkoutTemplateId.add(WorkoutUserID);
                    listProcessID.add(ProcessID);
                    listWorkoutUserDateID.add(WorkoutUserDateID);
                    // A null Status is sent as "false", so WorkingStatus in the payload always
                    // holds a string.
                    if (Status == null){
                        listStatus.add("false");
                    }else {
                        listStatus.add(Status);
                    }
                } while (res.moveToNext());
            }
        }

        res.close();


        JSONArray jsonaddWorkoutTemp = new JSONArray();
        JSONArray jsonUpdatesetsTable = new JSONArray();
        JSONArray jsonaddComments = new JSONArray();
        JSONArray jsonaddsetTable = new JSONArray();
        JSONArray jsondeleteWorkoutTemp = new JSONArray();
        JSONArray jsondeletesetTable = new JSONArray();
        JSONArray jsoneditsetTable = new JSONArray();
        JSONArray jsoneditmethodTable = new JSONArray();


        HashMap<String, Object> hashMap = new HashMap<>();
        // The keys are put inside the loop, so with no edited rows the map stays empty and an
        // empty JSON object is posted.
        for(int i=0; i<WorkoutTemplateId.size();i++){
            try {
                JSONObject jsonupdatestatus = new JSONObject();
                jsonupdatestatus.put("UserId", Userid);
                jsonupdatestatus.put("WorkoutUserID", WorkoutTemplateId.get(i));
                jsonupdatestatus.put("WorkoutProcessID", listProcessID.get(i));
                jsonupdatestatus.put("CurrentDuration", "1");
                jsonupdatestatus.put("Stop", "true");
                jsonupdatestatus.put("WorkingStatus", listStatus.get(i));
                jsonupdatestatus.put("WorkoutUserDateID",listWorkoutUserDateID.get(i));

                jsonUpdatesetsTable.put(jsonupdatestatus);
                hashMap.put("AddWorkoutTemplate", jsonaddWorkoutTemp);
                hashMap.put("DeleteWorkoutTemplate", jsondeleteWorkoutTemp);
                hashMap.put("UpdateWorkoutTime", jsonUpdatesetsTable);
                hashMap.put("UpdateComments", jsonaddComments);
                hashMap.put("WorkoutsetsDelete", jsondeletesetTable);
                hashMap.put("WorkoutsetsUpdate", jsoneditsetTable);
                hashMap.put("WorkoutsetsAdd", jsonaddsetTable);
                hashMap.put("WorkoutMethodUpdate", jsoneditmethodTable);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        SyncAPI(context,hashMap);

    }




    /**
     * Turns each workout row selected with "YES" into an AddWorkoutTemplate entry, with that
     * template's stored set values attached as WorkoutSets. The other seven keys are sent as empty
     * arrays.
     */
    public void Addnew(Context context){

        ArrayList<Integer>listaddTempId = new ArrayList<>();
        ArrayList<Integer>listRootCatID = new ArrayList<>();
        ArrayList<Integer>listworkoutID = new ArrayList<>();
        ArrayList<Integer>listTagsID = new ArrayList<>();
        ArrayList<Integer> listRefid = new ArrayList<>();
        ArrayList<String> listSessioNotes = new ArrayList<>();
        ArrayList<String> listExerciseNotes = new ArrayList<>();
        ArrayList<String> listWorkoutDate = new ArrayList<>();
        ArrayList<String> listVideoURL = new ArrayList<>();
        ArrayList<String> listTemplateName = new ArrayList<>();
        ArrayList<String> listTemplateId = new ArrayList<>();
        ArrayList<String> listFunction = new ArrayList<>();

        Cursor res = mydb.SearchEdited("YES");
        if (res.getCount() > 0) {
            // The outer while exits through break after a single pass. The inner do-while walks
            // every row, and the getCount() > 0 check keeps an empty cursor out of the loop.
            while (res.moveToFirst()) {
                do {

                    int workoutUserDateID=res.getInt(res.getColumnIndex("WorkoutTemplateId"));
                    int RootCatID=res.getInt(res.getColumnIndex("CategoryID"));
                    int workoutID=res.getInt(res.getColumnIndex("WorkoutID"));
                    int TagsID=res.getInt(res.getColumnIndex("TagsId"));
                    int Refid = res.getInt(res.getColumnIndex("WorkoutID"));
                    String SessioNotes=res.getString(res.getColumnIndex("SessionNotes"));
                    String ExerciseNotes=res.getString(res.getColumnIndex("ExerciseNotes"));
                    String WorkoutDate=res.getString(res.getColumnIndex("WorkoutDate"));
                    String VideoURL=res.getString(res.getColumnIndex("VideoURL"));
                    String TemplateName = res.getString(res.getColumnIndex("TemplateName"));
                    String Templateid=res.getString(res.getColumnIndex("WorkoutUserDateID"));
                    String Fun = res.getString(res.getColumnIndex("Function"));

                    // Integer.parseInt throws NumberFormatException, which nothing here catches,
                    // if the WorkoutUserDateID column is null or not a whole number.
                    listaddTempId.add(Integer.parseInt(Templateid));
                    listRootCatID.add(RootCatID);
                    listworkoutID.add(workoutID);
                    listTagsID.add(TagsID);
                    listRefid.add(Refid);
                    listSessioNotes.add(SessioNotes);
                    listExerciseNotes.add(ExerciseNotes);
                    listWorkoutDate.add(WorkoutDate);
                    listVideoURL.add(VideoURL);
                    listTemplateName.add(TemplateName);
                    // listTemplateId keeps the WorkoutTemplateId column as text. It is both the id
                    // sent for EXCHANGE and the key for the set lookup below.
                    listTemplateId.add(String.valueOf(workoutUserDateID));
                    listFunction.add(Fun);

                }
                while ((res.moveToNext()));
                break;
            }
        }
        res.close();
        JSONArray jsondeleteWorkoutTemp = new JSONArray();
        JSONArray jsonaddWorkoutTemp = new JSONArray();
        JSONArray jsonUpdatesetsTable = new JSONArray();
        JSONArray jsonaddComments = new JSONArray();
        JSONArray jsondeletesetTable = new JSONArray();
        JSONArray jsoneditsetTable = new JSONArray();
        JSONArray jsonaddsetTable = new JSONArray();
        JSONArray jsoneditmethodTable = new JSONArray();

        HashMap<String, Object> hashMap = new HashMap<>();

        // Set values of the template being sent
        ArrayList<Integer> presetId=new ArrayList<>();
        ArrayList<Integer> WorkoutMethodID=new ArrayList<>();
        ArrayList<Integer> MP1=new ArrayList<>();
        ArrayList<Integer> MP2=new ArrayList<>();
        ArrayList<Integer> MP3=new ArrayList<>();


        // workoutid and WorID end up holding the last set row's TableP2ID and TableP3ID.
        int workoutid = 0,WorID=0;
        for(int i=0; i<listaddTempId.size();i++) {
            // The set lists are shared across templates and cleared first, so each template sends
            // only its own sets. Resetting the two ids makes a template with no set rows send P1ID
            // and P2ID as 0.
            presetId.clear(); WorkoutMethodID.clear(); MP1.clear(); MP2.clear(); MP3.clear();
            workoutid = 0; WorID = 0;

            try {
                JSONObject jsonTemplate = new JSONObject();
                // EXCHANGE sends WorkoutTemplateId 0 and the row's template id as
                // WorkoutUserDateID. ADDNEWMOVE sends 0 for both. Any other Function value leaves
                // both keys out of the object.
                if(listFunction.get(i).equals("EXCHANGE")){
                    jsonTemplate.put("WorkoutTemplateId",0);
                    jsonTemplate.put("WorkoutUserDateID",listTemplateId.get(i));
                }else if(listFunction.get(i).equals("ADDNEWMOVE")){

                    jsonTemplate.put("WorkoutTemplateId",0);
                    jsonTemplate.put("WorkoutUserDateID",0);
                }
                // CompanyID, TemplateName, WorkoutMethodID, Weight_lbs, IsActive, CreatedBy and
                // EditedBy are fixed values. WorkoutDate, CreatedDate and EditedDate all reuse the
                // row's WorkoutDate.
                jsonTemplate.put("UserId", Userid);
                jsonTemplate.put("CompanyID", 0);
                jsonTemplate.put("TemplateName", "My Moves");
                jsonTemplate.put("CategoryID", listRootCatID.get(i));
                jsonTemplate.put("WorkoutID", listworkoutID.get(i));
                jsonTemplate.put("TagsID", listTagsID.get(i));
                jsonTemplate.put("WorkoutMethodID", 1);
                jsonTemplate.put("SessionNotes", listSessioNotes.get(i));
                jsonTemplate.put("ExerciseNotes", listExerciseNotes.get(i));
                jsonTemplate.put("Weight_lbs", 10);
                jsonTemplate.put("WorkoutDate", listWorkoutDate.get(i));
                jsonTemplate.put("VideoURL", listVideoURL.get(i));
                jsonTemplate.put("IsActive", "true");
                jsonTemplate.put("CreatedBy", 1);
                jsonTemplate.put("CreatedDate", listWorkoutDate.get(i));
                jsonTemplate.put("EditedBy", 1);
                jsonTemplate.put("EditedDate", listWorkoutDate.get(i));

                JSONArray jSonArray =new JSONArray();


                // Same single-pass loop shape as the outer scan: break ends the while after the
                // do-while has read every set row of this template.
                Cursor res2 = mydb.SearchTemplateIdInWorkoutTable(String.valueOf(listTemplateId.get(i)));
                if (res2.getCount() > 0) {
                    while (res2.moveToFirst()) {

                        do{
                            int presetid=res2.getInt(res2.getColumnIndex("WorkoutMethodValueID"));
                            int WorkoutMethodId=res2.getInt(res2.getColumnIndex("WorkoutMethodID"));
                            int Mp1=res2.getInt(res2.getColumnIndex("P1Number"));
                            int Mp2=res2.getInt(res2.getColumnIndex("P2Value"));
                            int Mp3=res2.getInt(res2.getColumnIndex("P3Value"));
                            // Overwritten on each row, so only the last row's value survives. The
                            // same holds for WorID below.
                            workoutid=res2.getInt(res2.getColumnIndex("TableP2ID"));
                            int WorkIdd=res2.getInt(res2.getColumnIndex("TableP3ID"));

                            presetId.add(presetid);
                            WorkoutMethodID.add(WorkoutMethodId);
                            MP1.add(Mp1);
                            MP2.add(Mp2);
                            MP3.add(Mp3);
                            WorID=WorkIdd;
                        }while ((res2.moveToNext()));
                        break;
                    }
                }
                res2.close();

                // P1ID takes TableP2ID and P2ID takes TableP3ID, both from the last set row. For
                // example, rows with TableP2ID 4 and then 9 send P1ID 9.
                jsonTemplate.put("P1ID",workoutid);
                jsonTemplate.put("P2ID",WorID);
                // One WorkoutSets object per collected row, in cursor order. The k-th entries of
                // the five lists come from the same row.
                for(int k=0; k<presetId.size();k++){
                    JSONObject jsonmovedetails = new JSONObject();
                    jsonmovedetails.put("WorkoutMethodValueID", presetId.get(k));
                    jsonmovedetails.put("WorkoutMethodID", WorkoutMethodID.get(k));
                    jsonmovedetails.put("P1Number", MP1.get(k));
                    jsonmovedetails.put("P2Value",MP2.get(k));
                    jsonmovedetails.put("P3Value",MP3.get(k));
                    jSonArray.put(jsonmovedetails);
                }


                jsonTemplate.put("WorkoutSets",jSonArray);
                jsonaddWorkoutTemp.put(jsonTemplate);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Unlike Comments and checkboxstatus, the keys are put after the loop, so all eight keys
        // are sent even when no row was selected.
        hashMap.put("AddWorkoutTemplate", jsonaddWorkoutTemp);
        hashMap.put("DeleteWorkoutTemplate", jsondeleteWorkoutTemp);
        hashMap.put("UpdateWorkoutTime", jsonUpdatesetsTable);
        hashMap.put("UpdateComments", jsonaddComments);
        hashMap.put("WorkoutsetsDelete", jsondeletesetTable);
        hashMap.put("WorkoutsetsUpdate", jsoneditsetTable);
        hashMap.put("WorkoutsetsAdd", jsonaddsetTable);
        hashMap.put("WorkoutMethodUpdate", jsoneditmethodTable);

        SyncAPI(context,hashMap);
    }




    /**
     * Sends one WorkoutMethodUpdate entry per run of adjacent rows that share a WorkoutMethodID,
     * with that run's first TableP2ID and TableP3ID as Methodp2 and Methodp3.
     */
    public void WorkoutMethodUpdate(Context context){

        ArrayList<Integer>listID = new ArrayList<>();
        ArrayList<Integer>listP2 = new ArrayList<>();
        ArrayList<Integer>listP3 = new ArrayList<>();

        Cursor res = mydb.Searchmethod("MethodUpdate");
        if (res != null && res.getCount() != 0) {
            if (res.moveToFirst()) {
                // workoutid starts at 0, so rows at the start with method id 0 are never sent.
                // Only changes between neighbouring rows count, so ids 5, 5, 7, 5 give entries for
                // 5, 7 and 5.
                int workoutid = 0;
                do {

                    int P2=res.getInt(res.getColumnIndex("TableP2ID"));
                    int P3=res.getInt(res.getColumnIndex("TableP3ID"));
                    int idd=res.getInt(res.getColumnIndex("WorkoutMethodID"));

                    // Only the first row of each consecutive method id is sent
                    if (workoutid != idd) {
                        workoutid = idd;
                        listID.add(idd);
                        listP2.add(P2);
                        listP3.add(P3);
                    }
                }
                while ((res.moveToNext()));
            }
        }
        res.close();

        JSONArray jsondeleteWorkoutTemp = new JSONArray();
        JSONArray jsonaddWorkoutTemp = new JSONArray();
        JSONArray jsonUpdatesetsTable = new JSONArray();
        JSONArray jsonaddComments = new JSONArray();
        JSONArray jsondeletesetTable = new JSONArray();
        JSONArray jsoneditsetTable = new JSONArray();
        JSONArray jsonaddsetTable = new JSONArray();
        JSONArray jsoneditmethodTable = new JSONArray();


        HashMap<String, Object> hashMap = new HashMap<>();
        for(int i=0; i<listID.size();i++){

            try {
                JSONObject jsonobjmessage = new JSONObject();
                // WorkoutMethodValueID, P1Number, P2Value, P3Value and Methodp1 are sent as empty
                // strings. Only the method id and the two P values carry data.
                jsonobjmessage.put("WorkoutMethodValueID","");
                jsonobjmessage.put("WorkoutMethodID",listID.get(i));
                jsonobjmessage.put("P1Number", "");
                jsonobjmessage.put("P2Value", "");
                jsonobjmessage.put("P3Value", "");
                jsonobjmessage.put("Methodp1","");
                jsonobjmessage.put("Methodp2",listP2.get(i));
                jsonobjmessage.put("Methodp3",listP3.get(i));

                jsoneditmethodTable.put(jsonobjmessage);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // All eight keys are present even when listID is empty. None of these workout payloads
        // carries AuthHash.
        hashMap.put("AddWorkoutTemplate", jsonaddWorkoutTemp);
        hashMap.put("DeleteWorkoutTemplate", jsondeleteWorkoutTemp);
        hashMap.put("UpdateWorkoutTime", jsonUpdatesetsTable);
        hashMap.put("UpdateComments", jsonaddComments);
        hashMap.put("WorkoutsetsDelete", jsondeletesetTable);
        hashMap.put("WorkoutsetsUpdate", jsoneditsetTable);
        hashMap.put("WorkoutsetsAdd", jsonaddsetTable);
        hashMap.put("WorkoutMethodUpdate", jsoneditmethodTable);

        SyncAPI(context,hashMap);

    }


    /**
     * Sends rows returned for "YES" under WorkoutsetsUpdate, each as its WorkoutMethodValueID and
     * three values. The other seven keys go as empty arrays.
     */
    public void Setsupdate(Context context){

        ArrayList<Integer> listLibraryID = new ArrayList<>();
        ArrayList<Integer> listP1 = new ArrayList<>();
        ArrayList<Integer> listP2 = new ArrayList<>();
        ArrayList<Integer> listP3 = new ArrayList<>();
        Cursor res = mydb.SearchEdited_Status_workoutsetsEdit("YES");
        // A null or empty cursor leaves all four lists empty, which produces an empty
        // WorkoutsetsUpdate array.
        if (res != null && res.getCount() != 0) {
            if (res.moveToFirst()) {
                do {

                    int LibraryId = res.getInt(res.getColumnIndex("WorkoutMethodValueID"));
                    int P1 = res.getInt(res.getColumnIndex("P1Number"));
                    int P2 = res.getInt(res.getColumnIndex("P2Value"));
                    int P3 = res.getInt(res.getColumnIndex("P3Value"));

                    listLibraryID.add(LibraryId);
                    listP1.add(P1);
                    listP2.add(P2);
                    listP3.add(P3);

                }
                while ((res.moveToNext()));
            }
        }
        res.close();

        JSONArray jsondeleteWorkoutTemp = new JSONArray();
        JSONArray jsonaddWorkoutTemp = new JSONArray();
        JSONArray jsonUpdatesetsTable = new JSONArray();
        JSONArray jsonaddComments = new JSONArray();
        JSONArray jsondeletesetTable = new JSONArray();
        JSONArray jsoneditsetTable = new JSONArray();
        JSONArray jsonaddsetTable = new JSONArray();
        JSONArray jsoneditmethodTable = new JSONArray();


        HashMap<String, Object> hashMap = new HashMap<>();
        // The four lists grow together in the scan above, so index i reads one row's values.
        for(int i=0; i<listLibraryID.size();i++){

            try {
                JSONObject jsonobjmessage = new JSONObject();
                jsonobjmessage.put("WorkoutMethodValueID", listLibraryID.get(i));
                jsonobjmessage.put("P1Number", listP1.get(i));
                jsonobjmessage.put("P2Value", listP2.get(i));
                jsonobjmessage.put("P3Value", listP3.get(i));

                jsoneditsetTable.put(jsonobjmessage);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // The keys are put outside the loop, so the post always carries eight arrays, with only
        // WorkoutsetsUpdate filled.
        hashMap.put("AddWorkoutTemplate", jsonaddWorkoutTemp);
        hashMap.put("DeleteWorkoutTemplate", jsondeleteWorkoutTemp);
        hashMap.put("UpdateWorkoutTime", jsonUpdatesetsTable);
        hashMap.put("UpdateComments", jsonaddComments);
        hashMap.put("WorkoutsetsDelete", jsondeletesetTable);
        hashMap.put("WorkoutsetsUpdate", jsoneditsetTable);
        hashMap.put("WorkoutsetsAdd", jsonaddsetTable);
        hashMap.put("WorkoutMethodUpdate", jsoneditmethodTable);

        SyncAPI(context,hashMap);
    }


    /**
     * Sends rows returned for "ADD" under WorkoutsetsAdd, each as its WorkoutMethodID and three
     * values, with no WorkoutMethodValueID key.
     */
    public void WorkoutsetsAdd(Context context){

        ArrayList<Integer> listWorkoutMethodId = new ArrayList<>();
        ArrayList<Integer> listP1= new ArrayList<>();
        ArrayList<Integer> listP2= new ArrayList<>();
        ArrayList<Integer> listP3= new ArrayList<>();

        Cursor res = mydb.SearchEdited_Status_workoutsetsAdd("ADD");
        if (res != null && res.getCount() != 0) {
            if (res.moveToFirst()) {
                do{

                    int WorkoutMethodID=res.getInt(res.getColumnIndex("WorkoutMethodID"));
                    int P1=res.getInt(res.getColumnIndex("P1Number"));
                    int P2=res.getInt(res.getColumnIndex("P2Value"));
                    int P3=res.getInt(res.getColumnIndex("P3Value"));

                    listWorkoutMethodId.add(WorkoutMethodID);
                    listP1.add(P1);
                    listP2.add(P2);
                    listP3.add(P3);

                }
                while ((res.moveToNext()));
            }
        }
        res.close();

        JSONArray jsondeleteWorkoutTemp = new JSONArray();
        JSONArray jsonaddWorkoutTemp = new JSONArray();
        JSONArray jsonUpdatesetsTable = new JSONArray();
        JSONArray jsonaddComments = new JSONArray();
        JSONArray jsondeletesetTable = new JSONArray();
        JSONArray jsoneditsetTable = new JSONArray();
        JSONArray jsonaddsetTable = new JSONArray();
        JSONArray jsoneditmethodTable = new JSONArray();


        HashMap<String, Object> hashMap = new HashMap<>();
        // Each entry holds WorkoutMethodID, P1Number, P2Value and P3Value read from the same row.
        for(int i=0; i<listWorkoutMethodId.size();i++){

            try {

                JSONObject jsonobjmessage = new JSONObject();
                jsonobjmessage.put("WorkoutMethodID", listWorkoutMethodId.get(i));
                jsonobjmessage.put("P1Number", listP1.get(i));
                jsonobjmessage.put("P2Value", listP2.get(i));
                jsonobjmessage.put("P3Value", listP3.get(i));

                jsonaddsetTable.put(jsonobjmessage);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Same fixed set of eight keys as the other workout payloads, with only WorkoutsetsAdd
        // filled.
        hashMap.put("AddWorkoutTemplate", jsonaddWorkoutTemp);
        hashMap.put("DeleteWorkoutTemplate", jsondeleteWorkoutTemp);
        hashMap.put("UpdateWorkoutTime", jsonUpdatesetsTable);
        hashMap.put("UpdateComments", jsonaddComments);
        hashMap.put("WorkoutsetsDelete", jsondeletesetTable);
        hashMap.put("WorkoutsetsUpdate", jsoneditsetTable);
        hashMap.put("WorkoutsetsAdd", jsonaddsetTable);
        hashMap.put("WorkoutMethodUpdate", jsoneditmethodTable);

        SyncAPI(context,hashMap);
    }


    /**
     * Posts every row of the delete table as a WorkoutMethodValueID under WorkoutsetsDelete. The
     * table is only read here, not cleared.
     */
    public void WorkoutsetsDelete(Context context){

        ArrayList<Integer> listlibraryId = new ArrayList<>();
        Cursor res = mydb.getDeletesetTable();
        if (res != null && res.getCount() != 0) {
            if (res.moveToFirst()) {
                do {
                    int libraryId=res.getInt(res.getColumnIndex("WorkoutMethodValueID"));
                    listlibraryId.add(libraryId);
                }
                while ((res.moveToNext()));
            }
        }
        res.close();

        JSONArray jsondeleteWorkoutTemp = new JSONArray();
        JSONArray jsonaddWorkoutTemp = new JSONArray();
        JSONArray jsonUpdatesetsTable = new JSONArray();
        JSONArray jsonaddComments = new JSONArray();
        JSONArray jsondeletesetTable = new JSONArray();
        JSONArray jsoneditsetTable = new JSONArray();
        JSONArray jsonaddsetTable = new JSONArray();
        JSONArray jsoneditmethodTable = new JSONArray();


        HashMap<String, Object> hashMap = new HashMap<>();
        // One object per row, each holding only the WorkoutMethodValueID.
        for(int i=0; i<listlibraryId.size();i++){

            try {
                JSONObject jsonobjwrkst = new JSONObject();

                jsonobjwrkst.put("WorkoutMethodValueID", listlibraryId.get(i));
                jsondeletesetTable.put(jsonobjwrkst);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // All eight keys are sent even when the table is empty, in which case every array is
        // empty.
        hashMap.put("AddWorkoutTemplate", jsonaddWorkoutTemp);
        hashMap.put("DeleteWorkoutTemplate", jsondeleteWorkoutTemp);
        hashMap.put("UpdateWorkoutTime", jsonUpdatesetsTable);
        hashMap.put("UpdateComments", jsonaddComments);
        hashMap.put("WorkoutsetsDelete", jsondeletesetTable);
        hashMap.put("WorkoutsetsUpdate", jsoneditsetTable);
        hashMap.put("WorkoutsetsAdd", jsonaddsetTable);
        hashMap.put("WorkoutMethodUpdate", jsoneditmethodTable);

        SyncAPI(context,hashMap);

    }

    /**
     * Maps null to an empty string and returns any other value unchanged. The status comparisons
     * in SyncAPI rely on this, since equals is never called on a null status.
     */
    public String nullcheck(String value){
        if (value==null){
            return "";
        }
        return value;
    }
}
