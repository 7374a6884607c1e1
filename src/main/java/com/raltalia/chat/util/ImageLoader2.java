package com.raltalia.chat.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.r.r.c.x;
import com.raltalia.chat.R;

/**
 * Holds no state. Each call builds its own request options.
 */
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
     * Always uses a radius argument of 10 and icon_fail for both option calls.
     */
    public void loadRounded(ImageView imageView,String url){
        com.bumptech.glide.v.g_2 options=com.bumptech.glide.v.g_2.c(new x(10))
                .e(R.drawable.icon_fail)
                .b(R.drawable.icon_fail);

        com.bumptech.glide.d_2.f(imageView.getContext())
                .a(url)
                .a(options)
                .a(imageView);
    }

    /**
     * The caller's drawable id is passed to both e and b.
     */
    public void load(ImageView imageView,String url,int source){
        com.bumptech.glide.v.g_2 options=new com.bumptech.glide.v.g_2().b().e(source).b(source);

        com.bumptech.glide.d_2.f(imageView.getContext())
                .a(url)
                .a(options)
                .a(imageView);
    }
    public void loadDrawable(ImageView imageView,Drawable drawable,int source){
        com.bumptech.glide.v.g_2 options=new com.bumptech.glide.v.g_2().b().e(source).b(source);
        com.bumptech.glide.d_2.f(imageView.getContext())
                .d(drawable)
                .a(options)
                .a(imageView);
    }
    public void loadDefault(ImageView imageView,String url){
        // Uses the launcher icon for both option calls.
        com.bumptech.glide.v.g_2 options=new com.bumptech.glide.v.g_2().d().e(R.mipmap.ic_launcher).b(R.mipmap.ic_launcher);

        com.bumptech.glide.d_2.f(imageView.getContext())
                .a(url)
                .a(options)
                .a(imageView);
    }




}
