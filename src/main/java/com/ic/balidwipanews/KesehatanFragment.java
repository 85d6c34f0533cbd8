/*
 * Shows a portrait list of news items in one category, with a Load More button as the list footer.
 * Each list is fetched by a POST that carries a row limit and category 8. The first request in
 * onCreateView asks for limit_awal rows. Each button click raises more_to by limit_awal, fetches
 * the whole list again with the new limit, replaces the adapter and scrolls to the end. In both
 * paths a tapped row opens the polling screen for category 13 or the full detail screen otherwise,
 * and posts the row's view count plus one. The two reply handlers each build their own identical
 * row bindings.
 */
package com.ic.balidwipanews;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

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

/**
 * Each request here gets its own anonymous AsyncResponse, so the fragment itself is never the
 * callback.
 */
public class KesehatanFragment extends Fragment {

    final String LOG = KesehatanFragment.class.getSimpleName();

    /**
     * Set in onCreateView before any request is sent; both reply handlers install their adapters
     * on it.
     */
    private ListView lvBerita;
    /**
     * Replaced by each reply together with beritaArrayList, which keeps row positions and list
     * indexes in step.
     */
    private FunDapter<Berita> adapter;
    /**
     * List from the latest reply; item clicks look up rows here by position.
     */
    private ArrayList<Berita> beritaArrayList;

    public KesehatanFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * This is the running limit sent by the button, and each click adds limit_awal to it. It
     * starts at 15, where the first load ended, so the first click sends 30, the second 45.
     */
    int more_to = 15;
    /**
     * Row count for the first load, and the step each Load More click adds to more_to.
     */
    int limit_awal = 15;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_berita, container, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The shared image loader is set up before any reply asks it to display thumbnails.
        ImageLoader.getInstance().init(UILConfig.config(getActivity()));
        ImageLoader.getInstance().init(UILConfig.config(getActivity()));

        lvBerita = (ListView) v.findViewById(R.id.listBerita);

        // Preparing the button and adding it as footer view
        final Button btnLoadMore = new Button(getActivity());
        // The button is created in code rather than in the layout, so its text and white
        // background are set here.
        btnLoadMore.setText("Load More");

        btnLoadMore.setBackgroundColor(Color.WHITE);

        // Adding button to listview at footer
        lvBerita.addFooterView(btnLoadMore);

        // Button click listener
        btnLoadMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // more_to is raised before the request goes out, so a failed request still leaves
                // the limit raised for the next click.
                more_to = more_to+limit_awal;

                Log.d(LOG, "onClick: " + more_to);

                HashMap postData = new HashMap();
                // The limit travels as text, so the second load sends "30".
                postData.put("txtlimit", "" + more_to);
                // The category is fixed at 8 here and in the first request; changing it means
                // editing both maps.
                postData.put("kategori", "8");

                PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String result) {

                        JsonConverter<Berita> converter = new JsonConverter<>();

                        // The reply is treated as the full list: it replaces beritaArrayList and
                        // the adapter rather than being appended to them.
                        beritaArrayList = converter.toArrayList(result, Berita.class);

                        BindDictionary<Berita> dictionary = new BindDictionary<>();

                        dictionary.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita item, int position) {
                                // News rows read judul_berita and berita_kategori, not the video
                                // fields.
                                return item.judul_berita;
                            }
                        });

                        dictionary.addStringField(R.id.tvKategori, new StringExtractor<Berita>() {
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

                        dictionary.addStringField(R.id.tvViews, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita item, int position) {
                                // A views value of "7" shows as "7 kali dilihat".
                                return item.views + " kali dilihat";
                            }
                        });

                        dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
                                    @Override
                                    public String getStringValue(Berita item, int position) {
                                        // Uses the first slide photo as the row thumbnail.
                                        return item.slide_poto1;
                                    }
                                },
                                new DynamicImageLoader() {
                                    @Override
                                    public void loadImage(String url, ImageView img) {
                                        ImageLoader.getInstance().displayImage(url, img);
                                        img.setPadding(0, 0, 0, 0);
                                        img.setAdjustViewBounds(true);
                                    }
                                });

                        // A fresh adapter is built on every click; rows use layout_list_berita,
                        // which must contain every bound view id.
                        adapter = new FunDapter<>(getActivity(), beritaArrayList, R.layout.layout_list_berita, dictionary);

                        lvBerita.setAdapter(adapter);
                        // Transcript mode together with stack-from-bottom keeps the list at its
                        // end, so after Load More the last rows, next to the footer, are in view.
                        // Only this path sets them; the first load keeps the default top
                        // alignment.
                        lvBerita.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                        lvBerita.setStackFromBottom(true);

                        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // position is looked up in the list from the reply that built the
                                // current adapter.
                                Berita item = beritaArrayList.get(position);

                                Log.d(LOG, "onItemClick: " + item.kategori_berita);


                                // kategori_berita "13" selects the polling screen; a null
                                // kategori_berita throws here because equals is called on it.
                                if (item.kategori_berita.equals("13")){
                                    Intent intent = new Intent(getActivity(), BeritaDetailPollingActivity.class);

                                        // The polling screen gets only the id, the upload id and
                                        // the title, under different key names from the detail
                                        // screen's.
                                        intent.putExtra("Idberita", "" + item.id_berita);
                                        intent.putExtra("Idupload", item.idupload);
                                        intent.putExtra("Judul", item.judul_berita);


                                    // The screen starts before the count update is sent; the
                                    // update goes out whichever screen opens.
                                    startActivity(intent);

                                    // A views value of "7" gives 8, which goes out as txtViews "8"
                                    // along with txtId and mobile set to android; a views string
                                    // that is not a number throws here.
                                    int views = Integer.parseInt("1") + Integer.parseInt(item.views);
                                    Log.d("Plus", "" + views);

                                    HashMap postData = new HashMap();
                                    postData.put("txtViews", "" + views);
                                    // The local count changes at once, whatever the server
                                    // replies.
                                    item.views = "" + views;
                                    postData.put("txtId", "" + item.id_berita);
                                    postData.put("mobile", "android");

                                    PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), postData, new AsyncResponse() {
                                        @Override
                                        public void processFinish(String s) {
                                            Log.d(LOG, s);
                                            // Success means only that the reply contains the text
                                            // success; both outcomes are only logged.
                                            if (s.contains("success")) {
                                                Log.d(LOG, "processFinish: berhasil");
                                            } else {
                                                Log.d(LOG, "processFinish: gagal");
                                            }

                                        }
                                    });
                                    // View counts for news items go to a different endpoint than
                                    // video counts.
                                    task.execute("https://portal.example/android/update_berita_views.php");

                                } else {

                                    Intent intent = new Intent(getActivity(), BeritaDetailActivity.class);

                                    // The "" prefix makes every extra a String, so a null field
                                    // arrives as the text "null".
                                    intent.putExtra("id_berita" , "" + item.id_berita);
                                    intent.putExtra("judul_berita" , "" + item.judul_berita);
                                    intent.putExtra("isi_berita_html" , "" + item.isi_berita_html);
                                    intent.putExtra("waktu_publish" , "" + item.waktu_publish);
                                    intent.putExtra("slide_poto1" , "" + item.slide_poto1);
                                    intent.putExtra("slide_poto2" , "" + item.slide_poto2);
                                    intent.putExtra("slide_poto3" , "" + item.slide_poto3);
                                    intent.putExtra("slide_poto4" , "" + item.slide_poto4);
                                    intent.putExtra("ket_slide1" , "" + item.ket_slide1);
                                    intent.putExtra("ket_slide2" , "" + item.ket_slide2);
                                    intent.putExtra("ket_slide3" , "" + item.ket_slide3);
                                    intent.putExtra("ket_slide4" , "" + item.ket_slide4);

                                    startActivity(intent);

                                    int views = Integer.parseInt("1") + Integer.parseInt(item.views);
                                    Log.d("Plus", "" + views);

                                    HashMap postData = new HashMap();
                                    postData.put("txtViews", "" + views);
                                    item.views = "" + views;
                                    postData.put("txtId", "" + item.id_berita);
                                    postData.put("mobile", "android");

                                    PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), postData, new AsyncResponse() {
                                        @Override
                                        public void processFinish(String s) {
                                            Log.d(LOG, s);
                                            if (s.contains("success")) {
                                                Log.d(LOG, "processFinish: berhasil");
                                            } else {
                                                Log.d(LOG, "processFinish: gagal");
                                            }

                                        }
                                    });
                                    task.execute("https://portal.example/android/update_berita_views.php");

                                }

                            }
                        });

                    }
                });
                // Same endpoint as the first load; only txtlimit differs between the two requests.
                task.execute("https://portal.example/android/list_berita_atnews_v3.php");

            }
        });

        HashMap postData = new HashMap();
        // The first request asks for limit_awal rows, which is 15.
        postData.put("txtlimit", "" + limit_awal);
        postData.put("kategori", "8");

        PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), postData, new AsyncResponse() {
            @Override
            public void processFinish(String s) {

                JsonConverter<Berita> converter = new JsonConverter<>();

                // The first reply fills beritaArrayList; a later Load More reply replaces it
                // entirely.
                beritaArrayList = converter.toArrayList(s, Berita.class);

                BindDictionary<Berita> dictionary = new BindDictionary<>();

                dictionary.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita item, int position) {
                        return item.judul_berita;
                    }
                });

                dictionary.addStringField(R.id.tvKategori, new StringExtractor<Berita>() {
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

                dictionary.addStringField(R.id.tvViews, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita item, int position) {
                        return item.views + " kali dilihat";
                    }
                });

                dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita item, int position) {
                                // The thumbnail comes from the first slide photo, as in the Load
                                // More path.
                                return item.slide_poto1;
                            }
                        },
                        new DynamicImageLoader() {
                            @Override
                            public void loadImage(String url, ImageView img) {
                                ImageLoader.getInstance().displayImage(url, img);
                                img.setPadding(0, 0, 0, 0);
                                img.setAdjustViewBounds(true);
                            }
                        });

                adapter = new FunDapter<>(getActivity(), beritaArrayList, R.layout.layout_list_berita, dictionary);

                // No transcript or stack settings are applied here, so the first page shows from
                // the top.
                lvBerita.setAdapter(adapter);

                lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Berita item = beritaArrayList.get(position);
                        Log.d(LOG, "onItemClick: " + item.kategori_berita);

                        // Same rule as the Load More path: category "13" opens the polling screen.
                        if (item.kategori_berita.equals("13")){
                            Intent intent = new Intent(getActivity(), BeritaDetailPollingActivity.class);

                            intent.putExtra("Idberita", "" + item.id_berita);
                            intent.putExtra("Idupload", item.idupload);
                            intent.putExtra("Judul", item.judul_berita);


                            startActivity(intent);

                            // Adds one to the stored count, so "9" becomes 10, sent as txtViews
                            // with the item's id.
                            int views = Integer.parseInt("1") + Integer.parseInt(item.views);
                            Log.d("Plus", "" + views);

                            HashMap postData = new HashMap();
                            postData.put("txtViews", "" + views);
                            // The local item takes the new count before any reply arrives.
                            item.views = "" + views;
                            postData.put("txtId", "" + item.id_berita);
                            postData.put("mobile", "android");

                            PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    if (s.contains("success")) {
                                        Log.d(LOG, "processFinish: berhasil");
                                    } else {
                                        Log.d(LOG, "processFinish: gagal");
                                    }
                                }
                            });
                            task.execute("https://portal.example/android/update_berita_views.php");

                        } else {

                            // Every other category opens the full detail screen with the body
                            // HTML, four slide photos and their captions.
                            Intent intent = new Intent(getActivity(), BeritaDetailActivity.class);

                            intent.putExtra("id_berita" , "" + item.id_berita);
                            intent.putExtra("judul_berita" , "" + item.judul_berita);
                            intent.putExtra("isi_berita_html" , "" + item.isi_berita_html);
                            intent.putExtra("waktu_publish" , "" + item.waktu_publish);
                            intent.putExtra("slide_poto1" , "" + item.slide_poto1);
                            intent.putExtra("slide_poto2" , "" + item.slide_poto2);
                            intent.putExtra("slide_poto3" , "" + item.slide_poto3);
                            intent.putExtra("slide_poto4" , "" + item.slide_poto4);
                            intent.putExtra("ket_slide1" , "" + item.ket_slide1);
                            intent.putExtra("ket_slide2" , "" + item.ket_slide2);
                            intent.putExtra("ket_slide3" , "" + item.ket_slide3);
                            intent.putExtra("ket_slide4" , "" + item.ket_slide4);

                            startActivity(intent);

                            int views = Integer.parseInt("1") + Integer.parseInt(item.views);
                            Log.d("Plus", "" + views);

                            HashMap postData = new HashMap();
                            postData.put("txtViews", "" + views);
                            // The local count changes at once, whatever the server replies.
                            item.views = "" + views;
                            postData.put("txtId", "" + item.id_berita);
                            postData.put("mobile", "android");

                            PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    if (s.contains("success")) {
                                        Log.d(LOG, "processFinish: berhasil");
                                    } else {
                                        Log.d(LOG, "processFinish: gagal");
                                    }

                                }
                            });
                            task.execute("https://portal.example/android/update_berita_views.php");

                        }

                    }
                });

            }
        });

        // The first fetch is sent only after the footer and its listener are in place; its reply
        // arrives after this method returns, when lvBerita is already set.
        task.execute("https://portal.example/android/list_berita_atnews_v3.php");

        return v;
    }
}
