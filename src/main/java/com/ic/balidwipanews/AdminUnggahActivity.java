/*
 * Base for the upload screens, which only supply a constructor with three things: the script
 * address, the MIME pattern for the picker and the list activity to return to. onCreate reads the
 * id, link and message extras. btnPilih starts the system picker, and onActivityResult stores the
 * chosen Uri. btnUpload refuses to send until that Uri is set, then reads it into Base64 with
 * UnggahBerkas and posts it with the id. On success the chosen list screen is started, with
 * kirim_link passed along.
 */
package com.ic.balidwipanews;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.io.IOException;
import java.util.HashMap;

/**
 * Shared by the screens that replace the file or the thumbnail of a video, a video ad or a pop-up
 * ad: shows "KirimPesan", lets the user pick a file with the system's picker, sends it as Base64
 * with the id from "KirimIdVideo", then opens the list again (with "kirim_link" when it came).
 */
public abstract class AdminUnggahActivity extends AppCompatActivity {

    /**
     * Request code checked in onActivityResult, so only this picker's result sets berkas.
     */
    static final int PILIH_BERKAS = 1;
    final String LOG = AdminUnggahActivity.class.getSimpleName();
    /**
     * Fixed per subclass through the constructor and final, so a screen can't change its target or
     * file type after construction.
     */
    final String url, jenis;
    final Class<?> kembali;
    String idVideo, getLink;
    Uri berkas;
    TextView tvPesan, tvBerkas;
    Button btnPilih, btnUpload;

    /**
     * Called by each subclass's public no-argument constructor, which Android uses to create the
     * activity; the three values are therefore set before onCreate runs.
     */
    AdminUnggahActivity(String url, String jenis, Class<?> kembali) {
        this.url = url;
        this.jenis = jenis;
        this.kembali = kembali;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_unggah);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tvPesan = findViewById(R.id.tvPesan);
        tvBerkas = findViewById(R.id.tvBerkas);
        btnPilih = findViewById(R.id.btnPilih);
        btnUpload = findViewById(R.id.btnUpload);

        // Either extra may be absent and then stays null; idVideo is posted as it is, and getLink
        // is forwarded to the list screen unchanged.
        idVideo = getIntent().getStringExtra("KirimIdVideo");
        getLink = getIntent().getStringExtra("kirim_link");
        // Without KirimPesan the default prompt is shown, whichever file type this screen picks.
        if (getIntent().hasExtra("KirimPesan")) {
            tvPesan.setText(getIntent().getStringExtra("KirimPesan"));
        } else {
            tvPesan.setText("Silahkan upload Video");
        }

        btnPilih.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType(jenis);
                startActivityForResult(intent, PILIH_BERKAS);
            }
        });

        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (berkas == null) {
                    Toast.makeText(AdminUnggahActivity.this, "Pilih berkas dulu", Toast.LENGTH_SHORT).show();
                    return;
                }

                HashMap<String, String> postData = new HashMap<>();
                // The whole file is read and encoded in memory before posting; if reading fails, a
                // toast is shown and nothing is sent.
                try {
                    postData.put("berkas", UnggahBerkas.base64(AdminUnggahActivity.this, berkas));
                } catch (IOException e) {
                    Toast.makeText(AdminUnggahActivity.this, "Berkas tidak bisa dibaca", Toast.LENGTH_SHORT).show();
                    return;
                }
                postData.put("txtIdVideo", idVideo);
                postData.put("mobile", "android");

                PostResponseAsyncTask unggah = new PostResponseAsyncTask(AdminUnggahActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);

                        // On a reply containing "success" the return screen is started fresh; this
                        // activity is not finished, so it stays on the back stack.
                        if (s.contains("success")) {
                            Toast.makeText(AdminUnggahActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(AdminUnggahActivity.this, kembali);
                            intent.putExtra("kirim_link", getLink);
                            startActivity(intent);
                        } else {
                            Toast.makeText(AdminUnggahActivity.this, "Coba lagi Ada Kesalahan!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                unggah.execute(url);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result without data leaves any earlier choice in place.
        if (requestCode == PILIH_BERKAS && resultCode == RESULT_OK && data != null) {
            berkas = data.getData();
            tvBerkas.setText(berkas.getLastPathSegment());
        }
    }
}
