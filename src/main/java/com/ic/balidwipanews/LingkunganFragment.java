/*
 * Shows news rows for kategori "1", loading a first batch and adding more through a "Load More"
 * footer button. onCreateView adds the footer, wires its click handler and posts the first request
 * with txtlimit 15. Each Load More click refetches the whole list with a larger txtlimit and
 * replaces the list, the adapter and the tap handler. Both response paths store their rows in
 * beritaArrayList and install the same tap logic. A tap opens the polling detail screen when
 * kategori_berita is "13", otherwise the full detail screen, and then posts the row's view count
 * plus one.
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
 * Both requests use anonymous AsyncResponse callbacks, so the fragment itself implements no
 * callback interface.
 */
public class LingkunganFragment extends Fragment{
    /**
     * Replaced wholesale by every response, whether initial or Load More. The tap handlers read
     * this field when a tap happens, so they index whichever list arrived last.
     */
    private ArrayList<Berita> beritaArrayList;
    private FunDapter<Berita> adapter;
    private ListView lvBerita;

    /**
     * Log tag for the click and count-update messages.
     */
    final String LOG = LingkunganFragment.class.getSimpleName();
    /**
     * This is the step size for Load More. The initial request sends the same value as txtlimit.
     */
    int limit_awal = 15;
    /**
     * Grows by limit_awal on each Load More click and is sent as txtlimit: 30, 45, 60 and so on.
     * onCreateView does not reset it, because the fragment instance keeps its fields across view
     * recreation.
     */
    int more_to = limit_awal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_berita,container,false);
        // Asks the host activity for portrait each time this view is created.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Sets up the shared image loader that the thumbnail loaders in both response paths use.
        ImageLoader.getInstance().init(UILConfig.config(getActivity()));

        lvBerita = (ListView)view.findViewById(R.id.listBerita);

        // The button is built in code and added to each new ListView before any adapter is set.
        // Every later setAdapter keeps it at the bottom of the list.
        Button tombol_load = new Button(getActivity());
        tombol_load.setText("Load More");
        tombol_load.setBackgroundColor(Color.WHITE);

        lvBerita.addFooterView(tombol_load);
        tombol_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The request asks for all rows up to more_to, not just the next page. On the
                // first click, for example, more_to goes from 15 to 30 and the server returns up
                // to 30 rows, which replace the current list.
                more_to = more_to + limit_awal;
                Log.d(LOG, "onClick: " + more_to);

                HashMap<String, String> data2 = new HashMap<>();
                data2.put("txtlimit", more_to + "");
                // Both this request and the initial one use the fixed kategori "1".
                data2.put("kategori", "1");
                PostResponseAsyncTask task2 = new PostResponseAsyncTask(getActivity(), data2, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        // Every row is refetched, so view counts changed in memory by earlier taps
                        // are replaced by the values in this response.
                        beritaArrayList = new JsonConverter<Berita>().toArrayList(s,Berita.class);

                        // Same bindings as the initial load: title, category, publish time, view
                        // count and the first slide photo as thumbnail.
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
                                // For example, views "41" is shown as "41 kali dilihat".
                                return item.views + " kali dilihat";
                            }
                        });

                        dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita item, int position) {
                                return item.slide_poto1;
                            }
                        },new DynamicImageLoader() {
                            @Override
                            public void loadImage(String url, ImageView imageView) {
                                ImageLoader.getInstance().displayImage(url,imageView);
                                // Clears the padding and lets the bounds follow the loaded image,
                                // so the thumbnail keeps its aspect ratio.
                                imageView.setPadding(0, 0, 0, 0);
                                imageView.setAdjustViewBounds(true);
                            }
                        });

                        // A new adapter over the new list. setAdapter resets the list's scroll
                        // state, which the two settings below work around.
                        adapter = new FunDapter<Berita>(getActivity(),beritaArrayList,R.layout.layout_list_berita,dictionary);
                        lvBerita.setAdapter(adapter);

                        // Together with stacking from the bottom, this keeps the list scrolled to
                        // its last rows after a reload, so the newly fetched rows and the footer
                        // stay in view instead of jumping back to the top. The initial load sets
                        // neither, so the first list opens at the top.
                        lvBerita.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

                        lvBerita.setStackFromBottom(true);

                        // Same logic as the handler set by the initial response. Setting it here
                        // as well means taps work even if this response is the only one that has
                        // arrived.
                        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                // With no header views, the tapped position i equals the index
                                // into the list. A null row or a null kategori_berita makes the
                                // equals call below throw before any screen opens.
                                Berita berita = beritaArrayList.get(i);

                                Log.d(LOG, "onItemClick: " + berita.kategori_berita);

                                // Rows with kategori_berita "13" open the polling screen with only
                                // the id, upload id and title. Its extra keys ("Idberita",
                                // "Idupload", "Judul") differ from the keys used by the other
                                // branch.
                                if (berita.kategori_berita.equals("13")) {
                                    Intent intent = new Intent(getActivity(), BeritaDetailPollingActivity.class);
                                    // Concatenating with "" turns the id into a String whatever
                                    // its declared type.
                                    intent.putExtra("Idberita", berita.id_berita + "");
                                    intent.putExtra("Idupload", berita.idupload);
                                    intent.putExtra("Judul", berita.judul_berita);
                                    startActivity(intent);

                                    // views must parse as an integer, or this throws after the
                                    // detail screen has already been started. The count comes from
                                    // the row's count, so "41" sends "42", and the row then holds
                                    // 42.
                                    int plus = (Integer.parseInt("1") + Integer.parseInt(berita.views));
                                    Log.d("Plus", "" + plus);

                                    HashMap<String, String> data = new HashMap<>();
                                    data.put("txtViews", plus + "");
                                    berita.views = plus + "";
                                    data.put("txtId", berita.id_berita + "");
                                    data.put("mobile", "android");
                                    // The reply is only logged. Any body containing "success"
                                    // counts as success, and the in-memory count is not rolled
                                    // back on failure.
                                    PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), data, new AsyncResponse() {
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
                                    task.execute("https://news.example/app/update_berita_views.php");
                                } else {
                                    // All other rows open the full detail screen with the text,
                                    // the four slide photos and their captions. Because of the +
                                    // "" concatenation, a null field arrives as the string "null"
                                    // rather than as a missing extra.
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

                                    // Same count step as the polling branch: "41" is sent and
                                    // stored as "42". The detail screen has already been started,
                                    // so a non-numeric views value throws after it opens.
                                    int plus = (Integer.parseInt("1") + Integer.parseInt(berita.views));
                                    Log.d("Plus", "" + plus);

                                    HashMap<String, String> data = new HashMap<>();
                                    data.put("txtViews", plus + "");
                                    berita.views = plus + "";
                                    data.put("txtId", berita.id_berita + "");
                                    data.put("mobile", "android");
                                    // The reply is only logged, with the same "success" substring
                                    // test as above.
                                    PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), data, new AsyncResponse() {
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
                                    task.execute("https://news.example/app/update_berita_views.php");
                                }
                            }
                        });

                    }
                });

                // Same endpoint as the initial load. Only txtlimit differs between the two
                // requests.
                task2.execute("https://news.example/app/list_berita_atnews_v3.php");

            }
        });

        // The first request sends txtlimit limit_awal, which is 15. It is posted once per
        // onCreateView, after the footer and its handler are in place.
        HashMap<String,String> data = new HashMap<>();
        data.put("txtlimit", limit_awal + "");
        data.put("kategori", "1");
        PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), data, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                // This list is the one the tap handler set just below indexes into, until a Load
                // More response replaces it.
                beritaArrayList = new JsonConverter<Berita>().toArrayList(s,Berita.class);

                // Same bindings as the Load More path: title, category, publish time, view count
                // and the first slide photo as thumbnail.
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
                        // For example, views "41" is shown as "41 kali dilihat".
                        return item.views + " kali dilihat";
                    }
                });

                dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita item, int position) {
                        return item.slide_poto1;
                    }
                },new DynamicImageLoader() {
                    @Override
                    public void loadImage(String url, ImageView imageView) {
                        ImageLoader.getInstance().displayImage(url,imageView);
                        imageView.setPadding(0, 0, 0, 0);
                        imageView.setAdjustViewBounds(true);
                    }
                });

                adapter = new FunDapter<Berita>(getActivity(),beritaArrayList,R.layout.layout_list_berita,dictionary);
                // Unlike the Load More path, this path leaves transcript and stack settings
                // untouched, so the list starts at its first row.
                lvBerita.setAdapter(adapter);

                lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        // With no header views, the tapped position i equals the index into the
                        // list.
                        Berita berita = beritaArrayList.get(i);
                        Log.d(LOG, "onItemClick: " + berita.kategori_berita);

                        // Rows with kategori_berita "13" go to the polling screen. A null
                        // kategori_berita throws here.
                        if(berita.kategori_berita.equals("13"))
                        {
                            Intent intent = new Intent(getActivity(), BeritaDetailPollingActivity.class);
                            intent.putExtra("Idberita", berita.id_berita + "");
                            // idupload is passed without conversion, so its extra type follows the
                            // field's declared type.
                            intent.putExtra("Idupload", berita.idupload);
                            intent.putExtra("Judul", berita.judul_berita);
                            startActivity(intent);

                            /*update views_berita*/
                            int plus = ( Integer.parseInt("1") + Integer.parseInt(berita.views));
                            // For example, views "41" yields 42, which is sent as txtViews and
                            // written back to the row.
                            Log.d("Plus",""+plus);

                            HashMap<String,String> data=new HashMap<>();
                            data.put("txtViews", plus+"");
                            berita.views = plus+"";
                            data.put("txtId", berita.id_berita+"");
                            data.put("mobile","android");
                            PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), data, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG,s);
                                    // Any reply containing "success" is logged as success. Either
                                    // way, the local count keeps the incremented value.
                                    if(s.contains("success"))
                                    {
                                        Log.d(LOG,"processFinish: berhasil");
                                    }
                                    else
                                    {
                                        Log.d(LOG,"processFinish: gagal");
                                    }
                                }
                            });
                            task.execute("https://news.example/app/update_berita_views.php");
                        }
                        else
                        {
                            // Full detail screen. Each value is turned into a String, with a null
                            // field becoming "null".
                            Intent intent = new Intent(getActivity(),BeritaDetailActivity.class);
                            intent.putExtra("id_berita",berita.id_berita+"");
                            intent.putExtra("judul_berita",berita.judul_berita+"");
                            intent.putExtra("isi_berita_html",berita.isi_berita_html+"");
                            intent.putExtra("waktu_publish",berita.waktu_publish+"");

                            intent.putExtra("slide_poto1",berita.slide_poto1+"");
                            intent.putExtra("slide_poto2",berita.slide_poto2+"");
                            intent.putExtra("slide_poto3",berita.slide_poto3+"");
                            intent.putExtra("slide_poto4",berita.slide_poto4+"");

                            intent.putExtra("ket_slide1",berita.ket_slide1+"");
                            intent.putExtra("ket_slide2",berita.ket_slide2+"");
                            intent.putExtra("ket_slide3",berita.ket_slide3+"");
                            intent.putExtra("ket_slide4",berita.ket_slide4+"");
                            startActivity(intent);

                            /*update views_berita*/
                            int plus = ( Integer.parseInt("1") + Integer.parseInt(berita.views));
                            // Same step as the polling branch: the count is parsed from the row
                            // and increased by one. A non-numeric views value throws after the
                            // detail screen has already been started.
                            Log.d("Plus",""+plus);

                            HashMap<String,String> data=new HashMap<>();
                            data.put("txtViews", plus+"");
                            berita.views = plus+"";
                            data.put("txtId", berita.id_berita+"");
                            data.put("mobile","android");
                            PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), data, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    // The reply body is logged first, then classified by the
                                    // "success" substring test.
                                    Log.d(LOG,s);
                                    if(s.contains("success"))
                                    {
                                        Log.d(LOG,"processFinish: berhasil");
                                    }
                                    else
                                    {
                                        Log.d(LOG,"processFinish: gagal");
                                    }
                                }
                            });
                            task.execute("https://news.example/app/update_berita_views.php");
                        }
                    }
                });
            }
        });
        // Posted after the footer handler is wired. The response reaches the main thread after
        // onCreateView returns, so lvBerita is already assigned when the adapter is set.
        task.execute("https://news.example/app/list_berita_atnews_v3.php");

        return view;
    }
}
