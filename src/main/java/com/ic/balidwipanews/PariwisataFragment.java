/*
 * Shows a list of news items fetched from a remote list endpoint, with a "Load More" footer that
 * fetches a larger batch. Tapping an item opens one of two detail screens and posts the item's
 * incremented view count. onCreateView sends the first request for limit_awal rows. Each footer
 * click raises more_to and sends the same request with the larger limit. Every reply is parsed
 * into beritaArrayList and bound through a new FunDapter, and the item click listener reads that
 * same field, so a tap indexes the most recently loaded list.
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

public class PariwisataFragment extends Fragment {
    private ListView lvBerita;
    /**
     * Replaced as a whole by each list reply. The click listeners index it by the tapped row's
     * position, so it has to match what the adapter currently shows.
     */
    private ArrayList<Berita> beritaArrayList;
    /**
     * Rebuilt from scratch on every reply rather than updated in place.
     */
    private FunDapter<Berita> adapter;
    final String LOG = PariwisataFragment.class.getSimpleName();
    /**
     * limit_awal is the step added per "Load More" click, and more_to is the running value sent as
     * txtlimit. more_to belongs to the fragment instance, so rebuilding the view alone does not
     * reset it to limit_awal.
     */
    int limit_awal = 15;
    int more_to = limit_awal;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared news list layout is inflated without attaching it, because the container
        // attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_berita, container, false);
        // Locks the host activity to portrait each time this view is built. The requested
        // orientation stays on the activity after the fragment goes away.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        // The image loader has to be configured before the dynamic image fields below call
        // displayImage.
        ImageLoader.getInstance().init(UILConfig.config(getActivity()));

        ImageLoader.getInstance().init(UILConfig.config( getActivity()));

        // The footer and every adapter are attached to this list, so it must be found before
        // either is set.
        lvBerita = ( ListView ) view.findViewById(R.id.listBerita);

        /**Tombol Load More Data**/
        Button buttonLoadmore = new Button(getActivity());
        // The button is created in code rather than in the layout, with a white background.
        buttonLoadmore.setText("Load More");
        buttonLoadmore.setBackgroundColor(Color.WHITE);
        // As a footer, the button sits after the last row of whatever adapter is set later. Adding
        // it before any setAdapter call also keeps it working on older platform versions that
        // required that order.
        lvBerita.addFooterView(buttonLoadmore);
        buttonLoadmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With limit_awal 15, successive clicks give more_to 30, 45, 60 and so on.
                more_to = more_to+limit_awal;
                Log.d(LOG, "onClick: "+more_to);
                HashMap<String, String> postData = new HashMap<String, String>();
                // The limit is sent as text. The adapter is rebuilt from this reply alone, so the
                // reply must hold every row to show, not only the rows added by this step.
                postData.put("txtlimit", ""+more_to);
                // The same category value is sent in both list requests of this fragment.
                postData.put("kategori", "2");
                // The raw response body is handed to processFinish once the request completes.
                PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), postData,new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        JsonConverter<Berita> converter = new JsonConverter<Berita>();
                        // Parses the JSON body into Berita objects and replaces the shared list.
                        // The click listener set below reads this field when a tap happens, not
                        // when it is installed.
                        beritaArrayList = converter.toArrayList(s,Berita.class);
                        // Each binding maps a row view id to a value taken from the item, so the
                        // row layout must contain every id used here.
                        BindDictionary<Berita> dict = new BindDictionary<Berita>();
                        dict.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita item, int position) {
                                return item.judul_berita;
                            }
                        });
                        dict.addStringField(R.id.tvKategori, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita item, int position) {
                                return item.berita_kategori;
                            }
                        });
                        dict.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita item, int position) {
                                return item.waktu_publish;
                            }
                        });
                        dict.addStringField(R.id.tvViews, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita item, int position) {
                                // The count is shown with a fixed suffix. For example, views "42"
                                // is shown as "42 kali dilihat".
                                return item.views + " kali dilihat";
                            }
                        });

                        // The thumbnail URL comes from the first slide photo, and the loader below
                        // fetches it into the row's image view.
                        dict.addDynamicImageField( R.id.ivFoto, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue( Berita item, int position ) {
                                return item.slide_poto1;
                            }
                        }, new DynamicImageLoader() {
                            @Override
                            public void loadImage( String url, ImageView ivPlaceHolder ) {
                                ImageLoader.getInstance().displayImage( url, ivPlaceHolder);
                                // Padding is cleared and the bounds are adjusted so the image
                                // keeps its aspect ratio inside the row.
                                ivPlaceHolder.setPadding(0,0,0,0);
                                ivPlaceHolder.setAdjustViewBounds(true);
                            }
                        } );

                        // A new adapter over the new list replaces the old one instead of
                        // appending to it.
                        adapter = new FunDapter<Berita>(getActivity(),beritaArrayList,R.layout.layout_list_berita,dict);
                        lvBerita.setAdapter(adapter);
                        // Always-scroll transcript mode plus stacking from the bottom keep the end
                        // of the list in view after this reload. Both settings stay on the
                        // ListView for later adapters as well.
                        lvBerita.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                        lvBerita.setStackFromBottom(true);
                        // The listener is set again with each reply. It reads the beritaArrayList
                        // field rather than a captured copy.
                        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The position indexes the current beritaArrayList directly.
                                Berita berita = beritaArrayList.get(position);
                                Log.d(LOG, "onItemClick: "+berita.kategori_berita);
                                // Category "13" opens the polling detail screen
                                if (berita.kategori_berita.equals("13")){
                                    // The polling screen receives only the id, the upload id and
                                    // the title.
                                    Intent intent = new Intent(getActivity(),BeritaDetailPollingActivity.class);
                                    intent.putExtra("Idberita",""+berita.id_berita);
                                    intent.putExtra("Idupload",berita.idupload);
                                    intent.putExtra("Judul",berita.judul_berita);
                                    startActivity(intent);

                                    // Parses the current count, so views must hold a decimal
                                    // integer or parseInt throws NumberFormatException. For
                                    // example, views "41" gives ts_baru 42.
                                    int ts_baru = Integer.parseInt("1") + Integer.parseInt(berita.views);
                                    Log.d("Plus", "" + ts_baru);
                                    HashMap<String, String> postData = new HashMap<String, String>();
                                    postData.put("txtViews", "" + ts_baru);
                                    // The item's count is changed locally before the request is
                                    // sent, so the new value is kept whatever the server replies.
                                    berita.views = "" + ts_baru;
                                    postData.put("txtId", "" + berita.id_berita);
                                    postData.put("mobile", "android");
                                    PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), postData, new AsyncResponse() {
                                        @Override
                                        public void processFinish(String s) {
                                            Log.d(LOG, s);
                                            // The reply only decides which log line is written. A
                                            // body containing "success" is treated as accepted.
                                            if (s.contains("success")) {
                                                Log.d(LOG, "processFinish: berhasil");

                                            } else {
                                                Log.d(LOG, "processFinish: gagal");
                                            }
                                        }
                                    });
                                    // Runs asynchronously after the detail activity has already
                                    // been started.
                                    task.execute("https://portal.example/api/android/update_berita_views.php");
                                }else {
                                    Intent intent = new Intent(getActivity(), BeritaDetailActivity.class);
                                    // Each extra is built by string concatenation, so a null field
                                    // arrives as the text "null" rather than as a missing extra.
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

                                    // Same view count update as the polling branch, with the same
                                    // requirement that views parses as an integer.
                                    int ts_baru = Integer.parseInt("1") + Integer.parseInt(berita.views);
                                    Log.d("Plus", "" + ts_baru);
                                    HashMap<String, String> postData = new HashMap<String, String>();
                                    postData.put("txtViews", "" + ts_baru);
                                    berita.views = "" + ts_baru;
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
                                    task.execute("https://portal.example/api/android/update_berita_views.php");
                                }
                            }
                        });
                    }
                    });

                // Uses the same list endpoint as the first load. Only the txtlimit value differs.
                task.execute("https://portal.example/api/android/list_berita_atnews_v3.php");

            }
            });


        // First page request, sent each time the view is created.
        HashMap<String, String> postData = new HashMap<String, String>();
        // The first page asks for limit_awal rows, where more_to starts.
        postData.put("txtlimit", ""+limit_awal);
        postData.put("kategori", "2");
        // Builds the same bindings and click handling as the Load More reply, but does not set the
        // transcript or stacking modes.
        PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), postData,new AsyncResponse() {
            @Override
            public void processFinish(String s) {

                JsonConverter<Berita> converter = new JsonConverter<Berita>();
                // Fills the same shared field that the click listener reads.
                beritaArrayList = converter.toArrayList(s,Berita.class);
                BindDictionary<Berita> dict = new BindDictionary<Berita>();
                dict.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita item, int position) {
                        return item.judul_berita;
                    }
                });
                dict.addStringField(R.id.tvKategori, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita item, int position) {
                        return item.berita_kategori;
                    }
                });
                dict.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita item, int position) {
                        return item.waktu_publish;
                    }
                });
                dict.addStringField(R.id.tvViews, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita item, int position) {
                        return item.views + " kali dilihat";
                    }
                });
                dict.addDynamicImageField( R.id.ivFoto, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue( Berita item, int position ) {
                        return item.slide_poto1;
                    }
                }, new DynamicImageLoader() {
                    @Override
                    public void loadImage( String url, ImageView ivPlaceHolder ) {
                        ImageLoader.getInstance().displayImage( url, ivPlaceHolder);
                        ivPlaceHolder.setPadding(0,0,0,0);
                        ivPlaceHolder.setAdjustViewBounds(true);
                    }
                } );

               // Adapter over the first page. It is replaced if Load More is pressed.
               adapter = new FunDapter<Berita>(getActivity(),beritaArrayList,R.layout.layout_list_berita,dict);
                lvBerita.setAdapter(adapter);
                lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tap is handled exactly as in the Load More path: a category check, a
                        // detail screen, then a view count update.
                        Berita berita = beritaArrayList.get(position);
                        Log.d(LOG, "onItemClick: "+berita.kategori_berita);
                        // Category "13" opens the polling detail screen
                        if (berita.kategori_berita.equals("13")){
                            Intent intent = new Intent(getActivity(),BeritaDetailPollingActivity.class);
                            intent.putExtra("Idberita",""+berita.id_berita);
                            intent.putExtra("Idupload",berita.idupload);
                            intent.putExtra("Judul",berita.judul_berita);
                            startActivity(intent);

                            // Throws NumberFormatException if views is not a decimal integer. For
                            // example, "9" becomes 10.
                            int ts_baru = Integer.parseInt("1") + Integer.parseInt(berita.views);
                            Log.d("Plus", "" + ts_baru);
                            HashMap<String, String> postData = new HashMap<String, String>();
                            postData.put("txtViews", "" + ts_baru);
                            berita.views = "" + ts_baru;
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
                            task.execute("https://portal.example/api/android/update_berita_views.php");
                        }else {
                            // A null field again arrives as the text "null" because of the
                            // concatenation.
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

                            // Same count update as above, posted to the same endpoint.
                            int ts_baru = Integer.parseInt("1") + Integer.parseInt(berita.views);
                            Log.d("Plus", "" + ts_baru);
                            HashMap<String, String> postData = new HashMap<String, String>();
                            postData.put("txtViews", "" + ts_baru);
                            berita.views = "" + ts_baru;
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
                            task.execute("https://portal.example/api/android/update_berita_views.php");
                        }
                    }
                });
            }
        });
        // The request starts here and the view is returned straight away, so the list stays empty
        // until processFinish runs.
        task.execute("https://portal.example/api/android/list_berita_atnews_v3.php");
        return  view;
    }

}
