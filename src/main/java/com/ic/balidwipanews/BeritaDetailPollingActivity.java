/*
 * Shows the poll attached to one uploaded news item: its title, up to five question texts, and one
 * list of polling results per question for the logged-in user. onCreate reads the item's ids and
 * title from the launching intent and the email from the session preferences. It then queues one
 * request for the question texts (getData, handled by showJSON) and five result requests
 * (load_data_from_server1 to 5). Question n has its own list, adapter, RecyclerView and progress
 * dialog, and each response only touches the set for its own question. Without intent extras,
 * nothing is loaded and AdminPollingActivity is started instead.
 */
package com.ic.balidwipanews;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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

public class BeritaDetailPollingActivity extends AppCompatActivity {

    /**
     * The title box and the five question boxes. showJSON writes the question text into each box
     * and hides any box whose question came back empty.
     */
    EditText et_Judul;
    EditText et_Pertanyaan1;
    EditText et_Pertanyaan2;
    EditText et_Pertanyaan3;
    EditText et_Pertanyaan4;
    EditText et_Pertanyaan5;

    /**
     * These come from the intent extras in onCreate. getIdupload is put into the URL of every
     * request this screen makes, and all three are passed back to MenuActivity on up navigation.
     */
    String getIdberita;
    String getIdupload;
    String getJudul;
    /**
     * Question texts from the server. showJSON resets all five to "" before parsing, so a question
     * that is missing from the response counts as empty.
     */
    String getPertanyaan1;
    String getPertanyaan2;
    String getPertanyaan3;
    String getPertanyaan4;
    String getPertanyaan5;
    SharedPreferences pref;
    /**
     * Holds the session email after Uri.encode, so the loaders concatenate it into their query
     * strings without encoding it again.
     */
    String email;

    final String LOG = BeritaDetailPollingActivity.class.getSimpleName();
    /**
     * Used only by getData's request, which has its own dialog separate from pd1 to pd5.
     */
    private ProgressDialog loading;


    /**
     * Five parallel sets, where index n belongs to question n. load_data_from_server n adds rows
     * only to data_list n, then notifies adapter n and hides pd n.
     */
    private RecyclerView recyclerView1, recyclerView2, recyclerView3, recyclerView4, recyclerView5;
    private CustomAdapterPollingBerita adapter1, adapter2, adapter3, adapter4, adapter5;
    private LinearLayoutManager linearLayoutManager1, linearLayoutManager2, linearLayoutManager3, linearLayoutManager4, linearLayoutManager5;
    private List<DataPollingBerita> data_list1, data_list2, data_list3, data_list4, data_list5;
    /**
     * There is one dialog per results list. Each one is shown when its request is sent and hidden
     * from that request's listeners.
     */
    private ProgressDialog pd1, pd2, pd3, pd4, pd5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_berita_detail_polling);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //menampilkan icon navigasi
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //menampilkan icon sebelum tulisan judul
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Up navigation starts MenuActivity and hands it the same three extras this screen
        // received, instead of simply going back.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BeritaDetailPollingActivity.this, MenuActivity.class);
                intent.putExtra("Idberita", getIdberita);
                intent.putExtra("Idupload", getIdupload);
                intent.putExtra("Judul", getJudul);
                startActivity(intent);
            }
        });

        //mengambil email yang tersimpan di session
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        // Encoding matters because the value is joined into a URL. Characters such as + or & in
        // the address would otherwise be read as query syntax instead of as part of the email.
        email = Uri.encode(pref.getString("email", ""));


        et_Judul = (EditText) findViewById(R.id.etJudul);
        et_Pertanyaan1 = (EditText) findViewById(R.id.etPertanyaan1);
        et_Pertanyaan2 = (EditText) findViewById(R.id.etPertanyaan2);
        et_Pertanyaan3 = (EditText) findViewById(R.id.etPertanyaan3);
        et_Pertanyaan4 = (EditText) findViewById(R.id.etPertanyaan4);
        et_Pertanyaan5 = (EditText) findViewById(R.id.etPertanyaan5);

        Bundle bundle = getIntent().getExtras();
        // Everything below needs getIdupload, so the views and requests are only set up when
        // extras are present.
        if(bundle != null) {
            getIdberita = (String) bundle.get("Idberita");
            getIdupload = (String) bundle.get("Idupload");
            getJudul = (String) bundle.get("Judul");

            Log.d(LOG, "getIdberita: "+getIdberita);
            Log.d(LOG, "getIdupload: "+getIdupload);
            Log.d(LOG, "getJudul: "+getJudul);

            et_Judul.setText(""+getJudul);
            // getData and the five loaders are queued one after another without waiting for each
            // other, so their responses can arrive in any order. Each one updates only its own
            // views.
            getData();


            {//polling1
                //untuk inisialisasi recycler view
                recyclerView1 = (RecyclerView) findViewById(R.id.recycler_view1);
                //progress bar init
                pd1 = new ProgressDialog(this);
                // Only the message is set here. load_data_from_server1 shows the dialog and its
                // listeners hide it.
                pd1.setMessage("Menunggu . . . ");
                //array list initalization
                data_list1 = new ArrayList<>();
                // The request is only queued here. Its rows reach data_list1 later, through the
                // listener, which adds them and then notifies adapter1.
                load_data_from_server1(); //memanggil fungsi untuk ambil data dari file php dari server, agar ditampilkan dr atas ke bawah

                linearLayoutManager1 = new LinearLayoutManager(this);

                //set layout mana yang akan kita pakai, yaitu linear
                recyclerView1.setLayoutManager(linearLayoutManager1);
                //menyimpan adapter data_list1
                adapter1 = new CustomAdapterPollingBerita(this, data_list1);
                // adapter1 is built on data_list1, the same list object that
                // load_data_from_server1's listener adds rows to.
                recyclerView1.setAdapter(adapter1);
            }

            {//polling2
                //untuk inisialisasi recycler view
                recyclerView2 = (RecyclerView) findViewById(R.id.recycler_view2);

                //progress bar init
                pd2 = new ProgressDialog(this);
                pd2.setMessage("Menunggu . . . ");
                //array list initalization
                data_list2 = new ArrayList<>();
                // Same pattern as question 1, using pd2, data_list2 and adapter2 with pertanyaan=2
                // in the URL.
                load_data_from_server2(); //memanggil fungsi untuk ambil data dari file php dari server, agar ditampilkan dr atas ke bawah

                linearLayoutManager2 = new LinearLayoutManager(this);

                //set layout mana yang akan kita pakai, yaitu linear
                recyclerView2.setLayoutManager(linearLayoutManager2);
                //menyimpan adapter data_list2
                adapter2 = new CustomAdapterPollingBerita(this, data_list2);
                recyclerView2.setAdapter(adapter2);
            }

            {//polling3
                //untuk inisialisasi recycler view
                recyclerView3 = (RecyclerView) findViewById(R.id.recycler_view3);

                //progress bar init
                pd3 = new ProgressDialog(this);
                pd3.setMessage("Menunggu . . . ");
                //array list initalization
                data_list3 = new ArrayList<>();
                // Question 3's results, loaded into data_list3.
                load_data_from_server3(); //memanggil fungsi untuk ambil data dari file php dari server, agar ditampilkan dr atas ke bawah

                linearLayoutManager3 = new LinearLayoutManager(this);

                //set layout mana yang akan kita pakai, yaitu linear
                recyclerView3.setLayoutManager(linearLayoutManager3);
                //menyimpan adapter data_list3
                adapter3 = new CustomAdapterPollingBerita(this, data_list3);
                recyclerView3.setAdapter(adapter3);
            }

            {//polling4
                //untuk inisialisasi recycler view
                recyclerView4 = (RecyclerView) findViewById(R.id.recycler_view4);

                //progress bar init
                pd4 = new ProgressDialog(this);
                pd4.setMessage("Menunggu . . . ");
                //array list initalization
                data_list4 = new ArrayList<>();
                // Question 4's results, loaded into data_list4.
                load_data_from_server4(); //memanggil fungsi untuk ambil data dari file php dari server, agar ditampilkan dr atas ke bawah

                linearLayoutManager4 = new LinearLayoutManager(this);

                //set layout mana yang akan kita pakai, yaitu linear
                recyclerView4.setLayoutManager(linearLayoutManager4);
                //menyimpan adapter data_list4
                adapter4 = new CustomAdapterPollingBerita(this, data_list4);
                recyclerView4.setAdapter(adapter4);
            }

            {//polling5
                //untuk inisialisasi recycler view
                recyclerView5 = (RecyclerView) findViewById(R.id.recycler_view5);

                //progress bar init
                pd5 = new ProgressDialog(this);
                pd5.setMessage("Menunggu . . . ");
                //array list initalization
                data_list5 = new ArrayList<>();
                // Question 5's results, loaded into data_list5.
                load_data_from_server5(); //memanggil fungsi untuk ambil data dari file php dari server, agar ditampilkan dr atas ke bawah

                linearLayoutManager5 = new LinearLayoutManager(this);

                //set layout mana yang akan kita pakai, yaitu linear
                recyclerView5.setLayoutManager(linearLayoutManager5);
                //menyimpan adapter data_list5
                adapter5 = new CustomAdapterPollingBerita(this, data_list5);
                recyclerView5.setAdapter(adapter5);
            }
        }
        else
        {
            // Reached when the activity was started without extras. No requests are sent and the
            // lists stay null.
            startActivity(new Intent(BeritaDetailPollingActivity.this, AdminPollingActivity.class));
        }
    }

    /**
     * Fetches the question texts for getIdupload and passes the raw response to showJSON. On
     * failure, only a toast is shown.
     */
    private void getData(){
        // The last two arguments make the dialog determinate and not cancelable. The user cannot
        // dismiss it, so one of the two listeners below must close it.
        loading = ProgressDialog.show(this, "Mohon tunggu", "......", false, false);
        // Unlike the loaders, this query carries only idupload, because the questions are the same
        // for every user.
        String url = "https://news-portal.example/android/cekpertanyaanpolling.php?idupload="+getIdupload;

        // This StringRequest constructor takes no method argument, so Volley sends it as a GET.
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        showJSON(response); //memanggil fungsi dibawah
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        // showJSON is not called on failure, so the question boxes keep whatever
                        // text and visibility the layout gave them.
                        Toast.makeText(BeritaDetailPollingActivity.this,"Masalah Koneksi Internet",Toast.LENGTH_LONG).show();
                    }
                });

        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest); //menjalankan request
    }


    /**
     * Parses a response shaped as an object whose Config.JSON_ARRAY array holds the questions in
     * its first row. It then sets each question box's text and shows or hides the box.
     */
    private void showJSON(String response){
        //variable untuk menyimpan data format json

        getPertanyaan1 = "";
        getPertanyaan2 = "";
        getPertanyaan3 = "";
        getPertanyaan4 = "";
        getPertanyaan5 = "";

        try {
            // Any failure in this block is caught below. The texts already read are kept, and the
            // rest stay at the "" set above.
            JSONObject jsonObject = new JSONObject(response); //kita buat dalam format JsonObject
            JSONArray result       = jsonObject.getJSONArray(Config.JSON_ARRAY);
            // Only row 0 is read. If the array is empty, this throws JSONException, all five
            // questions stay "", and all five boxes are hidden.
            JSONObject data   = result.getJSONObject(0); //baris pertama dari array 'result'

            //mengambil data
            getPertanyaan1 = data.getString(Config.KEY_PERTANYAAN_1);
            // The keys are read in order. For example, if pertanyaan_polling_3 is absent,
            // getString throws there: questions 1 and 2 keep their text, 3 to 5 stay "", and only
            // the first two boxes remain visible.
            getPertanyaan2 = data.getString(Config.KEY_PERTANYAAN_2);
            getPertanyaan3 = data.getString(Config.KEY_PERTANYAAN_3);
            getPertanyaan4 = data.getString(Config.KEY_PERTANYAAN_4);
            getPertanyaan5 = data.getString(Config.KEY_PERTANYAAN_5);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The number prefix is added only to the displayed text. The fields keep the bare question
        // so the empty checks below still work.
        et_Pertanyaan1.setText("1. "+getPertanyaan1);
        et_Pertanyaan2.setText("2. "+getPertanyaan2);
        et_Pertanyaan3.setText("3. "+getPertanyaan3);
        et_Pertanyaan4.setText("4. "+getPertanyaan4);
        et_Pertanyaan5.setText("5. "+getPertanyaan5);

        Log.d(LOG, "getPertanyaan5: "+getPertanyaan5);

        // The check uses the field, not the box, because the box text always starts with a prefix
        // such as "1. " and would never be empty.
        if (getPertanyaan1.isEmpty()) {
            et_Pertanyaan1.setVisibility(View.GONE);
        }

        else {
            et_Pertanyaan1.setVisibility(View.VISIBLE);
        }

        if (getPertanyaan2.isEmpty()) {
            et_Pertanyaan2.setVisibility(View.GONE);
        }

        else {
            et_Pertanyaan2.setVisibility(View.VISIBLE);
        }

        if (getPertanyaan3.isEmpty()) {
            et_Pertanyaan3.setVisibility(View.GONE);
        }

        else {
            et_Pertanyaan3.setVisibility(View.VISIBLE);
        }

        if (getPertanyaan4.isEmpty()) {
            et_Pertanyaan4.setVisibility(View.GONE);
        }

        else {
            et_Pertanyaan4.setVisibility(View.VISIBLE);
        }

        if (getPertanyaan5.isEmpty()) {
            et_Pertanyaan5.setVisibility(View.GONE);
        }

        else {
            et_Pertanyaan5.setVisibility(View.VISIBLE);
        }
    }



    //============================================= data 1
    private void load_data_from_server1() {
        // This is the GET for question 1's results. email (encoded above) and getIdupload are
        // concatenated into the query, and pertanyaan=1 selects the question (2 to 5 in the other
        // loaders).
        String URL = "https://news-portal.example/android/list_hasil_polling_user.php?email="+email+"&idupload="+getIdupload+"&pertanyaan=1";

        // The dialog is shown before the request is queued. Both listeners hide it.
        pd1.show();

        // GET for the results of question 1. The response is expected to be a bare JSON array with
        // one object per result row.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //method on response adalah cara kita kembalikan apapun yg kirim dari server
                        try {
                            //mengubah data ke bentuk array
                            JSONArray json = new JSONArray(response); //ini data berupa string

                            //mentraslate data
                            for (int x = 0; x<json.length(); x++) {
                                //mengambil object di json array pada posisi x. intinya adalah per baris
                                JSONObject data = json.getJSONObject(x);
                                // All eight keys must be present in each row. A missing key throws
                                // JSONException, which ends the loop, and the rows added before it
                                // stay in data_list1.
                                String idBerita = data.getString("id_berita");
                                String judulBerita = data.getString("judul_berita");
                                String idPolling = data.getString("id_polling");
                                String idUpload = data.getString("idupload");
                                String jawabanPolling = data.getString("jawaban_polling");
                                String pertanyaanPolling = data.getString("pertanyaan_polling");
                                String pilihanPolling = data.getString("pilihan_polling");
                                String userHasilPolling = data.getString("user_hasil_polling");


                                // The constructor arguments follow the order the keys are read
                                // above.
                                DataPollingBerita item = new DataPollingBerita(idBerita.toString(), judulBerita.toString(),
                                        idPolling.toString(), idUpload.toString(), jawabanPolling.toString(),
                                        pertanyaanPolling.toString(), pilihanPolling.toString(), userHasilPolling.toString());

                                data_list1.add(item);
                                // The adapter is notified once per added row, so the list grows on
                                // screen as rows are parsed.
                                adapter1.notifyDataSetChanged();

                                // After the first row the dialog is already hidden, and the later
                                // calls leave it that way.
                                pd1.hide();
                            }
                            // For an empty array [] the loop body never runs, so this call is the
                            // one that hides the dialog.
                            pd1.hide();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not a JSON array, or a bad row, ends up here. The
                            // dialog is hidden and any rows parsed so far remain in the list.
                            pd1.hide();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request hides the dialog and shows a toast; data_list1 is left as it was.
                pd1.hide();
                if (error != null) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The request goes to the shared queue held by MySingleton and is built with the
        // application context rather than the activity.
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest); }

    //============================================= data 2
    private void load_data_from_server2() {
        // Same query as question 1 except pertanyaan=2, so the server returns the rows for the
        // second question.
        String URL = "https://news-portal.example/android/list_hasil_polling_user.php?email="+email+"&idupload="+getIdupload+"&pertanyaan=2";

        // pd2 was given its message in onCreate just before this call.
        pd2.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray json = new JSONArray(response); //ini data berupa string

                            // Each row becomes a DataPollingBerita in data_list2, parsed with the
                            // same keys and the same missing-key behaviour as question 1.
                            for (int x = 0; x<json.length(); x++) {
                                JSONObject data = json.getJSONObject(x);
                                String idBerita = data.getString("id_berita");
                                String judulBerita = data.getString("judul_berita");
                                String idPolling = data.getString("id_polling");
                                String idUpload = data.getString("idupload");
                                String jawabanPolling = data.getString("jawaban_polling");
                                String pertanyaanPolling = data.getString("pertanyaan_polling");
                                String pilihanPolling = data.getString("pilihan_polling");
                                String userHasilPolling = data.getString("user_hasil_polling");


                                DataPollingBerita item = new DataPollingBerita(idBerita.toString(), judulBerita.toString(),
                                        idPolling.toString(), idUpload.toString(), jawabanPolling.toString(),
                                        pertanyaanPolling.toString(), pilihanPolling.toString(), userHasilPolling.toString());

                                data_list2.add(item);
                                adapter2.notifyDataSetChanged();

                                pd2.hide();
                            }
                            // For an empty array, this is the only hide call that runs.
                            pd2.hide();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd2.hide();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // data_list2 keeps whatever it already held. On first load, that is nothing.
                pd2.hide();
                if (error != null) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                }
            }
        });
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest); }

    //============================================= data 3
    private void load_data_from_server3() {
        // The URL differs from the other loaders only in pertanyaan=3.
        String URL = "https://news-portal.example/android/list_hasil_polling_user.php?email="+email+"&idupload="+getIdupload+"&pertanyaan=3";

        pd3.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray json = new JSONArray(response); //ini data berupa string

                            // Rows go into data_list3 one at a time, and adapter3 is notified
                            // after each.
                            for (int x = 0; x<json.length(); x++) {
                                JSONObject data = json.getJSONObject(x);
                                String idBerita = data.getString("id_berita");
                                String judulBerita = data.getString("judul_berita");
                                String idPolling = data.getString("id_polling");
                                String idUpload = data.getString("idupload");
                                String jawabanPolling = data.getString("jawaban_polling");
                                String pertanyaanPolling = data.getString("pertanyaan_polling");
                                String pilihanPolling = data.getString("pilihan_polling");
                                String userHasilPolling = data.getString("user_hasil_polling");


                                DataPollingBerita item = new DataPollingBerita(idBerita.toString(), judulBerita.toString(),
                                        idPolling.toString(), idUpload.toString(), jawabanPolling.toString(),
                                        pertanyaanPolling.toString(), pilihanPolling.toString(), userHasilPolling.toString());

                                data_list3.add(item);
                                adapter3.notifyDataSetChanged();

                                pd3.hide();
                            }
                            pd3.hide();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd3.hide();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request leaves data_list3 empty and shows the same toast as the other
                // loaders.
                pd3.hide();
                if (error != null) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                }
            }
        });
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest); }

    //============================================= data 4
    private void load_data_from_server4() {
        // The URL differs from the other loaders only in pertanyaan=4.
        String URL = "https://news-portal.example/android/list_hasil_polling_user.php?email="+email+"&idupload="+getIdupload+"&pertanyaan=4";

        pd4.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray json = new JSONArray(response); //ini data berupa string

                            // Rows go into data_list4, parsed with the same eight keys as the
                            // other loaders.
                            for (int x = 0; x<json.length(); x++) {
                                JSONObject data = json.getJSONObject(x);
                                String idBerita = data.getString("id_berita");
                                String judulBerita = data.getString("judul_berita");
                                String idPolling = data.getString("id_polling");
                                String idUpload = data.getString("idupload");
                                String jawabanPolling = data.getString("jawaban_polling");
                                String pertanyaanPolling = data.getString("pertanyaan_polling");
                                String pilihanPolling = data.getString("pilihan_polling");
                                String userHasilPolling = data.getString("user_hasil_polling");


                                DataPollingBerita item = new DataPollingBerita(idBerita.toString(), judulBerita.toString(),
                                        idPolling.toString(), idUpload.toString(), jawabanPolling.toString(),
                                        pertanyaanPolling.toString(), pilihanPolling.toString(), userHasilPolling.toString());

                                data_list4.add(item);
                                adapter4.notifyDataSetChanged();

                                pd4.hide();
                            }
                            pd4.hide();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd4.hide();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request leaves data_list4 as it was.
                pd4.hide();
                if (error != null) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                }
            }
        });
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest); }

    //============================================= data 5
    private void load_data_from_server5() {
        // The URL differs from the other loaders only in pertanyaan=5.
        String URL = "https://news-portal.example/android/list_hasil_polling_user.php?email="+email+"&idupload="+getIdupload+"&pertanyaan=5";

        pd5.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray json = new JSONArray(response); //ini data berupa string

                            // Rows go into data_list5, and adapter5 is notified after each one.
                            for (int x = 0; x<json.length(); x++) {
                                JSONObject data = json.getJSONObject(x);
                                String idBerita = data.getString("id_berita");
                                String judulBerita = data.getString("judul_berita");
                                String idPolling = data.getString("id_polling");
                                String idUpload = data.getString("idupload");
                                String jawabanPolling = data.getString("jawaban_polling");
                                String pertanyaanPolling = data.getString("pertanyaan_polling");
                                String pilihanPolling = data.getString("pilihan_polling");
                                String userHasilPolling = data.getString("user_hasil_polling");


                                DataPollingBerita item = new DataPollingBerita(idBerita.toString(), judulBerita.toString(),
                                        idPolling.toString(), idUpload.toString(), jawabanPolling.toString(),
                                        pertanyaanPolling.toString(), pilihanPolling.toString(), userHasilPolling.toString());

                                data_list5.add(item);
                                adapter5.notifyDataSetChanged();

                                pd5.hide();
                            }
                            // For an empty array, this is the only hide call that runs.
                            pd5.hide();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd5.hide();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request leaves data_list5 as it was.
                pd5.hide();
                if (error != null) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Queued last. Its response may still arrive before the responses of the earlier requests.
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest); }
}
