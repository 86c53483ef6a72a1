// Stand-in for the PayUMoney plug-n-play SDK (billing, not served here): the SDK's screen settings.
package com.payumoney.core;

public class PayUmoneyConfig {
    private static final PayUmoneyConfig INSTANCE = new PayUmoneyConfig();
    private String payUmoneyActivityTitle;

    private PayUmoneyConfig() {
    }

    public static PayUmoneyConfig getInstance() {
        return INSTANCE;
    }

    public void setPayUmoneyActivityTitle(String payUmoneyActivityTitle) {
        this.payUmoneyActivityTitle = payUmoneyActivityTitle;
    }

    public String getPayUmoneyActivityTitle() {
        return payUmoneyActivityTitle;
    }
}
