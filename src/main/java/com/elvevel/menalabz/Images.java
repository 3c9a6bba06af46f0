package com.elvevel.menalabz;

import java.util.List;

/**
 * Holds the image lists of one entry, grouped by size: cart, large, normal, thumbnail and xlarge.
 * The lists are raw, so element types are not checked.
 */
public class Images {

    private List cart;
 
    private List large;
 
    private List normal;
 
    private List thumbnail;
 
    private List xlarge;

    /**
     *
     * @return
     *     The cart
     */
    public List getCart() {
        return cart;
    }

    /**
     *
     * @param cart
     *     The cart
     */
    public void setCart(List cart) {
        // Stores the caller's list reference. The getters return that same reference, so changes
        // made by either side show up in both.
        this.cart = cart;
    }

    /**
     *
     * @return
     *     The large
     */
    public List getLarge() {
        return large;
    }

    /**
     *
     * @param large
     *     The large
     */
    public void setLarge(List large) {
        this.large = large;
    }

    /**
     *
     * @return
     *     The normal
     */
    public List getNormal() {
        return normal;
    }

    /**
     *
     * @param normal
     *     The normal
     */
    public void setNormal(List normal) {
        this.normal = normal;
    }

    /**
     *
     * @return
     *     The thumbnail
     */
    public List getThumbnail() {
        return thumbnail;
    }

    /**
     *
     * @param thumbnail
     *     The thumbnail
     */
    public void setThumbnail(List thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     *
     * @return
     *     The xlarge
     */
    public List getXlarge() {
        return xlarge;
    }

    /**
     *
     * @param xlarge
     *     The xlarge
     */
    public void setXlarge(List xlarge) {
        this.xlarge = xlarge;
    }

}
