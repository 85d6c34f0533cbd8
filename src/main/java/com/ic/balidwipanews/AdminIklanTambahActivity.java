/*
 * Each of the two buttons starts the matching add-ad form with an intent carrying no extras, and
 * this screen stays open beneath it.
 */
package com.ic.balidwipanews;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/** Chooses which ad to add: a text ad or a video ad. */
public class AdminIklanTambahActivity extends AppCompatActivity {

    Button btnIklanText, btnIklanVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_iklan_tambah);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar is installed as the action bar without an Up arrow.
        setSupportActionBar(toolbar);

        btnIklanText = findViewById(R.id.btnIklanText);
        btnIklanVideo = findViewById(R.id.btnIklanVideo);

        // A text ad is added through AdminIklanTextTambahActivity.
        btnIklanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminIklanTambahActivity.this, AdminIklanTextTambahActivity.class);
                startActivity(intent);
            }
        });

        // A video ad is added through AdminIklanVideoTambahActivity.
        btnIklanVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminIklanTambahActivity.this, AdminIklanVideoTambahActivity.class);
                startActivity(intent);
            }
        });
    }
}
