package com.nortevio.authentication;

import org.freedesktop.dbus.interfaces.DBusInterface;

public interface AuthenticationDBusInterface extends DBusInterface {

    /**
     * Deletes enrollment information from the database
     * 
     * @param enrollmenInfo Ernollment information.
     */
    void deleteEnrollment(final String enrollmenInfo);

    /**
     * Deletes THF Enrollment information from the database
     * 
     * @param thfEnrollmentInfo THF Ernollment information.
     */
    void deleteTHFEnrollment(String thfEnrollmentInfo);
}
