package app.core;

/** Receives the member-registration settings (REGISTRATION_SETTINGS): commission mode, value and unit. */
public interface ServiceFailureListener {
    void applyCommissionSettings(String mode, String commission, String unitType);
}
