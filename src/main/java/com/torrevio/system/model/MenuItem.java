package com.torrevio.system.model;

/**
 * Plain holder for title, url and summary; setters do no checks and unset fields stay null.
 */
public class MenuItem {
    private String title;
    private String url;
    private String summary;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
