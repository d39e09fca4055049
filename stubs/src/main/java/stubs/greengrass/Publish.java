package stubs.greengrass;

import java.util.Map;

import software.amazon.awssdk.aws.greengrass.GreengrassCoreIPCClientV2;
import software.amazon.awssdk.aws.greengrass.model.JsonMessage;
import software.amazon.awssdk.aws.greengrass.model.PublishMessage;
import software.amazon.awssdk.aws.greengrass.model.PublishToTopicRequest;

/**
 * Stands in for any other Greengrass component publishing on local pub/sub: connects to the
 * nucleus over IPC (same env as the program) and publishes one JSON message.
 * Usage: Publish &lt;topic&gt; '&lt;json object&gt;'
 */
public class Publish {

	public static void main(String[] args) throws Exception {
		@SuppressWarnings("unchecked")
		Map<String, Object> message = Nucleus.JSON.readValue(args[1], Map.class);
		try (GreengrassCoreIPCClientV2 client = GreengrassCoreIPCClientV2.builder().build()) {
			client.publishToTopic(new PublishToTopicRequest().withTopic(args[0])
					.withPublishMessage(new PublishMessage().withJsonMessage(new JsonMessage().withMessage(message))));
			System.out.println("published to " + args[0] + ": " + args[1]);
		}
		System.exit(0);
	}
}
