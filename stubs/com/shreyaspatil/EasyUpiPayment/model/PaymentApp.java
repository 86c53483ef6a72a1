// Stand-in for EasyUpiPayment 2.x (billing, not served here): the UPI apps the app offers.
package com.shreyaspatil.EasyUpiPayment.model;

public enum PaymentApp {
    AMAZON_PAY, BHIM_UPI, GOOGLE_PAY, PAYTM, PHONE_PE
}
