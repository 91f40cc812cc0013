/*
 * Plain data holder for one row of the PHONE table. PhoneDao fills it through the six-argument
 * constructor or the setters, and queries on carrierId and carrierRouteId to build the phone lists
 * of carriers and carrier routes.
 */
package com.pellatra.by.dbClasses;

/**
 * Entity mapped to table PHONE. A phone belongs either to a carrier or to a carrier route.
 */
public class Phone {

    /**
     * Null until the row is inserted; PhoneDao then stores the key SQLite assigned here through
     * updateKeyAfterInsert.
     */
    private Long id;
    private String phone;
    private String operatorId;
    private String countryId;
    /**
     * Either link may be null; DbProviderTest stores one phone with only carrierId set and another
     * with only carrierRouteId set.
     */
    private Long carrierId;
    private Long carrierRouteId;

    public Phone() {
    }

    public Phone(Long id) {
        this.id = id;
    }

    public Phone(Long id, String phone, String operatorId, String countryId, Long carrierId, Long carrierRouteId) {
        this.id = id;
        this.phone = phone;
        this.operatorId = operatorId;
        this.countryId = countryId;
        this.carrierId = carrierId;
        this.carrierRouteId = carrierRouteId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public Long getCarrierId() {
        return carrierId;
    }

    public void setCarrierId(Long carrierId) {
        this.carrierId = carrierId;
    }

    public Long getCarrierRouteId() {
        return carrierRouteId;
    }

    public void setCarrierRouteId(Long carrierRouteId) {
        this.carrierRouteId = carrierRouteId;
    }

}
