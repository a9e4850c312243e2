/*
 * Holds the two String values, day and league_fullname, that QarshilashmalarModel wraps under tag
 * 1; both are set by the constructor and can be replaced through their setters.
 */
package az.hb.goalaz.models;

public class QarshilasmalarSectionModel {
    String day;
    String league_fullname;

    public QarshilasmalarSectionModel(String day, String league_fullname) {
        this.day = day;
        this.league_fullname = league_fullname;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getLeague_fullname() {
        return league_fullname;
    }

    public void setLeague_fullname(String league_fullname) {
        this.league_fullname = league_fullname;
    }
}
