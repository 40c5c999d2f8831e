package core;

/**
 * Takes one payment-gateway operator's details (OPERATOR_DETAILS reply: remark, min, max),
 * merged into the operator list by operator id (ReplyRouter kind 4).
 */
public interface ApiListener {
    void updateOperator(String operatorID, String operatorRemark, String operatorMinAmount, String operatorMaxAmount);
}
