package com.evdavik.tarotwhite.Objects;

/**
 * One entry of R.array.divinations: a name, a link and a drawable id for its icon.
 */
public class Divination {
    private String name;
    private String url;
    private int icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
