/*
 * Loads a remote image into a RoundImageView through Glide, centre-cropped, with user_icon as both
 * placeholder and error image.
 */
package com.fentavan.mycar.util;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fentavan.mycar.R;
import com.fentavan.mycar.view.RoundImageView;

public class BitmapUtil {
    /**
     * Glide加载远程图片
     * @param context
     * @param iv
     * @param imgUrl
     */
    public static void loadImgFromUrl(Context context ,RoundImageView iv , String imgUrl) {
        // A null or empty URL skips loading, so the view keeps the image it already shows.
        if(!TextUtils.isEmpty(imgUrl)){
            try {
                RequestOptions options = new RequestOptions();
                options.centerCrop()
                        .placeholder(R.drawable.user_icon)
                        .error(R.drawable.user_icon);

                // thumbnail(0.1f) shows a tenth-size version of the same request while the full
                // image loads. An exception from Glide, such as one from with() on a destroyed
                // activity, is caught and printed.
                Glide.with(context)
                        .load(imgUrl)
                        .apply(options)
                        .thumbnail(0.1f)
                        .into(iv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
