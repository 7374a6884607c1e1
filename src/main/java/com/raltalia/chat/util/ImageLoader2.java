/*
 * Stateless singleton wrapper around Glide. Each method builds its RequestOptions and starts a
 * load into the given view, using the view's context so that Glide ties the request to it. The
 * variants differ only in source type, crop and fallback image.
 */
package com.raltalia.chat.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.raltalia.chat.R;

public class ImageLoader2 {
    static  ImageLoader2 instance;

    public static ImageLoader2 getInstance(){
        if (instance==null){
            synchronized (ImageLoader2.class){
                if (instance==null){
                    instance=new ImageLoader2();
                }
            }
        }
        return instance;
    }

    /**
     * Corners are rounded with a 10 px radius, and icon_fail is shown while loading and on
     * failure.
     */
    public void loadRounded(ImageView imageView,String url){
        RequestOptions options=RequestOptions.bitmapTransform(new RoundedCorners(10))
                .placeholder(R.drawable.icon_fail)
                .error(R.drawable.icon_fail);

        Glide.with(imageView.getContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * The caller's drawable id is passed to both placeholder and error.
     */
    public void load(ImageView imageView,String url,int source){
        RequestOptions options=new RequestOptions().centerCrop().placeholder(source).error(source);

        Glide.with(imageView.getContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }
    /**
     * Same crop and fallbacks as load, but the source is a Drawable that is already built.
     */
    public void loadDrawable(ImageView imageView,Drawable drawable,int source){
        RequestOptions options=new RequestOptions().centerCrop().placeholder(source).error(source);
        Glide.with(imageView.getContext())
                .load(drawable)
                .apply(options)
                .into(imageView);
    }
    /**
     * Crops to a circle and shows the launcher icon while loading and on error.
     */
    public void loadDefault(ImageView imageView,String url){
        RequestOptions options=new RequestOptions().circleCrop().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher);

        Glide.with(imageView.getContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }




}
