package com.nortevio.config;

import com.couchbase.lite.BasicAuthenticator;
import com.couchbase.lite.CollectionConfiguration;
import com.couchbase.lite.CouchbaseLite;
import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Database;
import com.couchbase.lite.DatabaseConfiguration;
import com.couchbase.lite.DocumentFlag;
import com.couchbase.lite.ReplicatedDocument;
import com.couchbase.lite.Replicator;
import com.couchbase.lite.ReplicatorConfiguration;
import com.couchbase.lite.ReplicatorType;
import com.couchbase.lite.URLEndpoint;
import com.nortevio.database.SecretDBusInterface;
import com.nortevio.entity.DBTypeCollections;
import com.nortevio.service.CommonService;
import com.nortevio.util.Generated;
import com.nortevio.util.SensoryFileSyncUtility;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.PostConstruct;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.freedesktop.dbus.connections.impl.DBusConnection;
import org.freedesktop.dbus.exceptions.DBusException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;

@Configuration
@Generated
public class LocalDatabaseConfiguration {

	Logger logger = LogManager.getLogger(LocalDatabaseConfiguration.class);
	
	private Database database = null;
	
	@Autowired
	private CommonService commonService;

	@PostConstruct
	private void init() throws DBusException {
		CouchbaseLite.init();
		DatabaseConfiguration cfg = new DatabaseConfiguration();
		cfg.setDirectory("");
		try {
			database = new Database(DBTypeCollections.ELSADBCOLLECTION.getCollectionType(), cfg);
		} catch (CouchbaseLiteException e) {
    		logger.error(String.format("LocalDatabaseConfiguration.init %s", e));
    		throw new IllegalStateException("The local database could not be opened", e);
		}
		try {
			// Delay before contacting D-Bus
			Thread.sleep(10000);
			// Get the system bus connection
	        DBusConnection conn = DBusConnection.getConnection(DBusConnection.DBusBusType.SYSTEM);
	        
	        // Obtaining the D-Bus interface that provides the secrets
	        SecretDBusInterface secretDBus =commonService.getSecretDBusInterface(conn);
			
	        String tenantID=secretDBus.getSecretValue("tenantID");
			String releaseVersion=secretDBus.getSecretValue("releaseVersion");
			String defaultNewUserPassword = secretDBus.getSecretValue("defaultUserPassword");
			String cbDBUrl = secretDBus.getSecretValue("couchbaseSyncGatewayURI");
			String cbUsername = secretDBus.getSecretValue("dbUsername");
			String cbPassword = secretDBus.getSecretValue("dbPassword");
			String sonsoryFilePath = secretDBus.getSecretValue("sensoryFilePathLocal");
			String sonsoryInputVMFilePath = secretDBus.getSecretValue("inputVoicesensoryFilePathLocal");
			String bucketName = secretDBus.getSecretValue("s3BucketName");
			String sensoryFileKey = secretDBus.getSecretValue("sensoryFilePathS3");
			String surgeryFilePathS3 = secretDBus.getSecretValue("surgeryFilePathS3");
			String surgeryFilePathLocal = secretDBus.getSecretValue("surgeryFilePathLocal");
			String autoLogoutIdleTime = "30";
			String zoomAccountID = secretDBus.getSecretValue("zoomAccountID");
			String zoomAuthClientID = secretDBus.getSecretValue("zoomAuthClientID");
			String zoomAuthClientSecret = secretDBus.getSecretValue("zoomAuthClientSecret");
			String zoomWebSDKClientID = secretDBus.getSecretValue("zoomWebSDKClientID");
			String zoomWebSDKClientSecret = secretDBus.getSecretValue("zoomWebSDKClientSecret");
			
			//Setting into System properties
			setSecrets(tenantID, releaseVersion, defaultNewUserPassword, sonsoryFilePath, bucketName,
					sensoryFileKey, surgeryFilePathS3, surgeryFilePathLocal, autoLogoutIdleTime, zoomAccountID,
					zoomAuthClientID, zoomAuthClientSecret, zoomWebSDKClientID, zoomWebSDKClientSecret);
			
			//Print the fetched values
			printSecrets(tenantID, defaultNewUserPassword, cbDBUrl, cbUsername, cbPassword, sonsoryFilePath,
					sonsoryInputVMFilePath, bucketName, sensoryFileKey, surgeryFilePathS3, surgeryFilePathLocal,
					autoLogoutIdleTime, zoomAccountID, zoomAuthClientID, zoomAuthClientSecret, zoomWebSDKClientID,
					zoomWebSDKClientSecret);
			
			//couchbase replication
			processForReplicatorConfig(tenantID,cbDBUrl, cbUsername,cbPassword);
		}catch (Exception ex) {
			logger.error(String.format("Error while fetching secrets via dbus API %s", ex));
			throw new IllegalStateException("The device secrets could not be read", ex);
		}
	}
	
	
	private void processForReplicatorConfig(String tenantID, String cbDBUrl, String cbUsername, String cbPassword) {
		Collection<com.couchbase.lite.Collection> collections = null;
		URI url = null;
		try {
			url = new URI(cbDBUrl);
			collections = new ArrayList<>();
			collections.add(database.createCollection("tenantCollection", "elsaSync"));
			collections.add(database.createCollection("roleCollection", "elsaSync"));
			collections.add(database.createCollection("userCollection", "elsaSync"));
			collections.add(database.createCollection("firmwareRepoCollection", "elsaSync"));
			collections.add(database.createCollection("networkCollection", "elsaSync"));
			collections.add(database.createCollection("contactsCollection", "elsaSync"));
			collections.add(database.createCollection("deviceUpgradeInfoCollection", "elsaSync"));
			collections.add(database.createCollection("flightRecorderCollection", "elsaSync"));
			collections.add(database.createCollection("sensorySyncCollection", "elsaSync"));
			collections.add(database.createCollection("eventCollection", "elsaSync"));
			collections.add(database.createCollection("deviceSettingsCollection", "elsaSync"));
			collections.add(database.createCollection("deviceToDeviceSMSCollection", "elsaSync"));
			collections.add(database.createCollection("deviceToUserSMSCollection", "elsaSync"));
			collections.add(database.createCollection("deviceNotificationCollection", "elsaSync"));
			collections.add(database.createCollection("deviceCallHistoryCollection", "elsaSync"));
			
			CollectionConfiguration collectionConfiguration = new CollectionConfiguration();
			List<String> channels = new ArrayList<>();
			channels.add("channel" + tenantID);
			collectionConfiguration.setChannels(channels);

			ReplicatorConfiguration rc = new ReplicatorConfiguration(new URLEndpoint(url))
				.addCollections(collections,
				collectionConfiguration)
				.setType(ReplicatorType.PUSH_AND_PULL)
				.setContinuous(true)
				.setAutoPurgeEnabled(false)
				.setAuthenticator(new BasicAuthenticator(cbUsername, cbPassword.toCharArray()));
			Replicator thisReplicator = new Replicator(rc);

			thisReplicator.addChangeListener(
					change -> {
						System.out.println("Status >> " + change.getStatus().toString());
						if (change.getStatus().getError() != null)
							System.out.println("Error codeeeeeeeee ::  " + change.getStatus().getError().getCode());
					});
			
			addDocumentReplication(tenantID, thisReplicator);
			thisReplicator.start(false);
			
		} catch (CouchbaseLiteException | URISyntaxException ex) {
			logger.error(String.format("Error while Capella AppEndPoint Replication %s", ex));
		} 
	}

	private void addDocumentReplication(String tenantID, final Replicator thisReplicator) {
		thisReplicator.addDocumentReplicationListener(
				replication -> {
					logger.info("Replication type: " + (replication.isPush() ? "Push" : "Pull"));
					for (ReplicatedDocument document: replication.getDocuments()) {
						String documentId=document.getID();
						logger.info("Doc ID: {}", documentId);
						if (!replication.isPush()) {
							if(documentId.equalsIgnoreCase(tenantID + "-sensorySyncFile")) {
								SensoryFileSyncUtility.downloadSensoryFiles();
							}
							
						}
						
						// If there is an error, document.getError() should not be null
						var err = document.getError();
						if (err != null) {
							logger.error("Error replicating document: ", err);
							continue;
						}
						if (document.getFlags().contains(DocumentFlag.DELETED)) {
							logger.info("Successfully replicated a deleted document");
						}
					}
				});
	}
	
	private void printSecrets(String tenantID, String defaultNewUserPassword, String cbDBUrl, String cbUsername,
			String cbPassword, String sonsoryFilePath, String sonsoryInputVMFilePath, String bucketName, String sensoryFileKey,
			String surgeryFilePathS3, String surgeryFilePathLocal, String autoLogoutIdleTime, String zoomAccountID,
			String zoomAuthClientID, String zoomAuthClientSecret, String zoomWebSDKClientID,
			String zoomWebSDKClientSecret) {
		logger.debug("TenantID for this device id [ {} ]",tenantID);
		logger.debug("Default New User Password   [ {} ]","****");
		logger.debug("Couchbase Sync Gateway URI  [ {} ]",cbDBUrl);
		logger.debug("Couchbase Sync Username     [ {} ]",cbUsername);
		logger.debug("Couchbase Sync Password     [ {} ]","****");
		logger.debug("sensoryFilePath             [ {} ]",sonsoryFilePath);
		logger.debug("sensoryInputVMFilePath      [ {} ]",sonsoryInputVMFilePath);
		logger.debug("bucketName                  [ {} ]",bucketName);
		logger.debug("sensoryFileKey              [ {} ]",sensoryFileKey);
		logger.debug("surgeryFilePathS3           [ {} ]",surgeryFilePathS3);
		logger.debug("surgeryFilePathLocal        [ {} ]",surgeryFilePathLocal);
		logger.debug("autoLogoutIdleTime          [ {} ]",autoLogoutIdleTime);
		logger.debug("zoomAccountID               [ {} ]",zoomAccountID);
		logger.debug("zoomAuthClientID            [ {} ]",zoomAuthClientID);
		logger.debug("zoomAuthClientSecret        [ {} ]","****");
		logger.debug("zoomWebSDKClientID          [ {} ]",zoomWebSDKClientID);
		logger.debug("zoomWebSDKClientSecret      [ {} ]","****");
	}


	private void setSecrets(String tenantID, String releaseVersion, String defaultNewUserPassword, String sonsoryFilePath,
			String bucketName, String sensoryFileKey, String surgeryFilePathS3, String surgeryFilePathLocal,
			String autoLogoutIdleTime, String zoomAccountID, String zoomAuthClientID, String zoomAuthClientSecret,
			String zoomWebSDKClientID, String zoomWebSDKClientSecret) {
		System.setProperty("tenantID",tenantID);
		System.setProperty("releaseVersion",releaseVersion);
		System.setProperty("defaultUserPassword",defaultNewUserPassword);
		System.setProperty("s3BucketName",bucketName);
		System.setProperty("sensoryFilePathS3",sensoryFileKey); 
		System.setProperty("sensoryFilePathLocal",sonsoryFilePath);
	    System.setProperty("surgeryFilePathS3",surgeryFilePathS3); 
		System.setProperty("surgeryFilePathLocal",surgeryFilePathLocal);
		System.setProperty("autoLogoutIdleTime",autoLogoutIdleTime);
		System.setProperty("zoomAccountID", zoomAccountID); 
		System.setProperty("zoomAuthClientID", zoomAuthClientID);
		System.setProperty("zoomAuthClientSecret", zoomAuthClientSecret);
		System.setProperty("zoomWebSDKClientID", zoomWebSDKClientID);
		System.setProperty("zoomWebSDKClientSecret", zoomWebSDKClientSecret);
	}
	
	public Database getDatabase() {
		return database;
	}


}
