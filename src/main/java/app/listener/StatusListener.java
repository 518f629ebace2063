package app.listener;

/**
 * 状态回调
 */
public interface StatusListener{
    /**
     * 进度回调
     * @param taskName taskName
     * @param progress 进度
     */
    void onProgress(String taskName,int progress);
}
