/*
 * Holds fifteen strings, each with a getter and setter, filled by a constructor whose parameters
 * follow the field declaration order exactly. It carries the same fourteen fields as
 * LeagueLivescoreModule plus minute, but the two constructors order their parameters differently.
 * Nothing is parsed or validated.
 */
package az.hb.goalaz.models;

public class LiveScoreDetailsSModule {

    String competition_id, competition_title, current_period, fixture_info, group_id, guestname, guest_id, hostname,
            host_id, match_id, match_start_time, match_status, score_g, score_h, minute;

    /**
     * Competition comes first and match_id tenth, unlike LeagueLivescoreModule, which starts with
     * match_id; copying arguments between the two constructors unchanged mislabels most fields,
     * e.g. a match id passed first is stored as competition_id.
     */
    public LiveScoreDetailsSModule(String competition_id, String competition_title, String current_period,
                                   String fixture_info, String group_id, String guestname, String guest_id, String hostname, String host_id, String match_id,
                                   String match_start_time, String match_status, String score_g, String score_h, String minute) {

        super();
        this.competition_id = competition_id;
        this.competition_title = competition_title;
        this.current_period = current_period;
        this.fixture_info = fixture_info;
        this.group_id = group_id;
        this.guestname = guestname;
        this.guest_id = guest_id;
        this.hostname = hostname;
        this.host_id = host_id;
        this.match_id = match_id;
        this.match_start_time = match_start_time;
        this.match_status = match_status;
        // The guest score comes before the host score here, the reverse of LeagueLivescoreModule's
        // argument order.
        this.score_g = score_g;
        this.score_h = score_h;
        // minute is the last argument, after both scores.
        this.minute = minute;
    }

    /**
     * Returns the stored text; no numeric minute is kept.
     */
    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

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

    public String getFixture_info() {
        return fixture_info;
    }

    public void setFixture_info(String fixture_info) {
        this.fixture_info = fixture_info;
    }

    public String getCurrent_period() {
        return current_period;
    }

    public void setCurrent_period(String current_period) {
        this.current_period = current_period;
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

    public String getGuest_id() {
        return guest_id;
    }

    public void setGuest_id(String guest_id) {
        this.guest_id = guest_id;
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
