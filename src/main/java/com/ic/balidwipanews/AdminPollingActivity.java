/*
 * Lists the polls for editors. onCreate reads the session email, sets up the add button and posts
 * the category filter to the news-list script, with the activity itself as the AsyncResponse, so
 * the reply arrives in processFinish. processFinish converts the JSON to Berita objects, binds
 * title and publish time into rows with FunDapter, and sends a tapped row's ids and title to the
 * detail screen. The list built in processFinish is the one both the adapter and the click
 * listener read.
 */
package com.ic.balidwipanews;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.amigold.fundapter.BindDictionary;
import com.amigold.fundapter.FunDapter;
import com.amigold.fundapter.extractors.StringExtractor;
import com.kosalgeek.android.json.JsonConverter;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The editors' poll list: the news items of kategori "13". A poll opens in
 * AdminPollingDetailActivity; btnTambah starts a new poll in AdminPollingTambahActivity under a
 * new idupload.
 */
public class AdminPollingActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = AdminPollingActivity.class.getSimpleName();

    SharedPreferences pref;
    String email;

    private ListView lvBerita;
    private ArrayList<Berita> beritaArrayList;
    private FunDapter<Berita> adapter;
    Button btn_Tambah;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_polling);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Up goes to AdminActivity, the parent named in the manifest.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The session preferences file is named by R.string.session; an absent email reads as an
        // empty string rather than null.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");

        lvBerita = (ListView) findViewById(R.id.listView);
        btn_Tambah = (Button) findViewById(R.id.btnTambah);

        btn_Tambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminPollingActivity.this, AdminPollingTambahActivity.class);
                // A new poll's idupload is "polling" followed by the current time in milliseconds,
                // so each tap makes a fresh id.
                intent.putExtra("Idupload", "polling" + System.currentTimeMillis());
                // The title and all five question extras are sent as empty strings, so the add
                // screen starts blank.
                intent.putExtra("Judul", "");
                intent.putExtra("Pertanyaan1", "");
                intent.putExtra("Pertanyaan2", "");
                intent.putExtra("Pertanyaan3", "");
                intent.putExtra("Pertanyaan4", "");
                intent.putExtra("Pertanyaan5", "");
                startActivity(intent);
            }
        });

        HashMap<String, String> data = new HashMap<>();
        data.put("kategori", "13");
        // this serves as both the Context for PostResponseAsyncTask and its callback, so the reply
        // lands in processFinish below.
        PostResponseAsyncTask task = new PostResponseAsyncTask(this, data, this);
        task.execute("https://news.example/app/list_berita_atnews_v3.php");
    }

    @Override
    public void processFinish(String s) {
        // The list is rebuilt on each reply, and the adapter and the click listener below both
        // read this same list, so a row's position indexes straight into it.
        beritaArrayList = new JsonConverter<Berita>().toArrayList(s, Berita.class);

        BindDictionary<Berita> dictionary = new BindDictionary<>();
        dictionary.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita berita, int position) {
                return berita.judul_berita;
            }
        });
        dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita berita, int position) {
                return berita.waktu_publish;
            }
        });

        // Each row uses layout_list_polling, whose tvJudul and tvWaktuPublish receive the two
        // fields bound above.
        adapter = new FunDapter<Berita>(this, beritaArrayList, R.layout.layout_list_polling, dictionary);
        lvBerita.setAdapter(adapter);

        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Berita berita = beritaArrayList.get(position);
                Intent intent = new Intent(AdminPollingActivity.this, AdminPollingDetailActivity.class);
                // id_berita is joined with "" so it travels as a String extra whatever its type in
                // Berita.
                intent.putExtra("Idberita", berita.id_berita + "");
                intent.putExtra("Idupload", berita.idupload);
                intent.putExtra("Judul", berita.judul_berita);
                startActivity(intent);
            }
        });
    }
}
