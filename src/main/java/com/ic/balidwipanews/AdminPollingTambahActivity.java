/*
 * Shows a form for the record named by the Idupload extra: a Judul field, five Pertanyaan fields,
 * and under each Pertanyaan a list of Jawaban entries loaded from the server. onCreate fills the
 * fields from the launching intent, starts five separate GET requests through the shared Volley
 * queue, and wires five add-Jawaban buttons and one save button. Each add button opens a dialog
 * that posts one Jawaban tagged with its Pertanyaan number; on success it relaunches this same
 * screen with the current field text, and the new screen reloads all five lists. The save button
 * sends two posts in a chain: the Judul goes first, and the five Pertanyaan texts go only after
 * the first reply contains "success". After the second success it opens AdminPollingActivity.
 */
package com.ic.balidwipanews;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminPollingTambahActivity extends AppCompatActivity {

    /**
     * Log tag taken from the class's simple name. It is used for the extras, the session email and
     * every raw server reply.
     */
    final String LOG = AdminPollingTambahActivity.class.getSimpleName();

    /**
     * Session preferences. Only the "email" key is read, once, in onCreate.
     */
    SharedPreferences pref;

    /**
     * The get* fields hold the intent extras. getIdupload is the key sent with every post and
     * built into every list URL, so all requests from this screen refer to the same record.
     */
    String email, getIdupload, getJudul, getPertanyaan1, getPertanyaan2, getPertanyaan3, getPertanyaan4, getPertanyaan5;
    /**
     * The temp fields are filled at the start of each save tap and read later by the nested
     * second-stage callback. Another save tap before that callback runs overwrites them.
     */
    String tempJudul, temp1, temp2, temp3, temp4, temp5;
    /**
     * Buttons 1 to 5 each open an add dialog for the Pertanyaan with the same number. btn_Simpan
     * is the screen's own save button, not the dialog's button.
     */
    Button btnTambahJawaban1, btnTambahJawaban2, btnTambahJawaban3, btnTambahJawaban4, btnTambahJawaban5, btn_Simpan;
    /**
     * etJawaban1 to etJawaban5 start as null. Opening the matching dialog sets each one, and
     * reopening it points the field at the newest dialog's input.
     */
    EditText et_Judul, et_Pertanyaan1, et_Pertanyaan2, et_Pertanyaan3, et_Pertanyaan4, et_Pertanyaan5, etJawaban1, etJawaban2, etJawaban3, etJawaban4, etJawaban5;

    /**
     * These are five parallel sets of views, dialogs, lists, managers and adapters. The set
     * numbered n always serves Pertanyaan n and the request that ends in pertanyaan=n.
     */
    private RecyclerView recyclerView1, recyclerView2, recyclerView3, recyclerView4, recyclerView5;
    private ProgressDialog pd1, pd2, pd3, pd4, pd5;
    /**
     * Each list is handed to its adapter by reference. The load callbacks append to the list and
     * then notify that adapter, so the list must not be replaced after the adapter is built.
     */
    private List<DataJawabanPolling> data_list1, data_list2, data_list3, data_list4, data_list5;
    private LinearLayoutManager linearLayoutManager1, linearLayoutManager2, linearLayoutManager3, linearLayoutManager4, linearLayoutManager5;
    private CustomAdapterJawabanPolling adapter1, adapter2, adapter3, adapter4, adapter5;
    /**
     * Input layouts from the most recently opened dialog of each number. The validateJawaban
     * methods set or clear their error text.
     */
    private TextInputLayout ii_jawaban1, ii_jawaban2, ii_jawaban3, ii_jawaban4, ii_jawaban5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_polling_tambah);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Turns on the toolbar's Up arrow. This needs setSupportActionBar on the line above to
        // have installed the toolbar first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The email read from this file is sent later as txtPublisher and falls back to "" when
        // none is stored.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);

        // Logs the stored email, or "" when none is stored, before it is kept in the email field.
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");

        et_Judul = (EditText) findViewById(R.id.etJudul);
        et_Pertanyaan1 = (EditText) findViewById(R.id.etPertanyaan1);
        et_Pertanyaan2 = (EditText) findViewById(R.id.etPertanyaan2);
        et_Pertanyaan3 = (EditText) findViewById(R.id.etPertanyaan3);
        et_Pertanyaan4 = (EditText) findViewById(R.id.etPertanyaan4);
        et_Pertanyaan5 = (EditText) findViewById(R.id.etPertanyaan5);

        btnTambahJawaban1 = (Button) findViewById(R.id.btnTambahJawaban1);
        btnTambahJawaban2 = (Button) findViewById(R.id.btnTambahJawaban2);
        btnTambahJawaban3 = (Button) findViewById(R.id.btnTambahJawaban3);
        btnTambahJawaban4 = (Button) findViewById(R.id.btnTambahJawaban4);
        btnTambahJawaban5 = (Button) findViewById(R.id.btnTambahJawaban5);
        btn_Simpan = (Button) findViewById(R.id.btnSimpan);

        // The extras decide between the two branches below. Without them, no field is prefilled
        // and no list is loaded.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {

            // Each cast throws ClassCastException if a non-String value is stored under the key. A
            // missing key simply yields null.
            getIdupload = (String) bundle.get("Idupload");
            getJudul = (String) bundle.get("Judul");
            getPertanyaan1 = (String) bundle.get("Pertanyaan1");
            getPertanyaan2 = (String) bundle.get("Pertanyaan2");
            getPertanyaan3 = (String) bundle.get("Pertanyaan3");
            getPertanyaan4 = (String) bundle.get("Pertanyaan4");
            getPertanyaan5 = (String) bundle.get("Pertanyaan5");

            Log.d(LOG, "getIdupload: " + getIdupload);
            Log.d(LOG, "getJudul: " + getJudul);
            Log.d(LOG, "getPertanyaan1: " + getPertanyaan1);
            Log.d(LOG, "getPertanyaan2: " + getPertanyaan2);
            Log.d(LOG, "getPertanyaan3: " + getPertanyaan3);
            Log.d(LOG, "getPertanyaan4: " + getPertanyaan4);
            Log.d(LOG, "getPertanyaan5: " + getPertanyaan5);

            // Prefixing "" makes the argument a String. A null extra becomes the four-letter text
            // null rather than an empty field.
            et_Judul.setText("" + getJudul);
            et_Pertanyaan1.setText("" + getPertanyaan1);
            et_Pertanyaan2.setText("" + getPertanyaan2);
            et_Pertanyaan3.setText("" + getPertanyaan3);
            et_Pertanyaan4.setText("" + getPertanyaan4);
            et_Pertanyaan5.setText("" + getPertanyaan5);

            // The order matters: pd1 and data_list1 must exist before load_data_from_server1,
            // because it shows pd1 at once and its listener appends to data_list1.
            recyclerView1 = (RecyclerView) findViewById(R.id.recycler_view1);
            pd1 = new ProgressDialog(this);
            pd1.setMessage("Menunggu . . . ");
            data_list1 = new ArrayList<>();
            // The request is queued before adapter1 is assigned. Volley delivers the response on
            // the main thread only after onCreate returns, so adapter1 is set by the time the
            // listener calls notifyDataSetChanged.
            load_data_from_server1();
            linearLayoutManager1 = new LinearLayoutManager(this);
            recyclerView1.setLayoutManager(linearLayoutManager1);
            // The adapter gets the same list object the loader appends to. New rows therefore
            // appear after each notify without being passed in again.
            adapter1 = new CustomAdapterJawabanPolling(this, data_list1);
            recyclerView1.setAdapter(adapter1);

            // Same set-up as the first list, for Pertanyaan 2.
            recyclerView2 = (RecyclerView) findViewById(R.id.recycler_view2);
            pd2 = new ProgressDialog(this);
            pd2.setMessage("Menunggu . . . ");
            data_list2 = new ArrayList<>();
            load_data_from_server2();
            linearLayoutManager2 = new LinearLayoutManager(this);
            recyclerView2.setLayoutManager(linearLayoutManager2);
            adapter2 = new CustomAdapterJawabanPolling(this, data_list2);
            recyclerView2.setAdapter(adapter2);

            // Same set-up, for Pertanyaan 3.
            recyclerView3 = (RecyclerView) findViewById(R.id.recycler_view3);
            pd3 = new ProgressDialog(this);
            pd3.setMessage("Menunggu . . . ");
            data_list3 = new ArrayList<>();
            load_data_from_server3();
            linearLayoutManager3 = new LinearLayoutManager(this);
            recyclerView3.setLayoutManager(linearLayoutManager3);
            adapter3 = new CustomAdapterJawabanPolling(this, data_list3);
            recyclerView3.setAdapter(adapter3);

            // Same set-up, for Pertanyaan 4.
            recyclerView4 = (RecyclerView) findViewById(R.id.recycler_view4);
            pd4 = new ProgressDialog(this);
            pd4.setMessage("Menunggu . . . ");
            data_list4 = new ArrayList<>();
            load_data_from_server4();
            linearLayoutManager4 = new LinearLayoutManager(this);
            recyclerView4.setLayoutManager(linearLayoutManager4);
            adapter4 = new CustomAdapterJawabanPolling(this, data_list4);
            recyclerView4.setAdapter(adapter4);

            // Same set-up, for Pertanyaan 5.
            recyclerView5 = (RecyclerView) findViewById(R.id.recycler_view5);
            pd5 = new ProgressDialog(this);
            pd5.setMessage("Menunggu . . . ");
            data_list5 = new ArrayList<>();
            load_data_from_server5();
            linearLayoutManager5 = new LinearLayoutManager(this);
            recyclerView5.setLayoutManager(linearLayoutManager5);
            adapter5 = new CustomAdapterJawabanPolling(this, data_list5);
            recyclerView5.setAdapter(adapter5);

        } else {
            // With no extras, a toast is shown and AdminPollingActivity is started. No finish call
            // follows, and the listener set-up below still runs.
            Toast.makeText(getApplicationContext(), "Gagal Tambah", Toast.LENGTH_LONG).show();
            startActivity(new Intent(AdminPollingTambahActivity.this, AdminPollingActivity.class));
        }

        // Each tap builds and shows a new dialog from layout_tambah_jawaban, then points
        // ii_jawaban1 and etJawaban1 at that dialog's views so validateJawaban1 checks the dialog
        // currently on screen.
        btnTambahJawaban1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog dialog = new AlertDialog.Builder(AdminPollingTambahActivity.this)
                        .setView(R.layout.layout_tambah_jawaban)
                        .create();

                // A view set with setView(int) is inflated only when the dialog is shown. The
                // findViewById calls below therefore have to come after show().
                dialog.show();

                ii_jawaban1 = (TextInputLayout) dialog.findViewById(R.id.input_layout_jawaban);
                etJawaban1 = (EditText) dialog.findViewById(R.id.etJawaban);
                // This local btn_Simpan is the dialog's save button and hides the activity field
                // of the same name inside this listener.
                Button btn_Simpan = (Button) dialog.findViewById(R.id.btnSimpan);

                btn_Simpan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // An empty or blank answer stops here with an error on the dialog's input.
                        // Nothing is posted.
                        if (!validateJawaban1()) {
                            return;
                        }

                        AsyncResponse taskCallback = new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                Log.d(LOG, s);
                                // Success means only that the raw reply contains the substring
                                // "success". Any other reply, including an empty one, takes the
                                // failure toast.
                                if (s.contains("success")) {
                                    Toast.makeText(AdminPollingTambahActivity.this, "Berhasil...", Toast.LENGTH_SHORT).show();
                                    // Relaunches this screen, passing the current Judul and
                                    // Pertanyaan text as extras. Unsaved edits carry over, and the
                                    // new instance reloads all five lists, including the answer
                                    // just added. The dialog and the current instance are left as
                                    // they are.
                                    Intent intent = new Intent (AdminPollingTambahActivity.this, AdminPollingTambahActivity.class);
                                    intent.putExtra("Idupload", getIdupload);
                                    intent.putExtra("Judul", "" + et_Judul.getText().toString());
                                    intent.putExtra("Pertanyaan1", "" + et_Pertanyaan1.getText().toString());
                                    intent.putExtra("Pertanyaan2", "" + et_Pertanyaan2.getText().toString());
                                    intent.putExtra("Pertanyaan3", "" + et_Pertanyaan3.getText().toString());
                                    intent.putExtra("Pertanyaan4", "" + et_Pertanyaan4.getText().toString());
                                    intent.putExtra("Pertanyaan5", "" + et_Pertanyaan5.getText().toString());
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(AdminPollingTambahActivity.this, "Gagal ...", Toast.LENGTH_SHORT).show();
                                }
                            }
                        };

                        // Form fields for the add-answer post. The map is named addBerita, but it
                        // carries one Jawaban.
                        HashMap<String, String> addBerita = new HashMap<>();

                        // The "1" ties this answer to the first Pertanyaan. It matches
                        // pertanyaan=1 in load_data_from_server1, so the answer shows up in
                        // recyclerView1 after the reload.
                        addBerita.put("txtPertanyaan", "1");
                        addBerita.put("txtJawaban", etJawaban1.getText().toString());
                        addBerita.put("txtIdupload", getIdupload);
                        addBerita.put("mobile", "android");
                        // The task posts the map's pairs to the given address and passes the reply
                        // text to taskCallback.processFinish on completion.
                        PostResponseAsyncTask task = new PostResponseAsyncTask(AdminPollingTambahActivity.this, addBerita, taskCallback);

                        // Starts the asynchronous post. The click handler returns at once, and the
                        // result arrives only through taskCallback.
                        task.execute("https://news-admin.example/android/admin_insert_polling_jawaban.php");

                    }
                });

            }
        });

        // Same flow as the first add button, bound to slot 2: ii_jawaban2, etJawaban2 and
        // validateJawaban2.
        btnTambahJawaban2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog dialog = new AlertDialog.Builder(AdminPollingTambahActivity.this)
                        .setView(R.layout.layout_tambah_jawaban)
                        .create();

                // The dialog must be shown before its views are looked up, as with the first
                // button.
                dialog.show();

                ii_jawaban2 = (TextInputLayout) dialog.findViewById(R.id.input_layout_jawaban);
                etJawaban2 = (EditText) dialog.findViewById(R.id.etJawaban);
                Button btn_Simpan = (Button) dialog.findViewById(R.id.btnSimpan);

                btn_Simpan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A blank second answer is rejected before any request is built.
                        if (!validateJawaban2()) {
                            return;
                        }

                        AsyncResponse taskCallback = new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                Log.d(LOG, s);
                                // The reply check and the relaunch with current field text are the
                                // same as for slot 1.
                                if (s.contains("success")) {
                                    Toast.makeText(AdminPollingTambahActivity.this, "Berhasil...", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent (AdminPollingTambahActivity.this, AdminPollingTambahActivity.class);
                                    intent.putExtra("Idupload", getIdupload);
                                    intent.putExtra("Judul", "" + et_Judul.getText().toString());
                                    intent.putExtra("Pertanyaan1", "" + et_Pertanyaan1.getText().toString());
                                    intent.putExtra("Pertanyaan2", "" + et_Pertanyaan2.getText().toString());
                                    intent.putExtra("Pertanyaan3", "" + et_Pertanyaan3.getText().toString());
                                    intent.putExtra("Pertanyaan4", "" + et_Pertanyaan4.getText().toString());
                                    intent.putExtra("Pertanyaan5", "" + et_Pertanyaan5.getText().toString());
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(AdminPollingTambahActivity.this, "Gagal ...", Toast.LENGTH_SHORT).show();
                                }
                            }
                        };

                        HashMap<String, String> addBerita = new HashMap<>();

                        // "2" files this answer under the second Pertanyaan, which
                        // load_data_from_server2 lists.
                        addBerita.put("txtPertanyaan", "2");
                        addBerita.put("txtJawaban", etJawaban2.getText().toString());
                        addBerita.put("txtIdupload", getIdupload);
                        addBerita.put("mobile", "android");
                        PostResponseAsyncTask task = new PostResponseAsyncTask(AdminPollingTambahActivity.this, addBerita, taskCallback);

                        task.execute("https://news-admin.example/android/admin_insert_polling_jawaban.php");

                    }
                });

            }
        });

        // Same flow for slot 3, using ii_jawaban3, etJawaban3 and validateJawaban3.
        btnTambahJawaban3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog dialog = new AlertDialog.Builder(AdminPollingTambahActivity.this)
                        .setView(R.layout.layout_tambah_jawaban)
                        .create();

                dialog.show();

                ii_jawaban3 = (TextInputLayout) dialog.findViewById(R.id.input_layout_jawaban);
                etJawaban3 = (EditText) dialog.findViewById(R.id.etJawaban);
                Button btn_Simpan = (Button) dialog.findViewById(R.id.btnSimpan);

                btn_Simpan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A blank third answer is rejected before posting.
                        if (!validateJawaban3()) {
                            return;
                        }

                        AsyncResponse taskCallback = new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                Log.d(LOG, s);
                                // On a reply containing "success", the screen is relaunched so
                                // recyclerView3 reloads with the new entry.
                                if (s.contains("success")) {
                                    Toast.makeText(AdminPollingTambahActivity.this, "Berhasil...", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent (AdminPollingTambahActivity.this, AdminPollingTambahActivity.class);
                                    intent.putExtra("Idupload", getIdupload);
                                    intent.putExtra("Judul", "" + et_Judul.getText().toString());
                                    intent.putExtra("Pertanyaan1", "" + et_Pertanyaan1.getText().toString());
                                    intent.putExtra("Pertanyaan2", "" + et_Pertanyaan2.getText().toString());
                                    intent.putExtra("Pertanyaan3", "" + et_Pertanyaan3.getText().toString());
                                    intent.putExtra("Pertanyaan4", "" + et_Pertanyaan4.getText().toString());
                                    intent.putExtra("Pertanyaan5", "" + et_Pertanyaan5.getText().toString());
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(AdminPollingTambahActivity.this, "Gagal ...", Toast.LENGTH_SHORT).show();
                                }
                            }
                        };

                        HashMap<String, String> addBerita = new HashMap<>();

                        // "3" files this answer under the third Pertanyaan, which
                        // load_data_from_server3 lists.
                        addBerita.put("txtPertanyaan", "3");
                        addBerita.put("txtJawaban", etJawaban3.getText().toString());
                        addBerita.put("txtIdupload", getIdupload);
                        addBerita.put("mobile", "android");
                        PostResponseAsyncTask task = new PostResponseAsyncTask(AdminPollingTambahActivity.this, addBerita, taskCallback);

                        task.execute("https://news-admin.example/android/admin_insert_polling_jawaban.php");

                    }
                });

            }
        });

        // Same flow for slot 4, using ii_jawaban4, etJawaban4 and validateJawaban4.
        btnTambahJawaban4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog dialog = new AlertDialog.Builder(AdminPollingTambahActivity.this)
                        .setView(R.layout.layout_tambah_jawaban)
                        .create();

                dialog.show();

                ii_jawaban4 = (TextInputLayout) dialog.findViewById(R.id.input_layout_jawaban);
                etJawaban4 = (EditText) dialog.findViewById(R.id.etJawaban);
                Button btn_Simpan = (Button) dialog.findViewById(R.id.btnSimpan);

                btn_Simpan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A blank fourth answer is rejected before posting.
                        if (!validateJawaban4()) {
                            return;
                        }

                        AsyncResponse taskCallback = new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                Log.d(LOG, s);
                                // On a reply containing "success", the screen is relaunched so
                                // recyclerView4 reloads.
                                if (s.contains("success")) {
                                    Toast.makeText(AdminPollingTambahActivity.this, "Berhasil...", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent (AdminPollingTambahActivity.this, AdminPollingTambahActivity.class);
                                    intent.putExtra("Idupload", getIdupload);
                                    intent.putExtra("Judul", "" + et_Judul.getText().toString());
                                    intent.putExtra("Pertanyaan1", "" + et_Pertanyaan1.getText().toString());
                                    intent.putExtra("Pertanyaan2", "" + et_Pertanyaan2.getText().toString());
                                    intent.putExtra("Pertanyaan3", "" + et_Pertanyaan3.getText().toString());
                                    intent.putExtra("Pertanyaan4", "" + et_Pertanyaan4.getText().toString());
                                    intent.putExtra("Pertanyaan5", "" + et_Pertanyaan5.getText().toString());
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(AdminPollingTambahActivity.this, "Gagal ...", Toast.LENGTH_SHORT).show();
                                }
                            }
                        };

                        HashMap<String, String> addBerita = new HashMap<>();

                        // "4" files this answer under the fourth Pertanyaan, which
                        // load_data_from_server4 lists.
                        addBerita.put("txtPertanyaan", "4");
                        addBerita.put("txtJawaban", etJawaban4.getText().toString());
                        addBerita.put("txtIdupload", getIdupload);
                        addBerita.put("mobile", "android");
                        PostResponseAsyncTask task = new PostResponseAsyncTask(AdminPollingTambahActivity.this, addBerita, taskCallback);

                        task.execute("https://news-admin.example/android/admin_insert_polling_jawaban.php");

                    }
                });

            }
        });

        // Same flow for slot 5, using ii_jawaban5, etJawaban5 and validateJawaban5.
        btnTambahJawaban5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog dialog = new AlertDialog.Builder(AdminPollingTambahActivity.this)
                        .setView(R.layout.layout_tambah_jawaban)
                        .create();

                dialog.show();

                ii_jawaban5 = (TextInputLayout) dialog.findViewById(R.id.input_layout_jawaban);
                etJawaban5 = (EditText) dialog.findViewById(R.id.etJawaban);
                Button btn_Simpan = (Button) dialog.findViewById(R.id.btnSimpan);

                btn_Simpan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A blank fifth answer is rejected before posting.
                        if (!validateJawaban5()) {
                            return;
                        }

                        AsyncResponse taskCallback = new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                Log.d(LOG, s);
                                // On a reply containing "success", the screen is relaunched so
                                // recyclerView5 reloads.
                                if (s.contains("success")) {
                                    Toast.makeText(AdminPollingTambahActivity.this, "Berhasil...", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent (AdminPollingTambahActivity.this, AdminPollingTambahActivity.class);
                                    intent.putExtra("Idupload", getIdupload);
                                    intent.putExtra("Judul", "" + et_Judul.getText().toString());
                                    intent.putExtra("Pertanyaan1", "" + et_Pertanyaan1.getText().toString());
                                    intent.putExtra("Pertanyaan2", "" + et_Pertanyaan2.getText().toString());
                                    intent.putExtra("Pertanyaan3", "" + et_Pertanyaan3.getText().toString());
                                    intent.putExtra("Pertanyaan4", "" + et_Pertanyaan4.getText().toString());
                                    intent.putExtra("Pertanyaan5", "" + et_Pertanyaan5.getText().toString());
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(AdminPollingTambahActivity.this, "Gagal ...", Toast.LENGTH_SHORT).show();
                                }
                            }
                        };

                        HashMap<String, String> addBerita = new HashMap<>();

                        // "5" files this answer under the fifth Pertanyaan, which
                        // load_data_from_server5 lists.
                        addBerita.put("txtPertanyaan", "5");
                        addBerita.put("txtJawaban", etJawaban5.getText().toString());
                        addBerita.put("txtIdupload", getIdupload);
                        addBerita.put("mobile", "android");
                        PostResponseAsyncTask task = new PostResponseAsyncTask(AdminPollingTambahActivity.this, addBerita, taskCallback);

                        task.execute("https://news-admin.example/android/admin_insert_polling_jawaban.php");

                    }
                });

            }
        });

        // The screen-level save runs in two stages. It posts the Judul with the publisher email,
        // and only when that reply contains "success" does it post the five Pertanyaan texts.
        // Nothing here checks whether the fields are empty, so blank text is sent as "".
        btn_Simpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The field text is copied into tempJudul and temp1 to temp5 at tap time. The
                // second-stage post, which runs later, therefore sends these values rather than
                // anything typed while the first post is in flight.
                if (et_Judul.getText().toString().contains("'")) {
                    tempJudul = et_Judul.getText().toString();
                    tempJudul = tempJudul.replaceAll("'", "'");
                } else {
                    tempJudul = et_Judul.getText().toString();
                }

                if (et_Pertanyaan1.getText().toString().contains("'")) {
                    temp1 = et_Pertanyaan1.getText().toString();
                    temp1 = temp1.replaceAll("'", "'");
                } else {
                    temp1 = et_Pertanyaan1.getText().toString();
                }

                if (et_Pertanyaan2.getText().toString().contains("'")) {
                    temp2 = et_Pertanyaan2.getText().toString();
                    temp2 = temp2.replaceAll("'", "'");
                } else {
                    temp2 = et_Pertanyaan2.getText().toString();
                }

                if (et_Pertanyaan3.getText().toString().contains("'")) {
                    temp3 = et_Pertanyaan3.getText().toString();
                    temp3 = temp3.replaceAll("'", "'");
                } else {
                    temp3 = et_Pertanyaan3.getText().toString();
                }

                if (et_Pertanyaan4.getText().toString().contains("'")) {
                    temp4 = et_Pertanyaan4.getText().toString();
                    temp4 = temp4.replaceAll("'", "'");
                } else {
                    temp4 = et_Pertanyaan4.getText().toString();
                }

                if (et_Pertanyaan5.getText().toString().contains("'")) {
                    temp5 = et_Pertanyaan5.getText().toString();
                    temp5 = temp5.replaceAll("'", "'");
                } else {
                    temp5 = et_Pertanyaan5.getText().toString();
                }

                // First-stage callback. It runs after the Judul post, and it alone decides whether
                // the Pertanyaan post is sent at all.
                AsyncResponse taskCallback = new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // If this check fails, only a toast is shown. The Pertanyaan texts are
                        // never sent for this tap, and the user must tap save again, which repeats
                        // the Judul post.
                        if (s.contains("success")) {
                            // Second-stage callback. It ends the save by leaving for
                            // AdminPollingActivity, or it reports failure and keeps this screen
                            // open.
                            AsyncResponse pertanyaanCallback = new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    if (s.contains("success")) {
                                        Toast.makeText(AdminPollingTambahActivity.this, "Berhasil...", Toast.LENGTH_SHORT).show();
                                        // After both posts succeed, AdminPollingActivity is
                                        // opened. No finish call is shown here.
                                        Intent intent = new Intent (AdminPollingTambahActivity.this, AdminPollingActivity.class);
                                        startActivity(intent);

                                    } else {
                                        Toast.makeText(AdminPollingTambahActivity.this, "Gagal ...", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            };

                            // Form fields for the second post. There is one key per Pertanyaan,
                            // plus the shared txtIdupload and the mobile marker.
                            HashMap<String, String> addBeritaPertanyaan = new HashMap<>();

                            // temp1 to temp5 come from getText().toString(), so the "" prefix
                            // never meets a null here. An empty field is sent as "".
                            addBeritaPertanyaan.put("txtPertanyaan1", "" + temp1);
                            addBeritaPertanyaan.put("txtPertanyaan2", "" + temp2);
                            addBeritaPertanyaan.put("txtPertanyaan3", "" + temp3);
                            addBeritaPertanyaan.put("txtPertanyaan4", "" + temp4);
                            addBeritaPertanyaan.put("txtPertanyaan5", "" + temp5);
                            addBeritaPertanyaan.put("txtIdupload", getIdupload);
                            addBeritaPertanyaan.put("mobile", "android");

                            // The second task is created inside the first callback. The two posts
                            // therefore run one after the other, never side by side.
                            PostResponseAsyncTask task = new PostResponseAsyncTask(AdminPollingTambahActivity.this, addBeritaPertanyaan, pertanyaanCallback);

                            task.execute("https://news-admin.example/android/admin_insert_polling_pertanyaan.php");

                        } else {
                            Toast.makeText(AdminPollingTambahActivity.this, "Gagal ...", Toast.LENGTH_SHORT).show();
                        }
                    }
                };

                // Form fields for the first post: the Judul text, the record key, and the session
                // email as txtPublisher.
                HashMap<String, String> addBeritaJudul = new HashMap<>();

                addBeritaJudul.put("txtJudul", "" + tempJudul);
                addBeritaJudul.put("txtIdupload", getIdupload);
                addBeritaJudul.put("txtPublisher", email);
                addBeritaJudul.put("mobile", "android");

                PostResponseAsyncTask task = new PostResponseAsyncTask(AdminPollingTambahActivity.this, addBeritaJudul, taskCallback);

                // Starts the first stage. The second stage can only start from taskCallback.
                task.execute("https://news-admin.example/android/admin_insert_polling_judul.php");

            }
        });

    }

    /**
     * Returns false and marks the slot-1 input when its text is empty after trimming. For example,
     * "   " trims to "" and fails, while " a " passes. Only the add dialog's save button calls it,
     * after ii_jawaban1 and etJawaban1 have been set.
     */
    private boolean validateJawaban1() {
        if (etJawaban1.getText().toString().trim().isEmpty()) {
            ii_jawaban1.setError("Tambah Jawaban Kosong");
            requestFocus(etJawaban1);
            return false;
        } else {
            // Removes any error left from an earlier failed attempt in the same dialog, so a
            // corrected entry no longer shows the message.
            ii_jawaban1.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Same check for slot 2, on the dialog views last bound to ii_jawaban2 and etJawaban2.
     */
    private boolean validateJawaban2() {
        if (etJawaban2.getText().toString().trim().isEmpty()) {
            ii_jawaban2.setError("Tambah Jawaban Kosong");
            requestFocus(etJawaban2);
            return false;
        } else {
            ii_jawaban2.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Same check for slot 3.
     */
    private boolean validateJawaban3() {
        if (etJawaban3.getText().toString().trim().isEmpty()) {
            ii_jawaban3.setError("Tambah Jawaban Kosong");
            requestFocus(etJawaban3);
            return false;
        } else {
            ii_jawaban3.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Same check for slot 4.
     */
    private boolean validateJawaban4() {
        if (etJawaban4.getText().toString().trim().isEmpty()) {
            ii_jawaban4.setError("Tambah Jawaban Kosong");
            requestFocus(etJawaban4);
            return false;
        } else {
            ii_jawaban4.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Same check for slot 5.
     */
    private boolean validateJawaban5() {
        if (etJawaban5.getText().toString().trim().isEmpty()) {
            ii_jawaban5.setError("Tambah Jawaban Kosong");
            requestFocus(etJawaban5);
            return false;
        } else {
            ii_jawaban5.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Moves focus to the failing input. Only when the view accepts focus does it ask the window to
     * keep the soft keyboard visible.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Fetches the Jawaban entries for Pertanyaan 1 of getIdupload and appends them to data_list1.
     * The list is never cleared here, so each call adds to what is already shown.
     */
    private void load_data_from_server1() {
        String url = "https://news-admin.example/android/admin_list_jawaban_polling.php?idupload=" + getIdupload + "&pertanyaan=1";

        // The waiting dialog goes up before the request is queued. Each path below hides it:
        // success, parse failure and network error.
        pd1.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The body must be a JSON array. Any other body throws JSONException, which is
                    // caught below, and the list stays as it was.
                    JSONArray jsonarray = new JSONArray(response);

                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        // Each element must be an object with a string-valued jawaban_polling key.
                        // A missing key throws, ends the loop, and keeps the entries added before
                        // it.
                        String data = jsonobject.getString("jawaban_polling");
                        DataJawabanPolling dataJawaban = new DataJawabanPolling(data);
                        data_list1.add(dataJawaban);
                        // The adapter is notified after every element. With three elements, the
                        // list redraws three times.
                        adapter1.notifyDataSetChanged();
                        pd1.hide();
                    }
                    // For an empty array, the loop body never runs, so this is the call that
                    // closes the dialog.
                    pd1.hide();

                } catch (JSONException e) {
                    // After a parse failure, the stack trace is printed and the dialog is closed.
                    // No toast is shown on this path, unlike the error listener below.
                    e.printStackTrace();
                    pd1.hide();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error, the dialog is hidden, a toast is shown and the list
                // keeps whatever it already held.
                pd1.hide();
                if (error != null) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Access the RequestQueue through your singleton class.
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);

    }

    /**
     * Same load as the first list, for Pertanyaan 2, feeding data_list2 and adapter2.
     */
    private void load_data_from_server2() {
        String url = "https://news-admin.example/android/admin_list_jawaban_polling.php?idupload=" + getIdupload + "&pertanyaan=2";

        pd2.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Same rule as the first loader: the body must be a JSON array of objects with
                    // jawaban_polling.
                    JSONArray jsonarray = new JSONArray(response);

                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        String data = jsonobject.getString("jawaban_polling");
                        DataJawabanPolling dataJawaban = new DataJawabanPolling(data);
                        data_list2.add(dataJawaban);
                        adapter2.notifyDataSetChanged();
                        pd2.hide();
                    }
                    // Closes the dialog when the array is empty.
                    pd2.hide();

                } catch (JSONException e) {
                    e.printStackTrace();
                    pd2.hide();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error, pd2 closes and the list keeps its current rows.
                pd2.hide();
                if (error != null) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Access the RequestQueue through your singleton class.
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);

    }

    /**
     * Same load, for Pertanyaan 3, feeding data_list3 and adapter3.
     */
    private void load_data_from_server3() {
        String url = "https://news-admin.example/android/admin_list_jawaban_polling.php?idupload=" + getIdupload + "&pertanyaan=3";

        pd3.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A non-array body throws and leaves data_list3 as it was.
                    JSONArray jsonarray = new JSONArray(response);

                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        String data = jsonobject.getString("jawaban_polling");
                        DataJawabanPolling dataJawaban = new DataJawabanPolling(data);
                        data_list3.add(dataJawaban);
                        adapter3.notifyDataSetChanged();
                        pd3.hide();
                    }
                    // Closes the dialog when the array is empty.
                    pd3.hide();

                } catch (JSONException e) {
                    e.printStackTrace();
                    pd3.hide();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a request error, pd3 is hidden before the toast.
                pd3.hide();
                if (error != null) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Access the RequestQueue through your singleton class.
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);

    }

    /**
     * Same load, for Pertanyaan 4, feeding data_list4 and adapter4.
     */
    private void load_data_from_server4() {
        String url = "https://news-admin.example/android/admin_list_jawaban_polling.php?idupload=" + getIdupload + "&pertanyaan=4";

        pd4.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A non-array body throws and leaves data_list4 as it was.
                    JSONArray jsonarray = new JSONArray(response);

                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        String data = jsonobject.getString("jawaban_polling");
                        DataJawabanPolling dataJawaban = new DataJawabanPolling(data);
                        data_list4.add(dataJawaban);
                        adapter4.notifyDataSetChanged();
                        pd4.hide();
                    }
                    // Closes the dialog when the array is empty.
                    pd4.hide();

                } catch (JSONException e) {
                    e.printStackTrace();
                    pd4.hide();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a request error, pd4 is hidden before the toast.
                pd4.hide();
                if (error != null) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Access the RequestQueue through your singleton class.
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);

    }

    /**
     * Same load, for Pertanyaan 5, feeding data_list5 and adapter5.
     */
    private void load_data_from_server5() {
        String url = "https://news-admin.example/android/admin_list_jawaban_polling.php?idupload=" + getIdupload + "&pertanyaan=5";

        pd5.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A non-array body throws and leaves data_list5 as it was.
                    JSONArray jsonarray = new JSONArray(response);

                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        String data = jsonobject.getString("jawaban_polling");
                        DataJawabanPolling dataJawaban = new DataJawabanPolling(data);
                        data_list5.add(dataJawaban);
                        adapter5.notifyDataSetChanged();
                        pd5.hide();
                    }
                    // Closes the dialog when the array is empty.
                    pd5.hide();

                } catch (JSONException e) {
                    e.printStackTrace();
                    pd5.hide();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a request error, pd5 is hidden before the toast.
                pd5.hide();
                if (error != null) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Access the RequestQueue through your singleton class.
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);

    }

}
