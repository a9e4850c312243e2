/*
 * Wraps either a QarshilasmalarListModel or a QarshilasmalarSectionModel in one object and records
 * which one in an int tag: 0 from the list constructor, 1 from the section constructor and 2 from
 * the no-argument constructor.
 */
package az.hb.goalaz.models;

public class QarshilashmalarModel {
    QarshilasmalarListModel qarshilasmalarListModel;
    QarshilasmalarSectionModel qarshilasmalarSectionModel;
    int isQarshilasmalarSection=0;

    public QarshilashmalarModel() {
        isQarshilasmalarSection=2;
    }

    public QarshilashmalarModel(QarshilasmalarListModel qarshilasmalarListModel) {
        this.qarshilasmalarListModel = qarshilasmalarListModel;
        isQarshilasmalarSection=0;
    }

    public QarshilashmalarModel(QarshilasmalarSectionModel qarshilasmalarSectionModel) {
        this.qarshilasmalarSectionModel = qarshilasmalarSectionModel;
        isQarshilasmalarSection=1;
    }

    public QarshilasmalarListModel getQarshilasmalarListModel() {
        return qarshilasmalarListModel;
    }

    public void setQarshilasmalarListModel(QarshilasmalarListModel qarshilasmalarListModel) {
        this.qarshilasmalarListModel = qarshilasmalarListModel;
    }

    public QarshilasmalarSectionModel getQarshilasmalarSectionModel() {
        return qarshilasmalarSectionModel;
    }

    public void setQarshilasmalarSectionModel(QarshilasmalarSectionModel qarshilasmalarSectionModel) {
        this.qarshilasmalarSectionModel = qarshilasmalarSectionModel;
    }

    /**
     * Returns the int tag (0, 1 or 2), not a boolean.
     */
    public int isQarshilasmalarSection() {
        return isQarshilasmalarSection;
    }

    /**
     * Overloads the model setter by argument type and rewrites only the tag; the model setters
     * leave the tag as it was, so callers must keep tag and content in step.
     */
    public void setQarshilasmalarSectionModel(int isQarshilasmalarSection) {
        this.isQarshilasmalarSection = isQarshilasmalarSection;


    }
}
