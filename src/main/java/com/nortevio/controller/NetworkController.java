/*
 * Exposes the device's network configuration under /network. It covers ethernet and wifi settings,
 * network preference, modem configuration, scanned wifi networks and manual wifi entries. Every
 * handler makes one NetworkService call, returns 200 with the result, and on an exception logs it
 * and returns an empty response. The two config-request handlers share handleException, which maps
 * a save failure to 422 and anything else to 500; the other handlers catch by type, and only
 * changeWifiConfig returns 401, for a wrong wifi password. Where a handler tests for
 * InterruptedException, it sets the thread's interrupt flag again before responding.
 */
package com.nortevio.controller;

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
import com.nortevio.service.NetworkService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.freedesktop.dbus.exceptions.DBusException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/network")
public class NetworkController {

	/**
	 * Shared by all handlers; each error path writes one error line naming the method and
	 * exception before responding.
	 */
	static Logger logger = LogManager.getLogger(NetworkController.class);

	/**
	 * Every endpoint in this class goes through this single service.
	 */
	@Autowired
	NetworkService networkService;

	/**
	 * method to configure ethernet
	 * 
	 * @param network
	 * @return http response entity
	 * @throws CouchbaseLiteException
	 */
	@PutMapping(value = "/ethernet")
	public ResponseEntity<Network> ethernetConfigRequest(@RequestBody Network network) throws CouchbaseLiteException {
		try {
			// The literal "ethernet" tells the shared service method which interface the Network
			// body configures; wifiConfigRequest sends the same body type with "wifi".
			Network result = networkService.ethernetOrWifiConfigRequest(network, "ethernet");
			return new ResponseEntity<>(result, HttpStatus.OK);
		} catch (Exception e) {
			// Every exception, checked or unchecked, goes to handleException, so the status
			// depends only on its runtime type.
			return handleException(e, "ethernetConfigRequest");
		}
	}

	/**
	 * method to configure wifi
	 * 
	 * @param network
	 * @return http response entity
	 * @throws CouchbaseLiteException
	 */
	@PutMapping(value = "/wifi")
	public ResponseEntity<Network> wifiConfigRequest(@RequestBody Network network) throws CouchbaseLiteException {
		try {
			// Same path as ethernetConfigRequest apart from the "wifi" selector and the method
			// name passed for logging.
			Network result = networkService.ethernetOrWifiConfigRequest(network, "wifi");
			return new ResponseEntity<>(result, HttpStatus.OK);
		} catch (Exception e) {
			return handleException(e, "wifiConfigRequest");
		}
	}

	/**
	 * This method used for getting network informations.
	 * 
	 * @return Http Entity Network
	 */
	@GetMapping
	public ResponseEntity<Network> getNetworkInformation() {
		try {
			// Unlike the config handlers, this one returns 500 for every failure; only the
			// interrupt case gets extra handling.
			Network result = networkService.getNetworkInformations();
			return new ResponseEntity<>(result, HttpStatus.OK);
		} catch (InterruptedException e) {
			logger.error(String.format("NetworkController.getNetworkInformation %s", e));
			// Catching InterruptedException clears the thread's interrupt status, so it is set
			// again here for code further up the same thread.
			Thread.currentThread().interrupt();
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		} catch (Exception e) {
			logger.error(String.format("NetworkController.getNetworkInformation %s", e));
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * 
	 * to update network preference
	 * 
	 * @param network
	 * @return http response entity
	 */

	@PutMapping(value = "/updateNetworkPreference")
	public ResponseEntity<Network> updateNetworkPreference(@RequestBody Network network) {
		try {
			// Every failure returns 500; the separate catch blocks change only the log text, which
			// names the exception type.
			Network result = networkService.updateNetworkPreference(network);
			return new ResponseEntity<>(result, HttpStatus.OK);
		} catch (CouchbaseLiteException e) {
			logger.error(String.format("NetworkController.updateNetworkPreference.CouchbaseLiteException %s", e));
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		} catch (JsonProcessingException e) {
			logger.error(String.format("NetworkController.updateNetworkPreference.JsonProcessingException %s", e));
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		} catch (CollectionNotFoundException e) {
			logger.error(String.format("NetworkController.updateNetworkPreference.CollectionNotFoundException %s", e));
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		} catch (Exception e) {
			// InterruptedException has no catch block of its own here, so the generic block
			// detects it and restores the interrupt flag.
			if (e instanceof InterruptedException)
				Thread.currentThread().interrupt();
			logger.error(String.format("NetworkController.updateNetworkPreference.Exception %s", e));
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * To get modem configurations.
	 * 
	 * @return ResponseEntity
	 */
	@GetMapping(value = "/getModemConfigurations")
	public ResponseEntity<ModemResponse> getModemConfigurations() {
		try {
			// Every exception type ends in the same logged 500 response with no body.
			ModemResponse modemConfig = networkService.getModemConfigurations();
			return new ResponseEntity<>(modemConfig, HttpStatus.OK);
		} catch (Exception e) {
			logger.error(String.format("NetworkController.getModemConfigurations.Exception %s", e));
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * To get Ethernet configurations from ntwrkmgr
	 * 
	 * @return ResponseEntity
	 */
	@GetMapping(value = "/getEthernetConfigFromNtwrkMgr")
	public ResponseEntity<Network> getEthernetConfigFromNtwrkMgr() {
		try {
			// Reads the ethernet settings through the service's ntwrkmgr call and returns them
			// wrapped in a Network; all three catch blocks give 500.
			Network ethernetConfig = networkService.getEthernetConfigFromNtwrkMgr();
			return new ResponseEntity<>(ethernetConfig, HttpStatus.OK);
		} catch (CouchbaseLiteException e) {
			logger.error(
					String.format("NetworkController.getEthernetConfigFromNtwrkMgr.CouchbaseLiteException %s", e));
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		} catch (JsonProcessingException e) {
			logger.error(
					String.format("NetworkController.getEthernetConfigFromNtwrkMgr.JsonProcessingException %s", e));
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		} catch (Exception e) {
			logger.error(String.format("NetworkController.getEthernetConfigFromNtwrkMgr.Exception %s", e));
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * To get all wifi connections from ntwrkmgr.
	 * 
	 * @return Http entity of wifi
	 */
	@GetMapping(value = "/getWifiConnectionsFromNtwrkMgr")
	public ResponseEntity<WiFi> getWifiConnectionsFromNtwrkMgr() {
		try {
			// All wifi connections come back together in one WiFi object; every failure type gives
			// 500.
			WiFi wifiConfiguration = networkService.getWifiConnectionsFromNtwrkMgr();
			return new ResponseEntity<>(wifiConfiguration, HttpStatus.OK);
		} catch (CouchbaseLiteException e) {
			logger.error(
					String.format("NetworkController.getWifiConnectionsFromNtwrkMgr.CouchbaseLiteException %s", e));
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		} catch (JsonProcessingException e) {
			logger.error(
					String.format("NetworkController.getWifiConnectionsFromNtwrkMgr.JsonProcessingException %s", e));
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		} catch (Exception e) {
			logger.error(String.format("NetworkController.getWifiConnectionsFromNtwrkMgr.Exception %s", e));
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * To change ethernet configuration.
	 * 
	 * @param ethernet
	 * @return Http Entity of Network
	 */
	@PutMapping(value = "/changeEthernetConfig")
	public ResponseEntity<Network> changeEthernetConfig(@RequestBody Ethernet ethernet) {
		try {
			// The body holds only the Ethernet part, but the response carries the whole Network
			// the service returns.
			Network ethernetConfig = networkService.changeEthernetConfig(ethernet);
			return new ResponseEntity<>(ethernetConfig, HttpStatus.OK);
		} catch (CouchbaseLiteException e) {
			logger.error(String.format("NetworkController.changeEthernetConfig.CouchbaseLiteException %s", e));
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		} catch (JsonProcessingException e) {
			logger.error(String.format("NetworkController.changeEthernetConfig.JsonProcessingException %s", e));
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		} catch (Exception e) {
			logger.error(String.format("NetworkController.changeEthernetConfig.Exception %s", e));
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * To change Wifi Configuration.
	 * 
	 * @param wiFi
	 * @return Http Entity of WiFi
	 */
	@PutMapping(value = "/changeWifiConfig")
	public ResponseEntity<WiFi> changeWifiConfig(@RequestBody WiFi wiFi) {
		try {
			// WrongWifiPassword is the one case mapped to 401 UNAUTHORIZED, so a client can tell a
			// rejected passphrase apart from other failures, which all give 500. Log lines in this
			// method carry the prefix NetworkController.getScannedWifiNetworks.
			WiFi wifiConfig = networkService.changeWifiConfig(wiFi);
			return new ResponseEntity<>(wifiConfig, HttpStatus.OK);
		} catch (JsonProcessingException | DBusException e) {
			logger.error(String
					.format("NetworkController.getScannedWifiNetworks.JsonProcessingException | DBusException %s", e));
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		} catch (CouchbaseLiteException e) {
			logger.error(String.format("NetworkController.getScannedWifiNetworks.CouchbaseLiteException %s", e));
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		} catch (WrongWifiPassword e) {
			logger.error(String.format("NetworkController.getScannedWifiNetworks.WrongWifiPassword %s", e));
			return new ResponseEntity<>(HttpStatus.UNAUTHORIZED);
		} catch (Exception e) {
			logger.error(String.format("NetworkController.getScannedWifiNetworks.Exception %s", e));
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * To get all Scanned wifi networks in the surroundings.
	 * 
	 * @return Http entity of Scanned wifi
	 */
	@GetMapping(value = "/getScannedWifiNetworks")
	public ResponseEntity<ScannedWiFi> getScannedWifiNetworks() {
		try {
			// The networks come from the service, not the request. JSON and D-Bus failures share
			// one branch, and every failure type gives 500.
			ScannedWiFi scannedWiFi = networkService.getScannedWifiNetworks();
			return new ResponseEntity<>(scannedWiFi, HttpStatus.OK);
		} catch (JsonProcessingException | DBusException e) {
			logger.error(String
					.format("NetworkController.getScannedWifiNetworks.JsonProcessingException | DBusException %s", e));
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		} catch (CouchbaseLiteException e) {
			logger.error(String.format("NetworkController.getScannedWifiNetworks.CouchbaseLiteException %s", e));
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		} catch (Exception e) {
			logger.error(String.format("NetworkController.getScannedWifiNetworks.Exception %s", e));
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Method for adding manual wifi config.
	 * 
	 * @param manualWiFi
	 * @return manul wifi config
	 */
	@PutMapping(value = "/addManaulWiFi")
	public ResponseEntity<ManualWiFi> addManaulWiFi(@RequestBody ManualWiFi manualWiFi) {
		try {
			// The added entry comes back with 200 through a PUT mapping. Log lines here carry the
			// prefix NetworkController.changeEthernetConfig.
			ManualWiFi manualWiFiConfig = networkService.addManaulWiFi(manualWiFi);
			return new ResponseEntity<>(manualWiFiConfig, HttpStatus.OK);
		} catch (CouchbaseLiteException e) {
			logger.error(String.format("NetworkController.changeEthernetConfig.CouchbaseLiteException %s", e));
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		} catch (JsonProcessingException e) {
			logger.error(String.format("NetworkController.changeEthernetConfig.JsonProcessingException %s", e));
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		} catch (Exception e) {
			logger.error(String.format("NetworkController.changeEthernetConfig.Exception %s", e));
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Method for exception handling
	 * 
	 * @param <T>
	 * @param e
	 * @param methodName
	 * @return http response entity
	 */
	private <T> ResponseEntity<T> handleException(Exception e, String methodName) {
		// The type parameter lets one empty response serve handlers with any body type, such as
		// ResponseEntity<Network>. FailedToSaveConfigurations is the only type given 422
		// UNPROCESSABLE_ENTITY. An interruption restores the thread flag and returns 500, as does
		// any other exception.
		if (e instanceof FailedToSaveConfigurations) {
			logger.error(String.format("NetworkController.%s.FailedToSaveConfigurations %s", methodName, e));
			return new ResponseEntity<>(HttpStatus.UNPROCESSABLE_ENTITY);
		} else if (e instanceof InterruptedException) {
			logger.error(String.format("NetworkController.%s.InterruptedException %s", methodName, e));
			Thread.currentThread().interrupt();
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		} else {
			logger.error(String.format("NetworkController.%s.Exception %s", methodName, e));
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
}
