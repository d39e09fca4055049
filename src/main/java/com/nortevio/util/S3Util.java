package com.nortevio.util;

import java.nio.file.Paths;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import software.amazon.awssdk.core.sync.RequestBody;
import software.amazon.awssdk.services.s3.S3Client;
import software.amazon.awssdk.services.s3.model.PutObjectRequest;

/**
 * Uploads files to AWS S3. Region, credentials and endpoint come from the SDK's defaults
 * (AWS_REGION, AWS_ENDPOINT_URL, ...); path-style addressing.
 */
public class S3Util {

	static Logger logger = LogManager.getLogger(S3Util.class);

	private S3Util() {
	}

	static S3Client client() {
		return S3Client.builder().forcePathStyle(true).build();
	}

	/**
	 * Uploads the local file to bucket/key.
	 */
	public static void upload(String bucket, String key, String localFilePath) {
		try (S3Client s3 = client()) {
			s3.putObject(PutObjectRequest.builder().bucket(bucket).key(key).build(),
					RequestBody.fromFile(Paths.get(localFilePath)));
			logger.info("S3Util.upload {} -> s3://{}/{}", localFilePath, bucket, key);
		}
	}
}
