// Stand-in for the FunDapter library (not served here): which view of a row shows which field.
package com.amigold.fundapter;

import com.amigold.fundapter.extractors.StringExtractor;
import com.amigold.fundapter.interfaces.DynamicImageLoader;

import java.util.LinkedHashMap;
import java.util.Map;

public class BindDictionary<T> {

    final Map<Integer, StringExtractor<T>> strings = new LinkedHashMap<>();
    final Map<Integer, StringExtractor<T>> images = new LinkedHashMap<>();
    final Map<Integer, DynamicImageLoader> loaders = new LinkedHashMap<>();

    public void addStringField(int viewId, StringExtractor<T> extractor) {
        strings.put(viewId, extractor);
    }

    public void addDynamicImageField(int viewId, StringExtractor<T> extractor, DynamicImageLoader loader) {
        images.put(viewId, extractor);
        loaders.put(viewId, loader);
    }
}
