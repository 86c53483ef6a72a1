// Stand-in for EasyUpiPayment 2.x (billing, not served here): the UPI app's answer.
package com.shreyaspatil.EasyUpiPayment.model;

public class TransactionDetails {
    private final String transactionId;
    private final String responseCode;
    private final String approvalRefNo;
    private final String status;
    private final String transactionRefId;

    public TransactionDetails(String transactionId, String responseCode, String approvalRefNo,
                              String status, String transactionRefId) {
        this.transactionId = transactionId;
        this.responseCode = responseCode;
        this.approvalRefNo = approvalRefNo;
        this.status = status;
        this.transactionRefId = transactionRefId;
    }

    @Override
    public String toString() {
        return "transactionId:" + transactionId + ", responseCode:" + responseCode
                + ", transactionRefId:" + transactionRefId + ", approvalRefNo:" + approvalRefNo
                + ", status:" + status;
    }
}
