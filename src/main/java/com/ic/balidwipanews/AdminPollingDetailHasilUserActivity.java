/*
 * Lists the users who voted on one poll question, showing each user's name, email and vote time.
 * onCreate reads five intent extras and starts a PostResponseAsyncTask for the poll id and
 * question number. The task hands the response text to processFinish, which turns the JSON into
 * Berita objects and binds three fields of each to a row layout in the ListView. The back arrow
 * starts the results screen with the Idberita, Idupload and Judul extras that screen needs.
 */
package com.ic.balidwipanews;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

public class AdminPollingDetailHasilUserActivity extends AppCompatActivity implements AsyncResponse {
    private FunDapter<Berita> adapter;
    private ArrayList<Berita> beritaArrayList;
    /**
     * Only getIdPolling and getPertanyaan go into the request. The other three are kept only to
     * pass back through the toolbar arrow.
     */
    String getIdberita, getIdupload, getIdPolling, getJudul, getPertanyaan;

    private ListView lvBerita;

    final String LOG = AdminPollingDetailHasilUserActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_polling_detail_hasil_user);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent kembali;
                        kembali = new Intent(AdminPollingDetailHasilUserActivity.this, AdminPollingDetailHasilActivity.class);
                        kembali.putExtra("Idberita", getIdberita);
                        kembali.putExtra("Idupload", getIdupload);
                        kembali.putExtra("Judul", getJudul);
                        startActivity(kembali);
                    }
                }
        );

        lvBerita=(ListView)findViewById(R.id.listView);

        Bundle b = getIntent().getExtras();
        if (b!=null)
        {
            getIdberita=(String) b.get("Idberita");
            getIdupload = (String) b.get("Idupload");
            getJudul = (String) b.get("Judul");
            getPertanyaan = (String) b.get("Pertanyaan");
            getIdPolling = (String) b.get("IdPolling");

            Log.d(LOG,"getIdberita: "+ getIdberita);
            Log.d(LOG,"getIdupload: "+ getIdupload);
            Log.d(LOG,"getJudul: "+ getJudul);
            Log.d(LOG,"getPertanyaan: "+ getPertanyaan);
            Log.d(LOG,"getIdPolling: "+ getIdPolling);

            // Passing this as both arguments makes the activity the context and the AsyncResponse,
            // so the result arrives in processFinish. Null extras appear in the URL as the text
            // "null".
            PostResponseAsyncTask task = new PostResponseAsyncTask(this,this);
            task.execute("https://news-portal.example/android/admin_list_hasil_polling_user.php?idpolling="+getIdPolling+"&pertanyaan="+getPertanyaan);
        } else {
            Intent intent = new Intent(this, AdminPollingActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Rebuilds the list and adapter from scratch on each call, so a response replaces any earlier
     * list rather than adding to it.
     */
    @Override
    public void processFinish(String s) {
        beritaArrayList  = new JsonConverter<Berita>().toArrayList(s, Berita.class);
        BindDictionary<Berita> dictionary = new BindDictionary<>();

        // Berita is used only as a carrier for the JSON here. nama goes into the tvJudul view and
        // email into tvKategori, so the view ids do not describe what they show.
        dictionary.addStringField(R.id.tvJudul,new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita berita, int position) {
                return berita.nama;
            }
        });

        dictionary.addStringField(R.id.tvKategori,new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita berita, int position) {
                return berita.email;
            }
        });

        dictionary.addStringField(R.id.tvWaktuPublish,new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita berita, int position) {
                return "waktu vote : "+berita.waktu_buat;
            }
        });

        // Row layout layout_list_user must contain the three view ids bound above, since each
        // dictionary entry writes to one of them.
        adapter = new FunDapter<Berita>(this,beritaArrayList,R.layout.layout_list_user, dictionary);
        lvBerita.setAdapter(adapter);
    }
}
