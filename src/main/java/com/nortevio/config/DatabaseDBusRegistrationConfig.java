package com.nortevio.config;

import com.nortevio.database.impl.DatabaseDBusInterfaceImpl;
import com.nortevio.util.Generated;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.freedesktop.dbus.connections.impl.DBusConnection;
import org.freedesktop.dbus.exceptions.DBusException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.event.EventListener;
import org.springframework.core.annotation.Order;

/**
 * Responsible for registration of Database DBus Interface
 * 
 *
 */
@Configuration
@Generated
public class DatabaseDBusRegistrationConfig {

	static Logger logger = LogManager.getLogger(DatabaseDBusRegistrationConfig.class);

	@Autowired
	DatabaseDBusInterfaceImpl databaseDBusInterfaceImpl; 
	
	/**
	 * Method will register the database DBus interface on the system bus
	 * 
	 * @param event
	 */
	@EventListener
	@Order(1) // to run first
	public void registerDBus(ApplicationReadyEvent event) {
		logger.debug("DatabaseDBusRegistrationConfig.registerDBus started ... ");
		try {
			final DBusConnection conn;
			
			conn = DBusConnection.getConnection(DBusConnection.DBusBusType.SYSTEM);
			conn.requestBusName("com.nortevio.database");
			conn.exportObject("/", databaseDBusInterfaceImpl);
			
		} catch (DBusException e) {
			logger.error(String.format("DatabaseDBusRegistrationConfig.registerDBus %s", e));			
		}
		logger.debug("DatabaseDBusRegistrationConfig.registerDBus ended ... ");
	}

}
