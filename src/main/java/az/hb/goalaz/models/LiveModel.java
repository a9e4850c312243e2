/*
 * Wraps a MainLivescore or a Section and records which in an int code: 0 from the MainLivescore
 * constructor, 1 from the Section one, 2 from the empty one.
 */
package az.hb.goalaz.models;

public class LiveModel {

    MainLivescore mainLivescore;
    Section section;
    int isSection = 0;

    public LiveModel() {
        isSection = 2;
    }

    public LiveModel(MainLivescore mainLivescore) {
        this.mainLivescore = mainLivescore;
        isSection = 0;
    }

    public LiveModel(Section section) {
        this.section = section;
        isSection = 1;
    }

    public MainLivescore getMainLivescore() {
        return mainLivescore;
    }

    public void setMainLivescore(MainLivescore mainLivescore) {
        this.mainLivescore = mainLivescore;
    }

    public Section getSection() {
        return section;
    }

    public void setSection(Section section) {
        this.section = section;
    }

    public int isSection() {
        return isSection;
    }

    /**
     * Only this int overload changes the code; setSection(Section) and setMainLivescore leave it
     * unchanged.
     */
    public void setSection(int isSection) {

        this.isSection = isSection;
    }

}
