/*
 * Wraps either a TurnirCedvelimodels or a StandingSection and records which one in an int tag: 0
 * from the TurnirCedvelimodels constructor, 1 from the StandingSection constructor and 2 from the
 * no-argument one.
 */
package az.hb.goalaz.models;

public class StandingsModel {
    TurnirCedvelimodels turnirCedvelimodels;
    StandingSection standingSection;
    int isStandingSection=0;

    public StandingsModel() {
        isStandingSection=2;
    }

    public StandingsModel(TurnirCedvelimodels turnirCedvelimodels) {
        this.turnirCedvelimodels = turnirCedvelimodels;
        isStandingSection=0;
    }

    public TurnirCedvelimodels getTurnirCedvelimodels() {
        return turnirCedvelimodels;
    }

    public void setTurnirCedvelimodels(TurnirCedvelimodels turnirCedvelimodels) {
        this.turnirCedvelimodels = turnirCedvelimodels;
    }

    public StandingsModel(StandingSection standingSection) {
        this.standingSection = standingSection;
        isStandingSection=1;
    }

    public StandingSection getStandingSection() {
        return standingSection;
    }

    public void setStandingSection(StandingSection standingSection) {
        this.standingSection = standingSection;
    }

    public int isStandingSection() {
        return isStandingSection;
    }

    /**
     * Overload chosen by argument type: it changes only the tag, and the object setters never
     * touch it, so callers must keep tag and content matching.
     */
    public void setStandingSection(int isStandingSection) {
        this.isStandingSection = isStandingSection;
    }
}
