/*
 * Lists news items of category "7" fetched from a list endpoint, with a "Load More" footer that
 * re-requests the list with a larger limit. onCreateView sends the first request with limit 15,
 * and each footer click sends a limit 15 higher. Each response replaces beritaArrayList and the
 * adapter wholesale, rebinding title, category, publish time, views and image into the row layout.
 * Tapping a row opens a polling detail screen for category "13" or a full article screen
 * otherwise, then raises the item's view count locally and posts it. Both load paths write
 * beritaArrayList and every click listener reads it, so a tap indexes whichever list arrived last.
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

public class OlahragaFragment extends Fragment {
    private ListView lvBerita;
    /**
     * Holds the list from the latest response; each load replaces it instead of appending, and the
     * item listeners read it by row position when tapped.
     */
    private ArrayList<Berita> beritaArrayList;
    private FunDapter<Berita> adapter;
    final String LOG = OlahragaFragment.class.getSimpleName();
    /**
     * limit_awal is both the first page size and the step; more_to is only ever increased, so it
     * keeps growing for the lifetime of this fragment instance.
     */
    int limit_awal = 15, more_to=limit_awal;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_berita,container,false);

        // Forces the hosting activity into portrait each time this view is built; getActivity() is
        // non-null while onCreateView runs.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // ImageLoader is a process-wide singleton; it must be configured before any row's image
        // loader calls displayImage.
        ImageLoader.getInstance().init(UILConfig.config(getActivity()));
        ImageLoader.getInstance().init(UILConfig.config(getActivity()));
        lvBerita = v.findViewById(R.id.listBerita);
        // The footer is added before any adapter is set, which older platform versions required of
        // addFooterView.
        Button button = new Button(getActivity());
        button.setText("Load More");
        button.setBackgroundColor(Color.WHITE);
        lvBerita.addFooterView(button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Successive clicks send txtlimit 30, 45, 60 and so on. The initial load in
                // onCreateView sent 15.
                more_to += limit_awal;

                Log.d(LOG, "onClick: "+more_to);
                // txtlimit is the total item count wanted, not an offset, so the server returns
                // the whole longer list from the start.
                HashMap<String,String> hmap = new HashMap<>();
                hmap.put("txtlimit",""+more_to);
                hmap.put("kategori","7");
                PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), hmap, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {

                        // JsonConverter maps the response JSON array onto Berita fields; the old
                        // list is dropped, so rows already shown are rebuilt along with the new
                        // ones.
                        beritaArrayList = new JsonConverter<Berita>().toArrayList(s, Berita.class);
                        // The dictionary pairs each row view id with an extractor that FunDapter
                        // calls for each row it binds.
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
                                // Appends a fixed suffix to the raw count string, so a views value
                                // of "42" shows as "42 kali dilihat".
                                return item.views + " kali dilihat";
                            }
                        });
                        // The image URL comes from slide_poto1; displayImage loads it
                        // asynchronously, and bounds adjustment lets the ImageView follow the
                        // image's aspect ratio.
                        dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita item, int position) {
                                return item.slide_poto1;
                            }
                        }, new DynamicImageLoader() {
                            @Override
                            public void loadImage(String url, ImageView iv) {
                                ImageLoader.getInstance().displayImage(url, iv);
                                iv.setPadding(0, 0, 0, 0);
                                iv.setAdjustViewBounds(true);
                            }
                        });

                        // A new adapter resets the scroll; transcript mode and stacking from the
                        // bottom keep the end of the longer list, where the newly loaded items
                        // sit, in view.
                        adapter = new FunDapter<Berita>(getActivity(), beritaArrayList, R.layout.layout_list_berita, dictionary);
                        lvBerita.setAdapter(adapter);
                        lvBerita.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                        lvBerita.setStackFromBottom(true);
                        // The listener is registered again on each load, but it reads the field at
                        // tap time rather than a captured list.
                        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Berita berita = beritaArrayList.get(position);
                                Log.d(LOG, "onItemClick: "+berita.kategori_berita);
                                // Category "13" items go to the polling screen with only id,
                                // upload id and title; every other category gets the full article
                                // fields.
                                if (berita.kategori_berita.equals("13")) {
                                    Intent i = new Intent(getActivity(), BeritaDetailPollingActivity.class);
                                    // The key names here ("Idberita", "Idupload", "Judul") differ
                                    // from those of the other branch, so each detail activity must
                                    // read its own set.
                                    i.putExtra("Idberita",  "" + berita.id_berita);
                                    i.putExtra("Idupload",  berita.idupload);
                                    i.putExtra("Judul", berita.judul_berita);
                                    startActivity(i);

                                    // views must be a decimal integer string or parseInt throws
                                    // before the count is posted. For example, "41" posts txtViews
                                    // "42", and the row's count becomes 42.
                                    int plus = 1+Integer.parseInt(berita.views);
                                    Log.d("Plus", plus+"");
                                    HashMap<String, String> hmap = new HashMap<>();
                                    hmap.put("txtViews", plus+"");
                                    // The local count is updated before the post, so the row shows
                                    // the new number when rebound even if the server rejects it.
                                    berita.views = plus+"";
                                    hmap.put("txtId", berita.id_berita+"");
                                    hmap.put("mobile", "android");

                                    // The server reply is only logged: any reply containing
                                    // "success" counts as done, and a failure does not roll back
                                    // the local count.
                                    PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), hmap, new AsyncResponse() {
                                        @Override
                                        public void processFinish(String s) {
                                            Log.d(LOG, s);
                                            if (s.contains("success")) {
                                                Log.d(LOG, "processFinish: berhasil");
                                            }else {
                                                Log.d(LOG, "processFinish: gagal");
                                            }
                                        }
                                    });

                                    task.execute("https://api.example/mobile/update_berita_views.php");
                                }else {
                                    Intent i = new Intent(getActivity(), BeritaDetailActivity.class);
                                    // Prefixing with "" turns each value into a String; a null
                                    // field becomes the text "null" rather than a missing extra.
                                    i.putExtra("id_berita",  ""+berita.id_berita);
                                    i.putExtra("judul_berita", ""+berita.judul_berita);
                                    i.putExtra("isi_berita_html", ""+berita.isi_berita_html);
                                    i.putExtra("waktu_publish", ""+berita.waktu_publish);
                                    i.putExtra("slide_poto1", ""+berita.slide_poto1);
                                    i.putExtra("slide_poto2", ""+berita.slide_poto2);
                                    i.putExtra("slide_poto3", ""+berita.slide_poto3);
                                    i.putExtra("slide_poto4", ""+berita.slide_poto4);
                                    i.putExtra("ket_slide1", ""+berita.ket_slide1);
                                    i.putExtra("ket_slide2", ""+berita.ket_slide2);
                                    i.putExtra("ket_slide3", ""+berita.ket_slide3);
                                    i.putExtra("ket_slide4", ""+berita.ket_slide4);
                                    startActivity(i);

                                    // Same counting as the polling branch: "7" becomes 8, sent as
                                    // txtViews "8".
                                    int plus = 1+Integer.parseInt(berita.views);
                                    Log.d("Plus", plus+"");
                                    HashMap<String, String> hmap = new HashMap<>();
                                    hmap.put("txtViews", plus+"");
                                    berita.views = plus+"";
                                    hmap.put("txtId", berita.id_berita+"");
                                    hmap.put("mobile", "android");

                                    PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), hmap, new AsyncResponse() {
                                        @Override
                                        public void processFinish(String s) {
                                            Log.d(LOG, s);
                                            if (s.contains("success")) {
                                                Log.d(LOG, "processFinish: berhasil");
                                            }else {
                                                Log.d(LOG, "processFinish: gagal");
                                            }
                                        }
                                    });

                                    task.execute("https://api.example/mobile/update_berita_views.php");
                                }
                            }
                        });
                    }
                });
                // Both this and the initial load hit the same list endpoint, differing only in
                // txtlimit.
                task.execute("https://api.example/mobile/list_berita_atnews_v3.php");
            }
        });

        // The first page asks for limit_awal items, that is 15, of category "7".
        HashMap<String, String> hmap = new HashMap<>();
        hmap.put("txtlimit",""+limit_awal);
        hmap.put("kategori","7");
        PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), hmap, new AsyncResponse() {
            @Override
            public void processFinish(String s) {

                // Same parsing and binding as the Load More path, but from the first page.
                beritaArrayList = new JsonConverter<Berita>().toArrayList(s, Berita.class);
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
                    public void loadImage(String url, ImageView iv) {
                        ImageLoader.getInstance().displayImage(url, iv);
                        iv.setPadding(0, 0, 0, 0);
                        iv.setAdjustViewBounds(true);
                    }
                });

                // Unlike the Load More path, transcript mode and bottom stacking are not set here,
                // so the first page opens at the top until a Load More applies them.
                adapter = new FunDapter<Berita>(getActivity(), beritaArrayList, R.layout.layout_list_berita, dictionary);
                lvBerita.setAdapter(adapter);
                lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The footer button handles its own clicks, so row positions here match
                        // indexes into beritaArrayList.
                        Berita berita = beritaArrayList.get(position);
                        Log.d(LOG, "onItemClick: "+berita.kategori_berita);
                        // Same routing as the Load More listener: polling screen for category
                        // "13", full article otherwise.
                        if (berita.kategori_berita.equals("13")) {
                            Intent i = new Intent(getActivity(), BeritaDetailPollingActivity.class);
                            i.putExtra("Idberita",  "" + berita.id_berita);
                            i.putExtra("Idupload",  berita.idupload);
                            i.putExtra("Judul", berita.judul_berita);
                            startActivity(i);

                            // views must parse as a decimal integer here as well; "41" becomes 42.
                            int plus = 1+Integer.parseInt(berita.views);
                            Log.d("Plus", plus+"");
                            HashMap<String, String> hmap = new HashMap<>();
                            hmap.put("txtViews", plus+"");
                            berita.views = plus+"";
                            hmap.put("txtId", berita.id_berita+"");
                            hmap.put("mobile", "android");

                            PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), hmap, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    if (s.contains("success")) {
                                        Log.d(LOG, "processFinish: berhasil");
                                    }else {
                                        Log.d(LOG, "processFinish: gagal");
                                    }
                                }
                            });

                            // The post runs in the background; the detail activity has already
                            // been started and does not wait for it.
                            task.execute("https://api.example/mobile/update_berita_views.php");
                        }else {
                            Intent i = new Intent(getActivity(), BeritaDetailActivity.class);
                            i.putExtra("id_berita",  ""+berita.id_berita);
                            i.putExtra("judul_berita", ""+berita.judul_berita);
                            i.putExtra("isi_berita_html", ""+berita.isi_berita_html);
                            i.putExtra("waktu_publish", ""+berita.waktu_publish);
                            i.putExtra("slide_poto1", ""+berita.slide_poto1);
                            i.putExtra("slide_poto2", ""+berita.slide_poto2);
                            i.putExtra("slide_poto3", ""+berita.slide_poto3);
                            i.putExtra("slide_poto4", ""+berita.slide_poto4);
                            i.putExtra("ket_slide1", ""+berita.ket_slide1);
                            i.putExtra("ket_slide2", ""+berita.ket_slide2);
                            i.putExtra("ket_slide3", ""+berita.ket_slide3);
                            i.putExtra("ket_slide4", ""+berita.ket_slide4);
                            startActivity(i);

                            // Same increment as the polling branch, applied to regular articles.
                            int plus = 1+Integer.parseInt(berita.views);
                            Log.d("Plus", plus+"");
                            HashMap<String, String> hmap = new HashMap<>();
                            hmap.put("txtViews", plus+"");
                            berita.views = plus+"";
                            hmap.put("txtId", berita.id_berita+"");
                            hmap.put("mobile", "android");

                            PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), hmap, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    if (s.contains("success")) {
                                        Log.d(LOG, "processFinish: berhasil");
                                    }else {
                                        Log.d(LOG, "processFinish: gagal");
                                    }
                                }
                            });

                            task.execute("https://api.example/mobile/update_berita_views.php");
                        }
                    }
                });
            }
        });
        // execute returns at once, so the list stays empty until processFinish delivers the first
        // page.
        task.execute("https://api.example/mobile/list_berita_atnews_v3.php");

        return v;
    }
}
