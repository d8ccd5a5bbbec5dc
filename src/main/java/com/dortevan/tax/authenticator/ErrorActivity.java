/*
 * Shows the error layout, and pressing its scan button closes the activity through onOk.
 */
package com.dortevan.tax.authenticator;

import android.os.Bundle;
import android.view.View;

public class ErrorActivity extends BaseActivity {

    private static final String TAG = "ErrorActivity";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        // The scan button in the error layout does not scan anything; it only finishes this
        // activity.
        findViewById(ViewIds.scanButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOk(v);
            }
        });
    }

    public void onOk(View view) {
        finish();
    }
}
