/*
 * Binds a list of DataPolling answers into RecyclerView cards inflated from card_polling, each
 * showing an answer's text and its vote count. Tapping a card's answer text opens
 * AdminPollingDetailHasilUserActivity with that row's news id, upload id, title, question and
 * polling id as string extras. The adapter only reads the list given to its constructor, so the
 * caller must change that list and notify the adapter together.
 */
package com.ic.balidwipanews;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CustomAdapterPolling extends RecyclerView.Adapter<CustomAdapterPolling.ViewHolder>{
    final String LOG = "CustomAdapter";
    private Context context;
    private List<DataPolling> my_data;
    SharedPreferences pref;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView jawaban;

        public ViewHolder(View view) {
            super(view);
            jawaban = view.findViewById(R.id.tvJawaban);
        }
    }

    public CustomAdapterPolling(Context context, List<DataPolling> my_data) {
        this.context = context;
        // The list is kept by reference, so getItemCount and every bind read the caller's current
        // contents.
        this.my_data = my_data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_polling,parent,false);
        return new ViewHolder(view);
    }

    String email;

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        //ADALAH CARA MEMBACA SHAREDPREFERENCE DENGAN FILE session
        pref = context.getSharedPreferences(context.getString(R.string.session), Context.MODE_PRIVATE);
        // Reads the email from the private preferences file named by R.string.session, with an
        // empty string when none is stored, and logs it on every bind.
        Log.d(LOG,pref.getString("email",""));
        email = pref.getString("email", "");

        // Builds the label by concatenation, so answer "Ya" with count "3" shows "Ya ( 3 vote ) ".
        // A null answer or count throws here.
        holder.jawaban.setText(my_data.get(position).getJawaban_polling().toString()+" "+"("+" "+my_data.get(position).getPilihan_polling().toString()+" vote"+" "+")"+" ");

        holder.jawaban.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   // position is captured at bind time, so the tap reads whatever item sits at
                   // that index when it happens.
                   Intent intent = new Intent(context, AdminPollingDetailHasilUserActivity.class);
                   intent.putExtra("Idberita", ""+my_data.get(position).getId_berita().toString());
                   intent.putExtra("Idupload", ""+my_data.get(position).getIdupload().toString());
                   intent.putExtra("Judul", ""+my_data.get(position).getJudul_berita().toString());
                   intent.putExtra("Pertanyaan", ""+my_data.get(position).getPertanyaan_polling().toString());
                   intent.putExtra("IdPolling", ""+my_data.get(position).getId_polling().toString());
                   context.startActivity(intent);
               }
           }
        );
    }

    @Override
    public int getItemCount() {
        return my_data.size();
    }
}
