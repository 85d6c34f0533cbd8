/*
 * Shows a list of entries (name, time, image) tied to one comment, fetched by the comment id
 * passed in the launching intent, and turns leaving the screen into a jump to that comment's news
 * article. onCreate reads "id_berita_komentar", starts load_data_from_server and binds data_list
 * to a CustomAdapterKomentarSuka. The Volley callback later appends to that same list and
 * refreshes the adapter. Both the toolbar arrow and the hardware back key call getDataKomentar,
 * which fetches the article and hands its fields to BeritaDetailActivity through showJSONKomentar.
 * Requests go to the queue obtained from MySingleton, with pd and loadingKomentar shown while each
 * runs.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailBeritaKomentarSActivity extends AppCompatActivity {

    /**
     * Article id, filled by showJSONKomentar and forwarded as an extra together with the title,
     * HTML body, publish time and slide fields below.
     */
    String id_berita;
    /**
     * Comment id from the intent extras; it is appended as the query parameter of both request
     * URLs.
     */
    String id_berita_komentar;
    String judul_berita;
    String isi_berita_html;
    String waktu_publish;
    String slide_poto1, slide_poto2, slide_poto3, slide_poto4;
    String email;
    SharedPreferences pref;

    private final static String TAG = DetailBeritaKomentarSActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    /**
     * Backing list shared with the adapter; the response handler appends to it, so rows appear
     * without building a new adapter.
     */
    private List<DataBeritaKomentarSuka> data_list;
    private LinearLayoutManager linearLayoutManager;
    private CustomAdapterKomentarSuka adapter;

    /**
     * pd covers the list load; loadingKomentar is created anew by each getDataKomentar call.
     */
    private ProgressDialog pd, loadingKomentar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_berita_komentar_s);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //Jika tombol kembali diklik
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //Tampilkan tombol kembali
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The arrow does not finish the activity; it fetches the related article and opens it
        // instead.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataKomentar();

            }
        });

        recyclerView=(RecyclerView) findViewById(R.id.recycler_view);
        pd=new ProgressDialog(this);
        pd.setMessage("Menunggu . . . ");

        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is requested and no adapter is attached; a toast is shown and
        // MenuActivity is started.
        if (bundle!=null){

            id_berita_komentar = (String) bundle.get("id_berita_komentar");

            data_list=new ArrayList<>();
            // The request is queued before the adapter below exists. This works because Volley
            // delivers the response on the main thread after onCreate returns, by which time
            // adapter is assigned.
            load_data_from_server();
            linearLayoutManager=new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            adapter=new CustomAdapterKomentarSuka(this,data_list);
            recyclerView.setAdapter(adapter);
        }else
        {
            Toast.makeText(this, "Gagal, Lihat Balas Komentar", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, MenuActivity.class);
            startActivity(intent);
        }

        // Reads the logged-in email from the session preferences; an empty string is used when
        // none is stored.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(TAG, pref.getString("email", ""));
        email = pref.getString("email", "") ;

    }

    /**
     * Fetches the article behind the comment. The dialog is neither cancelable nor dismissed on
     * touch (false, false), so the screen stays blocked until the success or error callback
     * dismisses it.
     */
    private void getDataKomentar() {

        loadingKomentar = ProgressDialog.show(DetailBeritaKomentarSActivity.this, "Mohon tunggu", "......", false, false);
        String url = "https://news-portal.example/android/lihat_komentar.php" + "?id_berita_komentar=" + id_berita_komentar;
        StringRequest stringRequest = new StringRequest(url,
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
                        // String.valueOf keeps a null error message from throwing; the toast then
                        // shows the text "null".
                        Toast.makeText(DetailBeritaKomentarSActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                    }
                }
        );
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);

    }

    /**
     * Turns the article response into extras and starts BeritaDetailActivity.
     */
    private void showJSONKomentar(String response) {

        // Resets every field first, so fields not yet read when a parse fails are empty rather
        // than left over from an earlier call.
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
            // Only the first element of the "result" array is used; an empty array throws
            // JSONException here.
            JSONObject data_app = result.getJSONObject(0);

            id_berita = data_app.getString("id_berita");
            judul_berita = data_app.getString("judul_berita");
            isi_berita_html = data_app.getString("isi_berita_html");
            waktu_publish = data_app.getString("waktu_publish");
            slide_poto1 = data_app.getString("slide_poto1");
            slide_poto2 = data_app.getString("slide_poto2");
            slide_poto3 = data_app.getString("slide_poto3");
            slide_poto4 = data_app.getString("slide_poto4");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The detail screen starts even after a JSONException, carrying whatever fields were read
        // before the failure.
        Intent intent = new Intent(DetailBeritaKomentarSActivity.this, BeritaDetailActivity.class);
        intent.putExtra("id_berita", "" + id_berita);
        intent.putExtra("judul_berita", "" + judul_berita);
        intent.putExtra("isi_berita_html", "" + isi_berita_html);
        intent.putExtra("waktu_publish", "" + waktu_publish);
        intent.putExtra("slide_poto1", "" + slide_poto1);
        intent.putExtra("slide_poto2", "" + slide_poto2);
        intent.putExtra("slide_poto3", "" + slide_poto3);
        intent.putExtra("slide_poto4", "" + slide_poto4);
        startActivity(intent);
    }

    /**
     * Loads the list rows. The response must be a top-level JSON array, and each object needs all
     * four keys or the whole parse stops at that object.
     */
    private void load_data_from_server(){
        String url = "https://news-portal.example/android/list_berita_komentar_suka.php" + "?id_berita_komentar=" + id_berita_komentar;
        pd.show();
        StringRequest stringRequest=new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String id_komentar_suka = jsonObject.getString("id_berita_komentar_suka_tidaksuka");
                                String waktu = jsonObject.getString("waktu_berita_komentar_suka_tidaksuka");
                                String nama = jsonObject.getString("nama");
                                String image = jsonObject.getString("image");


                                // The constructor order is id, name, time, image, which differs
                                // from the order the keys are read.
                                DataBeritaKomentarSuka dataKomentarSuka = new DataBeritaKomentarSuka(id_komentar_suka,
                                        nama.toString(), waktu.toString(),image.toString()
                                );
                                data_list.add(dataKomentarSuka);
                                // The adapter is refreshed after each added row, so rows show up
                                // as they are parsed.
                                adapter.notifyDataSetChanged();

                                pd.hide();

                            }
                            // Hiding after the loop also covers an empty array, where the loop
                            // body never runs.
                            pd.hide();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.hide();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is hidden on all three outcomes: success, parse failure and request
                // error.
                pd.hide();
                if (error != null){
                    Toast.makeText(getApplicationContext(),
                            "Something went wrong.",
                            Toast.LENGTH_LONG).show();
                }
            }
        });


        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back key, so the activity is not popped. The related article
        // is fetched and opened instead, and every other key takes the default handling.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            getDataKomentar();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }
}
