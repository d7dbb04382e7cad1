/*
 * Lets the user pick an activity level and carries it forward in a profile flow. initControl reads
 * the ProfilePassBean passed under the "profilePass" extra, and the radio listener keeps idx in
 * step with the checked option. Next writes idx into the bean and starts SetGoalActivity with the
 * bean under the same key; Previous just finishes.
 */
package com.seldabex.go;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.seldabex.go.bean.ProfilePassBean;

public class ProfessionDialogActivity extends Activity implements View.OnClickListener {

    private Button btnPrevious, btnNext;
    private RadioGroup rgProfession;
    private ProfilePassBean profilePassBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profession_dialog);
        initControl();
    }

    private void initControl() {

        profilePassBean = (ProfilePassBean)getIntent().getSerializableExtra("profilePass");

        btnPrevious = (Button) findViewById(R.id.btnPrevious);
        btnNext = (Button) findViewById(R.id.btnNext);
        rgProfession = (RadioGroup) findViewById(R.id.rgProfession);

        rgProfession.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button's label to idx, so the stored value depends on the
                // displayed text matching one of the four strings; a label matching none leaves
                // idx unchanged.
                RadioButton rb = (RadioButton) rgProfession.findViewById(checkedId);
                Log.i("selected tex", rb.getText().toString());
                String sel = rb.getText().toString();

                //Sedentary 0,Moderately Active 1,Active 2,Very Active 3
                if (sel.equalsIgnoreCase("Sedentary"))
                    idx = 0;
                else if (sel.equalsIgnoreCase("Moderately Active"))
                    idx = 1;
                else if (sel.equalsIgnoreCase("Active"))
                    idx = 2;
                else if (sel.equalsIgnoreCase("Very Active"))
                    idx = 3;
            }
        });

        btnPrevious.setOnClickListener(this);
        btnNext.setOnClickListener(this);

    }
    /**
     * Defaults to 0, so pressing Next without picking an option records Sedentary.
     */
    int idx=0;
    @Override
    public void onClick(View v) {
        if (v.equals(btnPrevious)) {
            finish();

        } else if (v.equals(btnNext)) {

            // Stored as a string, so Active becomes "2".
            profilePassBean.setProfession("" + idx);
            Log.i("select radio pos",""+idx);

            Intent intent = new Intent(ProfessionDialogActivity.this, SetGoalActivity.class);
            intent.putExtra("profilePass", profilePassBean);
            startActivity(intent);

        }
    }


}
