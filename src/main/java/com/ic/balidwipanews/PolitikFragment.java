/*
 * Lists news items of category 5 in a ListView and opens a detail screen for the one tapped.
 * onCreateView posts txtlimit and kategori to the list endpoint, turns the JSON reply into Berita
 * objects, binds them through a FunDapter and sets an item-click listener. A Load More footer
 * repeats this with a larger txtlimit and replaces the whole adapter each time. A tap starts
 * BeritaDetailPollingActivity for category "13" items or BeritaDetailActivity for the rest, then
 * raises the item's views count by one and posts it to the update endpoint. The loaders and the
 * click listeners share beritaArrayList, which the listeners read at tap time.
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

public class PolitikFragment extends Fragment {
    final String LOG = PolitikFragment.class.getSimpleName();

    /**
     * Found in onCreateView; each list reply sets a new adapter on it.
     */
    private ListView lvBerita;
    private FunDapter<Berita> adapter;
    /**
     * Each list reply replaces this list wholesale. The click listeners index into this field when
     * tapped, so they see the latest loaded list. Its order matches the rows because no header
     * views are added.
     */
    private ArrayList<Berita> beritaArrayList;

    /**
     * Step added to more_to on each Load More press. more_to starts at limit_awal.
     */
    int limit_awal = 15;
    /**
     * Lives as long as the fragment instance, so recreating only the view keeps the larger value.
     * The first request from onCreateView still sends limit_awal.
     */
    int more_to = limit_awal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_berita, container,false);
        // Applies to the whole hosting activity, not only to this fragment.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ImageLoader.getInstance().init(UILConfig.config(getActivity()));

        ImageLoader.getInstance().init(UILConfig.config(getActivity()));
        lvBerita = (ListView) rootView.findViewById(R.id.listBerita);
        // The footer is a plain Button built in code. It stays below every list that the replies
        // bind, because the adapters are swapped and the footer view stays in place.
        Button b = new Button(getActivity());
        b.setText("Load More");
        b.setBackgroundColor(Color.WHITE);
        lvBerita.addFooterView(b);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values sent as txtlimit are 30 on the first press, 45 on the second and 60 on
                // the third. The initial load sends "15".
                more_to += limit_awal;
                Log.d(LOG, "onClick: "+ more_to);
                // Same request shape as the first page apart from txtlimit; kategori stays "5" for
                // this fragment.
                HashMap postData = new HashMap();
                postData.put("txtlimit", ""+more_to);
                postData.put("kategori", "5");
                PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        // The whole reply replaces beritaArrayList and nothing from earlier pages
                        // is kept on the client, so the list shows only the rows this reply holds.
                        beritaArrayList = new JsonConverter<Berita>().toArrayList(s, Berita.class);

                        // Maps row views in layout_list_berita to Berita fields; the dictionary is
                        // rebuilt the same way for every reply.
                        BindDictionary<Berita> dictExample = new BindDictionary<>();
                        dictExample.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita item, int position) {
                                return item.judul_berita;
                            }
                        });

                        dictExample.addStringField(R.id.tvKategori, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita item, int position) {
                                return item.berita_kategori;
                            }
                        });
                        dictExample.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita item, int position) {
                                return item.waktu_publish;
                            }
                        });
                        // views is shown as text with a suffix, so "12" becomes "12 kali dilihat".
                        // A null views shows "null kali dilihat", because string concatenation
                        // turns null into "null".
                        dictExample.addStringField(R.id.tvViews, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita item, int position) {
                                return item.views + " kali dilihat";
                            }
                        });


                        //------- Untuk Penggunaan Dynamic Image (1)
                        dictExample.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita item, int position) {

                                // slide_poto1 is the URL handed to the loader below, which passes
                                // it to Universal Image Loader to fill the row's ImageView.
                                return item.slide_poto1;
                            }
                        }, new DynamicImageLoader() {
                            @Override
                            public void loadImage(String imgUrl, ImageView img) {
                                //ini untuk memproses load image dari URL
                                ImageLoader.getInstance().displayImage(imgUrl, img);
                                // Padding is cleared and setAdjustViewBounds is on, so the view
                                // resizes to keep the image's aspect ratio within the row.
                                img.setPadding(0, 0,0, 0 );
                                img.setAdjustViewBounds(true);
                            }
                        });


                        //1. membackup hasil adapter
                        adapter = new FunDapter<Berita>(getActivity(),
                                beritaArrayList, R.layout.layout_list_berita, dictExample);
                        //2. menampilkan data ke dalam ListView
                        lvBerita.setAdapter(adapter);
                        // Only the Load More path sets these. Always-scroll transcript mode plus
                        // stack-from-bottom keep the view at the end of the list, next to the
                        // footer, after the adapter is swapped. The first-page load leaves the
                        // list at the top.
                        lvBerita.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                        lvBerita.setStackFromBottom(true);

                        // This listener replaces the one set by the first-page load; both read
                        // beritaArrayList when tapped.
                        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                Berita berita = beritaArrayList.get(position);
                                Log.d(LOG, "onItemClick: " + berita.kategori_berita);

                                // kategori_berita must be non-null, because equals is called on
                                // it. Category "13" goes to the polling screen with three extras,
                                // and every other value goes to the full detail screen.
                                if (berita.kategori_berita.equals("13")) {
                                    Intent intent = new Intent(getActivity(), BeritaDetailPollingActivity.class);
                                    // Only Idberita is turned into a string by concatenation;
                                    // Idupload and Judul are passed as they are.
                                    intent.putExtra("Idberita", ""+berita.id_berita);
                                    intent.putExtra("Idupload", berita.idupload);
                                    intent.putExtra("Judul", berita.judul_berita);

                                    startActivity(intent);

                                    // Adds one to the count from the server, so views "41" gives
                                    // 42. views must parse as an int, or Integer.parseInt throws
                                    // NumberFormatException after the detail screen has already
                                    // been started and no update is sent.
                                    int plus_views = Integer.parseInt("1") + Integer.parseInt(berita.views);
                                    Log.d("Plus", ""+plus_views);

                                    //mulai proses update jumlah views ke hosting
                                    HashMap postData = new HashMap();
                                    postData.put("txtViews", "" + plus_views);
                                    // The in-memory item gets the new count as well, and the views
                                    // extractor reads item.views each time a row is bound, so the
                                    // row shows it on the next bind.
                                    berita.views = "" + plus_views;
                                    postData.put("txtId", "" + berita.id_berita);
                                    postData.put("mobile", "android");

                                    PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), postData, new AsyncResponse() {
                                        @Override
                                        public void processFinish(String s) {
                                            Log.d(LOG, s);
                                            // The reply is only logged. Any reply without the
                                            // substring "success" counts as a failure, but nothing
                                            // is retried or rolled back, so the local count stays
                                            // raised either way.
                                            if (s.contains("success")) {
                                                Log.d(LOG, "processFinish: berhasil");

                                            } else {
                                                Log.d(LOG, "processFinish: gagal");

                                            }
                                        }
                                    });

                                    task.execute("https://news-portal.example/app/update_berita_views.php");

                                } else {

                                    Intent intent = new Intent(getActivity(), BeritaDetailActivity.class);
                                    //bakcup data ke dalam intent

                                    intent.putExtra("id_berita", ""+berita.id_berita);
                                    // Each extra is built by string concatenation, so a null field
                                    // arrives as the text "null" rather than as a missing extra.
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

                                    // The views update below works the same way as in the polling
                                    // branch: add one, store it locally, post it, log the reply.
                                    startActivity(intent);

                                    int plus_views = Integer.parseInt("1") + Integer.parseInt(berita.views);
                                    Log.d("Plus", ""+plus_views);

                                    //mulai proses update jumlah views ke hosting
                                    HashMap postData = new HashMap();
                                    postData.put("txtViews", "" + plus_views);
                                    berita.views = "" + plus_views;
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

                                    task.execute("https://news-portal.example/app/update_berita_views.php");

                                }



                            }
                        });

                    }
                });

                // Nothing stops a second press before the first reply returns. Each reply replaces
                // the adapter, so whichever reply arrives last sets the list.
                task.execute("https://news-portal.example/app/list_berita_atnews_v3.php");
            }
        });
        //mulai proses pengambilan data berita
        HashMap postData = new HashMap();
        // First page. It sends limit_awal, where more_to starts.
        postData.put("txtlimit", ""+limit_awal);
        postData.put("kategori", "5");

        PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), postData, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                // First-page reply. It is handled like a Load More reply, except that the list is
                // not pinned to the bottom.
                beritaArrayList = new JsonConverter<Berita>().toArrayList(s, Berita.class);

                BindDictionary<Berita> dictExample = new BindDictionary<>();
                dictExample.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita item, int position) {
                        return item.judul_berita;
                    }
                });

                dictExample.addStringField(R.id.tvKategori, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita item, int position) {
                        return item.berita_kategori;
                    }
                });
                dictExample.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita item, int position) {
                        return item.waktu_publish;
                    }
                });
                dictExample.addStringField(R.id.tvViews, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita item, int position) {
                        return item.views + " kali dilihat";
                    }
                });


                //------- Untuk Penggunaan Dynamic Image (1)
                dictExample.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita item, int position) {

                        return item.slide_poto1;
                    }
                }, new DynamicImageLoader() {
                    @Override
                    public void loadImage(String imgUrl, ImageView img) {
                        //ini untuk memproses load image dari URL
                        ImageLoader.getInstance().displayImage(imgUrl, img);
                        img.setPadding(0, 0,0, 0 );
                        img.setAdjustViewBounds(true);
                    }
                });


                //1. membackup hasil adapter
                adapter = new FunDapter<Berita>(getActivity(),
                        beritaArrayList, R.layout.layout_list_berita, dictExample);
                //2. menampilkan data ke dalam ListView
                lvBerita.setAdapter(adapter);

                // First-page tap handler, in place until a Load More reply sets its own listener.
                lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //memberikan method Listener terhadap kondisi ListView yang diklik

                        Berita berita = beritaArrayList.get(position);
                        Log.d(LOG, "onItemClick: " + berita.kategori_berita);

                        // Same branching, extras and views update as the Load More listener, and
                        // it also needs a non-null kategori_berita.
                        if (berita.kategori_berita.equals("13")) {
                            Intent intent = new Intent(getActivity(), BeritaDetailPollingActivity.class);
                            intent.putExtra("Idberita", ""+berita.id_berita);
                            intent.putExtra("Idupload", berita.idupload);
                            intent.putExtra("Judul", berita.judul_berita);

                            startActivity(intent);

                            int plus_views = Integer.parseInt("1") + Integer.parseInt(berita.views);
                            Log.d("Plus", ""+plus_views);

                            //mulai proses update jumlah views ke hosting
                            HashMap postData = new HashMap();
                            postData.put("txtViews", "" + plus_views);
                            berita.views = "" + plus_views;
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

                            task.execute("https://news-portal.example/app/update_berita_views.php");

                        } else {

                            Intent intent = new Intent(getActivity(), BeritaDetailActivity.class);
                            //bakcup data ke dalam intent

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

                            int plus_views = Integer.parseInt("1") + Integer.parseInt(berita.views);
                            Log.d("Plus", ""+plus_views);

                            //mulai proses update jumlah views ke hosting
                            HashMap postData = new HashMap();
                            postData.put("txtViews", "" + plus_views);
                            berita.views = "" + plus_views;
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

                            // Same one-way update as on the Load More path; its reply only reaches
                            // the log.
                            task.execute("https://news-portal.example/app/update_berita_views.php");

                        }
                    }

                });

            }


        });

        // Started before the view is returned. The callback fills lvBerita once the reply arrives,
        // and each call of onCreateView requests the first page again.
        task.execute("https://news-portal.example/app/list_berita_atnews_v3.php");

        return rootView;
    }

}
