/*
 * Holds five strings, competition_id, flag, fullname, live and today, set by the constructor in
 * that order and each exposed through a getter and setter. No value is converted, so live and
 * today stay text for the caller to interpret.
 */
package az.hb.goalaz.models;

public class LiveScoreSModel {

    String competition_id, flag, fullname, live, today;

    /**
     * All parameters are Strings, so swapping live and today compiles and stores each under the
     * other's field.
     */
    public LiveScoreSModel(String competition_id, String flag, String fullname, String live, String today) {

        super();
        this.competition_id = competition_id;
        this.flag = flag;
        this.fullname = fullname;
        this.live = live;
        this.today = today;
    }

    public String getCompetition_id() {
        return competition_id;
    }

    public void setCompetition_id(String competition_id) {
        this.competition_id = competition_id;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getLive() {
        return live;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }


}
