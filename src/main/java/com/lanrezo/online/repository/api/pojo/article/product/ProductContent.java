/*
 * Holds a product entry: caption, a list of ParagraphComponent content, an image, a price kept
 * both as a plain string and as paragraph components, a purchase caption and colour, and a URL.
 * Every field is null until its setter runs, and each getter returns the stored reference
 * unchanged.
 */
package com.lanrezo.online.repository.api.pojo.article.product;

import com.lanrezo.online.presentation.justpics.data.ImageVO;
import com.lanrezo.online.repository.api.pojo.article.ParagraphComponent;

import java.util.List;

public class ProductContent {

    private String caption;
    private List<ParagraphComponent> content;
    private ImageVO image;
    /**
     * Kept as a String, so no parsing or number handling happens here.
     */
    private String price;
    /**
     * Set apart from price; the two are stored separately and nothing here keeps them in step.
     */
    private List<ParagraphComponent> priceContent;
    private String purchaseCaption;
    /**
     * Stored as a plain string with no check on its format when set.
     */
    private String purchaseColor;
    private String url;

    public String getCaption() {
        return caption;
    }

    public List<ParagraphComponent> getContent() {
        return content;
    }

    public ImageVO getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public List<ParagraphComponent> getPriceContent() {
        return priceContent;
    }

    public String getPurchaseCaption() {
        return purchaseCaption;
    }

    public String getPurchaseColor() {
        return purchaseColor;
    }

    public String getUrl() {
        return url;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setContent(List<ParagraphComponent> content) {
        this.content = content;
    }

    public void setImage(ImageVO image) {
        this.image = image;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceContent(List<ParagraphComponent> priceContent) {
        this.priceContent = priceContent;
    }

    public void setPurchaseCaption(String purchaseCaption) {
        this.purchaseCaption = purchaseCaption;
    }

    public void setPurchaseColor(String purchaseColor) {
        this.purchaseColor = purchaseColor;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
