/*
 * Carries three price figures (total, final and economized) as ready-made strings. Nothing here
 * parses them or checks that they agree with each other.
 */
package com.selnevo.coachol.model.pay;

public class CouponsPriceModel {
    private String economizePrice;
    private String finalPrice;
    private String totalPrice;

    public String getEconomizePrice() {
        return economizePrice;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setEconomizePrice(String economizePrice) {
        this.economizePrice = economizePrice;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
