package app.ui.anim.callback;

/**
 * 通用 "是否被选中" 接口
 */
public interface Checkable {
    /**
     * Read and write access to a single checked flag.
     */
    boolean isChecked();
    void setChecked(boolean checked);
}
