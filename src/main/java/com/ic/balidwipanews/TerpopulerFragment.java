/*
 * Shows the most popular news as a list, fetched by posting a row limit to a list endpoint and
 * binding the returned JSON rows to a row layout. onCreateView builds the list with a Load More
 * footer and then requests the first page. Each footer click requests the whole list again with a
 * larger limit and builds a new adapter from scratch. Both response handlers bind the same row
 * fields and install the same click behaviour: a tap opens a detail screen and posts the row's
 * view count plus one to a second endpoint. The handlers share beritaArrayList, adapter and
 * lvBerita, while more_to keeps growing across clicks.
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

public class TerpopulerFragment extends Fragment{

    final String LOG = TerpopulerFragment.class.getSimpleName();

    /**
     * Latest parsed rows. Each response handler replaces this list, and the click listeners read
     * the field at click time, so they always index into the most recent list.
     */
    private ArrayList<Berita> beritaArrayList;
    /**
     * Rebuilt on every response rather than updated in place.
     */
    private FunDapter<Berita> adapter;
    private ListView lvBerita;
    /**
     * Step size for the footer button. more_to grows by this on each click, so the limits sent are
     * 30, 45 and 60 after one, two and three clicks. The initial request sends it as txtlimit.
     */
    int limit_awal = 15;
    /**
     * Never reset, so if the view is rebuilt while this fragment instance lives, the footer
     * continues from the value reached so far.
     */
    int more_to = limit_awal;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_berita, container, false);

        // Locks the host activity to portrait whenever this view is created.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Must run before any row image is requested, since the dynamic image loaders below call
        // ImageLoader.getInstance().displayImage.
        ImageLoader.getInstance().init(UILConfig.config(getActivity()));

        lvBerita = (ListView) rootView.findViewById(R.id.listBerita);

        // The footer is added here, before any adapter is set, because older ListView versions
        // reject addFooterView after setAdapter. It stays attached across the adapter swaps done
        // by later responses.
        final Button load_more = new Button(getActivity());
        load_more.setText("Load More");
        load_more.setBackgroundColor(Color.WHITE);
        lvBerita.addFooterView(load_more);

        // Each click starts its own request for the whole list at the new limit. If clicks
        // overlap, whichever response arrives last sets the list.
        load_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the running total, for example 45 after the second click. The response
                // replaces the list rather than appending to it.
                more_to += limit_awal;
                Log.d(LOG, "onClick: " + more_to);

                HashMap<String, String> limit = new HashMap<>();
                // The limit travels as a string form field under the same txtlimit key as the
                // first request.
                limit.put("txtlimit", "" + more_to);

                // Posts the map's entries to the URL given to execute and hands the response text
                // to processFinish.
                PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), limit, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        // Parses the response text into Berita objects. The previous list is
                        // discarded, not merged.
                        beritaArrayList = new JsonConverter<Berita>().toArrayList(s, Berita.class);

                        // Maps view ids in layout_list_berita to extractors that FunDapter calls
                        // for each row as it is bound.
                        BindDictionary<Berita> dictionary = new BindDictionary<>();

                        dictionary.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita berita, int position) {
                                return berita.judul_berita;
                            }
                        });

                        dictionary.addStringField(R.id.tvKategori, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita berita, int position) {
                                return berita.berita_kategori;
                            }
                        });

                        dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita berita, int position) {
                                return berita.waktu_publish;
                            }
                        });

                        dictionary.addStringField(R.id.tvViews, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita berita, int position) {
                                // The view count is shown with a suffix. The incremented count
                                // posted on tap is written back to the row.
                                return berita.views + " kali dilihat";
                            }
                        });

                        // The image URL comes from slide_poto1 and is loaded asynchronously
                        // through the shared ImageLoader. Padding is cleared and view bounds are
                        // adjusted so the picture keeps its aspect ratio inside the row.
                        dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita berita, int position) {
                                return berita.slide_poto1;
                            }
                        }, new DynamicImageLoader() {
                            @Override
                            public void loadImage(String url, ImageView imageView) {
                                ImageLoader.getInstance().displayImage(url, imageView);
                                imageView.setPadding(0,0,0,0);
                                imageView.setAdjustViewBounds(true);
                            }
                        });

                        // A fresh adapter over the new list replaces the old one.
                        adapter = new FunDapter<>(getActivity(), beritaArrayList, R.layout.layout_list_berita, dictionary);
                        lvBerita.setAdapter(adapter);
                        // Only the footer path sets these two. With ALWAYS_SCROLL and stacking
                        // from the bottom, the longer list is shown from its end, next to the Load
                        // More button, instead of from the top.
                        lvBerita.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                        lvBerita.setStackFromBottom(true);
                        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                // No header view is added, so the click position indexes
                                // beritaArrayList directly. The footer Button handles its own
                                // clicks through its listener.
                                final Berita berita = beritaArrayList.get(position);

                                Log.d(LOG, "onItemClick: "+berita.kategori_berita);
                                // Rows whose kategori_berita is the string "13" open the polling
                                // screen with three extras, and all other rows open the full
                                // detail screen. The field must be non-null, since equals is
                                // called on it.
                                if(berita.kategori_berita.equals("13")){

                                    Intent mainIntent = new Intent(getActivity(), BeritaDetailPollingActivity.class);
                                    // The polling screen's extras use capitalised keys unlike the
                                    // detail screen's, and idupload is passed without string
                                    // conversion, so its declared type picks the putExtra
                                    // overload.
                                    mainIntent.putExtra("Idberita",""+berita.id_berita);
                                    mainIntent.putExtra("Idupload",berita.idupload);
                                    mainIntent.putExtra("Judul",berita.judul_berita);
                                    // The screen is launched first, and the view update is posted
                                    // afterwards without waiting for the screen.
                                    startActivity(mainIntent);

                                    // Adds one to the current count; for example, views "41" gives
                                    // 42. A views value that is not an integer string throws
                                    // NumberFormatException here, after the screen has already
                                    // been started.
                                    int data_views = Integer.parseInt("1")+Integer.parseInt(berita.views);

                                    Log.d("Plus", ""+data_views);
                                    HashMap<String, String> postData = new HashMap<>();
                                    postData.put("txtViews", "" + data_views);
                                    // Raised locally before the post completes, so the count shown
                                    // in the row does not depend on the server reply.
                                    berita.views = "" + data_views;
                                    postData.put("txtId", "" + berita.id_berita);
                                    postData.put("mobile","android");

                                    PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), postData, new AsyncResponse() {
                                        @Override
                                        public void processFinish(String s) {
                                            Log.d(LOG, s);
                                            // The reply is only logged. A reply without "success"
                                            // still leaves the local count already raised.
                                            if(s.contains("success")){
                                                Log.d(LOG, "processFinish: berhasil");
                                            }else{
                                                Log.d(LOG, "processFinish: gagal");
                                            }

                                        }
                                    });
                                    task.execute("https://news-portal.example/api/android/update_berita_views.php");



                                }else{

                                    Intent mainIntent = new Intent(getActivity(), BeritaDetailActivity.class);
                                    // Each extra is built with "" +, so a null field arrives in
                                    // the detail screen as the text "null".
                                    mainIntent.putExtra("id_berita", "" + berita.id_berita);
                                    mainIntent.putExtra("judul_berita", "" + berita.judul_berita);
                                    mainIntent.putExtra("isi_berita_html", "" + berita.isi_berita_html);
                                    mainIntent.putExtra("waktu_publish", "" + berita.waktu_publish);
                                    mainIntent.putExtra("slide_poto1", "" + berita.slide_poto1);
                                    mainIntent.putExtra("slide_poto2", "" + berita.slide_poto2);
                                    mainIntent.putExtra("slide_poto3", "" + berita.slide_poto3);
                                    mainIntent.putExtra("slide_poto4", "" + berita.slide_poto4);
                                    mainIntent.putExtra("ket_slide1", "" + berita.ket_slide1);
                                    mainIntent.putExtra("ket_slide2", "" + berita.ket_slide2);
                                    mainIntent.putExtra("ket_slide3", "" + berita.ket_slide3);
                                    mainIntent.putExtra("ket_slide4", "" + berita.ket_slide4);
                                    // Twelve extras carry the id, title, HTML body, publish time
                                    // and four photo and caption pairs.
                                    startActivity(mainIntent);

                                    // Same increment as the polling branch; for example, views "0"
                                    // becomes "1" and is posted as txtViews.
                                    int data_views = Integer.parseInt("1")+Integer.parseInt(berita.views);

                                    Log.d("Plus", ""+data_views);
                                    HashMap<String, String> postData = new HashMap<>();
                                    postData.put("txtViews", "" + data_views);
                                    berita.views = "" + data_views;
                                    postData.put("txtId", "" + berita.id_berita);
                                    postData.put("mobile","android");

                                    PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), postData, new AsyncResponse() {
                                        @Override
                                        public void processFinish(String s) {
                                            Log.d(LOG, s);
                                            if(s.contains("success")){
                                                Log.d(LOG, "processFinish: berhasil");
                                            }else{
                                                Log.d(LOG, "processFinish: gagal");
                                            }

                                        }
                                    });
                                    // Same update endpoint as the polling branch. Only the
                                    // launched screen differs between the two branches.
                                    task.execute("https://news-portal.example/api/android/update_berita_views.php");



                                }

                            }
                        });
                    }
                });
                task.execute("https://news-portal.example/api/android/list_berita_terpopuler_v3.php");

            }
        });


        HashMap<String, String> postData = new HashMap<>();
        // First page of 15 rows. more_to stays 15 until the footer is clicked.
        postData.put("txtlimit", "" + limit_awal);

        // Runs once per onCreateView, so rebuilding the view fetches the first page again. This
        // handler binds the same five row fields as the footer path but sets neither transcript
        // mode nor stacking from the bottom, so the first page is shown from the top.
        PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), postData, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                // Assigned to the shared field, so later footer responses overwrite the same list
                // this click listener reads.
                beritaArrayList = new JsonConverter<Berita>().toArrayList(s, Berita.class);

                BindDictionary<Berita> dictionary = new BindDictionary<>();

                dictionary.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita berita, int position) {
                        return berita.judul_berita;
                    }
                });

                dictionary.addStringField(R.id.tvKategori, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita berita, int position) {
                        return berita.berita_kategori;
                    }
                });

                dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita berita, int position) {
                        return berita.waktu_publish;
                    }
                });

                dictionary.addStringField(R.id.tvViews, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita berita, int position) {
                        return berita.views + " kali dilihat";
                    }
                });

                dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita berita, int position) {
                        return berita.slide_poto1;
                    }
                }, new DynamicImageLoader() {
                    @Override
                    public void loadImage(String url, ImageView imageView) {
                        ImageLoader.getInstance().displayImage(url, imageView);
                        imageView.setPadding(0,0,0,0);
                        imageView.setAdjustViewBounds(true);
                    }
                });

                // The footer was added earlier, so the Load More button stays as the last row
                // under these items.
                adapter = new FunDapter<>(getActivity(), beritaArrayList, R.layout.layout_list_berita, dictionary);
                lvBerita.setAdapter(adapter);
                lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        final Berita berita = beritaArrayList.get(position);

                        Log.d(LOG, "onItemClick: "+berita.kategori_berita);
                        // The category check compares strings, so the value must arrive as exactly
                        // "13" to take the polling branch.
                        if(berita.kategori_berita.equals("13")){

                            Intent mainIntent = new Intent(getActivity(), BeritaDetailPollingActivity.class);
                            mainIntent.putExtra("Idberita",""+berita.id_berita);
                            mainIntent.putExtra("Idupload",berita.idupload);
                            mainIntent.putExtra("Judul",berita.judul_berita);
                            startActivity(mainIntent);

                            // Example: views "9" posts txtViews "10", with txtId set to the row's
                            // id_berita and mobile set to "android".
                            int data_views = Integer.parseInt("1")+Integer.parseInt(berita.views);

                            Log.d("Plus", ""+data_views);
                            HashMap<String, String> postData = new HashMap<>();
                            postData.put("txtViews", "" + data_views);
                            // Written back before the request runs, so tapping the same row again
                            // adds one to the already raised value.
                            berita.views = "" + data_views;
                            postData.put("txtId", "" + berita.id_berita);
                            postData.put("mobile","android");

                            PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    // Logged only; neither the list nor the row changes on either
                                    // outcome.
                                    if(s.contains("success")){
                                        Log.d(LOG, "processFinish: berhasil");
                                    }else{
                                        Log.d(LOG, "processFinish: gagal");
                                    }

                                }
                            });
                            task.execute("https://news-portal.example/api/android/update_berita_views.php");



                        }else{

                            Intent mainIntent = new Intent(getActivity(), BeritaDetailActivity.class);
                            mainIntent.putExtra("id_berita", "" + berita.id_berita);
                            mainIntent.putExtra("judul_berita", "" + berita.judul_berita);
                            mainIntent.putExtra("isi_berita_html", "" + berita.isi_berita_html);
                            mainIntent.putExtra("waktu_publish", "" + berita.waktu_publish);
                            mainIntent.putExtra("slide_poto1", "" + berita.slide_poto1);
                            mainIntent.putExtra("slide_poto2", "" + berita.slide_poto2);
                            mainIntent.putExtra("slide_poto3", "" + berita.slide_poto3);
                            mainIntent.putExtra("slide_poto4", "" + berita.slide_poto4);
                            mainIntent.putExtra("ket_slide1", "" + berita.ket_slide1);
                            mainIntent.putExtra("ket_slide2", "" + berita.ket_slide2);
                            mainIntent.putExtra("ket_slide3", "" + berita.ket_slide3);
                            mainIntent.putExtra("ket_slide4", "" + berita.ket_slide4);
                            // The detail screen receives the stored HTML body and four photo and
                            // caption pairs directly from the row object.
                            startActivity(mainIntent);

                            int data_views = Integer.parseInt("1")+Integer.parseInt(berita.views);

                            Log.d("Plus", ""+data_views);
                            HashMap<String, String> postData = new HashMap<>();
                            postData.put("txtViews", "" + data_views);
                            // Same local write-back as the polling branch, so both branches keep
                            // the row count in step with what was posted.
                            berita.views = "" + data_views;
                            postData.put("txtId", "" + berita.id_berita);
                            postData.put("mobile","android");

                            PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    if(s.contains("success")){
                                        Log.d(LOG, "processFinish: berhasil");
                                    }else{
                                        Log.d(LOG, "processFinish: gagal");
                                    }

                                }
                            });
                            // The update request is independent of the detail screen that was just
                            // started.
                            task.execute("https://news-portal.example/api/android/update_berita_views.php");



                        }

                    }
                });
            }
        });
        // Both list requests post to the same endpoint and differ only in txtlimit.
        task.execute("https://news-portal.example/api/android/list_berita_terpopuler_v3.php");

        // Returns before any response arrives. The list stays empty until processFinish sets its
        // adapter.
        return rootView;
    }
}
