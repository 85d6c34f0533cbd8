// Stand-in for the FunDapter library (not served here): gives the text of one field of a row.
package com.amigold.fundapter.extractors;

public interface StringExtractor<T> {
    String getStringValue(T item, int position);
}
