/*
 * Shows a news list for the category value "3", fetched from list_berita_atnews_v3.php through
 * PostResponseAsyncTask with a row limit and the category as parameters. onCreateView sends the
 * first request with a limit of 15. A footer "Load More" button raises more_to by 15 on each tap
 * and re-requests the whole list at the new limit, replacing the adapter rather than appending to
 * it. Each response is converted into Berita objects and bound to rows with FunDapter: title,
 * category, publish time, view count and the first slide image through Universal Image Loader. A
 * row tap opens BeritaDetailPollingActivity when kategori_berita is "13", otherwise
 * BeritaDetailActivity. In both cases it sends the view count plus one to update_berita_views.php.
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
import android.widget.AbsListView;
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

public class EkonomiFragment extends Fragment{
    final String LOG = EkonomiFragment.class.getSimpleName();
        /**
         * Replaced by every response; click handlers read the current list by row position.
         */
        private ArrayList<Berita> beritaArrayList;
    private ListView lvBerita;
    private FunDapter<Berita> adapter;

    /**
     * Serves as both the first request size and the step added per "Load More" tap.
     */
    int limit_awal = 15;
    /**
     * Running limit sent to the server: 15 at start, then 30, 45 and so on with each tap.
     */
    int more_to = limit_awal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_berita, container, false);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // ImageLoader has to be initialised before displayImage runs in the row image binder
        // below.
        ImageLoader.getInstance().init(UILConfig.config(getActivity()));
        ImageLoader.getInstance().init(UILConfig.config(getActivity()));

        lvBerita = rootView.findViewById(R.id.listBerita);
        // The footer belongs to the ListView, not to the adapter, so it stays in place each time a
        // response swaps in a new adapter.
        Button btn_loadmore = new Button(getActivity());
        btn_loadmore.setText("Load More");
        btn_loadmore.setBackgroundColor(Color.WHITE);
        lvBerita.addFooterView(btn_loadmore);

        btn_loadmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: after two taps more_to is 15 + 15 + 15 = 45, and the request asks for
                // 45 rows from the start, not just the next 15.
                more_to+=limit_awal;
                Log.d(LOG, "onClick: " + more_to);
                HashMap<String,String> mapData;
                mapData = new HashMap<>();

                // The limit is sent as text, together with the same category value as the first
                // load.
                mapData.put("txtlimit", ""+more_to);
                mapData.put("kategori", "3");

                PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), mapData, new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        JsonConverter<Berita> converter = new JsonConverter<Berita>();
                        // JsonConverter maps each JSON object of the output onto a Berita; the
                        // previous list object is dropped.
                        beritaArrayList = converter.toArrayList(output, Berita.class);


                        // Binds each row view id to a Berita field; FunDapter calls these
                        // extractors for each visible position.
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
                                // Example: a views value of "42" displays as "42 kali dilihat".
                                return item.views + " kali dilihat";
                            }
                        });
                        // The image URL comes from slide_poto1. The loader removes padding and
                        // lets the ImageView resize to the image's aspect ratio.
                        dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita item, int position) {
                                return item.slide_poto1;
                            }
                        }, new DynamicImageLoader() {
                            @Override
                            public void loadImage(String url, ImageView imageView) {
                                ImageLoader.getInstance().displayImage(url, imageView);
                                imageView.setPadding(0, 0, 0, 0);
                                imageView.setAdjustViewBounds(true);

                            }
                        });
                        // A fresh adapter replaces the old one, so the list is redrawn from the
                        // larger result set.
                        adapter = new FunDapter<>(getActivity(), beritaArrayList, R.layout.layout_list_berita, dictionary);
                        lvBerita.setAdapter(adapter);


                        // With always-scroll transcript mode and stacking from the bottom, the
                        // list anchors to its last rows, so the newly loaded items at the end are
                        // in view. Only this load-more path sets these; the first load leaves the
                        // defaults.
                        lvBerita.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                        lvBerita.setStackFromBottom(true);




                        // Registered again on every response so the handler reads the list from
                        // this response.
                        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The position indexes beritaArrayList directly; there are no
                                // header views, and the footer button handles its own taps.
                                Berita berita = beritaArrayList.get(position);
                                Log.d(LOG, "onItemClick: " + berita.kategori_berita);

                                // The polling screen receives only id, upload id and title, under
                                // extra keys that differ from the regular detail screen.
                                if (berita.kategori_berita.equals("13")){
                                    Intent i = new Intent(getActivity(), BeritaDetailPollingActivity.class);
                                    i.putExtra("Idberita", "" + berita.id_berita);
                                    i.putExtra("Idupload",  berita.idupload);
                                    i.putExtra("Judul", berita.judul_berita);
                                    startActivity(i);

                                    // views must be a numeric string: "41" becomes 42. A
                                    // non-numeric value throws NumberFormatException after the
                                    // activity has already been started, and then no update is
                                    // sent.
                                    int saldo = Integer.parseInt("1") + Integer.parseInt(berita.views);
                                    String saldoFinal = saldo + "";
                                    Log.d("Plus", saldoFinal);

                                    HashMap<String,String> mapData;
                                    mapData = new HashMap<>();
                                    mapData.put("txtViews", saldoFinal);
                                    // The local item keeps the new count, so a later tap counts up
                                    // from it and the row text shows it once the list redraws.
                                    berita.views = saldoFinal;
                                    mapData.put("txtId", "" + berita.id_berita);
                                    mapData.put("mobile", "android");
                                    PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), mapData,
                                            new AsyncResponse() {
                                                @Override
                                                public void processFinish(String s) {
                                                    Log.d(LOG, s);
                                                    // The reply is only logged: any reply containing
                                                    // "success" counts as success, and nothing else
                                                    // reacts to it.
                                                    if (s.contains("success")){

                                                        Log.d(LOG, "processFinish: berhasil");
                                                    }else{
                                                        Log.d(LOG, "processFinish: gagal");
                                                    }
                                                }
                                            });
                                    // The update is sent without waiting; the detail screen is
                                    // already opening.
                                    task.execute("https://news-portal.example/android/update_berita_views.php");
                                }else {
                                    // Every field is prefixed with "", so a null field arrives in
                                    // the detail screen as the text "null".
                                    Intent intent = new Intent(getActivity(), BeritaDetailActivity.class);
                                    intent.putExtra("id_berita", "" + berita.id_berita);
                                    intent.putExtra("judul_berita", "" + berita.judul_berita);
                                    intent.putExtra("isi_berita_html", "" + berita.isi_berita_html);
                                    intent.putExtra("waktu_publish", "" + berita.waktu_publish);
                                    intent.putExtra("slide_poto1", "" + berita.slide_poto1);
                                    intent.putExtra("slide_poto2", "" + berita.slide_poto2);
                                    intent.putExtra("slide_poto3", "" + berita.slide_poto3);
                                    intent.putExtra("slide_poto4", "" + berita.slide_poto4);
                                    intent.putExtra("ket_slide1", "" + berita.ket_slide1);
                                    intent.putExtra("ket_slide2", "" + berita.ket_slide2);
                                    intent.putExtra("ket_slide3", "" + berita.ket_slide3);
                                    intent.putExtra("ket_slide4", "" + berita.ket_slide4);
                                    startActivity(intent);

                                    // Same increment as the polling branch: the count is read from
                                    // the string, raised by one and written back.
                                    int saldo = Integer.parseInt("1") + Integer.parseInt(berita.views);
                                    String saldoFinal = saldo + "";
                                    Log.d("Plus", saldoFinal);

                                    HashMap<String,String> mapData;
                                    mapData = new HashMap<>();
                                    mapData.put("txtViews", saldoFinal);
                                    berita.views = saldoFinal;
                                    mapData.put("txtId", "" + berita.id_berita);
                                    mapData.put("mobile", "android");
                                    PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), mapData,
                                            new AsyncResponse() {
                                                @Override
                                                public void processFinish(String s) {
                                                    Log.d(LOG, s);
                                                    // As above, the outcome only affects the log line.
                                                    if (s.contains("success")){

                                                        Log.d(LOG, "processFinish: berhasil");
                                                    }else{
                                                        Log.d(LOG, "processFinish: gagal");
                                                    }
                                                }
                                            });
                                    task.execute("https://news-portal.example/android/update_berita_views.php");
                                }
                            }
                        });

                    }
                });
                // The load-more request goes to the same list endpoint as the first load,
                // differing only in txtlimit.
                task.execute("https://news-portal.example/android/list_berita_atnews_v3.php");
            }
        });

        // First page: txtlimit is limit_awal (15), with the same category value the load-more
        // requests use.
        HashMap<String,String> mapData;
        mapData = new HashMap<>();
        mapData.put("txtlimit", ""+limit_awal);
        mapData.put("kategori", "3");

        // Same conversion and binding as the load-more handler, but transcript mode and bottom
        // stacking are not set here.
        PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), mapData, new AsyncResponse() {
            @Override
            public void processFinish(String output) {
                JsonConverter<Berita> converter = new JsonConverter<Berita>();
                beritaArrayList = converter.toArrayList(output, Berita.class);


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
                        return item.slide_poto1;
                    }
                }, new DynamicImageLoader() {
                    @Override
                    public void loadImage(String url, ImageView imageView) {
                        ImageLoader.getInstance().displayImage(url, imageView);
                        imageView.setPadding(0, 0, 0, 0);
                        imageView.setAdjustViewBounds(true);

                    }
                });
                // Assigning to the adapter field lets later load-more responses replace it.
                adapter = new FunDapter<>(getActivity(), beritaArrayList, R.layout.layout_list_berita, dictionary);
                lvBerita.setAdapter(adapter);

                // This listener reads beritaArrayList, so after a load-more response it is
                // replaced by the one registered there.
                lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Berita berita = beritaArrayList.get(position);
                        Log.d(LOG, "onItemClick: " + berita.kategori_berita);

                        // Category "13" goes to the polling screen; every other value goes to the
                        // article detail screen.
                        if (berita.kategori_berita.equals("13")){
                            Intent i = new Intent(getActivity(), BeritaDetailPollingActivity.class);
                            i.putExtra("Idberita", "" + berita.id_berita);
                            i.putExtra("Idupload",  berita.idupload);
                            i.putExtra("Judul", berita.judul_berita);
                            startActivity(i);

                            // Same increment rule: views "41" is sent as "42", and a non-numeric
                            // value throws before the update is sent.
                            int saldo = Integer.parseInt("1") + Integer.parseInt(berita.views);
                            String saldoFinal = saldo + "";
                            Log.d("Plus", saldoFinal);

                            HashMap<String,String> mapData;
                            mapData = new HashMap<>();
                            mapData.put("txtViews", saldoFinal);
                            // Keeps the in-memory count in step with what was sent.
                            berita.views = saldoFinal;
                            mapData.put("txtId", "" + berita.id_berita);
                            mapData.put("mobile", "android");
                            PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), mapData,
                                    new AsyncResponse() {
                                        @Override
                                        public void processFinish(String s) {
                                            Log.d(LOG, s);
                                            // Success is judged only by the substring "success" in
                                            // the reply.
                                            if (s.contains("success")){

                                                Log.d(LOG, "processFinish: berhasil");
                                            }else{
                                                Log.d(LOG, "processFinish: gagal");
                                            }
                                        }
                                    });
                            task.execute("https://news-portal.example/android/update_berita_views.php");
                        }else {
                            // Full article fields, including slide captions, go to the detail
                            // screen as string extras.
                            Intent intent = new Intent(getActivity(), BeritaDetailActivity.class);
                            intent.putExtra("id_berita", "" + berita.id_berita);
                            intent.putExtra("judul_berita", "" + berita.judul_berita);
                            intent.putExtra("isi_berita_html", "" + berita.isi_berita_html);
                            intent.putExtra("waktu_publish", "" + berita.waktu_publish);
                            intent.putExtra("slide_poto1", "" + berita.slide_poto1);
                            intent.putExtra("slide_poto2", "" + berita.slide_poto2);
                            intent.putExtra("slide_poto3", "" + berita.slide_poto3);
                            intent.putExtra("slide_poto4", "" + berita.slide_poto4);
                            intent.putExtra("ket_slide1", "" + berita.ket_slide1);
                            intent.putExtra("ket_slide2", "" + berita.ket_slide2);
                            intent.putExtra("ket_slide3", "" + berita.ket_slide3);
                            intent.putExtra("ket_slide4", "" + berita.ket_slide4);
                            startActivity(intent);

                            // Raises the count by one for the regular article branch, the same as
                            // for polls.
                            int saldo = Integer.parseInt("1") + Integer.parseInt(berita.views);
                            String saldoFinal = saldo + "";
                            Log.d("Plus", saldoFinal);

                            HashMap<String,String> mapData;
                            mapData = new HashMap<>();
                            mapData.put("txtViews", saldoFinal);
                            // Later taps on this row count up from the stored value.
                            berita.views = saldoFinal;
                            mapData.put("txtId", "" + berita.id_berita);
                            mapData.put("mobile", "android");
                            PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), mapData,
                                    new AsyncResponse() {
                                        @Override
                                        public void processFinish(String s) {
                                            Log.d(LOG, s);
                                            // The reply is checked only for the substring
                                            // "success" and logged.
                                            if (s.contains("success")){

                                                Log.d(LOG, "processFinish: berhasil");
                                            }else{
                                                Log.d(LOG, "processFinish: gagal");
                                            }
                                        }
                                    });
                            // Sent without waiting for the reply.
                            task.execute("https://news-portal.example/android/update_berita_views.php");
                        }

                    }
                });

            }
        });
        // The first request is sent asynchronously; its handler fills the list after the view is
        // returned.
        task.execute("https://news-portal.example/android/list_berita_atnews_v3.php");

        // The returned view starts with only the footer button; rows appear when processFinish
        // runs.
        return rootView;
    }
}
