/*
 * Shows a one-button dialog screen. Its OK opens UnitSelectionActivity with Unit set to "Login",
 * which makes saving there go on to MainActivityNews, and then closes itself so back does not
 * return to it.
 */
package com.seldabex.go;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class TelephoneDialogActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telephone_dialog);

        Button btnTelephoneOk = (Button) findViewById(R.id.btnTelephoneOk);
        btnTelephoneOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(TelephoneDialogActivity.this, UnitSelectionActivity.class);
        intent.putExtra("Unit", "Login");
        startActivity(intent);
        finish();
    }
}
