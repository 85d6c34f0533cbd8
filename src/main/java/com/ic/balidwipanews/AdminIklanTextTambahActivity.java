package com.ic.balidwipanews;

import android.os.Bundle;
import android.widget.EditText;

import java.util.HashMap;

/**
 * Adds a text ad: the form of AdminVideoTambahActivity with a text field and a picture chosen with
 * the system's picker, sent to the ads' upload script. The ad shows in the text ads' list.
 */
public class AdminIklanTextTambahActivity extends AdminVideoTambahActivity {

    EditText etIsi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layout = R.layout.activity_admin_iklan_text_tambah;
        super.onCreate(savedInstanceState);
        etIsi = findViewById(R.id.etIsi);
        jenisBerkas = "image/*";
        judulKosong = "Judul Iklan Kosong";
        berkasKosong = "Pilih gambar dulu";
        alamatUpload = "https://news-portal.example/android/upload_iklan_text.php";
    }

    @Override
    void tambahData(HashMap<String, String> postData) {
        postData.put("txtIsi", etIsi.getText().toString());
    }
}
