/*
 * Holds one live-score row as seventeen String fields, all filled at once by the constructor and
 * then read or replaced one at a time through getter and setter pairs. No field is parsed, checked
 * or derived from another, so scores, minute and times stay exactly the text that was passed in,
 * null included. The fields are package-private, so other classes in this package can also read
 * and write them directly without going through the accessors.
 */
package az.hb.goalaz.models;

public class MainLivescore {
    String match_id;
    String host_id;
    String guest_id;
    String hostname;
    String guestname;
    String score_h;
    String score_g;

    /**
     * Every parameter is a String bound only by position, so swapping two arguments still compiles
     * and silently stores values in the wrong fields. The order here (ids, names, scores, period,
     * competition, fixture, group, status, start time, day, minute, flag) is not the order the
     * fields are declared in below. Apart from its last parameter, flag, the list matches
     * QarshilasmalarListModel's constructor.
     */
    public MainLivescore(String match_id, String host_id, String guest_id, String hostname, String guestname, String score_h, String score_g, String current_period, String competition_id, String competition_title, String fixture_info, String group_id, String match_status, String match_start_time, String match_day, String minute, String flag) {
        this.match_id = match_id;
        this.host_id = host_id;
        this.guest_id = guest_id;
        this.hostname = hostname;
        this.guestname = guestname;
        this.score_h = score_h;
        this.score_g = score_g;
        this.current_period = current_period;
        this.competition_id = competition_id;
        this.competition_title = competition_title;
        this.fixture_info = fixture_info;
        this.group_id = group_id;
        this.match_status = match_status;
        this.match_start_time = match_start_time;
        this.match_day = match_day;
        this.minute = minute;
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Declared among the accessors rather than with the other fields; the constructor still
     * assigns it like the rest.
     */
    String current_period;

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    String competition_id;
    String competition_title;
    String fixture_info;
    String group_id;
    String match_status;
    String match_start_time;

    String match_day;
    String  minute;
    String flag;


    public String getCompetition_id() {
        return competition_id;
    }

    public void setCompetition_id(String competition_id) {
        this.competition_id = competition_id;
    }

    public String getCompetition_title() {
        return competition_title;
    }

    public void setCompetition_title(String competition_title) {
        this.competition_title = competition_title;
    }

    public String getCurrent_period() {
        return current_period;
    }

    public void setCurrent_period(String current_period) {
        this.current_period = current_period;
    }

    public String getFixture_info() {
        return fixture_info;
    }

    public void setFixture_info(String fixture_info) {
        this.fixture_info = fixture_info;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGuest_id() {
        return guest_id;
    }

    public void setGuest_id(String guest_id) {
        this.guest_id = guest_id;
    }

    public String getGuestname() {
        return guestname;
    }

    public void setGuestname(String guestname) {
        this.guestname = guestname;
    }

    public String getHost_id() {
        return host_id;
    }

    public void setHost_id(String host_id) {
        this.host_id = host_id;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getMatch_day() {
        return match_day;
    }

    public void setMatch_day(String match_day) {
        this.match_day = match_day;
    }

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public String getMatch_start_time() {
        return match_start_time;
    }

    public void setMatch_start_time(String match_start_time) {
        this.match_start_time = match_start_time;
    }

    public String getMatch_status() {
        return match_status;
    }

    public void setMatch_status(String match_status) {
        this.match_status = match_status;
    }

    /**
     * Returns the stored text unchanged; code comparing or adding scores must parse score_h and
     * score_g itself and handle null or non-numeric values.
     */
    public String getScore_h() {
        return score_h;
    }

    public void setScore_h(String score_h) {
        this.score_h = score_h;
    }

    public String getScore_g() {
        return score_g;
    }

    public void setScore_g(String score_g) {
        this.score_g = score_g;
    }
}
