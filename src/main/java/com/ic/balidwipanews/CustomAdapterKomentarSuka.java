/*
 * Shows each DataBeritaKomentarSuka item as a card_berita_komentar_suka row with a name, the
 * getWaktu_berita_komentar_suka_tidaksuka() value and an image loaded by Picasso. It only displays
 * data and attaches no click handlers.
 */
package com.ic.balidwipanews;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class CustomAdapterKomentarSuka extends RecyclerView.Adapter<CustomAdapterKomentarSuka.ViewHolder> {

    final String LOG = "CustomAdapterBerita";
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String email;

    private Context context;
    /**
     * Kept by reference, so the row count and each bind read the caller's current list.
     */
    private List<DataBeritaKomentarSuka> my_data;

    public CustomAdapterKomentarSuka(Context context, List<DataBeritaKomentarSuka> my_data){
        this.context=context;
        this.my_data=my_data;
    }

    @NonNull
    @Override
    public CustomAdapterKomentarSuka.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.card_berita_komentar_suka,parent,false);
        return new CustomAdapterKomentarSuka.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final CustomAdapterKomentarSuka.ViewHolder holder, final int position) {

        //ambil nilai sesi
        pref=context.getSharedPreferences(context.getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG,pref.getString("email",""));
        email=pref.getString("email","");

        // getNama() and the time value must be non-null, since toString() is called on both.
        holder.name.setText(my_data.get(position).getNama().toString());
        holder.waktu.setText(my_data.get(position).getWaktu_berita_komentar_suka_tidaksuka().toString());
        // Picasso loads asynchronously and drops any earlier pending load for this recycled
        // ImageView.
        Picasso.with(context).load(my_data.get(position).getImage()).into(holder.image);
    }

    @Override
    public int getItemCount() {
        // Reads the current list size on each call; an empty list shows no rows.
        return my_data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView image;
        public TextView name,isi,waktu;

        /**
         * Looks up image, name and waktu, so the card layout must contain those three ids.
         */
        public ViewHolder (View v){
            super(v);
            image=(ImageView)v.findViewById(R.id.image);
            name=(TextView) v.findViewById(R.id.name);
            waktu=(TextView)v.findViewById(R.id.waktu);
        }
    }
}
