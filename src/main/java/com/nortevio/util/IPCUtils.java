/*
 * Builds one Greengrass IPC connection and blocks until it is up or has failed. It reads the
 * socket path and token from the environment, configures a local stream socket, and starts the
 * connection with a handler that settles a future. It then waits on that future. The caller gets
 * the open connection and must close it; on failure the connection is closed here and the
 * exception rethrown.
 */
package com.nortevio.util;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import software.amazon.awssdk.crt.io.ClientBootstrap;
import software.amazon.awssdk.crt.io.EventLoopGroup;
import software.amazon.awssdk.crt.io.SocketOptions;
import software.amazon.awssdk.eventstreamrpc.EventStreamRPCConnection;
import software.amazon.awssdk.eventstreamrpc.EventStreamRPCConnectionConfig;
import software.amazon.awssdk.eventstreamrpc.GreengrassConnectMessageSupplier;

/**
 * Opens the Greengrass IPC connection to the nucleus the way the SDK's GreengrassCoreIPCClientV2
 * builder does: socket path from AWS_GG_NUCLEUS_DOMAIN_SOCKET_FILEPATH_FOR_COMPONENT, auth token
 * from SVCUID.
 */
public class IPCUtils {

	private static final int PORT = 8888;

	private IPCUtils() {
	}

	public static EventStreamRPCConnection getEventStreamRpcConnection()
			throws ExecutionException, InterruptedException {
		String socketPath = System.getenv("AWS_GG_NUCLEUS_DOMAIN_SOCKET_FILEPATH_FOR_COMPONENT");
		String authToken = System.getenv("SVCUID");
		// The event loop group runs a single thread. The group, bootstrap and socket options are
		// closed when this method returns, whichever way it leaves.
		try (EventLoopGroup elg = new EventLoopGroup(1);
				ClientBootstrap bootstrap = new ClientBootstrap(elg, null);
				SocketOptions socketOptions = new SocketOptions()) {
			// Each connect attempt is bounded at 3000 ms. The LOCAL domain makes the path a local
			// socket rather than a TCP address.
			socketOptions.connectTimeoutMs = 3000;
			socketOptions.domain = SocketOptions.SocketDomain.LOCAL;
			socketOptions.type = SocketOptions.SocketType.STREAM;
			EventStreamRPCConnectionConfig config = new EventStreamRPCConnectionConfig(bootstrap, elg, socketOptions,
					null, socketPath, PORT, GreengrassConnectMessageSupplier.connectMessageSupplier(authToken));
			EventStreamRPCConnection connection = new EventStreamRPCConnection(config);
			// Completed by onConnect or failed by onError, so connected.get() turns the
			// callback-driven handshake into a blocking call; a disconnect leaves it untouched.
			CompletableFuture<Void> connected = new CompletableFuture<>();
			connection.connect(new EventStreamRPCConnection.LifecycleHandler() {
				@Override
				public void onConnect() {
					connected.complete(null);
				}

				@Override
				public void onDisconnect(int errorCode) {
				}

				@Override
				public boolean onError(Throwable t) {
					connected.completeExceptionally(t);
					return true;
				}
			});
			// An ExecutionException carrying the error from onError, or an interrupt while
			// waiting, closes the unfinished connection before the exception leaves. The caller
			// never receives a connection that did not finish connecting.
			try {
				connected.get();
			} catch (ExecutionException | InterruptedException e) {
				connection.close();
				throw e;
			}
			return connection;
		}
	}
}
