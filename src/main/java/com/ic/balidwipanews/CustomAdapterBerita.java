/*
 * Binds each DataBerita item to a comment card showing the author, text, time, avatar and four
 * counters, and wires up the card's buttons. The like and dislike icons each run a chain of POST
 * requests through PostResponseAsyncTask. The chain first checks for an existing reaction with the
 * same status. If one exists it is deleted; otherwise a second check for the opposite status leads
 * to either an update or an insert. Each later request is created and started only inside the
 * previous callback, so the steps always run in order, and every successful final step shows a
 * toast and opens MenuActivity. The logged-in email is read from the session preferences on each
 * bind into a field that all click handlers share.
 */
package com.ic.balidwipanews;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class CustomAdapterBerita extends RecyclerView.Adapter<CustomAdapterBerita.ViewHolder> {

    final String LOG = "CustomAdapter";
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Shared by the listeners of every row and overwritten on each bind, so a handler sees the
     * value from the most recent bind of any row.
     */
    String email;

    private Context context;
    /**
     * Kept by reference, so getItemCount and every click-time lookup read the caller's list
     * directly.
     */
    private List<DataBerita> my_data;

    public CustomAdapterBerita(Context context, List<DataBerita> my_data){
        this.context=context;
        this.my_data=my_data;
    }

    @NonNull
    @Override
    public CustomAdapterBerita.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's params are resolved against it.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.card_berita_komentar,parent,false);
        return new ViewHolder(v);
    }

    /**
     * Runs for each row that becomes visible and again whenever a holder is recycled. Every
     * listener is reassigned with setOnClickListener, so handlers from the holder's earlier
     * position are replaced, not stacked.
     */
    @Override
    public void onBindViewHolder(@NonNull final CustomAdapterBerita.ViewHolder holder, final int position) {

        //ambil nilai sesi
        pref=context.getSharedPreferences(context.getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG,pref.getString("email",""));
        // This is an empty string when no one is logged in, which is exactly what the like and
        // dislike handlers test for.
        email=pref.getString("email","");

        // Each getter used with toString() here and below must return non-null, or binding throws
        // a NullPointerException.
        holder.name.setText(my_data.get(position).getNama().toString());
        holder.isi.setText(my_data.get(position).getIsi_berita_komentar().toString());
        holder.waktu.setText(my_data.get(position).getWaktu_berita_komentar().toString());
        // Picasso loads the image asynchronously into the recycled ImageView and drops any earlier
        // pending load for that same view.
        Picasso.with(context).load(my_data.get(position).getImage()).into(holder.image);

        //--SUKA

        holder.suka.setOnClickListener(new View.OnClickListener() {
            // Tapping like needs a non-empty email. The field is read at click time, so a login or
            // logout after binding is seen only once some row is bound again.
            @Override
            public void onClick(View v) {
                //harus login dulu
                if (email.isEmpty()){
                    Toast.makeText(context,"Silahkan Login Dulu",Toast.LENGTH_SHORT).show();
                }else{

                    //Apakah pengguna sudah suka?
                    HashMap postData = new HashMap();
                    // First step: asks the check script whether this user already has a record
                    // with txtStatus "1" for this comment. The check requests never carry the
                    // "mobile" key; only the write requests below do.
                    postData.put("txtStatus","1");
                    postData.put("txtUser",email);
                    // Uses the position captured at bind time, but the list lookup happens at
                    // click time. If my_data changed without a rebind, this reads whatever item is
                    // now at that index.
                    postData.put("txtIdBeritaKomentar",my_data.get(position).getId_berita_komentar());
                    // The response text arrives in processFinish. Each nested request is built
                    // inside this callback, so it cannot start before this answer is in.
                    AsyncTask task = new PostResponseAsyncTask(context, postData, new AsyncResponse() {
                        @Override
                        public void processFinish(String s) {
                            Log.d(LOG,s);
                            // Any reply whose text contains "success" counts as a match. Every
                            // other reply, including error text, goes to the else branch and on to
                            // the second check.
                            if (s.contains("success")){

                                //jika sudah ada suka, klik suka sekali lagi : hapus suka
                                HashMap postData3 = new HashMap();
                                // Same three fields as the check, plus "mobile". Posting them to
                                // the delete script makes a second tap on like undo the existing
                                // like.
                                postData3.put("txtStatus","1");
                                postData3.put("txtUser",email);
                                postData3.put("txtIdBeritaKomentar",my_data.get(position).getId_berita_komentar());
                                postData3.put("mobile","android");
                                AsyncTask task3 = new PostResponseAsyncTask(context, postData3, new AsyncResponse() {
                                    @Override
                                    public void processFinish(String s) {
                                        Log.d(LOG,s);
                                        if (s.contains("success")){
                                            Toast.makeText(context,"Berhasil, Hapus Suka",Toast.LENGTH_SHORT).show();
                                            // On success the app navigates to MenuActivity; this
                                            // row's counters are not changed in place.
                                            Intent it = new Intent(context,MenuActivity.class);
                                            context.startActivity(it);
                                        }else{
                                            Toast.makeText(context,"Gagal, Hapus Suka",Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                task3.execute("https://news-portal.example/mobile/delete_komentar_sukatidaksuka.php");

                            }else{

                                //cek apakah sudah "tidak suka"; jika ya, ubah ke "suka"
                                HashMap postData4 = new HashMap();
                                // Second step, reached when no status "1" record was reported: the
                                // same check script is asked about status "2" on the same comment.
                                postData4.put("txtStatus","2");
                                postData4.put("txtUser",email);
                                postData4.put("txtIdBeritaKomentar",my_data.get(position).getId_berita_komentar());
                                // Example: the user has a status "2" record. The first check fails
                                // and this check succeeds, so the update runs and its toast reads
                                // "Berhasil, Update Suka".
                                AsyncTask task4 = new PostResponseAsyncTask(context, postData4, new AsyncResponse() {
                                    @Override
                                    public void processFinish(String s) {
                                        Log.d(LOG,s);
                                        if (s.contains("success")){

                                            HashMap postData5 = new HashMap();
                                            // The update carries "2", the status the second check
                                            // just matched, not "1"; only the target script marks
                                            // this as the like update.
                                            postData5.put("txtStatus","2");
                                            postData5.put("txtUser",email);
                                            postData5.put("txtIdBeritaKomentar",my_data.get(position).getId_berita_komentar());
                                            postData5.put("mobile","android");
                                            AsyncTask task5 = new PostResponseAsyncTask(context, postData5, new AsyncResponse() {
                                                @Override
                                                public void processFinish(String s) {
                                                    Log.d(LOG,s);
                                                    if (s.contains("success")){
                                                        Toast.makeText(context,"Berhasil, Update Suka",Toast.LENGTH_SHORT).show();
                                                        Intent it = new Intent(context,MenuActivity.class);
                                                        context.startActivity(it);
                                                    }else{
                                                        Toast.makeText(context,"Gagal, Update Suka",Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                            task5.execute("https://news-portal.example/mobile/update_komentar_suka.php");

                                        }else{

                                            //jika belum ada suka/tidaksuka : tambah suka
                                            HashMap postData6 = new HashMap();
                                            // Neither check matched, so a fresh record is inserted
                                            // with status "1".
                                            postData6.put("txtStatus","1");
                                            postData6.put("txtUser",email);
                                            postData6.put("txtIdBeritaKomentar",my_data.get(position).getId_berita_komentar());
                                            postData6.put("mobile","android");
                                            AsyncTask task6 = new PostResponseAsyncTask(context, postData6, new AsyncResponse() {
                                                @Override
                                                public void processFinish(String s) {
                                                    Log.d(LOG,s);
                                                    if (s.contains("success")){
                                                        Toast.makeText(context,"Berhasil, Ikut Suka",Toast.LENGTH_SHORT).show();
                                                        Intent it = new Intent(context,MenuActivity.class);
                                                        context.startActivity(it);
                                                    }else{
                                                        Toast.makeText(context,"Gagal, Ikut Suka",Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                            task6.execute("https://news-portal.example/mobile/insert_komentar_sukatidaksuka.php");

                                        }
                                    }
                                });
                                // Same check URL as the first request; only txtStatus differs
                                // between the two checks.
                                task4.execute("https://news-portal.example/mobile/cek_komentar_sukatidaksuka.php");

                            }
                        }
                    });
                    // Starting the first check is the only thing the click does synchronously;
                    // everything after it happens in callbacks.
                    task.execute("https://news-portal.example/mobile/cek_komentar_sukatidaksuka.php");
                }
            }
        });

        //--TIDAK SUKA
        holder.tidaksuka.setOnClickListener(new View.OnClickListener() {
            // Mirrors the like handler with the status values swapped. It checks "2" and deletes
            // on a match; otherwise it checks "1" and then either updates through the
            // dislike-update script or inserts with "2".
            @Override
            public void onClick(View v) {
                //harus login dulu
                if (email.isEmpty()){
                    Toast.makeText(context,"Silahkan Login Dulu",Toast.LENGTH_SHORT).show();
                }else{

                    //Apakah pengguna sudah tidak suka?
                    HashMap postData7 = new HashMap();
                    postData7.put("txtStatus","2");
                    postData7.put("txtUser",email);
                    postData7.put("txtIdBeritaKomentar",my_data.get(position).getId_berita_komentar());
                    AsyncTask task7 = new PostResponseAsyncTask(context, postData7, new AsyncResponse() {
                        @Override
                        public void processFinish(String s) {
                            Log.d(LOG,s);
                            if (s.contains("success")){

                                //jika sudah ada dislike, maka klik dislike sekali lagi : hapus tidak suka
                                HashMap postData8 = new HashMap();
                                // Uses the same delete script as the like handler. Only txtStatus,
                                // "2" here versus "1" there, tells the two requests apart.
                                postData8.put("txtStatus","2");
                                postData8.put("txtUser",email);
                                postData8.put("txtIdBeritaKomentar",my_data.get(position).getId_berita_komentar());
                                postData8.put("mobile","android");
                                AsyncTask task8 = new PostResponseAsyncTask(context, postData8, new AsyncResponse() {
                                    @Override
                                    public void processFinish(String s) {
                                        Log.d(LOG,s);
                                        if (s.contains("success")){
                                            Toast.makeText(context,"Berhasil, Hapus Tidak Suka",Toast.LENGTH_SHORT).show();
                                            Intent it = new Intent(context,MenuActivity.class);
                                            context.startActivity(it);
                                        }else{
                                            Toast.makeText(context,"Gagal, Hapus Tidak Suka",Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                task8.execute("https://news-portal.example/mobile/delete_komentar_sukatidaksuka.php");

                            }else{

                                //cek apakah sudah "suka"; jika ya, ubah ke "dislike"
                                HashMap postData9 = new HashMap();
                                // Reached when no status "2" record was reported: checks whether a
                                // status "1" record exists instead.
                                postData9.put("txtStatus","1");
                                postData9.put("txtUser",email);
                                postData9.put("txtIdBeritaKomentar",my_data.get(position).getId_berita_komentar());
                                AsyncTask task9 = new PostResponseAsyncTask(context, postData9, new AsyncResponse() {
                                    @Override
                                    public void processFinish(String s) {
                                        Log.d(LOG,s);
                                        if (s.contains("success")){
                                            HashMap postData10 = new HashMap();
                                            // Sends "1", the status just matched, to the
                                            // dislike-update script, just as the like path sends
                                            // "2" to its update script.
                                            postData10.put("txtStatus","1");
                                            postData10.put("txtUser",email);
                                            postData10.put("txtIdBeritaKomentar",my_data.get(position).getId_berita_komentar());
                                            postData10.put("mobile","android");
                                            AsyncTask task10 = new PostResponseAsyncTask(context, postData10, new AsyncResponse() {
                                                @Override
                                                public void processFinish(String s) {
                                                    Log.d(LOG,s);
                                                    if (s.contains("success")){
                                                        Toast.makeText(context,"Berhasil, Update Tidak Suka",Toast.LENGTH_SHORT).show();
                                                        Intent it = new Intent(context,MenuActivity.class);
                                                        context.startActivity(it);
                                                    }else{
                                                        Toast.makeText(context,"Gagal, Update Tidak Suka",Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                            task10.execute("https://news-portal.example/mobile/update_komentar_tidaksuka.php");

                                        }else{

                                            //jika belum ada suka/tidaksuka : tambah tidak suka
                                            HashMap postData11 = new HashMap();
                                            // No record of either status was found, so a new one
                                            // is inserted with status "2".
                                            postData11.put("txtStatus","2");
                                            postData11.put("txtUser",email);
                                            postData11.put("txtIdBeritaKomentar",my_data.get(position).getId_berita_komentar());
                                            postData11.put("mobile","android");
                                            AsyncTask task11 = new PostResponseAsyncTask(context, postData11, new AsyncResponse() {
                                                @Override
                                                public void processFinish(String s) {
                                                    Log.d(LOG,s);
                                                    if (s.contains("success")){
                                                        Toast.makeText(context,"Berhasil, Ikut Tidak Suka",Toast.LENGTH_SHORT).show();
                                                        Intent it = new Intent(context,MenuActivity.class);
                                                        context.startActivity(it);
                                                    }else{
                                                        Toast.makeText(context,"Gagal, Ikut Tidak Suka",Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                            task11.execute("https://news-portal.example/mobile/insert_komentar_sukatidaksuka.php");

                                        }
                                    }
                                });
                                task9.execute("https://news-portal.example/mobile/cek_komentar_sukatidaksuka.php");

                            }
                        }
                    });
                    // Starts the dislike chain; as with like, each later request is only started
                    // from the previous callback.
                    task7.execute("https://news-portal.example/mobile/cek_komentar_sukatidaksuka.php");
                }
            }
        });

        //--BALAS
        holder.balas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the reply screen; the only extra passed is the comment id, under the key
                // "id_berita_komentar".
                Intent it = new Intent(context,DetailBeritaKomentarBActivity.class);
                it.putExtra("id_berita_komentar",my_data.get(position).getId_berita_komentar());
                context.startActivity(it);
            }
        });

        //--LAPORKAN
        holder.laporkan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report screen receives the same single extra key as the reply screen.
                Intent it = new Intent(context,DetailBeritaKomentarLActivity.class);
                it.putExtra("id_berita_komentar",my_data.get(position).getId_berita_komentar());
                context.startActivity(it);
            }
        });

        //--JUMLAH SUKA
        holder.jumlahsuka.setText(my_data.get(position).getJumlahsuka().toString());
        // The like count is the only counter with a click handler; the other three counts are
        // plain text.
        holder.jumlahsuka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a short toast, then opens DetailBeritaKomentarSActivity with the same
                // comment-id extra.
                Toast.makeText(context,"JUMLAH SUKA",Toast.LENGTH_SHORT).show();
                Intent it = new Intent(context,DetailBeritaKomentarSActivity.class);
                it.putExtra("id_berita_komentar",my_data.get(position).getId_berita_komentar());
                context.startActivity(it);
            }
        });

        //--JUMLAH TIDAK SUKA
        holder.jumlahtidaksuka.setText(my_data.get(position).getJumlahtidaksuka().toString());

        //--JUMLAH BALAS
        holder.jumlahbalas.setText(my_data.get(position).getJumlahbalas().toString());

        //--JUMLAH LAPORKAN
        holder.jumlahlaporkan.setText(my_data.get(position).getJumlahlaporkan().toString());
    }

    @Override
    public int getItemCount() {
        // Reads the list size on each call, so any change to my_data is counted once the adapter
        // is notified.
        return my_data.size();
    }

    /**
     * Caches the card's views so each bind avoids repeated lookups. The layout must contain every
     * id looked up here, or that field stays null and binding throws.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView image,suka,tidaksuka;
        public TextView name,isi,waktu,balas,laporkan,jumlahsuka,jumlahtidaksuka,jumlahbalas,jumlahlaporkan;

        public ViewHolder (View v){
            super(v);
            image=(ImageView)v.findViewById(R.id.image);
            name=(TextView) v.findViewById(R.id.name);
            isi=(TextView)v.findViewById(R.id.isi);
            waktu=(TextView)v.findViewById(R.id.waktu);
            suka=(ImageView)v.findViewById(R.id.suka);
            tidaksuka=(ImageView)v.findViewById(R.id.tidaksuka);
            balas=(TextView)v.findViewById(R.id.balas);
            laporkan=(TextView)v.findViewById(R.id.laporkan);
            jumlahsuka=(TextView) v.findViewById(R.id.jumlahsuka);
            jumlahtidaksuka=(TextView) v.findViewById(R.id.jumlahtidaksuka);
            jumlahbalas=(TextView) v.findViewById(R.id.jumlahbalas);
            jumlahlaporkan=(TextView) v.findViewById(R.id.jumlahlaporkan);
        }
    }
}
