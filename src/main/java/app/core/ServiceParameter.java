package app.core;

import java.io.Serializable;

/**
 * One input of an operator's dynamic form (OPERATOR_DETAILS parameters[]). value holds what the
 * user entered or picked (for a select field the picked option as JSON {key,value}).
 */
public class ServiceParameter implements Serializable {

    public final String paramName;
    public final String backendName;
    public final String field;
    public final String required;
    public final String maxLength;
    public final String isNumber;
    public final String extraParameter;
    public final String operatorCheck;
    public final String billFetch;
    public final String billPay;
    public final String capital;
    /** "data": the options of a select field, or the date format of a date field. */
    public final String data;
    public String value = "";

    public ServiceParameter(String paramName, String backendName, String field, String required, String maxLength,
                            String isNumber, String extraParameter, String operatorCheck, String billFetch,
                            String billPay, String capital, String data) {
        this.paramName = paramName;
        this.backendName = backendName;
        this.field = field;
        this.required = required;
        this.maxLength = maxLength;
        this.isNumber = isNumber;
        this.extraParameter = extraParameter;
        this.operatorCheck = operatorCheck;
        this.billFetch = billFetch;
        this.billPay = billPay;
        this.capital = capital;
        this.data = data;
    }
}
