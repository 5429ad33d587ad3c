package cleaner.booster.app.feature.model.deepclean.items;

import cleaner.booster.app.feature.model.deepclean.DeepCleanItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * All log files of one date range; the size is their sum.
 */
public class LogItem extends DeepCleanItem {
    public String title;
    public List<String> paths = new ArrayList<>();

    @Override
    public String getLabel() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void addPath(String path) {
        paths.add(path);
    }

    @Override
    public void delete() {
        for (String p : paths) {
            new File(p).delete();
        }
    }
}
