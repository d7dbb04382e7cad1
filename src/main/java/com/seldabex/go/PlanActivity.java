/*
 * Loads the user's planned meals from a SOAP service, parses the JSON reply into beans held in a
 * static list, and shows their names in a pull-to-refresh list. The cart button switches the list
 * into a selection mode; pressing it again passes the positions of the checked plans to
 * GroceryListActivity. After each parse, every meal item is looked up in the local database by
 * food and measure ID. The food IDs with no local row are then fetched one per request, with each
 * response handler starting the next request until none remain.
 */
package com.seldabex.go;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seldabex.go.apicall.SOAPcallrequest;
import com.seldabex.go.apicall.SOAPcallrequestUpsync;
import com.seldabex.go.bean.MealItemsBean;
import com.seldabex.go.bean.MealNoteBean;
import com.seldabex.go.bean.UserPlannedMealBean;
import com.seldabex.go.util.Databasehelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

@SuppressWarnings("ALL")
public class PlanActivity extends ContainerActivity {

    /**
     * Position of the plan last tapped outside selection mode, stored just before PlanListActivity
     * is opened; it is static, so it can be read without a reference to this activity.
     */
    public static int position;
    public static int selectedPosition;
    /**
     * Shared plan list read by the adapter for row count and content and by the cart button for
     * checked plans; each parse builds a new list and assigns it here.
     */
    public static List<UserPlannedMealBean> mUserPlannedMealBeansList = new ArrayList<>();
    public static boolean exchangeFlage = false;
    private Context context;
    private ListView listPlan;
    private PullToRefreshListView mPullRefreshListView;
    private PlanAdapter adapter;
    private Button buttonCart;
    /**
     * The click handlers test the index of the chosen entry, so reordering either array changes
     * which action each entry runs.
     */
    private String[] dialogArray = {"New Grocery List", "Cancel"};
    private String[] dialogArray1 = {"New Grocery List", "View Saved GroceryList", "Cancel"};
    /**
     * True while the list is in grocery-selection mode, where rows show check images and row taps
     * toggle a plan's check flag instead of opening it.
     */
    public boolean showCheckMark = false;
    /**
     * Positions in mUserPlannedMealBeansList of the checked plans, sent to GroceryListActivity as
     * the "PlanIds" extra.
     */
    ArrayList<Integer> selectedPlanIds = new ArrayList<>();
    Databasehelper db;
    /**
     * Food IDs with no local row; duplicates are removed, then the list is consumed from the
     * front, one request per key.
     */
    List<String> missingFoodKey = new ArrayList<>();
    private ImageView ImageviewSetting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates into containerLayout from the parent activity, so this screen's content sits
        // inside the shared container with its tab bar.
        getLayoutInflater().inflate(R.layout.activity_plan, containerLayout);
        imageViewPlan.setImageResource(R.drawable.tab_my_plan_act);
        context = this;
        // initControls ends by requesting the plans, so loading starts as soon as the screen is
        // created.
        initControls();
    }

    private void initControls() {
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        ImageviewSetting = (ImageView) findViewById(R.id.ImageviewSetting);
        ImageviewSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TOP together with finish() means this screen is not left below the
                // settings screen.
                Intent launchNewIntent = new Intent(context, SettingActivity.class);
                launchNewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(launchNewIntent);
                IS_NEW_ACTIVITY = true;
                finish();

            }
        });
        // A missing "Switch" preference reads as "", so the settings icon and its parent view are
        // hidden unless the value is exactly "MyMoves".
        if(!pref.getString("Switch", "").equals("MyMoves"))
        {
            ImageviewSetting.setVisibility(View.GONE);
            ((View) ImageviewSetting.getParent()).setVisibility(View.GONE);

        }

        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        // Pulling down runs the same plan request as the first load.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                SOAPCallRequest();
            }
        });
        mPullRefreshListView.onRefreshComplete();
        adapter = new PlanAdapter();
        listPlan = mPullRefreshListView.getRefreshableView();
        listPlan.setAdapter(adapter);
        buttonCart = (Button) findViewById(R.id.buttonCart);
        buttonCart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In selection mode the button acts as "done": it gathers the positions of checked
                // plans and opens the grocery list with them.
                if (showCheckMark) {
                    selectedPlanIds.clear();
                    for (UserPlannedMealBean plannedMeal : mUserPlannedMealBeansList) {
                        if (plannedMeal.isCheckFalg()) {
                            // indexOf gives the position of the first equal element in the list.
                            selectedPlanIds.add(mUserPlannedMealBeansList.indexOf(plannedMeal));
                        }
                    }
                    Intent di = new Intent(context, GroceryListActivity.class);
                    di.putExtra("PlanIds", selectedPlanIds);
                    startActivity(di);
                    IS_NEW_ACTIVITY = true;

                } else {
                    // With no saved grocery categories the dialog offers only a new list or
                    // cancel; otherwise it also offers viewing the saved list.
                    if (GroceryListActivity.CategoryItemsBeanArray.isEmpty()) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(PlanActivity.this);
                        alertDialog.setTitle("Select Action");
                        alertDialog.setItems(dialogArray, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clears any saved categories, enters selection mode, redraws the
                                // rows so check images appear and shows the done image on the
                                // button.
                                if (which == 0) {//intent to create new grocery list
                                    GroceryListActivity.CategoryItemsBeanArray.clear();
                                    showCheckMark = true;
                                    selectedPlanIds.clear();
                                    adapter.notifyDataSetChanged();
                                    buttonCart.setBackgroundResource(R.drawable.done_btn);

                                } else {
                                    dialog.dismiss();
                                }
                            }
                        });
                        alertDialog.create().show();

                    } else {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(PlanActivity.this);
                        alertDialog.setTitle("Select Action");
                        alertDialog.setItems(dialogArray1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {//intent to create new grocery list
                                    GroceryListActivity.CategoryItemsBeanArray.clear();
                                    showCheckMark = true;
                                    selectedPlanIds.clear();
                                    adapter.notifyDataSetChanged();
                                    buttonCart.setBackgroundResource(R.drawable.done_btn);
                                } else if (which == 1) { //go to grocery list
                                    // Viewing the saved list sends an empty PlanIds list, so
                                    // GroceryListActivity receives no plan positions.
                                    selectedPlanIds.clear();
                                    Intent di = new Intent(context, GroceryListActivity.class);
                                    di.putExtra("PlanIds", selectedPlanIds);
                                    startActivity(di);
                                    IS_NEW_ACTIVITY = true;
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        });
                        alertDialog.create().show();
                    }
                }

            }

        });

        SOAPCallRequest();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode and restores the cart image without leaving the screen;
        // the plans' check flags keep their values.
        if (showCheckMark) {
            showCheckMark = false;
            selectedPlanIds.clear();
            adapter.notifyDataSetChanged();
            buttonCart.setBackgroundResource(R.drawable.cart);
        } else {
            // appClose() runs before the default back handling, and only when not in selection
            // mode.
            appClose();
            super.onBackPressed();
        }
    }

    /**
     * Sends UserID and AuthKey (the stored "Token") to GetUserPlannedMealNames; missing
     * preferences send "". Without a network only a toast is shown, and the list is left as it
     * was.
     */
    private void SOAPCallRequest() {
        if (isNetworkAvailable()) {

            SharedPreferences prfs = getSharedPreferences("pref", Context.MODE_PRIVATE);

            List<PropertyInfo> params = new ArrayList<>();
            PropertyInfo property = new PropertyInfo();
            property.setName("UserID");
            property.setValue(prfs.getString("UserID", ""));
            property.setType(String.class);
            params.add(property);

            property = new PropertyInfo();
            property.setName("AuthKey");
            property.setValue(prfs.getString("Token", ""));
            property.setType(String.class);
            params.add(property);

            new SOAPcallrequest(context, "We are retrieving your meal plans. This will take just a second.", "Plan", params, "GetUserPlannedMealNames");
        } else {
            Toast.makeText(context, getResources().getString(R.string.network_msg), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Expects a JSON array of plans, each with MealID, MealName, MealTypeID, optional MealNotes
     * and required MealItems. For example, "[]" yields an empty list and an empty screen.
     */
    public void getPlanNameResponce(String response) {
        Log.e("Api", response);
        try {
            // The list is replaced before parsing, so a failure partway leaves only the plans
            // parsed so far, and the catch block below shows those.
            mUserPlannedMealBeansList = new ArrayList<UserPlannedMealBean>();
            JSONArray jsonPlanName = new JSONArray(response);
            JSONObject jsonObjPlan = null;
            for (int i = 0; i < jsonPlanName.length(); i++) {
                UserPlannedMealBean objPlanName = new UserPlannedMealBean();
                jsonObjPlan = jsonPlanName.getJSONObject(i);

                objPlanName.setMealID(jsonObjPlan.getString("MealID"));
                objPlanName.setMealName(jsonObjPlan.getString("MealName"));
                objPlanName.setMealTypeID(jsonObjPlan.getString("MealTypeID"));
                // Notes are parsed in their own try, so missing or malformed MealNotes leave that
                // plan without notes instead of ending the whole parse.
                try {
                    JSONArray jsonMealNotesArray = jsonObjPlan.getJSONArray("MealNotes");
                    List<MealNoteBean> MealNoteArray = new ArrayList<>();
                    for (int m = 0; m < jsonMealNotesArray.length(); m++) {
                        Log.d("test", "Add notes position is" + m);
                        JSONObject jsonObjMealNotes = jsonMealNotesArray.getJSONObject(m);
                        MealNoteBean objMealNotes = new MealNoteBean(jsonObjMealNotes);

                        // MealCode and MealNote are read and set again after the bean is built
                        // from the same object, so a missing key here throws and drops all notes
                        // for the plan.
                        int MealCode = jsonObjMealNotes.getInt("MealCode");
                        String MealNote = jsonObjMealNotes.getString("MealNote");

                        objMealNotes.setMealCode(MealCode);
                        objMealNotes.setMealNote(MealNote);

                        MealNoteArray.add(objMealNotes);
                    }
                    objPlanName.setMealNoteArray(MealNoteArray);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // getJSONArray throws when MealItems is absent, which jumps to the outer catch and
                // stops the parse at this plan.
                JSONArray jsonMealItemsArray = jsonObjPlan.getJSONArray("MealItems");
                List<MealItemsBean> mealItemsArray = new ArrayList<MealItemsBean>();
                for (int m = 0; m < jsonMealItemsArray.length(); m++) {
                    JSONObject jsonObjMealItems = jsonMealItemsArray.getJSONObject(m);
                    MealItemsBean objMealItems = new MealItemsBean(jsonObjMealItems);

                    mealItemsArray.add(objMealItems);
                }
                objPlanName.setMealIremArray(mealItemsArray);
                // Each parsed plan starts unchecked, so a refresh clears any earlier selection.
                objPlanName.setCheckFalg(false);
                mUserPlannedMealBeansList.add(objPlanName);
            }
            // A refresh keeps the current mode; the button image is set to match it, and the pull
            // indicator is closed.
            if (showCheckMark) {
                showCheckMark = true;
                mPullRefreshListView.onRefreshComplete();
                adapter.notifyDataSetChanged();
                buttonCart.setBackgroundResource(R.drawable.done_btn);
            } else {
                mPullRefreshListView.onRefreshComplete();
                adapter.notifyDataSetChanged();
                buttonCart.setBackgroundResource(R.drawable.cart);

            }
        } catch (Exception e) {
            e.printStackTrace();
            mPullRefreshListView.onRefreshComplete();
            adapter.notifyDataSetChanged();
        }
        // Runs after success and after failure, over whatever the list holds at that point.
        getMissingFoodKeys();
    }

    /**
     * Gets the database helper, checks every item of every plan, removes duplicate IDs through a
     * HashSet (which does not keep their order) and starts fetching only if at least one ID is
     * missing.
     */
    private void getMissingFoodKeys() {
        missingFoodKey.clear();
        db = ((MyApplication) PlanActivity.this.getApplication())
                .getDBHelperObject();

        for (int i = 0; i < PlanActivity.mUserPlannedMealBeansList.size(); i++) {
            setListItemMissing(PlanActivity.mUserPlannedMealBeansList.get(i));
        }
        Set<String> keys = new HashSet<>();
        keys.addAll(missingFoodKey);
        missingFoodKey.clear();
        missingFoodKey.addAll(keys);
        if (missingFoodKey.size() > 0) {
            getMissingFood();
        }
    }

    /**
     * Queries local plan data by food ID and measure ID for each item; zero rows marks the food ID
     * as missing. The cursor is closed on each pass. A food missing under two measures is added
     * twice; the caller removes the duplicate.
     */
    private void setListItemMissing(UserPlannedMealBean userPlannedMealBean) {

        for (int i = 0; i < userPlannedMealBean.getMealIremArray().size(); i++) {
            Log.e("api", "ID: " + userPlannedMealBean.getMealIremArray().get(i).getFoodID());

            Cursor resultSet = db.getPlanListData(
                    userPlannedMealBean.getMealIremArray().get(i).getFoodID(), userPlannedMealBean.getMealIremArray().get(i).getMeasureID());
            if (resultSet.getCount() == 0) {

                missingFoodKey.add(userPlannedMealBean.getMealIremArray().get(i)
                        .getFoodID());
            }
            resultSet.close();
        }
    }

    /**
     * Requests only the first pending key and then removes it; the next key is requested from
     * getGetFoodResponce. For example, keys [a, b] send a and leave [b]; that response sends b and
     * leaves [], which ends the chain.
     */
    private void getMissingFood() {

        // Only writes the pending keys to the log; the request that follows is the same either
        // way.
        if (missingFoodKey.get(0).equals("372121")) {
            Log.e("exchange", "exchange:  " + missingFoodKey);
        }

        SharedPreferences prfs = getSharedPreferences("pref", Context.MODE_PRIVATE);

        List<PropertyInfo> params = new ArrayList<>();
        PropertyInfo property = new PropertyInfo();
        property.setName("UserID");
        property.setValue(prfs.getString("UserID", ""));
        property.setType(String.class);
        params.add(property);

        property = new PropertyInfo();
        property.setName("AuthKey");
        property.setValue(prfs.getString("Token", ""));
        property.setType(String.class);
        params.add(property);

        property = new PropertyInfo();
        property.setName("FoodKey");
        property.setValue(missingFoodKey.get(0));
        property.setType(String.class);
        params.add(property);

        // The key is removed after the request object is built, so the FoodKey sent is the key at
        // index 0 before removal.
        new SOAPcallrequestUpsync(PlanActivity.this, "Syncing....", "MissingFood", params, "GetFoodNew");
        missingFoodKey.remove(0);
    }

    /**
     * Stores each food object from the reply through DownSyncHelper. A reply that is not a JSON
     * array is logged and skipped, and the next pending key is still requested.
     */
    public void getGetFoodResponce(String response) {
        Log.e("exchange", "exchange:  " + response);
        try {
            JSONArray MissingFoodArray = new JSONArray(response);
            for (int i = 0; i < MissingFoodArray.length(); i++) {
                JSONObject MissingFoodObject = MissingFoodArray.getJSONObject(i);
                DownSyncHelper downsynchelper = new DownSyncHelper(context);
                downsynchelper.setMissingFoodsTable(context, MissingFoodObject);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (missingFoodKey.size() > 0) {
            getMissingFood();
        }
    }

    /**
     * Builds each row directly from mUserPlannedMealBeansList by position and reads showCheckMark
     * from the activity, so calling notifyDataSetChanged is enough to redraw after either one
     * changes.
     */
    public class PlanAdapter extends BaseAdapter {

        boolean isShown = false;
        boolean isShownAtCurr = false;
        /**
         * Set by each getView call to the holder of the row it binds; the click listeners below
         * read this field when clicked, and the notifyDataSetChanged they call redraws every row
         * from the check flags.
         */
        ViewHolder holder;
        int positionStored;

        public PlanAdapter() {

        }

        private class ViewHolder {
            TextView txtMsg;
            ImageView btnCheck;
            LinearLayout planstubitem;
        }

        @Override
        public int getCount() {
            return mUserPlannedMealBeansList.size();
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

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Recycled rows reuse the views found on first inflation through the tag, skipping
            // findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.plan_list_item, null);
                holder = new ViewHolder();

                holder.txtMsg = (TextView) convertView.findViewById(R.id.textViewPlanItem);
                holder.btnCheck = (ImageView) convertView.findViewById(R.id.imageView1);
                holder.planstubitem = (LinearLayout) convertView.findViewById(R.id.planstubitem);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // In selection mode a row tap toggles the plan's check flag; otherwise it records the
            // position and opens PlanListActivity with the plan bean as the "MealItems" extra.
            if (showCheckMark) {
                holder.btnCheck.setVisibility(View.VISIBLE);
                holder.planstubitem.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        if (mUserPlannedMealBeansList.get(position).isCheckFalg()) {
                            holder.btnCheck.setImageResource(R.drawable.checkmark_off);
                            mUserPlannedMealBeansList.get(position).setCheckFalg(false);
                            notifyDataSetChanged();
                        } else {
                            holder.btnCheck.setImageResource(R.drawable.checkmark_on);
                            mUserPlannedMealBeansList.get(position).setCheckFalg(true);
                            notifyDataSetChanged();
                        }
                    }
                });

            } else {
                holder.btnCheck.setVisibility(View.GONE);
                holder.planstubitem.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Log.e("log_tag", "" + position);
                        PlanActivity.position = position;
                        startActivity(new Intent(PlanActivity.this, PlanListActivity.class).putExtra("MealItems", mUserPlannedMealBeansList.get(position)));
                        IS_NEW_ACTIVITY = true;
                    }
                });
            }

            // The check image is set from the flag on every bind because a recycled view may still
            // show the state of another plan.
            if (mUserPlannedMealBeansList.get(position).isCheckFalg()) {
                holder.btnCheck.setImageResource(R.drawable.checkmark_on);
            } else {
                holder.btnCheck.setImageResource(R.drawable.checkmark_off);
            }

            holder.txtMsg.setText(mUserPlannedMealBeansList.get(position).getMealName());
            // Tapping the check image also toggles the flag; outside selection mode the image is
            // GONE, so it cannot receive taps there.
            holder.btnCheck.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if (mUserPlannedMealBeansList.get(position).isCheckFalg()) {
                        holder.btnCheck.setImageResource(R.drawable.checkmark_off);
                        mUserPlannedMealBeansList.get(position).setCheckFalg(false);
                        notifyDataSetChanged();
                    } else {
                        holder.btnCheck.setImageResource(R.drawable.checkmark_on);
                        mUserPlannedMealBeansList.get(position).setCheckFalg(true);
                        notifyDataSetChanged();
                    }
                }
            });

            return convertView;
        }

    }
}
