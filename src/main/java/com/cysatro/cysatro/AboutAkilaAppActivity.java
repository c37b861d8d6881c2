/*
 * Shows a static about screen whose toolbar carries a hard-coded Gujarati title, rendered bold
 * through GetFromHtml, and a back button that acts like the system back key; each time the screen
 * resumes it installs a default uncaught-exception handler bound to this activity.
 */
package com.cysatro.cysatro;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.cysatro.cysatro.utils.GetFromHtml;
import com.cysatro.cysatro.utils.UncaughtExceptionHandler;
import com.cysatro.cysatro.widgets.GujaratiTextView;

public class AboutAkilaAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_akila_app);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.btn_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        GujaratiTextView title = findViewById(R.id.tv_toolbar_title);
        title.setText(GetFromHtml.fromHtml("<b>" + "અકિલા એપ્લિકેશન વિશે"+ "</b>"));
        setSupportActionBar(toolbar);
    }

    @Override
    protected void onResume() {
        // Set before super.onResume() so the handler is in place before resume work runs; each
        // resume replaces the process-wide handler with one holding this activity.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
        super.onResume();
    }
}
