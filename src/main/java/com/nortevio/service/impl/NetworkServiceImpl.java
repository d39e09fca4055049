package com.nortevio.service.impl;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nortevio.dto.EthernetExtractInfoRequest;
import com.nortevio.dto.EthernetUpdateRequest;
import com.nortevio.dto.ModemResponse;
import com.nortevio.dto.NetworkSettingsResponse;
import com.nortevio.dto.ResultResponse;
import com.nortevio.dto.ScannedWifiResponse;
import com.nortevio.dto.WiFiConfigResponse;
import com.nortevio.entity.DatabaseManagerTopics;
import com.nortevio.entity.DocTypeCollections;
import com.nortevio.entity.Ethernet;
import com.nortevio.entity.ManualWiFi;
import com.nortevio.entity.Message;
import com.nortevio.entity.Network;
import com.nortevio.entity.ScannedWiFi;
import com.nortevio.entity.WiFi;
import com.nortevio.exception.CollectionNotFoundException;
import com.nortevio.exception.FailedToSaveConfigurations;
import com.nortevio.exception.WrongWifiPassword;
import com.nortevio.networkmanager.NetworkManagerDBusInterface;
import com.nortevio.repository.DatabaseManagerRepository;
import com.nortevio.repository.DatabaseManagerRepositoryUtilImpl;
import com.nortevio.service.DatabaseManagerPublisherService;
import com.nortevio.service.NetworkService;
import com.nortevio.util.EncryptionUtil;
import com.nortevio.util.GenUUIDUtils;
import com.nortevio.util.Generated;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.freedesktop.dbus.connections.impl.DBusConnection;
import org.freedesktop.dbus.exceptions.DBusException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class NetworkServiceImpl implements NetworkService {

    static Logger logger = LogManager.getLogger(NetworkServiceImpl.class);

    @Autowired
    DatabaseManagerPublisherService databaseManagerPublisherService;

    @Autowired
    DatabaseManagerRepository<Network, UUID> databaseManagerRepository;

    private static volatile boolean status;
    private static volatile boolean isSuccess;

    @Override
    public Network getNetworkInformations() throws JsonProcessingException, CouchbaseLiteException, InterruptedException {
        Network network = (Network) databaseManagerRepository.getNetworkInformation(System.getenv("AWS_IOT_THING_NAME"));
        if (network != null && network.getCommandID() != null) {
            return network;
        } else {
            ObjectMapper mapper = new ObjectMapper();
            Message message = new Message();
            // Random command id will be generated
            message.setCommandId(GenUUIDUtils.getRandomUUID());
            message.setCommand("extractNetworkInformation");
            databaseManagerPublisherService.publishToTopic(DatabaseManagerTopics.EXTRACTNETWORKINFORMATION.getTopic(), mapper.writeValueAsString(message));
            Thread.sleep(10000);
            network = (Network) databaseManagerRepository.getNetworkInformation(System.getenv("AWS_IOT_THING_NAME"));
            return network;
        }
    }

    // Ethernet/WiFi configuration request
    @Override
    public synchronized Network ethernetOrWifiConfigRequest(Network network, String type) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException, InterruptedException, FailedToSaveConfigurations {
        network.setCollectionType(DocTypeCollections.NETWORKCOLLECTION.getCollectionType());
        ObjectMapper mapper = new ObjectMapper();
        if (type.equals("ethernet")) {
            network.setCommand("ethernetConfigRequest");
            network.getEthernetConfig().setConnectionType(network.getEthernetConfig().getConnectionType().toUpperCase());
            String message = mapper.writeValueAsString(network);
            databaseManagerPublisherService.publishToTopic(DatabaseManagerTopics.ETHERNETCONFIGREQUEST.getTopic(), message);
        } else {
            network.setCommand("wifiNetworkAddRequest");
            String message = mapper.writeValueAsString(network);
            databaseManagerPublisherService.publishToTopic(DatabaseManagerTopics.WIFINETWORKADDREQUEST.getTopic(), message);
        }
        for (int waited = 0; !status && waited < 60; waited++) {
            Thread.sleep(1000);
        }
        status = false;
        if (!isSuccess) {
            throw new FailedToSaveConfigurations();
        } else {
            isSuccess = false;
        }
        network = (Network) databaseManagerRepository.getNetworkInformation(System.getenv("AWS_IOT_THING_NAME"));
        return network;
    }

    // Records the outcome of a configuration request and releases the wait in ethernetOrWifiConfigRequest
    static void responseStatus(boolean success, Map<String, Object> map) {
        if (success) {
            updateNetworkInformations(map);
        }
        isSuccess = success;
        status = true;
    }

    static void updateNetworkInformations(Map<String, Object> map) {
        DatabaseManagerRepositoryUtilImpl.updateNetworkInformations(map);
    }

  static void saveNetworkInformations(Map<String, Object> map, String networkId) {
        Gson gson = new Gson();
        Type gsonType = new TypeToken<Object>() {
        }.getType();
        String gsonString = gson.toJson(map, gsonType);

        DatabaseManagerRepositoryUtilImpl.saveConfigs(gsonString,networkId);
    }


	@Generated
	@Override
	public Network updateNetworkPreference(Network network) throws JsonProcessingException, CouchbaseLiteException, InterruptedException, CollectionNotFoundException, DBusException {
		logger.info("DatabaseDBusInterfaceImpl.updateNetworkPreference Called ");
		Network networkConfig = getNetworkConfigurations();
		ObjectMapper mapper = new ObjectMapper();
		NetworkSettingsResponse networkSettingsResponse = new NetworkSettingsResponse();
		if (networkConfig != null) {
			networkConfig.setPrefferedNetwork(network.getPrefferedNetwork());
			networkConfig.setFallbackNetwork(network.getFallbackNetwork());
			databaseManagerRepository.update(networkConfig,networkConfig.getCommandID());
			networkSettingsResponse.setPrefferedNetwork(network.getPrefferedNetwork());
			networkSettingsResponse.setFallbackNetwork(network.getFallbackNetwork());
			String request = mapper.writeValueAsString(networkSettingsResponse);
			getNetworkmanagerRequest().updateNetworkPreference(request);
			return networkConfig;
		} else {
			networkConfig = new Network();
			networkConfig.setCommandID(GenUUIDUtils.getRandomUUID());
			networkConfig.setDeviceID(System.getenv("AWS_IOT_THING_NAME"));
			networkConfig.setCollectionType(DocTypeCollections.NETWORKCOLLECTION.getCollectionType());
			networkConfig.setPrefferedNetwork(network.getPrefferedNetwork());
			networkConfig.setFallbackNetwork(network.getFallbackNetwork());
			databaseManagerRepository.save(networkConfig,networkConfig.getCommandID());

			networkSettingsResponse.setPrefferedNetwork(network.getPrefferedNetwork());
			networkSettingsResponse.setFallbackNetwork(network.getFallbackNetwork());
			String request = mapper.writeValueAsString(networkSettingsResponse);
			getNetworkmanagerRequest().updateNetworkPreference(request);
			return networkConfig;
		}
	}

	@Override
	public Network getEthernetConfigFromNtwrkMgr() throws JsonProcessingException, CouchbaseLiteException, DBusException, CollectionNotFoundException {
		logger.info("DatabaseDBusInterfaceImpl.getEthernetConfigFromNtwrkMgr Called ");
		ObjectMapper mapper = new ObjectMapper();
		Network network = new Network();
		Ethernet ethernet = new Ethernet();
		String response = getNetworkmanagerRequest().ethernetExtractInfo();
		EthernetExtractInfoRequest result = mapper.readValue(response, EthernetExtractInfoRequest.class);
		ethernet.setConnected(result.isConnected());
		ethernet.setConnectionType(result.getConnectionType());
		ethernet.setStatics(result.getStatics());
		ethernet.setMacAddress(result.getMacAddress());
		network.setEthernetConfig(ethernet);
		com.nortevio.entity.Network networkConfig = getNetworkConfigurations();
		if (networkConfig.getCommandID() == null) {
			com.nortevio.entity.Network networkDoc = new com.nortevio.entity.Network();
			networkDoc.setCommandID(GenUUIDUtils.getRandomUUID());
			networkDoc.setPrefferedNetwork("Ethernet");
			networkDoc.setFallbackNetwork("WIFI");
			networkDoc.setCollectionType(DocTypeCollections.NETWORKCOLLECTION.getCollectionType());
			networkDoc.setDeviceID(System.getenv("AWS_IOT_THING_NAME"));
			databaseManagerRepository.save(networkDoc,networkDoc.getCommandID());
			networkConfig = networkDoc;
		}
		networkConfig.setEthernetConfig(ethernet);
		databaseManagerRepository.update(networkConfig,networkConfig.getCommandID());
		return networkConfig;
	}

	@Override
	public Network changeEthernetConfig(Ethernet ethernet)
			throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException, DBusException, FailedToSaveConfigurations {
		logger.info("DatabaseDBusInterfaceImpl.changeEthernetConfig Called ");
		ObjectMapper mapper = new ObjectMapper();
		Network network = new Network();
		Ethernet ethernetData = new Ethernet();
		String request = mapper.writeValueAsString(ethernet);
		String response = getNetworkmanagerRequest().ethernetConfigRequest(request);
		EthernetUpdateRequest result = mapper.readValue(response, EthernetUpdateRequest.class);
		if (result.getStatus().equalsIgnoreCase("success")) {
			ethernetData.setConnected(result.isConnected());
			ethernetData.setConnectionType(result.getConnectionType());
			ethernetData.setStatics(result.getStatics());
			network.setEthernetConfig(ethernetData);
			Network networkConfig = getNetworkConfigurations();
			networkConfig.setEthernetConfig(ethernet);
			databaseManagerRepository.update(networkConfig,networkConfig.getCommandID());
			return network;
		} else {
			throw new FailedToSaveConfigurations();
		}
	}

	@Override
	public ManualWiFi addManaulWiFi(ManualWiFi manualWiFi) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		logger.info("DatabaseDBusInterfaceImpl.addManaulWiFi Called ");
		Network networkConfig = getNetworkConfigurations();
		List<ManualWiFi> manualWiFiConfig = networkConfig.getManualWifi();
		if (manualWiFiConfig == null) {
			manualWiFiConfig = new ArrayList<>();
		}
		manualWiFi.setPassword(EncryptionUtil.encrypt(manualWiFi.getPassword()));
		manualWiFiConfig.add(manualWiFi);
		networkConfig.setManualWifi(manualWiFiConfig);
		databaseManagerRepository.update(networkConfig,networkConfig.getCommandID());
		return manualWiFi;
	}

	@Override
	public ScannedWiFi getScannedWifiNetworks() throws DBusException, JsonProcessingException, CouchbaseLiteException {
		logger.info("DatabaseDBusInterfaceImpl.getScannedWifiNetworks Called ");
		ObjectMapper mapper = new ObjectMapper();
		WiFi wifi;
		ScannedWiFi scannedWifis = new ScannedWiFi();
		Network networkConfig = getNetworkConfigurations();
		ArrayList<WiFi> wifiList = new ArrayList<>();
		String response = getNetworkmanagerRequest().getScannedWifiNetworks();
		ResultResponse result = mapper.readValue(response, ResultResponse.class);
		if (!result.getResult().isEmpty()) {
			for (ScannedWifiResponse scannedWifi : result.getResult()) {
				wifi = new WiFi();
				wifi.setSecurityType(scannedWifi.getSecurityType());
				wifi.setSsID(getVerifiedSSID(scannedWifi.getSsID()));
				wifiList.add(wifi);
			}
			//Manual wifi entries are listed alongside the scanned ones
			if (networkConfig.getManualWifi() != null) {
				for (ManualWiFi manualWifi : networkConfig.getManualWifi()) {
					wifi = new WiFi();
					wifi.setSecurityType(manualWifi.getSecurityType());
					wifi.setSsID(getVerifiedSSID(manualWifi.getSsID()));
					wifi.setManaulWiFi(true);
					wifiList.add(wifi);
				}
			}
		}
		scannedWifis.setWifi(wifiList);

		return scannedWifis;

	}

	@Override
	public WiFi changeWifiConfig(WiFi wifiRequest)
			throws DBusException, JsonProcessingException, CouchbaseLiteException, FailedToSaveConfigurations, CollectionNotFoundException, WrongWifiPassword {
		logger.info("DatabaseDBusInterfaceImpl.changeWifiConfig Called ");
		ObjectMapper mapper = new ObjectMapper();
		WiFi wifi = new WiFi();
		String request = mapper.writeValueAsString(wifiRequest);
		String response = getNetworkmanagerRequest().wifiConfigRequest(request);

		WiFiConfigResponse result = mapper.readValue(response, WiFiConfigResponse.class);
		if (result.getStatusCode().equals("300")) {
			throw new WrongWifiPassword();
		}
		wifi.setConnected(result.isConnected());
		wifi.setConnectionType(result.getConnectionType());
		wifi.setSsID(getVerifiedSSID(wifiRequest.getSsID()));
		wifi.setStatus(result.getStatus());
		wifi.setSecurityType(wifiRequest.getSecurityType());
		wifi.setStatics(result.getStatics());
		wifi.setPassword(EncryptionUtil.encrypt(wifiRequest.getPassword()));
		Network networkConfig = getNetworkConfigurations();
		networkConfig.setWifiConfig(wifi);
		databaseManagerRepository.update(networkConfig,networkConfig.getCommandID());
		return wifi;

	}

	@Override
	public WiFi getWifiConnectionsFromNtwrkMgr() throws JsonProcessingException, CouchbaseLiteException, DBusException {

		logger.info("DatabaseDBusInterfaceImpl.getWifiConnectionsFromNtwrkMgr Called ");
		ObjectMapper mapper = new ObjectMapper();
		String response = getNetworkmanagerRequest().wifiExtractInfo();
		WiFiConfigResponse result = mapper.readValue(response, WiFiConfigResponse.class);
		WiFi wifi = new WiFi();
		if (result.getConnectionType() != null) {
			wifi.setConnected(result.isConnected());
			wifi.setConnectionType(result.getConnectionType());
			wifi.setSsID(getVerifiedSSID(result.getSsID()));
			wifi.setStatus(result.getStatus());
			wifi.setSecurityType(result.getSecurityType());
			wifi.setStatics(result.getStatics());
		}
		wifi.setMacAddress(result.getMacAddress());
		return wifi;
	}

	@Override
	public Network getNetworkConfigurations() throws JsonProcessingException, CouchbaseLiteException {
		return (Network) databaseManagerRepository.getNetworkInformation(System.getenv("AWS_IOT_THING_NAME"));
	}

	@Override
	public ModemResponse getModemConfigurations() throws DBusException, JsonProcessingException {
		ObjectMapper mapper = new ObjectMapper();
		String response = getNetworkmanagerRequest().extractModemInfo();
		return mapper.readValue(response, ModemResponse.class);
	}


	private NetworkManagerDBusInterface getNetworkmanagerRequest() throws DBusException {
		DBusConnection conn;
		conn = DBusConnection.getConnection(DBusConnection.DBusBusType.SYSTEM);
		return conn.getRemoteObject("com.nortevio.networkmanager", "/", NetworkManagerDBusInterface.class);
	}

	private String getVerifiedSSID(String ssid) {
		if (ssid.contains(" iPhone")) {
			ssid = ssid.replace("\\xe2\\x80\\x99", "\u2019");
		}
		return ssid;
	}



}
