/*
 * Lets a user with a saved session email report one comment, picked by the "id_berita_komentar"
 * extra, with a reason chosen in a radio group and free text. Sending makes two chained
 * PostResponseAsyncTask calls: the first asks a check endpoint about this user and comment, and
 * only a response without "success" starts the second call, which submits the report. After a
 * successful report, and on the back key or toolbar arrow, getDataKomentar fetches the record tied
 * to the comment and opens BeritaDetailActivity with its fields as extras.
 */
package com.ic.balidwipanews;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailBeritaKomentarLActivity extends AppCompatActivity {

    private static final String TAG = DetailBeritaKomentarLActivity.class.getSimpleName();
    /**
     * A new dialog is created on each getDataKomentar call and dismissed in both of its listeners.
     */
    private ProgressDialog loadingKomentar;
    private RadioGroup radioGroupL;
    /**
     * Set when the send button is clicked and read later inside the check callback, so the reason
     * sent is the one selected at click time.
     */
    private RadioButton radioButtonL;
    SharedPreferences pref;
    Button btn_KirimKomentarLaporkan;
    EditText et_IsiKomentarLaporkan;
    /**
     * The fields from id_berita to slide_poto4 are written only by showJSONKomentar, which resets
     * them to "" before each parse.
     */
    String email, id_berita_komentar, id_berita, judul_berita, isi_berita_html, waktu_publish, slide_poto1, slide_poto2, slide_poto3, slide_poto4;
    String image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_berita_komentar_l);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The arrow does not close the activity; it starts a request, and navigation happens only
        // when that response arrives.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               getDataKomentar();
            }
        });

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras the code shows a toast and starts MenuActivity, but this activity is
            // not finished, the id stays null, and the form below is still set up.
            id_berita_komentar = (String) bundle.get("id_berita_komentar");
        } else {
            Toast.makeText(this, "Gagal, Lihat Laporkan", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(DetailBeritaKomentarLActivity.this, MenuActivity.class);
            startActivity(intent);
        }

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(TAG, pref.getString("email", ""));
        // An empty email, the default when no session is stored, blocks sending in the click
        // handler.
        email = pref.getString("email", "");

        radioGroupL = findViewById(R.id.radiog_L);
        et_IsiKomentarLaporkan = findViewById(R.id.etIsiKomentarLaporkan);
        btn_KirimKomentarLaporkan = findViewById(R.id.btnKirimKomentarLaporkan);
        btn_KirimKomentarLaporkan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (email.isEmpty()) {
                    Toast.makeText(DetailBeritaKomentarLActivity.this, "Silahkan Login Dulu", Toast.LENGTH_SHORT).show();
                } else {
                    int radioId = radioGroupL.getCheckedRadioButtonId();
                    // The label of the checked button, not its id, is what the report sends as its
                    // reason.
                    radioButtonL = findViewById(radioId);

                    HashMap<String, String> postData = new HashMap<String, String>();
                    // The check call carries only the comment id and user, enough to ask whether
                    // this pair already has a report.
                    postData.put("txtIdBeritaKomentar", "" + id_berita_komentar);
                    postData.put("txtUser", email);

                    PostResponseAsyncTask task = new PostResponseAsyncTask(DetailBeritaKomentarLActivity.this, postData,
                            new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(TAG, s);
                                    // Here "success" means a report already exists, so the message
                                    // says it was already sent and nothing more is submitted.
                                    if (s.contains("success")) {
                                        Toast.makeText(DetailBeritaKomentarLActivity.this, "Sudah pernah kirim laporan komentar ini", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // A separate map with the full report fields is built for
                                        // the second call; it shadows the outer postData.
                                        HashMap<String, String> postData = new HashMap<String, String>();
                                        postData.put("txtIdBeritaKomentar", "" + id_berita_komentar);
                                        // The "" + prefix converts the button's CharSequence label
                                        // to a String.
                                        postData.put("txtPilihKomentarLaporkan", "" + radioButtonL.getText());
                                        postData.put("txtIsiKomentarLaporkan", "" + et_IsiKomentarLaporkan.getText().toString());
                                        postData.put("txtUser", email);
                                        postData.put("mobile", "android");

                                        PostResponseAsyncTask task = new PostResponseAsyncTask(DetailBeritaKomentarLActivity.this, postData,
                                                new AsyncResponse() {
                                                    @Override
                                                    public void processFinish(String s) {
                                                        Log.d(TAG, s);
                                                        if (s.contains("success")) {
                                                            Toast.makeText(DetailBeritaKomentarLActivity.this, "Berhasil, laporkan komentar", Toast.LENGTH_SHORT).show();
                                                            // After a successful report the user is sent on to
                                                            // BeritaDetailActivity instead of the form being
                                                            // cleared.
                                                            getDataKomentar();
                                                        } else {
                                                            Toast.makeText(DetailBeritaKomentarLActivity.this, "Gagal, laporkan komentar", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                });
                                        task.execute("https://news-portal.example/mobile/insert_berita_komentar_laporkan.php");
                                    }
                                }
                            });
                    // Only this check runs at click time; the insert runs from its callback, so
                    // the check always comes first.
                    task.execute("https://news-portal.example/mobile/cek_berita_komentar_laporkan.php");
                }
            }
        });
    }

    private void getDataKomentar() {
        loadingKomentar = ProgressDialog.show(this, "Mohon tunggu", "......", false,false);
        String urlKomentar = "https://news-portal.example/mobile/lihat_komentar.php?id_berita_komentar="+id_berita_komentar;
        StringRequest stringRequest = new StringRequest(urlKomentar,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingKomentar.dismiss();
                        showJSONKomentar(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingKomentar.dismiss();
                        Toast.makeText(DetailBeritaKomentarLActivity.this,String.valueOf(error.getMessage()),Toast.LENGTH_LONG).show();
                    }
                });

        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Takes the first element of "result" and copies its eight fields into the activity fields
     * before navigating.
     */
    private void showJSONKomentar(String response){
        id_berita = "";
        judul_berita = "";
        isi_berita_html = "";
        waktu_publish = "";
        slide_poto1 = "";
        slide_poto2 = "";
        slide_poto3 = "";
        slide_poto4 = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject c = result.getJSONObject(0);
            id_berita = c.getString("id_berita");
            judul_berita = c.getString("judul_berita");
            isi_berita_html = c.getString("isi_berita_html");
            waktu_publish = c.getString("waktu_publish");
            slide_poto1 = c.getString("slide_poto1");
            slide_poto2 = c.getString("slide_poto2");
            slide_poto3 = c.getString("slide_poto3");
            slide_poto4 = c.getString("slide_poto4");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The intent is started whatever the parse outcome, so a failed parse opens
        // BeritaDetailActivity with empty strings, or with the fields read before the failing key.
        Intent intent = new Intent(DetailBeritaKomentarLActivity.this, BeritaDetailActivity.class);
        intent.putExtra("id_berita",""+id_berita);
        intent.putExtra("judul_berita",""+judul_berita);
        intent.putExtra("isi_berita_html",""+isi_berita_html);
        intent.putExtra("waktu_publish",""+waktu_publish);
        intent.putExtra("slide_poto1",""+slide_poto1);
        intent.putExtra("slide_poto2",""+slide_poto2);
        intent.putExtra("slide_poto3",""+slide_poto3);
        intent.putExtra("slide_poto4",""+slide_poto4);
        startActivity(intent);
    }

    /**
     * Returning true consumes the back key, so the default finish never runs; leaving depends on
     * getDataKomentar succeeding.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getDataKomentar();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
