/*
 * Holds seven strings, type, team, minute, score_h, score_g, player and missed, set by the
 * constructor in that same order, with a getter and setter for each. Values are stored untouched,
 * so minute and the scores remain text for the caller to parse.
 */
package az.hb.goalaz.models;

public class LiveScoreDetailsModule {

    String type, team, minute, score_h, score_g, player, missed;

    /**
     * All seven parameters are Strings, so arguments passed out of order still compile; e.g.
     * swapping score_h and score_g reverses the two scores.
     */
    public LiveScoreDetailsModule(String type, String team, String minute, String score_h, String score_g, String player,
                                  String missed) {

        super();
        this.type = type;
        this.team = team;
        this.minute = minute;
        this.score_h = score_h;
        this.score_g = score_g;
        this.player = player;
        this.missed = missed;

    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getMissed() {
        return missed;
    }

    public void setMissed(String missed) {
        this.missed = missed;
    }

    public String getPlayer() {
        return player;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public String getScore_g() {
        return score_g;
    }

    public void setScore_g(String score_g) {
        this.score_g = score_g;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public String getScore_h() {
        return score_h;
    }

    public void setScore_h(String score_h) {
        this.score_h = score_h;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
