/*
 * Shows each polling answer as a single text row: onCreateViewHolder inflates
 * card_jawaban_polling, the ViewHolder looks up tvJawaban once, and onBindViewHolder writes
 * getJawaban_polling() into it.
 */
package com.ic.balidwipanews;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CustomAdapterJawabanPolling extends RecyclerView.Adapter<CustomAdapterJawabanPolling.ViewHolder> {

    final String LOG = "CustomAdapter";
    SharedPreferences pref;
    String email;

    private Context context;
    /**
     * Held by reference, so the row count and each bind always reflect the caller's current list.
     */
    private List<DataJawabanPolling> my_data;

    public CustomAdapterJawabanPolling(Context context, List<DataJawabanPolling> my_data){
        this.context=context;
        this.my_data=my_data;
    }

    @NonNull
    @Override
    public CustomAdapterJawabanPolling.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the inflated row itself.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.card_jawaban_polling,parent,false);
        return new CustomAdapterJawabanPolling.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final CustomAdapterJawabanPolling.ViewHolder holder, final int position) {

        //ambil nilai sesi
        pref=context.getSharedPreferences(context.getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG,pref.getString("email",""));
        email=pref.getString("email","");

        // getJawaban_polling() must not be null, since toString() is called on it.
        holder.jawaban.setText(my_data.get(position).getJawaban_polling().toString());
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, and onBindViewHolder is then never called.
        return my_data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView jawaban;

        public ViewHolder (View v){
            super(v);
            // The card layout must contain tvJawaban; otherwise this stays null and binding
            // throws.
            jawaban=(TextView)v.findViewById(R.id.tvJawaban);
        }
    }
}
