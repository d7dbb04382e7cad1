/*
 * Backs a ListView of numbered set rows for one move, and keeps each row's two editable values in
 * step with a local database. Three parallel lists hold the rows: unit1Values and unit2Values hold
 * the values, and strSetId holds each set's database id. Adding a row appends zeros and a random
 * id and inserts a database record. Editing a field writes the new text to its list and to the
 * database. Deleting removes the row from all three lists and from the database. Adding and
 * deleting then refresh the list.
 */
package com.seldabex.go;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.seldabex.go.util.DataBaseHelper_myMoves;

import java.util.ArrayList;
import java.util.Random;

public class MymovesDetails_adapter extends BaseAdapter {
    DataBaseHelper_myMoves mydb;
    String TemplateId, fColSets, sColSets;
    private final Context context;
    private ArrayList<String> unit1Values, unit2Values;
    private final ArrayList<Integer> WorkoutMethodValueIDlist;
    ListView list;
    LayoutInflater inflter;
    Spinner firstSpinner, secondSpinner;
    LinearLayout Addnewmove;
    /**
     * Must stay index-aligned with unit1Values and unit2Values, because a row's position is used
     * to look up its database id here.
     */
    private ArrayList<String> strSetId;
    private ArrayList<Integer> setNumList;
    private ArrayList<String> firstSetList;
    private ArrayList<String> secondSetList;
    /**
     * enableposition holds the position of the row whose field was most recently unlocked for
     * editing.
     */
    int toWorkoutMethodID, enableposition, setMvId, sUserPlanMoveId;
    int setNum;

    public MymovesDetails_adapter(Context context, ArrayList<String> unit1Values, ArrayList<String> unit2Values, String TemplateId, ListView list,
                                  int toWorkoutMethodID, ArrayList<Integer> WorkoutMethodValueIDlist, int sUserPlanMoveId, ArrayList<String> strSetId, Spinner firstSpinner, Spinner secondSpinner, LinearLayout Addnewmove) {
        this.context = context;
        this.unit1Values = unit1Values;
        this.unit2Values = unit2Values;
        this.TemplateId = TemplateId;
        this.list = list;
        this.toWorkoutMethodID = toWorkoutMethodID;
        this.WorkoutMethodValueIDlist = WorkoutMethodValueIDlist;
        this.sUserPlanMoveId = sUserPlanMoveId;
        this.strSetId = strSetId;
        this.firstSpinner = firstSpinner;
        this.secondSpinner = secondSpinner;
        this.Addnewmove = Addnewmove;

        setNumList = new ArrayList<>();
        firstSetList = new ArrayList<>();
        secondSetList = new ArrayList<>();
        inflter = (LayoutInflater.from(context));
        mydb = new DataBaseHelper_myMoves(context);

        // Registered once, in the constructor, so every tap on Addnewmove goes through this
        // adapter's lists.
        Addnewmove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                unit1Values.add("0");
                unit2Values.add("0");
                Random ran = new Random();
                // The new id is drawn from 0 to 199999. Its string form is appended last, so it
                // lines up with the two zeros just added at the same index.
                int newSetId = ran.nextInt(200000);
                strSetId.add(String.valueOf(newSetId));
                // Stores the set under sUserPlanMoveId together with the currently selected
                // positions of both spinners; the remaining arguments are fixed values or derived
                // from the new id.
                mydb.insert_ServerUserPlanMoveSetList(newSetId, sUserPlanMoveId, 0, firstSpinner.getSelectedItemPosition(), 0, secondSpinner.getSelectedItemPosition(), 0, "s", "s", "l", String.valueOf(newSetId), "New", "", String.valueOf(newSetId + 1));

                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        // Only unit1Values is counted, which relies on the three lists having equal length.
        return unit1Values.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the row's data.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on every call and the recycled view is ignored. The listeners
        // below therefore always attach to fresh widgets, and no earlier watcher stays bound to
        // another position.
        final View vi = inflter.inflate(R.layout.mymoves_setlayout_base, null, true);
        TextView edSet = (TextView) vi.findViewById(R.id.edSet);
        EditText edset1 = (EditText) vi.findViewById(R.id.edset1);
        EditText edset2 = (EditText) vi.findViewById(R.id.edset2);
        ImageView imedset1 = (ImageView) vi.findViewById(R.id.imedset1);
        ImageView imedset2 = (ImageView) vi.findViewById(R.id.imedset2);
        ImageView imdelete = (ImageView) vi.findViewById(R.id.imdelete);
        // The label is one-based, so position 0 shows "1".
        edSet.setText("" + (position + 1));
        // The text is filled in before the watchers are attached, so populating a row does not
        // trigger a database write.
        edset1.setText(unit1Values.get(position));
        edset2.setText(unit2Values.get(position));

        // Both fields stay read-only until their pencil icon is tapped.
        edset1.setEnabled(false);
        edset2.setEnabled(false);

        imedset1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlocks the field, focuses it, places the cursor after the existing text and
                // opens the soft keyboard.
                edset1.setEnabled(true);
                edset1.setFocusable(true);
                edset1.requestFocus();
                edset1.setSelection(edset1.getText().length());
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edset1, 0);
                list.smoothScrollBy(0, 0);
                enableposition = position;
            }
        });

        imedset2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edset2.setEnabled(true);
                edset2.setFocusable(true);
                edset2.requestFocus();
                edset2.setSelection(edset2.getText().length());
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edset2, 0);
                list.smoothScrollBy(0, 0);
                enableposition = position;
            }
        });
        imdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Set");

                builder.setMessage("Are you sure,You want to delete? ");

                builder.setPositiveButton("yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // The id at this position is read for the database delete before
                                // its entry is removed from strSetId, so all three lists shrink at
                                // the same index.
                                unit1Values.remove(position);
                                unit2Values.remove(position);
                                mydb.delSet(strSetId.get(position));

                                notifyDataSetChanged();
                                strSetId.remove(position);
                            }
                        });
                // this will be executed when cancel is clicked
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                builder.show();

            }
        });

        edset1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every change, so the list and the database are updated on each
                // keystroke, not only when editing ends.
                unit1Values.set(position, edset1.getText().toString());
                // A database write happens only when the row has a stored id; the list value is
                // updated either way.
                if (position < strSetId.size()) {
                    mydb.editServerUserPlanMoveSetList(edset1.getText().toString(), strSetId.get(position));
                }
            }
        });
        edset2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                unit2Values.set(position, edset2.getText().toString());
                if (position < strSetId.size()) {
                    // The second value goes through a separate helper method from the first, keyed
                    // by the same set id.
                    mydb.edServerUserPlanMoveSetList(edset2.getText().toString(), strSetId.get(position));
                }
            }
        });

        return vi;
    }
}
