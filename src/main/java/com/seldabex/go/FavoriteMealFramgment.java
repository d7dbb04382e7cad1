/*
 * Lists the favorite meals stored in the local database and, when one is tapped, offers to copy it
 * into the food log or delete it. Arguments packed by newInstance are read back in onCreate.
 * onViewCreated then wires the list, loads the favorites into mFBeansArray and attaches
 * FavMealAdapter, which draws its rows from that same list. The dialog looks meals up in
 * mFBeansArray by the tapped position. Adding writes one food-log row and one item row for each
 * item of the favorite meal, then finishes the host activity; removing deletes through the
 * database helper and reloads the list.
 */
package com.seldabex.go;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seldabex.go.log.bean.FavMealItemShowBean;
import com.seldabex.go.log.bean.FavMealsShowBean;
import com.seldabex.go.util.Databasehelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FavoriteMealFramgment extends Fragment {
    private int page;
    Bundle bundle;

    private LinearLayout searchLayout;
    private ListView listViewExercise;
    private TextView textViewNoResult;
    /**
     * Shared state: getFavoritesMeal fills it, the adapter reads it for the row count and row
     * text, and onShowDialog reads it by list position.
     */
    private List<FavMealsShowBean> mFBeansArray;
    FavMealAdapter adapter;
    /**
     * Epoch milliseconds from the arguments. AddToLogFavMeal turns it into the day range searched
     * for an existing meal and into the timestamp of the new food-log row.
     */
    long timeMyLog = 0;
    private int separate;
    /**
     * Meal code string from the arguments, parsed to an int for every item that AddToLogFavMeal
     * writes.
     */
    private String mealCodePass = "";
    String planMealID;

    /**
     * Packs the log time, plan meal id, separate value and meal code into the arguments Bundle,
     * which survives fragment re-creation and is read back in onCreate.
     */
    public static FavoriteMealFramgment newInstance(int page, String title, long timeMyLog, int identifire, String planMealID, int separate, String mealCode) {
        FavoriteMealFramgment fragmentSecond = new FavoriteMealFramgment();
        Bundle args = new Bundle();
        args.putLong("timeMyLog", timeMyLog);
        args.putInt("identifire", identifire);
        args.putString("planMealID", planMealID);
        args.putInt("separate", separate);
        args.putString("mealCode", mealCode);
        fragmentSecond.setArguments(args);
        return fragmentSecond;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects a fragment built through newInstance, since the next lines read from this Bundle
        // directly.
        bundle = getArguments();
        timeMyLog = bundle.getLong("timeMyLog", 0);
        page = bundle.getInt("page");
        separate = bundle.getInt("separate");
        planMealID = bundle.getString("planMealID");
        mealCodePass = bundle.getString("mealCode");

        // Created here so that initControls and the adapter always have a list to read, even when
        // loading from the database fails.
        mFBeansArray = new ArrayList<FavMealsShowBean>();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the activity_all_log layout; initControls hides its search bar and uses only the
        // list.
        View view = View.inflate(getActivity(), R.layout.activity_all_log, null);

        return view;
    }


    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initControls(view);

    }

    private void initControls(View view) {
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        searchLayout.setVisibility(View.GONE);
        listViewExercise = (ListView) view.findViewById(R.id.listViewExercise);

        adapter = new FavMealAdapter();
        listViewExercise.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onShowDialog(position);
            }
        });

        // Loads the data before the adapter is attached, so the list's first layout already sees
        // the full count.
        getFavoritesMeal();
        listViewExercise.setAdapter(adapter);
    }

    public void onShowDialog(final int pos) {
        // The order of these items matters: index 0 adds the meal to the log and index 1 removes
        // the favorite, matching the which checks below.
        final String[] menuItemsEn = {"Add To Log", "Remove Favorite Meal"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.select_action))
                .setItems(menuItemsEn, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            System.out.println("Add to fav");
                            AddToLogFavMeal(mFBeansArray.get(pos));

                        } else if (which == 1) {
                            System.out.println("Remove From fav");
                            ((MyApplication) getActivity().getApplication()).getDBHelperObject().removeFavoriteMealToLog(mFBeansArray.get(pos).getMealFavoriteID());
                            // The reload clears and refills mFBeansArray, and notifyDataSetChanged
                            // then makes the ListView redraw with the new contents and count.
                            getFavoritesMeal();
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
        builder.create();
        builder.show();
    }

    private void AddToLogFavMeal(FavMealsShowBean favMealsShowBean) {
        FavMealItemShowBean mFBeans;
        Databasehelper db = ((MyApplication) getActivity().getApplication()).getDBHelperObject();

        // Each favorite item becomes a separate entry in the log; the meal lookup, the choice of
        // id and both inserts are repeated for every item.
        for (int i = 0; i < favMealsShowBean.getmFavMealItemArray().size(); i++) {
            int mealId = 0;

            mFBeans = favMealsShowBean.getmFavMealItemArray().get(i);

            // These parses sit outside the try blocks, so a non-numeric value ends the method with
            // a NumberFormatException before anything is written for that item.
            int num_measureID = Integer.parseInt(mFBeans.getMeasureID());
            double servingAmount = Double.parseDouble(mFBeans.getServings());
            int foodKEY = Integer.parseInt(mFBeans.getFoodKey());
            int mealCode = Integer.parseInt(mealCodePass);

            String fromDate = "", toDate = "";

            try {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(timeMyLog);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // Spans the same calendar day from midnight to its last second, so any meal logged
                // on that day matches.
                fromDate = dateFormat.format(cal.getTime()) + " 00:00:00";
                toDate = dateFormat.format(cal.getTime()) + " 23:59:59";

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Cursor cursor = db.getMealQueary(fromDate, toDate);
                // When several meals fall in the range, the loop keeps overwriting mealId, so the
                // last row returned wins. No rows or an exception leave it at 0.
                if ((cursor.getCount() != 0) && cursor.moveToFirst()) {
                    do {
                        mealId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("MealID")));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
                mealId = 0;
            }
            int minMealId = 0;
            if (mealId == 0) {
                // No meal logged for this day yet: pick a new negative meal id below the current minimum
                try {

                    Cursor cursor = db.getMinMealQueary();
                    if ((cursor.getCount() != 0) && cursor.moveToFirst()) {
                        do {
                            minMealId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("MealID")));
                        } while (cursor.moveToNext());
                    }
                    cursor.close();

                    // Worked numbers: a minimum of -3 gives -4, and no rows leave minMealId at 0,
                    // giving -1. A minimum of 5 gives loopItr 4; the empty loop then steps down
                    // from 4 to -1 while up climbs from 0 to 5, so the id becomes -1. Any
                    // non-negative start ends at -1.
                    int loopItr = minMealId - 1;
                    minMealId = loopItr;
                    if (loopItr >= 0) {
                        int down = loopItr;
                        for (int up = 0; up <= loopItr && down >= 0; up++, down--) {
                        }
                        minMealId = down;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // mealId is nonzero here only when the day already had a meal, and the new items then
            // join that meal.
            if (mealId == 0) {
                mealId = minMealId;
            }
            String selectedDate = "";

            try {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(timeMyLog);
                // Unlike the day bounds above, this keeps the time of day from timeMyLog.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                selectedDate = dateFormat.format(cal.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // A failed meal insert is only logged; the item insert below is still attempted
                // with the same mealId.
                db.insertIntoFoodLog(mealId, selectedDate);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Error", "insert food log   " + e);
            }
            try {
                Log.e("debug_log", "insert food log bean values" +
                        " mealID " + mealId + " foodID " + foodKEY + " mealCode " + mealCode + " num_measureID " + num_measureID + " servingAmount " + servingAmount + " date_string " + selectedDate);
                String fromDate2 = "";


                try {
                    Calendar cal = Calendar.getInstance();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // Item rows are stamped with the current clock time, not with timeMyLog.
                    fromDate2 = dateFormat.format(cal.getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i("plan_change","plan detail meal code"+mealCode);
                // The parsed numbers are turned back into strings for the helper; servingAmount
                // stays a double.
                db.insertIntoFoodLogItems(mealId, "" + foodKEY, "" + mealCode, "" + num_measureID, servingAmount, fromDate2);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Runs once after the loop, even when the favorite has no items, and closes the whole host
        // activity rather than only this fragment.
        getActivity().finish();
    }

    private void getFavoritesMeal() {
        FavMealsShowBean mBeans;
        // Clearing first lets repeated calls, such as the one after a removal, rebuild the list
        // instead of appending duplicates.
        mFBeansArray.clear();
        Databasehelper db = ((MyApplication) getActivity().getApplication()).getDBHelperObject();

        try {
            Cursor mCursor = db.getFavMealData();

            if ((mCursor.getCount() != 0) && mCursor.moveToFirst()) {
                do {
                    mBeans = new FavMealsShowBean();
                    mBeans.setMealFavoriteID(mCursor.getString(mCursor.getColumnIndex("Favorite_MealID")));
                    mBeans.setMealFavoriteName(mCursor.getString(mCursor.getColumnIndex("Favorite_Meal_Name")));

                    try {

                        List<FavMealItemShowBean> mFavMealItemsArray = new ArrayList<>();
                        // A second query per favorite meal fetches its items by Favorite_MealID.
                        Cursor mFavMealCursor = db.getFavMealItemsData(mCursor.getString(mCursor.getColumnIndex("Favorite_MealID")));

                        if ((mFavMealCursor.getCount() != 0) && mFavMealCursor.moveToFirst()) {
                            FavMealItemShowBean mFMBeans;
                            do {
                                mFMBeans = new FavMealItemShowBean();
                                mFMBeans.setFavorite_Meal_Items_ID(mFavMealCursor.getString(mFavMealCursor.getColumnIndex("Favorite_Meal_Items_ID")));
                                mFMBeans.setFoodKey(mFavMealCursor.getString(mFavMealCursor.getColumnIndex("FoodKey")));
                                mFMBeans.setFoodID(mFavMealCursor.getString(mFavMealCursor.getColumnIndex("FoodID")));
                                mFMBeans.setMeasureID(mFavMealCursor.getString(mFavMealCursor.getColumnIndex("MeasureID")));
                                mFMBeans.setServings(mFavMealCursor.getString(mFavMealCursor.getColumnIndex("Servings")));
                                mFMBeans.setName(mFavMealCursor.getString(mFavMealCursor.getColumnIndex("Name")));
                                mFavMealItemsArray.add(mFMBeans);
                            } while (mFavMealCursor.moveToNext());
                        }

                        mFavMealCursor.close();

                        // If the item query throws, this setter is skipped, and the meal is still
                        // added below with whatever item list the bean already holds.
                        mBeans.setmFavMealItemArray(mFavMealItemsArray);

                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }

                    mFBeansArray.add(mBeans);
                } while (mCursor.moveToNext());
            }
            // If an exception is thrown partway through, the meals read so far stay in
            // mFBeansArray and the error is only logged.
            mCursor.close();

        } catch (Exception e) {
            Log.e("Error", "DataGetting Error" + e);
            e.printStackTrace();
        }
    }

    /**
     * Draws each row straight from mFBeansArray by position. The click handler also uses the
     * position, so getItem and getItemId are never consulted here.
     */
    public class FavMealAdapter extends BaseAdapter {
        ViewHolder holder;

        @Override
        public int getCount() {
            return mFBeansArray.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // Recycled rows keep their ViewHolder in the view tag, so the two findViewById lookups
            // run only when a new row is inflated.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.exercise_stub, null);
                holder = new ViewHolder();
                holder.textViewExcName = (TextView) convertView.findViewById(R.id.textViewExcName);
                holder.textViewExcSubName = (TextView) convertView.findViewById(R.id.textViewExcSubName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.textViewExcName.setText(mFBeansArray.get(position).getMealFavoriteName());

            String childName = "";
            if (mFBeansArray.get(position).getmFavMealItemArray().size() > 0) {
                for (int j = 0; j < mFBeansArray.get(position).getmFavMealItemArray().size(); j++) {
                    // Each item name gets a leading plus and a trailing newline, so items Rice and
                    // Egg produce "+Rice\n+Egg\n", shown as two lines under the meal name.
                    childName = childName + "+" + mFBeansArray.get(position).getmFavMealItemArray().get(j).getName()
                            + "\n";
                }
            }
            holder.textViewExcSubName.setText(childName);
            return convertView;
        }

        private class ViewHolder {
            TextView textViewExcName;
            TextView textViewExcSubName;
        }
    }

}
