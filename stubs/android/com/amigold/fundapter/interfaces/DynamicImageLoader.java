// Stand-in for the FunDapter library (not served here): loads an image address into a view.
package com.amigold.fundapter.interfaces;

import android.widget.ImageView;

public interface DynamicImageLoader {
    void loadImage(String url, ImageView view);
}
