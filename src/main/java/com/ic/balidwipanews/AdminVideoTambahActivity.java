/*
 * Base add form reused by the ad screens. A subclass sets layout, jenisBerkas, the two empty-input
 * messages and alamatUpload, and adds its own keys through tambahData. layout must be set before
 * super.onCreate, since setContentView reads it there; the other values are read only on click and
 * may be set afterwards. btnPilih stores a picked file in berkas through onActivityResult.
 * btnUpload checks the title and then the file, encodes the file in Base64, posts the fields to
 * alamatUpload, and closes the screen on a reply containing "success".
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.io.IOException;
import java.util.HashMap;

/**
 * Adds a video: title, category and a video file chosen with the system's picker, sent as Base64
 * to Config.UPLOAD_URL under the logged-in email. The new video waits for an editor's check.
 */
public class AdminVideoTambahActivity extends AppCompatActivity {

    /**
     * Request code for the picker; onActivityResult ignores results that carry any other code.
     */
    static final int PILIH_VIDEO = 1;
    final String LOG = AdminVideoTambahActivity.class.getSimpleName();
    SharedPreferences pref;
    String email;
    Uri berkas;
    EditText etJudul;
    TextInputLayout il_Judul;
    Spinner spKategori;
    TextView tvBerkas;
    Button btnPilih, btnUpload;
    /**
     * Defaults for a plain video upload, left non-final so subclasses can override them: layout
     * before super.onCreate, the rest any time before a click.
     */
    int layout = R.layout.activity_admin_video_tambah;
    String jenisBerkas = "video/*", judulKosong = "Judul Video Kosong", berkasKosong = "Pilih video dulu";
    String alamatUpload = Config.UPLOAD_URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        // An absent session email becomes an empty string and is posted as such.
        email = pref.getString("email", "");

        etJudul = findViewById(R.id.etJudul);
        il_Judul = findViewById(R.id.input_layout_judul);
        spKategori = findViewById(R.id.spKategori);
        tvBerkas = findViewById(R.id.tvBerkas);
        btnPilih = findViewById(R.id.btnPilih);
        btnUpload = findViewById(R.id.btnUpload);

        btnPilih.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType(jenisBerkas);
                startActivityForResult(intent, PILIH_VIDEO);
            }
        });

        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is checked after trimming, so whitespace alone counts as empty, but
                // the untrimmed text is what gets posted.
                if (etJudul.getText().toString().trim().isEmpty()) {
                    il_Judul.setError(judulKosong);
                    return;
                }
                // Clears an error left by an earlier empty-title attempt before the file check.
                il_Judul.setErrorEnabled(false);
                if (berkas == null) {
                    Toast.makeText(AdminVideoTambahActivity.this, berkasKosong, Toast.LENGTH_SHORT).show();
                    return;
                }

                HashMap<String, String> postData = new HashMap<>();
                try {
                    postData.put("berkas", UnggahBerkas.base64(AdminVideoTambahActivity.this, berkas));
                } catch (IOException e) {
                    Toast.makeText(AdminVideoTambahActivity.this, "Berkas tidak bisa dibaca", Toast.LENGTH_SHORT).show();
                    return;
                }
                postData.put("txtEmail", email);
                postData.put("txtJudul", etJudul.getText().toString());
                // The spinner's position indexes R.array.id_kategori, so that array must list ids
                // in the same order as the spinner's entries; position 2 posts the array's third
                // id.
                postData.put("txtKategori", getResources().getStringArray(R.array.id_kategori)[spKategori.getSelectedItemPosition()]);
                postData.put("mobile", "android");
                // Called after every shared key is put, so a subclass can add keys or overwrite
                // existing ones; the text ad uses it to add txtIsi.
                tambahData(postData);

                PostResponseAsyncTask unggah = new PostResponseAsyncTask(AdminVideoTambahActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);

                        if (s.contains("success")) {
                            Toast.makeText(AdminVideoTambahActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();
                            // On success finish() returns to the screen that opened this form; on
                            // failure the form stays filled for another try.
                            finish();
                        } else {
                            Toast.makeText(AdminVideoTambahActivity.this, "Coba lagi Ada Kesalahan!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                unggah.execute(alamatUpload);
            }
        });
    }

    /** Adds a subclass's own fields to the form sent. */
    void tambahData(HashMap<String, String> postData) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that returns data replaces berkas, and tvBerkas shows the last
        // path segment of the Uri.
        if (requestCode == PILIH_VIDEO && resultCode == RESULT_OK && data != null) {
            berkas = data.getData();
            tvBerkas.setText(berkas.getLastPathSegment());
        }
    }
}
