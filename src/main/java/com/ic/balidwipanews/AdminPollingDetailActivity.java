/*
 * Lets an admin view and edit one poll attached to a news entry: its title, five question texts
 * and the answer options for each question. On creation it reads the entry's ids and title from
 * the launching intent. It then fetches the five questions through getData and showJSON, and
 * starts five separate GET requests that fill five answer lists shown in five RecyclerViews.
 * Buttons post form data to server scripts through PostResponseAsyncTask: adding one answer to a
 * chosen question, updating the title and then the questions, or deleting the entry, questions,
 * answers and results in a fixed chain where each step runs only if the previous response contains
 * "success". Every network call reads getIdupload or getIdberita, so those intent extras must be
 * present before any request starts.
 */
package com.ic.balidwipanews;

import android.app.ProgressDialog;
import android.content.DialogInterface;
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

/**
 * Screen holding five parallel sets of views and state, one per poll question numbered 1 to 5.
 * Field names ending in the same digit belong together: the question text box, the add-answer
 * button, the dialog input views, the progress dialog, the answer list, its layout manager and its
 * adapter.
 */
public class AdminPollingDetailActivity extends AppCompatActivity {

    /**
     * Log tag taken from the class name, used for every debug line written here.
     */
    final String LOG = AdminPollingDetailActivity.class.getSimpleName();

    /**
     * Session preferences, opened in onCreate from the file named by the R.string.session
     * resource.
     */
    SharedPreferences pref;
    /**
     * Logged-in user's email from the session, or "" when none is stored; it is sent as
     * txtPublisher when the title is updated.
     */
    String email;

    /**
     * The title box and the five question boxes are filled from the intent and the server. The
     * etJawaban fields are not part of the activity layout: they are looked up inside each
     * add-answer dialog when it opens.
     */
    EditText et_Judul, et_Pertanyaan1, et_Pertanyaan2, et_Pertanyaan3, et_Pertanyaan4, et_Pertanyaan5,
            etJawaban1,etJawaban2,etJawaban3,etJawaban4,etJawaban5;
    /**
     * Buttons 1 to 5 each open the add-answer dialog for the question with the same number; the
     * last three start the update, show-results and delete flows.
     */
    Button btnTambahJawaban1,btnTambahJawaban2,btnTambahJawaban3,btnTambahJawaban4,btnTambahJawaban5,
            btn_Update, btn_LihatHasil, btn_Hapus;

    /**
     * Wrappers around the dialog's answer box that show the empty-input error. Each is reassigned
     * every time its dialog opens, so validation always reads the latest dialog.
     */
    private TextInputLayout ii_jawaban1, ii_jawaban2, ii_jawaban3, ii_jawaban4, ii_jawaban5;

    /**
     * pd1 to pd5 cover the five answer-list loads; loading covers the question fetch in getData
     * and is created there.
     */
    private ProgressDialog pd1, pd2, pd3, pd4, pd5, loading;
    /**
     * Backing lists for the five adapters. The response listeners append to them in place, so the
     * adapters, built on the same list objects, see the new rows after notifyDataSetChanged.
     */
    private List<DataJawabanPolling> data_list1, data_list2, data_list3, data_list4, data_list5;
    private RecyclerView recyclerView1, recyclerView2, recyclerView3, recyclerView4, recyclerView5;
    private LinearLayoutManager linearLayoutManager1, linearLayoutManager2, linearLayoutManager3, linearLayoutManager4, linearLayoutManager5;
    private CustomAdapterJawabanPolling adapter1, adapter2, adapter3, adapter4, adapter5;
    /**
     * getPertanyaan1 to 5 hold the question texts parsed by showJSON; temp1 to 5 and tempJudul
     * hold the texts read when Update is pressed, for the nested request callbacks that run later.
     */
    String getPertanyaan1, getPertanyaan2, getPertanyaan3, getPertanyaan4, getPertanyaan5,
            temp1, temp2, temp3, temp4, temp5, tempJudul;
    /**
     * Values from the launching intent: getIdberita identifies the news entry and getIdupload the
     * poll's questions, answers and results on the server. They stay null when the extras are
     * missing.
     */
    String getIdberita, getJudul, getIdupload;
    Berita selectedBerita;

    /**
     * Sets up the toolbar, reads the session and intent, starts the question fetch and the five
     * answer loads, then wires every button. The listeners are attached even when the intent had
     * no extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_polling_detail);

        Toolbar toolbarx = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbarx);

        // Shows the up arrow in the action bar set just above; getSupportActionBar would return
        // null without the setSupportActionBar call.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The email is read twice from the same preference: once for the log line and once for the
        // field.
        pref = getSharedPreferences(getResources().getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");

        et_Judul = findViewById(R.id.etJudul);
        et_Pertanyaan1 = findViewById(R.id.etPertanyaan1);
        et_Pertanyaan2 = findViewById(R.id.etPertanyaan2);
        et_Pertanyaan3 = findViewById(R.id.etPertanyaan3);
        et_Pertanyaan4 = findViewById(R.id.etPertanyaan4);
        et_Pertanyaan5 = findViewById(R.id.etPertanyaan5);

        btnTambahJawaban1 = findViewById(R.id.btnTambahJawaban1);
        btnTambahJawaban2 = findViewById(R.id.btnTambahJawaban2);
        btnTambahJawaban3 = findViewById(R.id.btnTambahJawaban3);
        btnTambahJawaban4 = findViewById(R.id.btnTambahJawaban4);
        btnTambahJawaban5 = findViewById(R.id.btnTambahJawaban5);

        btn_Update = findViewById(R.id.btnUpdate);
        btn_LihatHasil = findViewById(R.id.btnLihatHasil);
        btn_Hapus = findViewById(R.id.btnHapus);

        // Everything below that needs the poll ids runs only when the intent carries extras.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The casts need String values under these keys; an extra of another type would throw
            // ClassCastException. A missing key gives null.
            getIdberita = (String) extras.get("Idberita");
            getIdupload = (String) extras.get("Idupload");
            getJudul = (String) extras.get("Judul");

            Log.d(LOG, "getIdberita: " + getIdberita);
            Log.d(LOG, "getIdupload: " + getIdupload);
            Log.d(LOG, "getJudul: " + getJudul);

            // Appending "" turns a null title into the text "null" rather than failing.
            et_Judul.setText(getJudul + "");

            // Starts the asynchronous question fetch; the question boxes stay empty until its
            // response arrives.
            getData();


            // The same block repeats for questions 1 to 5 with only the digit changed.
            recyclerView1 = (RecyclerView) findViewById(R.id.recycler_view1);
            // Each answer list has its own progress dialog, shown while its request runs and
            // hidden from its response and error handlers.
            pd1 = new ProgressDialog(this);
            pd1.setMessage("Menunggu . . . ");
            data_list1 = new ArrayList<>();
            // The request is queued before adapter1 is created below; its listener touches
            // adapter1 only once the response is delivered.
            load_data_from_server1();
            linearLayoutManager1 = new LinearLayoutManager(this);
            recyclerView1.setLayoutManager(linearLayoutManager1);
            // The adapter wraps data_list1 itself, so rows appended later by the listener show up
            // without passing a new list.
            adapter1 = new CustomAdapterJawabanPolling(AdminPollingDetailActivity.this, data_list1);
            recyclerView1.setAdapter(adapter1);

            recyclerView2 = (RecyclerView) findViewById(R.id.recycler_view2);
            pd2 = new ProgressDialog(this);
            pd2.setMessage("Menunggu . . . ");
            data_list2 = new ArrayList<>();
            load_data_from_server2();
            linearLayoutManager2 = new LinearLayoutManager(this);
            recyclerView2.setLayoutManager(linearLayoutManager2);
            adapter2 = new CustomAdapterJawabanPolling(AdminPollingDetailActivity.this, data_list2);
            recyclerView2.setAdapter(adapter2);

            recyclerView3 = (RecyclerView) findViewById(R.id.recycler_view3);
            pd3 = new ProgressDialog(this);
            pd3.setMessage("Menunggu . . . ");
            data_list3 = new ArrayList<>();
            load_data_from_server3();
            linearLayoutManager3 = new LinearLayoutManager(this);
            recyclerView3.setLayoutManager(linearLayoutManager3);
            adapter3 = new CustomAdapterJawabanPolling(AdminPollingDetailActivity.this, data_list3);
            recyclerView3.setAdapter(adapter3);

            recyclerView4 = (RecyclerView) findViewById(R.id.recycler_view4);
            pd4 = new ProgressDialog(this);
            pd4.setMessage("Menunggu . . . ");
            data_list4 = new ArrayList<>();
            load_data_from_server4();
            linearLayoutManager4 = new LinearLayoutManager(this);
            recyclerView4.setLayoutManager(linearLayoutManager4);
            adapter4 = new CustomAdapterJawabanPolling(AdminPollingDetailActivity.this, data_list4);
            recyclerView4.setAdapter(adapter4);

            recyclerView5 = (RecyclerView) findViewById(R.id.recycler_view5);
            pd5 = new ProgressDialog(this);
            pd5.setMessage("Menunggu . . . ");
            data_list5 = new ArrayList<>();
            load_data_from_server5();
            linearLayoutManager5 = new LinearLayoutManager(this);
            recyclerView5.setLayoutManager(linearLayoutManager5);
            adapter5 = new CustomAdapterJawabanPolling(AdminPollingDetailActivity.this, data_list5);
            recyclerView5.setAdapter(adapter5);
        } else {
            // Without extras there are no ids to load, so the poll list screen is started instead.
            // This activity is not finished here.
            Toast.makeText(getApplicationContext(), "Gagal Detail", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(AdminPollingDetailActivity.this, AdminPollingActivity.class);
            startActivity(intent);
        }

        // Opens a dialog for adding one answer to question 1. The same dialog layout is reused by
        // all five buttons.
        btnTambahJawaban1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog dialog = new AlertDialog.Builder(AdminPollingDetailActivity.this)
                        .setView(R.layout.layout_tambah_jawaban)
                        .create();

                // The dialog must be shown before findViewById, because an AlertDialog built with
                // setView(layoutResId) only inflates that layout when it is first shown; looking
                // up earlier would return null.
                dialog.show();

                // These assignments replace any views from a previously opened dialog, so
                // validateJawaban1 and the save code below read this dialog's input.
                ii_jawaban1 = dialog.findViewById(R.id.input_layout_jawaban);
                etJawaban1 = dialog.findViewById(R.id.etJawaban);

                // Save sends the answer. The dialog is not dismissed here; on success a new copy
                // of this screen is started instead.
                Button btnSimpan = dialog.findViewById(R.id.btnSimpan);
                btnSimpan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stops on a blank or whitespace-only answer; validateJawaban1 has already
                        // shown the error and focused the box.
                        if (!validateJawaban1()) {
                            return;
                        }

                        // Form fields for the insert script: the question number as text ("1"
                        // here), the answer text, the poll id and the "android" marker sent with
                        // every request from this screen.
                        HashMap<String, String> paramx = new HashMap<>();
                        paramx.put("txtPertanyaan", 1+"");
                        paramx.put("txtJawaban", etJawaban1.getText().toString());
                        paramx.put("txtIdupload", getIdupload);
                        paramx.put("mobile", "android");

                        // Runs when the POST completes. Any response text containing "success"
                        // counts as success.
                        AsyncResponse procCompleteListener = new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                Log.d(LOG, s);
                                if (s.contains("success")) {
                                    Toast.makeText(AdminPollingDetailActivity.this, "Berhasil...", Toast.LENGTH_SHORT).show();
                                    // Restarts this screen so the answer lists are fetched again.
                                    // onCreate reads only Idberita, Idupload and Judul, and the
                                    // questions are loaded again from the server by getData.
                                    Intent intent = new Intent(AdminPollingDetailActivity.this, AdminPollingDetailActivity.class);
                                    intent.putExtra("Idberita", getIdberita);
                                    intent.putExtra("Idupload", getIdupload);
                                    // Passes the title as currently typed, so unsaved title edits
                                    // carry over to the new screen.
                                    intent.putExtra("Judul", "" + et_Judul.getText().toString());
                                    intent.putExtra("Pertanyaan1", "" + et_Pertanyaan1.getText().toString());
                                    intent.putExtra("Pertanyaan2", "" + et_Pertanyaan2.getText().toString());
                                    intent.putExtra("Pertanyaan3", "" + et_Pertanyaan3.getText().toString());
                                    intent.putExtra("Pertanyaan4", "" + et_Pertanyaan4.getText().toString());
                                    intent.putExtra("Pertanyaan5", "" + et_Pertanyaan5.getText().toString());
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(AdminPollingDetailActivity.this, "Gagal ...", Toast.LENGTH_SHORT).show();
                                }
                            }
                        };
                        // The listener, bound to this activity and the parameter map, receives the
                        // response text when the request finishes.
                        PostResponseAsyncTask asyncTask = new PostResponseAsyncTask(
                                AdminPollingDetailActivity.this, paramx, procCompleteListener);
                        asyncTask.execute("https://news.example/android/admin_insert_polling_jawaban.php");
                    }
                });
            }
        });

        // Same flow as button 1, but it validates with validateJawaban2 and sends txtPertanyaan
        // "2".
        btnTambahJawaban2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog dialog = new AlertDialog.Builder(AdminPollingDetailActivity.this)
                        .setView(R.layout.layout_tambah_jawaban)
                        .create();

                dialog.show();

                // Reassigned on each open, as for question 1, so validateJawaban2 sees this
                // dialog's views.
                ii_jawaban2 = dialog.findViewById(R.id.input_layout_jawaban);
                etJawaban2 = dialog.findViewById(R.id.etJawaban);

                Button btnSimpan = dialog.findViewById(R.id.btnSimpan);
                btnSimpan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!validateJawaban2()) {
                            return;
                        }

                        HashMap<String, String> paramx = new HashMap<>();
                        // The question number sent decides which of the five answer lists the new
                        // answer belongs to.
                        paramx.put("txtPertanyaan", 2+"");
                        paramx.put("txtJawaban", etJawaban2.getText().toString());
                        paramx.put("txtIdupload", getIdupload);
                        paramx.put("mobile", "android");

                        AsyncResponse procCompleteListener = new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                Log.d(LOG, s);
                                if (s.contains("success")) {
                                    Toast.makeText(AdminPollingDetailActivity.this, "Berhasil...", Toast.LENGTH_SHORT).show();
                                    // Restarts this screen with the same ids so list 2 is reloaded
                                    // with the new answer.
                                    Intent intent = new Intent(AdminPollingDetailActivity.this, AdminPollingDetailActivity.class);
                                    intent.putExtra("Idberita", getIdberita);
                                    intent.putExtra("Idupload", getIdupload);
                                    intent.putExtra("Judul", "" + et_Judul.getText().toString());
                                    intent.putExtra("Pertanyaan1", "" + et_Pertanyaan1.getText().toString());
                                    intent.putExtra("Pertanyaan2", "" + et_Pertanyaan2.getText().toString());
                                    intent.putExtra("Pertanyaan3", "" + et_Pertanyaan3.getText().toString());
                                    intent.putExtra("Pertanyaan4", "" + et_Pertanyaan4.getText().toString());
                                    intent.putExtra("Pertanyaan5", "" + et_Pertanyaan5.getText().toString());
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(AdminPollingDetailActivity.this, "Gagal ...", Toast.LENGTH_SHORT).show();
                                }
                            }
                        };
                        PostResponseAsyncTask asyncTask = new PostResponseAsyncTask(
                                AdminPollingDetailActivity.this, paramx, procCompleteListener);
                        asyncTask.execute("https://news.example/android/admin_insert_polling_jawaban.php");
                    }
                });
            }
        });

        // Same flow for question 3: validateJawaban3, txtPertanyaan "3".
        btnTambahJawaban3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog dialog = new AlertDialog.Builder(AdminPollingDetailActivity.this)
                        .setView(R.layout.layout_tambah_jawaban)
                        .create();

                dialog.show();

                // The dialog views are reassigned on each open, as for the other questions.
                ii_jawaban3 = dialog.findViewById(R.id.input_layout_jawaban);
                etJawaban3 = dialog.findViewById(R.id.etJawaban);

                Button btnSimpan = dialog.findViewById(R.id.btnSimpan);
                btnSimpan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!validateJawaban3()) {
                            return;
                        }

                        HashMap<String, String> paramx = new HashMap<>();
                        // Question number 3 sent as text.
                        paramx.put("txtPertanyaan", 3+"");
                        paramx.put("txtJawaban", etJawaban3.getText().toString());
                        paramx.put("txtIdupload", getIdupload);
                        paramx.put("mobile", "android");

                        AsyncResponse procCompleteListener = new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                Log.d(LOG, s);
                                if (s.contains("success")) {
                                    Toast.makeText(AdminPollingDetailActivity.this, "Berhasil...", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(AdminPollingDetailActivity.this, AdminPollingDetailActivity.class);
                                    intent.putExtra("Idberita", getIdberita);
                                    intent.putExtra("Idupload", getIdupload);
                                    intent.putExtra("Judul", "" + et_Judul.getText().toString());
                                    intent.putExtra("Pertanyaan1", "" + et_Pertanyaan1.getText().toString());
                                    intent.putExtra("Pertanyaan2", "" + et_Pertanyaan2.getText().toString());
                                    intent.putExtra("Pertanyaan3", "" + et_Pertanyaan3.getText().toString());
                                    intent.putExtra("Pertanyaan4", "" + et_Pertanyaan4.getText().toString());
                                    intent.putExtra("Pertanyaan5", "" + et_Pertanyaan5.getText().toString());
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(AdminPollingDetailActivity.this, "Gagal ...", Toast.LENGTH_SHORT).show();
                                }
                            }
                        };
                        PostResponseAsyncTask asyncTask = new PostResponseAsyncTask(
                                AdminPollingDetailActivity.this, paramx, procCompleteListener);
                        asyncTask.execute("https://news.example/android/admin_insert_polling_jawaban.php");
                    }
                });
            }
        });

        // Same flow for question 4: validateJawaban4, txtPertanyaan "4".
        btnTambahJawaban4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog dialog = new AlertDialog.Builder(AdminPollingDetailActivity.this)
                        .setView(R.layout.layout_tambah_jawaban)
                        .create();

                dialog.show();

                // The dialog views are reassigned on each open, as for the other questions.
                ii_jawaban4 = dialog.findViewById(R.id.input_layout_jawaban);
                etJawaban4 = dialog.findViewById(R.id.etJawaban);

                Button btnSimpan = dialog.findViewById(R.id.btnSimpan);
                btnSimpan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!validateJawaban4()) {
                            return;
                        }

                        HashMap<String, String> paramx = new HashMap<>();
                        // Question number 4 sent as text.
                        paramx.put("txtPertanyaan", 4+"");
                        paramx.put("txtJawaban", etJawaban4.getText().toString());
                        paramx.put("txtIdupload", getIdupload);
                        paramx.put("mobile", "android");

                        AsyncResponse procCompleteListener = new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                Log.d(LOG, s);
                                if (s.contains("success")) {
                                    Toast.makeText(AdminPollingDetailActivity.this, "Berhasil...", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(AdminPollingDetailActivity.this, AdminPollingDetailActivity.class);
                                    intent.putExtra("Idberita", getIdberita);
                                    intent.putExtra("Idupload", getIdupload);
                                    intent.putExtra("Judul", "" + et_Judul.getText().toString());
                                    intent.putExtra("Pertanyaan1", "" + et_Pertanyaan1.getText().toString());
                                    intent.putExtra("Pertanyaan2", "" + et_Pertanyaan2.getText().toString());
                                    intent.putExtra("Pertanyaan3", "" + et_Pertanyaan3.getText().toString());
                                    intent.putExtra("Pertanyaan4", "" + et_Pertanyaan4.getText().toString());
                                    intent.putExtra("Pertanyaan5", "" + et_Pertanyaan5.getText().toString());
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(AdminPollingDetailActivity.this, "Gagal ...", Toast.LENGTH_SHORT).show();
                                }
                            }
                        };
                        PostResponseAsyncTask asyncTask = new PostResponseAsyncTask(
                                AdminPollingDetailActivity.this, paramx, procCompleteListener);
                        asyncTask.execute("https://news.example/android/admin_insert_polling_jawaban.php");
                    }
                });
            }
        });

        // Same flow for question 5: validateJawaban5, txtPertanyaan "5".
        btnTambahJawaban5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog dialog = new AlertDialog.Builder(AdminPollingDetailActivity.this)
                        .setView(R.layout.layout_tambah_jawaban)
                        .create();

                dialog.show();

                // The dialog views are reassigned on each open, as for the other questions.
                ii_jawaban5 = dialog.findViewById(R.id.input_layout_jawaban);
                etJawaban5 = dialog.findViewById(R.id.etJawaban);

                Button btnSimpan = dialog.findViewById(R.id.btnSimpan);
                btnSimpan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!validateJawaban5()) {
                            return;
                        }

                        HashMap<String, String> paramx = new HashMap<>();
                        // Question number 5 sent as text.
                        paramx.put("txtPertanyaan", 5+"");
                        paramx.put("txtJawaban", etJawaban5.getText().toString());
                        paramx.put("txtIdupload", getIdupload);
                        paramx.put("mobile", "android");

                        AsyncResponse procCompleteListener = new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                Log.d(LOG, s);
                                if (s.contains("success")) {
                                    Toast.makeText(AdminPollingDetailActivity.this, "Berhasil...", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(AdminPollingDetailActivity.this, AdminPollingDetailActivity.class);
                                    intent.putExtra("Idberita", getIdberita);
                                    intent.putExtra("Idupload", getIdupload);
                                    intent.putExtra("Judul", "" + et_Judul.getText().toString());
                                    intent.putExtra("Pertanyaan1", "" + et_Pertanyaan1.getText().toString());
                                    intent.putExtra("Pertanyaan2", "" + et_Pertanyaan2.getText().toString());
                                    intent.putExtra("Pertanyaan3", "" + et_Pertanyaan3.getText().toString());
                                    intent.putExtra("Pertanyaan4", "" + et_Pertanyaan4.getText().toString());
                                    intent.putExtra("Pertanyaan5", "" + et_Pertanyaan5.getText().toString());
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(AdminPollingDetailActivity.this, "Gagal ...", Toast.LENGTH_SHORT).show();
                                }
                            }
                        };
                        PostResponseAsyncTask asyncTask = new PostResponseAsyncTask(
                                AdminPollingDetailActivity.this, paramx, procCompleteListener);
                        asyncTask.execute("https://news.example/android/admin_insert_polling_jawaban.php");
                    }
                });
            }
        });

        // Saves edits in two chained POSTs: first the title against getIdberita, then the five
        // question texts against getIdupload.
        btn_Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copies the current title text into tempJudul; the same pattern follows for each
                // question box into temp1 to temp5.
                if (et_Judul.getText().toString().contains("'")) {
                    tempJudul = et_Judul.getText().toString();
                    tempJudul = tempJudul.replaceAll("'", "'");
                } else {
                    tempJudul = et_Judul.getText().toString();
                }

                // temp1 is read later by the inner callback, so it holds the text as it was when
                // Update was pressed. A second press before the first response arrives overwrites
                // it.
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


                // Title update fields. getIdberita + "" sends "null" if the id extra was missing,
                // and txtPublisher is "" when no email is stored in the session.
                HashMap<String, String> paramx = new HashMap<>();
                paramx.put("txtIdBerita", getIdberita + "");
                paramx.put("txtJudul", tempJudul + "");
                paramx.put("txtPublisher", email);
                paramx.put("mobile", "android");

                // The questions are only saved once the title update has succeeded
                AsyncResponse procCompleteListener = new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        if (s.contains("success")) {
                            // This map shadows the outer paramx; it carries all five question
                            // texts at once, so every question is rewritten even if only one
                            // changed.
                            HashMap<String, String> paramx = new HashMap<>();
                            paramx.put("txtPertanyaan1", temp1 + "");
                            paramx.put("txtPertanyaan2", temp2 + "");
                            paramx.put("txtPertanyaan3", temp3 + "");
                            paramx.put("txtPertanyaan4", temp4 + "");
                            paramx.put("txtPertanyaan5", temp5 + "");
                            // Questions are keyed by the poll id, not the news id used for the
                            // title.
                            paramx.put("txtIdupload", getIdupload);
                            paramx.put("mobile", "android");

                            AsyncResponse procCompleteListener = new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    // Only when both updates report success does the screen return
                                    // to the poll list.
                                    if (s.contains("success")) {
                                        Toast.makeText(AdminPollingDetailActivity.this, "Berhasil...", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(AdminPollingDetailActivity.this, AdminPollingActivity.class);
                                        startActivity(intent);
                                    } else {
                                        // A failure here leaves the title already changed on the
                                        // server, because the first request has completed.
                                        Toast.makeText(AdminPollingDetailActivity.this, "Gagal ...", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            };
                            PostResponseAsyncTask asyncTask = new PostResponseAsyncTask(
                                    AdminPollingDetailActivity.this, paramx, procCompleteListener);
                            asyncTask.execute("https://news.example/android/admin_update_polling_pertanyaan.php");
                        } else {
                            // The title update failed, so the question update is never sent.
                            Toast.makeText(AdminPollingDetailActivity.this, "Gagal ...", Toast.LENGTH_SHORT).show();
                        }
                    }
                };
                PostResponseAsyncTask asyncTask = new PostResponseAsyncTask(
                        AdminPollingDetailActivity.this, paramx, procCompleteListener);
                // First request of the chain; the nested listeners above run after its response.
                asyncTask.execute("https://news.example/android/admin_update_berita_polling.php");
            }
        });

        // Opens the results screen for this poll, passing the title received in the intent rather
        // than the edited text.
        btn_LihatHasil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdminPollingDetailActivity.this,AdminPollingDetailHasilActivity.class);
                intent.putExtra("Idberita", getIdberita);
                intent.putExtra("Idupload", getIdupload);
                intent.putExtra("Judul", getJudul);
                startActivity(intent);
            }
        });

        // Asks for confirmation before deleting; only the YA button starts the chain, and TIDAK
        // just closes the dialog because its listener is null.
        btn_Hapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AdminPollingDetailActivity.this);
                builder.setMessage("Apakah anda yakin hapus data ini ?");
                builder.setPositiveButton("YA", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes the news entry, then its questions, answers and results, one after another
                        HashMap<String, String> paramx = new HashMap<>();
                        // The first deletion is keyed by the news id; the three after it use the
                        // poll id.
                        paramx.put("txtIdBerita", getIdberita + "");
                        paramx.put("mobile", "android");

                        AsyncResponse procCompleteListener = new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                Log.d(LOG, s);
                                // Each later step is nested in the previous step's listener, so a
                                // step only runs after the previous response reports success.
                                if (s.contains("success")) {
                                    HashMap<String, String> paramx = new HashMap<>();
                                    // Second step: removes the poll's questions.
                                    paramx.put("txtIdupload", getIdupload + "");
                                    paramx.put("mobile", "android");

                                    AsyncResponse procCompleteListener = new AsyncResponse() {
                                        @Override
                                        public void processFinish(String s) {
                                            Log.d(LOG, s);
                                            // Third step runs only if the question deletion
                                            // succeeded.
                                            if (s.contains("success")) {
                                                HashMap<String, String> paramx = new HashMap<>();
                                                paramx.put("txtIdupload", getIdupload + "");
                                                paramx.put("mobile", "android");

                                                AsyncResponse procCompleteListener = new AsyncResponse() {
                                                    @Override
                                                    public void processFinish(String s) {
                                                        Log.d(LOG, s);
                                                        // Fourth step: removes the poll's results once the
                                                        // answers are gone.
                                                        if (s.contains("success")) {
                                                            HashMap<String, String> paramx = new HashMap<>();
                                                            paramx.put("txtIdupload", getIdupload + "");
                                                            paramx.put("mobile", "android");

                                                            AsyncResponse procCompleteListener = new AsyncResponse() {
                                                                @Override
                                                                public void processFinish(String s) {
                                                                    Log.d(LOG, s);
                                                                    // The final success returns to the poll list; every
                                                                    // failing step stops the chain with a toast and
                                                                    // leaves earlier deletions in place.
                                                                    if (s.contains("success")) {
                                                                        Toast.makeText(AdminPollingDetailActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();
                                                                        Intent intent = new Intent(AdminPollingDetailActivity.this, AdminPollingActivity.class);
                                                                        startActivity(intent);
                                                                    } else {
                                                                        Toast.makeText(AdminPollingDetailActivity.this, "Gagal !", Toast.LENGTH_SHORT).show();
                                                                    }
                                                                }
                                                            };
                                                            PostResponseAsyncTask asyncTask = new PostResponseAsyncTask(
                                                                    AdminPollingDetailActivity.this, paramx, procCompleteListener);
                                                            asyncTask.execute("https://news.example/android/admin_hapus_hasil_polling.php");
                                                        } else {
                                                            // Answer deletion failed, so results are left
                                                            // untouched.
                                                            Toast.makeText(AdminPollingDetailActivity.this, "Gagal !", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                };
                                                PostResponseAsyncTask asyncTask = new PostResponseAsyncTask(
                                                        AdminPollingDetailActivity.this, paramx, procCompleteListener);
                                                asyncTask.execute("https://news.example/android/admin_hapus_jawaban_polling.php");
                                            } else {
                                                // Question deletion failed, so answers and results
                                                // are left untouched.
                                                Toast.makeText(AdminPollingDetailActivity.this, "Gagal !", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    };
                                    PostResponseAsyncTask asyncTask = new PostResponseAsyncTask(
                                            AdminPollingDetailActivity.this, paramx, procCompleteListener);
                                    asyncTask.execute("https://news.example/android/admin_hapus_polling_pertanyaan.php");
                                } else {
                                    // News deletion failed, so nothing else is deleted.
                                    Toast.makeText(AdminPollingDetailActivity.this, "Gagal !", Toast.LENGTH_SHORT).show();
                                }
                            }
                        };
                        PostResponseAsyncTask asyncTask = new PostResponseAsyncTask(
                                AdminPollingDetailActivity.this, paramx, procCompleteListener);
                        // Starts the chain with the news entry deletion.
                        asyncTask.execute("https://news.example/android/admin_hapus_berita_polling.php");
                    }

                });
                builder.setNegativeButton("TIDAK", null);
                builder.show();
            }
        });


    }

    /**
     * Returns false and marks the dialog's input when answer 1 is blank after trimming; for
     * example "   " fails and " Ya " passes. On valid input it turns off the wrapper's error so a
     * message from an earlier try disappears. It needs the add-answer dialog to have been opened,
     * since the views come from there.
     */
    private boolean validateJawaban1() {
        if (etJawaban1.getText().toString().trim().isEmpty()) {
            // setError both shows the message and turns the error display on; the else branch
            // below turns it back off.
            ii_jawaban1.setError("Tambah Jawaban Kosong");
            requestFocus(etJawaban1);
            return false;
        } else {
            ii_jawaban1.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Same check as validateJawaban1, for the question 2 dialog views.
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
     * Same check for the question 3 dialog views.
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
     * Same check for the question 4 dialog views.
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
     * Same check for the question 5 dialog views.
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
     * Moves focus to the given view and, only if that worked, asks this activity's window to keep
     * the soft keyboard shown.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Loads the answers for question 1 and appends them to data_list1. The query names the poll id
     * and question number, for example idupload 7 and pertanyaan 1. Questions 2 to 5 use copies of
     * this method with their own number, list, adapter and dialog.
     */
    private void load_data_from_server1() {
        String ReqUrlx = "https://news.example/android/admin_list_jawaban_polling.php?idupload=" + getIdupload + "&pertanyaan=1";
        // The dialog stays up until the response or error listener hides it.
        pd1.show();
        StringRequest request = new StringRequest(Request.Method.GET, ReqUrlx, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The response must be a bare JSON array whose objects each carry a
                    // "jawaban_polling" string; anything else lands in the catch.
                    JSONArray array = new JSONArray(response);

                    // An empty array adds nothing and only hides the dialog.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        // getString throws if an element lacks the key, so rows before that
                        // element stay added and the rest are skipped.
                        String jawaban = o.getString("jawaban_polling");
                        DataJawabanPolling dt = new DataJawabanPolling(jawaban);
                        // Rows are appended, not replacing earlier contents; the list starts empty
                        // because onCreate creates it just before this call.
                        data_list1.add(dt);
                        adapter1.notifyDataSetChanged();
                        pd1.hide();
                    }
                    // Also hides the dialog when the array is empty and the loop body never runs.
                    pd1.hide();
                } catch (JSONException j) {
                    j.printStackTrace();
                    pd1.hide();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is hidden and a toast shown, and the list keeps whatever it held before.
                pd1.hide();
                if (error != null) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Sends the request through the shared queue from MySingleton, bound to the application
        // context.
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
    }

    /**
     * Copy of load_data_from_server1 for question 2, filling data_list2 through adapter2 and using
     * pd2.
     */
    private void load_data_from_server2() {
        String ReqUrlx = "https://news.example/android/admin_list_jawaban_polling.php?idupload=" + getIdupload + "&pertanyaan=2";
        pd2.show();
        StringRequest request = new StringRequest(Request.Method.GET, ReqUrlx, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        String jawaban = o.getString("jawaban_polling");
                        DataJawabanPolling dt = new DataJawabanPolling(jawaban);
                        data_list2.add(dt);
                        adapter2.notifyDataSetChanged();
                        pd2.hide();
                    }
                    pd2.hide();
                } catch (JSONException j) {
                    j.printStackTrace();
                    pd2.hide();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd2.hide();
                if (error != null) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                }
            }
        });
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
    }

    /**
     * Copy for question 3, filling data_list3 through adapter3 and using pd3.
     */
    private void load_data_from_server3() {
        String ReqUrlx = "https://news.example/android/admin_list_jawaban_polling.php?idupload=" + getIdupload + "&pertanyaan=3";
        pd3.show();
        StringRequest request = new StringRequest(Request.Method.GET, ReqUrlx, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        String jawaban = o.getString("jawaban_polling");
                        DataJawabanPolling dt = new DataJawabanPolling(jawaban);
                        data_list3.add(dt);
                        adapter3.notifyDataSetChanged();
                        pd3.hide();
                    }
                    pd3.hide();
                } catch (JSONException j) {
                    j.printStackTrace();
                    pd3.hide();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd3.hide();
                if (error != null) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                }
            }
        });
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
    }

    /**
     * Copy for question 4, filling data_list4 through adapter4 and using pd4.
     */
    private void load_data_from_server4() {
        String ReqUrlx = "https://news.example/android/admin_list_jawaban_polling.php?idupload=" + getIdupload + "&pertanyaan=4";
        pd4.show();
        StringRequest request = new StringRequest(Request.Method.GET, ReqUrlx, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        String jawaban = o.getString("jawaban_polling");
                        DataJawabanPolling dt = new DataJawabanPolling(jawaban);
                        data_list4.add(dt);
                        adapter4.notifyDataSetChanged();
                        pd4.hide();
                    }
                    pd4.hide();
                } catch (JSONException j) {
                    j.printStackTrace();
                    pd4.hide();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd4.hide();
                if (error != null) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                }
            }
        });
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
    }

    /**
     * Copy for question 5, filling data_list5 through adapter5 and using pd5.
     */
    private void load_data_from_server5() {
        String ReqUrlx = "https://news.example/android/admin_list_jawaban_polling.php?idupload=" + getIdupload + "&pertanyaan=5";
        pd5.show();
        StringRequest request = new StringRequest(Request.Method.GET, ReqUrlx, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        String jawaban = o.getString("jawaban_polling");
                        DataJawabanPolling dt = new DataJawabanPolling(jawaban);
                        data_list5.add(dt);
                        adapter5.notifyDataSetChanged();
                        pd5.hide();
                    }
                    pd5.hide();
                } catch (JSONException j) {
                    j.printStackTrace();
                    pd5.hide();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd5.hide();
                if (error != null) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                }
            }
        });
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
    }

    /**
     * Fetches the five question texts for this poll and passes the raw response to showJSON. A
     * modal, non-cancelable dialog blocks the screen until a response or error arrives.
     */
    private void getData() {
        // Both false flags mean the dialog has no progress value and cannot be dismissed by the
        // user.
        loading = ProgressDialog.show(this, "Mohon tunggu", "......", false, false);

        String url = "https://news.example/android/cekpertanyaanpolling.php?idupload=" + getIdupload;

        // This StringRequest constructor, without a method, sends a GET.
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so a parse failure in showJSON cannot leave the dialog
                // up.
                loading.dismiss();
                showJSON(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the question boxes keep whatever they held, which is empty on
                // first load.
                loading.dismiss();
                Toast.makeText(AdminPollingDetailActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
            }
        });
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Fills the five question boxes from a JSON object whose "result" array has at least one
     * element with keys pertanyaan_polling_1 to pertanyaan_polling_5. Only element 0 is read.
     */
    private void showJSON(String response) {

        // Resetting first means any field not reached by parsing ends up blank. For example, if
        // pertanyaan_polling_3 is missing, questions 1 and 2 get their text and 3 to 5 stay "".
        getPertanyaan1 = "";
        getPertanyaan2 = "";
        getPertanyaan3 = "";
        getPertanyaan4 = "";
        getPertanyaan5 = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // An empty "result" array makes getJSONObject(0) throw, which leaves all five texts as
            // "".
            JSONObject collegeData = result.getJSONObject(0);
            getPertanyaan1 = collegeData.getString("pertanyaan_polling_1");
            getPertanyaan2 = collegeData.getString("pertanyaan_polling_2");
            getPertanyaan3 = collegeData.getString("pertanyaan_polling_3");
            getPertanyaan4 = collegeData.getString("pertanyaan_polling_4");
            getPertanyaan5 = collegeData.getString("pertanyaan_polling_5");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The boxes are set even after a parse failure, so they always show the reset or parsed
        // values.
        et_Pertanyaan1.setText(getPertanyaan1 + "");
        et_Pertanyaan2.setText(getPertanyaan2 + "");
        et_Pertanyaan3.setText(getPertanyaan3 + "");
        et_Pertanyaan4.setText(getPertanyaan4 + "");
        et_Pertanyaan5.setText(getPertanyaan5 + "");
    }

}
