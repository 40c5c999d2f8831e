package app.core;

import java.io.Serializable;

/**
 * The logged-in customer's profile as the server sends it (customer details / profile replies),
 * kept in AppUtils.session and saved with an activity's state. userId is the display id whose
 * prefix (MA, MD, DT, RT, CT) tells the user type; userType is the numeric customer type.
 * Every field starts empty.
 */
public class CustomerDetails implements Serializable {

    public String userId = "";
    public String userType = "";
    public String firstName = "";
    public String middleName = "";
    public String lastName = "";
    public String businessName = "";
    public String gstNumber = "";
    public String birthDate = "";
    public String email = "";
    public String mobileNumber = "";
    public String address = "";
    public String village = "";
    public String taluka = "";
    public String district = "";
    public String state = "";
    public String pincode = "";
    public String aadhaarNumber = "";
    public String panNumber = "";
    public String aadhaarFrontImage = "";
    public String aadhaarBackImage = "";
    public String panImage = "";
    public String photo = "";
    public String kycStatus = "";
}
