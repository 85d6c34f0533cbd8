/*
 * Shows a list of news rows for kategori "9", fetched by POST from list_berita_atnews_v3.php, with
 * a Load More footer that asks again with a larger txtlimit. The first load and each Load More
 * build the same FunDapter binding from the JSON response and replace the ListView's adapter, so
 * each load rebuilds the whole list instead of adding to it. Tapping a row opens
 * BeritaDetailPollingActivity when kategori_berita is "13" and BeritaDetailActivity otherwise. It
 * then posts the row's view count plus one to update_berita_views.php and stores that count
 * locally. beritaArrayList is shared between the latest response and the click handlers, so a
 * tapped position indexes the list that was assigned last.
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

import androidx.annotation.NonNull;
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

public class MakananFragment extends Fragment {

    final String LOG = MakananFragment.class.getSimpleName();
    /**
     * Rows from the latest list response. The field is reassigned on each load, and the item click
     * handlers read it by position.
     */
    private ArrayList<Berita> beritaArrayList;
    private ListView lvBerita;
    private FunDapter<Berita> adapter;
    /**
     * Page size. The first request asks for 15 rows, and each Load More tap raises the requested
     * count by this amount.
     */
    int limit_awal = 15;
    /**
     * Running limit for Load More. Each tap adds limit_awal before sending, so taps send 30, 45,
     * 60 and so on.
     */
    int more_to = limit_awal;

    /**
     * Adds nothing beyond the base Fragment setup; all view and data work happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates fragment_berita, requests portrait, adds the Load More footer and starts the first
     * list request. The view is returned before any response arrives, so the list starts empty and
     * fills in when processFinish runs.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_berita, container, false);
        // The requested orientation applies to the whole hosting activity, not only to this
        // fragment.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Universal Image Loader must be initialised before the displayImage calls in the image
        // loaders below run.
        ImageLoader.getInstance().init(UILConfig.config(getActivity()));

        ImageLoader.getInstance().init(UILConfig.config(getActivity()));
        lvBerita = (ListView) view.findViewById(R.id.listBerita);

        //tombol Load More
        Button buttonLoadMore = new Button(getActivity());
        buttonLoadMore.setText("Load More");
        buttonLoadMore.setBackgroundColor(Color.WHITE);
        // The footer is added before any adapter is set; on older Android versions a footer could
        // only be added before setAdapter.
        lvBerita.addFooterView(buttonLoadMore);

        buttonLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                more_to = more_to + limit_awal;
                Log.d(LOG, "onClick: " + more_to);
                HashMap postData = new HashMap();
                // The limit is sent as a string, and the whole response, not just the extra rows,
                // becomes the list in the callback below.
                postData.put("txtlimit", "" + more_to);
                // The category is fixed to "9" here and in the first request, so both loads ask
                // for the same category.
                postData.put("kategori", "9");

                PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        // Replaces the shared list. Both the new adapter and the click handler
                        // registered below read this new instance.
                        beritaArrayList = new JsonConverter<Berita>().toArrayList(s, Berita.class);
                        // Each string field maps a row view id to a Berita field. FunDapter calls
                        // these extractors for each row when it binds layout_list_berita.
                        BindDictionary<Berita> dict = new BindDictionary<>();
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
                            public String getStringValue(Berita berita, int i) {
                                // The count shown comes from berita.views, which the click
                                // handlers also raise locally after a tap.
                                return berita.views + " kali dilihat";
                            }
                        });

                        // Takes the image URL from slide_poto1 and passes it to the loader below.
                        // The loader displays it through Universal Image Loader, clears the
                        // padding and lets adjustViewBounds keep the image's aspect ratio.
                        dict.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
                                    @Override
                                    public String getStringValue(Berita berita, int position) {
                                        return berita.slide_poto1;
                                    }
                                },
                                new DynamicImageLoader() {
                                    @Override
                                    public void loadImage(String url, ImageView view) {
                                        ImageLoader.getInstance().displayImage(url, view);
                                        view.setPadding(0, 0, 0, 0);
                                        view.setAdjustViewBounds(true);
                                    }
                                }
                        );
                        // A new adapter is set on each load, so the rows and scroll state from the
                        // previous load are dropped.
                        adapter = new FunDapter<>(getActivity(), beritaArrayList, R.layout.layout_list_berita, dict);
                        lvBerita.setAdapter(adapter);

                        // Only the Load More path sets these. The list stacks its rows from the
                        // bottom and scrolls to the end when its data changes, so the end of the
                        // longer list and the footer are shown. Both settings stay on the ListView
                        // for later loads.
                        lvBerita.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                        lvBerita.setStackFromBottom(true);
                        // Registered again on every load. Position indexes beritaArrayList
                        // directly; this works because the list has no header views.
                        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Berita berita = beritaArrayList.get(position);
                                Log.d(LOG, "onItemClick: " + berita.kategori_berita);
                                //sistem kalau polling atau tidak
                                if (berita.kategori_berita.equals("13")) {
                                    // The polling screen gets only three extras. Idupload is
                                    // passed without the "" prefix, so the extra keeps the field's
                                    // own type.
                                    Intent intent = new Intent(getActivity(), BeritaDetailPollingActivity.class);
                                    intent.putExtra("Idberita", "" + berita.id_berita);
                                    intent.putExtra("Idupload", berita.idupload);
                                    intent.putExtra("Judul", berita.judul_berita);
                                    startActivity(intent);

                                    //menambah views
                                    int total = Integer.parseInt(berita.views) + Integer.parseInt("1");
                                    Log.d("Plus", "" + total);
                                    HashMap postData = new HashMap();
                                    // The server receives the new absolute count, not an
                                    // increment. For example, views "41" sends txtViews "42", and
                                    // berita.views becomes "42".
                                    postData.put("txtViews", "" + total);
                                    berita.views = "" + total;
                                    postData.put("txtId", "" + berita.id_berita);
                                    postData.put("mobile", "android");

                                    // The response is only logged. A body containing "success" is
                                    // logged as success and anything else as failure, and the
                                    // local count stays raised either way.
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

                                    task.execute("https://newsportal.example/android/update_berita_views.php");
                                    //akhir update berita
                                } else {
                                    // Every extra is prefixed with "", so a null field arrives as
                                    // the string "null" rather than as a missing extra.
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
                                    //menambah views
                                    int total = Integer.parseInt(berita.views) + Integer.parseInt("1");
                                    Log.d("Plus", "" + total);
                                    HashMap postData = new HashMap();
                                    postData.put("txtViews", "" + total);
                                    berita.views = "" + total;
                                    postData.put("txtId", "" + berita.id_berita);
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
                                    task.execute("https://newsportal.example/android/update_berita_views.php");
                                    //akhir update berita
                                }
                            }
                        });
                    }
                });

                // Uses the same endpoint as the first load; only txtlimit differs.
                task.execute("https://newsportal.example/android/list_berita_atnews_v3.php");
            }
        });

        // The first request, sent each time onCreateView runs, always asks for limit_awal rows.
        // Load More grows its limit separately through more_to.
        HashMap postData = new HashMap();
        postData.put("txtlimit", "" + limit_awal);
        postData.put("kategori", "9");

        PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), postData, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                // This initial binding is the same as in the Load More callback, except that it
                // leaves transcript mode and bottom stacking unset.
                beritaArrayList = new JsonConverter<Berita>().toArrayList(s, Berita.class);
                BindDictionary<Berita> dict = new BindDictionary<>();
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
                    public String getStringValue(Berita berita, int i) {
                        return berita.views + " kali dilihat";
                    }
                });

                dict.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita berita, int position) {
                                return berita.slide_poto1;
                            }
                        },
                        new DynamicImageLoader() {
                            @Override
                            public void loadImage(String url, ImageView view) {
                                ImageLoader.getInstance().displayImage(url, view);
                                view.setPadding(0, 0, 0, 0);
                                view.setAdjustViewBounds(true);
                            }
                        }
                );
                adapter = new FunDapter<>(getActivity(), beritaArrayList, R.layout.layout_list_berita, dict);
                lvBerita.setAdapter(adapter);
                // Until a Load More response arrives, this listener handles taps and indexes the
                // 15-row first list.
                lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Berita berita = beritaArrayList.get(position);
                        Log.d(LOG, "onItemClick: " + berita.kategori_berita);
                        //sistem kalau polling atau tidak
                        if (berita.kategori_berita.equals("13")) {
                            Intent intent = new Intent(getActivity(), BeritaDetailPollingActivity.class);
                            intent.putExtra("Idberita", "" + berita.id_berita);
                            intent.putExtra("Idupload", berita.idupload);
                            intent.putExtra("Judul", berita.judul_berita);
                            startActivity(intent);

                            //menambah views
                            int total = Integer.parseInt(berita.views) + Integer.parseInt("1");
                            Log.d("Plus", "" + total);
                            HashMap postData = new HashMap();
                            // Sends old count + 1 as an absolute value, for example "41" becomes
                            // "42", and the row's count too.
                            postData.put("txtViews", "" + total);
                            berita.views = "" + total;
                            postData.put("txtId", "" + berita.id_berita);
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

                            task.execute("https://newsportal.example/android/update_berita_views.php");
                            //akhir update berita
                        } else {
                            // The "" prefix on each extra turns a null field into the string
                            // "null".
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
                            //menambah views
                            int total = Integer.parseInt(berita.views) + Integer.parseInt("1");
                            Log.d("Plus", "" + total);
                            HashMap postData = new HashMap();
                            postData.put("txtViews", "" + total);
                            berita.views = "" + total;
                            postData.put("txtId", "" + berita.id_berita);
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
                            task.execute("https://newsportal.example/android/update_berita_views.php");
                            //akhir update berita
                        }
                    }
                });
            }
        });

        // The request runs in the background, and its callback later fills the list. The view
        // returned below starts empty, with only the footer.
        task.execute("https://newsportal.example/android/list_berita_atnews_v3.php");

        return view;

    }

}
