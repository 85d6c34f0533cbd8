/*
 * Shows a list of news items for the category value "4" and lets the user open one and raise its
 * view count. onCreateView adds a "Load More" footer button, then posts the first request with
 * txtlimit 15. Each reply is parsed into Berita objects, bound to row views through a FunDapter
 * and given an item click listener. The footer runs the same flow with a larger txtlimit and
 * replaces the list rather than appending to it. Both paths write the shared beritaArrayList and
 * adapter fields, and clicks read beritaArrayList, so a position indexes whichever list was parsed
 * last.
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

public class PendidikanFragment extends Fragment {

    /**
     * Log tag taken from the class's simple name, so it stays correct if the class is renamed.
     */
    final String LOG = PendidikanFragment.class.getSimpleName();

    private ListView lvBerita;
    private ArrayList<Berita> beritaArrayList;
    private FunDapter<Berita> adapter;
    /**
     * Row count for the first request, and also the step that more_to grows by on each footer tap.
     */
    int limit_awal = 15;
    /**
     * Running txtlimit for the footer button. It starts where the initial load ended and grows
     * by limit_awal before each request, so taps send 30, 45, 60 and so on.
     */
    int more_to = limit_awal;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_berita, container, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Configures the shared ImageLoader singleton before any row image is requested through
        // displayImage in the DynamicImageLoader callbacks.
        ImageLoader.getInstance().init(UILConfig.config(getActivity()));

        ImageLoader.getInstance().init(UILConfig.config(getActivity()));

        lvBerita = (ListView) rootView.findViewById(R.id.listBerita);


        // The footer is a plain Button made in code. It is added here, before either reply sets an
        // adapter, which older platform releases require for footer views.
        final Button button = new Button(getActivity());
        button.setText("Load More");
        button.setBackgroundColor(Color.WHITE);
        lvBerita.addFooterView(button);


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The step is added before the request is built, so the first tap sends 30 rather
                // than 15.
                more_to += limit_awal;
                Log.d(LOG, "onClick: " + more_to);
                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtlimit", "" + more_to);
                // Same category value as the first request, so a larger page of the same list
                // comes back.
                postData.put("kategori", "4");
                PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        // The whole list is replaced by the parsed reply and not appended, so
                        // whatever this reply holds is exactly what the list shows afterwards.
                        beritaArrayList = new JsonConverter<Berita>().toArrayList(s, Berita.class);
                        BindDictionary<Berita> dict = new BindDictionary<Berita>();
                        // Each addStringField maps a view id in layout_list_berita to a function
                        // that reads one Berita field for that row.
                        dict.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita berita, int position) {
                                return berita.judul_berita;
                            }
                        });

                        // The visible category text comes from berita_kategori, while the click
                        // handler decides the screen from the different field kategori_berita.
                        dict.addStringField(R.id.tvKategori, new StringExtractor<Berita>() {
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

                        dict.addStringField(R.id.tvViews, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita berita, int position) {
                                // Example: views "41" is shown as "41 kali dilihat".
                                return berita.views + " kali dilihat";
                            }
                        });

                        // The row image URL is slide_poto1. The loader clears padding and sets
                        // adjustViewBounds so the image keeps its aspect ratio inside the row.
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
                        // A new adapter is built on every load. Any earlier adapter and list are
                        // dropped, not updated.
                        adapter = new FunDapter<Berita>(getActivity(), beritaArrayList, R.layout.layout_list_berita, dict);
                        lvBerita.setAdapter(adapter);
                        // These two settings are made only on this load-more path. They anchor the
                        // list to its bottom and scroll to the end when data changes, so the
                        // newest rows and the footer stay in view after a tap.
                        lvBerita.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                        lvBerita.setStackFromBottom(true);
                        // The listener is set again because it belongs to this load. It reads the
                        // beritaArrayList field at click time, not a captured local.
                        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                                // i is the row position as reported by the ListView and is used
                                // straight as an index into the parsed list.
                                Berita berita = beritaArrayList.get(i);
                                Log.d(LOG, "onItemClick: " + berita.kategori_berita);
                                // The value "13" in kategori_berita picks the polling detail
                                // screen. Any other value takes the regular article screen.
                                if (berita.kategori_berita.equals("13")) {
                                    Intent intent = new Intent(getActivity(), BeritaDetailPollingActivity.class);
                                    // Appending "" turns the id into a String whatever its
                                    // declared type, because the receiving screen reads these
                                    // extras as text.
                                    intent.putExtra("Idberita", berita.id_berita + "");
                                    intent.putExtra("Idupload", berita.idupload);
                                    intent.putExtra("Judul", berita.judul_berita);
                                    // startActivity returns at once, so the view count below is
                                    // computed and posted while the detail screen opens.
                                    startActivity(intent);

                                    // views arrives as text, so it is parsed and incremented: "41"
                                    // becomes 42. Integer.parseInt throws NumberFormatException
                                    // when views is null or not a decimal integer.
                                    int update = Integer.parseInt("1") + Integer.parseInt(berita.views);
                                    Log.d("Plus", update + "");
                                    HashMap<String, String> postData = new HashMap<>();
                                    postData.put("txtViews", update + "");
                                    // The in-memory item is also bumped, so a second tap on the
                                    // same row sends 43, not 42 again, without a reload.
                                    berita.views = update + "";
                                    postData.put("txtId", berita.id_berita + "");
                                    // Together with txtViews and txtId, this makes the form body
                                    // of the view-count update.
                                    postData.put("mobile", "android");

                                    PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), postData, new AsyncResponse() {
                                        @Override
                                        public void processFinish(String s) {
                                            Log.d(LOG, s);
                                            // The reply is only checked for the substring
                                            // "success" and logged.
                                            if (s.contains("success")) {
                                                Log.d(LOG, "processFinish: berhasil");
                                            } else {
                                                Log.d(LOG, "processFinish: gagal");
                                            }
                                        }
                                    });
                                    // The reply is only logged, so a failed update leaves the
                                    // local count already raised.
                                    task.execute("https://news-portal.example/api/update_berita_views.php");

                                } else {
                                    // The regular article screen gets the full title, HTML body,
                                    // publish time and four slide images with captions as extras.
                                    // Each uses + "", so a null field arrives as the text "null".
                                    Intent intent = new Intent(getActivity(), BeritaDetailActivity.class);
                                    intent.putExtra("id_berita", berita.id_berita + "");
                                    intent.putExtra("judul_berita", berita.judul_berita + "");
                                    intent.putExtra("isi_berita_html", berita.isi_berita_html + "");
                                    intent.putExtra("waktu_publish", berita.waktu_publish + "");
                                    intent.putExtra("slide_poto1", berita.slide_poto1 + "");
                                    intent.putExtra("slide_poto2", berita.slide_poto2 + "");
                                    intent.putExtra("slide_poto3", berita.slide_poto3 + "");
                                    intent.putExtra("slide_poto4", berita.slide_poto4 + "");
                                    intent.putExtra("ket_slide1", berita.ket_slide1 + "");
                                    intent.putExtra("ket_slide2", berita.ket_slide2 + "");
                                    intent.putExtra("ket_slide3", berita.ket_slide3 + "");
                                    intent.putExtra("ket_slide4", berita.ket_slide4 + "");
                                    startActivity(intent);

                                    // Same increment as in the polling branch: "41" becomes 42 and
                                    // is stored back into berita.views.
                                    int update = Integer.parseInt("1") + Integer.parseInt(berita.views);
                                    Log.d("Plus", update + "");
                                    HashMap<String, String> postData = new HashMap<>();
                                    postData.put("txtViews", update + "");
                                    berita.views = update + "";
                                    postData.put("txtId", berita.id_berita + "");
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
                                    // Posts the same view-count form as the polling branch, to the
                                    // same endpoint.
                                    task.execute("https://news-portal.example/api/update_berita_views.php");

                                }
                            }
                        });

                    }
                });
                // Same list endpoint as the first load. Only txtlimit differs between the two
                // requests.
                task.execute("https://news-portal.example/api/list_berita_atnews_v3.php");
            }
        });


        // First page request: txtlimit "15" and the same category value used by the footer.
        HashMap<String, String> postData = new HashMap<>();
        postData.put("txtlimit", "" + limit_awal);
        postData.put("kategori", "4");
        PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), postData, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                // First load: the parsed list becomes the field that later item clicks index into.
                beritaArrayList = new JsonConverter<Berita>().toArrayList(s, Berita.class);
                BindDictionary<Berita> dict = new BindDictionary<Berita>();
                dict.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita berita, int position) {
                        return berita.judul_berita;
                    }
                });

                dict.addStringField(R.id.tvKategori, new StringExtractor<Berita>() {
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

                dict.addStringField(R.id.tvViews, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita berita, int position) {
                        return berita.views + " kali dilihat";
                    }
                });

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
                // Same binding and adapter as the load-more path, but without transcript mode or
                // stack-from-bottom, so the first page shows from the top.
                adapter = new FunDapter<Berita>(getActivity(), beritaArrayList, R.layout.layout_list_berita, dict);
                lvBerita.setAdapter(adapter);
                // This listener is replaced by the one set after a footer load, and both read the
                // same field.
                lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                        Berita berita = beritaArrayList.get(i);
                        Log.d(LOG, "onItemClick: " + berita.kategori_berita);
                        // Same branching as the load-more listener: "13" opens the polling screen
                        // with only id, upload id and title.
                        if (berita.kategori_berita.equals("13")) {
                            Intent intent = new Intent(getActivity(), BeritaDetailPollingActivity.class);
                            intent.putExtra("Idberita", berita.id_berita + "");
                            intent.putExtra("Idupload", berita.idupload);
                            intent.putExtra("Judul", berita.judul_berita);
                            startActivity(intent);

                            // Parse-and-increment of the view count: "9" becomes 10, which is sent
                            // as txtViews and stored back locally.
                            int update = Integer.parseInt("1") + Integer.parseInt(berita.views);
                            Log.d("Plus", update + "");
                            HashMap<String, String> postData = new HashMap<>();
                            postData.put("txtViews", update + "");
                            berita.views = update + "";
                            postData.put("txtId", berita.id_berita + "");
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
                            task.execute("https://news-portal.example/api/update_berita_views.php");

                        } else {
                            // Non-polling items get every content field as a String extra, so the
                            // detail screen needs no second fetch.
                            Intent intent = new Intent(getActivity(), BeritaDetailActivity.class);
                            intent.putExtra("id_berita", berita.id_berita + "");
                            intent.putExtra("judul_berita", berita.judul_berita + "");
                            intent.putExtra("isi_berita_html", berita.isi_berita_html + "");
                            intent.putExtra("waktu_publish", berita.waktu_publish + "");
                            intent.putExtra("slide_poto1", berita.slide_poto1 + "");
                            intent.putExtra("slide_poto2", berita.slide_poto2 + "");
                            intent.putExtra("slide_poto3", berita.slide_poto3 + "");
                            intent.putExtra("slide_poto4", berita.slide_poto4 + "");
                            intent.putExtra("ket_slide1", berita.ket_slide1 + "");
                            intent.putExtra("ket_slide2", berita.ket_slide2 + "");
                            intent.putExtra("ket_slide3", berita.ket_slide3 + "");
                            intent.putExtra("ket_slide4", berita.ket_slide4 + "");
                            startActivity(intent);

                            // Same view-count increment as above. A non-numeric views value throws
                            // here, after the detail screen has already been started.
                            int update = Integer.parseInt("1") + Integer.parseInt(berita.views);
                            Log.d("Plus", update + "");
                            HashMap<String, String> postData = new HashMap<>();
                            postData.put("txtViews", update + "");
                            berita.views = update + "";
                            postData.put("txtId", berita.id_berita + "");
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
                            task.execute("https://news-portal.example/api/update_berita_views.php");

                        }

                    }
                });
            }
        });
        // The request starts before the view is returned. lvBerita is already assigned at this
        // point, so the reply handler can use it.
        task.execute("https://news-portal.example/api/list_berita_atnews_v3.php");

        return rootView;
    }
}
