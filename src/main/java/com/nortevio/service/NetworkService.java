package com.nortevio.service;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.dto.ModemResponse;
import com.nortevio.entity.Ethernet;
import com.nortevio.entity.ManualWiFi;
import com.nortevio.entity.Network;
import com.nortevio.entity.ScannedWiFi;
import com.nortevio.entity.WiFi;
import com.nortevio.exception.CollectionNotFoundException;
import com.nortevio.exception.FailedToSaveConfigurations;
import com.nortevio.exception.WrongWifiPassword;

import org.freedesktop.dbus.exceptions.DBusException;

/**
 * Provides methods to manage various network configurations, including retrieving and changing network settings
 * such as Ethernet, Wi-Fi, and modem configurations.
 */
public interface NetworkService {

    /**
     * Retrieves the current Ethernet configuration details from the network manager.
     * This method fetches all relevant Ethernet settings from the network manager.
     *
     * @return The current Ethernet configuration details.
     * @throws JsonProcessingException If there is an issue processing the configuration data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the configuration collection is not found.
     * @throws DBusException If there is an issue with the D-Bus communication.
     */
    Network getEthernetConfigFromNtwrkMgr() throws JsonProcessingException, CouchbaseLiteException, DBusException, CollectionNotFoundException;

    /**
     * Changes the Ethernet configuration based on the provided request.
     * This method applies the given Ethernet settings and updates the network configuration.
     *
     * @param changeEthernetReq The request object containing the new Ethernet configuration.
     * @return The updated Ethernet configuration.
     * @throws JsonProcessingException If there is an issue processing the configuration data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the configuration collection is not found.
     * @throws DBusException If there is an issue with the D-Bus communication.
     * @throws FailedToSaveConfigurations If the Ethernet configuration fails to save.
     */
    Network changeEthernetConfig(Ethernet changeEthernetReq) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException,
            DBusException, FailedToSaveConfigurations;

    /**
     * Adds a new manual Wi-Fi network configuration.
     * This method creates and saves a manual Wi-Fi network configuration with the provided settings.
     *
     * @param manualWiFiReq The request object containing the manual Wi-Fi configuration details.
     * @return The created manual Wi-Fi configuration.
     * @throws JsonProcessingException If there is an issue processing the configuration data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the configuration collection is not found.
     */
    ManualWiFi addManaulWiFi(ManualWiFi manualWiFiReq)
            throws JsonProcessingException, CouchbaseLiteException,
            CollectionNotFoundException;

    /**
     * Scans for available Wi-Fi networks.
     * This method performs a scan and returns a list of currently available Wi-Fi networks.
     *
     * @return A list of scanned Wi-Fi networks.
     * @throws DBusException If there is an issue with the D-Bus communication.
     * @throws JsonProcessingException If there is an issue processing the configuration data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     */
    ScannedWiFi getScannedWifiNetworks() throws DBusException, JsonProcessingException, CouchbaseLiteException;

    /**
     * Retrieves stored Wi-Fi connection configurations.
     * This method fetches all Wi-Fi configurations that are currently stored in the system.
     *
     * @return The stored Wi-Fi connection configurations.
     * @throws JsonProcessingException If there is an issue processing the configuration data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     */
    WiFi getWifiConnectionsFromNtwrkMgr()  throws JsonProcessingException, CouchbaseLiteException, DBusException, CollectionNotFoundException;

    /**
     * Retrieves the stored network configurations.
     *
     * @return The network configurations.
     * @throws JsonProcessingException If there is an issue processing the configuration data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     */
    Network getNetworkConfigurations() throws JsonProcessingException, CouchbaseLiteException;

    /**
     * Retrieves the modem configurations.
     *
     * @return The modem configurations.
     * @throws DBusException If there is an issue with the D-Bus communication.
     * @throws JsonProcessingException If there is an issue processing the configuration data.
     */
    ModemResponse getModemConfigurations() throws DBusException, JsonProcessingException;

    /**
     * Changes the Wi-Fi configuration based on the provided request.
     * This method applies the given Wi-Fi settings and updates the system's Wi-Fi configuration.
     *
     * @param changeWifiReq The request object containing the new Wi-Fi configuration.
     * @return The updated Wi-Fi configuration.
     * @throws DBusException If there is an issue with the D-Bus communication.
     * @throws JsonProcessingException If there is an issue processing the configuration data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws FailedToSaveConfigurations If the Wi-Fi configuration fails to save.
     * @throws CollectionNotFoundException If the configuration collection is not found.
     * @throws WrongWifiPassword If the Wi-Fi password is incorrect.
     */
    WiFi changeWifiConfig(WiFi changeWifiReq)throws DBusException, JsonProcessingException, CouchbaseLiteException,
            FailedToSaveConfigurations, CollectionNotFoundException, WrongWifiPassword ;

    /**
     * Retrieves the current network information and status.
     * This method fetches the overall network information, including Ethernet and Wi-Fi status.
     *
     * @return The current network information.
     * @throws JsonProcessingException If there is an issue processing the configuration data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     */
    Network getNetworkInformations() throws JsonProcessingException, CouchbaseLiteException, InterruptedException;


    /**
     * Updates the network preference settings.
     * This method applies the given network preferences and updates the network configuration.
     *
     * @param networkGroupDTO The request object containing the network preferences.
     * @return The updated network information.
     * @throws JsonProcessingException If there is an issue processing the configuration data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     */
    Network updateNetworkPreference(Network networkGroupDTO)
            throws JsonProcessingException, CouchbaseLiteException, InterruptedException,
            CollectionNotFoundException, DBusException;

    /**
     * Changes the Ethernet or Wi-Fi configuration based on the provided request and type.
     * This method applies the given configuration settings for either Ethernet or Wi-Fi.
     *
     * @param request The request object containing the configuration details for Ethernet or Wi-Fi.
     * @param type "ethernet" for an Ethernet configuration; any other value is treated as Wi-Fi.
     * @return The updated configuration (Ethernet or Wi-Fi).
     * @throws JsonProcessingException If there is an issue processing the configuration data.
     * @throws CouchbaseLiteException If there is an issue with the Couchbase database.
     * @throws CollectionNotFoundException If the configuration collection is not found.
     */
    Network ethernetOrWifiConfigRequest(Network request, String type)
            throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException, InterruptedException, FailedToSaveConfigurations;
}
