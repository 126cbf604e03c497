/*
 * Holds payment details as strings: payment, validity, price, funiq and username. They are set
 * only through the constructor and read through getters, with no setters, and price is not parsed
 * as a number.
 */
package com.synera.college.model;

public class PaymentDetails {
  String payment;
    String validity;
    String price;
    String funiq;
    String username;

    public PaymentDetails(String payment, String validity, String price, String funiq, String username) {
        this.payment = payment;
        this.validity = validity;
        this.price = price;
        this.funiq = funiq;
        this.username = username;
    }

    public String getPayment() {
        return payment;
    }

    public String getValidity() {
        return validity;
    }

    public String getPrice() {
        return price;
    }

    public String getFuniq() {
        return funiq;
    }

    public String getUsername() {
        return username;
    }
}
