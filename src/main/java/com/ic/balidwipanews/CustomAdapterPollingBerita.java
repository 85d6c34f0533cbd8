/*
 * Binds DataPollingBerita answers into cards from card_polling_berita. Each card shows the answer
 * text, its vote count and a yes or no image that marks whether the signed-in user's email matches
 * the row's user. Tapping the image sends up to three POST requests, a check, a delete and an
 * insert, and each one starts only from the previous response. When the check or the insert
 * reports success, BeritaDetailPollingActivity opens with the row's news id, upload id and title.
 * The email comes from the session preferences on every bind and is shared by all rows through one
 * field.
 */
package com.ic.balidwipanews;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class CustomAdapterPollingBerita extends RecyclerView.Adapter<CustomAdapterPollingBerita.ViewHolder>{
    final String LOG = "CustomAdapter";
    private Context context;
    private List<DataPollingBerita> my_data;
    ProgressDialog loading;
    SharedPreferences pref;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView jawaban;
        public ImageView ivFoto;

        public ViewHolder(View view) {
            super(view);
            jawaban = view.findViewById(R.id.tvJawaban);
            ivFoto = view.findViewById(R.id.ivFoto);
        }
    }

    public CustomAdapterPollingBerita(Context context, List<DataPollingBerita> my_data) {
        this.context = context;
        this.my_data = my_data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_polling_berita,parent,false);
        return new ViewHolder(view);
    }

    /**
     * All rows share this field and each bind overwrites it. Click handlers read it when tapped,
     * not when bound.
     */
    String email;

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Reads the email from the private preferences file named by R.string.session and defaults
        // to an empty string, which the click handler treats as not signed in.
        pref = context.getSharedPreferences(context.getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG,pref.getString("email",""));
        email = pref.getString("email", "");

        // Same label format as the admin adapter: answer "Ya" with count "3" shows "Ya ( 3 vote )
        // ".
        holder.jawaban.setText(my_data.get(position).getJawaban_polling().toString()+" "+"("+" "+my_data.get(position).getPilihan_polling().toString()+" vote"+" "+")"+" ");

        holder.ivFoto.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   // With an empty email only a login prompt is shown and no request is sent.
                   if (email.isEmpty()){
                       Toast.makeText(context, "Silahkan Login Dulu", Toast.LENGTH_SHORT).show();
                   }else{
                       // The first request carries only the user and the polling id. Its response
                       // decides whether the chain goes on.
                       HashMap<String,String> data_polling = new HashMap<>();
                       data_polling.put("txtUser",email);
                       data_polling.put("txtIdPolling", my_data.get(position).getId_polling());
                       PostResponseAsyncTask taskCek = new PostResponseAsyncTask(context, data_polling, new AsyncResponse() {
                           @Override
                           public void processFinish(String s) {
                               Log.d(LOG, s);
                               // Any response containing "success" anywhere counts as success
                               // here, and the detail screen then opens at once without the delete
                               // or insert requests.
                               if(s.contains("success")){
                                   Intent intent = new Intent(context, BeritaDetailPollingActivity.class);
                                   intent.putExtra("Idberita", ""+my_data.get(position).getId_berita().toString());
                                   intent.putExtra("Idupload", ""+my_data.get(position).getIdupload().toString());
                                   intent.putExtra("Judul", ""+my_data.get(position).getJudul_berita().toString());
                                   context.startActivity(intent);
                               }
                               else{
                                   // Otherwise a second request carries the user, question, upload
                                   // id and mobile=android, but no polling id. The insert waits
                                   // for its response, so the two never overlap.
                                   HashMap<String,String> data_polling = new HashMap<>();
                                   data_polling.put("txtUser",email);
                                   data_polling.put("txtPertanyaan", my_data.get(position).getPertanyaan_polling());
                                   data_polling.put("txtIdupload", my_data.get(position).getIdupload());
                                   data_polling.put("mobile","android");
                                   PostResponseAsyncTask taskDel = new PostResponseAsyncTask(context, data_polling, new AsyncResponse() {
                                       @Override
                                       public void processFinish(String s) {
                                           Log.d(LOG, s);
                                           // The insert is sent only after this response reports
                                           // success, and it carries the polling id together with
                                           // the question and upload id.
                                           if(s.contains("success")){
                                               HashMap<String,String> data_polling = new HashMap<>();
                                               data_polling.put("txtUser",email);
                                               data_polling.put("txtIdPolling", my_data.get(position).getId_polling());
                                               data_polling.put("txtPertanyaan", my_data.get(position).getPertanyaan_polling());
                                               data_polling.put("txtIdupload", my_data.get(position).getIdupload());
                                               data_polling.put("mobile","android");
                                               PostResponseAsyncTask task = new PostResponseAsyncTask(context, data_polling, new AsyncResponse() {
                                                   @Override
                                                   public void processFinish(String s) {
                                                       Log.d(LOG, s);
                                                       // A successful insert opens the same detail screen
                                                       // as the early exit above. A failure only shows a
                                                       // toast, and the row's image stays unchanged until
                                                       // the next bind.
                                                       if(s.contains("success")){
                                                           Intent intent4 = new Intent(context, BeritaDetailPollingActivity.class);
                                                           intent4.putExtra("Idberita", ""+my_data.get(position).getId_berita().toString());
                                                           intent4.putExtra("Idupload", ""+my_data.get(position).getIdupload().toString());
                                                           intent4.putExtra("Judul", ""+my_data.get(position).getJudul_berita().toString());
                                                           context.startActivity(intent4);
                                                       }
                                                       else{
                                                           Toast.makeText(context, "Gagal, ...", Toast.LENGTH_SHORT).show();
                                                       }
                                                   }
                                               });
                                               // execute runs asynchronously, so this callback
                                               // reads my_data at the captured position at the time
                                               // the response arrives.
                                               task.execute("https://api.example/android/insert_hasil_polling_user.php");
                                           }else{
                                               Toast.makeText(context, "Gagal, Update Suka", Toast.LENGTH_SHORT).show();
                                           }
                                       }
                                   });
                                   taskDel.execute("https://api.example/android/delete_hasil_polling_user.php");
                               }
                           }
                       });
                       // Starts the chain. Nothing more happens until processFinish receives the
                       // check response.
                       taskCek.execute("https://api.example/android/cek_hasil_polling_user.php");
                   }
               }
           }
        );

        // An exact string comparison with the stored email. An empty stored email matches only
        // rows whose user field is also empty.
        if(my_data.get(position).getUser_hasil_polling().toString().equals(email)){
            // The image is set on every bind, yes or no, so a recycled holder never keeps the
            // previous row's image. Picasso here loads with the Facebook SDK's application context
            // rather than the adapter's.
            Picasso.with(FacebookSdk.getApplicationContext()).load(R.drawable.button_yes).into(holder.ivFoto);
        }else {
            Picasso.with(FacebookSdk.getApplicationContext()).load(R.drawable.button_no).into(holder.ivFoto);
        }
    }

    @Override
    public int getItemCount() {
        return my_data.size();
    }
}
