/*
 * Loads the app theme and caches its images. loadTheme requests the theme, ThemeCallback hands the
 * result to applyTheme, and applyTheme starts image loads whose subscribers write back into this
 * object. The boot image URL goes to the "theme" shared preferences once its image has loaded. The
 * shutdown image is held only in memory as a bitmap. The boot URL therefore survives restarts,
 * while the shutdown image must be loaded again.
 */
package com.belviza.tvmall.manager2;

import android.content.Context;
import android.graphics.Bitmap;

import com.belviza.log.Logger;
import com.belviza.util.SharedPrefs;
import com.belviza.tvmall.config.ApiUrls;
import com.belviza.tvmall.engine.GenericTask;
import com.belviza.tvmall.entity.Theme;
import com.belviza.tvmall.util.ImageLoader;

public class ThemeManager {

    private Context context;

    /**
     * Package-private so the subscribers can write and clear the boot image URL under the key
     * boot_image_url.
     */
    SharedPrefs themeStorage;

    private static ThemeManager instance;

    Bitmap bitmap;
    public ThemeManager(Context context) {
        // Keeps the application context rather than the caller's, so this long-lived instance does
        // not hold on to an Activity.
        this.context = context.getApplicationContext();
        themeStorage = new SharedPrefs(this.context,"theme",Context.MODE_PRIVATE);
    }

    /**
     * Creates the shared instance lazily on the first call; the context passed on later calls is
     * ignored.
     */
    public static ThemeManager getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeManager(context);
        }
        return instance;
    }

    void applyTheme(Theme theme){
        // A null theme clears the saved boot URL so that no outdated boot image is reported.
        if (theme == null){
            themeStorage.remove("boot_image_url");
            Logger.debug("ThemeManager","Theme data exception");
            return;
        }
        // Without a boot page the URL is cleared. With one, its background is loaded, and the URL
        // is saved only if the load succeeds.
        if(theme.getBootpage() == null){
            themeStorage.remove("boot_image_url");
        }else{
            loadBootImage(theme.getBootpage().getBackground());
        }
        // A missing shutdown section leaves any earlier shutdown bitmap in place.
        if(theme.getShutdown() !=null){
            loadShutdownImage(theme.getShutdown().getBackground());
        }

    }

    /**
     * 加载关机图片
     */
    private void loadShutdownImage(String url) {
        ImageLoader.loadImage(url,context,new ThemeBitmapSubscriber(this));
    }

    /**
     * Returns an empty string when no boot image has loaded successfully, or when the last load
     * failed or the URL was cleared.
     */
    public String getBootImageUrl(){
        return themeStorage.getString("boot_image_url", "");

    }

    /**
     * Public, so a boot image can also be loaded outside applyTheme; the URL is still saved only
     * when the load succeeds.
     */
    public void loadBootImage(final String url) {
        ImageLoader.loadImage(url,context,new BootImageSaveSubscriber(this,url));
    }

    public Bitmap getShutImage(){
        return bitmap;
    }
    /**
     * Asynchronous: it returns at once and the theme is applied when the response arrives.
     */
    public void loadTheme(){
        GenericTask task = new GenericTask(context);
        task.getBuilder().setUrl(ApiUrls.getThemeUrl());
        task.setType(Theme.class).setListener(new ThemeCallback(this)).execute();
    }

    /**
     * Frees the shutdown bitmap and clears the field, so getShutImage returns null afterwards. It
     * does nothing when there is no bitmap or it is already recycled.
     */
    public void recycleBitmap() {
        if (bitmap!= null && !bitmap.isRecycled()){
            bitmap.recycle();
            bitmap = null;
        }
    }


}
