/*
 * Edits the unit settings kept in the "unit" SharedPreferences: onCreate checks the radio buttons
 * and boxes from the stored values, and the save button writes all five values back at once. When
 * opened with Unit "Login", saving also starts MainActivityNews with a sync extra; either way the
 * screen then finishes.
 */
package com.seldabex.go;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;

public class UnitSelectionActivity extends Activity implements View.OnClickListener {

    private RadioButton rbUnitKgs, rbUnitCm, rbUnitDmy;
    private CheckBox cbIgnoreFitbit, cbIgnoreExercise;
    private SharedPreferences prefUnit;
    private String unit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_selection);

        unit = getIntent().getStringExtra("Unit");
        prefUnit = getSharedPreferences("unit", MODE_PRIVATE);

        rbUnitKgs = (RadioButton) findViewById(R.id.rbUnitKgs);
        rbUnitCm = (RadioButton) findViewById(R.id.rbUnitCm);
        rbUnitDmy = (RadioButton) findViewById(R.id.rbUnitDmy);
        cbIgnoreFitbit = (CheckBox) findViewById(R.id.cbIgnoreFitbit);
        cbIgnoreExercise = (CheckBox) findViewById(R.id.cbIgnoreExercise);

        // Only the kgs, cm and dd/mm buttons are checked from preferences; with nothing stored,
        // the defaults lbs, inches and mm/dd/yyyy leave them unchecked.
        if ("kgs".equalsIgnoreCase(prefUnit.getString("Weight", "lbs")))
            rbUnitKgs.setChecked(true);
        if ("cm".equalsIgnoreCase(prefUnit.getString("Height", "inches")))
            rbUnitCm.setChecked(true);
        // Any stored date format other than mm/dd/yyyy, compared ignoring case, counts as
        // day-first.
        if (!"mm/dd/yyyy".equalsIgnoreCase(prefUnit.getString("Date", "mm/dd/yyyy")))
            rbUnitDmy.setChecked(true);
        // With nothing stored, the Fitbit box starts checked and the exercise box unchecked.
        cbIgnoreFitbit.setChecked(prefUnit.getBoolean("ignoreFitbit", true));
        cbIgnoreExercise.setChecked(prefUnit.getBoolean("ignoreExercise", false));

        Button btnUnitSave = (Button) findViewById(R.id.btnUnitSave);
        btnUnitSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each value comes only from the kgs, cm and dmy buttons and the two boxes, e.g. kgs
        // unchecked saves "lbs"; commit writes synchronously, before the next screen starts.
        prefUnit.edit().putString("Weight", rbUnitKgs.isChecked() ? "kgs" : "lbs")
                .putString("Height", rbUnitCm.isChecked() ? "cm" : "inches")
                .putString("Date", rbUnitDmy.isChecked() ? "dd/mm/yyyy" : "mm/dd/yyyy")
                .putBoolean("ignoreFitbit", cbIgnoreFitbit.isChecked())
                .putBoolean("ignoreExercise", cbIgnoreExercise.isChecked()).commit();

        // unit is null when no extra was given; the literal-first equals then just returns false.
        if ("Login".equals(unit)) {
            Intent intent = new Intent(UnitSelectionActivity.this, MainActivityNews.class);
            intent.putExtra("sync", "sync");
            startActivity(intent);
        }
        finish();
    }
}
