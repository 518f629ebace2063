package app.listener;

import android.widget.ImageView;

/**
 * 仅用于图片加载的回调
 */
public interface ImageListener{
    /**
     * 绑定图片即时回调
     * @param imageView ImageView
     */
    void onImageReady(ImageView imageView);
}
