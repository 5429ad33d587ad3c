package app.clean;

import android.content.Context;

import framework.core.service.api.AdRegistry;
import framework.core.service.api.BaseService;

import java.util.List;

public interface CleanLoaderApi extends BaseService, AdRegistry<LoadTask> {
    void init(Context context);

    List<Long> getResidueIds();

    /**
     * Becomes true when the same counter that triggers onLoaded reaches zero.
     */
    boolean isInitialized();
}
