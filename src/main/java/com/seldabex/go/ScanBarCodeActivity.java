package com.seldabex.go;

/*
 * The barcode screen: the code is typed in.
 * It answers with the extras MESSAGE (the code) and SCAN_RESULT_FORMAT, and with the
 * result code AddCustomFoodActivity.onActivityResult handles (RESULT_CANCELED).
 */

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class ScanBarCodeActivity extends Activity {

    private EditText editScanCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_bar_code);

        editScanCode = (EditText) findViewById(R.id.editScanCode);
        Button buttonScanDone = (Button) findViewById(R.id.buttonScanDone);
        buttonScanDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                // MESSAGE holds the typed code, trimmed, and may be empty.
                result.putExtra("MESSAGE", editScanCode.getText().toString().trim());
                // The format is always UPC_A, whatever was typed.
                result.putExtra("SCAN_RESULT_FORMAT", "UPC_A");
                // The typed code comes back under RESULT_CANCELED, not RESULT_OK. The caller reads
                // it under that code.
                setResult(RESULT_CANCELED, result);
                finish();
            }
        });
    }
}
