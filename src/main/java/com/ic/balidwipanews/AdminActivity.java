/*
 * Admin dashboard that greets the logged-in user and sends each button to a news, video, ad,
 * about-page or polling management screen. onCreate reads the session email, starts a user lookup
 * through getData, then wires the buttons. When the response arrives, showJSON stores the user's
 * role in hak_akses and shows or hides the buttons meant only for Redaksi. The list buttons read
 * hak_akses when clicked to choose between the Redaksi URL and a per-user URL. The target activity
 * receives that URL in the "kirim_link" extra.
 */
package com.ic.balidwipanews;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminActivity extends AppCompatActivity {
    /**
     * Blocking progress dialog shown while the user lookup runs; both the success and the error
     * callback dismiss it.
     */
    private ProgressDialog loading;
    Button btn_TambahBerita, btn_BeritaBelumDiverifikasi, btn_BeritaSudahDiverifikasi, btn_TambahVideo, btn_VideoBelumDiverifikasi, btn_VideoSudahDiverifikasi, btn_KelolaAbout, btn_TambahIklan, btn_LihatIklan, btn_Polling;
    TextView textView;
    /**
     * hak_akses and nama stay null until showJSON runs. The click handlers compare with
     * "Redaksi".equals(hak_akses), so a null role simply takes the non-Redaksi branch instead of
     * throwing.
     */
    String email, password, hak_akses, nama;
    SharedPreferences pref;
    final String LOG = AdminActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);

        // Session preferences file named by R.string.session; if the "email" key is absent the
        // email is "", and that empty value is still sent as the query parameter.
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email",""));

        email = pref.getString("email","");
        // getData runs before textView and the buttons are looked up, yet showJSON uses them. This
        // works because Volley posts its callbacks to the main thread, so they run only after
        // onCreate has returned and assigned those fields.
        getData();

        textView = (TextView)findViewById(R.id.textView);

        btn_BeritaBelumDiverifikasi = (Button)findViewById(R.id.btnBeritaBelumDiverifikasi);
        btn_BeritaSudahDiverifikasi = (Button)findViewById(R.id.btnBeritaSudahDiverifikasi);
        btn_TambahBerita = (Button)findViewById(R.id.btnTambahBerita);
        btn_VideoBelumDiverifikasi = (Button)findViewById(R.id.btnVideoBelumDiverifikasi);
        btn_VideoSudahDiverifikasi = (Button)findViewById(R.id.btnVideoSudahDiverifikasi);
        btn_TambahVideo = (Button)findViewById(R.id.btnTambahVideo);
        btn_KelolaAbout = (Button)findViewById(R.id.btnKelolaAbout);
        btn_TambahIklan = (Button)findViewById(R.id.btnTambahIklan);
        btn_LihatIklan = (Button)findViewById(R.id.btnLihatIklan);
        btn_Polling = (Button)findViewById(R.id.btnPolling);

        btn_BeritaBelumDiverifikasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Redaksi users get the unfiltered list endpoint. Any other role, including the
                // empty role left by a failed lookup, gets the endpoint filtered by their own
                // email.
                if ("Redaksi".equals(hak_akses)){
                    Intent intent = new Intent(AdminActivity.this, AdminBeritaBelumActivity.class);
                    intent.putExtra("kirim_link", "https://portal.example/android/admin_list_berita_belum_verifikasi1_v2.php");
                    startActivity(intent);
                }
                else{
                    Intent intent = new Intent(AdminActivity.this, AdminBeritaBelumActivity.class);
                    intent.putExtra("kirim_link", "https://portal.example/android/admin_list_berita_belum_verifikasi2_v2.php?email="+Uri.encode(email));
                    startActivity(intent);
                }
            }
        });

        btn_BeritaSudahDiverifikasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if ("Redaksi".equals(hak_akses)){
                    Intent intent = new Intent(AdminActivity.this, AdminBeritaSudahActivity.class);
                    intent.putExtra("kirim_link", "https://portal.example/android/admin_list_berita_sudah_verifikasi1_v2.php");
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(AdminActivity.this, AdminBeritaSudahActivity.class);
                    intent.putExtra("kirim_link", "https://portal.example/android/admin_list_berita_sudah_verifikasi2_v2.php");
                    startActivity(intent);
                }
            }
        });

        btn_TambahBerita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminActivity.this, AdminBeritaTambahActivity.class);
                startActivity(intent);
            }
        });

        btn_VideoBelumDiverifikasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same role split as the news lists: Redaksi sees the list from the unfiltered
                // endpoint, and other users get the list filtered by their email.
                if ("Redaksi".equals(hak_akses)){
                    Intent intent = new Intent(AdminActivity.this, AdminVideoBelumActivity.class);
                    intent.putExtra("kirim_link","https://portal.example/android/admin_list_video_belum_verifikasi1.php");
                    startActivity(intent);
                }
                else{
                    Intent intent = new Intent(AdminActivity.this, AdminVideoBelumActivity.class);
                    intent.putExtra("kirim_link","https://portal.example/android/admin_list_video_belum_verifikasi2.php?email="+Uri.encode(email));
                    startActivity(intent);
                }
            }
        });

        btn_VideoSudahDiverifikasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("Redaksi".equals(hak_akses)){
                    Intent intent = new Intent(AdminActivity.this, AdminVideoSudahActivity.class);
                    intent.putExtra("kirim_link","https://portal.example/android/admin_list_video_sudah_verifikasi1.php");
                    startActivity(intent);
                }
                else{
                    Intent intent = new Intent(AdminActivity.this, AdminVideoSudahActivity.class);
                    intent.putExtra("kirim_link","https://portal.example/android/admin_list_video_sudah_verifikasi2.php?email="+ Uri.encode(email));
                    startActivity(intent);
                }
            }
        });

        btn_TambahVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminActivity.this, AdminVideoTambahActivity.class);
                startActivity(intent);
            }
        });

        btn_KelolaAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminActivity.this, AdminKelolaAboutActivity.class);
                startActivity(intent);
            }
        });
        btn_TambahIklan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chooser dialog with two buttons, one for text ads and one for video ads; each
                // starts the matching add screen.
                AlertDialog dialog = new AlertDialog.Builder(AdminActivity.this)
                        .setView(R.layout.layout_view_iklan2)
                        .setTitle("Tambah Iklan")
                        .create();

                // show() must come before the findViewById calls below. The AlertDialog inflates
                // the layout given to setView only when it is shown, so lookups done earlier would
                // return null.
                dialog.show();

                // The dialog is not dismissed when one of its buttons starts an activity, so it is
                // still showing when the user returns.
                Button btn_IklanText = (Button) dialog.findViewById(R.id.btnIklanText);
                Button btn_IklanVideo = (Button) dialog.findViewById(R.id.btnIklanVideo);

                btn_IklanText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(AdminActivity.this, AdminIklanTextTambahActivity.class);
                        startActivity(intent);
                    }
                });

                btn_IklanVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(AdminActivity.this, AdminIklanVideoTambahActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });
        btn_LihatIklan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same two-button chooser as Tambah Iklan, but built from layout_view_iklan and
                // leading to the ad viewing screens.
                AlertDialog dialog = new AlertDialog.Builder(AdminActivity.this)
                        .setView(R.layout.layout_view_iklan)
                        .setTitle("Lihat Iklan")
                        .create();

                dialog.show();

                Button btn_IklanText = (Button) dialog.findViewById(R.id.btnIklanText);
                Button btn_IklanVideo = (Button) dialog.findViewById(R.id.btnIklanVideo);

                btn_IklanText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(AdminActivity.this, AdminIklanTextLihatActivity.class);
                        startActivity(intent);
                    }
                });

                btn_IklanVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(AdminActivity.this, AdminIklanVideoLihatActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });
        btn_Polling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminActivity.this, AdminPollingActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Requests the user's record from cekuser.php by email and passes the raw text to showJSON. On
     * a network or HTTP error it only shows a connection-problem toast. hak_akses then stays null,
     * and the ad, about and polling buttons keep whatever visibility the layout gives them.
     */
    private void getData() {
        // The last two arguments make the dialog non-indeterminate and non-cancelable. The user
        // therefore cannot dismiss it and press buttons before one of the callbacks closes it.
        loading = ProgressDialog.show(this,"Mohon tunggu","......",false,false);

        String url = "https://portal.example/android/cekuser.php?email="+Uri.encode(email);
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                showJSON(response);
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error){
                loading.dismiss();
                Toast.makeText(AdminActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
            }
        });

        // The request goes to the queue from MySingleton, which is handed the application context
        // rather than this activity.
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Expects an object whose "result" array holds the user record, and reads only its first
     * element. Both fields are reset to "" first. If the JSON is malformed, the array is empty or
     * a key is missing, any field not yet read stays empty. In that case the greeting reads
     * "Selamat datang, " and the Redaksi-only buttons are hidden.
     */
    private void showJSON(String json) {
        JSONObject jsonObjek = null;
        hak_akses = "";
        nama = "";
        try {
            jsonObjek = new JSONObject(json);
            JSONArray jsonArray = jsonObjek.getJSONArray("result");
            JSONObject jo = jsonArray.getJSONObject(0);
            hak_akses = jo.getString("hak_akses");
            nama = jo.getString("nama");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d(LOG, "showJSON: "+ hak_akses);

        textView.setText("Selamat datang, " +nama);
        // Only the exact, case-sensitive string "Redaksi" shows the ad, about and polling buttons.
        // GONE removes the other buttons from the layout rather than leaving blank space.
        if(hak_akses.equals("Redaksi")){
            btn_LihatIklan.setVisibility(View.VISIBLE);
            btn_TambahIklan.setVisibility(View.VISIBLE);
            btn_KelolaAbout.setVisibility(View.VISIBLE);
            btn_Polling.setVisibility(View.VISIBLE);
        }
        else{
            btn_LihatIklan.setVisibility(View.GONE);
            btn_TambahIklan.setVisibility(View.GONE);
            btn_KelolaAbout.setVisibility(View.GONE);
            btn_Polling.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MenuActivity instead of finishing this screen. Returning true consumes the
        // key, so the default back handling that would close this activity does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(AdminActivity.this, MenuActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
