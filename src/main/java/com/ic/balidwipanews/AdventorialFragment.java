/*
 * Shows a list of items for category "11" and opens a detail screen for the one the user taps.
 * onCreateView builds the list with a "Load More" footer button, then posts txtlimit and kategori
 * to the list endpoint. Each response is parsed into Berita objects, bound to rows through a
 * FunDapter, and stored in beritaArrayList, which the row-click handler reads by position. A Load
 * More click repeats the request with a larger limit and rebuilds the list and adapter from
 * scratch instead of appending. Tapping a row starts one of two detail activities, chosen by
 * kategori_berita, and then posts that item's view count plus one.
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

import androidx.annotation.Nullable;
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
 * Keeps the list state shared by the initial load, the Load More reloads and row clicks.
 * beritaArrayList and adapter are replaced together on every response, so a click always indexes
 * the same list the visible adapter shows.
 */
public class AdventorialFragment extends Fragment {
    private ListView lvBerita;
    private FunDapter<Berita> adapter;
    private ArrayList<Berita> beritaArrayList;
    final String LOG = AdventorialFragment.class.getSimpleName();
    /**
     * Sent as "txtlimit" on the first load and added to more_to on each "Load More" click. With
     * 15, the first load sends 15 and clicks send 30, 45, 60 and so on.
     */
    int limit_awal = 15;
    /**
     * Grows by limit_awal on each click and is never reset, even when onCreateView runs again on
     * the same fragment instance. A recreated view therefore starts with 15 rows, but its first
     * Load More continues from the last value reached rather than sending 30.
     */
    int more_to = limit_awal;

    public AdventorialFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_berita, container, false);
        // Locks the whole host activity to portrait, not just this fragment, and the setting stays
        // in effect unless something else changes it.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The shared ImageLoader singleton must be initialised before any row's image callback
        // calls displayImage; UILConfig supplies the configuration.
        ImageLoader.getInstance().init(UILConfig.config(getActivity()));
        ImageLoader.getInstance().init(UILConfig.config(getActivity()));
        // Assigned before either request is executed, because both processFinish callbacks call
        // setAdapter and setOnItemClickListener on it.
        lvBerita = view.findViewById(R.id.listBerita);
        Button btnmore = new Button(getActivity());
        btnmore.setText("Load More");
        btnmore.setBackgroundColor(Color.WHITE);
        // The footer is added before the first setAdapter, which older platform versions require.
        // The ListView keeps header and footer views apart from its adapter, so the button stays
        // below the rows across every later adapter swap.
        lvBerita.addFooterView(btnmore);
        btnmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Updated before the request goes out, so quick repeated clicks each send a higher
                // limit even while earlier replies are pending. Every reply replaces the whole
                // list, so whichever reply arrives last decides what is shown.
                more_to = more_to+limit_awal;
                Log.d(LOG, "onClick: "+more_to);
                HashMap<String,String> postData = new HashMap<>();
                // Only a limit is sent, with no offset, and the handler below discards the old
                // list and shows just what this reply contains.
                postData.put("txtlimit", ""+more_to);
                postData.put("kategori", "11");
                PostResponseAsyncTask loadData = new PostResponseAsyncTask(
                        getActivity(), postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        // Replaces beritaArrayList with a freshly parsed list. The click handler
                        // registered further down reads this field at click time, so it indexes
                        // the same list the new adapter was given.
                        beritaArrayList = new JsonConverter<Berita>().toArrayList(s, Berita.class);
                        // Each StringExtractor maps a Berita field to a TextView id in
                        // layout_list_berita. FunDapter calls them with the item and its position
                        // when it binds a row.
                        BindDictionary<Berita> beritaBindDictionary = new BindDictionary<>();
                        beritaBindDictionary.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita berita, int i) {
                                return berita.judul_berita;
                            }
                        });
                        beritaBindDictionary.addStringField(R.id.tvKategori, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita berita, int i) {
                                return berita.berita_kategori;
                            }
                        });
                        beritaBindDictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita berita, int i) {
                                return berita.waktu_publish;
                            }
                        });
                        beritaBindDictionary.addStringField(R.id.tvViews, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita berita, int i) {
                                // Appends a fixed label to the raw views string, so "42" shows as
                                // "42 kali dilihat". Through string concatenation a null views
                                // shows as "null kali dilihat".
                                return berita.views+" kali dilihat";
                            }
                        });

                        // The image URL comes from slide_poto1. The loader callback gets that
                        // string and the row's ImageView, fetches the image asynchronously through
                        // the shared ImageLoader, clears padding and lets the view's bounds follow
                        // the image's aspect ratio.
                        beritaBindDictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita berita, int i) {
                                return berita.slide_poto1;
                            }
                        }, new DynamicImageLoader() {
                            @Override
                            public void loadImage(String s, ImageView imageView) {
                                ImageLoader.getInstance().displayImage(s, imageView);
                                imageView.setPadding(0, 0, 0, 0);
                                imageView.setAdjustViewBounds(true);
                            }
                        });

                        // A new adapter is built over the new list on every reply instead of
                        // updating the old one, so the ListView rebuilds all its rows while
                        // keeping the footer button.
                        adapter = new FunDapter<>(getActivity(), beritaArrayList, R.layout.layout_list_berita, beritaBindDictionary);
                        lvBerita.setAdapter(adapter);
                        // ALWAYS_SCROLL scrolls to the last row whenever the data changes, and
                        // stackFromBottom fills the list from the bottom up, which puts the last
                        // rows next to the footer button. Only this handler sets these, so they
                        // stay in effect on this ListView once the first Load More reply arrives.
                        lvBerita.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                        lvBerita.setStackFromBottom(true);
                        // The listener is registered again with every reply. The positions the
                        // ListView reports line up with beritaArrayList because the footer comes
                        // after all the rows.
                        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                final Berita berita = beritaArrayList.get(i);
                                Log.d(LOG, "onItemClick: "+berita.kategori_berita);
                                // Items whose kategori_berita is "13" open the polling screen with
                                // only id, upload id and title. Any other value opens the regular
                                // detail screen with the full content and slides. A null
                                // kategori_berita throws here, because equals is called on it.
                                if (berita.kategori_berita.equals("13")){
                                    Intent intent = new Intent(getActivity(), BeritaDetailPollingActivity.class);
                                    intent.putExtra("Idberita", ""+berita.id_berita);
                                    intent.putExtra("Idupload", berita.idupload);
                                    intent.putExtra("Judul", berita.judul_berita);
                                    startActivity(intent);
                                    // The new count is the current views plus one, so "41" gives
                                    // 42. Integer.parseInt throws NumberFormatException if views
                                    // is null or not an integer string, and by this point
                                    // startActivity has already been called.
                                    int plus = Integer.parseInt("1") + Integer.parseInt(berita.views);
                                    Log.d("Plus","" + plus);
                                    HashMap<String,String> postData = new HashMap<>();
                                    postData.put("txtViews", ""+plus);
                                    // The in-memory item is updated at once, before the server
                                    // replies, so the tvViews extractor shows the new count when
                                    // this row is bound again. A failed update is only logged and
                                    // does not undo it.
                                    berita.views = ""+plus;
                                    postData.put("txtId", ""+berita.id_berita);
                                    postData.put("mobile", "android");

                                    // The request carries the new total rather than an increment,
                                    // so the server receives whatever this client last read plus
                                    // one.
                                    PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), postData, new AsyncResponse() {
                                        @Override
                                        public void processFinish(String s) {
                                            Log.d(LOG,s );
                                            // The reply is only checked for the substring
                                            // "success" and logged either way; nothing else
                                            // depends on the result.
                                            if (s.contains("success")) {
                                                Log.d(LOG, "processFinish: berhasil");
                                            }else {
                                                Log.d(LOG, "processFinish: gagal");
                                            }
                                        }
                                    });
                                    task.execute("https://news.example/api/update_berita_views.php");

                                } else {
                                    // Each extra gets a "" prefix so it is sent as a String, and a
                                    // null field arrives as the text "null" rather than as a
                                    // missing extra.
                                    Intent intent = new Intent(getActivity(), BeritaDetailActivity.class);
                                    intent.putExtra("id_berita", ""+berita.id_berita);
                                    intent.putExtra("judul_berita", ""+berita.judul_berita);
                                    intent.putExtra("isi_berita_html", ""+berita.isi_berita_html);
                                    intent.putExtra("waktu_publish", ""+berita.waktu_publish);
                                    intent.putExtra("slide_poto1", ""+berita.slide_poto1);
                                    intent.putExtra("slide_poto2", ""+berita.slide_poto2);
                                    intent.putExtra("slide_poto3", ""+berita.slide_poto3);
                                    intent.putExtra("slide_poto4", ""+berita.slide_poto4);
                                    intent.putExtra("ket_slide1", ""+berita.ket_slide1);
                                    intent.putExtra("ket_slide2", ""+berita.ket_slide2);
                                    intent.putExtra("ket_slide3", ""+berita.ket_slide3);
                                    intent.putExtra("ket_slide4", ""+berita.ket_slide4);
                                    startActivity(intent);
                                    // Same count update as in the polling branch, sent after the
                                    // detail activity has been started.
                                    int plus = Integer.parseInt("1") + Integer.parseInt(berita.views);
                                    Log.d("Plus","" + plus);
                                    HashMap<String,String> postData = new HashMap<>();
                                    postData.put("txtViews", ""+plus);
                                    berita.views = ""+plus;
                                    postData.put("txtId", ""+berita.id_berita);
                                    postData.put("mobile", "android");

                                    PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), postData, new AsyncResponse() {
                                        @Override
                                        public void processFinish(String s) {
                                            Log.d(LOG,s );
                                            if (s.contains("success")) {
                                                Log.d(LOG, "processFinish: berhasil");
                                            }else {
                                                Log.d(LOG, "processFinish: gagal");
                                            }
                                        }
                                    });
                                    task.execute("https://news.example/api/update_berita_views.php");

                                }
                            }
                        });

                    }
                }
                );
                loadData.execute("https://news.example/api/list_berita_atnews_v3.php");
            }
        });

        // Initial request, run once per onCreateView after the Load More listener is in place: it
        // sends limit_awal (15) as txtlimit with category "11".
        HashMap<String, String> postData = new HashMap<>();
        postData.put("txtlimit", ""+limit_awal);
        postData.put("kategori", "11");
        PostResponseAsyncTask loadData = new PostResponseAsyncTask(getActivity(), postData, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                // Parses and binds exactly as the Load More handler does, but this first reply
                // does not change transcript mode or stackFromBottom.
                beritaArrayList = new JsonConverter<Berita>().toArrayList(s, Berita.class);
                BindDictionary<Berita> beritaBindDictionary = new BindDictionary<>();
                beritaBindDictionary.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita berita, int i) {
                        return berita.judul_berita;
                    }
                });
                beritaBindDictionary.addStringField(R.id.tvKategori, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita berita, int i) {
                        return berita.berita_kategori;
                    }
                });
                beritaBindDictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita berita, int i) {
                        return berita.waktu_publish;
                    }
                });
                beritaBindDictionary.addStringField(R.id.tvViews, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita berita, int i) {
                        return berita.views+" kali dilihat";
                    }
                });

                beritaBindDictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita berita, int i) {
                        return berita.slide_poto1;
                    }
                }, new DynamicImageLoader() {
                    @Override
                    public void loadImage(String s, ImageView imageView) {
                        ImageLoader.getInstance().displayImage(s, imageView);
                        imageView.setPadding(0, 0, 0, 0);
                        imageView.setAdjustViewBounds(true);
                    }
                });

                adapter = new FunDapter<>(getActivity(), beritaArrayList, R.layout.layout_list_berita, beritaBindDictionary);
                lvBerita.setAdapter(adapter);
                // Installs the same row-click behaviour as the Load More handler; any later Load
                // More reply replaces this listener.
                lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        final Berita berita = beritaArrayList.get(i);
                        Log.d(LOG, "onItemClick: "+berita.kategori_berita);
                        // Chooses between the polling screen and the regular detail screen by
                        // kategori_berita, with the same extras as in the Load More handler.
                        if (berita.kategori_berita.equals("13")){
                            Intent intent = new Intent(getActivity(), BeritaDetailPollingActivity.class);
                            intent.putExtra("Idberita", ""+berita.id_berita);
                            intent.putExtra("Idupload", berita.idupload);
                            intent.putExtra("Judul", berita.judul_berita);
                            startActivity(intent);
                            int plus = Integer.parseInt("1") + Integer.parseInt(berita.views);
                            Log.d("Plus","" + plus);
                            HashMap<String,String> postData = new HashMap<>();
                            postData.put("txtViews", ""+plus);
                            berita.views = ""+plus;
                            postData.put("txtId", ""+berita.id_berita);
                            postData.put("mobile", "android");

                            PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG,s );
                                    if (s.contains("success")) {
                                        Log.d(LOG, "processFinish: berhasil");
                                    }else {
                                        Log.d(LOG, "processFinish: gagal");
                                    }
                                }
                            });
                            task.execute("https://news.example/api/update_berita_views.php");

                        } else {
                            Intent intent = new Intent(getActivity(), BeritaDetailActivity.class);
                            intent.putExtra("id_berita", ""+berita.id_berita);
                            intent.putExtra("judul_berita", ""+berita.judul_berita);
                            intent.putExtra("isi_berita_html", ""+berita.isi_berita_html);
                            intent.putExtra("waktu_publish", ""+berita.waktu_publish);
                            intent.putExtra("slide_poto1", ""+berita.slide_poto1);
                            intent.putExtra("slide_poto2", ""+berita.slide_poto2);
                            intent.putExtra("slide_poto3", ""+berita.slide_poto3);
                            intent.putExtra("slide_poto4", ""+berita.slide_poto4);
                            intent.putExtra("ket_slide1", ""+berita.ket_slide1);
                            intent.putExtra("ket_slide2", ""+berita.ket_slide2);
                            intent.putExtra("ket_slide3", ""+berita.ket_slide3);
                            intent.putExtra("ket_slide4", ""+berita.ket_slide4);
                            startActivity(intent);
                            // Same parse-and-increment step, with the same NumberFormatException
                            // risk for a non-integer views.
                            int plus = Integer.parseInt("1") + Integer.parseInt(berita.views);
                            Log.d("Plus","" + plus);
                            HashMap<String,String> postData = new HashMap<>();
                            postData.put("txtViews", ""+plus);
                            berita.views = ""+plus;
                            postData.put("txtId", ""+berita.id_berita);
                            postData.put("mobile", "android");

                            PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG,s );
                                    if (s.contains("success")) {
                                        Log.d(LOG, "processFinish: berhasil");
                                    }else {
                                        Log.d(LOG, "processFinish: gagal");
                                    }
                                }
                            });
                            task.execute("https://news.example/api/update_berita_views.php");
                        }

                    }
                });

            }
        }
        );
        // The request runs asynchronously, so the view is returned showing only the footer, and
        // rows appear when processFinish runs.
        loadData.execute("https://news.example/api/list_berita_atnews_v3.php");
        return view;
    }
}
