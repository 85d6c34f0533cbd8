/*
 * Shows a list of news items for one category, fetched as JSON from a server by POST, with a
 * footer button that asks for a longer list. onCreateView adds the footer, sends a first request
 * with txtlimit set to limit_awal, and returns before any reply comes back. Each footer tap raises
 * more_to by limit_awal and sends the same request again with the larger limit; the reply replaces
 * the whole list. Both reply handlers parse the body into beritaArrayList, bind the same five row
 * fields through a FunDapter, and set an item click listener. That listener opens a detail screen
 * and then posts the item's view count plus one.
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
 * Its state is the list view, the most recently parsed list, its adapter and the two paging
 * counters; all network work runs in callbacks created inside onCreateView.
 */
public class TeknologiFragment extends Fragment {

    private ListView lvBerita;

    /**
     * Every list reply reassigns this field rather than appending to it, and the click listeners
     * index into it by list position when a row is clicked.
     */
    private ArrayList<Berita> beritaArrayList;
    /**
     * A new adapter is built for every reply and set on the list, so every row is rebound from the
     * new list.
     */
    private FunDapter<Berita> adapter;

    /**
     * Tag used for this fragment's debug logging.
     */
    final String LOG = TeknologiFragment.class.getSimpleName();


    /**
     * Page size. Each "Load More" tap adds it to more_to. The initial request sends the same value
     * as txtlimit.
     */
    int limit_awal = 15;

    /**
     * Limit sent by the footer button. It starts where the initial load ended, so taps send
     * 30, 45, 60 and so on.
     */
    int more_to = limit_awal;

    public TeknologiFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the view in order: it inflates the layout, sets up the image loader and the footer,
     * then starts the first list request and returns at once. Rows appear only later, when that
     * request's callback sets an adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_berita, container, false);


        // This sets the orientation on the hosting activity, not only on this fragment. Holding
        // the activity in portrait means that rotating the device does not recreate this view and
        // resend the requests below.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Configures the shared image loader singleton. Every row image binder below calls
        // getInstance().displayImage and depends on this having run first.
        ImageLoader.getInstance().init(UILConfig.config(getActivity()));
        ImageLoader.getInstance().init(UILConfig.config(getActivity()));

        lvBerita = (ListView) view.findViewById(R.id.listBerita);

        // untuk load more
        Button button = new Button(getActivity());
        button.setText("Load More");
        button.setBackgroundColor(Color.WHITE);
        // The footer is placed after the last row and stays attached when a new adapter is set
        // later. Item positions 0 to size-1 therefore still match indexes in beritaArrayList.
        lvBerita.addFooterView(button);
        // Each tap sends a new request. If two taps overlap, the reply that arrives last replaces
        // the list.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The counter is raised before the request is built, so the logged and posted
                // value is the new total. With limit_awal at 15, the first tap sends 30.
                more_to = more_to + limit_awal;

                Log.d(LOG, "onClick: " + more_to);

                // No offset is sent, only a larger txtlimit. The reply is then treated as the
                // complete list and replaces the old one below.
                HashMap<String, String> params = new HashMap<>();
                params.put("txtlimit", "" + more_to);
                // The category value is the same fixed string in both the initial request and the
                // footer request.
                params.put("kategori", "6");

                // Posts params to the list endpoint and calls processFinish with the response body
                // as a string.
                PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), params, new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {

                        // JsonConverter maps each JSON object onto Berita fields. Assigning the
                        // result to the field drops the rows from the earlier reply.
                        beritaArrayList = new JsonConverter<Berita>()
                                .toArrayList(output, Berita.class);

                        // Maps each view id in layout_list_berita to a value taken from a Berita;
                        // FunDapter applies these mappings to every row it binds.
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
                            public String getStringValue(Berita berita, int position) {

                                // The raw views string is shown with a fixed suffix, so views "42"
                                // displays as "42 kali dilihat".
                                return berita.views + " kali dilihat";
                            }
                        });

                        // slide_poto1 serves as the URL of the row's image.
                        dict.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita berita, int position) {

                                return berita.slide_poto1;
                            }
                        }, new DynamicImageLoader() {
                            @Override
                            public void loadImage(String imageUrl, ImageView imageView) {

                                // displayImage loads the image in the background through the
                                // singleton configured in onCreateView. Clearing the padding and
                                // adjusting the view bounds lets the image keep its aspect ratio
                                // inside the row.
                                ImageLoader.getInstance().displayImage(imageUrl, imageView);


                                imageView.setPadding(0, 0, 0, 0);
                                imageView.setAdjustViewBounds(true);

                            }
                        });


                        // A fresh adapter over the newly parsed list; setting it on the list view
                        // replaces the previous one.
                        adapter = new FunDapter<Berita>(getActivity(), beritaArrayList, R.layout.layout_list_berita, dict);

                        lvBerita.setAdapter(adapter);
                        // Only the footer path sets these. With always-scroll transcript mode and
                        // rows stacked from the bottom, the reloaded list is shown at its end,
                        // next to the footer that was tapped, instead of at the top. Both settings
                        // stay on the list afterwards.
                        lvBerita.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                        lvBerita.setStackFromBottom(true);
                        // Replaces the listener set by the first load, so only one listener is
                        // active at a time.
                        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Reads the field when the click happens, so the item comes from
                                // the most recently parsed list.
                                Berita berita = beritaArrayList.get(position);
                                Log.d(LOG, "onItemClick: " + berita.kategori_berita);

                                // kategori_berita must be non-null for this check. Items whose
                                // value is "13" open BeritaDetailPollingActivity with only the id,
                                // upload id and title. Every other item opens BeritaDetailActivity
                                // with the full text and slides.
                                if (berita.kategori_berita.equals("13")) {


                                    Intent intent = new Intent(getActivity(), BeritaDetailPollingActivity.class);
                                    // This screen reads the keys Idberita, Idupload and Judul. The
                                    // other detail screen uses the Berita field names as its keys.
                                    intent.putExtra("Idberita", "" + berita.id_berita);
                                    intent.putExtra("Idupload", berita.idupload);
                                    intent.putExtra("Judul", berita.judul_berita);
                                    startActivity(intent);

                                    // views is stored as a string, so it must hold an integer here
                                    // for parseInt to succeed. It is parsed and increased by one:
                                    // "42" becomes 43, which is posted as txtViews and stored back
                                    // as "43".
                                    int total = 1 + Integer.parseInt(berita.views);
                                    Log.d("Plus", "" + total);

                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("txtViews", "" + total);
                                    // The local count is updated at once, without waiting for the
                                    // server's reply, so the row shows the new number the next
                                    // time it is bound.
                                    berita.views = "" + total;
                                    params.put("txtId", "" + berita.id_berita);
                                    params.put("mobile", "android");


                                    // The reply is only logged; nothing in the list or the detail
                                    // screen depends on it.
                                    PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), params, new AsyncResponse() {
                                        @Override
                                        public void processFinish(String output) {

                                            Log.d(LOG, output);

                                            // Success means the body contains "success" anywhere.
                                            // The result is only logged.
                                            if (output.contains("success")) {

                                                Log.d(LOG, "processFinish: berhasil");

                                            } else {
                                                Log.d(LOG, "processFinish: gagal");
                                            }


                                        }
                                    });

                                    // Sent after the detail screen has been requested; nothing
                                    // waits for this update to finish.
                                    task.execute("https://portal-berita.example/ic/news-android/update_berita_views.php");
                                } else {
                                    // Every extra is concatenated with "", so a null field reaches
                                    // the detail screen as the string "null" rather than as null.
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

                                    // Same view-count update as in the polling branch, keyed by
                                    // id_berita.
                                    int total = 1 + Integer.parseInt(berita.views);
                                    Log.d("Plus", "" + total);

                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("txtViews", "" + total);
                                    berita.views = "" + total;
                                    params.put("txtId", "" + berita.id_berita);
                                    params.put("mobile", "android");


                                    PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), params, new AsyncResponse() {
                                        @Override
                                        public void processFinish(String output) {

                                            Log.d(LOG, output);

                                            if (output.contains("success")) {

                                                Log.d(LOG, "processFinish: berhasil");

                                            } else {
                                                Log.d(LOG, "processFinish: gagal");
                                            }


                                        }
                                    });

                                    task.execute("https://portal-berita.example/ic/news-android/update_berita_views.php");
                                }
                            }
                        });


                    }
                });
                // Uses the same list endpoint as the initial load. The callback above replaces the
                // list and the click listener when the reply arrives.
                task.execute("https://portal-berita.example/ic/news-android/list_berita_atnews_v3.php");


            }
        });


        // The first request asks for limit_awal items. It is sent after the footer is wired, so a
        // tap made before this reply arrives starts its own request alongside it.
        HashMap<String, String> params = new HashMap<>();
        params.put("txtlimit", "" + limit_awal);
        params.put("kategori", "6");

        PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), params, new AsyncResponse() {
            @Override
            public void processFinish(String output) {

                // Same parsing and binding as the footer handler. This path leaves the list's
                // transcript mode and stacking unchanged, so the list is shown from its first row.
                beritaArrayList = new JsonConverter<Berita>()
                        .toArrayList(output, Berita.class);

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
                    public void loadImage(String imageUrl, ImageView imageView) {

                        ImageLoader.getInstance().displayImage(imageUrl, imageView);


                        imageView.setPadding(0, 0, 0, 0);
                        imageView.setAdjustViewBounds(true);

                    }
                });

                // Each reply to the first request sets its own adapter over the list it just
                // parsed.
                adapter = new FunDapter<Berita>(getActivity(), beritaArrayList, R.layout.layout_list_berita, dict);

                lvBerita.setAdapter(adapter);

                // Items are looked up by position in beritaArrayList, which the footer handler may
                // have replaced with a longer list by the time of the click.
                lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Berita berita = beritaArrayList.get(position);
                        Log.d(LOG, "onItemClick: " + berita.kategori_berita);

                        // Same two-way split as in the footer listener: "13" goes to the polling
                        // screen, any other value goes to the full detail screen.
                        if (berita.kategori_berita.equals("13")) {


                            Intent intent = new Intent(getActivity(), BeritaDetailPollingActivity.class);
                            intent.putExtra("Idberita", "" + berita.id_berita);
                            intent.putExtra("Idupload", berita.idupload);
                            intent.putExtra("Judul", berita.judul_berita);
                            startActivity(intent);

                            // views must parse as an integer. The count plus one is posted, and
                            // the local copy is updated straight away.
                            int total = 1 + Integer.parseInt(berita.views);
                            Log.d("Plus", "" + total);

                            HashMap<String, String> params = new HashMap<>();
                            params.put("txtViews", "" + total);
                            berita.views = "" + total;
                            params.put("txtId", "" + berita.id_berita);
                            params.put("mobile", "android");


                            PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), params, new AsyncResponse() {
                                @Override
                                public void processFinish(String output) {

                                    Log.d(LOG, output);

                                    if (output.contains("success")) {

                                        Log.d(LOG, "processFinish: berhasil");

                                    } else {
                                        Log.d(LOG, "processFinish: gagal");
                                    }


                                }
                            });

                            task.execute("https://portal-berita.example/ic/news-android/update_berita_views.php");
                        } else {
                            // String concatenation turns null fields into "null" in each extra.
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

                            // Same increment and update request as the branch above, keyed by
                            // id_berita.
                            int total = 1 + Integer.parseInt(berita.views);
                            Log.d("Plus", "" + total);

                            HashMap<String, String> params = new HashMap<>();
                            params.put("txtViews", "" + total);
                            berita.views = "" + total;
                            params.put("txtId", "" + berita.id_berita);
                            params.put("mobile", "android");


                            PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), params, new AsyncResponse() {
                                @Override
                                public void processFinish(String output) {

                                    Log.d(LOG, output);

                                    if (output.contains("success")) {

                                        Log.d(LOG, "processFinish: berhasil");

                                    } else {
                                        Log.d(LOG, "processFinish: gagal");
                                    }


                                }
                            });

                            task.execute("https://portal-berita.example/ic/news-android/update_berita_views.php");
                        }
                    }
                });

            }
        });
        // Posted to the same list endpoint as the footer requests, with txtlimit set to
        // limit_awal.
        task.execute("https://portal-berita.example/ic/news-android/list_berita_atnews_v3.php");


        // Returned before the first reply arrives; until then the list holds only the footer
        // button.
        return view;
    }

}
