/*
 * The Berita from the "berita" extra is stored once in onCreate, and both click handlers read its
 * id_berita, which they send as txtIdBerita. Each handler posts with PostResponseAsyncTask. Only a
 * reply containing "success" leads to AdminIklanTextLihatActivity; any other reply leaves the
 * screen open with a retry toast. Navigation to the list always uses a plain intent with no
 * extras.
 */
package com.ic.balidwipanews;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

/**
 * Shows one text ad received under the "berita" extra, lets its title be edited and deletes it
 * after confirmation. Success, Back and Up open the text ads' list.
 */
public class AdminIklanTextLihatDetailActivity extends AppCompatActivity {

    final String LOG = AdminIklanTextLihatDetailActivity.class.getSimpleName();
    EditText tv_judul;
    TextView tvKategori, tvIsi;
    ImageView ivFoto;
    Button btnUpdate, btnHapus;
    /**
     * The ad uses the Berita type, so its title, category, body and image come from the same
     * fields as a news item.
     */
    private Berita berita;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_iklan_text_lihat_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up starts the list activity rather than finishing this one.
                Intent intent = new Intent(AdminIklanTextLihatDetailActivity.this, AdminIklanTextLihatActivity.class);
                startActivity(intent);
            }
        });

        berita = (Berita) getIntent().getSerializableExtra("berita");

        tv_judul = findViewById(R.id.tvJudulDetail);
        tvKategori = findViewById(R.id.tvKategori);
        tvIsi = findViewById(R.id.tvIsi);
        ivFoto = findViewById(R.id.ivFoto);
        btnUpdate = findViewById(R.id.btnUpdate);
        btnHapus = findViewById(R.id.btnHapus);

        // berita is dereferenced without a check, so this screen requires the "berita" extra;
        // without it onCreate throws NullPointerException.
        tv_judul.setText(berita.judul_berita);
        tvKategori.setText(berita.berita_kategori);
        tvIsi.setText(berita.isi_berita);
        Picasso.with(getApplicationContext()).load(berita.slide_poto1).into(ivFoto);

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> postData = new HashMap<>();
                // The new title is taken as typed, so an empty field posts an empty title.
                postData.put("txtJudul", tv_judul.getText().toString());
                postData.put("txtIdBerita", "" + berita.id_berita);
                postData.put("mobile", "android");

                // The task posts the map as form fields to the URL given to execute and passes the
                // reply text to processFinish.
                PostResponseAsyncTask updateIklan = new PostResponseAsyncTask(AdminIklanTextLihatDetailActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);

                        // A reply counts as success when it merely contains the substring
                        // "success".
                        if (s.contains("success")) {
                            Toast.makeText(AdminIklanTextLihatDetailActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(AdminIklanTextLihatDetailActivity.this, AdminIklanTextLihatActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(AdminIklanTextLihatDetailActivity.this, "Coba lagi Ada Kesalahan!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                updateIklan.execute("https://news-portal.example/api/android/admin_update_iklan_text.php");
            }
        });

        btnHapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete request is sent only after the admin confirms with YA.
                AlertDialog.Builder builder = new AlertDialog.Builder(AdminIklanTextLihatDetailActivity.this);
                builder.setMessage("Apakah anda yakin hapus Iklan ini ?");
                builder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, String> postData = new HashMap<>();
                        // Deleting needs only the id, sent under the same txtIdBerita key as the
                        // update.
                        postData.put("txtIdBerita", "" + berita.id_berita);
                        postData.put("mobile", "android");

                        PostResponseAsyncTask hapusIklan = new PostResponseAsyncTask(AdminIklanTextLihatDetailActivity.this, postData, new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                Log.d(LOG, s);

                                if (s.contains("success")) {
                                    Toast.makeText(AdminIklanTextLihatDetailActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(AdminIklanTextLihatDetailActivity.this, AdminIklanTextLihatActivity.class);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(AdminIklanTextLihatDetailActivity.this, "Coba lagi Ada Kesalahan!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        hapusIklan.execute("https://news-portal.example/api/android/admin_hapus_iklan_text.php");
                    }
                });
                // TIDAK has a null listener, which only closes the dialog.
                builder.setNegativeButton("TIDAK", null);
                builder.show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, AdminIklanTextLihatActivity.class);
            startActivity(intent);
            // Returning true stops the default Back handling, which would finish this activity;
            // the list is started instead.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
