package az.hb.goalaz.models;

/**
 * Header of one group in a group-stage table.
 */
public class StandingSection {
    /**
     * Held as the text that was passed in.
     */
    String group;

    public StandingSection(String group) {
        super();
        this.group = group;
    }

    public String getGroup() {
        return group;
    }
}
