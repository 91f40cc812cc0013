package com.pellatra.by.dbClasses;

/**
 * Entity mapped to table CITY_INFO.
 */
public class CityInfo {

    private Long id;
    private String name;
    private Integer size;
    private String countryId;

    public CityInfo() {
    }

    public CityInfo(Long id) {
        this.id = id;
    }

    public CityInfo(Long id, String name, Integer size, String countryId) {
        this.id = id;
        this.name = name;
        this.size = size;
        this.countryId = countryId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

}
