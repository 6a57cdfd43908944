/*
 * Loads a URL into an ImageView with Picasso, cropped to a circle, showing the head icon while
 * loading.
 */
package com.quaranor.senthome.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.quaranor.senthome.R;
import com.squareup.picasso.Picasso;

public class Image {

    /**
     * 圆形加载网络图片，地址为空时保留占位图
     */
    public static void loadRoundImage(ImageView imageView, String url) {
        // A null or empty url returns before Picasso runs, so the view keeps whatever image it
        // already has.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Picasso.get().load(url).placeholder(R.mipmap.head_icon).transform(new CircleImageTransformation()).into(imageView);
    }
}
