/*
 * Shows a searchable list of exercises read from the app database and opens a detail screen for
 * the one the user taps. onCreate calls initControls, which finds the views, builds the adapter,
 * loads the list with getExcersizeData("") and attaches the listeners. The cursor rows fill
 * mExerciseBeansArray, and the static posArray holds the indices of the rows that are currently
 * visible. The adapter reads every row through posArray, and typing in the search field rebuilds
 * posArray. A tap starts the detail screen with request code 206, and an OK result from it makes
 * this screen return OK as well.
 */
package com.seldabex.go;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldabex.go.log.bean.ExerciseBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ExerciseActivity extends Activity {


    /**
     * Written by getView for each row it binds, so it holds the ID of the row bound last; it is
     * only read in that same call.
     */
    double exerciseID = 0;

    private Button buttonBack, buttonSearch, buttonSearchIcon;
    private EditText editTextSearch;
    private TextView textViewNoResult, titleExc;
    private ListView listViewExercise;
    private RelativeLayout headerLayout;
    private LinearLayout searchLayout;
    /**
     * Indices into mExerciseBeansArray of the rows shown, in list order; visible row p shows
     * mExerciseBeansArray.get(posArray.get(p)). Being static, it is shared by every instance of
     * this activity, and it must be rebuilt whenever mExerciseBeansArray is reloaded.
     */
    public static ArrayList<Integer> posArray = new ArrayList<Integer>();

    /**
     * Holds every row from the last database load; searching filters posArray and never shrinks
     * this list.
     */
    private List<ExerciseBean> mExerciseBeansArray = new ArrayList<ExerciseBean>();
    private Context context;
    private ExerciseAdapter adapter;

    /**
     * Date in milliseconds from the caller's "MyDateMilies" extra, or 0 when the extra is absent;
     * it is passed on unchanged to the detail screen.
     */
    long timeMyLog = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise);
        context = this;
        initControls();
    }

    private void initControls() {

        try {
            timeMyLog = getIntent().getLongExtra("MyDateMilies", 0);
            Log.e("Commit", "Time in milies  " + timeMyLog);
        } catch (Exception e) {
            e.printStackTrace();
        }

        buttonBack = (Button) findViewById(R.id.buttonBack);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleExc = (TextView) findViewById(R.id.titleExc);
        titleExc.setText("Exercise");
        listViewExercise = (ListView) findViewById(R.id.listViewExercise);
        // A cache color hint of 0 is transparent, so the list is not drawn over with a solid color
        // while scrolling.
        listViewExercise.setCacheColorHint(0);
        adapter = new ExerciseAdapter();
        listViewExercise.setAdapter(adapter);

        listViewExercise.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // This local lookup shadows the field and is used only to hide the keyboard before
                // leaving the screen.
                final EditText editTextSearch = (EditText) findViewById(R.id.editTextSearch);
                InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);
                Intent intent = new Intent(context, ExerciseDetailsActivity.class);
                // position counts visible rows, so it is mapped through posArray to the right
                // bean; with filter results [4, 9], tapping row 1 sends bean 9.
                intent.putExtra("MyExerciseBean", mExerciseBeansArray.get(posArray.get(position)));
                intent.putExtra("FROM", SplashActivity.MY_LOG_ADD_EXERCISE);
                intent.putExtra("MyDateMilies", timeMyLog);
                // The request code 206 must match the case in onActivityResult.
                ExerciseActivity.this.startActivityForResult(intent, 206);
            }
        });

        textViewNoResult = (TextView) findViewById(R.id.textViewNoResult);
        textViewNoResult.setVisibility(View.GONE);
        headerLayout = (RelativeLayout) findViewById(R.id.header);
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        buttonSearchIcon = (Button) findViewById(R.id.buttonSearchIcon);
        editTextSearch = (EditText) findViewById(R.id.editTextSearch);
        // The search bar starts hidden, and the header and search bar are shown one at a time.
        searchLayout.setVisibility(View.GONE);

        buttonSearch = (Button) findViewById(R.id.buttonSearch);
        buttonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // isShown is also false when an ancestor view is hidden, so this checks what is
                // actually on screen.
                if (searchLayout.isShown()) {
                    searchLayout.setVisibility(View.GONE);
                    headerLayout.setVisibility(View.VISIBLE);
                    InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm1.hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);
                } else {
                    headerLayout.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.VISIBLE);

                    editTextSearch.requestFocus();

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // SHOW_FORCED opens the keyboard right away for the search field that just
                    // took focus.
                    imm.toggleSoftInputFromWindow(editTextSearch.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                }

            }
        });

        // This must run after the adapter and textViewNoResult are assigned, because
        // getExcersizeData uses both.
        getExcersizeData("");
        buttonSearchIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);
                // Reloading with an empty name resets posArray to every loaded row before the
                // search bar closes.
                getExcersizeData("");
                searchLayout.setVisibility(View.GONE);
                headerLayout.setVisibility(View.VISIBLE);
            }
        });

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The match is a case-insensitive substring test. With the names "Running" and
                // "Swimming", typing "RUN" gives posArray [0], and empty text matches every name.
                String textvalue = s.toString().toLowerCase();
                posArray.clear();
                for (int i = 0; i < mExerciseBeansArray.size(); i++) {
                    String excName = mExerciseBeansArray.get(i).getExcName().toLowerCase();
                    if (excName.contains(textvalue)) {
                        posArray.add(i);
                    }
                }
                // The "no result" label appears only when no name matches, and it hides again as
                // soon as one does.
                textViewNoResult.setVisibility(posArray.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView search, int i, KeyEvent keyEvent) {
                // Filtering already happened in onTextChanged, so the editor action only hides the
                // keyboard or asks for a keyword; returning true consumes the action.
                if (editTextSearch.getText().toString().trim().length() > 0) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);
                } else {
                    Toast.makeText(context, "Please Enter search keyword", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });

    }

    /**
     * Clears both lists, then turns each cursor row into a bean: column 0 is the ID, 1 the name
     * and 2 the calories per hour. It then makes every loaded row visible by filling posArray with
     * 0 to n-1. If an exception is caught, the lists may be left partly filled, but the label and
     * the adapter are still updated.
     */
    private void getExcersizeData(String exerciseName) {

        try {
            mExerciseBeansArray.clear();
            posArray.clear();
            Cursor mCursor;
            mCursor = ((MyApplication) getApplication()).getDBHelperObject().getExerciseData(exerciseName);
            if (mCursor.getCount() != 0) {

                if (mCursor.moveToFirst()) {
                    do {
                        ExerciseBean exerciseBean = new ExerciseBean();
                        exerciseBean.setExerciseID(mCursor.getDouble(0));
                        exerciseBean.setExcName(mCursor.getString(1));
                        exerciseBean.setCaloriesPerHour(mCursor.getDouble(2));
                        mExerciseBeansArray.add(exerciseBean);

                    } while (mCursor.moveToNext());

                }
            }
            // The cursor is closed only after every row has been copied into beans.
            mCursor.close();
            for (int i = 0; i < mExerciseBeansArray.size(); i++) {
                posArray.add(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The label shows only when the load produced no rows at all.
        if (mExerciseBeansArray.size() > 0) {
            textViewNoResult.setVisibility(View.GONE);
        } else {
            textViewNoResult.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Row counts and positions all go through posArray. getItem and getItemId return placeholders,
     * so the click listener looks up beans itself.
     */
    public class ExerciseAdapter extends BaseAdapter {

        private ViewHolder holder;

        @Override
        public int getCount() {
            return posArray.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated only when no recycled view is given. The ViewHolder caches the
            // row's two TextViews in the view's tag so they are not searched for again.
            if (convertView == null) {
                convertView = vi.inflate(R.layout.exercise_stub, null);
                holder = new ViewHolder();
                holder.textViewExcName = (TextView) convertView.findViewById(R.id.textViewExcName);
                holder.textViewExcSubName = (TextView) convertView.findViewById(R.id.textViewExcSubName);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.textViewExcName.setText(mExerciseBeansArray.get(posArray.get(position)).getExcName());
            exerciseID = mExerciseBeansArray.get(posArray.get(position)).getExerciseID();

            // For these seven IDs the subtitle is blanked. For every other ID, a weight-based
            // calorie figure is computed.
            if (exerciseID != 257 && exerciseID != 267 && exerciseID != 259 && exerciseID != 268 && exerciseID != 269 && exerciseID != 275
                    && exerciseID != 276) {
                double weight = 0;
                // Looks up the weight for today's date as yyyy-MM-dd, so it ignores timeMyLog. The
                // loop keeps column 0 of the last returned row. With no rows, weight stays 0 and
                // the subtitle reads 0.00. This query runs each time a row is bound.
                Calendar c = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

                String modifytedString = simpleDateFormat.format(c.getTime());

                try {
                    Cursor mCursor;
                    mCursor = ((MyApplication) getApplication()).getDBHelperObject().getWeightData(modifytedString);
                    if (mCursor.getCount() != 0) {

                        if (mCursor.moveToFirst()) {
                            do {
                                weight = mCursor.getDouble(0);
                            } while (mCursor.moveToNext());
                        }
                    }
                    mCursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Calories per hour is multiplied by the weight, for example 5.5 × 70.0 giving
                // "385.00". String.format uses the default locale, so the decimal separator can
                // differ.
                holder.textViewExcSubName.setText("Calories Burned Per Hour: "
                        + String.format("%.2f", (mExerciseBeansArray.get(posArray.get(position)).getCaloriesPerHour() * weight)));
            } else {
                holder.textViewExcSubName.setText("");
            }

            return convertView;
        }

        /**
         * Holds the row's views so a recycled row can be rebound without searching for them again.
         */
        private class ViewHolder {
            TextView textViewExcName, textViewExcSubName;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK for request 206 is acted on. It passes OK back to this screen's caller
        // and finishes, so both screens close together; any other result leaves this list open.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 206:
                if (resultCode == RESULT_OK) {
                    try {
                        this.setResult(RESULT_OK);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

}
