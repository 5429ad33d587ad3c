package app.boost.session;

import common.lib.core.api.Manager;
import common.lib.core.api.AdRegistry;

import clean.ui.CleanGroup;

import java.util.List;

/**
 * 页面运行Session
 */
public interface PageSession extends Manager, AdRegistry<SessionListener> {

    /**
     * @return 当前session title
     */
    String getTitle();

    /**
     * @return true 可以启动
     */
    boolean isReady();

    /**
     * @return 当前session的清理项分组信息
     */
    List<CleanGroup> getItems();

    /**
     * @return 当前session扫描到的文件总大小
     */
    long getTotalSize();

    /**
     * 清理扫描到的已选项
     */
    void clean();

    /**
     * 开始扫描
     */
    void scan();

    /**
     * @return 当前session是否正在处理中
     */
    boolean isRunning();
}
