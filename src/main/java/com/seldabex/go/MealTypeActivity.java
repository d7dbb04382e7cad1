/*
 * Lets the user pick a meal type during the profile steps. onCreate sends a GetMealTypeOptions
 * SOAP request with the user id and token from the "pref" preferences, and getMealTypeIdsList
 * turns the JSON array text of the options into mealTypeList entries plus one radio button each.
 * Next maps the checked button back to its entry, stores its MealTypeID in the ProfilePassBean
 * passed along from the previous screen and opens ProductDialogActivity; Previous just closes this
 * screen.
 */
package com.seldabex.go;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.seldabex.go.apicall.SOAPcallrequest;
import com.seldabex.go.bean.MealTypeBean;
import com.seldabex.go.bean.ProfilePassBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class MealTypeActivity extends Activity implements View.OnClickListener {

    private Button btnMealTypePrevious, btnMealTypeNext;
    private RadioGroup rgMealType;
    private ProfilePassBean profilePassBean;
    /**
     * Index i holds the option whose radio button has id i + 1; onClick relies on that offset.
     */
    private List<MealTypeBean> mealTypeList = new ArrayList<MealTypeBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal_type);

        // This screen only adds the meal type to the bean it receives and passes it on.
        profilePassBean = (ProfilePassBean) getIntent().getSerializableExtra("profilePass");

        btnMealTypePrevious = (Button) findViewById(R.id.btnMealTypePrevious);
        btnMealTypeNext = (Button) findViewById(R.id.btnMealTypeNext);
        rgMealType = (RadioGroup) findViewById(R.id.rgMealType);

        btnMealTypePrevious.setOnClickListener(this);
        btnMealTypeNext.setOnClickListener(this);

        SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
        List<PropertyInfo> params = new ArrayList<PropertyInfo>();

        PropertyInfo pi1 = new PropertyInfo();
        pi1.setName("UserID");
        // A missing UserID or Token is sent as an empty string rather than skipped.
        pi1.setValue(pref.getString("UserID", ""));
        pi1.setType(String.class);
        params.add(pi1);

        PropertyInfo pi2 = new PropertyInfo();
        pi2.setName("AuthKey");
        pi2.setValue(pref.getString("Token", ""));
        pi2.setType(String.class);
        params.add(pi2);

        // The request object is not kept, and nothing else in onCreate waits on it.
        new SOAPcallrequest(this, "Loading meal types...", "GetMealTypeOptions", params, "GetMealTypeOptions");
    }

    public void getMealTypeIdsList(String result) {
        try {
            // Every element needs MealTypeID, CategoryID and Description; getString throws on a
            // missing key, which lands in the catch after the earlier entries and buttons were
            // already added.
            JSONArray ja = new JSONArray(result);
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                MealTypeBean bean = new MealTypeBean();
                bean.setMealTypeID(jo.getString("MealTypeID"));
                bean.setCategoryID(jo.getString("CategoryID"));
                bean.setDescription(jo.getString("Description"));
                mealTypeList.add(bean);

                RadioButton rb = new RadioButton(this);
                // Ids start at 1 because getCheckedRadioButtonId returns -1 when nothing is
                // checked; the third option (i = 2) gets id 3.
                rb.setId(i + 1);
                rb.setText(bean.getDescription());
                rgMealType.addView(rb);
            }
        } catch (Exception e) {
            // Any parse failure, including a result that is not a JSON array, ends here and shows
            // the network_msg toast.
            e.printStackTrace();
            Log.e("Error", "GetMealTypeOptions");
            Toast.makeText(this, getResources().getString(R.string.network_msg), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnMealTypePrevious)) {
            finish();

        } else if (v.equals(btnMealTypeNext)) {
            int checked = rgMealType.getCheckedRadioButtonId();
            // Below 1 catches -1, the value for no selection.
            if (checked < 1) {
                Toast.makeText(this, "Please select a meal type", Toast.LENGTH_SHORT).show();
                return;
            }
            // Undoes the offset: with id 3 checked, index 2 supplies the MealTypeID.
            profilePassBean.setMealTypeID(mealTypeList.get(checked - 1).getMealTypeID());

            Intent intent = new Intent(MealTypeActivity.this, ProductDialogActivity.class);
            // The same bean goes on, serialized again, into the next activity's extras.
            intent.putExtra("profilePass", profilePassBean);
            startActivity(intent);
        }
    }
}
