package app.listener;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Info is the item type; view and info are declared non-null.
 */
public interface ItemClickListener<Info>{
    /**
     * 点击事件回调
     * @param view view
     * @param info 信息
     * @param position 位置
     */
    void onItemClick(@NonNull View view, @NonNull Info info, int position);
}
