/*
 * Pushes every regular file in the local folder up to the tenant's S3 prefix, and pulls every
 * object under that prefix back down, replacing local files of the same name. Both directions
 * share prefix() and a path-style client from S3Util, so they agree on the bucket and key layout.
 * IOExceptions are logged and end the run; errors raised by the S3 calls themselves are not caught
 * here.
 */
package com.nortevio.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import software.amazon.awssdk.core.sync.RequestBody;
import software.amazon.awssdk.core.sync.ResponseTransformer;
import software.amazon.awssdk.services.s3.S3Client;
import software.amazon.awssdk.services.s3.model.GetObjectRequest;
import software.amazon.awssdk.services.s3.model.ListObjectsV2Request;
import software.amazon.awssdk.services.s3.model.PutObjectRequest;
import software.amazon.awssdk.services.s3.model.S3Object;

/**
 * Shares the voice enrollment (sensory) files of a tenant between its devices: the files of the
 * folder sensoryFilePathLocal go to s3://s3BucketName/&lt;tenantID&gt;&lt;sensoryFilePathS3&gt;/&lt;file&gt;
 * and come back from there into the same folder.
 */
public class SensoryFileSyncUtility {

	static Logger logger = LogManager.getLogger(SensoryFileSyncUtility.class);

	private SensoryFileSyncUtility() {
	}

	private static String prefix() {
		// The properties are read on every call. For example, tenantID "t1" and sensoryFilePathS3
		// "/voice" give "t1/voice/", so the S3 path property carries its own leading slash to
		// separate it from the tenant id.
		return System.getProperty("tenantID") + System.getProperty("sensoryFilePathS3") + "/";
	}

	public static void uploadSensoryFiles() {
		Path folder = Paths.get(System.getProperty("sensoryFilePathLocal"));
		List<Path> files;
		try (Stream<Path> list = Files.list(folder)) {
			// Only regular files are sent; subfolders are skipped, not walked. The full list is
			// taken before any client is built, so a listing failure opens no S3 connection.
			files = list.filter(Files::isRegularFile).collect(Collectors.toList());
		} catch (IOException e) {
			logger.error("SensoryFileSyncUtility.uploadSensoryFiles cannot list {} {}", folder, e.toString());
			return;
		}
		try (S3Client s3 = S3Util.client()) {
			for (Path file : files) {
				s3.putObject(PutObjectRequest.builder().bucket(System.getProperty("s3BucketName"))
						.key(prefix() + file.getFileName()).build(), RequestBody.fromFile(file));
				logger.info("SensoryFileSyncUtility.uploadSensoryFiles uploaded {}", file);
			}
		}
	}

	public static void downloadSensoryFiles() {
		String bucket = System.getProperty("s3BucketName");
		Path folder = Paths.get(System.getProperty("sensoryFilePathLocal"));
		try (S3Client s3 = S3Util.client()) {
			// Creates the folder if it does not exist yet, so the first download has somewhere to
			// write.
			Files.createDirectories(folder);
			for (S3Object object : s3.listObjectsV2(ListObjectsV2Request.builder().bucket(bucket).prefix(prefix()).build())
					.contents()) {
				// Only the key's last segment names the local file, so "t1/voice/a.bin" lands as
				// folder/a.bin.
				Path target = folder.resolve(Paths.get(object.key()).getFileName());
				// The SDK's file transformer will not write over an existing file, so the old copy
				// is deleted first. Each download therefore replaces the local file of that name.
				Files.deleteIfExists(target);
				s3.getObject(GetObjectRequest.builder().bucket(bucket).key(object.key()).build(),
						ResponseTransformer.toFile(target));
				logger.info("SensoryFileSyncUtility.downloadSensoryFiles downloaded {}", target);
			}
		} catch (IOException e) {
			logger.error("SensoryFileSyncUtility.downloadSensoryFiles failed {}", e.toString());
		}
	}
}
