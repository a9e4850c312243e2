package az.hb.goalaz.models;

/**
 * One news list item. melumat_novu "0" is an article, any other value an ad row; every field is
 * held as the text the server sent.
 */
public class News {
    /**
     * Every value is a string, including the numeric ones. Callers parse melumat_novu with
     * Integer.parseInt, so it must be numeric text.
     */
    String melumat_novu, unikal_id, xeber_basliq, yerlesdirme_vaxti, baxilma_sayi, sekil_url, news_url;

    /**
     * Arguments go in the order of the server's keys: melumat_novu, unikal_id, xeber_basliq,
     * yerlesdirme_vaxti, baxilma_sayi, sekil_url, news_url.
     */
    public News(String melumat_novu, String unikal_id, String xeber_basliq, String yerlesdirme_vaxti,
                String baxilma_sayi, String sekil_url, String news_url) {
        super();
        this.melumat_novu = melumat_novu;
        this.unikal_id = unikal_id;
        this.xeber_basliq = xeber_basliq;
        this.yerlesdirme_vaxti = yerlesdirme_vaxti;
        this.baxilma_sayi = baxilma_sayi;
        this.sekil_url = sekil_url;
        this.news_url = news_url;
    }

    public String getMelumat_novu() {
        return melumat_novu;
    }

    /**
     * Returns unikal_id, which callers pass on as the "unikal_id" extra.
     */
    public String getId() {
        return unikal_id;
    }

    public String getTitle() {
        return xeber_basliq;
    }

    public String getDate() {
        return yerlesdirme_vaxti;
    }

    public String getViews() {
        return baxilma_sayi;
    }

    public String getPhotoUrl() {
        return sekil_url;
    }

    public String getNews_url() {
        return news_url;
    }
}
