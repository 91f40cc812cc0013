/*
 * Holds the values of one row of table COST: a currency id, four price amounts and the id of the
 * RouteInfo row the cost belongs to. Every field is a boxed type, so a SQL NULL column is carried
 * as null rather than 0. CostDao creates these objects from cursors and binds their fields back
 * into statements.
 */
package com.pellatra.by.dbClasses;

/**
 * Entity mapped to table COST.
 */
public class Cost {

    private Long id;
    private String currencyId;
    private Integer cost;
    private Integer maxCost;
    private Integer costWithBack;
    private Integer maxCostWithBack;
    /**
     * Foreign key to a RouteInfo row; CostDao._queryRouteInfo_Costs selects costs by this value.
     */
    private Long routeInfoId;

    public Cost() {
    }

    public Cost(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches column positions 0 to 6, the order CostDao.readEntity passes them
     * in.
     */
    public Cost(Long id, String currencyId, Integer cost, Integer maxCost, Integer costWithBack, Integer maxCostWithBack, Long routeInfoId) {
        this.id = id;
        this.currencyId = currencyId;
        this.cost = cost;
        this.maxCost = maxCost;
        this.costWithBack = costWithBack;
        this.maxCostWithBack = maxCostWithBack;
        this.routeInfoId = routeInfoId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    public Integer getCost() {
        return cost;
    }

    public void setCost(Integer cost) {
        this.cost = cost;
    }

    public Integer getMaxCost() {
        return maxCost;
    }

    public void setMaxCost(Integer maxCost) {
        this.maxCost = maxCost;
    }

    public Integer getCostWithBack() {
        return costWithBack;
    }

    public void setCostWithBack(Integer costWithBack) {
        this.costWithBack = costWithBack;
    }

    public Integer getMaxCostWithBack() {
        return maxCostWithBack;
    }

    public void setMaxCostWithBack(Integer maxCostWithBack) {
        this.maxCostWithBack = maxCostWithBack;
    }

    public Long getRouteInfoId() {
        return routeInfoId;
    }

    public void setRouteInfoId(Long routeInfoId) {
        this.routeInfoId = routeInfoId;
    }

}
