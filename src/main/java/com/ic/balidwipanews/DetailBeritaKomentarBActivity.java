/*
 * Shows the replies to one comment, picked by the "id_berita_komentar" intent extra, and lets a
 * user with a saved session email post a new reply. onCreate queues two Volley requests through
 * MySingleton: one fills data_list, the list the CustomAdapterKomentar also holds, and one fetches
 * the reply count for the heading. A reply is posted as form fields through PostResponseAsyncTask,
 * and on success the activity starts a new copy of itself with the same id, so the list is loaded
 * again. The back key and the toolbar arrow both call getDataKomentar, which fetches the record
 * tied to the comment id and opens BeritaDetailActivity with its fields as extras.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailBeritaKomentarBActivity extends AppCompatActivity {

    private static final String TAG = DetailBeritaKomentarBActivity.class.getSimpleName();
    Button btn_KirimKomentarBalas;
    TextView tv_KomentarBalas;
    /**
     * jumlahkomentarbalas holds the reply count as text for the heading, and the fields from
     * id_berita to slide_poto4 are written only by showJSONKomentar, which resets them to ""
     * before each parse.
     */
    String email, id_berita_komentar, jumlahkomentarbalas, id_berita, judul_berita, isi_berita_html, waktu_publish, slide_poto1, slide_poto2, slide_poto3, slide_poto4;
    SharedPreferences pref;
    EditText et_IsiKomentarBalas;
    /**
     * The same list object is handed to the adapter, so rows appended in the response handler show
     * up after notifyDataSetChanged without a new adapter.
     */
    private List<DataBeritaKomentar> data_list;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private CustomAdapterKomentar adapter;
    /**
     * pd covers the list load and is hidden rather than dismissed, loading covers the count
     * request and loadingKomentar covers the request behind back navigation.
     */
    private ProgressDialog pd, loading, loadingKomentar;
    /**
     * Written for each row in the list response, so after a load it holds the image value of the
     * last row.
     */
    String image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_berita_komentar_b);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The arrow does not close the activity; it starts a request, and the user leaves only
        // when that response arrives and opens BeritaDetailActivity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataKomentar();
            }
        });

        recyclerView = findViewById(R.id.recycler_view);

        pd = new ProgressDialog(this);
        pd.setMessage("Menunggu . . . ");

        Bundle bundle = getIntent().getExtras();
        // Without extras the code only shows a toast and starts MenuActivity; this activity is not
        // finished, the id stays null, and no layout manager or adapter is set on the list.
        if (bundle != null) {
            id_berita_komentar = (String) bundle.get("id_berita_komentar");

            data_list = new ArrayList<>();
            // The list response handler uses adapter, which is assigned a few lines below, so this
            // relies on the response arriving after onCreate has set it.
            load_data_from_server();
            getDataJumlahKomentarBalas();

            linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            adapter = new CustomAdapterKomentar(this, data_list);
            recyclerView.setAdapter(adapter);
        } else {
            Toast.makeText(this, "Gagal, Lihat Balas Komentar", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(DetailBeritaKomentarBActivity.this, MenuActivity.class);
            startActivity(intent);
        }

        // The session email defaults to "" when none is stored, and the send button treats that
        // empty value as not logged in.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(TAG, pref.getString("email", ""));
        email = pref.getString("email", "");

        et_IsiKomentarBalas = findViewById(R.id.etIsiKomentarBalas);
        tv_KomentarBalas = findViewById(R.id.tvKomentarBalas);
        btn_KirimKomentarBalas = findViewById(R.id.btnKirimKomentarBalas);
        btn_KirimKomentarBalas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (email.isEmpty()) {
                    Toast.makeText(DetailBeritaKomentarBActivity.this, "Silahkan Login Dulu", Toast.LENGTH_SHORT).show();
                } else {
                    HashMap<String, String> postData = new HashMap<String, String>();
                    // The "" + prefix turns each value into a String, so a null id would be sent
                    // as the text "null".
                    postData.put("txtIdBeritaKomentar", "" + id_berita_komentar);
                    postData.put("txtIsiKomentarBalas", "" + et_IsiKomentarBalas.getText().toString());
                    postData.put("txtUser", email);
                    postData.put("mobile", "android");

                    PostResponseAsyncTask task = new PostResponseAsyncTask(DetailBeritaKomentarBActivity.this, postData,
                            new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(TAG, s);
                                    // Any response containing "success" anywhere counts as a
                                    // posted reply; other text only shows the failure toast.
                                    if (s.contains("success")) {
                                        Toast.makeText(DetailBeritaKomentarBActivity.this, "Berhasil,Berikan komentar", Toast.LENGTH_SHORT).show();
                                        // Starting a new instance with the same id reloads the
                                        // list and count; the current instance is not finished
                                        // here, so it stays on the back stack.
                                        Intent intent = new Intent(DetailBeritaKomentarBActivity.this, DetailBeritaKomentarBActivity.class);
                                        intent.putExtra("id_berita_komentar", "" + id_berita_komentar);
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(DetailBeritaKomentarBActivity.this, "Gagal,Berikan komentar", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                    task.execute("https://news-portal.example/mobile/insert_berita_komentar_balas.php");
                }
            }
        });
    }

    private void getDataJumlahKomentarBalas() {
        // This dialog cannot be cancelled by the user and is dismissed in both listeners.
        loading = ProgressDialog.show(this, "Mohon tunggu", "......", false,false);
        // The id is appended to the query string as is, with no encoding.
        String url = "https://news-portal.example/mobile/jumlahkomentarbalas.php?id_berita_komentar="+id_berita_komentar;
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        showJSON(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(DetailBeritaKomentarBActivity.this,String.valueOf(error.getMessage()),Toast.LENGTH_LONG).show();
                    }
                });

        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    //get jumlahkomentarbalas tanpa parstoclass
    private void showJSON(String response) {
        // Reset first so that a parse failure still updates the heading, with an empty count:
        // "Balas Komentar ()".
        jumlahkomentarbalas="";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first element of "result" is read, e.g.
            // {"result":[{"jumlahkomentarbalas":"3"}]} gives "Balas Komentar (3)"; an empty array
            // throws, is caught and leaves the count empty.
            JSONObject c = result.getJSONObject(0);
            jumlahkomentarbalas = c.getString("jumlahkomentarbalas");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tv_KomentarBalas.setText("Balas Komentar (" + jumlahkomentarbalas + ")");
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
                        Toast.makeText(DetailBeritaKomentarBActivity.this,String.valueOf(error.getMessage()),Toast.LENGTH_LONG).show();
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

        // The intent is built and started whatever the parse outcome, so a failed parse opens
        // BeritaDetailActivity with empty strings, or with the fields read before the failing key.
        Intent intent = new Intent(DetailBeritaKomentarBActivity.this, BeritaDetailActivity.class);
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
     * This endpoint must return a top-level JSON array of reply objects, unlike the count and
     * record endpoints, which wrap their data in a "result" object.
     */
    private void load_data_from_server() {
        String url = "https://news-portal.example/mobile/list_berita_komentar_balas.php?id_berita_komentar="+id_berita_komentar;
        pd.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // Each row becomes one DataBeritaKomentar appended to data_list, and the
                    // adapter is notified once per row.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String id_berita_komentar_balas = jsonObject.getString("id_berita_komentar_balas");
                        String isi_berita_komentar_balas = jsonObject.getString("isi_berita_komentar_balas");
                        String waktu_berita_komentar_balas = jsonObject.getString("waktu_berita_komentar_balas");
                        String nama = jsonObject.getString("nama");
                        image = jsonObject.getString("image");

                        //memecah string in arrayJSON to class data list KomentarBerita
                        DataBeritaKomentar dataKomentarBerita = new DataBeritaKomentar(
                                id_berita_komentar_balas,
                                nama.toString(),
                                isi_berita_komentar_balas.toString(),
                                waktu_berita_komentar_balas.toString(),
                                image.toString()
                        );
                        data_list.add(dataKomentarBerita);
                        adapter.notifyDataSetChanged();
                        pd.hide();
                    }
                    // an empty list never reaches the hide inside the loop
                    pd.hide();
                } catch (JSONException e) {
                    // Rows parsed before the failing element stay in data_list and remain on
                    // screen.
                    e.printStackTrace();
                    pd.hide();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.hide();
                if (error != null) {
                    // The message is a fixed text; the Volley error itself is not shown.
                    Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                }
            }
        });

        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Returning true consumes the back key, so the default finish never runs; leaving depends on
     * getDataKomentar succeeding, and on a network error the user stays here with a toast.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getDataKomentar();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
