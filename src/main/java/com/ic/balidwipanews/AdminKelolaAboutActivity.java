/*
 * Lets an editor read and rewrite the three about-page texts held in etTentang, etVisiMisi and
 * etSusunanRedaksi. onCreate wires the toolbar and fields, then getData fetches the current texts
 * through the shared Volley queue, and showJSON fills the fields from the first object of the
 * reply's array. The save button posts all three fields as they stand with PostResponseAsyncTask.
 * A reply containing "success" closes the screen; any other reply keeps it open so the user can
 * try again.
 */
package com.ic.balidwipanews;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminKelolaAboutActivity extends AppCompatActivity {

    final String LOG = AdminKelolaAboutActivity.class.getSimpleName();
    private ProgressDialog loading;
    EditText etTentang, etVisiMisi, etSusunanRedaksi;
    Button btnSimpan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_about);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The up arrow just finishes this activity, returning to whichever screen started it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etTentang = findViewById(R.id.etTentang);
        etVisiMisi = findViewById(R.id.etVisiMisi);
        etSusunanRedaksi = findViewById(R.id.etSusunanRedaksi);
        btnSimpan = findViewById(R.id.btnSimpan);

        // Loads the stored texts once per creation; if the load fails the fields stay empty, and a
        // save would then send empty texts.
        getData();

        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three texts are sent on every save, so a field the user didn't touch is
                // resent with the value loaded from the server.
                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtTentang", etTentang.getText().toString());
                postData.put("txtVisiMisi", etVisiMisi.getText().toString());
                postData.put("txtSusunanRedaksi", etSusunanRedaksi.getText().toString());
                postData.put("mobile", "android");

                PostResponseAsyncTask taskUpdate = new PostResponseAsyncTask(AdminKelolaAboutActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);

                        // The reply is matched by substring, not parsed as JSON; finish() runs
                        // only on a match.
                        if (s.contains("success")) {
                            Toast.makeText(AdminKelolaAboutActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(AdminKelolaAboutActivity.this, "Coba lagi Ada Kesalahan!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                taskUpdate.execute("https://news-portal.example/android/admin_update_about.php");
            }
        });
    }

    private void getData() {
        // The last argument makes the dialog non-cancelable, so only the two listeners below
        // dismiss it, and each does so before anything else.
        loading = ProgressDialog.show(this, "Mohon tunggu", "......", false, false);

        String url = "https://news-portal.example/android/lihat_about.php";
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                showJSON(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(AdminKelolaAboutActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
            }
        });

        // Queued on the app-wide Volley queue held by MySingleton; Volley delivers both callbacks
        // on the main thread, so they may touch the views directly.
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Expects an object whose Config.JSON_ARRAY array has at least one element, and reads only
     * element 0. A missing key, an empty array or a non-JSON reply throws JSONException, which is
     * only printed, leaving the fields as they were.
     */
    private void showJSON(String json) {
        try {
            JSONObject jsonObjek = new JSONObject(json);
            JSONArray jsonArray = jsonObjek.getJSONArray(Config.JSON_ARRAY);
            JSONObject jo = jsonArray.getJSONObject(0);
            etTentang.setText(jo.getString(Config.KEY_TENTANG));
            etVisiMisi.setText(jo.getString(Config.KEY_VISIMISI));
            etSusunanRedaksi.setText(jo.getString(Config.KEY_SUSUNAN_REDAKSI));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
