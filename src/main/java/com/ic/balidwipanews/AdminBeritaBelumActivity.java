/*
 * Shows a list of news articles loaded from the URL the caller puts in the "kirim_link" extra; the
 * dashboard passes its unverified-news URLs here. onCreate reads that URL and starts a
 * PostResponseAsyncTask on it. The library calls processFinish with the response text, which is
 * parsed into Berita objects and bound to the ListView through FunDapter. Tapping a row opens
 * AdminBeritaBelumDetailActivity with that Berita and the same list URL.
 */
package com.ic.balidwipanews;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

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

public class AdminBeritaBelumActivity extends AppCompatActivity implements AsyncResponse {
    /**
     * Backing list for the adapter. Row clicks index into it, so it must stay the same list the
     * adapter was built from.
     */
    private ArrayList<Berita> beritaArrayList;
    private ListView lvBerita;
    private FunDapter<Berita> adapter;
    SharedPreferences pref;
    String getLink;
    String email;
    final String LOG = AdminBeritaBelumActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_berita_belum);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The image loader must be configured before the row binder calls displayImage in
        // processFinish; it is set up again on every onCreate.
        ImageLoader.getInstance().init(UILConfig.config(this));

        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email",""));

        email = pref.getString("email","");
        // Without extras it shows a "GAGAL" toast and opens the menu. The cast below throws
        // ClassCastException if "kirim_link" holds something other than a String.
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            getLink = (String) extras.get("kirim_link");
        }else{
            Toast.makeText(getApplicationContext(), "GAGAL", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(this, MenuActivity.class);
            startActivity(intent);
        }

        lvBerita = (ListView)findViewById(R.id.lvberitaNews);
        // The second this registers this activity as the AsyncResponse, so the result of the
        // request comes back through processFinish.
        PostResponseAsyncTask task=new PostResponseAsyncTask(this, this);
        task.execute(getLink);
    }

    @Override
    public void processFinish(String output) {
        //Tes menampilkan daftar artikel
        JsonConverter<Berita> converter = new JsonConverter<>();
        // Parses the whole response text into a fresh list of Berita. Each call replaces both the
        // list and the adapter built from it below.
        beritaArrayList = converter.toArrayList(output, Berita.class);

        BindDictionary<Berita> dictionary = new BindDictionary<>();
        // Each row of layout_list_berita_admin shows the title, the category and the publish time
        // as text; each value is matched to its view by id.
        dictionary.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                return item.judul_berita;
            }
        });
        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                return item.berita_kategori;
            }
        });
        dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                return item.waktu_publish;
            }
        });
        // The row photo comes from slide_poto1. Its URL is handed to Universal Image Loader, which
        // fills the ImageView asynchronously.
        dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                return item.slide_poto1;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url,  final ImageView imageView) {
                ImageLoader.getInstance().displayImage(url, imageView);
                // Clearing the padding and adjusting bounds lets the picture fill the row, and the
                // view's height follows the image's aspect ratio.
                imageView.setPadding(0, 0, 0, 0);
                imageView.setAdjustViewBounds(true);
            }
        });


        adapter = new FunDapter<>(this, beritaArrayList, R.layout.layout_list_berita_admin, dictionary);
        lvBerita.setAdapter(adapter);

        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes beritaArrayList directly. This matches because the adapter was
                // built from that same list and no header rows are added to the ListView.
                Berita berita = beritaArrayList.get(position);
                Intent intent = new Intent(AdminBeritaBelumActivity.this, AdminBeritaBelumDetailActivity.class);
                intent.putExtra("berita", berita);
                intent.putExtra("kirim_link", getLink);
                startActivity(intent);
            }
        });
    }
}
