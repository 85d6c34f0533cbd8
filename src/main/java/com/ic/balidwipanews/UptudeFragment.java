/*
 * Shows a list of news items fetched by POST from a PHP endpoint, and asks for a larger list each
 * time the footer "Load More" button is clicked. The first request in onCreateView and each button
 * click follow the same steps: parse the reply into Berita objects, bind five row fields through a
 * FunDapter, and install an item click handler. That handler opens one of two detail activities
 * depending on the item's category, then adds one to the item's view count and posts the new count
 * to a second endpoint. beritaArrayList, adapter and more_to are shared by these callbacks, and
 * each reply replaces the list and the adapter wholesale.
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

public class UptudeFragment extends Fragment {

    /**
     * Tag for the fragment's own Log.d calls; the view-count logs use the literal tag "Plus"
     * instead.
     */
    final String LOG= UptudeFragment.class.getSimpleName();

    /**
     * Gets the footer button once, then a fresh adapter and click listener after every reply.
     */
    private ListView lvBerita;
    /**
     * Replaced on every reply rather than updated, so the rows are always rebuilt from the latest
     * list.
     */
    private FunDapter<Berita> adapter;
    /**
     * Holds the items of the most recent reply; item clicks read it at click time and index into
     * it by row position.
     */
    private ArrayList<Berita> beritaArrayList;

    /**
     * Amount added to more_to on each "Load More" click, and the txtlimit of the first request.
     * With 15, successive clicks send 30, 45, 60 and so on.
     */
    int limit_awal = 15;
    /**
     * Starts where the initial load ended, so the first click sends 30.
     */
    int more_to = limit_awal;

    /**
     * The framework recreates fragments through a no-argument constructor, so any setup has to go
     * in the lifecycle methods.
     */
    public UptudeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the view, wires the Load More footer, and starts the first request with txtlimit set
     * to limit_awal; the list stays empty until that reply arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_berita, container, false);
        // Locks the host activity to portrait while this fragment's view is created.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Configures the image loader singleton, which the row image binder calls through
        // ImageLoader.getInstance().displayImage for every row.
        ImageLoader.getInstance().init(UILConfig.config(getActivity()));

        lvBerita = (ListView)view.findViewById(R.id.listBerita);

        // The footer is a plain Button built in code, added before setAdapter is ever called, so
        // it sits below every adapter installed later.
        final Button btn = new Button(getActivity());
        btn.setText("Load More");
        btn.setBackgroundColor(Color.WHITE);
        lvBerita.addFooterView(btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Grows the limit before the request is sent: starting from 15, the first click
                // makes it 30. The server is asked for the whole larger list again, not only the
                // next 15 items.
                more_to += limit_awal;
                Log.d(LOG, "onClick: "+more_to);

                // Only txtlimit is posted, and the reply replaces beritaArrayList completely.
                HashMap<String, String> postData = new HashMap<String, String>();
                postData.put("txtlimit",""+more_to);
                PostResponseAsyncTask read_berita = new PostResponseAsyncTask(getActivity(), postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        // Parses the reply text into a new list of Berita, dropping the previous
                        // list.
                        beritaArrayList =  new JsonConverter<Berita>().toArrayList(output,Berita.class);
                        // Maps each view id in layout_list_berita to the Berita field it shows;
                        // these bindings match the ones used for the initial load below.
                        BindDictionary<Berita> dictionary = new BindDictionary<Berita>();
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
                                // views is shown with a suffix; a click writes the posted count
                                // back to the row.
                                return item.views+" kali dilihat";
                            }
                        });
                        // Takes the row image from slide_poto1 and loads it through the image
                        // loader. Padding is cleared, and the view's bounds are adjusted to keep
                        // the image's aspect ratio.
                        dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita item, int position) {
                                return item.slide_poto1;
                            }
                        },new DynamicImageLoader() {
                            @Override
                            public void loadImage(String url, ImageView view) {
                                ImageLoader.getInstance().displayImage(url, view);
                                view.setPadding(0,0,0,0);
                                view.setAdjustViewBounds(true);
                            }
                        });
                        // Each reply gets a new adapter over the new list, and it replaces the old
                        // one.
                        adapter = new FunDapter<Berita>(getActivity(),beritaArrayList,R.layout.layout_list_berita,dictionary);
                        lvBerita.setAdapter(adapter);

                        // Only Load More replies set these two: stacking from the bottom and
                        // always-scroll transcript mode keep the view at the end of the list, next
                        // to the footer.
                        lvBerita.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                        lvBerita.setStackFromBottom(true);

                        // Reinstalled on each reply; because it reads beritaArrayList when a row
                        // is clicked, it always works on the latest list.
                        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Berita berita = beritaArrayList.get(position);

                                Log.d(LOG, "onItemClick: "+berita.kategori_berita);

                                // Category "13" opens the polling screen with only the id, upload
                                // id and title; every other category opens the article screen with
                                // the full text and four slides. kategori_berita must not be null,
                                // or equals throws.
                                if(berita.kategori_berita.equals("13")) {
                                    Intent intent = new Intent(getActivity(), BeritaDetailPollingActivity.class);
                                    intent.putExtra("Idberita", ""+berita.id_berita);
                                    intent.putExtra("Idupload", berita.idupload);
                                    intent.putExtra("Judul", berita.judul_berita);
                                    startActivity(intent);

                                    // views must hold a decimal integer, or parseInt throws
                                    // NumberFormatException; for views "41" the result is 42.
                                    int plus = Integer.parseInt("1") + Integer.parseInt(berita.views);
                                    Log.d("Plus", ""+plus);

                                    //Membuka koneksi ke PHP Script untuk Upadate Views, lalu memparsing hasilnya
                                    HashMap<String, String> postData1 = new HashMap<String, String>();
                                    postData1.put("txtViews", ""+plus);
                                    // The local count takes the new value before the server
                                    // replies and keeps it whatever the reply says.
                                    berita.views = ""+plus;
                                    postData1.put("txtId", ""+berita.id_berita);
                                    postData1.put("mobile", "android");

                                    PostResponseAsyncTask taskRead = new PostResponseAsyncTask(getActivity(), postData1, new AsyncResponse() {
                                        @Override
                                        public void processFinish(String output) {
                                            Log.d(LOG,output);
                                            // The reply only decides which log line is written; it
                                            // is checked for the substring "success" and not
                                            // parsed.
                                            if(output.contains("success")) {
                                                Log.d(LOG, "processFinish: berhasil");
                                            } else {
                                                Log.d(LOG, "processFinish: gagal");
                                            }
                                        }
                                    });
                                    // The detail activity has already been started here, so this
                                    // update runs in the background while the detail screen opens.
                                    taskRead.execute("https://news.example/android/update_berita_views.php");
                                } else {
                                    // The "" + prefix turns each field into a String, so a null
                                    // field arrives as the text "null" rather than as a missing
                                    // extra.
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

                                    int plus = Integer.parseInt("1") + Integer.parseInt(berita.views);
                                    Log.d("Plus", ""+plus);

                                    //Membuka koneksi ke PHP Script untuk Upadate Views, lalu memparsing hasilnya
                                    HashMap<String, String> postData1 = new HashMap<String, String>();
                                    postData1.put("txtViews", ""+plus);
                                    berita.views = ""+plus;
                                    postData1.put("txtId", ""+berita.id_berita);
                                    postData1.put("mobile", "android");

                                    PostResponseAsyncTask taskRead = new PostResponseAsyncTask(getActivity(), postData1, new AsyncResponse() {
                                        @Override
                                        public void processFinish(String output) {
                                            Log.d(LOG,output);
                                            if(output.contains("success")) {
                                                Log.d(LOG, "processFinish: berhasil");
                                            } else {
                                                Log.d(LOG, "processFinish: gagal");
                                            }
                                        }
                                    });
                                    taskRead.execute("https://news.example/android/update_berita_views.php");
                                }
                            }
                        });
                    }
                });
                // The initial load and Load More both post to this list endpoint; they differ only
                // in txtlimit.
                read_berita.execute("https://news.example/android/list_berita_uptude_v3.php");
            }
        });

        // Initial request, run once each time the view is created, with txtlimit equal to
        // limit_awal (15).
        HashMap<String, String> postData = new HashMap<String, String>();
        postData.put("txtlimit",""+limit_awal);
        // This callback repeats the Load More binding, except that it leaves the list's scrolling
        // and stacking at their defaults.
        PostResponseAsyncTask read_berita = new PostResponseAsyncTask(getActivity(), postData, new AsyncResponse() {
            @Override
            public void processFinish(String output) {
                beritaArrayList =  new JsonConverter<Berita>().toArrayList(output,Berita.class);
                BindDictionary<Berita> dictionary = new BindDictionary<Berita>();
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
                        return item.views+" kali dilihat";
                    }
                });
                dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita item, int position) {
                        return item.slide_poto1;
                    }
                },new DynamicImageLoader() {
                    @Override
                    public void loadImage(String url, ImageView view) {
                        ImageLoader.getInstance().displayImage(url, view);
                        view.setPadding(0,0,0,0);
                        view.setAdjustViewBounds(true);
                    }
                });
                adapter = new FunDapter<Berita>(getActivity(),beritaArrayList,R.layout.layout_list_berita,dictionary);
                lvBerita.setAdapter(adapter);

                lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position is used directly as the list index; no header rows are added
                        // before the items.
                        Berita berita = beritaArrayList.get(position);

                        Log.d(LOG, "onItemClick: "+berita.kategori_berita);

                        if(berita.kategori_berita.equals("13")) {
                            Intent intent = new Intent(getActivity(), BeritaDetailPollingActivity.class);
                            intent.putExtra("Idberita", ""+berita.id_berita);
                            // Unlike Idberita, these two extras are passed as the fields stand,
                            // without string concatenation.
                            intent.putExtra("Idupload", berita.idupload);
                            intent.putExtra("Judul", berita.judul_berita);
                            startActivity(intent);

                            int plus = Integer.parseInt("1") + Integer.parseInt(berita.views);
                            Log.d("Plus", ""+plus);

                            //Membuka koneksi ke PHP Script untuk Upadate Views, lalu memparsing hasilnya
                            HashMap<String, String> postData1 = new HashMap<String, String>();
                            postData1.put("txtViews", ""+plus);
                            berita.views = ""+plus;
                            postData1.put("txtId", ""+berita.id_berita);
                            postData1.put("mobile", "android");

                            PostResponseAsyncTask taskRead = new PostResponseAsyncTask(getActivity(), postData1, new AsyncResponse() {
                                @Override
                                public void processFinish(String output) {
                                    Log.d(LOG,output);
                                    if(output.contains("success")) {
                                        Log.d(LOG, "processFinish: berhasil");
                                    } else {
                                        Log.d(LOG, "processFinish: gagal");
                                    }
                                }
                            });
                            taskRead.execute("https://news.example/android/update_berita_views.php");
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

                            int plus = Integer.parseInt("1") + Integer.parseInt(berita.views);
                            Log.d("Plus", ""+plus);

                            //Membuka koneksi ke PHP Script untuk Upadate Views, lalu memparsing hasilnya
                            HashMap<String, String> postData1 = new HashMap<String, String>();
                            postData1.put("txtViews", ""+plus);
                            berita.views = ""+plus;
                            postData1.put("txtId", ""+berita.id_berita);
                            postData1.put("mobile", "android");

                            PostResponseAsyncTask taskRead = new PostResponseAsyncTask(getActivity(), postData1, new AsyncResponse() {
                                @Override
                                public void processFinish(String output) {
                                    Log.d(LOG,output);
                                    if(output.contains("success")) {
                                        Log.d(LOG, "processFinish: berhasil");
                                    } else {
                                        Log.d(LOG, "processFinish: gagal");
                                    }
                                }
                            });
                            taskRead.execute("https://news.example/android/update_berita_views.php");
                        }
                    }
                });
            }
        });
        // The view is returned without waiting for the reply; the list fills in when processFinish
        // runs.
        read_berita.execute("https://news.example/android/list_berita_uptude_v3.php");

        return view;
    }

}
