/*
 * Holds one table row as the server's strings: team, position, points and the won, drawn and lost
 * counts. getGameCount works out the games played from those three counts.
 */
package az.hb.goalaz.models;

/**
 * One table row; every value is held as the text the server sent.
 */
public class TurnirCedvelimodels {
    String team_id, team_name, team_fullname, position, points, won, drawn, lost, scored, conceeded, group;

    /**
     * Arguments follow the field order and are kept exactly as given, with no checks and no
     * parsing.
     */
    public TurnirCedvelimodels(String team_id, String team_name, String team_fullname, String position,
                               String points, String won, String drawn, String lost, String scored,
                               String conceeded, String group) {
        super();
        this.team_id = team_id;
        this.team_name = team_name;
        this.team_fullname = team_fullname;
        this.position = position;
        this.points = points;
        this.won = won;
        this.drawn = drawn;
        this.lost = lost;
        this.scored = scored;
        this.conceeded = conceeded;
        this.group = group;
    }

    public String getPosition() {
        return position;
    }

    public String getTeam_name() {
        return team_name;
    }

    /**
     * Games played: the server sends no such value, so it is won + drawn + lost.
     */
    public String getGameCount() {
        // For example, won "5", drawn "2" and lost "1" give "8". A count that is null, empty or
        // not a whole number makes parseInt throw NumberFormatException.
        return String.valueOf(Integer.parseInt(won) + Integer.parseInt(drawn) + Integer.parseInt(lost));
    }

    public String getWon() {
        return won;
    }

    public String getDrawn() {
        return drawn;
    }

    public String getLost() {
        return lost;
    }

    public String getPoints() {
        return points;
    }
}
