/*
 * Serializable bundle of one operator's service details that holds the form's ServiceParameter
 * list alongside string flags and remarks. ServiceParameter and ArrayList are both serializable,
 * so the parameters and their entered values travel with it between screens.
 */
package app.core;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The chosen operator's service details (OPERATOR_DETAILS reply) with its form parameters; sent
 * to ServiceConfirm as the "service_parameters" extra.
 */
public class ServiceDetails implements Serializable {

    public final String serviceId;
    public final String hasPlan;
    public final String hasROffer;
    public final String hasPromo;
    public final String hasBill;
    /**
     * This is the only non-final field, so the list can be swapped after construction; the
     * constructor stores the caller's list itself, so changes through either reference are seen by
     * both.
     */
    public ArrayList<ServiceParameter> parameters;
    public final String services;
    public final String amountEditable;
    public final String planSheet;
    public final String operatorRemark;
    public final String amountRemark;
    public final String numberRemark;

    public ServiceDetails(String serviceId, String hasPlan, String hasROffer, String hasPromo, String hasBill,
                          ArrayList<ServiceParameter> parameters, String services, String amountEditable,
                          String planSheet, String operatorRemark, String amountRemark, String numberRemark) {
        this.serviceId = serviceId;
        this.hasPlan = hasPlan;
        this.hasROffer = hasROffer;
        this.hasPromo = hasPromo;
        this.hasBill = hasBill;
        this.parameters = parameters;
        this.services = services;
        this.amountEditable = amountEditable;
        this.planSheet = planSheet;
        this.operatorRemark = operatorRemark;
        this.amountRemark = amountRemark;
        this.numberRemark = numberRemark;
    }
}
