package com.ic.balidwipanews;

import android.os.Bundle;

/**
 * Adds a video ad: the form of AdminVideoTambahActivity, sent to the ads' upload script. The ad
 * shows in the video ads' list.
 */
public class AdminIklanVideoTambahActivity extends AdminVideoTambahActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Tambah Iklan Video");
        alamatUpload = "https://news-portal.example/android/upload_iklan_video.php";
    }
}
