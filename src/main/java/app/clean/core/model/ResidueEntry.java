package app.clean.core.model;

import java.util.List;

/**
 * A folder that apps leave behind: relative path, owner package ids (HashUtil.hash values, as the
 * comma list pkgs and parsed into pkgIds) and a name.
 */
public class ResidueEntry {
    public String path;
    public String pkgs;
    public List<Long> pkgIds;
    public String name;

    public ResidueEntry() {
    }

    public ResidueEntry(String path, String pkgs, String name) {
        this.path = path;
        this.pkgs = pkgs;
        this.name = name;
    }
}
