/*
 * Shows the results of a five-question poll for one uploaded item: its title, the five question
 * texts, and one answer list per question. onCreate reads the Idberita, Idupload and Judul extras,
 * then starts getData for the question texts and five separate GET requests, one per question
 * number. Each request feeds its own list, adapter, RecyclerView and progress dialog. All six
 * requests go through the MySingleton queue, and each callback writes only its own fields and
 * views, so the order in which responses arrive does not change the result. The toolbar's back
 * arrow starts AdminPollingDetailActivity again with the same three extras.
 */
package com.ic.balidwipanews;

import android.app.ProgressDialog;
import android.content.Intent;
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

public class AdminPollingDetailHasilActivity extends AppCompatActivity {
    /**
     * Read-only display fields. et_Judul gets the title from the intent, and the five question
     * fields are filled by showJSON once the question request returns.
     */
    EditText et_Judul, et_Pertanyaan1, et_Pertanyaan2, et_Pertanyaan3, et_Pertanyaan4, et_Pertanyaan5;

    /**
     * Each numbered group of list, adapter, layout manager and dialog belongs to one question
     * number. For example, everything ending in 3 is used only by load_data_from_server3 and the
     * recycler_view3 block in onCreate.
     */
    private RecyclerView recyclerView1, recyclerView2, recyclerView3, recyclerView4, recyclerView5;
    private CustomAdapterPolling adapter1, adapter2, adapter3, adapter4, adapter5;
    /**
     * The adapters wrap these exact list objects, so the response handlers add rows to the lists
     * and then notify the matching adapter instead of handing over a new list.
     */
    private java.util.List<DataPolling> data_list1, data_list2, data_list3, data_list4, data_list5;
    private LinearLayoutManager linearLayoutManager1, linearLayoutManager2, linearLayoutManager3, linearLayoutManager4, linearLayoutManager5;
    private ProgressDialog pd1,pd2,pd3,pd4,pd5;

    /**
     * Intent extras, kept so that the back arrow can pass the same values on. getIdupload is also
     * inserted into every request URL.
     */
    String getIdberita, getIdupload, getJudul;
    /**
     * Question texts filled by showJSON. Each is reset to an empty string before parsing, so a
     * failed parse leaves blank fields rather than old text.
     */
    String getPertanyaan1, getPertanyaan2, getPertanyaan3, getPertanyaan4, getPertanyaan5;

    /**
     * Blocking dialog for the question-text request, shown in getData and dismissed in both of its
     * callbacks.
     */
    private ProgressDialog loading;
    final String LOG = AdminPollingDetailHasilActivity.class.getSimpleName();

    /**
     * Builds the screen only when the intent carries extras. Otherwise it starts
     * AdminPollingActivity and loads nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_polling_detail_hasil);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The back arrow starts the detail screen with a new intent carrying Idberita, Idupload
        // and Judul, because that screen needs those extras to load.
        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent kembali;
                        kembali = new Intent(AdminPollingDetailHasilActivity.this, AdminPollingDetailActivity.class);
                        kembali.putExtra("Idberita", getIdberita);
                        kembali.putExtra("Idupload", getIdupload);
                        kembali.putExtra("Judul", getJudul);
                        startActivity(kembali);
                    }
                }
        );

        et_Judul = findViewById(R.id.etJudul);
        et_Pertanyaan1 = findViewById(R.id.etPertanyaan1);
        et_Pertanyaan2 = findViewById(R.id.etPertanyaan2);
        et_Pertanyaan3 = findViewById(R.id.etPertanyaan3);
        et_Pertanyaan4 = findViewById(R.id.etPertanyaan4);
        et_Pertanyaan5 = findViewById(R.id.etPertanyaan5);

        // All three extras are cast to String. If one is missing it stays null, and string
        // concatenation then shows it as the text "null" (for example, no Judul gives et_Judul the
        // text "null").
        Bundle b = getIntent().getExtras();
        if (b!=null)
        {
            getIdberita=(String) b.get("Idberita");
            getIdupload = (String) b.get("Idupload");
            getJudul = (String) b.get("Judul");

            Log.d(LOG,"getIdberita: "+ getIdberita);
            Log.d(LOG,"getIdupload: "+ getIdupload);
            Log.d(LOG,"getJudul: "+ getJudul);

            et_Judul.setText(""+getJudul);

            // getData must run after getIdupload is set, because its URL is built from it at call
            // time. The same holds for the five load calls below.
            getData();

            // Per-question setup, repeated for questions 1 to 5. The list is created before its
            // load call because the response handler appends to it. adapter1 is assigned before
            // onCreate returns, and the load call only queues the request, so the adapter exists
            // by the time the callback uses it.
            recyclerView1 = findViewById(R.id.recycler_view1);
            pd1 = new ProgressDialog(this);
            pd1.setMessage("Menunggu . . . ");
            data_list1 = new ArrayList<>();
            load_data_from_server1();

            linearLayoutManager1 = new LinearLayoutManager(this);
            recyclerView1.setLayoutManager(linearLayoutManager1);

            // The adapter takes data_list1 itself. Rows added later by the response handler
            // therefore appear once notifyDataSetChanged is called.
            adapter1 = new CustomAdapterPolling(this, data_list1);
            recyclerView1.setAdapter(adapter1);

            recyclerView2 = findViewById(R.id.recycler_view2);
            pd2 = new ProgressDialog(this);
            pd2.setMessage("Menunggu . . . ");
            data_list2 = new ArrayList<>();
            load_data_from_server2();

            linearLayoutManager2 = new LinearLayoutManager(this);
            recyclerView2.setLayoutManager(linearLayoutManager2);

            adapter2 = new CustomAdapterPolling(this, data_list2);
            recyclerView2.setAdapter(adapter2);

            recyclerView3 = findViewById(R.id.recycler_view3);
            pd3 = new ProgressDialog(this);
            pd3.setMessage("Menunggu . . . ");
            data_list3 = new ArrayList<>();
            load_data_from_server3();

            linearLayoutManager3 = new LinearLayoutManager(this);
            recyclerView3.setLayoutManager(linearLayoutManager3);

            adapter3 = new CustomAdapterPolling(this, data_list3);
            recyclerView3.setAdapter(adapter3);

            recyclerView4 = findViewById(R.id.recycler_view4);
            pd4 = new ProgressDialog(this);
            pd4.setMessage("Menunggu . . . ");
            data_list4 = new ArrayList<>();
            load_data_from_server4();

            linearLayoutManager4 = new LinearLayoutManager(this);
            recyclerView4.setLayoutManager(linearLayoutManager4);

            adapter4 = new CustomAdapterPolling(this, data_list4);
            recyclerView4.setAdapter(adapter4);

            recyclerView5 = findViewById(R.id.recycler_view5);
            pd5 = new ProgressDialog(this);
            pd5.setMessage("Menunggu . . . ");
            data_list5 = new ArrayList<>();
            load_data_from_server5();

            linearLayoutManager5 = new LinearLayoutManager(this);
            recyclerView5.setLayoutManager(linearLayoutManager5);

            adapter5 = new CustomAdapterPolling(this, data_list5);
            recyclerView5.setAdapter(adapter5);
        } else{
            // Without extras there is no upload id to query, so the user is sent to the poll list
            // screen instead.
            Intent intent = new Intent(this, AdminPollingActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Fetches the five question texts for getIdupload. On success the JSON goes to showJSON. On
     * failure a connection-problem toast is shown and the question fields keep whatever they
     * already showed.
     */
    private void getData(){
        // The dialog is not cancelable (both flags are false), so it blocks input until one of the
        // two callbacks dismisses it.
        loading = ProgressDialog.show(this, "Mohon tunggu", "......",false,false);

        // The id is appended without URL encoding, so a null id sends the text "null" as the query
        // value.
        String url = "https://news-portal.example/android/cekpertanyaanpolling.php?idupload=" +getIdupload;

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
                        Toast.makeText(AdminPollingDetailHasilActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
                    }
                });

        // Queued on the shared MySingleton queue together with the five result requests, with no
        // ordering between them.
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Expects an object whose "result" array holds at least one object with the keys
     * pertanyaan_polling_1 to pertanyaan_polling_5. Only index 0 is read, and any further entries
     * are ignored.
     */
    private void showJSON(String response){
        getPertanyaan1 = "";
        getPertanyaan2 = "";
        getPertanyaan3 = "";
        getPertanyaan4 = "";
        getPertanyaan5 = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            // Any JSONException is caught: bad JSON, a missing "result" key, an empty array, or a
            // missing question key. Questions read before the failure keep their values. For
            // example, if key 3 is missing, questions 1 and 2 are shown and 3 to 5 stay empty.
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject jb = result.getJSONObject(0);

            getPertanyaan1 = jb.getString("pertanyaan_polling_1");
            getPertanyaan2 = jb.getString("pertanyaan_polling_2");
            getPertanyaan3 = jb.getString("pertanyaan_polling_3");
            getPertanyaan4 = jb.getString("pertanyaan_polling_4");
            getPertanyaan5 = jb.getString("pertanyaan_polling_5");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The fields are set outside the try block, so they are updated even when parsing failed,
        // showing the values reset at the start of the method.
        et_Pertanyaan1.setText(""+getPertanyaan1);
        et_Pertanyaan2.setText(""+getPertanyaan2);
        et_Pertanyaan3.setText(""+getPertanyaan3);
        et_Pertanyaan4.setText(""+getPertanyaan4);
        et_Pertanyaan5.setText(""+getPertanyaan5);
    }

    /**
     * Loads the answer rows for question 1 and appends one DataPolling per element of the
     * top-level JSON array to data_list1. Methods 2 to 5 are identical except for the pertanyaan
     * number and the list, adapter and dialog they use.
     */
    private void load_data_from_server1() {
        // The pertanyaan value chooses which question's answers the server returns. Here it is
        // fixed at 1, and each sibling method uses its own number.
        String url = "https://news-portal.example/android/list_hasil_polling.php?idupload=" + getIdupload + "&pertanyaan=1";
        // Shown before the request is queued and hidden in every callback path: after the loop, in
        // the JSON catch, and in the error listener.
        pd1.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The response must be a bare JSON array. An object or other text throws
                    // JSONException, which is caught below, so the list stays empty and the dialog
                    // is hidden.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i<jsonArray.length(); i++)
                    {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // getString throws if a key is missing. Rows already added stay in the
                        // list and the rest are skipped. For example, in an array of three where
                        // the second element lacks "pilihan_polling", only the first row is shown.
                        CharSequence id_berita = object.getString("id_berita");
                        CharSequence judul_berita = object.getString("judul_berita");
                        CharSequence id_polling = object.getString("id_polling");
                        CharSequence idupload = object.getString("idupload");
                        CharSequence jawaban_polling = object.getString("jawaban_polling");
                        CharSequence pertanyaan_polling = object.getString("pertanyaan_polling");
                        CharSequence pilihan_polling = object.getString("pilihan_polling");

                        // The seven values are passed in a fixed positional order. Changing the
                        // DataPolling constructor order would silently swap fields.
                        DataPolling data = new DataPolling(id_berita.toString(),
                                judul_berita.toString(),
                                id_polling.toString(),
                                idupload.toString(),
                                jawaban_polling.toString(),
                                pertanyaan_polling.toString(),
                                pilihan_polling.toString());
                        data_list1.add(data);
                        // The adapter is notified after every appended row, so the list redraws as
                        // each row is added.
                        adapter1.notifyDataSetChanged();
                        pd1.hide();
                    }
                    // Hides the dialog when the array is empty too, since the loop body never runs
                    // in that case.
                    pd1.hide();
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd1.hide();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or server error hides the dialog and shows a generic toast. The list
                // keeps its current contents and nothing is retried.
                pd1.hide();
                if(error!=null)
                {
                    Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Each load method sends its request independently, so the five lists can fill in any
        // order.
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Same as load_data_from_server1, but for question 2, filling data_list2 through adapter2 with
     * dialog pd2.
     */
    private void load_data_from_server2() {
        String url = "https://news-portal.example/android/list_hasil_polling.php?idupload=" + getIdupload + "&pertanyaan=2";
        pd2.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i<jsonArray.length(); i++)
                    {
                        JSONObject object = jsonArray.getJSONObject(i);
                        CharSequence id_berita = object.getString("id_berita");
                        CharSequence judul_berita = object.getString("judul_berita");
                        CharSequence id_polling = object.getString("id_polling");
                        CharSequence idupload = object.getString("idupload");
                        CharSequence jawaban_polling = object.getString("jawaban_polling");
                        CharSequence pertanyaan_polling = object.getString("pertanyaan_polling");
                        CharSequence pilihan_polling = object.getString("pilihan_polling");

                        DataPolling data = new DataPolling(id_berita.toString(),
                                judul_berita.toString(),
                                id_polling.toString(),
                                idupload.toString(),
                                jawaban_polling.toString(),
                                pertanyaan_polling.toString(),
                                pilihan_polling.toString());
                        data_list2.add(data);
                        adapter2.notifyDataSetChanged();
                        pd2.hide();
                    }
                    pd2.hide();
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd2.hide();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd2.hide();
                if(error!=null)
                {
                    Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                }
            }
        });

        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Same as load_data_from_server1, but for question 3, filling data_list3 through adapter3 with
     * dialog pd3.
     */
    private void load_data_from_server3() {
        String url = "https://news-portal.example/android/list_hasil_polling.php?idupload=" + getIdupload + "&pertanyaan=3";
        pd3.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i<jsonArray.length(); i++)
                    {
                        JSONObject object = jsonArray.getJSONObject(i);
                        CharSequence id_berita = object.getString("id_berita");
                        CharSequence judul_berita = object.getString("judul_berita");
                        CharSequence id_polling = object.getString("id_polling");
                        CharSequence idupload = object.getString("idupload");
                        CharSequence jawaban_polling = object.getString("jawaban_polling");
                        CharSequence pertanyaan_polling = object.getString("pertanyaan_polling");
                        CharSequence pilihan_polling = object.getString("pilihan_polling");

                        DataPolling data = new DataPolling(id_berita.toString(),
                                judul_berita.toString(),
                                id_polling.toString(),
                                idupload.toString(),
                                jawaban_polling.toString(),
                                pertanyaan_polling.toString(),
                                pilihan_polling.toString());
                        data_list3.add(data);
                        adapter3.notifyDataSetChanged();
                        pd3.hide();
                    }
                    pd3.hide();
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd3.hide();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd3.hide();
                if(error!=null)
                {
                    Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                }
            }
        });

        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Same as load_data_from_server1, but for question 4, filling data_list4 through adapter4 with
     * dialog pd4.
     */
    private void load_data_from_server4() {
        String url = "https://news-portal.example/android/list_hasil_polling.php?idupload=" + getIdupload + "&pertanyaan=4";
        pd4.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i<jsonArray.length(); i++)
                    {
                        JSONObject object = jsonArray.getJSONObject(i);
                        CharSequence id_berita = object.getString("id_berita");
                        CharSequence judul_berita = object.getString("judul_berita");
                        CharSequence id_polling = object.getString("id_polling");
                        CharSequence idupload = object.getString("idupload");
                        CharSequence jawaban_polling = object.getString("jawaban_polling");
                        CharSequence pertanyaan_polling = object.getString("pertanyaan_polling");
                        CharSequence pilihan_polling = object.getString("pilihan_polling");

                        DataPolling data = new DataPolling(id_berita.toString(),
                                judul_berita.toString(),
                                id_polling.toString(),
                                idupload.toString(),
                                jawaban_polling.toString(),
                                pertanyaan_polling.toString(),
                                pilihan_polling.toString());
                        data_list4.add(data);
                        adapter4.notifyDataSetChanged();
                        pd4.hide();
                    }
                    pd4.hide();
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd4.hide();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd4.hide();
                if(error!=null)
                {
                    Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                }
            }
        });

        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Same as load_data_from_server1, but for question 5, filling data_list5 through adapter5 with
     * dialog pd5.
     */
    private void load_data_from_server5() {
        String url = "https://news-portal.example/android/list_hasil_polling.php?idupload=" + getIdupload + "&pertanyaan=5";
        pd5.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i<jsonArray.length(); i++)
                    {
                        JSONObject object = jsonArray.getJSONObject(i);
                        CharSequence id_berita = object.getString("id_berita");
                        CharSequence judul_berita = object.getString("judul_berita");
                        CharSequence id_polling = object.getString("id_polling");
                        CharSequence idupload = object.getString("idupload");
                        CharSequence jawaban_polling = object.getString("jawaban_polling");
                        CharSequence pertanyaan_polling = object.getString("pertanyaan_polling");
                        CharSequence pilihan_polling = object.getString("pilihan_polling");

                        DataPolling data = new DataPolling(id_berita.toString(),
                                judul_berita.toString(),
                                id_polling.toString(),
                                idupload.toString(),
                                jawaban_polling.toString(),
                                pertanyaan_polling.toString(),
                                pilihan_polling.toString());
                        data_list5.add(data);
                        adapter5.notifyDataSetChanged();
                        pd5.hide();
                    }
                    pd5.hide();
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd5.hide();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd5.hide();
                if(error!=null)
                {
                    Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                }
            }
        });

        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }
}
