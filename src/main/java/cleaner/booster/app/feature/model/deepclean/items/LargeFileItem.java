package cleaner.booster.app.feature.model.deepclean.items;

import cleaner.booster.app.feature.model.deepclean.DeepCleanItem;

/**
 * A file of 200 MB or more.
 */
public class LargeFileItem extends DeepCleanItem {
    public String name;
    public String extension;

    @Override
    public String getLabel() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
