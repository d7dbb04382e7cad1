/*
 * Lets the user enter a weight and pick a day, stores both through the application's database
 * helper and returns RESULT_OK; Cancel only closes the screen.
 */
package com.seldabex.go;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class RecordWeightActivity extends Activity implements View.OnClickListener {

    private EditText editRecordWeight;
    private DatePicker datePickerRecordWeight;
    private Button btnRecordWeightSave, btnRecordWeightCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_weight);

        ((TextView) findViewById(R.id.textRecordWeightUnit)).setText("Weight ("
                + getSharedPreferences("unit", MODE_PRIVATE).getString("Weight", "lbs") + ")");
        editRecordWeight = (EditText) findViewById(R.id.editRecordWeight);
        datePickerRecordWeight = (DatePicker) findViewById(R.id.datePickerRecordWeight);
        btnRecordWeightSave = (Button) findViewById(R.id.btnRecordWeightSave);
        btnRecordWeightCancel = (Button) findViewById(R.id.btnRecordWeightCancel);

        btnRecordWeightSave.setOnClickListener(this);
        btnRecordWeightCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnRecordWeightCancel) {
            finish();
            return;
        }
        String weight = editRecordWeight.getText().toString().trim();
        // Whitespace alone counts as empty: a toast is shown and the screen stays open.
        if (weight.length() == 0) {
            Toast.makeText(this, "Please enter weight", Toast.LENGTH_SHORT).show();
            return;
        }
        // DatePicker months start at 0, hence the +1, so its month 0 is written as 01. Locale.US
        // keeps the digits ASCII whatever the device locale.
        String date = String.format(Locale.US, "%04d-%02d-%02d", datePickerRecordWeight.getYear(),
                datePickerRecordWeight.getMonth() + 1, datePickerRecordWeight.getDayOfMonth());
        Cursor cursor = ((MyApplication) getApplication()).getDBHelperObject().replaceWeightLog(weight, date, 0);
        // A returned cursor is closed at once; a null return is skipped.
        if (cursor != null)
            cursor.close();
        setResult(RESULT_OK);
        finish();
    }
}
