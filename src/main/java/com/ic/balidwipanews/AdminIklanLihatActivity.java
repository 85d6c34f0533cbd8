/*
 * Each of the three buttons starts its own ad-list activity with a plain intent carrying no
 * extras. This screen is not finished, so it stays below the list that opens.
 */
package com.ic.balidwipanews;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/** Chooses which ads to see: text ads, video ads or pop-up video ads. */
public class AdminIklanLihatActivity extends AppCompatActivity {

    Button btnIklanText, btnIklanVideo, btnIklanVideoPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_iklan_lihat);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the action bar, but no Up arrow is enabled on this screen.
        setSupportActionBar(toolbar);

        btnIklanText = findViewById(R.id.btnIklanText);
        btnIklanVideo = findViewById(R.id.btnIklanVideo);
        btnIklanVideoPopup = findViewById(R.id.btnIklanVideoPopup);

        // Text ads open AdminIklanTextLihatActivity.
        btnIklanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminIklanLihatActivity.this, AdminIklanTextLihatActivity.class);
                startActivity(intent);
            }
        });

        btnIklanVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminIklanLihatActivity.this, AdminIklanVideoLihatActivity.class);
                startActivity(intent);
            }
        });

        // Pop-up video ads have a list screen of their own, separate from the plain video ads.
        btnIklanVideoPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminIklanLihatActivity.this, AdminIklanVideoPopupLihatActivity.class);
                startActivity(intent);
            }
        });
    }
}
