// Stand-in for the kosalgeek JsonConverter (not served here): turns a JSON array into a list of
// model objects with Gson, so the models' @SerializedName names hold.
package com.kosalgeek.android.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class JsonConverter<T> {

    public ArrayList<T> toArrayList(String json, Class<T> type) {
        return new Gson().fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType());
    }
}
