package az.hb.goalaz.models;

/**
 * One grid cell: a league (with its liqa flag and live-score competition id) or a club.
 */
public class Images {
    /**
     * Fields are set only by the constructors and never changed.
     */
    String id, name, photo, liqa, competition_id;

    public Images(String id, String name, String photo, String liqa, String competition_id) {
        super();
        this.id = id;
        this.name = name;
        this.photo = photo;
        // liqa and competition_id are set only by this form of the constructor.
        this.liqa = liqa;
        this.competition_id = competition_id;
    }

    /**
     * Club form: liqa and competition_id stay null.
     */
    public Images(String id, String name, String photo) {
        super();
        this.id = id;
        this.name = name;
        this.photo = photo;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getLiqa() {
        return liqa;
    }

    public String getCompetition_id() {
        return competition_id;
    }
}
