/*
 * Shows the category "10" news list with a Load More button in its footer. onCreateView posts
 * txtlimit and kategori to the list endpoint, then parses the reply into Berita objects, binds
 * them to the ListView through a FunDapter and adds a click handler. Each Load More click raises
 * more_to by limit_awal, posts again, rebuilds the adapter and click handler from the new reply,
 * and pins the list to its bottom. A tap opens the polling detail screen when kategori_berita is
 * "13" and the normal detail screen otherwise, then posts the incremented view count.
 * beritaArrayList is shared, so taps index into whichever reply arrived last.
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

public class GayaHidupFragment extends Fragment {
    /**
     * Log tag, the class's simple name, used for click and reply logging.
     */
    final String LOG = GayaHidupFragment.class.getSimpleName();
    private ListView lvBerita;
    private FunDapter<Berita> adapter;
    private ArrayList<Berita> beritaArrayList;
    /**
     * Page size, used both as the first request's item count and as the step added on each Load
     * More.
     */
    int limit_awal = 15;
    /**
     * Item count last asked for by Load More. onCreateView does not reset it, so it keeps growing
     * for as long as this fragment instance lives.
     */
    int more_to = limit_awal;

    public GayaHidupFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_berita, container, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Sets up the shared image loader before the adapter requests row thumbnails.
        ImageLoader.getInstance().init(UILConfig.config(getActivity()));
        ImageLoader.getInstance().init(UILConfig.config(getActivity()));

        lvBerita = (ListView) view.findViewById(R.id.listBerita);

        // Config Layout Footer Berita
        Button buttonLoadMore = new Button(getActivity());
        buttonLoadMore.setText("Load More");
        buttonLoadMore.setBackgroundColor(Color.WHITE);
        // The footer is added before any adapter is set, and it stays under every adapter set
        // later.
        lvBerita.addFooterView(buttonLoadMore);

        buttonLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Worked numbers: the initial load sends txtlimit "15". Load More clicks then send
                // 30, 45, 60 and so on, because more_to starts at limit_awal.
                more_to += limit_awal;
                Log.d(LOG, "onClick: "+more_to);

                HashMap postData = new HashMap();
                // Sends the total item count as a string, not an offset, so each reply is meant to
                // hold the whole list up to that count.
                postData.put("txtlimit",""+more_to);
                // Same category as the first request, so Load More asks for more of the same feed.
                postData.put("kategori","10");

                PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        JsonConverter<Berita> converter = new JsonConverter<>();
                        // The new list replaces the old one outright; rows are not merged with
                        // earlier replies.
                        beritaArrayList = converter.toArrayList(s, Berita.class);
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
                                // The first slide photo serves as the row thumbnail.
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
                        // A new adapter is built for each reply, which resets the list's scroll;
                        // the next two settings deal with that.
                        adapter = new FunDapter<>(getActivity(), beritaArrayList, R.layout.layout_list_berita, dictionary);
                        lvBerita.setAdapter(adapter);

                        // Always-scroll transcript mode plus stacking from bottom keep the last
                        // rows, next to the Load More footer, in view. Both settings persist on
                        // lvBerita for any later adapter.
                        lvBerita.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                        lvBerita.setStackFromBottom(true);

                        // The handler is replaced along with the adapter so that positions index
                        // the list from this reply.
                        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The position is used as the list index; the footer button
                                // handles its own clicks.
                                final Berita berita = beritaArrayList.get(position);
                                Log.d(LOG, "onItemClick: "+berita.kategori_berita);
                                // "13" is matched as a string. A null kategori_berita throws
                                // NullPointerException here.
                                if(berita.kategori_berita.equals("13")){
                                    Intent intent = new Intent(getActivity(), BeritaDetailPollingActivity.class);
                                    // The polling screen receives the id as a string, while
                                    // idupload and the title are passed without conversion.
                                    intent.putExtra("Idberita", "" + berita.id_berita);
                                    intent.putExtra("Idupload", berita.idupload);
                                    intent.putExtra("Judul", berita.judul_berita);
                                    startActivity(intent);
                                    // Worked example: views "7" gives plus 8, which is posted and
                                    // stored. A views value that is not decimal throws
                                    // NumberFormatException after the activity launch was
                                    // requested.
                                    int plus = Integer.parseInt("1") + Integer.parseInt(berita.views);
                                    Log.d("Plus", String.valueOf(plus));
                                    HashMap postData2 = new HashMap();
                                    postData2.put("txtViews", String.valueOf(plus));
                                    // The local count is updated at once, so the next tap on this
                                    // row counts from 8 even before the server answers.
                                    berita.views = String.valueOf(plus);
                                    postData2.put("txtId", String.valueOf(berita.id_berita));
                                    postData2.put("mobile", "android");
                                    PostResponseAsyncTask task2 = new PostResponseAsyncTask(getActivity(), postData2, new AsyncResponse() {

                                        @Override
                                        public void processFinish(String s) {
                                            Log.d(LOG, s);

                                            // A substring test, so any reply containing "success"
                                            // counts as success; either way the result is only
                                            // logged.
                                            if (s.contains("success")) {
                                                Log.d(LOG, "processFinish: berhasil");
                                            } else {
                                                Log.d(LOG, "processFinish: gagal");
                                            }
                                        }
                                    });
                                    // Both branches send the same three fields to this endpoint:
                                    // txtViews, txtId and mobile.
                                    task2.execute("https://news.example/android/update_berita_views.php");
                                }else{
                                    Intent intent = new Intent(getActivity(), BeritaDetailActivity.class);
                                    // Concatenating with "" turns a null field into the text
                                    // "null", so BeritaDetailActivity always receives string
                                    // extras, never missing ones.
                                    intent.putExtra("id_berita", "" + berita.id_berita);
                                    intent.putExtra("judul_berita", "" + berita.judul_berita);
                                    intent.putExtra("isi_berita_html", "" + berita.isi_berita_html);
                                    intent.putExtra("waktu_publish", "" + berita.waktu_publish);
                                    intent.putExtra("slide_poto1", "" + berita.slide_poto1);
                                    // The four slide photos and their captions go to the detail
                                    // screen in matching order, 1 to 4.
                                    intent.putExtra("slide_poto2", "" + berita.slide_poto2);
                                    intent.putExtra("slide_poto3", "" + berita.slide_poto3);
                                    intent.putExtra("slide_poto4", "" + berita.slide_poto4);
                                    intent.putExtra("ket_slide1", "" + berita.ket_slide1);
                                    intent.putExtra("ket_slide2", "" + berita.ket_slide2);
                                    intent.putExtra("ket_slide3", "" + berita.ket_slide3);
                                    intent.putExtra("ket_slide4", "" + berita.ket_slide4);
                                    // The detail screen is launched before the count update is
                                    // built and posted.
                                    startActivity(intent);
                                    // The same increment as in the polling branch: the count from
                                    // this row plus one, both posted and stored locally.
                                    int plus = Integer.parseInt("1") + Integer.parseInt(berita.views);
                                    Log.d("Plus", String.valueOf(plus));
                                    HashMap postData2 = new HashMap();
                                    postData2.put("txtViews", String.valueOf(plus));
                                    berita.views = String.valueOf(plus);
                                    postData2.put("txtId", String.valueOf(berita.id_berita));
                                    postData2.put("mobile", "android");
                                    PostResponseAsyncTask task2 = new PostResponseAsyncTask(getActivity(), postData2, new AsyncResponse() {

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
                                    task2.execute("https://news.example/android/update_berita_views.php");
                                }
                            }
                        });

                    }
                });
                task.execute("https://news.example/android/list_berita_atnews_v3.php");
            }
        });

        // The first page asks for 15 items, the same as limit_awal, where more_to starts.
        HashMap postData= new HashMap();
        // limit_awal and more_to are both 15 at this point.
        postData.put("txtlimit",""+limit_awal);
        postData.put("kategori","10");

        // The first page's reply is handled here. Its adapter and click handler stay in place
        // until a Load More reply replaces them.
        PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), postData, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                JsonConverter<Berita> converter = new JsonConverter<>();
                // This list is the one tapped rows index into until a Load More reply replaces it.
                beritaArrayList = converter.toArrayList(s, Berita.class);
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
                        imageView.setPadding(0, 0, 0, 0);
                        imageView.setAdjustViewBounds(true);
                    }
                });
                // Unlike the Load More path, this leaves the default top-down scrolling in place.
                adapter = new FunDapter<>(getActivity(), beritaArrayList, R.layout.layout_list_berita, dictionary);
                lvBerita.setAdapter(adapter);

                // Routes taps the same way as the Load More handler, by kategori_berita "13" or
                // not, and posts the incremented count in both cases.
                lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        final Berita berita = beritaArrayList.get(position);
                        Log.d(LOG, "onItemClick: "+berita.kategori_berita);
                        // A null kategori_berita throws NullPointerException here as well.
                        if(berita.kategori_berita.equals("13")){
                            Intent intent = new Intent(getActivity(), BeritaDetailPollingActivity.class);
                            intent.putExtra("Idberita", "" + berita.id_berita);
                            // idupload and the title are passed as they are, without the "" prefix
                            // used for the id.
                            intent.putExtra("Idupload", berita.idupload);
                            intent.putExtra("Judul", berita.judul_berita);
                            startActivity(intent);
                            // Worked example: views "0" gives plus 1, which is posted and stored
                            // back as "1".
                            int plus = Integer.parseInt("1") + Integer.parseInt(berita.views);
                            Log.d("Plus", String.valueOf(plus));
                            HashMap postData2 = new HashMap();
                            postData2.put("txtViews", String.valueOf(plus));
                            berita.views = String.valueOf(plus);
                            postData2.put("txtId", String.valueOf(berita.id_berita));
                            postData2.put("mobile", "android");
                            PostResponseAsyncTask task2 = new PostResponseAsyncTask(getActivity(), postData2, new AsyncResponse() {

                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);

                                    // The reply is only logged, with a substring match on
                                    // "success".
                                    if (s.contains("success")) {
                                        Log.d(LOG, "processFinish: berhasil");
                                    } else {
                                        Log.d(LOG, "processFinish: gagal");
                                    }
                                }
                            });
                            task2.execute("https://news.example/android/update_berita_views.php");
                        }else{
                            Intent intent = new Intent(getActivity(), BeritaDetailActivity.class);
                            // Each value is prefixed with "", so a null field reaches the detail
                            // screen as the text "null".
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
                            // Same increment as the polling branch above; it throws if views is
                            // not a decimal integer.
                            int plus = Integer.parseInt("1") + Integer.parseInt(berita.views);
                            Log.d("Plus", String.valueOf(plus));
                            HashMap postData2 = new HashMap();
                            postData2.put("txtViews", String.valueOf(plus));
                            // The local update lets a later tap start from the new count before
                            // any refresh.
                            berita.views = String.valueOf(plus);
                            postData2.put("txtId", String.valueOf(berita.id_berita));
                            postData2.put("mobile", "android");
                            PostResponseAsyncTask task2 = new PostResponseAsyncTask(getActivity(), postData2, new AsyncResponse() {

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
                            // The update reply is only logged, whatever it says.
                            task2.execute("https://news.example/android/update_berita_views.php");
                        }
                    }
                });

            }
        });
        // The list endpoint reads txtlimit and kategori from the post body, not from the query
        // string as in the video fragment.
        task.execute("https://news.example/android/list_berita_atnews_v3.php");
        // The view is returned at once; rows appear only when the list reply arrives.
        return view;
    }

}
