package com.ic.balidwipanews;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows one article: title, publish time, the HTML body and the slide photos that exist, each with
 * its caption. The news lists and the comment screens send every field as a String extra; a
 * missing field arrives as the text "null" (the comment screens send no ket_slide extras).
 */
public class BeritaDetailActivity extends AppCompatActivity {

    String id_berita, judul_berita, isi_berita_html, waktu_publish;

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

        ImageLoader.getInstance().init(UILConfig.config(this));

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        id_berita = teks(bundle.getString("id_berita"));
        judul_berita = teks(bundle.getString("judul_berita"));
        isi_berita_html = teks(bundle.getString("isi_berita_html"));
        waktu_publish = teks(bundle.getString("waktu_publish"));

        getSupportActionBar().setTitle(judul_berita);
        ((TextView) findViewById(R.id.tvJudulBerita)).setText(judul_berita);
        ((TextView) findViewById(R.id.tvWaktuPublishBerita)).setText(waktu_publish);
        ((TextView) findViewById(R.id.tvIsiBerita)).setText(Html.fromHtml(isi_berita_html));

        tampilkanSlide(R.id.ivSlide1, R.id.tvKetSlide1, bundle.getString("slide_poto1"), bundle.getString("ket_slide1"));
        tampilkanSlide(R.id.ivSlide2, R.id.tvKetSlide2, bundle.getString("slide_poto2"), bundle.getString("ket_slide2"));
        tampilkanSlide(R.id.ivSlide3, R.id.tvKetSlide3, bundle.getString("slide_poto3"), bundle.getString("ket_slide3"));
        tampilkanSlide(R.id.ivSlide4, R.id.tvKetSlide4, bundle.getString("slide_poto4"), bundle.getString("ket_slide4"));
    }

    // A photo without an address is hidden together with its caption.
    private void tampilkanSlide(int idFoto, int idKet, String poto, String ket) {
        ImageView ivSlide = findViewById(idFoto);
        TextView tvKet = findViewById(idKet);
        if (teks(poto).isEmpty()) {
            ivSlide.setVisibility(View.GONE);
            tvKet.setVisibility(View.GONE);
            return;
        }
        ImageLoader.getInstance().displayImage(poto, ivSlide);
        tvKet.setText(teks(ket));
    }

    // An absent extra and the text "null" both mean empty.
    private String teks(String s) {
        return s == null || s.equals("null") ? "" : s;
    }
}
