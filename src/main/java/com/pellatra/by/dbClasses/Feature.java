/*
 * Plain entity that FeatureDao stores as one row of the FEATURE table: a nullable id plus three
 * nullable Boolean flags.
 */
package com.pellatra.by.dbClasses;

public class Feature {

    /**
     * Stays null until the row is inserted, when FeatureDao.updateKeyAfterInsert writes the new
     * row id back here.
     */
    private Long id;
    /**
     * A null flag is written as SQL NULL and read back as null, so null means unknown rather than
     * false.
     */
    private Boolean freeWiFi;
    private Boolean transferAirport;
    private Boolean shopTour;

    public Feature() {
    }

    public Feature(Long id) {
        this.id = id;
    }

    public Feature(Long id, Boolean freeWiFi, Boolean transferAirport, Boolean shopTour) {
        this.id = id;
        this.freeWiFi = freeWiFi;
        this.transferAirport = transferAirport;
        this.shopTour = shopTour;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getFreeWiFi() {
        return freeWiFi;
    }

    public void setFreeWiFi(Boolean freeWiFi) {
        this.freeWiFi = freeWiFi;
    }

    public Boolean getTransferAirport() {
        return transferAirport;
    }

    public void setTransferAirport(Boolean transferAirport) {
        this.transferAirport = transferAirport;
    }

    public Boolean getShopTour() {
        return shopTour;
    }

    public void setShopTour(Boolean shopTour) {
        this.shopTour = shopTour;
    }

}
