package az.hb.goalaz.models;

/**
 * Live-score section header: league name, day label and the league's flag picture.
 */
public class Section {
    /**
     * Set once in the constructor and never changed.
     */
    String league, day, photo;

    public Section(String league, String day, String photo) {
        super();
        this.league = league;
        this.day = day;
        this.photo = photo;
    }

    public String getLeague() {
        return league;
    }

    public String getDay() {
        return day;
    }

    public String getPhoto() {
        return photo;
    }
}
