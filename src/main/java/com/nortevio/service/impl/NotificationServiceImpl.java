/*
 * Stores, lists, counts, marks read and deletes device notifications through the repository. Every
 * operation first loads one DeviceNotificationDetails document by device id. Writes change that
 * document's notification list in memory and then save or update the whole document. The clear and
 * read-by-type calls share remove and markRead, which take a predicate that picks the entries.
 */
package com.nortevio.service.impl;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.dto.NotificationResponse;
import com.nortevio.entity.DeviceNotificationDetails;
import com.nortevio.entity.DocTypeCollections;
import com.nortevio.entity.NotificationType;
import com.nortevio.entity.Notifications;
import com.nortevio.exception.CollectionNotFoundException;
import com.nortevio.repository.DatabaseManagerRepository;
import com.nortevio.service.NotificationService;
import com.nortevio.util.DateUtils;
import com.nortevio.util.GenUUIDUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Each device's notifications are one document in deviceNotificationCollection, found by the
 * recipient device's settings id.
 */
@Service
public class NotificationServiceImpl implements NotificationService {

	/**
	 * A static logger shared by every instance of the service.
	 */
	private static Logger logger = LogManager.getLogger(NotificationServiceImpl.class);

	/**
	 * Every method here loads notification documents through this repository's
	 * getNotificationByDeviceId lookup.
	 */
	@Autowired
	DatabaseManagerRepository<DeviceNotificationDetails, UUID> databaseManagerRepository;

	/**
	 * Adds the notification to its recipient's (toId) document, creating that document on the first
	 * notification.
	 */
	@Override
	public void createNotification(Notifications notifications, String tenantId)
			throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		// Looked up by toId, so the recipient's document grows, not the sender's.
		DeviceNotificationDetails details = databaseManagerRepository.getNotificationByDeviceId(notifications.getToId());
		// When there is no document yet, build one with a fresh id, the notification collection
		// type, the tenant and the creation time.
		if (details == null) {
			details = new DeviceNotificationDetails();
			details.setId(GenUUIDUtils.getRandomUUID());
			details.setCollectionType(DocTypeCollections.DEVICENOTIFICATION.getCollectionType());
			details.setTenantID(tenantId);
			details.setCreatedDate(DateUtils.currentDateAndTime());
			details.setDeviceID(notifications.getToId());
			// Wrapped in an ArrayList because List.of is immutable, and later add and removeIf
			// calls change this list in place.
			details.setNotificationList(new ArrayList<>(List.of(notifications)));
			// save for a new document and update for an existing one, both keyed by the document's
			// own id.
			databaseManagerRepository.save(details, details.getId());
		} else {
			// Appends without checking for a duplicate id, so sending the same notification twice
			// stores two entries.
			details.getNotificationList().add(notifications);
			// createdDate keeps its first value; only updatedDate moves on later additions.
			details.setUpdatedDate(DateUtils.currentDateAndTime());
			databaseManagerRepository.update(details, details.getId());
		}
		// Logs only the type and the recipient, not the notification text.
		logger.info("NotificationServiceImpl.createNotification {} for {}", notifications.getType(), notifications.getToId());
	}

	@Override
	public List<NotificationResponse> getNotifications(UUID deviceId)
			throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		// A device with no document gets an empty list rather than null.
		DeviceNotificationDetails details = databaseManagerRepository.getNotificationByDeviceId(deviceId);
		if (details == null) {
			return new ArrayList<>();
		}
		// Each stored entry becomes a response in stored order, without toId or the isDevice flag.
		return details.getNotificationList().stream()
				.map(n -> new NotificationResponse(n.getId(), n.getFromId(), n.getType(), n.getTimeStamp(), n.getTitle(),
						n.getDescription(), n.isRead()))
				.collect(Collectors.toList());
	}

	@Override
	public int getUnreadNotificationCount(UUID deviceId) throws CouchbaseLiteException, JsonProcessingException {
		DeviceNotificationDetails details = databaseManagerRepository.getNotificationByDeviceId(deviceId);
		// Counts the entries whose read flag is false; for example, three stored entries with one
		// read give 2. Returns 0 when there is no document.
		return details == null ? 0
				: (int) details.getNotificationList().stream().filter(n -> !n.isRead()).count();
	}

	/**
	 * Marks one notification of the device read.
	 */
	@Override
	public void readNotificationFromUnread(UUID deviceId, UUID notificationId)
			throws CouchbaseLiteException, JsonProcessingException, CollectionNotFoundException {
		// Ids are compared with equals; an id that matches nothing still leads to an update with
		// no entry changed.
		markRead(deviceId, n -> n.getId().equals(notificationId));
	}

	@Override
	public void clearNotification(UUID deviceId)
			throws CouchbaseLiteException, JsonProcessingException, CollectionNotFoundException {
		// Removes the whole document, so the next createNotification for this device builds a new
		// one with a new id.
		DeviceNotificationDetails details = databaseManagerRepository.getNotificationByDeviceId(deviceId);
		if (details != null) {
			databaseManagerRepository.delete(details, details.getId());
		}
	}

	/**
	 * Clears the device's SMS notifications from one sender (a device or a user).
	 */
	@Override
	public void clearSpecificNotificationSMS(UUID deviceId, UUID senderId)
			throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		// Only SMS entries from that sender go, and CALL or FOTA entries from the same sender
		// stay. senderId is the receiver of equals, so an entry with a null fromId just doesn't
		// match.
		remove(deviceId, n -> n.getType() == NotificationType.SMS && senderId.equals(n.getFromId()));
	}

	@Override
	public void clearSpecificNotificationCall(UUID deviceId)
			throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		// Removes every call notification, whoever sent it.
		remove(deviceId, n -> n.getType() == NotificationType.CALL);
	}

	@Override
	public void clearSpecificNotificationFOTA(UUID deviceId)
			throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		remove(deviceId, n -> n.getType() == NotificationType.FOTA);
	}

	@Override
	public void readNotificationFOTA(UUID deviceId)
			throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		// Marks every FOTA entry read; entries of other types keep their read state.
		markRead(deviceId, n -> n.getType() == NotificationType.FOTA);
	}

	private void remove(UUID deviceId, Predicate<Notifications> which)
			throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		DeviceNotificationDetails details = databaseManagerRepository.getNotificationByDeviceId(deviceId);
		// removeIf returns true only when something was removed, so the document is written back
		// only after a real change.
		if (details != null && details.getNotificationList().removeIf(which)) {
			databaseManagerRepository.update(details, details.getId());
		}
	}

	private void markRead(UUID deviceId, Predicate<Notifications> which)
			throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		DeviceNotificationDetails details = databaseManagerRepository.getNotificationByDeviceId(deviceId);
		if (details != null) {
			// Sets read on the matching entries in place, so the objects that update serializes
			// already carry the change.
			details.getNotificationList().stream().filter(which).forEach(n -> n.setRead(true));
			// Written back whenever the document exists, even if no entry matched.
			databaseManagerRepository.update(details, details.getId());
		}
	}
}
