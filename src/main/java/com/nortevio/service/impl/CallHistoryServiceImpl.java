/*
 * Records calls made from a device, builds the merged call log shown on one device, and counts its
 * unread calls. saveCallHistory stores one DeviceCallHistory record and, for a missed
 * device-to-device call, also creates a missed-call notification. getCallHistory first clears the
 * device's call notifications and marks the calls addressed to it as read. It then turns the
 * device's own records, plus those of the user whose token is held in DeviceTokenMap, into
 * DeviceCallList entries with names, direction and an epoch timestamp. The entries are returned
 * newest first.
 */
package com.nortevio.service.impl;

import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nortevio.config.JwtTokenUtil;
import com.nortevio.dto.DeviceCallHistoryResponse;
import com.nortevio.dto.DeviceCallList;
import com.nortevio.dto.DeviceCallRequest;
import com.nortevio.entity.DeviceCallHistory;
import com.nortevio.entity.DeviceSettings;
import com.nortevio.entity.DocTypeCollections;
import com.nortevio.entity.NotificationType;
import com.nortevio.entity.Notifications;
import com.nortevio.entity.User;
import com.nortevio.exception.CollectionNotFoundException;
import com.nortevio.repository.DatabaseManagerRepository;
import com.nortevio.service.CallHistoryService;
import com.nortevio.service.NotificationService;
import com.nortevio.service.UserService;
import com.nortevio.util.DateUtils;
import com.nortevio.util.DeviceTokenMap;
import com.nortevio.util.GenUUIDUtils;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CallHistoryServiceImpl implements CallHistoryService {
 
    /**
     * Stores and queries the call history records themselves.
     */
    @Autowired
    DatabaseManagerRepository<DeviceCallHistory, UUID> databaseManagerRepository;

    /**
     * Resolves device ids to DeviceSettings so that device names can be shown.
     */
    @Autowired
    DatabaseManagerRepository<DeviceSettings, UUID> databaseManagerDeviceRepository;

    @Autowired
    DatabaseManagerRepository<User, UUID> databaseManagerUserRepository;

    @Autowired
    private JwtTokenUtil jwtTokenUtil;

    @Autowired
    private UserService userService;

    @Autowired
    NotificationService notificationService;

    /**
     * isZoom decides whether the request's toId is a user id or a device id. The read flag starts
     * equal to isZoom, so a call to a user is stored as read, and a call to a device stays unread
     * until that device opens its history.
     */
    @Override
    public void saveCallHistory(UUID fromId, String tenantID, DeviceCallRequest deviceCallRequest, boolean isZoom)
            throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {

            DeviceCallHistory devicesCallHistory = new DeviceCallHistory();
            devicesCallHistory.setId(GenUUIDUtils.getRandomUUID());
            devicesCallHistory.setCollectionType(DocTypeCollections.DEVICECALLHISTORY.getCollectionType());
            devicesCallHistory.setTenantID(tenantID);
            devicesCallHistory.setFromId(fromId);
            devicesCallHistory.setStatus(deviceCallRequest.getCallStatus());
            devicesCallHistory.setType(deviceCallRequest.getCallType());
            devicesCallHistory.setTimeStamp(DateUtils.currentDateAndTime());
            devicesCallHistory.setRead(isZoom);

            // Stays null on the user path; only the notification below uses it, and that branch
            // also requires the deviceToDevice type.
            UUID toDeviceId = null;
            if (isZoom) {
                // The stored toId is the id of the entity found by this lookup, not the raw
                // request value.
                User toDetails = (User) databaseManagerUserRepository.getById(User.class, deviceCallRequest.getToId());
                devicesCallHistory.setToId(toDetails.getId());
            } else {
                DeviceSettings toDeviceDetails =  databaseManagerDeviceRepository.getDeviceSettingsById(deviceCallRequest.getToId());
                devicesCallHistory.setToId(toDeviceDetails.getId());
                toDeviceId = toDeviceDetails.getId();
            }

            // The record is saved before the notification, so a failure while notifying still
            // leaves the call stored.
            databaseManagerRepository.save(devicesCallHistory, devicesCallHistory.getId());

            // A call status of 0 marks a missed call. The "{deviceName}" text is passed on
            // unchanged as the notification title.
            if (deviceCallRequest.getCallStatus() == 0 && deviceCallRequest.getCallType().equals("deviceToDevice")) {
                Notifications notification = new Notifications(GenUUIDUtils.getRandomUUID(), fromId,
                    toDeviceId, NotificationType.CALL,
                    DateUtils.currentDateAndTime(), "{deviceName}", "Missed call", false, true);
                notificationService.createNotification(notification, tenantID);
            }
       
    }

    /**
     * The order matters: notifications are cleared and incoming calls are marked read before the
     * list is built. As a result, the read flags in the returned list already reflect that the
     * history was opened.
     */
    @Override
    public DeviceCallHistoryResponse getCallHistory(DeviceSettings fromDeviceDetails) throws JsonProcessingException, CouchbaseLiteException, ClassNotFoundException, CollectionNotFoundException {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");

            List<DeviceCallList> deviceToDeviceCall = new ArrayList<>();
            notificationService.clearSpecificNotificationCall(fromDeviceDetails.getId());
            List<DeviceCallHistory> deviceCallHistory = databaseManagerRepository.getCallDetailsForRead(fromDeviceDetails.getId().toString());
            for (DeviceCallHistory history : deviceCallHistory) {
                // Only records whose toId is this device are flipped; outgoing records keep their
                // stored flag.
                if (!history.isRead() && history.getToId().equals(fromDeviceDetails.getId())) {
                    history.setRead(true);
                    databaseManagerRepository.update(history, history.getId());
                }
            }
            List<DeviceCallHistory> deviceCalls = databaseManagerRepository.getCallHistoryForDevice(DocTypeCollections.DEVICECALLHISTORY.getCollectionType(), fromDeviceDetails.getId().toString(), true);
            getForDeviceCall(fromDeviceDetails, formatter, deviceToDeviceCall, deviceCalls);
            getForUserCall(fromDeviceDetails, formatter, deviceToDeviceCall);
            
            // Sorts by epoch milliseconds, largest first. For example, entries at 2000 and 1000
            // are returned in that order.
            deviceToDeviceCall.sort(Comparator.comparingLong(DeviceCallList::getTimeStamp).reversed());
            return new DeviceCallHistoryResponse(deviceToDeviceCall.size(), deviceToDeviceCall);
    }

    /**
     * Direction is decided by comparing the record's fromId with this device's id. A match is
     * treated as outgoing; anything else is treated as incoming to this device.
     */
    private void getForDeviceCall(DeviceSettings fromDeviceDetails, DateTimeFormatter formatter, List<DeviceCallList> deviceToDeviceCall, List<DeviceCallHistory> deviceCalls) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
        for (DeviceCallHistory deviceCallHistory : deviceCalls) {
            DeviceCallList callList = new DeviceCallList();
            if (deviceCallHistory.getFromId().equals(fromDeviceDetails.getId())) {
                callList.setFrom(fromDeviceDetails.getDeviceName());
                // Any type other than deviceToDevice is treated as a call to a user, and the name
                // is resolved through UserService.
                if (deviceCallHistory.getType().equals("deviceToDevice")) {
                    DeviceSettings toDeviceDetails =  databaseManagerDeviceRepository.getDeviceSettingsById(deviceCallHistory.getToId());
                    callList.setTo(toDeviceDetails.getDeviceName());
                } else {
                    User toUser = userService.getUser(deviceCallHistory.getToId());
                    callList.setTo(toUser.getName());
                }
                if(deviceCallHistory.getStatus() != 0)
                    callList.setStatus("OUTGOING");
                else
                    callList.setStatus("MISSEDCALL");
                // Calls this device made are always shown as read.
                callList.setRead(true);
            } else {
                if(deviceCallHistory.getType().equals("deviceToDevice")) {
                    DeviceSettings callerDevice =  databaseManagerDeviceRepository.getDeviceSettingsById(deviceCallHistory.getFromId());
                    callList.setFrom(callerDevice.getDeviceName());
                }else{
                    User callerUser = userService.getUser(deviceCallHistory.getFromId());
                    callList.setFrom(callerUser.getName());
                }
                callList.setTo(fromDeviceDetails.getDeviceName());
                if (deviceCallHistory.getStatus() != 0)
                    callList.setStatus("INCOMMING");
                else
                    callList.setStatus("MISSEDCALL");
                // For incoming calls, the stored read flag is passed through.
                callList.setRead(deviceCallHistory.isRead());
            }

            callList.setType(deviceCallHistory.getType());
            // The stored timestamp must match the dd-MM-yyyy HH:mm:ss pattern, or parse throws and
            // the whole history request fails. It is read as local time in the server's default
            // zone.
            LocalDateTime dateTime = LocalDateTime.parse(deviceCallHistory.getTimeStamp(), formatter);
            Instant instant = dateTime.atZone(ZoneId.systemDefault()).toInstant();

            callList.setTimeStamp(instant.toEpochMilli());
            deviceToDeviceCall.add(callList);
        }
    }

    /**
     * Adds calls only when a logged-in user token is present. The username is taken from that JWT,
     * and every returned record is shown as placed by that user.
     */
    private void getForUserCall(DeviceSettings fromDeviceDetails, DateTimeFormatter formatter, List<DeviceCallList> deviceToDeviceCall) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException, ClassNotFoundException {
        if(DeviceTokenMap.getToken("deviceLoggedInUserToken") != null) {
            String username = jwtTokenUtil.getUsernameFromToken(DeviceTokenMap.getToken("deviceLoggedInUserToken"));
            User user = userService.getUser(username);
            List<DeviceCallHistory> userCalls = databaseManagerRepository.getCallHistoryForDevice(DocTypeCollections.DEVICECALLHISTORY.getCollectionType(), user.getId().toString(), false);
            for (DeviceCallHistory deviceCallHistory : userCalls) {
                DeviceCallList callList = new DeviceCallList();
                // Every callee is resolved as a user, whatever the record's type.
                User toUser = userService.getUser(deviceCallHistory.getToId());
                callList.setFrom(user.getName());
                callList.setTo(toUser.getName());
                // The logged-in user is the caller; status 0 is a missed call, as on the device path.
                callList.setStatus(deviceCallHistory.getStatus() != 0 ? "OUTGOING" : "MISSEDCALL");
                callList.setType(deviceCallHistory.getType());
                LocalDateTime dateTime = LocalDateTime.parse(deviceCallHistory.getTimeStamp(), formatter);
                Instant instant = dateTime.atZone(ZoneId.systemDefault()).toInstant();

                callList.setTimeStamp(instant.toEpochMilli());
                callList.setRead(deviceCallHistory.isRead());
                deviceToDeviceCall.add(callList);
            }
        }
    }

    /**
     * Delegates to the repository's count, scoped to the call history collection type for the
     * given device id.
     */
    @Override
    public int getUnreadCallCount(String deviceId) throws CouchbaseLiteException {
        return databaseManagerRepository.getMessageCount(deviceId,
                DocTypeCollections.DEVICECALLHISTORY.getCollectionType());
    }

}
