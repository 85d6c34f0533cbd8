/*
 * Shows an admin list of news items fetched from the endpoint URL passed in the kirim_link extra,
 * and grows the list by one page each time the footer button is pressed. onCreate reads the
 * session email, posts it with a row limit to that URL, and on each response rebuilds the list
 * from scratch by converting the JSON into Berita objects and binding them through a FunDapter.
 * The fields getLink, email, more_to and beritaArrayList are shared by the first load, the Load
 * More handler and both item click listeners. Tapping a row opens AdminBeritaSudahDetailActivity
 * with the chosen Berita and the same link.
 */
package com.ic.balidwipanews;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import java.util.HashMap;

public class AdminBeritaSudahActivity extends AppCompatActivity{


    /**
     * Log tag taken from the class name, so it follows a rename of the class.
     */
    final String LOG=AdminBeritaSudahActivity.class.getSimpleName();

    SharedPreferences pref;
    String email;
    /**
     * Endpoint URL from the kirim_link extra; both requests here are posted to it, and it is
     * passed on to the detail screen.
     */
    String getLink;

    private ListView lvBerita;
    private ArrayList<Berita> beritaArrayList;
    private FunDapter<Berita> adapter;

    /**
     * Rows per page; more_to is the total limit sent to the server and starts at one page. For
     * example, the first load asks for 15, and each Load More press then raises the limit to 30,
     * 45 and so on.
     */
    int limit_awal = 15;
    int more_to=limit_awal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_berita_sudah);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The image loader has to be initialised before the dynamic image fields below call
        // displayImage.
        ImageLoader.getInstance().init(UILConfig.config(this));


        //Get LOG for User Logged in!!!!
        pref = getSharedPreferences(getString(R.string.session),MODE_PRIVATE);
        Log.d(LOG, pref.getString("email",""));
        // Empty string when no email is stored in the session; sent as txtEmail with every list
        // request.
        email = pref.getString("email", "");


        Bundle bundle = getIntent().getExtras();
        // When the activity is started without extras, a toast is shown and MenuActivity is
        // opened; this activity is not finished and getLink is left unset.
        if(bundle!=null){
            getLink =(String) bundle.get("kirim_link");
        } else {
            Toast.makeText(getApplicationContext(),"GAGAL",Toast.LENGTH_LONG).show();
            Intent i = new Intent(AdminBeritaSudahActivity.this,MenuActivity.class);
            startActivity(i);
        }


        lvBerita = (ListView) findViewById(R.id.lvberitaNews);

        // The button is a footer row of the list, added before any adapter is set, as ListView
        // required on older Android versions; later setAdapter calls keep the footer in place.
        final Button btnLoadMore = new Button(this);
        btnLoadMore.setText("Load More");
        btnLoadMore.setBackgroundColor(Color.WHITE);
        lvBerita.addFooterView(btnLoadMore);
        btnLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit grows by a whole page per press and is never reset, so the server is
                // asked for every row up to the new limit rather than only the next page.
                more_to = more_to + limit_awal;
                Log.d(LOG, "onClick: "+ more_to);

                HashMap postData = new HashMap();
                // Sent as form fields; the limit is turned into a string by concatenation because
                // the map is posted as text.
                postData.put("txtlimit",""+more_to);
                postData.put("txtEmail",email);
                PostResponseAsyncTask task2 = new PostResponseAsyncTask(AdminBeritaSudahActivity.this, postData, new AsyncResponse() {

                    @Override
                    public void processFinish(String s) {

                        JsonConverter<Berita> converter = new JsonConverter<Berita>();
                        // The whole response replaces beritaArrayList, so the list is rebuilt
                        // rather than appended to.
                        beritaArrayList = converter.toArrayList(s, Berita.class);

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

                        // A fresh adapter is built for each response; the click listener below
                        // reads the beritaArrayList field, so a row position maps to the list that
                        // was just bound.
                        adapter = new FunDapter<Berita>(AdminBeritaSudahActivity.this, beritaArrayList, R.layout.layout_list_berita_admin, dict);
                        lvBerita.setAdapter(adapter);
                        // Keeping the list scrolled to the bottom and stacked from there shows the
                        // end of the longer list, next to the Load More footer.
                        lvBerita.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                        lvBerita.setStackFromBottom(true);

                        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                // Reads the field rather than a local copy, so it always uses the
                                // list from the latest response.
                                Berita selected_item = beritaArrayList.get(position);
                                Intent i = new Intent(AdminBeritaSudahActivity.this, AdminBeritaSudahDetailActivity.class);
                                i.putExtra("berita", selected_item);
                                // The link is forwarded with the selected item under the same
                                // extra name this activity reads.
                                i.putExtra("kirim_link",getLink);
                                startActivity(i);
                            }
                        });

                    }

                });
                // Posts to the same endpoint as the first load; whichever response arrives
                // replaces the list set by any earlier request.
                task2.execute(getLink);
            }
        });


        HashMap postData = new HashMap();
        // The first load asks for one page of 15 rows, with the same form fields as Load More.
        postData.put("txtlimit",""+limit_awal);
        postData.put("txtEmail",email);
        PostResponseAsyncTask task1 = new PostResponseAsyncTask(this, postData, new AsyncResponse() {

            @Override
            public void processFinish(String s) {

                JsonConverter<Berita> converter = new JsonConverter<Berita>();
                // The parsed list is stored in the field that Load More later overwrites.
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

                adapter = new FunDapter<Berita>(AdminBeritaSudahActivity.this, beritaArrayList, R.layout.layout_list_berita_admin, dict);
                // Unlike the Load More response, the first load sets no transcript mode, so the
                // list opens at its top.
                lvBerita.setAdapter(adapter);


                lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Berita selected_item = beritaArrayList.get(position);
                        Intent i = new Intent(AdminBeritaSudahActivity.this, AdminBeritaSudahDetailActivity.class);
                        i.putExtra("berita", selected_item);
                        i.putExtra("kirim_link",getLink);
                        startActivity(i);
                    }
                });

            }

        });
        // Runs the first request in the background; processFinish above receives the raw response
        // text.
        task1.execute(getLink);


    }



}
