/*
 * Lazily creates one shared GlideSingleton whose RequestOptions carry an automatic disk cache
 * strategy; getInstance is synchronized, so concurrent first calls still build only one instance.
 */
package com.ixnonor.crafts.fragment.newTracking.stories;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class GlideSingleton {

    private static com.ixnonor.crafts.fragment.newTracking.stories.GlideSingleton obj;
    /**
     * Public and shared by every caller, so a change made by one caller is seen by all later
     * users.
     */
    public RequestOptions options;
    private GlideSingleton(){

        options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }
    public static synchronized com.ixnonor.crafts.fragment.newTracking.stories.GlideSingleton getInstance(){

        if(obj==null){
            obj = new com.ixnonor.crafts.fragment.newTracking.stories.GlideSingleton();
        }
        return obj;
    }
}
