/*
 * Shows one unverified news item, received as a serialized Berita under the "berita" extra, and
 * lets an admin verify it, change its title or delete it. Each action posts form fields with
 * PostResponseAsyncTask. When the reply contains "success", it reopens AdminBeritaBelumActivity
 * with the "kirim_link" value this screen was given, so the list gets the same link back. Back and
 * the toolbar's Up do the same. At start, getData asks the server for the session user's role, and
 * showJSON shows the verify button only for the "Redaksi" role. The berita, getLink and email
 * fields are set in onCreate and read later by the click handlers.
 */
package com.ic.balidwipanews;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminBeritaBelumDetailActivity extends AppCompatActivity {

    final String LOG = AdminBeritaBelumDetailActivity.class.getSimpleName();
    /**
     * The news item from the "berita" extra; it is null when the extra is missing, and then the
     * views keep their layout content.
     */
    private Berita berita;
    Button btnVerifikasi, btnUpdate, btnHapus;
    EditText tv_judul_berita;
    TextView tv_kategori, tv_isi_berita;
    ImageView ivFoto;
    private ProgressDialog loading;
    SharedPreferences pref;
    /**
     * getLink holds the "kirim_link" extra and is passed back to the list on every return. email
     * is the session email, or "" when none is stored. hak_akses is the role that showJSON reads.
     */
    String getLink, email, hak_akses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_berita_belum_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Up starts the list again rather than finishing. getLink is read at click time, so it
        // already holds the value set further down in onCreate.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdminBeritaBelumDetailActivity.this, AdminBeritaBelumActivity.class);
                intent.putExtra("kirim_link", getLink);
                startActivity(intent);
            }
        });

        // The session file is named by the R.string.session resource. Its "email" entry identifies
        // the admin for both the role lookup and the verify request.
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");

        berita = (Berita) getIntent().getSerializableExtra("berita");

        ivFoto = (ImageView) findViewById(R.id.ivFoto);
        tv_kategori = (TextView) findViewById(R.id.tvKategori);
        tv_judul_berita = (EditText) findViewById(R.id.tvJudulBeritaDetail);
        tv_isi_berita = (TextView) findViewById(R.id.tvIsiBerita);
        btnVerifikasi = (Button) findViewById(R.id.btnVerifikasi);
        btnUpdate = (Button) findViewById(R.id.btnUpdate);
        btnHapus = (Button) findViewById(R.id.btnHapus);

        // getData only needs email, which is already set. Volley delivers its reply later on the
        // main thread, after every view below has been found.
        getData();

        Bundle data = getIntent().getExtras();
        // getExtras returns null only when the intent carries no extras at all. In that case a
        // toast is shown and the list is opened with getLink still null, and onCreate then carries
        // on with the code below.
        if (data != null) {
            getLink = (String) data.get("kirim_link");
        } else {
            Toast.makeText(getApplicationContext(), "GAGAL", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(AdminBeritaBelumDetailActivity.this, AdminBeritaBelumActivity.class);
            intent.putExtra("kirim_link", getLink);
            startActivity(intent);
        }

        if (berita != null) {
            tv_kategori.setText(berita.berita_kategori);
            tv_judul_berita.setText(berita.judul_berita);
            tv_isi_berita.setText(berita.isi_berita);
            // Picasso loads the first slide image asynchronously into ivFoto.
            Picasso.with(getApplicationContext())
                    .load(berita.slide_poto1)
                    .into(ivFoto);
        }

        btnVerifikasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> postData = new HashMap<>();

                // Verification sends the session email along with the item id. The id is turned
                // into text by concatenating it with "".
                postData.put("txtEmail", email);
                postData.put("txtIdBerita", berita.id_berita + "");
                postData.put("mobile", "android");

                // PostResponseAsyncTask posts the map as form fields to the URL given to execute
                // and passes the reply text to processFinish.
                PostResponseAsyncTask verBerita = new PostResponseAsyncTask(AdminBeritaBelumDetailActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);

                        // Success means any reply containing the substring "success", so a reply
                        // such as {"status":"success"} counts. Any other reply only shows the
                        // retry toast and keeps this screen open.
                        if (s.contains("success")) {
                            Toast.makeText(AdminBeritaBelumDetailActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(AdminBeritaBelumDetailActivity.this, AdminBeritaBelumActivity.class);
                            intent.putExtra("kirim_link", getLink);
                            startActivity(intent);
                        } else {
                            Toast.makeText(AdminBeritaBelumDetailActivity.this, "Coba lagi Ada Kesalahan!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                verBerita.execute("https://newsportal.example/api/admin_update_berita_verifikasi.php");
            }
        });

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> postData = new HashMap<>();

                // The title is taken from the editable field as typed, so an empty field sends an
                // empty title.
                postData.put("txtJudul", tv_judul_berita.getText().toString());
                postData.put("txtIdBerita", berita.id_berita + "");
                postData.put("mobile", "android");

                PostResponseAsyncTask verBerita = new PostResponseAsyncTask(AdminBeritaBelumDetailActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);

                        if (s.contains("success")) {
                            Toast.makeText(AdminBeritaBelumDetailActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(AdminBeritaBelumDetailActivity.this, AdminBeritaBelumActivity.class);
                            intent.putExtra("kirim_link", getLink);
                            startActivity(intent);
                        } else {
                            Toast.makeText(AdminBeritaBelumDetailActivity.this, "Coba lagi Ada Kesalahan!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                verBerita.execute("https://newsportal.example/api/admin_update_berita_judul.php");
            }
        });

        btnHapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is sent only from the YA button. TIDAK has a null listener,
                // which just closes the dialog.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AdminBeritaBelumDetailActivity.this);

                alertDialogBuilder.setMessage("Apakah anda yakin hapus Berita ini ?");

                alertDialogBuilder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, String> postData = new HashMap<>();

                        postData.put("txtIdBerita", berita.id_berita + "");
                        postData.put("mobile", "android");

                        PostResponseAsyncTask verBerita = new PostResponseAsyncTask(AdminBeritaBelumDetailActivity.this, postData, new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                Log.d(LOG, s);

                                if (s.contains("success")) {
                                    Toast.makeText(AdminBeritaBelumDetailActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(AdminBeritaBelumDetailActivity.this, AdminBeritaBelumActivity.class);
                                    intent.putExtra("kirim_link", getLink);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(AdminBeritaBelumDetailActivity.this, "Coba lagi Ada Kesalahan!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        verBerita.execute("https://newsportal.example/api/admin_hapus_berita.php");
                    }
                });

                alertDialogBuilder.setNegativeButton("TIDAK", null);

                alertDialogBuilder.show();
            }
        });
    }

    private void getData() {
        // The last argument makes the dialog non-cancelable, so it stays up until one of the two
        // Volley listeners dismisses it.
        loading = ProgressDialog.show(AdminBeritaBelumDetailActivity.this, "Mohon tunggu", "......", false, false);
        String url = "https://newsportal.example/api/cekuser.php?email=" + Uri.encode(email);
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();

                showJSON(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error showJSON is not called, so btnVerifikasi keeps
                // whatever visibility it already has.
                loading.dismiss();
                Toast.makeText(AdminBeritaBelumDetailActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
            }
        });

        // The request goes onto the queue held by MySingleton, obtained with the application
        // context.
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Reads the role from the first element of the "result" array of the reply and sets the verify
     * button's visibility from it.
     */
    private void showJSON(String response) {
        JSONObject jsonObject = null;
        // hak_akses is reset to "" first so that any parse failure leaves a value that fails the
        // "Redaksi" test. A malformed reply, a missing key or an empty result array all hide the
        // button; for the empty array, getJSONObject(0) throws JSONException.
        hak_akses = "";

        try {
            jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject userData = result.getJSONObject(0);
            hak_akses = userData.getString("hak_akses");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d(LOG, "showJSON: " + hak_akses);

        // Only editors may verify news
        if (hak_akses.equals("Redaksi")) {
            // The match is exact and case-sensitive: {"result":[{"hak_akses":"Redaksi"}]} shows
            // the button, while "redaksi" hides it.
            btnVerifikasi.setVisibility(View.VISIBLE);
        } else {
            btnVerifikasi.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back returns to the unverified news list.
            Intent intent = new Intent(AdminBeritaBelumDetailActivity.this, AdminBeritaBelumActivity.class);
            intent.putExtra("kirim_link", getLink);
            startActivity(intent);
            // Returning true consumes the key, so the default Back handling that would finish this
            // activity does not run. Every other key goes to the superclass.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
