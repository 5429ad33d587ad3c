/*
 * Plain data holder for a page's launch type, origin and empty-request flag, read through getters.
 */
package app.model;

public class PageInfo {
    public int type;
    public String from;
    public boolean emptyRequest;

    public int getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    public boolean isEmptyRequest() {
        return emptyRequest;
    }
}
