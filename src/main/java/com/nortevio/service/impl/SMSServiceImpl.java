package com.nortevio.service.impl;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.config.LocalDatabaseConfiguration;
import com.nortevio.dto.DeviceAllSMSList;
import com.nortevio.dto.DeviceAllSMSRequest;
import com.nortevio.dto.DeviceSMSList;
import com.nortevio.dto.DeviceToDeviceSMSResponse;
import com.nortevio.dto.SendSMSRequest;
import com.nortevio.entity.Contacts;
import com.nortevio.entity.DeviceSettings;
import com.nortevio.entity.DeviceToDeviceSMSDetails;
import com.nortevio.entity.DeviceToUsersSMSDetails;
import com.nortevio.entity.DocTypeCollections;
import com.nortevio.entity.NotificationType;
import com.nortevio.entity.Notifications;
import com.nortevio.entity.User;
import com.nortevio.exception.CollectionNotFoundException;
import com.nortevio.repository.DatabaseManagerRepository;
import com.nortevio.service.NotificationService;
import com.nortevio.service.SMSService;
import com.nortevio.util.DateUtils;
import com.nortevio.util.GenUUIDUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Stores device-to-device and device-to-user SMS records and builds the per-partner conversation
 * views read by devices.
 */
@Service
public class SMSServiceImpl implements SMSService {

	Logger logger = LogManager.getLogger(SMSServiceImpl.class);

	@Autowired
	DatabaseManagerRepository<DeviceToDeviceSMSDetails, UUID> databaseManagerRepository;

	@Autowired
	LocalDatabaseConfiguration localDatabaseConfiguration;

	@Autowired
	DatabaseManagerRepository<User, UUID> databaseManagerUserRepository;

	@Autowired
	DatabaseManagerRepository<DeviceToUsersSMSDetails, UUID> databaseManagerUserSMSRepository;

	@Autowired
	DatabaseManagerRepository<Contacts, UUID> databaseManagerContactRepository;

	@Autowired
	NotificationService notificationService;

	@Override
	public void saveInternalDeviceToDeviceSMS(DeviceSettings fromDeviceDetails, DeviceSettings toDeviceDetails,
			String smsBody) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		// The record takes the sender's tenant and a fresh id and msgId. The timestamp comes from
		// DateUtils as text that the list views parse with the "dd-MM-yyyy HH:mm:ss" pattern.
		DeviceToDeviceSMSDetails deviceToDeviceSMSDetails = new DeviceToDeviceSMSDetails();
		deviceToDeviceSMSDetails.setId(GenUUIDUtils.getRandomUUID());
		deviceToDeviceSMSDetails.setCollectionType(DocTypeCollections.DEVICETODEVICESMS.getCollectionType());
		deviceToDeviceSMSDetails.setTenantID(fromDeviceDetails.getTenantID());
		deviceToDeviceSMSDetails.setMsgId(GenUUIDUtils.getRandomUUID());
		deviceToDeviceSMSDetails.setFromId(fromDeviceDetails.getId());
		deviceToDeviceSMSDetails.setToId(toDeviceDetails.getId());
		deviceToDeviceSMSDetails.setContent(smsBody);
		deviceToDeviceSMSDetails.setTimeStamp(DateUtils.currentDateAndTime());
		// Saved before the notification is built, so a failed save throws before any notification
		// exists.
		databaseManagerRepository.save(deviceToDeviceSMSDetails, deviceToDeviceSMSDetails.getId());
		Notifications notification = new Notifications(GenUUIDUtils.getRandomUUID(), fromDeviceDetails.getId(),
				toDeviceDetails.getId(), NotificationType.SMS, DateUtils.currentDateAndTime(), "{deviceName}", smsBody,
				false, true);
		notificationService.createNotification(notification, fromDeviceDetails.getTenantID());
	}

	@Override
	public void saveExternalUserToDeviceSMS(String msgId, String smsBody)
			throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		// Finds the earlier outgoing record by the msgId given in saveExternalDeviceToUserSMS. An
		// unknown msgId saves nothing and only logs.
		DeviceToUsersSMSDetails previousDetails = databaseManagerUserRepository.getDataByMsgId(msgId);
		if (previousDetails != null) {
			// From and to are swapped relative to the earlier record, so the user is stored as
			// sender and the device as recipient of the reply.
			savingExternalSMS(msgId, previousDetails.getTenantID(), previousDetails.getToId(),
					previousDetails.getFromId(), smsBody);
			Notifications notification = new Notifications(GenUUIDUtils.getRandomUUID(), previousDetails.getToId(),
					previousDetails.getFromId(), NotificationType.SMS, DateUtils.currentDateAndTime(), "{userName}",
					smsBody, false, false);
			notificationService.createNotification(notification, previousDetails.getTenantID());
		} else {
			logger.info("not able to save messages as PreviousDetails is null");
		}
	}

	@Override
	public int getUnreadMessageTotalCount(DeviceSettings fromDeviceDetails)
			throws CouchbaseLiteException, JsonProcessingException {
		// Sums this device's counts from both the device-to-device and device-to-user collections.
		return (databaseManagerRepository.getMessageCount(fromDeviceDetails.getId().toString(),
				DocTypeCollections.DEVICETODEVICESMS.getCollectionType())
				+ databaseManagerRepository.getMessageCount(fromDeviceDetails.getId().toString(),
						DocTypeCollections.DEVICETOUSERSMS.getCollectionType()));

	}

	/**
	 * Returns one entry per conversation partner with its latest message, devices and users
	 * merged, newest first. A null device-to-device result returns an empty list without reading
	 * user messages.
	 */
	@Override
	public List<DeviceAllSMSList> getAllSMS(DeviceSettings fromDeviceDetails)
			throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		List<DeviceToDeviceSMSDetails> deviceToDeviceSMSDetails = databaseManagerRepository.getAllListDeviceToDevice(
				DocTypeCollections.DEVICETODEVICESMS.getCollectionType(), fromDeviceDetails.getId().toString());
		if (deviceToDeviceSMSDetails != null) {
			Map<UUID, DeviceToDeviceSMSDetails> lastDeviceMessagesMap = processForDeviceMap(deviceToDeviceSMSDetails,
					fromDeviceDetails.getId());
			// Stored timestamps must match this pattern exactly; any other text makes
			// LocalDateTime.parse throw DateTimeParseException.
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");
			List<DeviceAllSMSList> dtoListDevice = new ArrayList<>();
			for (Map.Entry<UUID, DeviceToDeviceSMSDetails> device : lastDeviceMessagesMap.entrySet()) {
				logger.info("Key: {} and Value: {} ", device.getKey(), device.getValue().getContent());
				DeviceSettings toDeviceDetails = databaseManagerRepository.getDeviceConfigurationById(device.getKey());
				DeviceAllSMSList dto = new DeviceAllSMSList();
				dto.setId(device.getKey().toString());
				dto.setName(toDeviceDetails != null ? toDeviceDetails.getDeviceName() : "UNKNOWN DEVICE");
				LocalDateTime dateTime = LocalDateTime.parse(device.getValue().getTimeStamp(), formatter);
				// The stored text has no zone, so it is read in the JVM default zone before
				// converting to epoch milliseconds.
				Instant instant = dateTime.atZone(ZoneId.systemDefault()).toInstant();
				dto.setTimeStamp(instant.toEpochMilli());
				dto.setContent(device.getValue().getContent());
				// The stored read flag counts only when this device is the recipient; a message
				// this device sent is always shown as read.
				dto.setRead(
						fromDeviceDetails.getId().equals(device.getValue().getToId()) ? device.getValue().isRead()
								: true);
				dto.setDevice(true);
				dtoListDevice.add(dto);
			}
			// This list already holds one message per partner, so the reduction below keeps every
			// entry.
			List<DeviceToUsersSMSDetails> deviceToUsersSMSDetails = getExternalDeviceToUserSMS(fromDeviceDetails);
			Map<UUID, DeviceToUsersSMSDetails> lastUserMessagesMap = processForUserMap(deviceToUsersSMSDetails,
					fromDeviceDetails.getId());
			List<DeviceAllSMSList> dtoListUser = new ArrayList<>();
			for (Map.Entry<UUID, DeviceToUsersSMSDetails> user : lastUserMessagesMap.entrySet()) {
				logger.info("Key: {} and Value: {} ", user.getKey(), user.getValue().getContent());
				User userDetails = (User) databaseManagerUserRepository.getById(User.class, user.getKey());
				DeviceAllSMSList dto = new DeviceAllSMSList();
				dto.setId(user.getKey().toString());
				dto.setName(userDetails != null ? userDetails.getName() : "UNKNOWN USER");
				LocalDateTime dateTime = LocalDateTime.parse(user.getValue().getTimeStamp(), formatter);
				Instant instant = dateTime.atZone(ZoneId.systemDefault()).toInstant();
				dto.setTimeStamp(instant.toEpochMilli());
				dto.setContent(user.getValue().getContent());
				dto.setRead(
						fromDeviceDetails.getId().equals(user.getValue().getToId()) ? user.getValue().isRead()
								: true);
				dto.setDevice(false);
				dtoListUser.add(dto);
			}
			List<DeviceAllSMSList> mergedList = new ArrayList<>();
			mergedList.addAll(dtoListDevice);
			mergedList.addAll(dtoListUser);
			// Newest first across both kinds. List.sort is stable, so on equal timestamps device
			// entries stay ahead of user entries.
			mergedList.sort(Comparator.comparingLong(DeviceAllSMSList::getTimeStamp).reversed());
			return mergedList;
		}

		return Collections.emptyList();
	}

	/**
	 * Opening a device conversation marks all its messages read and clears its SMS notifications
	 * before the history is loaded.
	 */
	private DeviceToDeviceSMSResponse getAllSMSByDeviceId(DeviceSettings fromDeviceDetails,
			DeviceSettings toDeviceDetails)
			throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		List<DeviceToDeviceSMSDetails> deviceMessages = databaseManagerRepository.getDeviceMessage(
				fromDeviceDetails.getId().toString(), toDeviceDetails.getId().toString(),
				DocTypeCollections.DEVICETODEVICESMS.getCollectionType());
		for (DeviceToDeviceSMSDetails deviceSMS : deviceMessages) {
			deviceSMS.setRead(true);
			// Each message is written back one at a time; a failure part way leaves the earlier
			// ones already marked read.
			databaseManagerRepository.update(deviceSMS, deviceSMS.getId());
		}

		notificationService.clearSpecificNotificationSMS(fromDeviceDetails.getId(), toDeviceDetails.getId());

		List<DeviceToDeviceSMSDetails> list = databaseManagerRepository.getAllInternalSMSDetails(
				DocTypeCollections.DEVICETODEVICESMS.getCollectionType(), fromDeviceDetails.getId().toString(),
				toDeviceDetails.getId().toString());
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");
		// Unlike getAllSMS, this history is sorted oldest first.
		List<DeviceSMSList> responseList = list.stream().map(message -> {
			DeviceSMSList smsList = new DeviceSMSList();
			// Names are chosen by comparing each message's ids with the two endpoints, so both
			// directions of the conversation resolve.
			smsList.setFrom(message.getFromId().equals(fromDeviceDetails.getId()) ? fromDeviceDetails.getDeviceName()
					: toDeviceDetails.getDeviceName());
			smsList.setTo(message.getToId().equals(toDeviceDetails.getId()) ? toDeviceDetails.getDeviceName()
					: fromDeviceDetails.getDeviceName());
			smsList.setContent(message.getContent());
			LocalDateTime dateTime = LocalDateTime.parse(message.getTimeStamp(), formatter);
			Instant instant = dateTime.atZone(ZoneId.systemDefault()).toInstant();
			smsList.setTimeStamp(instant.toEpochMilli());
			return smsList;
		}).sorted(Comparator.comparingLong(DeviceSMSList::getTimeStamp)).collect(Collectors.toList());
		return new DeviceToDeviceSMSResponse(responseList.size(), responseList);
	}

	/**
	 * toId must be a UUID string. UUID.fromString runs only after the read flags are written, so a
	 * malformed id throws after those updates.
	 */
	private DeviceToDeviceSMSResponse getAllSMSByUserId(DeviceSettings fromDeviceDetails, String toId)
			throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		List<DeviceToUsersSMSDetails> userMessages = databaseManagerRepository.getUserMessage(
				fromDeviceDetails.getId().toString(), toId, DocTypeCollections.DEVICETOUSERSMS.getCollectionType());
		for (DeviceToUsersSMSDetails userSMS : userMessages) {
			userSMS.setRead(true);
			databaseManagerUserSMSRepository.update(userSMS, userSMS.getId());
		}

		notificationService.clearSpecificNotificationSMS(fromDeviceDetails.getId(), UUID.fromString(toId));

		// Resolve the display name from users first, then contacts
		String userName;
		User user = (User) databaseManagerUserRepository.getById(User.class, UUID.fromString(toId));
		if (user != null) {
			userName = user.getName();
		} else {
			Contacts contacts = (Contacts) databaseManagerContactRepository.getById(Contacts.class,
					UUID.fromString(toId));
			if (contacts != null) {
				userName = contacts.getName();
			} else {
				userName = "UNKNOWN USER";
			}
		}
		List<DeviceToUsersSMSDetails> list = databaseManagerRepository.getAllExternalSMSDetails(
				DocTypeCollections.DEVICETOUSERSMS.getCollectionType(), fromDeviceDetails.getId().toString(), toId);
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");
		List<DeviceSMSList> responselist = list.stream().map(message -> {
			DeviceSMSList smsList = new DeviceSMSList();
			smsList.setFrom(message.getFromId().equals(fromDeviceDetails.getId()) ? fromDeviceDetails.getDeviceName()
					: userName);
			// userName is assigned exactly once on every branch above, which keeps it effectively
			// final for use inside this lambda.
			smsList.setTo(message.getToId().equals(UUID.fromString(toId)) ? userName : fromDeviceDetails.getDeviceName());
			smsList.setContent(message.getContent());
			LocalDateTime dateTime = LocalDateTime.parse(message.getTimeStamp(), formatter);
			Instant instant = dateTime.atZone(ZoneId.systemDefault()).toInstant();
			smsList.setTimeStamp(instant.toEpochMilli());
			return smsList;
		}).sorted(Comparator.comparingLong(DeviceSMSList::getTimeStamp)).collect(Collectors.toList());
		return new DeviceToDeviceSMSResponse(responselist.size(), responselist);
	}

	@Override
	public DeviceToDeviceSMSResponse getAllSMSByOneToOneHistory(DeviceSettings fromDeviceDetails,
			DeviceAllSMSRequest deviceAllSMSRequest)
			throws JsonProcessingException, CollectionNotFoundException, CouchbaseLiteException {
		// isDevice picks the lookup: device configuration for devices, the user and contact stores
		// otherwise.
		if (deviceAllSMSRequest.isDevice()) {
			DeviceSettings toDeviceDetails = databaseManagerRepository
					.getDeviceConfigurationById(UUID.fromString(deviceAllSMSRequest.getToId()));
			if (toDeviceDetails.getId() == null) {
				throw new CollectionNotFoundException();
			}
			return getAllSMSByDeviceId(fromDeviceDetails, toDeviceDetails);
		} else {
			return getAllSMSByUserId(fromDeviceDetails, deviceAllSMSRequest.getToId());
		}

	}

	@Override
	public void saveExternalDeviceToUserSMS(SendSMSRequest sendSmsRequest, String msgId, String tenantID)
			throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		// The caller's msgId is stored so a later reply can be matched to this message in
		// saveExternalUserToDeviceSMS.
		savingExternalSMS(msgId, tenantID, sendSmsRequest.getFromDeviceId(), sendSmsRequest.getToUserId(),
				sendSmsRequest.getMsgBody());
	}

	/**
	 * Every stored record gets a fresh document id; the request and its reply share the msgId, not
	 * the id.
	 */
	private void savingExternalSMS(String msgId, String tenantID, UUID fromId, UUID toId, String body)
			throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		DeviceToUsersSMSDetails deviceToUsersSMSDetails = new DeviceToUsersSMSDetails();
		deviceToUsersSMSDetails.setId(GenUUIDUtils.getRandomUUID());
		deviceToUsersSMSDetails.setCollectionType(DocTypeCollections.DEVICETOUSERSMS.getCollectionType());
		deviceToUsersSMSDetails.setTenantID(tenantID);
		deviceToUsersSMSDetails.setMsgId(msgId);
		deviceToUsersSMSDetails.setFromId(fromId);
		deviceToUsersSMSDetails.setToId(toId);
		deviceToUsersSMSDetails.setContent(body);
		deviceToUsersSMSDetails.setTimeStamp(DateUtils.currentDateAndTime());
		databaseManagerUserSMSRepository.save(deviceToUsersSMSDetails, deviceToUsersSMSDetails.getId());
	}

	/**
	 * Returns the latest message per user partner of this device, or an empty list when the query
	 * returns null.
	 */
	private List<DeviceToUsersSMSDetails> getExternalDeviceToUserSMS(DeviceSettings fromDeviceDetails)
			throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		List<DeviceToUsersSMSDetails> deviceToUsersSMSDetails = databaseManagerRepository.getAllListDeviceToUser(
				DocTypeCollections.DEVICETOUSERSMS.getCollectionType(), fromDeviceDetails.getId().toString());
		if (deviceToUsersSMSDetails != null) {
			deviceToUsersSMSDetails
					.stream().filter(msg -> msg.getFromId().equals(fromDeviceDetails.getId())
							|| msg.getToId().equals(fromDeviceDetails.getId()))
					.collect(Collectors.toList());
			Map<UUID, DeviceToUsersSMSDetails> lastMessagesMap = processForUserMap(deviceToUsersSMSDetails,
					fromDeviceDetails.getId());
			for (Map.Entry<UUID, DeviceToUsersSMSDetails> entry : lastMessagesMap.entrySet()) {
				logger.info("Key: {} and Value: {} ", entry.getKey(), entry.getValue().getContent());
			}
			return new ArrayList<>(lastMessagesMap.values());
		}

		return Collections.emptyList();
	}

	// Keeps the latest message per conversation partner
	private Map<UUID, DeviceToDeviceSMSDetails> processForDeviceMap(List<DeviceToDeviceSMSDetails> list,
			UUID fromId) {
		Map<UUID, DeviceToDeviceSMSDetails> lastMessagesMap = new HashMap<>();
		for (DeviceToDeviceSMSDetails message : list) {
			System.out.println("---->Message :::" + message.getContent());
			// The map key is the other party: the recipient when this device sent the message,
			// otherwise the sender.
			UUID partnerId = message.getFromId().equals(fromId) ? message.getToId() : message.getFromId();
			if (!lastMessagesMap.containsKey(partnerId)) {
				lastMessagesMap.put(partnerId, message);
			} else {
				// A later entry replaces the stored one only when it is strictly newer. Equal
				// timestamps keep the first seen, and an unparseable stored timestamp is never
				// replaced.
				Date storedTime = getParsedTimestamp(lastMessagesMap.get(partnerId).getTimeStamp());
				Date msgTime = getParsedTimestamp(message.getTimeStamp());
				if (null != storedTime && (!lastMessagesMap.containsKey(partnerId)
						|| storedTime.before(msgTime))) {
					lastMessagesMap.put(partnerId, message);
				}
			}
		}
		return lastMessagesMap;
	}

	// Keeps the latest message per conversation partner
	private Map<UUID, DeviceToUsersSMSDetails> processForUserMap(List<DeviceToUsersSMSDetails> list, UUID fromId) {
		Map<UUID, DeviceToUsersSMSDetails> lastMessagesMap = new HashMap<>();
		for (DeviceToUsersSMSDetails message : list) {
			// The map key is the other party: the recipient when this device sent the message,
			// otherwise the sender.
			UUID partnerId = message.getFromId().equals(fromId) ? message.getToId() : message.getFromId();
			if (!lastMessagesMap.containsKey(partnerId)) {
				lastMessagesMap.put(partnerId, message);
			} else {
				// Same replacement rule as processForDeviceMap: strictly newer only, and the first
				// seen wins on ties.
				Date storedTime = getParsedTimestamp(lastMessagesMap.get(partnerId).getTimeStamp());
				Date msgTime = getParsedTimestamp(message.getTimeStamp());
				if (null != storedTime && (!lastMessagesMap.containsKey(partnerId)
						|| storedTime.before(msgTime))) {
					lastMessagesMap.put(partnerId, message);
				}
			}
		}
		return lastMessagesMap;
	}

	/**
	 * Returns null when the text cannot be parsed. A new SimpleDateFormat is made per call because
	 * instances are not thread-safe. Parsing is lenient, so out-of-range fields roll over here
	 * even where LocalDateTime.parse would reject them.
	 */
	private Date getParsedTimestamp(String timestamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
		try {
			return sdf.parse(timestamp);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
