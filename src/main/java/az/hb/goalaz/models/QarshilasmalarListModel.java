/*
 * Carries one match entry as seventeen String fields with getter and setter pairs; nothing is
 * parsed, validated or computed, so every value comes back exactly as it was given, null included.
 * QarshilashmalarModel wraps it under tag 0. Its fields mirror MainLivescore's, except that
 * league_fullname takes the place of flag, and league_fullname is also one of the two fields of
 * QarshilasmalarSectionModel.
 */
package az.hb.goalaz.models;

public class QarshilasmalarListModel {

    /**
     * All arguments are Strings matched only by position, so a swapped pair compiles and lands in
     * the wrong fields. league_fullname comes last, in the slot where MainLivescore's constructor
     * takes flag, and the parameter order differs from the alphabetical declaration order below.
     */
    public QarshilasmalarListModel(String match_id, String host_id, String guest_id, String hostname, String guestname, String score_h, String score_g, String current_period, String competition_id, String competition_title, String fixture_info, String group_id, String match_status, String match_start_time, String match_day, String minute, String league_fullname) {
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
        this.league_fullname = league_fullname;
    }

    /**
     * Fields are package-private and listed alphabetically; same-package code can read or write
     * them directly, bypassing the setters.
     */
    String competition_id;
    String competition_title;
    String current_period;
    String fixture_info;
    String guest_id;
    String group_id;
    String guestname;
    String host_id;
    String hostname;
    String league_fullname;
    String match_day;
    String match_id;
    String match_start_time;
    String match_status;
    String minute;
    String score_g;
    String score_h;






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

    public String getGuest_id() {
        return guest_id;
    }

    public void setGuest_id(String guest_id) {
        this.guest_id = guest_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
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

    public String getLeague_fullname() {
        return league_fullname;
    }

    public void setLeague_fullname(String league_fullname) {
        this.league_fullname = league_fullname;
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
     * Minute is kept as text like the scores, so any arithmetic on it needs parsing by the caller.
     */
    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    /**
     * score_g is declared and accessed before score_h here, the reverse of the constructor, which
     * takes score_h first.
     */
    public String getScore_g() {
        return score_g;
    }

    public void setScore_g(String score_g) {
        this.score_g = score_g;
    }

    public String getScore_h() {
        return score_h;
    }

    public void setScore_h(String score_h) {
        this.score_h = score_h;
    }


}
