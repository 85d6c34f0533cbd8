/*
 * Builds one article's page from Intent extras, then loads its comments from the server. onCreate
 * passes the four text fields through teks, sets the title, publish time and HTML body, and hands
 * each of the four photo and caption pairs to tampilkanSlide, which hides a pair whose photo is
 * empty. It then attaches an empty comment list to the RecyclerView. load_data_komentar fetches
 * the comments by id_berita with Volley, appends them to that same list and notifies the adapter.
 * The image loader is initialised before any displayImage call.
 */
package com.ic.balidwipanews;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one article: title, publish time, the HTML body and the slide photos that exist, each with
 * its caption. The news lists and the comment screens send every field as a String extra; a
 * missing field arrives as the text "null" (the comment screens send no ket_slide extras).
 * The article's comments are listed below it.
 */
public class BeritaDetailActivity extends AppCompatActivity {

    /**
     * Hold the extras after teks, so they are never null, and the text "null" has become an empty
     * string.
     */
    String id_berita, judul_berita, isi_berita_html, waktu_publish;
    private RecyclerView recyclerViewKomentar;
    private List<DataBerita> data_list;
    private CustomAdapterBerita adapterKomentar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_berita_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // ImageLoader must be initialised before tampilkanSlide calls displayImage below.
        ImageLoader.getInstance().init(UILConfig.config(this));

        Bundle bundle = getIntent().getExtras();
        // With no extras an empty Bundle is used, so every getString returns null and teks turns
        // each into "".
        if (bundle == null) {
            bundle = new Bundle();
        }
        // id_berita is also used in the comments request, so an empty one asks for comments with
        // an empty id.
        id_berita = teks(bundle.getString("id_berita"));
        judul_berita = teks(bundle.getString("judul_berita"));
        isi_berita_html = teks(bundle.getString("isi_berita_html"));
        waktu_publish = teks(bundle.getString("waktu_publish"));

        getSupportActionBar().setTitle(judul_berita);
        ((TextView) findViewById(R.id.tvJudulBerita)).setText(judul_berita);
        ((TextView) findViewById(R.id.tvWaktuPublishBerita)).setText(waktu_publish);
        ((TextView) findViewById(R.id.tvIsiBerita)).setText(Html.fromHtml(isi_berita_html));

        // The photo and caption strings are passed raw; tampilkanSlide cleans them itself and
        // displays a photo only when its cleaned address is non-empty.
        tampilkanSlide(R.id.ivSlide1, R.id.tvKetSlide1, bundle.getString("slide_poto1"), bundle.getString("ket_slide1"));
        tampilkanSlide(R.id.ivSlide2, R.id.tvKetSlide2, bundle.getString("slide_poto2"), bundle.getString("ket_slide2"));
        tampilkanSlide(R.id.ivSlide3, R.id.tvKetSlide3, bundle.getString("slide_poto3"), bundle.getString("ket_slide3"));
        tampilkanSlide(R.id.ivSlide4, R.id.tvKetSlide4, bundle.getString("slide_poto4"), bundle.getString("ket_slide4"));

        recyclerViewKomentar = (RecyclerView) findViewById(R.id.recycler_view_komentar);
        // data_list is the list the adapter holds, so load_data_komentar fills it in place and
        // notifies the adapter instead of replacing the list.
        data_list = new ArrayList<>();
        recyclerViewKomentar.setLayoutManager(new LinearLayoutManager(this));
        adapterKomentar = new CustomAdapterBerita(this, data_list);
        recyclerViewKomentar.setAdapter(adapterKomentar);
        load_data_komentar();
    }

    private void load_data_komentar() {
        // The id is appended as it is, so an id of 42 ends the query with id_berita=42.
        String url = "https://news-portal.example/mobile/list_berita_komentar.php?id_berita=" + id_berita;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply must be a bare JSON array of comment objects, each with all nine
                    // keys. A missing key makes getString throw, which stops the loop: comments
                    // already added stay in the list, but notifyDataSetChanged is skipped.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        DataBerita dataBerita = new DataBerita(
                                jsonObject.getString("id_berita_komentar"),
                                jsonObject.getString("nama"),
                                jsonObject.getString("isi_berita_komentar"),
                                jsonObject.getString("waktu_berita_komentar"),
                                jsonObject.getString("image"),
                                jsonObject.getString("jumlahsuka"),
                                jsonObject.getString("jumlahtidaksuka"),
                                jsonObject.getString("jumlahbalas"),
                                jsonObject.getString("jumlahlaporkan")
                        );
                        data_list.add(dataBerita);
                    }
                    adapterKomentar.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error only a toast is shown, and the comment list stays
                // empty.
                Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
            }
        });
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    // A photo without an address is hidden together with its caption.
    private void tampilkanSlide(int idFoto, int idKet, String poto, String ket) {
        ImageView ivSlide = findViewById(idFoto);
        TextView tvKet = findViewById(idKet);
        // Checks the cleaned value, so null, "null" and "" all hide both views; a caption never
        // shows without its photo.
        if (teks(poto).isEmpty()) {
            ivSlide.setVisibility(View.GONE);
            tvKet.setVisibility(View.GONE);
            return;
        }
        ImageLoader.getInstance().displayImage(poto, ivSlide);
        // A missing caption shows as empty text while the photo is still displayed.
        tvKet.setText(teks(ket));
    }

    // An absent extra and the text "null" both mean empty.
    private String teks(String s) {
        return s == null || s.equals("null") ? "" : s;
    }
}
