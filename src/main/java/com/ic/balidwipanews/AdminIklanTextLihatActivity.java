/*
 * Lists text ads for the admin: it fetches a JSON list from a fixed endpoint, binds it into a
 * ListView with the same row layout and fields as the news lists, and opens a detail screen for a
 * tapped row. The activity is its own AsyncResponse, so the task started in onCreate delivers the
 * response to processFinish. processFinish converts the response into Berita objects, builds the
 * adapter and sets the click listener.
 */
package com.ic.balidwipanews;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.amigold.fundapter.BindDictionary;
import com.amigold.fundapter.FunDapter;
import com.amigold.fundapter.extractors.StringExtractor;
import com.amigold.fundapter.interfaces.DynamicImageLoader;
import com.kosalgeek.android.json.JsonConverter;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AdminIklanTextLihatActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG=AdminIklanTextLihatActivity.class.getSimpleName();

    SharedPreferences pref;
    String email;

    private ListView lvBerita;
    /**
     * Replaced on each response; the click listener reads this field to map a row position back to
     * its item.
     */
    private ArrayList<Berita> beritaArrayList;
    private FunDapter<Berita> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_iklan_text_lihat);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The image loader has to be initialised before the ivFoto loader in processFinish calls
        // displayImage.
        ImageLoader.getInstance().init(UILConfig.config(this));

        //Get LOG for User Logged in!!!!
        pref = getSharedPreferences(getString(R.string.session),MODE_PRIVATE);
        Log.d(LOG, pref.getString("email",""));
        email = pref.getString("email", "");

        lvBerita = (ListView) findViewById(R.id.listView);


        // No post data is given, only the context and this activity as the callback.
        PostResponseAsyncTask task1 = new PostResponseAsyncTask(this, this);
        task1.execute("https://news-portal.example/api/android/admin_list_iklan_text.php");

    }

    @Override
    public void processFinish(String s) {
        JsonConverter<Berita> converter = new JsonConverter<Berita>();
        // Ads are parsed into the same Berita type that the news lists use.
        beritaArrayList = converter.toArrayList(s,Berita.class);

        BindDictionary<Berita> dict = new BindDictionary<Berita>();

        dict.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita berita, int position) {
                return berita.judul_berita;
            }
        });
        dict.addStringField(R.id.tvKeterangan, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita berita, int position) {
                return berita.berita_kategori;
            }
        });
        dict.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita berita, int position) {
                return berita.waktu_publish;
            }
        });
        //Ambil Foto
        dict.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita berita, int position) {
                return berita.slide_poto1;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView imageView) {
                ImageLoader.getInstance().displayImage(url, imageView);
                imageView.setPadding(0, 0, 0, 0);
                imageView.setAdjustViewBounds(true);
            }
        });

        // Reuses the admin news row layout, so each ad fills tvJudul, tvKeterangan, tvWaktuPublish
        // and ivFoto.
        adapter = new FunDapter<Berita>(this, beritaArrayList, R.layout.layout_list_berita_admin, dict);
        lvBerita.setAdapter(adapter);


        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Berita selected_item = beritaArrayList.get(position);
                Intent i = new Intent(AdminIklanTextLihatActivity.this, AdminIklanTextLihatDetailActivity.class);
                // Only the selected item is passed; unlike the news lists, no kirim_link extra is
                // sent.
                i.putExtra("berita", selected_item);
                startActivity(i);
            }
        });
    }
}
