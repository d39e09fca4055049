/*
 * Handles each request by reading the service name from the credential scope in the Authorization
 * header, falling back to S3 when none is found. It then passes the raw body to one handler per
 * service, and every handler keeps its state in files under the run folder. The constructor copies
 * the seeded releases into the S3 folder on every start, overwriting objects of the same name. It
 * loads secrets from the run copy when one exists, and from the seed otherwise. The signature is
 * parsed but never verified, unlike AWS, which rejects a request whose signature does not match.
 */
package stubs.cloud;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Stands in for AWS on 127.0.0.1:4566, reached by the SDK v2 clients through AWS_ENDPOINT_URL: S3 (path-style PUT,
 * GET and ListObjectsV2 of objects kept under $STUBS_RUN_DIR/cloud/s3), SNS (Publish of an SMS, logged to sms.log),
 * Lambda (Invoke of S3PresignedURLLambda over the releases bucket, seeded from stubs/cloud/releases) and Secrets
 * Manager (GetSecretValue, CreateSecret, PutSecretValue, kept in secrets.json, seeded from stubs/cloud/secrets.json).
 * The service is taken from the credential scope of the request's signature.
 */
class Aws implements HttpHandler {

	private static final Pattern SCOPE = Pattern.compile("Credential=[^/]+/[^/]+/[^/]+/([^/]+)/");
	private final Path s3;
	private final Path secretsFile;
	private final Map<String, String> secrets = new TreeMap<>();

	Aws() throws IOException {
		s3 = Files.createDirectories(Cloud.run.resolve("s3"));
		Path releases = Cloud.data.resolve("releases");
		try (Stream<Path> files = Files.walk(releases)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path target = s3.resolve("releases").resolve(releases.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		secretsFile = Cloud.run.resolve("secrets.json");
		JsonNode seed = Cloud.JSON.readTree((Files.exists(secretsFile) ? secretsFile : Cloud.data.resolve("secrets.json")).toFile());
		seed.fields().forEachRemaining(e -> secrets.put(e.getKey(), e.getValue().isTextual() ? e.getValue().asText() : e.getValue().toString()));
	}

	@Override
	public void handle(HttpExchange x) throws IOException {
		Matcher scope = SCOPE.matcher(String.valueOf(x.getRequestHeaders().getFirst("Authorization")));
		String service = scope.find() ? scope.group(1) : "s3";
		byte[] body = x.getRequestBody().readAllBytes();
		switch (service) {
		case "sns" -> sns(x, Cloud.form(new String(body, StandardCharsets.UTF_8)));
		case "lambda" -> lambda(x, Cloud.JSON.readTree(body));
		case "secretsmanager" -> secrets(x, x.getRequestHeaders().getFirst("X-Amz-Target"), Cloud.JSON.readTree(body));
		default -> s3(x, body);
		}
	}

	/** S3 path-style: PUT /bucket/key stores the object, GET returns it, GET /bucket lists. */
	private void s3(HttpExchange x, byte[] body) throws IOException {
		Path file = s3.resolve(x.getRequestURI().getPath().substring(1)).normalize();
		if (!file.startsWith(s3) || file.getNameCount() < s3.getNameCount() + 1) {
			Cloud.send(x, 400, "application/xml", "<Error><Code>InvalidRequest</Code></Error>".getBytes(StandardCharsets.UTF_8));
		} else if (x.getRequestMethod().equals("GET") && file.getNameCount() == s3.getNameCount() + 1) {
			list(x, file, Cloud.form(x.getRequestURI().getRawQuery()).getOrDefault("prefix", ""));
		} else if (x.getRequestMethod().equals("PUT")) {
			String encoding = x.getRequestHeaders().getFirst("Content-Encoding");
			byte[] content = encoding != null && encoding.contains("aws-chunked") ? unchunk(body) : body;
			Files.createDirectories(file.getParent());
			Files.write(file, content);
			x.getResponseHeaders().set("ETag", "\"" + md5(content) + "\"");
			System.out.println("S3 put " + file + " (" + content.length + " bytes)");
			Cloud.send(x, 200, null, new byte[0]);
		} else if (x.getRequestMethod().equals("GET") && Files.isRegularFile(file)) {
			Cloud.send(x, 200, "application/octet-stream", Files.readAllBytes(file));
		} else {
			Cloud.send(x, 404, "application/xml", "<Error><Code>NoSuchKey</Code></Error>".getBytes(StandardCharsets.UTF_8));
		}
	}

	/** ListObjectsV2 of a bucket: the keys under the prefix. */
	private void list(HttpExchange x, Path bucket, String prefix) throws IOException {
		// IsTruncated is always false and every matching key is listed in one response, whereas
		// ListObjectsV2 returns at most 1000 keys per page.
		StringBuilder xml = new StringBuilder("<ListBucketResult xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\"><Name>" + bucket.getFileName() + "</Name><IsTruncated>false</IsTruncated>");
		try (Stream<Path> files = Files.isDirectory(bucket) ? Files.walk(bucket) : Stream.empty()) {
			for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
				String key = bucket.relativize(p).toString().replace('\\', '/');
				if (key.startsWith(prefix)) {
					xml.append("<Contents><Key>").append(key.replace("&", "&amp;").replace("<", "&lt;")).append("</Key><Size>").append(Files.size(p)).append("</Size></Contents>");
				}
			}
		}
		Cloud.send(x, 200, "application/xml", xml.append("</ListBucketResult>").toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Decodes the aws-chunked body the SDK sends with a checksum trailer: hex-size[;ext] CRLF data CRLF ... 0. */
	private static byte[] unchunk(byte[] body) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int i = 0;
		while (true) {
			int eol = i;
			while (body[eol] != '\r') {
				eol++;
			}
			int size = Integer.parseInt(new String(body, i, eol - i, StandardCharsets.US_ASCII).split(";")[0].trim(), 16);
			if (size == 0) {
				return out.toByteArray();
			}
			out.write(body, eol + 2, size);
			i = eol + 2 + size + 2;
		}
	}

	/** SNS Publish (query protocol): logs number and text, answers a new message id. */
	private void sns(HttpExchange x, Map<String, String> form) throws IOException {
		String id = UUID.randomUUID().toString();
		String line = id + " " + form.get("PhoneNumber") + " " + form.get("Message");
		System.out.println("SNS " + form.get("Action") + " " + line);
		Files.writeString(Cloud.run.resolve("sms.log"), line + "\n", StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		Cloud.send(x, 200, "text/xml", ("<PublishResponse xmlns=\"http://sns.amazonaws.com/doc/2010-03-31/\"><PublishResult><MessageId>" + id
				+ "</MessageId></PublishResult><ResponseMetadata><RequestId>" + UUID.randomUUID() + "</RequestId></ResponseMetadata></PublishResponse>").getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Lambda Invoke of S3PresignedURLLambda: finds the newest release of the type above currentVersion in the releases
	 * bucket and answers it (with a URL to fetch it when fetchUrl) as a JSON string holding JSON, as the function does.
	 */
	private void lambda(HttpExchange x, JsonNode in) throws IOException {
		String path = URLDecoder.decode(x.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
		if (!path.matches("/2015-03-31/functions/.*S3PresignedURLLambda/invocations")) {
			x.getResponseHeaders().set("x-amzn-ErrorType", "ResourceNotFoundException");
			Cloud.json(x, 404, Map.of("Type", "User", "Message", "Function not found: " + path));
			return;
		}
		String type = in.path("type").asText();
		String current = in.path("currentVersion").asText();
		Path dir = s3.resolve("releases").resolve(type);
		Optional<Path> latest;
		try (Stream<Path> versions = Files.isDirectory(dir) ? Files.list(dir) : Stream.empty()) {
			latest = versions.filter(v -> compare(v.getFileName().toString(), current) > 0)
					.max(Comparator.comparing(v -> v.getFileName().toString(), Aws::compare));
		}
		ObjectNode out = Cloud.JSON.createObjectNode();
		if (latest.isEmpty()) {
			out.put("message", "No update available for " + type + " " + current);
		} else {
			Path file;
			try (Stream<Path> files = Files.list(latest.get())) {
				file = files.filter(Files::isRegularFile).findFirst().orElseThrow();
			}
			out.put("latestVersion", latest.get().getFileName().toString());
			out.put("size", String.valueOf(Files.size(file)));
			out.put("message", "Update available");
			if (in.path("fetchUrl").asBoolean()) {
				// The URL carries only X-Amz-Expires and no signature, and the S3 handler ignores
				// the query string, so this link never expires, unlike a real presigned URL.
				out.put("preSignedURL", "http://" + x.getRequestHeaders().getFirst("Host") + "/" + s3.relativize(file).toString().replace('\\', '/') + "?X-Amz-Expires=3600");
				out.put("checksum", md5(Files.readAllBytes(file)));
			}
		}
		System.out.println("Lambda " + in + " -> " + out);
		x.getResponseHeaders().set("X-Amz-Executed-Version", "$LATEST");
		Cloud.send(x, 200, "application/json", Cloud.JSON.writeValueAsBytes(out.toString()));
	}

	/** Compares dotted versions number by number, so 01.02.00 equals 1.2.0. */
	private static int compare(String a, String b) {
		String[] p = a.split("\\.");
		String[] q = b.split("\\.");
		for (int i = 0; i < Math.max(p.length, q.length); i++) {
			int c = Integer.compare(i < p.length ? Integer.parseInt(p[i]) : 0, i < q.length ? Integer.parseInt(q[i]) : 0);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/** Secrets Manager (JSON 1.1, X-Amz-Target): the secret string of each name, saved to secrets.json. */
	private void secrets(HttpExchange x, String target, JsonNode in) throws IOException {
		String name = in.has("Name") ? in.path("Name").asText() : in.path("SecretId").asText();
		String action = String.valueOf(target).replace("secretsmanager.", "");
		boolean exists = secrets.containsKey(name);
		String error = action.equals("CreateSecret") ? (exists ? "ResourceExistsException" : null)
				: action.equals("GetSecretValue") || action.equals("PutSecretValue") ? (exists ? null : "ResourceNotFoundException")
				: "InvalidRequestException";
		if (error != null) {
			Cloud.send(x, 400, "application/x-amz-json-1.1", Cloud.JSON.writeValueAsBytes(Map.of("__type", error, "Message", action + " " + name)));
			return;
		}
		ObjectNode out = Cloud.JSON.createObjectNode();
		// The ARN always names the same region and account, not the caller's.
		out.put("ARN", "arn:aws:secretsmanager:us-east-1:000000000000:secret:" + name);
		out.put("Name", name);
		out.put("VersionId", UUID.randomUUID().toString());
		if (action.equals("GetSecretValue")) {
			out.put("SecretString", secrets.get(name));
			out.putArray("VersionStages").add("AWSCURRENT");
			out.put("CreatedDate", System.currentTimeMillis() / 1000.0);
		} else {
			secrets.put(name, in.path("SecretString").asText());
			Files.write(secretsFile, Cloud.JSON.writerWithDefaultPrettyPrinter().writeValueAsBytes(secrets));
		}
		System.out.println("SecretsManager " + action + " " + name);
		Cloud.send(x, 200, "application/x-amz-json-1.1", Cloud.JSON.writeValueAsBytes(out));
	}

	private static String md5(byte[] content) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(content));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
