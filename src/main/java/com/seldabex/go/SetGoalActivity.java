/*
 * Collects the weight goal during the profile steps: Next writes the goal code, goal weight and
 * rate into the ProfilePassBean received from the previous screen and passes it to
 * MealTypeActivity, while Previous closes this screen.
 */
package com.seldabex.go;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.seldabex.go.bean.ProfilePassBean;

public class SetGoalActivity extends Activity implements View.OnClickListener {

    private Button btnGoalPrevious, btnGoalNext;
    private RadioGroup rgGoal;
    private EditText editGoalWeight, editGoalRate;
    private ProfilePassBean profilePassBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_goal);

        profilePassBean = (ProfilePassBean) getIntent().getSerializableExtra("profilePass");

        btnGoalPrevious = (Button) findViewById(R.id.btnGoalPrevious);
        btnGoalNext = (Button) findViewById(R.id.btnGoalNext);
        rgGoal = (RadioGroup) findViewById(R.id.rgGoal);
        editGoalWeight = (EditText) findViewById(R.id.editGoalWeight);
        editGoalRate = (EditText) findViewById(R.id.editGoalRate);

        btnGoalPrevious.setOnClickListener(this);
        btnGoalNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnGoalPrevious)) {
            finish();

        } else if (v.equals(btnGoalNext)) {
            //Lose 0, Maintain 1, Gain 2
            int checked = rgGoal.getCheckedRadioButtonId();
            // Any other id, including -1 when nothing is checked, falls through to "0", so no
            // choice counts as lose.
            profilePassBean.setWeightGoals(checked == R.id.rbGoalGain ? "2" : checked == R.id.rbGoalMaintain ? "1" : "0");
            // Weight and rate are stored as trimmed text without checks, so an empty field goes on
            // as an empty string.
            profilePassBean.setGoalWeight(editGoalWeight.getText().toString().trim());
            profilePassBean.setGoalRate(editGoalRate.getText().toString().trim());

            Intent intent = new Intent(SetGoalActivity.this, MealTypeActivity.class);
            // The updated bean is serialized into the next screen's extras.
            intent.putExtra("profilePass", profilePassBean);
            startActivity(intent);
        }
    }
}
