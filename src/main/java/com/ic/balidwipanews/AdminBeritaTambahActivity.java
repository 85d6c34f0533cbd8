/*
 * Collects a new news item's title, category, body and photo and submits them in one form post.
 * The photo comes from an ACTION_GET_CONTENT picker; onActivityResult stores the returned Uri in
 * uriFoto and shows it as a preview. The send handler refuses to post until the title, the body
 * and that Uri are all present. On a reply containing "success" the screen finishes, returning to
 * whichever screen opened it.
 */
package com.ic.balidwipanews;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.io.IOException;
import java.util.HashMap;

public class AdminBeritaTambahActivity extends AppCompatActivity {

    final String LOG = AdminBeritaTambahActivity.class.getSimpleName();
    /**
     * This request code links the picker started by btnPilihFoto to the check in onActivityResult.
     */
    static final int PILIH_FOTO = 1;
    EditText etJudul, etIsi;
    Spinner spKategori;
    ImageView ivFoto;
    Button btnPilihFoto, btnKirim;
    SharedPreferences pref;
    String email;
    /**
     * uriFoto stays null until a picture is picked, and each later pick replaces it.
     */
    Uri uriFoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_berita_tambah);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the detail screens, Up simply finishes, so the previous screen is shown
                // again.
                finish();
            }
        });

        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");

        etJudul = findViewById(R.id.etJudul);
        spKategori = findViewById(R.id.spKategori);
        etIsi = findViewById(R.id.etIsi);
        ivFoto = findViewById(R.id.ivFoto);
        btnPilihFoto = findViewById(R.id.btnPilihFoto);
        btnKirim = findViewById(R.id.btnKirim);

        btnPilihFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PILIH_FOTO);
            }
        });

        btnKirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order (title, body, photo), and the first failure stops the
                // send. isEmpty does not trim, so a title of spaces passes.
                if (etJudul.getText().toString().isEmpty()) {
                    etJudul.setError("Judul harus diisi");
                    return;
                }
                if (etIsi.getText().toString().isEmpty()) {
                    etIsi.setError("Isi berita harus diisi");
                    return;
                }
                if (uriFoto == null) {
                    Toast.makeText(AdminBeritaTambahActivity.this, "Pilih foto dulu", Toast.LENGTH_SHORT).show();
                    return;
                }

                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtJudul", etJudul.getText().toString());
                // The categories are listed in the order of their ids, 1 first.
                postData.put("txtKategori", "" + (spKategori.getSelectedItemPosition() + 1));
                postData.put("txtIsi", etIsi.getText().toString());
                postData.put("txtEmail", email);
                postData.put("mobile", "android");
                try {
                    // If UnggahBerkas.base64 throws IOException, a toast is shown and nothing is
                    // posted.
                    postData.put("txtFoto", UnggahBerkas.base64(AdminBeritaTambahActivity.this, uriFoto));
                } catch (IOException e) {
                    Toast.makeText(AdminBeritaTambahActivity.this, "Foto tidak bisa dibaca", Toast.LENGTH_SHORT).show();
                    return;
                }

                PostResponseAsyncTask taskInsert = new PostResponseAsyncTask(AdminBeritaTambahActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);

                        if (s.contains("success")) {
                            Toast.makeText(AdminBeritaTambahActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();
                            // Only a reply containing "success" closes the form; any other reply
                            // keeps the typed fields for another try.
                            finish();
                        } else {
                            Toast.makeText(AdminBeritaTambahActivity.this, "Coba lagi Ada Kesalahan!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                taskInsert.execute("https://news-portal.example/android/admin_insert_berita.php");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions must hold. A cancelled picker returns RESULT_CANCELED, which keeps
        // the earlier uriFoto and preview.
        if (requestCode == PILIH_FOTO && resultCode == RESULT_OK && data != null) {
            uriFoto = data.getData();
            ivFoto.setImageURI(uriFoto);
        }
    }
}
