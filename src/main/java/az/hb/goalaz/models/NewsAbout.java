package az.hb.goalaz.models;

/**
 * Article detail in one of two forms: the text form (title, HTML text, views) or a media page
 * (type, picture url, and for a video its id and player type).
 */
public class NewsAbout {
    /**
     * Each constructor fills only the fields of its own form. The other form's fields stay null,
     * and so do their getters.
     */
    String title, webview, baxilma_sayi, type, url, video_id, video_type;

    public NewsAbout(String title, String webview, String baxilma_sayi) {
        super();
        this.title = title;
        this.webview = webview;
        this.baxilma_sayi = baxilma_sayi;
    }

    /**
     * Media page; video_id and video_type are null for an "img" page.
     */
    public NewsAbout(String type, String url, String video_id, String video_type) {
        super();
        this.type = type;
        this.url = url;
        this.video_id = video_id;
        this.video_type = video_type;
    }

    public String getTitle() {
        return title;
    }

    public String getWebview() {
        return webview;
    }

    public String getBaxilma_sayi() {
        return baxilma_sayi;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_type() {
        return video_type;
    }
}
