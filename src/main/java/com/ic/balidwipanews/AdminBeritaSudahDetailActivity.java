/*
 * Shows one already verified news item, taken from the serialized Berita in the "berita" extra,
 * with an editable title and a delete action behind a confirmation dialog. Both actions post form
 * fields with PostResponseAsyncTask. When the reply contains "success", they open
 * AdminBeritaSudahActivity with the "kirim_link" value this screen received, and Back and Up do
 * the same. There is no verify button and no role lookup here, so every session sees the same two
 * actions.
 */
package com.ic.balidwipanews;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class AdminBeritaSudahDetailActivity extends AppCompatActivity {

    final String LOG = AdminBeritaSudahDetailActivity.class.getSimpleName();
    EditText tv_judul_berita;
    TextView tv_kategori, tv_isi_berita;
    Button btnUpdate, btnHapus;
    ImageView ivFoto;

    SharedPreferences pref;
    String email;
    /**
     * The value of the "kirim_link" extra, passed back to the list on each return. It stays null
     * when the intent has no extras.
     */
    String getLink;

    /**
     * The item shown; it is null when the "berita" extra is absent, and then the views keep their
     * layout content.
     */
    private Berita berita;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_berita_sudah_detail);

        //toolbar goback
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Up opens the list anew instead of finishing. getLink is read at click time, after
        // onCreate has set it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdminBeritaSudahDetailActivity.this, AdminBeritaSudahActivity.class);
                intent.putExtra("kirim_link", getLink);
                startActivity(intent);
            }
        });

        //sharedpref
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        // email falls back to "" when the session has no stored "email" entry.
        email = pref.getString("email", "");

        //dapat berita
        berita = (Berita) getIntent().getSerializableExtra("berita");

        //inisialisasi view
        ivFoto = findViewById(R.id.ivFoto);
        tv_kategori = findViewById(R.id.tvKategori);
        tv_judul_berita = findViewById(R.id.tvJudulBeritaDetail);
        tv_isi_berita = findViewById(R.id.tvIsiBerita);
        btnUpdate = findViewById(R.id.btnUpdate);
        btnHapus = findViewById(R.id.btnHapus);

        //dapat link
        Bundle b = getIntent().getExtras();
        // getExtras is null only when the intent has no extras at all. Then a toast is shown, the
        // list is started with getLink null, and onCreate goes on.
        if(b != null){
            getLink = (String) b.get("kirim_link");
        }else{
            Toast.makeText(getApplicationContext(), "GAGAL", Toast.LENGTH_LONG).show();

            Intent intent = new Intent(AdminBeritaSudahDetailActivity.this, AdminBeritaSudahActivity.class);
            intent.putExtra("kirim_link", getLink);
            startActivity(intent);
        }

        if(berita != null) {
            tv_kategori.setText(berita.berita_kategori);
            tv_judul_berita.setText(berita.judul_berita);
            tv_isi_berita.setText(berita.isi_berita);

            //foto
            Picasso.with(getApplicationContext()).load(berita.slide_poto1).into(ivFoto);
        }

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> postData = new HashMap<>();
                // The update sends the title exactly as typed, so an empty field posts an empty
                // title, together with the item id as text.
                postData.put("txtJudul", tv_judul_berita.getText().toString());
                postData.put("txtIdBerita", berita.id_berita + "");
                postData.put("mobile", "android");

                // The task posts the map as form fields to the URL given to execute, then hands
                // the reply text to processFinish on the main thread.
                PostResponseAsyncTask taskRead = new PostResponseAsyncTask(AdminBeritaSudahDetailActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);

                        // Any reply containing "success" counts as success. Otherwise a retry
                        // toast is shown and the screen stays open with the edited title.
                        if (s.contains("success")) {
                            Toast.makeText(AdminBeritaSudahDetailActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent(AdminBeritaSudahDetailActivity.this, AdminBeritaSudahActivity.class);
                            intent.putExtra("kirim_link", getLink);
                            startActivity(intent);
                        } else {
                            Toast.makeText(AdminBeritaSudahDetailActivity.this, "Coba lagi Ada Kesalahan!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                taskRead.execute("https://news-portal.example/api/admin_update_berita_judul.php");
            }
        });

        btnHapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent until the admin confirms with YA.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AdminBeritaSudahDetailActivity.this);

                alertDialogBuilder.setMessage("Apakah anda yakin hapus Berita ini ?");

                alertDialogBuilder.setPositiveButton("YA",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                HashMap<String, String> postData = new HashMap<>();
                                // Deletion needs only the item id and the "mobile" marker.
                                postData.put("txtIdBerita", berita.id_berita + "");
                                postData.put("mobile", "android");

                                PostResponseAsyncTask taskRead = new PostResponseAsyncTask(AdminBeritaSudahDetailActivity.this, postData, new AsyncResponse() {
                                    @Override
                                    public void processFinish(String s) {
                                        Log.d(LOG, s);

                                        if (s.contains("success")) {
                                            Toast.makeText(AdminBeritaSudahDetailActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();

                                            Intent intent = new Intent(AdminBeritaSudahDetailActivity.this, AdminBeritaSudahActivity.class);
                                            intent.putExtra("kirim_link", getLink);
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(AdminBeritaSudahDetailActivity.this, "Coba lagi Ada Kesalahan!", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                taskRead.execute("https://news-portal.example/api/admin_hapus_berita.php");
                            }
                        });

                // A null listener on TIDAK just dismisses the dialog.
                alertDialogBuilder.setNegativeButton("TIDAK", null);

                // show alert
                alertDialogBuilder.show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so this activity is not finished by the default
        // handling. The list is started with the same getLink instead.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(AdminBeritaSudahDetailActivity.this, AdminBeritaSudahActivity.class);
            intent.putExtra("kirim_link", getLink);
            startActivity(intent);

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
