/*
 * Holds a nullable id and a PricingPlan through plain getters and setters, with no validation.
 */
package com.belvovio.search;

public class SubscriptionPricingPlan {
    private Long id;
    private PricingPlan pricingPlan;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Getter and setter expose the bean property as pricing_plan, not pricingPlan.
     */
    public PricingPlan getPricing_plan() {
        return pricingPlan;
    }

    public void setPricing_plan(PricingPlan pricing_plan) {
        this.pricingPlan = pricing_plan;
    }

}
