package app.core;

import java.io.Serializable;

/**
 * One service of the home dashboard (services[] of CUSTOMER_DETAILS): name, on/off status, id,
 * icon file and grid type ("1" recharge, "2" bill payment, "3" banking). Passed between screens as
 * the "ServiceStatus" / "service_status" extra.
 */
public class ServiceStatus implements Serializable {

    public String serviceName;
    public boolean enabled;
    public String serviceId = "";
    public String imagePath = "";
    public String serviceType = "";

    public ServiceStatus(String serviceName, boolean enabled) {
        this.serviceName = serviceName;
        this.enabled = enabled;
    }

    public ServiceStatus(String serviceName, boolean enabled, String serviceId, String imagePath, String serviceType) {
        this.serviceName = serviceName;
        this.enabled = enabled;
        this.serviceId = serviceId;
        this.imagePath = imagePath;
        this.serviceType = serviceType;
    }
}
