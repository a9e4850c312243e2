/*
 * Holds six strings, gun_ay, birinci_klub_ad, ikinci_klub_ad, birinci_sekil_url, ikinci_sekil_url
 * and netice, filled by the constructor in that order and each exposed through a getter and
 * setter. No value is checked or converted, so the two url fields keep whatever text the caller
 * passes.
 */
package az.hb.goalaz.models;

public class LiqaDetal {

    String gun_ay, birinci_klub_ad, ikinci_klub_ad, birinci_sekil_url, ikinci_sekil_url, netice;

    /**
     * The two name arguments come before the two url arguments; all six are Strings, so a swapped
     * pair compiles and lands in the wrong field.
     */
    public LiqaDetal(String gun_ay, String birinci_klub_ad, String ikinci_klub_ad, String birinci_sekil_url,
                     String ikinci_sekil_url, String netice) {
        super();
        this.gun_ay = gun_ay;
        this.birinci_klub_ad = birinci_klub_ad;
        this.ikinci_klub_ad = ikinci_klub_ad;
        this.birinci_sekil_url = birinci_sekil_url;
        this.ikinci_sekil_url = ikinci_sekil_url;
        this.netice = netice;
    }

    public String getGun_ay() {
        return gun_ay;
    }

    public void setGun_ay(String gun_ay) {
        this.gun_ay = gun_ay;
    }

    public String getBirinci_klub_ad() {
        return birinci_klub_ad;
    }

    public void setBirinci_klub_ad(String birinci_klub_ad) {
        this.birinci_klub_ad = birinci_klub_ad;
    }

    public String getIkinci_klub_ad() {
        return ikinci_klub_ad;
    }

    public void setIkinci_klub_ad(String ikinci_klub_ad) {
        this.ikinci_klub_ad = ikinci_klub_ad;
    }

    public String getBirinci_sekil_url() {
        return birinci_sekil_url;
    }

    public void setBirinci_sekil_url(String birinci_sekil_url) {
        this.birinci_sekil_url = birinci_sekil_url;
    }

    public String getIkinci_sekil_url() {
        return ikinci_sekil_url;
    }

    public void setIkinci_sekil_url(String ikinci_sekil_url) {
        this.ikinci_sekil_url = ikinci_sekil_url;
    }

    public String getNetice() {
        return netice;
    }

    public void setNetice(String netice) {
        this.netice = netice;
    }

}
