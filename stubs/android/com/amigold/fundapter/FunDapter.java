// Stand-in for the FunDapter library (not served here): a list adapter that inflates the row
// layout for each item and fills its views as the BindDictionary says.
package com.amigold.fundapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amigold.fundapter.extractors.StringExtractor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FunDapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> items;
    private final int layout;
    private final BindDictionary<T> dictionary;

    public FunDapter(Context context, ArrayList<T> items, int layout, BindDictionary<T> dictionary) {
        this.context = context;
        this.items = items == null ? new ArrayList<T>() : items;
        this.layout = layout;
        this.dictionary = dictionary;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layout, parent, false);
        T item = items.get(position);
        for (Map.Entry<Integer, StringExtractor<T>> e : dictionary.strings.entrySet()) {
            ((TextView) row.findViewById(e.getKey())).setText(e.getValue().getStringValue(item, position));
        }
        for (Map.Entry<Integer, StringExtractor<T>> e : dictionary.images.entrySet()) {
            dictionary.loaders.get(e.getKey()).loadImage(e.getValue().getStringValue(item, position),
                    (ImageView) row.findViewById(e.getKey()));
        }
        return row;
    }
}
