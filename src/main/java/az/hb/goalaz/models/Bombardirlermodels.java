/*
 * Holds four strings, sirasi, oyuncu_adi, klubu and qollarin_sayi, set by the constructor in that
 * order and read or replaced through a getter and setter each. Values are stored as given, with no
 * parsing or null checks, so any numeric content stays text.
 */
package az.hb.goalaz.models;

public class Bombardirlermodels {
    String sirasi, oyuncu_adi, klubu, qollarin_sayi;

    public Bombardirlermodels(String sirasi, String oyuncu_adi, String klubu,
                              String qollarin_sayi) {
        super();
        this.sirasi = sirasi;
        this.oyuncu_adi = oyuncu_adi;
        this.klubu = klubu;
        this.qollarin_sayi = qollarin_sayi;
    }

    public String getSirasi() {
        return sirasi;
    }

    public void setSirasi(String sirasi) {
        this.sirasi = sirasi;
    }

    public String getOyuncu_adi() {
        return oyuncu_adi;
    }

    public void setOyuncu_adi(String oyuncu_adi) {
        this.oyuncu_adi = oyuncu_adi;
    }

    public String getKlubu() {
        return klubu;
    }

    public void setKlubu(String klubu) {
        this.klubu = klubu;
    }

    public String getQollarin_sayi() {
        return qollarin_sayi;
    }

    public void setQollarin_sayi(String qollarin_sayi) {
        this.qollarin_sayi = qollarin_sayi;
    }

}
