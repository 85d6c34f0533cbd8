/*
 * Lists the replies to a comment. Each DataBeritaKomentar becomes a card_berita_komentar_balas row
 * showing the author name, the reply text, the reply time and an image loaded by Picasso. The
 * adapter only displays data and attaches no click handlers.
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

public class CustomAdapterKomentar extends RecyclerView.Adapter<CustomAdapterKomentar.ViewHolder> {

    final String LOG = "CustomAdapterBerita";
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String email;

    private Context context;
    /**
     * Kept by reference; both the row count and each bind read this list directly.
     */
    private List<DataBeritaKomentar> my_data;

    public CustomAdapterKomentar(Context context, List<DataBeritaKomentar> my_data){
        this.context=context;
        this.my_data=my_data;
    }

    @NonNull
    @Override
    public CustomAdapterKomentar.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies the layout params.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.card_berita_komentar_balas,parent,false);
        return new CustomAdapterKomentar.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final CustomAdapterKomentar.ViewHolder holder, final int position) {

        //ambil nilai sesi
        pref=context.getSharedPreferences(context.getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG,pref.getString("email",""));
        email=pref.getString("email","");

        // Name, reply text and time must all be non-null, because toString() is called on each of
        // them.
        holder.name.setText(my_data.get(position).getNama().toString());
        holder.isi.setText(my_data.get(position).getIsi_berita_komentar_balas().toString());
        holder.waktu.setText(my_data.get(position).getWaktu_berita_komentar_balas().toString());
        // Picasso loads asynchronously and drops any earlier pending load for this recycled
        // ImageView, so a reused row does not keep showing the previous image.
        Picasso.with(context).load(my_data.get(position).getImage()).into(holder.image);
    }

    @Override
    public int getItemCount() {
        // Reads the current list size on each call.
        return my_data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView image;
        public TextView name,isi,waktu;

        /**
         * The card must contain image, name, isi and waktu, or the matching field stays null and
         * binding throws.
         */
        public ViewHolder (View v){
            super(v);
            image=(ImageView)v.findViewById(R.id.image);
            name=(TextView) v.findViewById(R.id.name);
            isi=(TextView)v.findViewById(R.id.isi);
            waktu=(TextView)v.findViewById(R.id.waktu);
        }
    }
}
