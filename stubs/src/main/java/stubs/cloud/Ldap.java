package stubs.cloud;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.net.InetAddress;

/**
 * Stands in for the LDAP directory (LDAPUtil): UnboundID's in-memory directory server on 127.0.0.1:3389, base
 * dc=nortevio,dc=local, bind DN cn=admin,dc=nortevio,dc=local password stand-in, users from stubs/cloud/users.ldif.
 */
class Ldap {

	static void start() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=nortevio,dc=local");
		config.addAdditionalBindCredentials("cn=admin,dc=nortevio,dc=local", "stand-in");
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 3389, null));
		InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
		server.importFromLDIF(true, Cloud.data.resolve("users.ldif").toFile());
		server.startListening();
	}
}
