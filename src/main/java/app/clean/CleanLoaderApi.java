/*
 * Entry point for rule loading: init starts it, isInitialized reports completion, and
 * getResidueIds returns hashed package names.
 */
package app.clean;

import android.content.Context;

import common.lib.core.api.AdRegistry;
import common.lib.core.api.Manager;

import java.util.List;

public interface CleanLoaderApi extends Manager, AdRegistry<LoadTask> {
    void init(Context context);

    List<Long> getResidueIds();

    boolean isInitialized();
}
