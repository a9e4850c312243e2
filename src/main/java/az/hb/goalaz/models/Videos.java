/*
 * Holds one video-feed row as strings: title, date, views, picture url, and the video id with its
 * player type. melumat_novu tells a video row from a promo row.
 */
package az.hb.goalaz.models;

/**
 * One row of a video feed: melumat_novu "0" is a video, any other value a promo row.
 */
public class Videos {
    String melumat_novu, title, date, views, photoUrl, video_id, video_type;

    /**
     * Arguments follow the field order and are stored as given, including nulls, with no parsing.
     */
    public Videos(String melumat_novu, String title, String date, String views, String photoUrl,
                  String video_id, String video_type) {
        super();
        this.melumat_novu = melumat_novu;
        this.title = title;
        this.date = date;
        this.views = views;
        this.photoUrl = photoUrl;
        this.video_id = video_id;
        this.video_type = video_type;
    }

    public String getMelumat_novu() {
        return melumat_novu;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getViews() {
        return views;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_type() {
        return video_type;
    }
}
