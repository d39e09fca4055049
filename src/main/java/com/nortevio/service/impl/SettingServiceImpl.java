package com.nortevio.service.impl;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.entity.DeviceCallHistory;
import com.nortevio.entity.DeviceNotificationDetails;
import com.nortevio.entity.DeviceSettings;
import com.nortevio.entity.NotificationType;
import com.nortevio.entity.Notifications;
import com.nortevio.repository.DatabaseManagerRepository;
import com.nortevio.service.NotificationService;
import com.nortevio.service.SettingService;

import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service for device setting queries.
 */
@Service
public class SettingServiceImpl implements SettingService {

	@Autowired
	DatabaseManagerRepository<DeviceCallHistory, UUID> databaseManagerRepository;

	@Autowired
	NotificationService notificationService;

	@Override
	public int getUnreadUpdateTotalCount(DeviceSettings fromDeviceDetails)
			throws CouchbaseLiteException, JsonProcessingException {
		// Counts only unread FOTA notifications for this device. Notifications of other types are
		// ignored. A device with no notification document gives 0.
		DeviceNotificationDetails notificationDetails = databaseManagerRepository
				.getNotificationByDeviceId(fromDeviceDetails.getId());
		int unreadCount = 0;
		if (notificationDetails != null) {
			List<Notifications> notificationList = notificationDetails.getNotificationList();
			for (Notifications notification : notificationList) {
				if (!notification.isRead() && notification.getType().equals(NotificationType.FOTA)) {
					unreadCount++;
				}
			}

		}

		return unreadCount;
	}

}
