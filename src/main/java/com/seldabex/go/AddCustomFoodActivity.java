/*
 * Lets the user create, edit, or add to the log a user-defined food with its nutrition values,
 * keeping the form, the local database and two web calls in step. onCreate reads the "task_mode"
 * and "FoodKey" extras, and initControls then fills the category and measure spinners from the
 * database and, in "View" mode, loads the stored food into the fields. A barcode scan result
 * starts an HTTP lookup whose JSON fills the form. AddFood checks the form, copies it into
 * downSyncUserFoodsBean through initBean, writes the row, and then either calls the SOAP save or
 * leaves. getSaveFoodResponce stores the server ids, may post a UPC payload, and then opens the
 * plan-details screen or finishes.
 */
package com.seldabex.go;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.seldabex.go.apicall.SOAPcallrequest;
import com.seldabex.go.apicall.SaveUPCwebservice;
import com.seldabex.go.downsync.bean.DownSyncUserFoodsBean;
import com.seldabex.go.log.bean.AllFoodsBean;
import com.seldabex.go.util.Databasehelper;
import com.factual.driver.Factual;
import com.factual.driver.Query;
import com.factual.driver.ReadResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Uses members it does not declare: containerLayout, imageViewSetting, imageViewLog,
 * IS_NEW_ACTIVITY and isNetworkAvailable. It also overrides callSaveFoodApi and
 * getSaveFoodResponce. All of these come from ContainerActivity or a class above it.
 */
public class AddCustomFoodActivity extends ContainerActivity{

    //=== Start --Global Data---
    private Context context;
    private ImageView buttonBack,buttonOption;
    private TextView textViewCustomFoodTitle;
    /**
     * Six of these fields are checked by AddFood and must not be blank: name, serving size,
     * calories, protein, total fat and carbohydrates. initBean turns any other blank field into
     * "0" through initWithZeroIfSpace.
     */
    EditText editFoodName, editServingSize, editCalories,
            editTotalFat, editSaturatedFat, editTransFat,
            editCholesterol, editSodium, editPotassium,
            editCarbohydrates, editFiber, editSugars,
            editProtein, editVitaminA, editVitaminC,
            editCalcium, editIron, editVitaminD,
            editThiamin, editRiboflavin, editNiacin,
            editVitaminB6, editFolicAcid, editVitaminB12,
            editMangnesium, editZinc, editVitaminE, editFolate;
    /**
     * Opened as the "pref" file in onCreate; callSaveFoodApi reads "UserID" and "Token" from it
     * and sends "" when either is missing.
     */
    SharedPreferences pref;
    /**
     * Database helper shared through MyApplication. It is fetched in initControls and fetched
     * again in goToAddLog and getSaveFoodResponce, so those two also work when they run after a
     * network reply.
     */
    Databasehelper db;
    private Spinner spinnerMesure, spinnerCategories;
    /**
     * Set to true only in FactualDataTask.onPostExecute when a lookup result arrives. When it is
     * true, leaving the screen in a non-"View" mode first shows the unsaved-food dialog instead of
     * finishing at once.
     */
    boolean showExitDialog = false;
    /**
     * Hold the label text of the current spinner choice and are updated by the spinner listeners.
     * The save path does not read them; it reads ids by selected position.
     */
    private String category = "", measure = "";
    /**
     * Parallel lists: index i of categoriesArrayList and index i of categoriesId describe the same
     * category. Index 0 is the "Select Category" placeholder with id "-1", which AddFood rejects.
     */
    List<String> categoriesArrayList = new ArrayList();
    List<String> categoriesId = new ArrayList();
    /**
     * Parallel lists for measures, kept aligned by adding a label and its id together. Index 0 is
     * the "Select Measure" placeholder with id "-1", which AddFood rejects.
     */
    List<String> messureArrayList = new ArrayList();
    List<String> messureId = new ArrayList();
    /**
     * Single bean shared by the whole screen. initControls fills it from the database in "View"
     * mode, initBean overwrites it before each save, and callSaveFoodApi and goToAddLog read from
     * it afterward.
     */
    DownSyncUserFoodsBean downSyncUserFoodsBean = new DownSyncUserFoodsBean();
    Dialog barcodeDialogOption;
    /**
     * Drives every mode branch. "View" edits an existing food, "Add Food To Log" adds a food and
     * can go on to the log, and any other value only adds. It is compared with equals without a
     * null check, so the starting Intent must carry "task_mode".
     */
    String taskMode;
    /**
     * Key of the row being written. In "View" mode it is FoodKey parsed as an int; when
     * hasFoodFactualID finds a match it is that row's key; otherwise it comes from db.getMinID().
     * initBean stores it in the bean as FoodKey.
     */
    int MinID;
    /**
     * Taken from the "FoodKey" extra, or "" when extras exist without it. Used to load the food in
     * "View" mode and parsed with Integer.parseInt when that food is saved.
     */
    String FoodKey;
    /**
     * Fade-in and fade-out pair that briefly shows imageFade on the add screens; their listeners
     * are set in onCreate.
     */
    Animation animationFadeOut, animationFadeIn;
    ImageView imageFade;
    /**
     * Barcode of the food, set from a scan, a loaded row, or a FactualDataTask result. It goes
     * into the bean as UPCA, is passed to hasFoodFactualID, and must be non-empty for the UPC post
     * in getSaveFoodResponce.
     */
    private String upccode = "";
    /**
     * factualID holds the item id returned by a lookup ("nix_item_id" or "factual_id") or read
     * from a loaded row. mealCode comes from the "MealCode" extra in log mode and is forwarded to
     * the plan-details screen.
     */
    private String factualID = "", mealCode="";
    /**
     * Date in milliseconds read from the "MyDateMilies" extra (default 0) in log mode and passed
     * on unchanged by goToAddLog.
     */
    private long timeMyLog=0;
    /**
     * Starts as "0" but is replaced by the "PlanMealID" extra in log mode. getStringExtra returns
     * null when that extra is absent.
     */
    private String PlanMealID="0";
    /**
     * Read from the "SEPARATE" extra with default 0 and forwarded unchanged by goToAddLog.
     */
    int separate=0;
    /**
     * When 1, a finished save goes on to goToAddLog; when 0, the screen closes. The option menu
     * sets it from the chosen item.
     */
    int identy =0;
    /**
     * Id that goToAddLog uses to find the food. It holds FoodID after an update, FoodKey after an
     * insert, and the server FoodID once getSaveFoodResponce runs.
     */
    String foodIDSaved="";
    /**
     * Becomes true once a barcode result arrives. It is stored in the bean and sent as the
     * ScannedFood flag in both web payloads.
     */
    boolean isScanned=false;
    //=== End --Global Data---

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The animations are built before the layout is inflated, but they only run once
        // initControls starts animationFadeIn.
        super.onCreate(savedInstanceState);

        //-----start animation----
        animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.fadein);
        animationFadeOut = AnimationUtils.loadAnimation(this, R.anim.fadeout);
        // Chains the fades: when fade-in ends, fade-out starts 2000 ms later, so the image stays
        // for the fade-in time plus two seconds.
        animationFadeIn.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Created inside a UI-thread callback, so the delayed Runnable also runs on the
                // main thread, where starting a view animation is allowed.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        imageFade.startAnimation(animationFadeOut);
                    }
                }, 2000);
            }

        });
        animationFadeOut.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Hides the image after fade-out so it no longer covers the form.
                imageFade.setVisibility(View.GONE);


            }

        });
        //-----end animation----

        getLayoutInflater().inflate(R.layout.activity_add_food, containerLayout);
        // When the Intent has no extras, FoodKey and taskMode stay null; initControls then fails
        // on taskMode.equals.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("FoodKey")) {
                FoodKey = extras.getString("FoodKey");
            } else {
                FoodKey = "";
            }
            taskMode = extras.getString("task_mode");
        }
        // Starts hidden; initControls makes it visible and fades it in only for the add modes.
        imageFade = (ImageView) findViewById(R.id.imageFade);
        imageFade.setVisibility(View.GONE);
        pref = getSharedPreferences("pref", MODE_PRIVATE);
        imageViewSetting.setImageResource(R.drawable.tab_settings_act);
        // context must be set before initControls, because the spinner adapters and every dialog
        // are built with it.
        context = this;
        initControls();
    }
    /**
     * Finds the saved food by foodIDSaved and the bean's name, copies ten columns from the first
     * row into an AllFoodsBean, and opens PlanDetailsActivityAmit with request code 206. An empty
     * cursor or an exception still sends an empty bean. onActivityResult closes this screen when
     * that request returns RESULT_OK.
     */
    public void goToAddLog(){
        AllFoodsBean allFoodsBean=new AllFoodsBean();
        db = ((MyApplication) getApplication()).getDBHelperObject();
        try{
        // Looks the food up by two keys together: the saved id and the product name that initBean
        // stripped of apostrophes.
        Cursor foodCursor = db.getFoodInfo(foodIDSaved, downSyncUserFoodsBean.getName());
        // Only the first matching row is copied, even when the query returns several.
        if (foodCursor.getCount() != 0) {
            if (foodCursor.moveToFirst()) {
                allFoodsBean.setServingSize(foodCursor.getString(
                        foodCursor.getColumnIndex("ServingSize")));
                allFoodsBean.setFoodID(foodCursor.getString(foodCursor.getColumnIndex("FoodID")));
                allFoodsBean.setFoodName(foodCursor.getString(foodCursor.getColumnIndex("Name")));
                allFoodsBean.setCalories(foodCursor.getString(foodCursor.getColumnIndex("Calories")));
                allFoodsBean.setFat(foodCursor.getString(foodCursor.getColumnIndex("Fat")));
                allFoodsBean.setCarbohydrates(foodCursor.getString(foodCursor.getColumnIndex("Carbohydrates")));
                allFoodsBean.setProtein(foodCursor.getString(foodCursor.getColumnIndex("Protein")));
                allFoodsBean.setFoodKey(foodCursor.getString(foodCursor.getColumnIndex("FoodKey")));
                allFoodsBean.setUserID(foodCursor.getString(foodCursor.getColumnIndex("UserID")));
                allFoodsBean.setFoodPK(foodCursor.getString(foodCursor.getColumnIndex("FoodPK")));
            }
        }
        foodCursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }

        Intent mIntent = new Intent(context, PlanDetailsActivityAmit.class);
        mIntent.putExtra("MyFoodBean", allFoodsBean);
        mIntent.putExtra("MealCode", mealCode);
        mIntent.putExtra("MyDateMilies", timeMyLog);
        // The FROM marker, taken from SplashActivity, tells the target screen that the food came
        // from the add-food flow.
        mIntent.putExtra("FROM", SplashActivity.MY_LOG_ADD_FOOD);
        mIntent.putExtra("SEPARATE", separate);
        mIntent.putExtra("PlanMealID", PlanMealID);
        // Request code 206 is the value onActivityResult checks before passing RESULT_OK back and
        // finishing.
        startActivityForResult(mIntent, 206);
        // This flag is set each time the screen starts another screen or finishes; it is declared
        // outside this class.
        IS_NEW_ACTIVITY = true;


    }

    /**
     * Binds every view, sets the title and tab icons for the mode, fills both spinners, and in
     * "View" mode loads the food given by FoodKey. The spinners must be filled before the food is
     * loaded, because SetCategorySpinner and SetMeasueSpinner search the id lists those fill.
     */
    private void initControls() {
        editFoodName = (EditText) findViewById(R.id.editFoodName);
        editServingSize = (EditText) findViewById(R.id.editServingSize);
        editCalories = (EditText) findViewById(R.id.editCalories);
        editTotalFat = (EditText) findViewById(R.id.editTotalFat);
        editSaturatedFat = (EditText) findViewById(R.id.editSaturatedFat);
        editTransFat = (EditText) findViewById(R.id.editTransFat);
        editCholesterol = (EditText) findViewById(R.id.editCholesterol);
        editSodium = (EditText) findViewById(R.id.editSodium);
        editPotassium = (EditText) findViewById(R.id.editPotassium);
        editCarbohydrates = (EditText) findViewById(R.id.editCarbohydrates);
        editFiber = (EditText) findViewById(R.id.editFiber);
        editSugars = (EditText) findViewById(R.id.editSugars);
        editProtein = (EditText) findViewById(R.id.editProtein);
        editVitaminA = (EditText) findViewById(R.id.editVitaminA);
        editVitaminC = (EditText) findViewById(R.id.editVitaminC);
        editCalcium = (EditText) findViewById(R.id.editCalcium);
        editIron = (EditText) findViewById(R.id.editIron);
        editVitaminD = (EditText) findViewById(R.id.editVitaminD);
        editThiamin = (EditText) findViewById(R.id.editThiamin);
        editRiboflavin = (EditText) findViewById(R.id.editRiboflavin);
        editNiacin = (EditText) findViewById(R.id.editNiacin);
        editVitaminB6 = (EditText) findViewById(R.id.editVitaminB6);
        editFolicAcid = (EditText) findViewById(R.id.editFolicAcid);
        editVitaminB12 = (EditText) findViewById(R.id.editVitaminB12);
        editMangnesium = (EditText) findViewById(R.id.editMangnesium);
        editZinc = (EditText) findViewById(R.id.editZinc);
        editVitaminE = (EditText) findViewById(R.id.editVitaminE);
        editFolate = (EditText) findViewById(R.id.editFolate);
        buttonBack = (ImageView) findViewById(R.id.buttonBack);
        buttonOption = (ImageView) findViewById(R.id.buttonOption);
        textViewCustomFoodTitle = (TextView) findViewById(R.id.textViewCustomFoodTitle);
        // The "Required" hints mark the same six text fields that AddFood rejects when blank.
        editServingSize.setHint("Required");
        editFoodName.setHint("Required");
        editCalories.setHint("Required");
        editProtein.setHint("Required");
        editTotalFat.setHint("Required");
        editCarbohydrates.setHint("Required");
        // Three modes: "View" titles the screen "Update Food" and shows no fade, "Add Food To Log"
        // also reads the log extras, and any other value is a plain add.
        if (taskMode.equals("View")) {
            textViewCustomFoodTitle.setText("Update Food");
            imageViewSetting.setImageResource(R.drawable.tab_settings_act);
            imageFade.setVisibility(View.GONE);
        } else if (taskMode.equals("Add Food To Log")) {
            imageFade.setVisibility(View.VISIBLE);
            imageFade.startAnimation(animationFadeIn);
            textViewCustomFoodTitle.setText("Add New Food");
            // In log mode the log tab is highlighted instead of the settings tab.
            imageViewLog.setImageResource(R.drawable.tab_my_log_act);
            imageViewSetting.setImageResource(R.drawable.tab_settings);
            try {
                // Missing int and long extras fall back to 0, while missing string extras become
                // null.
                separate=getIntent().getIntExtra("SEPARATE",0);
                mealCode=getIntent().getStringExtra("MealCode");
                timeMyLog=getIntent().getLongExtra("MyDateMilies",0);
                PlanMealID= getIntent().getStringExtra("PlanMealID");
            } catch (Exception e) {
                Log.e("api", "getting data error");
                e.printStackTrace();
            }

        } else {
            imageFade.setVisibility(View.VISIBLE);
            imageFade.startAnimation(animationFadeIn);
            textViewCustomFoodTitle.setText("Add New Food");
            imageViewSetting.setImageResource(R.drawable.tab_settings_act);
        }
        // Both buttons share one listener, which tells them apart by comparing the clicked view.
        buttonBack.setOnClickListener(listener);
        buttonOption.setOnClickListener(listener);
        spinnerMesure = (Spinner) findViewById(R.id.spinnerMesure);
        spinnerCategories = (Spinner) findViewById(R.id.spinnerCategories);
        // db must be set here, before the spinner loaders, which query it.
        db = ((MyApplication) getApplication()).getDBHelperObject();
        getSpinnerCategories();
        getSpinnerMeasure();
        if (taskMode.equals("View")) {
            // Reads the food row by FoodKey as a string.
            Cursor foodCursor = db.GetFoodDetails(FoodKey);
            if (foodCursor.getCount() != 0) {
                if (foodCursor.moveToFirst()) {
                    // Each row is copied into the same bean, so when several rows match, the last
                    // one's values remain.
                    do {
                        downSyncUserFoodsBean.setFoodKey(foodCursor.getString(
                                foodCursor.getColumnIndex("FoodKey")));
                        downSyncUserFoodsBean.setFoodID(foodCursor.getString(foodCursor.getColumnIndex("FoodID")));
                        downSyncUserFoodsBean.setName(foodCursor.getString(foodCursor.getColumnIndex("Name")));
                        downSyncUserFoodsBean.setCategoryID(foodCursor.getString(foodCursor.getColumnIndex("CategoryID")));
                        downSyncUserFoodsBean.setCalories(foodCursor.getString(
                                foodCursor.getColumnIndex("Calories")));
                        downSyncUserFoodsBean.setFat(foodCursor.getString(foodCursor.getColumnIndex("Fat")));
                        downSyncUserFoodsBean.setSodium(foodCursor.getString(foodCursor.getColumnIndex("Sodium")));
                        downSyncUserFoodsBean.setCarbohydrates(foodCursor.getString(foodCursor.getColumnIndex("Carbohydrates")));
                        downSyncUserFoodsBean.setSaturatedFat(foodCursor.getString(foodCursor.getColumnIndex("SaturatedFat")));
                        downSyncUserFoodsBean.setCholesterol(foodCursor.getString(foodCursor.getColumnIndex("Cholesterol")));
                        downSyncUserFoodsBean.setProtein(foodCursor.getString(foodCursor.getColumnIndex("Protein")));
                        downSyncUserFoodsBean.setFiber(foodCursor.getString(foodCursor.getColumnIndex("Fiber")));
                        downSyncUserFoodsBean.setSugars(foodCursor.getString(foodCursor.getColumnIndex("Sugars")));
                        downSyncUserFoodsBean.setPot(foodCursor.getString(foodCursor.getColumnIndex("Pot")));
                        downSyncUserFoodsBean.setA(foodCursor.getString(foodCursor.getColumnIndex("A")));
                        downSyncUserFoodsBean.setThi(foodCursor.getString(foodCursor.getColumnIndex("Thi")));
                        downSyncUserFoodsBean.setRib(foodCursor.getString(foodCursor.getColumnIndex("Rib")));
                        downSyncUserFoodsBean.setNia(foodCursor.getString(foodCursor.getColumnIndex("Nia")));
                        downSyncUserFoodsBean.setB6(foodCursor.getString(foodCursor.getColumnIndex("B6")));
                        downSyncUserFoodsBean.setB12(foodCursor.getString(foodCursor.getColumnIndex("B12")));
                        downSyncUserFoodsBean.setFol(foodCursor.getString(foodCursor.getColumnIndex("Fol")));
                        downSyncUserFoodsBean.setC(foodCursor.getString(foodCursor.getColumnIndex("C")));
                        downSyncUserFoodsBean.setCalc(foodCursor.getString(foodCursor.getColumnIndex("Calc")));
                        downSyncUserFoodsBean.setIron(foodCursor.getString(foodCursor.getColumnIndex("Iron")));
                        downSyncUserFoodsBean.setMag(foodCursor.getString(foodCursor.getColumnIndex("Mag")));
                        downSyncUserFoodsBean.setZn(foodCursor.getString(foodCursor.getColumnIndex("Zn")));
                        downSyncUserFoodsBean.setServingSize(foodCursor.getString(foodCursor.getColumnIndex("ServingSize")));
                        downSyncUserFoodsBean.setTransfat(foodCursor.getString(foodCursor.getColumnIndex("Transfat")));
                        downSyncUserFoodsBean.setE(foodCursor.getString(foodCursor.getColumnIndex("E")));
                        downSyncUserFoodsBean.setD(foodCursor.getString(foodCursor.getColumnIndex("D")));
                        downSyncUserFoodsBean.setFolate(foodCursor.getString(foodCursor.getColumnIndex("Folate")));
                        downSyncUserFoodsBean.setFrequency(foodCursor.getString(foodCursor.getColumnIndex("Frequency")));
                        downSyncUserFoodsBean.setUserID(foodCursor.getString(foodCursor.getColumnIndex("UserID")));
                        downSyncUserFoodsBean.setCompanyID(foodCursor.getString(foodCursor.getColumnIndex("CompanyID")));
                        downSyncUserFoodsBean.setUPCA(foodCursor.getString(foodCursor.getColumnIndex("UPCA")));
                        downSyncUserFoodsBean.setFolate(foodCursor.getString(foodCursor.getColumnIndex("Folate")));
                        downSyncUserFoodsBean.setFrequency(foodCursor.getString(foodCursor.getColumnIndex("Frequency")));
                        downSyncUserFoodsBean.setUserID(foodCursor.getString(foodCursor.getColumnIndex("UserID")));
                        downSyncUserFoodsBean.setCompanyID(foodCursor.getString(foodCursor.getColumnIndex("CompanyID")));
                        downSyncUserFoodsBean.setFactualID(foodCursor.getString(foodCursor.getColumnIndex("FactualID")));
                    } while (foodCursor.moveToNext());
                    // The food's measure comes from a separate table by the same FoodKey. When
                    // there is no row, MeasureID stays unset, and SetMeasueSpinner guards against
                    // null.
                    Cursor FoodMeasuresCursor = db.GetFoodMeasure(FoodKey);
                    if (FoodMeasuresCursor.getCount() != 0) {
                        if (FoodMeasuresCursor.moveToFirst()) {
                            do {
                                downSyncUserFoodsBean.setMeasureID(FoodMeasuresCursor.getString(FoodMeasuresCursor.getColumnIndex("MeasureID")));
                            } while (foodCursor.moveToNext());
                        }
                    }
                    FoodMeasuresCursor.close();
                    // The form is filled only when the food row was found; otherwise the fields
                    // stay empty.
                    SetEditextValue();
                }
            }
            foodCursor.close();
        }
    }

    /**
     * Copies the bean into the form and keeps its UPCA and FactualID in upccode and factualID. A
     * later save can then carry them through initBean unchanged, even though the form has no field
     * for them.
     */
    void SetEditextValue() {
        editFoodName.setText(downSyncUserFoodsBean.getName());
        editServingSize.setText(downSyncUserFoodsBean.getServingSize());
        editCalories.setText(downSyncUserFoodsBean.getCalories());
        editTotalFat.setText(downSyncUserFoodsBean.getFat());
        editSaturatedFat.setText(downSyncUserFoodsBean.getSaturatedFat());
        editTransFat.setText(downSyncUserFoodsBean.getTransfat());
        editCholesterol.setText(downSyncUserFoodsBean.getCholesterol());
        editSodium.setText(downSyncUserFoodsBean.getSodium());
        editPotassium.setText(downSyncUserFoodsBean.getPot());
        editCarbohydrates.setText(downSyncUserFoodsBean.getCarbohydrates());
        editFiber.setText(downSyncUserFoodsBean.getFiber());
        editSugars.setText(downSyncUserFoodsBean.getSugars());
        editProtein.setText(downSyncUserFoodsBean.getProtein());
        editVitaminA.setText(downSyncUserFoodsBean.getA());
        editVitaminC.setText(downSyncUserFoodsBean.getC());
        editCalcium.setText(downSyncUserFoodsBean.getCalc());
        editIron.setText(downSyncUserFoodsBean.getIron());
        editVitaminD.setText(downSyncUserFoodsBean.getD());
        editThiamin.setText(downSyncUserFoodsBean.getThi());
        editRiboflavin.setText(downSyncUserFoodsBean.getRib());
        editNiacin.setText(downSyncUserFoodsBean.getNia());
        editVitaminB6.setText(downSyncUserFoodsBean.getB6());
        editFolicAcid.setText(downSyncUserFoodsBean.getFol());
        editVitaminB12.setText(downSyncUserFoodsBean.getB12());
        editMangnesium.setText(downSyncUserFoodsBean.getMag());
        editZinc.setText(downSyncUserFoodsBean.getZn());
        editVitaminE.setText(downSyncUserFoodsBean.getE());
        editFolate.setText(downSyncUserFoodsBean.getFolate());
        upccode = downSyncUserFoodsBean.getUPCA();
        factualID = downSyncUserFoodsBean.getFactualID();
        // Spinner selection must come after the lists are built; here it happens inside
        // initControls, after getSpinnerCategories and getSpinnerMeasure.
        SetCategorySpinner();
        SetMeasueSpinner();
    }

    /*Seting CATEGORY  Spinner*/
    void SetCategorySpinner() {
        // Linear search of the category ids. When no id matches, the spinner stays on the
        // placeholder at index 0, and AddFood refuses to save until the user picks a category.
        for (int i = 0; i < categoriesId.size(); i++) {
            if (downSyncUserFoodsBean.getCategoryID().equals(categoriesId.get(i))) {
                spinnerCategories.setSelection(i);
                break;
            }
        }
    }

    /*Seting MEASUE  Spinner*/
    void SetMeasueSpinner() {
        for (int i = 0; i < messureId.size(); i++) {
            // Checks MeasureID for null because a food without a measure row leaves it unset. In
            // that case the spinner stays on the placeholder.
            if (downSyncUserFoodsBean.getMeasureID() != null && (downSyncUserFoodsBean.getMeasureID()).equals(messureId.get(i))) {
                spinnerMesure.setSelection(i);
                break;
            }
        }
    }

    /**
     * Handles the back button and the options button. The options menu shows different item arrays
     * per mode, and the position "which" is read against that mode's array.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v == buttonBack) {
                // In "View" mode, back returns RESULT_OK with an empty Intent so the caller can
                // react; the add modes finish without setting a result.
                if (taskMode.equals("View")) {
                    Intent result = new Intent();
                    setResult(RESULT_OK, result);
                    IS_NEW_ACTIVITY = true;
                    finish();
                } else {
                    // A looked-up but unsaved food asks for confirmation before leaving; otherwise
                    // the screen closes at once.
                    if (showExitDialog) {
                        showDialogForBackPressDownload();
                    } else {
                        IS_NEW_ACTIVITY = true;
                        finish();
                    }
                }
            } else if (v == buttonOption) {
                if (taskMode.equals("View")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.option)
                            .setItems(R.array.update_food_option_list, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // In the update menu, item 0 is the only handled choice and
                                    // saves the food.
                                    if (which == 0) {
                                        AddFood();
                                        identy=0;
                                    }
                                }
                            });
                    builder.create();
                    builder.show();
                } else if (taskMode.equals("Add Food To Log")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.option)
                            .setItems(R.array.add_food_option_list_log, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // In the log menu, item 1 saves and closes. identy is set
                                    // before AddFood because the offline path inside AddFood reads
                                    // it right away.
                                    if (which == 1) {
                                        identy=0;
                                        AddFood();
                                    } else if (which ==0) {
                                         try {
                                            Intent intent = new Intent(AddCustomFoodActivity.this,
                                                    ScanBarCodeActivity.class);
                                            startActivityForResult(intent, 0);
                                        } catch (Exception e) {
                                            Log.e("Error ==> ", "" + e);
                                        }
                                        IS_NEW_ACTIVITY = true;
                                    } else if (which ==2) {
                                        identy=1;
                                        AddFood();
                                    }
                                }
                            });
                    builder.create();
                    builder.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.option)
                            .setItems(R.array.add_food_option_list, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // In the plain add menu, item 1 saves and item 0 scans. There
                                    // is no log option.
                                    if (which == 1) {
                                        AddFood();
                                        identy=0;
                                    } else if (which ==0) {
                                        try {
                                            Intent intent = new Intent(AddCustomFoodActivity.this,
                                                    ScanBarCodeActivity.class);
                                            startActivityForResult(intent, 0);
                                        } catch (Exception e) {
                                            Log.e("Error ==> ", "" + e);
                                        }
                                        IS_NEW_ACTIVITY = true;
                                    }
                                }
                            });
                    builder.create();
                    builder.show();
                }
            }
        }
    };

    /**
     * Request code 0 with RESULT_CANCELED is handled as a scan result: the barcode is read from
     * the "MESSAGE" extra, shown in a toast, and sent to getFoodList. A null Intent throws inside
     * the try and is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        /*Barcode scan result*/
        if (requestCode == 0 && resultCode == RESULT_CANCELED) {
            IS_NEW_ACTIVITY = true;
            try {
                String message = intent.getStringExtra("MESSAGE");
                Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_SHORT).show();
                // Set before the lookup so that any save afterward sends the food as scanned, even
                // if the lookup fails and the user types the values.
                isScanned=true;
                getFoodList(message);
            } catch (Exception e) {
                Log.e("Error ==> ", "" + e);
            }
        }
        // The log screen started by goToAddLog succeeded, so RESULT_OK is passed to this screen's
        // caller and the screen closes.
        if(requestCode==206&& resultCode == RESULT_OK){
            IS_NEW_ACTIVITY = true;
            setResult(RESULT_OK);
            finish();
        }
    }
    /**
     * Stores the code and sends a GET to a URL made of a string resource plus the code, with
     * header names and values also taken from resources. A non-cancelable progress dialog stays up
     * until one of the two callbacks dismisses it. Success fills the form through fillFoodData; an
     * error shows the not-found dialog. A new Volley queue is made on every call.
     */
    private void getFoodList(String upccode) {
        this.upccode = upccode;
        String Url = getResources().getString(R.string.url_nutrionix)+upccode;
        final ProgressDialog progressDialog;
        progressDialog = ProgressDialog.show(this, getResources().getString(R.string.app_name), "Adding Food");
        progressDialog.setCancelable(false);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, Url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("response", response.toString());
                        progressDialog.dismiss();
                        try {
                            // A reply without a "foods" array throws JSONException, which is only
                            // printed; the form is left as it was.
                            fillFoodData(response.getJSONArray("foods"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("response", "Error: " + error.getMessage());
                // Any network or HTTP error is shown as "not found", with the choice to keep the
                // screen and type the food in.
                openAlertDialog();
                // hide the progress dialog
                progressDialog.dismiss();

            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The Content-Type header is added alongside the credential headers on this GET.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put(getResources().getString(R.string.app_id),getResources().getString(R.string.app_id_value));
                headers.put(getResources().getString(R.string.app_key),getResources().getString(R.string.app_key_value));
                return headers;
            }

        };
        // Adding request to request queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsObjRequest);
    }
    /**
     * "Yes" only closes the dialog so the user can type the food in by hand; "No" closes the whole
     * screen.
     */
    private void openAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Not Found");
        builder.setMessage("Nutritional information for the UPC scanned was not found. Would you like to add it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        IS_NEW_ACTIVITY = true;
                        finish();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Reads only element 0 of the array. Each field has its own try, so a missing key affects only
     * that field. Most numeric fields fall back to "0.00", but name, serving size, unit and trans
     * fat leave the field as it was. Numbers use two decimals, for example nf_calories 123.456
     * becomes "123.46".
     */
    private void fillFoodData(JSONArray foods) {
        // Default unit used when "serving_unit" is missing or is "oz".
        String unit = "each";
        try {
            // The name is brand and food name joined by a space. factualID is set in the same try,
            // so it is updated only when both name keys are present.
            editFoodName.setText(foods.getJSONObject(0).getString("brand_name")+" "+
                    foods.getJSONObject(0).getString("food_name"));
            factualID = foods.getJSONObject(0).getString("nix_item_id");
        } catch (Exception e) {
            Log.d("api", "brand  product_name  "+e);
        }

        try {
            String servingSize="";
            // The quantity is parsed and printed back as a double, so "2" shows as "2.0". A value
            // that cannot be parsed leaves the field unchanged.
            servingSize=""+Double.parseDouble(foods.getJSONObject(0).getString("serving_qty"));
            editServingSize.setText(servingSize);
        } catch (Exception e) {
            Log.d("api", "calories  "+e);
        }

        try {
            String servingUnit = foods.getJSONObject(0).getString("serving_unit");
            // An "oz" unit is treated as "each"; any other unit text, for example "cup", is used
            // as the label to match.
            if(!servingUnit.equals("oz")){
                unit=servingUnit;
            }
        } catch (Exception e) {
            Log.d("api", "serving_size  "+e);
        }
        // Matches the unit against the spinner labels exactly and case-sensitively. When nothing
        // matches, the measure spinner keeps its current selection.
        for (int i = 0; i < messureId.size(); i++) {
            if (unit.equals(messureArrayList.get(i))) {
                spinnerMesure.setSelection(i);
                break;
            }
        }

        try {
            String calories;
            calories  = String.format("%.2f", foods.getJSONObject(0).getDouble("nf_calories"));
            editCalories.setText(calories);
        } catch (Exception e) {
            Log.d("api", "calories  "+e);
            editCalories.setText("0.00");
        }

        try {
            String total_fat;
            total_fat    = String.format("%.2f", foods.getJSONObject(0).getDouble("nf_total_fat"));
            editTotalFat.setText(total_fat);
        } catch (Exception e) {
            Log.d("api", "total_fat  "+e);
            editTotalFat.setText("0.00");
        }

        try {
            String sat_fat;
            sat_fat  = String.format("%.2f", foods.getJSONObject(0).getDouble("nf_saturated_fat"));
            editSaturatedFat.setText(sat_fat);
        } catch (Exception e) {
            Log.d("api", "sat_fat  "+e);
            editSaturatedFat.setText("0.00");
        }

        try {
            String sodium;
            sodium   = String.format("%.2f", foods.getJSONObject(0).getDouble("nf_sodium"));
            editSodium.setText(sodium);
        } catch (Exception e) {
            Log.d("api", "sodium  "+e);
            editSodium.setText("0.00");
        }

        try {
            String total_carb;
            total_carb = String.format("%.2f", foods.getJSONObject(0).getDouble("nf_total_carbohydrate"));
            editCarbohydrates.setText(total_carb);
        } catch (Exception e) {
            Log.d("api", "total_carb  "+e);
            editCarbohydrates.setText("0.00");
        }

        try {
            String cholesterol;
            cholesterol = String.format("%.2f", foods.getJSONObject(0).getDouble("nf_cholesterol"));
            editCholesterol.setText(cholesterol);
        } catch (Exception e) {
            Log.d("api", "cholesterol  "+e);
            editCholesterol.setText("0.00");
        }

        try {
            String protein;
            protein  = String.format("%.2f", foods.getJSONObject(0).getDouble("nf_protein"));
            editProtein.setText(protein);
        } catch (Exception e) {
            Log.d("api", "protein  "+e);
            editProtein.setText("0.00");
        }

        try {
            String dietary_fiber;
            dietary_fiber  = String.format("%.2f", foods.getJSONObject(0).getDouble("nf_dietary_fiber"));
            editFiber.setText(dietary_fiber);
        } catch (Exception e) {
            Log.d("api", "dietary_fiber  "+e);
            editFiber.setText("0.00");
        }

        try {
            String sugars;
            sugars  = String.format("%.2f", foods.getJSONObject(0).getDouble("nf_sugars"));
            editSugars.setText(sugars);
        } catch (Exception e) {
            Log.d("api", "sugars  "+e);
            editSugars.setText("0.00");
        }

        try {
            String trans_fat;
            // This key has no "nf_" prefix. If it is missing, the trans fat field is left
            // unchanged instead of being set to "0.00".
            trans_fat  = String.format("%.2f", foods.getJSONObject(0).getDouble("trans_fat"));
            editTransFat.setText(trans_fat);
        } catch (Exception e) {
            Log.d("api", "trans_fat  "+e);
        }

        try {
            String potassium;
            potassium  = String.format("%.2f", foods.getJSONObject(0).getDouble("nf_potassium"));
            editPotassium.setText(potassium);
        } catch (Exception e) {
            Log.d("api", "potassium  "+e);
            editPotassium.setText("0.00");
        }

    }

    /*Getting Categories Data From Local DB*/
    private void getSpinnerCategories(){
        categoriesId.add("-1");
        categoriesArrayList.add("Select Category");

        Cursor cursor = db.getSpinnerCategiries();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    categoriesId.add(cursor.getString(0));
                    categoriesArrayList.add(cursor.getString(1));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();

        ArrayAdapter<String> categories_adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, categoriesArrayList);
        categories_adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spinnerCategories.setAdapter(categories_adapter);
        spinnerCategories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                category = categoriesArrayList.get(pos);
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // When nothing is selected, the placeholder label at index 0 is used.
                category = categoriesArrayList.get(0);
            }
        });

    }

    /*Getting Measure Data From Local DB*/
    private void getSpinnerMeasure() {
        messureId.add("-1");
        messureArrayList.add("Select Measure");

        Cursor cursor = db.getSpinnerMeasure();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    if (!cursor.getString(1).equalsIgnoreCase("null") && !messureArrayList.contains(cursor.getString(1))) {
                        messureId.add(cursor.getString(0));
                        messureArrayList.add(cursor.getString(1));
                    }
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        // Because the loop has already removed duplicates, passing the list through a
        // LinkedHashSet keeps its order and size. Index i in messureArrayList still matches index
        // i in messureId.
        Set<String> set = new LinkedHashSet<String>(messureArrayList);
        messureArrayList.clear();
        messureArrayList.addAll(set);
        ArrayAdapter<String> measure_adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, messureArrayList);
        measure_adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        // The spinner adapter shares messureArrayList, and fillFoodData and FactualDataTask search
        // that same list for a unit label.
        spinnerMesure.setAdapter(measure_adapter);
        spinnerMesure.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                measure = messureArrayList.get(pos);
            }

            public void onNothingSelected(AdapterView<?> parent) {
                measure = messureArrayList.get(0);
            }
        });
    }

    /*Alert Dialog confirming exit without saving*/
    private void showDialogForBackPressDownload() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context);
        builder.setTitle("Wait a Second!");
        builder.setMessage("This Food has not been saved. Are you sure you wish to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes, Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        IS_NEW_ACTIVITY = true;
                        finish();
                    }
                })
                .setNegativeButton("No,Stay", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /*Alert Dialog for Barcode plugin Download*/
    private void showDialogForBarcodeDownload() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context);
        builder.setTitle("No barcode app found");
        builder.setMessage("Please, download it,")
                .setCancelable(false)
                .setPositiveButton("Download", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details" +
                                    "?id=com.google.zxing.client.android"));
                            startActivity(intent);
                            IS_NEW_ACTIVITY = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /*Method Check Barcode plugin installed or not*/
    private boolean isAppInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /*For Add or Save  Food */
    void AddFood(){
        if (editFoodName.getText().toString().trim().length() == 0 ||
                editCalories.getText().toString().trim().length() == 0 ||
                editServingSize.getText().toString().trim().length() == 0 ||
                editProtein.getText().toString().trim().length() == 0 ||
                editTotalFat.getText().toString().trim().length() == 0 ||
                editCarbohydrates.getText().toString().length() == 0||
                "-1".equalsIgnoreCase(messureId.get(spinnerMesure.getSelectedItemPosition()))||
                "-1".equalsIgnoreCase(categoriesId.get(spinnerCategories.getSelectedItemPosition()))) {
            OkayAlertDialog("Food Name, Category, Measure, Serving Size,Calories, Fat, Carbs & Protein are Required.\nPlease try again.");
        }else if(Double.parseDouble(editServingSize.getText().toString().trim())
                <=0){
            OkayAlertDialog("Serving Size must be a number greater than 0.");
        }
        else {
            //save record in db
            if (taskMode.equals("View")) {
                // Update path: the row key is the FoodKey the screen was opened with, and the
                // measure row is updated to match.
                MinID = Integer.parseInt(FoodKey);
                initBean();
                db.UpdateFood(downSyncUserFoodsBean);
                foodIDSaved= downSyncUserFoodsBean.getFoodID();
                db.UpdateFoodMeasure(downSyncUserFoodsBean.getFoodKey(),
                        downSyncUserFoodsBean.getMeasureID(),
                        downSyncUserFoodsBean.getGramWeight());
            } else {
                // Add path: if a stored food already matches this barcode, external id and name,
                // its key is reused and that row is updated instead of inserting a duplicate.
                if (db.hasFoodFactualID(upccode, factualID, editFoodName.getText().toString().trim()) != null) {
                    MinID = Integer.parseInt(db.hasFoodFactualID(upccode, factualID, editFoodName.getText().toString().trim()));
                    initBean();
                    synchronized (db) {
                        db.UpdateFoodBarcode(downSyncUserFoodsBean);
                    }
                } else {
                    // New food: a fresh key comes from getMinID. The food row and its measure row
                    // are inserted with the same key.
                    MinID = db.getMinID();
                    initBean();
                    db.AddFood(downSyncUserFoodsBean);
                    // The local key is remembered so that goToAddLog can find the new row if the
                    // device is offline.
                    foodIDSaved= downSyncUserFoodsBean.getFoodKey();
                    db.AddFoodMeasure(downSyncUserFoodsBean.getFoodKey(), downSyncUserFoodsBean.getMeasureID(),
                            downSyncUserFoodsBean.getGramWeight());
                }
            }
            // Online saves finish in getSaveFoodResponce. Offline saves go to the log or close
            // right away, with no server sync.
            if (isNetworkAvailable()) {
                callSaveFoodApi();
            } else {
                    if(identy==1){
                        goToAddLog();
                    }else {
                        IS_NEW_ACTIVITY = true;
                        finish();
                    }

            }

        }
    }

    /**
     * Copies the form into the bean for both database writes and the SOAP call. Key fields come
     * from MinID and the selected spinner positions. FoodID, Frequency, UserID, CompanyID and
     * GramWeight are set to fixed literals. Optional numbers are blank-to-"0" through
     * initWithZeroIfSpace.
     */
    public void initBean() {
        downSyncUserFoodsBean.setFoodKey("" + MinID);
        downSyncUserFoodsBean.setFoodID("-100");

        String productName = editFoodName.getText().toString().trim();
        // Apostrophes are removed from the name, so "Joe's" is stored as "Joes"; goToAddLog later
        // looks the food up by this stripped name.
        if (productName.contains("'")) {
            productName = productName.replace("'", "");
        }
        downSyncUserFoodsBean.setName(productName);
        // The category and measure ids are taken by spinner position from the parallel id lists,
        // not from the stored labels.
        downSyncUserFoodsBean.setCategoryID(categoriesId.get(spinnerCategories.getSelectedItemPosition()));
        downSyncUserFoodsBean.setCalories(editCalories.getText().toString().trim());
        downSyncUserFoodsBean.setFat(editTotalFat.getText().toString().trim());
        downSyncUserFoodsBean.setSodium(initWithZeroIfSpace(editSodium));
        downSyncUserFoodsBean.setCarbohydrates(initWithZeroIfSpace(editCarbohydrates));
        downSyncUserFoodsBean.setSaturatedFat(initWithZeroIfSpace(editSaturatedFat));
        downSyncUserFoodsBean.setCholesterol(initWithZeroIfSpace(editCholesterol));
        downSyncUserFoodsBean.setProtein(editProtein.getText().toString().trim());
        downSyncUserFoodsBean.setFiber(initWithZeroIfSpace(editFiber));
        downSyncUserFoodsBean.setSugars(initWithZeroIfSpace(editSugars));
        downSyncUserFoodsBean.setPot(initWithZeroIfSpace(editPotassium));
        downSyncUserFoodsBean.setA(initWithZeroIfSpace(editVitaminA));
        downSyncUserFoodsBean.setThi(initWithZeroIfSpace(editThiamin));
        downSyncUserFoodsBean.setRib(initWithZeroIfSpace(editRiboflavin));
        downSyncUserFoodsBean.setNia(initWithZeroIfSpace(editNiacin));
        downSyncUserFoodsBean.setB6(initWithZeroIfSpace(editVitaminB6));
        downSyncUserFoodsBean.setB12(initWithZeroIfSpace(editVitaminB12));
        downSyncUserFoodsBean.setFol(initWithZeroIfSpace(editFolicAcid));
        downSyncUserFoodsBean.setC(initWithZeroIfSpace(editVitaminC));
        downSyncUserFoodsBean.setCalc(initWithZeroIfSpace(editCalcium));
        downSyncUserFoodsBean.setIron(initWithZeroIfSpace(editIron));
        downSyncUserFoodsBean.setMag(initWithZeroIfSpace(editMangnesium));
        downSyncUserFoodsBean.setZn(initWithZeroIfSpace(editZinc));
        downSyncUserFoodsBean.setServingSize(initWithZeroIfSpace(editServingSize));
        downSyncUserFoodsBean.setTransfat(initWithZeroIfSpace(editTransFat));
        downSyncUserFoodsBean.setE(initWithZeroIfSpace(editVitaminE));
        downSyncUserFoodsBean.setD(initWithZeroIfSpace(editVitaminD));
        downSyncUserFoodsBean.setFolate(initWithZeroIfSpace(editFolate));
        downSyncUserFoodsBean.setFrequency("1");
        // The bean gets the literal "100" for UserID; callSaveFoodApi sends the real user id from
        // preferences separately.
        downSyncUserFoodsBean.setUserID("100");
        downSyncUserFoodsBean.setCompanyID("100");
        downSyncUserFoodsBean.setMeasureID(messureId.get(spinnerMesure.getSelectedItemPosition()));
        downSyncUserFoodsBean.setGramWeight("100");
        downSyncUserFoodsBean.setUPCA(upccode);
        downSyncUserFoodsBean.setFactualID(factualID);
        // Barcode, external id and scan flag come from the screen's fields, so values from a scan
        // or a loaded row go into the save.
        downSyncUserFoodsBean.setScannedFood(isScanned);

    }

    /*General Dialog*/
    public void showAlertDialog(final String msg) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(AddCustomFoodActivity.this);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                            }
                        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Returns the trimmed text, or "0" when that is empty. "  " gives "0" and " 12 " gives "12".
     */
    String initWithZeroIfSpace(EditText edittext) {
        if(edittext.getText().toString().trim().length()==0){
            return "0";
        }else {
            return edittext.getText().toString().trim();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (taskMode.equals("View")) {
            Intent result = new Intent();
            setResult(RESULT_OK, result);
            IS_NEW_ACTIVITY = true;
            finish();
        } else {
            if (showExitDialog) {
                showDialogForBackPressDownload();
            } else {
                IS_NEW_ACTIVITY = true;
                finish();
            }
        }
    }

    /**
     * Builds the dialog inside runOnUiThread, so it can be called from any thread. The OK button
     * has no listener and only closes the dialog.
     */
    void OkayAlertDialog(final String msg) {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AlertDialog.Builder adb = new AlertDialog.Builder(context);
                adb.setTitle(getResources().getString(R.string.app_name));
                adb.setMessage(msg)
                        .setCancelable(false)
                        .setNeutralButton("OK", null);
                AlertDialog ad = adb.create();
                ad.show();

            }
        });
    }

    /**
     * Builds the SOAP arguments in a fixed order from the bean just filled by initBean. Every
     * argument is typed String except ScannedFood, which is Boolean. UserID and AuthKey come from
     * preferences. getSaveFoodResponce expects a JSON array whose first object holds FoodID and
     * GoID.
     */
    @Override
    public void callSaveFoodApi() {
        List<PropertyInfo> mProperties = new ArrayList<>();
        PropertyInfo propInfo_CategoryID = new PropertyInfo();
        propInfo_CategoryID.setName("CategoryID");
        propInfo_CategoryID.setValue(downSyncUserFoodsBean.getCategoryID());
        propInfo_CategoryID.setType(String.class);
        mProperties.add(propInfo_CategoryID);
        PropertyInfo propInfo_UserID = new PropertyInfo();
        propInfo_UserID.setName("UserID");
        // Comes from preferences, not from the bean, whose UserID is the literal "100".
        propInfo_UserID.setValue(pref.getString("UserID", ""));
        propInfo_UserID.setType(String.class);
        mProperties.add(propInfo_UserID);
        PropertyInfo propInfo_Name = new PropertyInfo();
        propInfo_Name.setName("Name");
        propInfo_Name.setValue(downSyncUserFoodsBean.getName());
        propInfo_Name.setType(String.class);
        mProperties.add(propInfo_Name);
        PropertyInfo propInfo_Calories = new PropertyInfo();
        propInfo_Calories.setName("Calories");
        propInfo_Calories.setValue(downSyncUserFoodsBean.getCalories());
        propInfo_Calories.setType(String.class);
        mProperties.add(propInfo_Calories);
        PropertyInfo propInfo_Fat = new PropertyInfo();
        propInfo_Fat.setName("Fat");
        propInfo_Fat.setValue(downSyncUserFoodsBean.getFat());
        propInfo_Fat.setType(String.class);
        mProperties.add(propInfo_Fat);
        PropertyInfo propInfo_Sodium = new PropertyInfo();
        propInfo_Sodium.setName("Sodium");
        propInfo_Sodium.setValue(downSyncUserFoodsBean.getSodium());
        propInfo_Sodium.setType(String.class);
        mProperties.add(propInfo_Sodium);
        PropertyInfo propInfo_Carbohydrates = new PropertyInfo();
        propInfo_Carbohydrates.setName("Carbohydrates");
        propInfo_Carbohydrates.setValue(downSyncUserFoodsBean.getCarbohydrates());
        propInfo_Carbohydrates.setType(String.class);
        mProperties.add(propInfo_Carbohydrates);
        PropertyInfo propInfo_SaturatedFat = new PropertyInfo();
        propInfo_SaturatedFat.setName("SaturatedFat");
        propInfo_SaturatedFat.setValue(downSyncUserFoodsBean.getSaturatedFat());
        propInfo_SaturatedFat.setType(String.class);
        mProperties.add(propInfo_SaturatedFat);

        PropertyInfo propInfo_Cholesterol = new PropertyInfo();
        propInfo_Cholesterol.setName("Cholesterol");
        propInfo_Cholesterol.setValue(downSyncUserFoodsBean.getCholesterol());
        propInfo_Cholesterol.setType(String.class);
        mProperties.add(propInfo_Cholesterol);
        PropertyInfo propInfo_Protein = new PropertyInfo();
        propInfo_Protein.setName("Protein");
        propInfo_Protein.setValue(downSyncUserFoodsBean.getProtein());
        propInfo_Protein.setType(String.class);
        mProperties.add(propInfo_Protein);
        PropertyInfo propInfo_Fiber = new PropertyInfo();
        propInfo_Fiber.setName("Fiber");
        propInfo_Fiber.setValue(downSyncUserFoodsBean.getFiber());
        propInfo_Fiber.setType(String.class);
        mProperties.add(propInfo_Fiber);
        PropertyInfo propInfo_Sugars = new PropertyInfo();
        propInfo_Sugars.setName("Sugars");
        propInfo_Sugars.setValue(downSyncUserFoodsBean.getSugars());
        propInfo_Sugars.setType(String.class);
        mProperties.add(propInfo_Sugars);
        PropertyInfo propInfo_Pot = new PropertyInfo();
        propInfo_Pot.setName("Pot");
        propInfo_Pot.setValue(downSyncUserFoodsBean.getPot());
        propInfo_Pot.setType(String.class);
        mProperties.add(propInfo_Pot);
        PropertyInfo propInfo_A = new PropertyInfo();
        propInfo_A.setName("A");
        propInfo_A.setValue(downSyncUserFoodsBean.getA());
        propInfo_A.setType(String.class);
        mProperties.add(propInfo_A);
        PropertyInfo propInfo_Thi = new PropertyInfo();
        propInfo_Thi.setName("Thi");
        propInfo_Thi.setValue(downSyncUserFoodsBean.getThi());
        propInfo_Thi.setType(String.class);
        mProperties.add(propInfo_Thi);
        PropertyInfo propInfo_Rib = new PropertyInfo();
        propInfo_Rib.setName("Rib");
        propInfo_Rib.setValue(downSyncUserFoodsBean.getRib());
        propInfo_Rib.setType(String.class);
        mProperties.add(propInfo_Rib);

        PropertyInfo propInfo_Nia = new PropertyInfo();
        propInfo_Nia.setName("Nia");
        propInfo_Nia.setValue(downSyncUserFoodsBean.getNia());
        propInfo_Nia.setType(String.class);
        mProperties.add(propInfo_Nia);
        PropertyInfo propInfo_B6 = new PropertyInfo();
        propInfo_B6.setName("B6");
        propInfo_B6.setValue(downSyncUserFoodsBean.getB6());
        propInfo_B6.setType(String.class);
        mProperties.add(propInfo_B6);
        PropertyInfo propInfo_B12 = new PropertyInfo();
        propInfo_B12.setName("B12");
        propInfo_B12.setValue(downSyncUserFoodsBean.getB12());
        propInfo_B12.setType(String.class);
        mProperties.add(propInfo_B12);
        PropertyInfo propInfo_Fol = new PropertyInfo();
        propInfo_Fol.setName("Fol");
        propInfo_Fol.setValue(downSyncUserFoodsBean.getFol());
        propInfo_Fol.setType(String.class);
        mProperties.add(propInfo_Fol);
        PropertyInfo propInfo_C = new PropertyInfo();
        propInfo_C.setName("C");
        propInfo_C.setValue(downSyncUserFoodsBean.getC());
        propInfo_C.setType(String.class);
        mProperties.add(propInfo_C);
        PropertyInfo propInfo_Calc = new PropertyInfo();
        propInfo_Calc.setName("Calc");
        propInfo_Calc.setValue(downSyncUserFoodsBean.getCalc());
        propInfo_Calc.setType(String.class);
        mProperties.add(propInfo_Calc);
        PropertyInfo propInfo_Iron = new PropertyInfo();
        propInfo_Iron.setName("Iron");
        propInfo_Iron.setValue(downSyncUserFoodsBean.getIron());
        propInfo_Iron.setType(String.class);
        mProperties.add(propInfo_Iron);

        PropertyInfo propInfo_Mag = new PropertyInfo();
        propInfo_Mag.setName("Mag");
        propInfo_Mag.setValue(downSyncUserFoodsBean.getMag());
        propInfo_Mag.setType(String.class);
        mProperties.add(propInfo_Mag);
        PropertyInfo propInfo_Zn = new PropertyInfo();
        propInfo_Zn.setName("Zn");
        propInfo_Zn.setValue(downSyncUserFoodsBean.getZn());
        propInfo_Zn.setType(String.class);
        mProperties.add(propInfo_Zn);

        PropertyInfo propInfo_D = new PropertyInfo();
        propInfo_D.setName("D");
        propInfo_D.setValue(downSyncUserFoodsBean.getD());
        propInfo_D.setType(String.class);
        mProperties.add(propInfo_D);
        PropertyInfo propInfo_E = new PropertyInfo();
        propInfo_E.setName("E");
        propInfo_E.setValue(downSyncUserFoodsBean.getE());
        propInfo_E.setType(String.class);
        mProperties.add(propInfo_E);

        PropertyInfo propInfo_ServingSize = new PropertyInfo();
        propInfo_ServingSize.setName("ServingSize");
        propInfo_ServingSize.setValue(downSyncUserFoodsBean.getServingSize());
        propInfo_ServingSize.setType(String.class);
        mProperties.add(propInfo_ServingSize);

        PropertyInfo propInfo_MeasureID = new PropertyInfo();
        propInfo_MeasureID.setName("MeasureID");
        propInfo_MeasureID.setValue(downSyncUserFoodsBean.getMeasureID());
        propInfo_MeasureID.setType(String.class);
        mProperties.add(propInfo_MeasureID);

        // GoID carries the local FoodKey. getSaveFoodResponce passes the returned GoID and FoodID
        // to updateSaveFoodResponce so the local row can be tied to the server id.
        PropertyInfo propInfo_GoId = new PropertyInfo();
        propInfo_GoId.setName("GoID");
        propInfo_GoId.setValue(downSyncUserFoodsBean.getFoodKey());
        propInfo_GoId.setType(String.class);
        mProperties.add(propInfo_GoId);

        PropertyInfo propInfo_AuthKey = new PropertyInfo();
        propInfo_AuthKey.setName("AuthKey");
        // The session token from preferences is sent as AuthKey, or "" when none is stored.
        propInfo_AuthKey.setValue(pref.getString("Token", ""));
        propInfo_AuthKey.setType(String.class);
        mProperties.add(propInfo_AuthKey);

        PropertyInfo propInfo_ScannedFood = new PropertyInfo();
        propInfo_ScannedFood.setName("ScannedFood");
        propInfo_ScannedFood.setValue(isScanned);
        propInfo_ScannedFood.setType(Boolean.class);
        mProperties.add(propInfo_ScannedFood);

        // The request object is not kept; only the constructor call is made here.
        new SOAPcallrequest(context, "SaveFood...", "Add_SaveFood", mProperties, "SaveFoodNew");
    }
    /**
     * Reads FoodID and GoID from the first element of the JSON array reply, updates the local row,
     * and sets foodIDSaved to the server FoodID. When both upccode and factualID are non-empty, it
     * posts a SAVE_FOOD payload built from the stored row. It then opens the log or finishes,
     * depending on identy.
     */
    @Override
    public void getSaveFoodResponce(String save) {
        String FoodID = "",GoID = "";
        Log.e("log_tag","SaveFoodResponce  "+ save);
        try {
            JSONArray jsonArray = new JSONArray(save);
            JSONObject jsonObj = jsonArray.getJSONObject(0);
            FoodID = jsonObj.getString("FoodID");
            GoID = jsonObj.getString("GoID");
            db = ((MyApplication) getApplication()).getDBHelperObject();
            db.updateSaveFoodResponce(FoodID, GoID);
            foodIDSaved = FoodID;

            try {
                // If either value is null, both become the text "null". That text has length 4, so
                // the UPC post below still runs.
                if (factualID == null || upccode == null) {
                    factualID = "null";
                    upccode = "null";
                }
            } catch (Exception e) {
                IS_NEW_ACTIVITY = true;
                finish();
            }
            /*Save UPC Api Call*/

            if(factualID.length()>0&&upccode.length()>0){
            // The payload has a fixed api_key, the action "SAVE_FOOD" and a nested "factual_data"
            // object of column values.
            JSONObject factual_data = new JSONObject();
            factual_data.put("api_key", "YXQyF8bhiN4pMHKl");
            factual_data.put("action", "SAVE_FOOD");
            JSONObject factual_data_child = new JSONObject();
            // Reads the stored food by the server FoodID. If no row is found, an empty child
            // object is still posted.
            Cursor cursor = db.getUPCSaveFood(FoodID);
            if (cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    factual_data_child.put("SaturatedFat", cursor.getString(cursor.getColumnIndex("SaturatedFat")));
                    factual_data_child.put("Iron", cursor.getString(cursor.getColumnIndex("Iron")));
                    factual_data_child.put("Transfat", cursor.getString(cursor.getColumnIndex("Transfat")));
                    factual_data_child.put("Calories", cursor.getString(cursor.getColumnIndex("Calories")));
                    factual_data_child.put("Frequency", cursor.getString(cursor.getColumnIndex("Frequency")));
                    factual_data_child.put("CategoryID", cursor.getString(cursor.getColumnIndex("CategoryID")));
                    factual_data_child.put("CompanyID", cursor.getString(cursor.getColumnIndex("CompanyID")));
                    factual_data_child.put("Fat", cursor.getString(cursor.getColumnIndex("Fat")));
                    factual_data_child.put("Sodium", cursor.getString(cursor.getColumnIndex("Sodium")));
                    factual_data_child.put("Fol", cursor.getString(cursor.getColumnIndex("Fol")));
                    factual_data_child.put("Zn", cursor.getString(cursor.getColumnIndex("Zn")));
                    factual_data_child.put("Name", cursor.getString(cursor.getColumnIndex("Name")));
                    factual_data_child.put("Pot", cursor.getString(cursor.getColumnIndex("Pot")));
                    factual_data_child.put("ServingSize", cursor.getString(cursor.getColumnIndex("ServingSize")));
                    factual_data_child.put("Mag", cursor.getString(cursor.getColumnIndex("Mag")));
                    factual_data_child.put("Sugars", cursor.getString(cursor.getColumnIndex("Sugars")));
                    factual_data_child.put("Rib", cursor.getString(cursor.getColumnIndex("Rib")));
                    factual_data_child.put("FoodID", cursor.getString(cursor.getColumnIndex("FoodID")));
                    factual_data_child.put("B12", cursor.getString(cursor.getColumnIndex("B12")));
                    factual_data_child.put("UserID", cursor.getString(cursor.getColumnIndex("UserID")));
                    factual_data_child.put("FoodKey", cursor.getString(cursor.getColumnIndex("FoodKey")));
                    factual_data_child.put("Thi", cursor.getString(cursor.getColumnIndex("Thi")));
                    factual_data_child.put("A", cursor.getString(cursor.getColumnIndex("A")));
                    factual_data_child.put("Calc", cursor.getString(cursor.getColumnIndex("Calc")));
                    factual_data_child.put("Protein", cursor.getString(cursor.getColumnIndex("Protein")));
                    factual_data_child.put("Carbohydrates", cursor.getString(cursor.getColumnIndex("Carbohydrates")));
                    factual_data_child.put("C", cursor.getString(cursor.getColumnIndex("C")));
                    factual_data_child.put("Nia", cursor.getString(cursor.getColumnIndex("Nia")));
                    factual_data_child.put("Folate", cursor.getString(cursor.getColumnIndex("Folate")));
                    factual_data_child.put("D", cursor.getString(cursor.getColumnIndex("D")));
                    factual_data_child.put("E", cursor.getString(cursor.getColumnIndex("E")));
                    factual_data_child.put("Cholesterol", cursor.getString(cursor.getColumnIndex("Cholesterol")));
                    factual_data_child.put("Fiber", cursor.getString(cursor.getColumnIndex("Fiber")));
                    factual_data_child.put("B6", cursor.getString(cursor.getColumnIndex("B6")));
                    factual_data_child.put("ScannedFood", isScanned);
                }
            }
            factual_data.put("factual_data", factual_data_child);
            cursor.close();
            List<NameValuePair> params = new ArrayList<>();
            // The whole payload goes as one "data" form field holding the JSON text.
            params.add(new BasicNameValuePair("data", "" + factual_data));
            // log only the food data, not the api key
            Log.e("log_tag", "" + factual_data_child);
            new SaveUPCwebservice(context, "SaveUPC_food", params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            IS_NEW_ACTIVITY = true;
            finish();
        }
        // Reached after a good reply and also after a JSONException. With identy 1 it goes on to
        // add the food to the log; otherwise the screen closes.
        if(identy==1){
            goToAddLog();
        }else {

            IS_NEW_ACTIVITY = true;
            finish();
        }
    }
    /*Public method for Response*/
    public void getSaveUPCResponce(String post,int status, String method) {
        try {
            Log.e("log_tag", "" + post);
        }
        catch (Exception e) {
            IS_NEW_ACTIVITY = true;
            finish();
            e.printStackTrace();
        }
    }

    /*Asynctask to parse Barcode*/
    class FactualDataTask extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;
        String upcCode = "";
        public FactualDataTask(String upcCode) {
            this.upcCode = upcCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(AddCustomFoodActivity.this, getResources().getString(R.string.app_name), "factual api call");
            progressDialog.setCancelable(false);
        }
        /**
         * Queries the "products-cpg-nutrition" table for rows whose upc equals the code, sorted by
         * relevance. Returns the reply as JSON text, or null on any exception.
         */
        protected String doInBackground(Void... arg0) {
            try {
                Factual factual = new Factual("YOUR_FACTUAL_KEY",
                        "YOUR_FACTUAL_SECRET");
                Query query = new Query()
                        .field("upc").equal(upcCode)
                        .sortAsc("$relevance");
                ReadResponse res = factual.fetch("products-cpg-nutrition",query);
                Log.d("response ", res.toString());
                return "" + res.getJson();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("exception", e.toString());
                return null;
            }
        }
        /**
         * A null result only closes the progress dialog. Any non-null result marks the form as
         * unsaved and is parsed, and a JSONException ends parsing early.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            Log.v("log_tag", "" + result);
            if (result != null) {
                showExitDialog=true;
                try {
                    JSONObject jsonObjReponse = new JSONObject(result);
                    JSONObject jsonObj = jsonObjReponse.getJSONObject("response");
                    // "included_rows" is compared as a string: anything other than "0" takes the
                    // first data row, and "0" shows the not-found dialog.
                    if (!jsonObj.getString("included_rows").equalsIgnoreCase("0")) {
                        JSONObject jsonObjData = jsonObj.getJSONArray("data").getJSONObject(0);

                        try {
                            editFoodName.setText(jsonObjData.getString("brand")+" "+
                                    jsonObjData.getString("product_name"));
                        } catch (Exception e) {
                            Log.d("api", "brand  product_name  "+e);
                        }
                        String serving_unit="";
                        String[] splitServingSize={""};
                        try {

                            // Splits the serving text on spaces: "2 oz" gives ["2","oz"], so the
                            // field shows "2.0" and the unit is "ounce(s)". For "30" there is no
                            // index 1; the thrown exception is caught and sets serving "1" and
                            // unit "each".
                            splitServingSize= jsonObjData.getString("serving_size").split(" ");
                            if(splitServingSize[0].length()>0)
                                editServingSize.setText(""+Double.parseDouble(splitServingSize[0]));
                            // Runs once with i=1, and every branch breaks. Only the second token
                            // is mapped: oz to "ounce(s)", ea to "each", g to "gram(s)", known
                            // names to themselves, and anything else to "each".
                            for (int i=1;  i <=1; i++) {
                                if (splitServingSize[i].equalsIgnoreCase("oz")) {
                                    serving_unit = "ounce(s)";
                                    break;
                                } else if (splitServingSize[i].equalsIgnoreCase("ea")) {
                                    serving_unit = "each";
                                    break;
                                } else if (splitServingSize[i].equalsIgnoreCase("tablespoon")) {
                                    serving_unit = "tablespoon";
                                    break;
                                } else if (splitServingSize[i].equalsIgnoreCase("teaspoon")) {
                                    serving_unit = "teaspoon";
                                    break;
                                } else if (splitServingSize[i].equalsIgnoreCase("cup")) {
                                    serving_unit = "cup";
                                    break;
                                } else if (splitServingSize[i].equalsIgnoreCase("g")) {
                                    serving_unit = "gram(s)";
                                    break;
                                } else if (splitServingSize[i].equalsIgnoreCase("pack")) {
                                    serving_unit = "pack";
                                    break;
                                } else if (splitServingSize[i].equalsIgnoreCase("packet")) {
                                    serving_unit = "packet";
                                    break;
                                } else if (splitServingSize[i].equalsIgnoreCase("slice")) {
                                    serving_unit = "slice";
                                    break;
                                }else if (splitServingSize[i].equalsIgnoreCase("capsule")) {
                                    serving_unit = "capsule";
                                    break;
                                }else if (splitServingSize[i].equalsIgnoreCase("bag")) {
                                    serving_unit = "bag";
                                    break;
                                }else {
                                    serving_unit = "each";
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            Log.d("api", "serving_size  "+e);
                            editServingSize.setText("1");
                            serving_unit = "each";
                        }
                        Log.e("log_tag",splitServingSize+""+serving_unit);
                        // Selects the measure whose label exactly equals the mapped unit; with no
                        // match, the selection stays as it was.
                        for (int i = 0; i < messureId.size(); i++) {
                            if (serving_unit.equals(messureArrayList.get(i))) {
                                spinnerMesure.setSelection(i);
                                break;
                            }
                        }

                        try {
                            editCalories.setText(String.format("%.2f",jsonObjData.getDouble("calories")));
                        } catch (Exception e) {
                            Log.d("api", "calories  "+e);
                            editCalories.setText("0.00");
                        }

                        try {
                            editTotalFat.setText(String.format("%.2f",jsonObjData.getDouble("total_fat")));
                        } catch (Exception e) {
                            Log.d("api", "total_fat  "+e);
                            editTotalFat.setText("0.00");
                        }

                        try {
                            editSaturatedFat.setText(String.format("%.2f",jsonObjData.getDouble("sat_fat")));
                        } catch (Exception e) {
                            Log.d("api", "sat_fat  "+e);
                            editSaturatedFat.setText("0.00");
                        }

                        try {
                            editSodium.setText(String.format("%.2f",jsonObjData.getDouble("sodium")));
                        } catch (Exception e) {
                            Log.d("api", "sodium  "+e);
                            editSodium.setText("0.00");
                        }

                        try {
                            editCarbohydrates.setText(String.format("%.2f",jsonObjData.getDouble("total_carb")));
                        } catch (Exception e) {
                            Log.d("api", "total_carb  "+e);
                            editCarbohydrates.setText("0.00");
                        }

                        try {
                            editCholesterol.setText(String.format("%.2f",jsonObjData.getDouble("cholesterol")));
                        } catch (Exception e) {
                            Log.d("api", "cholesterol  "+e);
                            editCholesterol.setText("0.00");
                        }

                        try {
                            editProtein.setText(String.format("%.2f",jsonObjData.getDouble("protein")));
                        } catch (Exception e) {
                            Log.d("api", "protein  "+e);
                            editProtein.setText("0.00");
                        }

                        try {
                            editFiber.setText(String.format("%.2f",jsonObjData.getDouble("dietary_fiber")));
                        } catch (Exception e) {
                            Log.d("api", "dietary_fiber  "+e);
                            editFiber.setText("0.00");
                        }

                        try {
                            editSugars.setText(String.format("%.2f",jsonObjData.getDouble("sugars")));
                        } catch (Exception e) {
                            Log.d("api", "sugars  "+e);
                            editSugars.setText("0.00");
                        }

                        try {
                            editTransFat.setText(String.format("%.2f",jsonObjData.getDouble("trans_fat")));
                        } catch (Exception e) {
                            Log.d("api", "trans_fat  "+e);
                            editTransFat.setText("0.00");
                        }

                        try {
                            editPotassium.setText(String.format("%.2f",jsonObjData.getDouble("potassium")));
                        } catch (Exception e) {
                            Log.d("api", "potassium  "+e);
                            editPotassium.setText("0.00");
                        }

                        // These two reads have no own try. A missing key jumps to the outer catch,
                        // which skips the success dialog and the save post.
                        upccode = jsonObjData.getString("upc");
                        factualID = jsonObjData.getString("factual_id");
                        Log.d("log_tag", "upccode " + upccode + " factualID " + factualID);
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Success!");
                        builder.setMessage("Nutritional information found!\nPlease confirm values then select Category.")
                                .setCancelable(false)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        dialog.dismiss();
                                    }
                                });
                        final AlertDialog alert = builder.create();
                        alert.show();
                        // Posts the raw first data row with action "SAVE" and a fixed api_key.
                        // Replies go to getSaveUPCResponce.
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("action", "SAVE"));
                        params.add(new BasicNameValuePair("api_key", "YXQyF8bhiN4pMHKl"));
                        params.add(new BasicNameValuePair("factual_data",""+jsonObjData));
                        new SaveUPCwebservice(context, "SaveUPC", params);
                    } else if (jsonObj.getString("included_rows").equalsIgnoreCase("0")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Not Found ");
                        builder.setMessage("Nutritional information for the UPC scanned was not found. Would you like to add it?")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        IS_NEW_ACTIVITY = true;
                                        finish();
                                    }
                                });
                        final AlertDialog alert = builder.create();
                        alert.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

    }
}
