package app.listener;

/**
 * 状态回调
 */
public interface StatusListener{
    /**
     * 进度回调
     * @param task_name task_name
     * @param progress 进度
     */
    void onProgress(String task_name,int progress);
}
