package app.boost.session;

/**
 * 页面Session监听器, 供UI层调用
 */
public interface SessionListener {

    /**
     * 开始
     */
    void onStart();

    /**
     * 运行中
     */
    void onProgress(int progress);

    /**
     * 发现结果
     */
    void onResult(String path, long size);

    /**
     * 结束
     */
    void onFinish();

    /**
     * 取消
     */
    void onCancel();

    /**
     * 错误
     */
    void onError(String reason);

}
