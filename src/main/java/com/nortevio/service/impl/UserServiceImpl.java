/*
 * Manages user documents in the local Couchbase Lite store through a generic repository. It
 * creates users with a default password and starting preferences, finds them by id or by email
 * search, and updates profile, status, password and contact assignments. Preference changes are
 * saved first and then sent over the system D-Bus to the launcher process, chosen by screen name.
 * The logged-in user comes from the Spring security context or else from the device token in
 * DeviceTokenMap, which resetUser removes for localhost requests. Most updates load the stored
 * user by email and copy only chosen fields onto it before writing it back.
 */
package com.nortevio.service.impl;

import com.couchbase.lite.Blob;
import com.couchbase.lite.CouchbaseLiteException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nortevio.config.JwtTokenUtil;
import com.nortevio.dto.AssignContactRequest;
import com.nortevio.dto.ChangePassword;
import com.nortevio.dto.Search;
import com.nortevio.dto.UserSetupResponse;
import com.nortevio.dto.UserStatus;
import com.nortevio.elsalauncher.crossappcommunication;
import com.nortevio.entity.CommunicationNotiAlert;
import com.nortevio.entity.DeviceApplicationControl;
import com.nortevio.entity.DeviceScreenName;
import com.nortevio.entity.DeviceSettings;
import com.nortevio.entity.DocTypeCollections;
import com.nortevio.entity.MusicSetting;
import com.nortevio.entity.SpotifyConfiguration;
import com.nortevio.entity.SystemAudio;
import com.nortevio.entity.User;
import com.nortevio.entity.UserFeature;
import com.nortevio.entity.UserPreference;
import com.nortevio.exception.CollectionNotFoundException;
import com.nortevio.exception.ContactAssignAlreadyExists;
import com.nortevio.exception.EmailAlreadyExists;
import com.nortevio.exception.PasswordMismatchException;
import com.nortevio.inputvoice.InputVoiceDBusInterface;
import com.nortevio.repository.DatabaseManagerRepository;
import com.nortevio.service.DatabaseManagerPublisherService;
import com.nortevio.service.SensorySyncService;
import com.nortevio.service.TenantService;
import com.nortevio.service.UserService;
import com.nortevio.util.DateUtils;
import com.nortevio.util.DeviceTokenMap;
import com.nortevio.util.EncryptionUtil;
import com.nortevio.util.GenUUIDUtils;
import com.nortevio.util.Validations;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.servlet.http.HttpServletRequest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.freedesktop.dbus.connections.impl.DBusConnection;
import org.freedesktop.dbus.exceptions.DBusException;
import org.freedesktop.dbus.exceptions.DBusExecutionException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class UserServiceImpl implements UserService {
	static Logger logger = LogManager.getLogger(UserServiceImpl.class);

	@Autowired
	Validations validations;

	@Autowired
	DatabaseManagerRepository<User, UUID> databaseManagerRepository;

	@Autowired
	DatabaseManagerPublisherService databaseManagerPublisherService;

	@Autowired
	TenantService tenantService;
	
	/**
	 * Spring injects a proxy bound to the current request here, so resetUser reads the server name
	 * of whichever request is calling it.
	 */
	@Autowired
	private HttpServletRequest request;
	@Autowired
	private SensorySyncService sensorySyncService;
	@Autowired
	private JwtTokenUtil jwtTokenUtil;

	/**
	 * Same repository type keyed to DeviceSettings; save uses it to read device-wide switches,
	 * while getDeviceApplicationControlForUser calls the same fetch on the User repository.
	 */
	@Autowired
	DatabaseManagerRepository<DeviceSettings, UUID> databaseManagerDeviceRepository;

	@Override
	public User save(User user) throws EmailAlreadyExists, CouchbaseLiteException, JsonProcessingException, CollectionNotFoundException {
		// The email must be absent both among users and among contact emails; either match rejects
		// the new user with EmailAlreadyExists before anything is written.
		if (!validations.isEmailExists(user.getEmail()) && !validations.isContactEmailExists(user.getEmail())) {
			user.setId(GenUUIDUtils.getRandomUUID());
			user.setCollectionType(DocTypeCollections.USERCOLLECTION.getCollectionType());
			user.setCreatedDate(DateUtils.currentDateAndTime());
			// With no authentication in the context, createdBy is stored as an empty string rather
			// than left null; the update methods below follow the same rule for updatedBy.
			user.setCreatedBy(SecurityContextHolder.getContext().getAuthentication() != null
					? SecurityContextHolder.getContext().getAuthentication().getName()
					: "");
			// Every new user starts with the encrypted value of the defaultUserPassword system
			// property; resetPassword sets the same value again and changepassword later replaces
			// it.
			user.setPassword(EncryptionUtil.encrypt(System.getProperty("defaultUserPassword")));
			/*
			 * Set first Login only for local user, never for LDAP user
			 */
			if (!user.isLdapUser())
				user.setFirstLogin(true);
			user.setStatus("Active");
			// Plain string joining, so a missing part becomes the text "null", e.g. first "Ana"
			// and last null gives "Ana null".
			user.setName(user.getFirstName() + " " + user.getLastName());
			// Initializing User preference on creating new user
			CommunicationNotiAlert communicationNotiAlert = new CommunicationNotiAlert(true, true, true, true, true,
					true);
			// The device id comes from the AWS_IOT_THING_NAME environment variable, and the new
			// user's timers, room sensor and music feature flags start out as the device's current
			// switches.
			DeviceSettings deviceSettings = databaseManagerDeviceRepository
					.fetchDeviceSettingsByDeviceId(System.getenv("AWS_IOT_THING_NAME"));
			UserFeature userFeature = new UserFeature(
					deviceSettings.getDeviceApplicationControl().isTimers(),
					deviceSettings.getDeviceApplicationControl().getRoomSensors().isEnabled(),
					deviceSettings.getDeviceApplicationControl().isMusicControls());
			// Fixed starting values for audio and music; they are passed through as strings and
			// not interpreted here.
			SystemAudio systemAudio = new SystemAudio("3", "3", "0", "1");
			MusicSetting musicSetting = new MusicSetting("3", "0", true, true, "0", "0", "0");
			UserPreference userPreference = new UserPreference();
			userPreference.setDeviceVoiceControl(true);
			userPreference.setDeviceRoomCamera("0");
			userPreference.setMusicSetting(musicSetting);
			userPreference.setSystemAudio(systemAudio);
			userPreference.setCommunicationNotiAlert(communicationNotiAlert);
			userPreference.setUserFeature(userFeature);
			user.setUserPreference(userPreference);
			// The generated id doubles as the document key, so getUser(UUID) and deleteUser find
			// the user by the same value.
			databaseManagerRepository.save(user, user.getId());
			return user;
		} else {
			throw new EmailAlreadyExists();
		}
	}

	@Override
	public User getUser(UUID id) throws JsonProcessingException, CollectionNotFoundException, CouchbaseLiteException {
		return (User) databaseManagerRepository.getById(User.class, id);
	}

	@Override
	public User updateUser(User user)
			throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException, ClassNotFoundException {
		// The stored user is found by the request's email, not its id, so email cannot be changed
		// here; it must already exist. Password, status and preferences are kept from the stored
		// copy.
		User storedUser = getUser(user.getEmail());
		storedUser.setUpdatedDate(DateUtils.currentDateAndTime());
		storedUser.setFirstName(user.getFirstName());
		storedUser.setLastName(user.getLastName());
		storedUser.setPhoneNumber(user.getPhoneNumber());
		storedUser.setUserType(user.getUserType());
		storedUser.setName(user.getFirstName() + " " + user.getLastName());
		storedUser.setLdapUser(user.isLdapUser());
		storedUser.setVoiceEnrolled(user.isVoiceEnrolled());
		storedUser.setUpdatedBy(SecurityContextHolder.getContext().getAuthentication() != null
				? SecurityContextHolder.getContext().getAuthentication().getName()
				: "");
		databaseManagerRepository.update(storedUser, storedUser.getId());
		return storedUser;

	}

	@Override
	public User resetUser(User user) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException {
		// Expects a plaintext password on the user and encrypts it before writing; passing an
		// already encrypted value would encrypt it a second time.
		user.setUpdatedDate(DateUtils.currentDateAndTime());
		user.setPassword(EncryptionUtil.encrypt(user.getPassword()));
		databaseManagerRepository.update(user, user.getId());
		// Removing the device token means isAnyUserLoggedIn stops finding a device login through
		// it, unless the security context still holds an authentication.
		if (request.getServerName().equalsIgnoreCase("localhost"))
			DeviceTokenMap.getMapInstance().remove("deviceLoggedInUserToken");
		return user;
	}

	@Override
	public void deleteUser(UUID id) throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException, DBusException {
		
		logger.debug("UserServiceImpl.deleteUser START-START-START-START-START-START");
		// The user is loaded first because contacts are deleted by email; after that
		// sensorySyncService.save runs, and only then is the user document removed by id.
		User user = (User) databaseManagerRepository.getById(User.class, id);
		/* Delete User and userContact */
		logger.debug("UserServiceImpl.delete User : {}  Contacts and Enrollment ", user.getEmail());
		databaseManagerRepository.deleteUserContacts(user.getEmail());
		sensorySyncService.save();
		databaseManagerRepository.delete(new User(), id);
		logger.debug("UserServiceImpl.deleteUser END-END-END-END-END-END");
	}

	@Override
	public List<User> getAllUser() throws JsonProcessingException, CouchbaseLiteException, ClassNotFoundException {
		// The email may be null when nobody is logged in; it is passed to the repository
		// unchanged.
		String loggedInEmailID = isAnyUserLoggedIn();
		return databaseManagerRepository.getAllUser(loggedInEmailID);
	}

	@Override
	public User getUser(String username) throws JsonProcessingException, CouchbaseLiteException,
			CollectionNotFoundException, ClassNotFoundException {
		// Matches the email exactly and returns only the first result, or null when none is found;
		// save's email check keeps duplicates from being created here.
		Search search = getSerachObj(username);
		List<User> users = databaseManagerRepository.serach(search);
		if (users != null && !users.isEmpty())
			return users.get(0);
		return null;
	}

	/**
	 * Builds a search limited to the user collection with a single condition on the email field.
	 */
	private Search getSerachObj(String username) {
		Search search = new Search();
		search.setType(DocTypeCollections.USERCOLLECTION.getCollectionType());
		Map<String, String> conditionMap = new HashMap();
		conditionMap.put("email", username);
		search.setConditions(conditionMap);
		return search;
	}

	@Override
	public UserStatus updateStatus(UserStatus userStatus) throws JsonProcessingException, CouchbaseLiteException,
			CollectionNotFoundException, ClassNotFoundException {
		User user = getUser(userStatus.getEmailId());
		// The incoming status is taken as the current one and flipped: "Active" in any letter case
		// becomes Inactive, and any other value becomes Active. For example "ACTIVE" stores and
		// returns "Inactive".
		if (userStatus.getStatus().equalsIgnoreCase("Active")) {
			user.setStatus("Inactive");
			userStatus.setStatus("Inactive");
		} else {
			user.setStatus("Active");
			userStatus.setStatus("Active");
		}
		user.setUpdatedDate(DateUtils.currentDateAndTime());
		user.setUpdatedBy(SecurityContextHolder.getContext().getAuthentication() != null
				? SecurityContextHolder.getContext().getAuthentication().getName()
				: "");
		databaseManagerRepository.update(user, user.getId());
		return userStatus;
	}

	@Override
	public User resetPassword(String emailId) throws JsonProcessingException, CouchbaseLiteException,
			CollectionNotFoundException, ClassNotFoundException {
		User user = getUser(emailId.replace("\"", ""));
		// Setting firstLogin along with the default password puts the user back in the same state
		// as a newly created local user.
		user.setFirstLogin(true);
		user.setPassword(EncryptionUtil.encrypt(System.getProperty("defaultUserPassword")));
		user.setUpdatedDate(DateUtils.currentDateAndTime());
		user.setUpdatedBy(SecurityContextHolder.getContext().getAuthentication() != null
				? SecurityContextHolder.getContext().getAuthentication().getName()
				: "");
		databaseManagerRepository.update(user, user.getId());
		return user;
	}

	@Override
	public User changepassword(ChangePassword changePasswordRequest)
			throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException,
			PasswordMismatchException, ClassNotFoundException {
		// The two entries are compared before any lookup, so a mismatch throws without touching
		// the store.
		if (!Validations.isPasswordSame(changePasswordRequest.getPassword(),
				changePasswordRequest.getRetypePassword()))
			throw new PasswordMismatchException();
		User user = getUser(changePasswordRequest.getUserName());
		// The plaintext password is set here; resetUser encrypts it, saves the user and, on
		// localhost, clears the device token.
		user.setPassword(changePasswordRequest.getPassword());
		user.setFirstLogin(false);
		resetUser(user);
		return user;
	}

	@Override
	public User updateProfile(String userJson, MultipartFile profileImage)
			throws IOException, CouchbaseLiteException, CollectionNotFoundException, ClassNotFoundException {
		ObjectMapper mapper = new ObjectMapper();
		// The user arrives as a JSON string next to the multipart image, and a new ObjectMapper
		// parses it; the stored record is then found by the email in that JSON.
		User user = mapper.readValue(userJson, User.class);
		User storedUser = getUser(user.getEmail());
		// There are two exclusive modes: with an image only the picture changes and the names and
		// phone are ignored; without one the names, phone and updated date change and the picture
		// is kept.
		if (profileImage != null && !profileImage.isEmpty()) {
			Blob imageData = new Blob(profileImage.getContentType(), getImageBytes(profileImage));
			// Stored as a data URI, "data:<content type>;base64,<bytes>", using the upload's
			// declared content type while the bytes are the recompressed image.
			storedUser.setProfileImageData("data:" + imageData.getProperties().get("content_type") + ";base64,"
					+ (new String(Base64.getEncoder().encode(imageData.getContent()))));
		} else {
			storedUser.setUpdatedDate(DateUtils.currentDateAndTime());
			storedUser.setFirstName(user.getFirstName());
			storedUser.setLastName(user.getLastName());
			storedUser.setPhoneNumber(user.getPhoneNumber());
			storedUser.setName(user.getFirstName() + " " + user.getLastName());
		}
		storedUser.setUpdatedBy(SecurityContextHolder.getContext().getAuthentication() != null
				? SecurityContextHolder.getContext().getAuthentication().getName()
				: "");
		databaseManagerRepository.update(storedUser, storedUser.getId());
		// Clearing happens after the update, so the store keeps the existing picture and only the
		// returned object goes without it.
		if (profileImage == null || profileImage.isEmpty())
			storedUser.setProfileImageData("");
		return storedUser;
	}

	private byte[] getImageBytes(MultipartFile profileImage) throws IOException {
		if (profileImage != null) {
			String originalFileName = profileImage.getOriginalFilename();
			// Image format is taken from the file extension
			Iterator<ImageWriter> imageWriters = ImageIO
					.getImageWritersByFormatName(originalFileName != null
							? originalFileName.substring(originalFileName.lastIndexOf('.') + 1)
							: "");
			// An unknown extension has no writer and ends the upload with IllegalStateException.
			if (!imageWriters.hasNext())
				throw new IllegalStateException("Not Found");
			ImageWriter imageWriter = imageWriters.next();
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			ImageOutputStream imageOutputStream = ImageIO.createImageOutputStream(outputStream);
			imageWriter.setOutput(imageOutputStream);
			ImageWriteParam imageWriteParam = imageWriter.getDefaultWriteParam();
			// Explicit lossy compression at quality 0.3 shrinks the stored picture; a writer that
			// cannot compress throws UnsupportedOperationException here.
			imageWriteParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			float imageQuality = 0.3f;
			imageWriteParam.setCompressionQuality(imageQuality);
			InputStream inputStream = profileImage.getInputStream();
			BufferedImage bufferedImage = ImageIO.read(inputStream);
			imageWriter.write(null, new IIOImage(bufferedImage, null, null), imageWriteParam);
			byte[] imageBytes = outputStream.toByteArray();
			inputStream.close();
			outputStream.close();
			imageOutputStream.close();
			imageWriter.dispose();
			return imageBytes;
		}
		// A null file yields an empty array; updateProfile never reaches this because it checks
		// for a file first.
		return new byte[0];
	}

	@Override
	public User updateUserPreference(User userRequestForPreference, String userScreenName)
			throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException, DBusException {
		// Loaded by id; the whole preference object is then replaced by the request's, so any
		// preference part missing from the request is lost.
		User userData = getUser(userRequestForPreference.getId());
		if (userScreenName.equals(DeviceScreenName.SPOTIFYSETUP.getScreenName())) {
			// On the Spotify screen the request's Spotify settings are rebuilt with the password
			// encrypted before they are stored.
			userRequestForPreference.getUserPreference()
					.setSpotifyConfiguration(setSpotifyDetail(userRequestForPreference));
		}
		userData.setUserPreference(userRequestForPreference.getUserPreference());
		databaseManagerRepository.save(userData, userRequestForPreference.getId());

		ObjectMapper mapper = new ObjectMapper();
		// To Call the respective method of part of screen
		if (!userScreenName.equals(DeviceScreenName.INTERNAL.getScreenName())) {
			try {
				// Uses the system bus and the launcher's object at path "/"; a DBusException from
				// connecting is not caught here and reaches the caller.
				DBusConnection conn = DBusConnection.getConnection(DBusConnection.DBusBusType.SYSTEM);
				crossappcommunication crossappcommunication = conn
						.getRemoteObject("com.nortevio.elsalauncher", "/", crossappcommunication.class);
				// Each screen sends the JSON of its own preference part to the matching launcher
				// method; an unknown screen name sends nothing.
				if (userScreenName.equals(DeviceScreenName.USERSETUP.getScreenName())) {
					logger.info("call for Elsalauncher : screenName>> {}", userScreenName);
					UserSetupResponse userSetupResponse = new UserSetupResponse(
							userRequestForPreference.getUserPreference().isDeviceVoiceControl(),
							userRequestForPreference.getUserPreference().getDeviceRoomCamera());
					String payload = mapper.writeValueAsString(userSetupResponse);
					String response = crossappcommunication.setUserSetup(payload);
					logger.info("response >> {}", response);
					// Uses the stored user, whose preference was just replaced by the request's,
					// so listening follows the new deviceVoiceControl value.
					informInputVoiceManager(userData);
				} else if (userScreenName.equals(DeviceScreenName.USERSYSTEMAUDIO.getScreenName())) {
					logger.info("call for Elsalauncher : screenName>> {}", userScreenName);
					String payload = mapper.writeValueAsString(userRequestForPreference.getUserPreference().getSystemAudio());
					String response = crossappcommunication.setDeviceSystemAudio(payload);
					logger.info("response >> {}", response);
				} else if (userScreenName.equals(DeviceScreenName.USERFEATURES.getScreenName())) {
					logger.info("call for Elsalauncher : screenName>> {}", userScreenName);
					String payload = mapper.writeValueAsString(userRequestForPreference.getUserPreference().getUserFeature());
					String response = crossappcommunication.setUserFeatures(payload);
					logger.info("response >> {}", response);
				} else if (userScreenName.equals(DeviceScreenName.USERNOTIFICATION.getScreenName())) {
					logger.info("call for Elsalauncher : screenName>> {}", userScreenName);
					String payload = mapper.writeValueAsString(userRequestForPreference.getUserPreference().getCommunicationNotiAlert());
					String response = crossappcommunication.setUserCommunicationNotification(payload);
					logger.info("response >> {}", response);
				} else if (userScreenName.equals(DeviceScreenName.SPOTIFYSETUP.getScreenName())) {
					logger.info("call for Elsalauncher : screenName>> {}", userScreenName);
					// This screen sends no JSON payload, only a spotifyLoad call with a fixed
					// argument.
					crossappcommunication.spotifyLoad(3);
				} else if (userScreenName.equals(DeviceScreenName.MUSICSETTING.getScreenName())) {
					logger.info("call for Elsalauncher : screenName>> {}", userScreenName);
					String payload = mapper.writeValueAsString(userRequestForPreference.getUserPreference().getMusicSetting());
					String response = crossappcommunication.setDeviceMusicControl(payload);
					logger.info("response >> {}", response);
				}
			} catch (DBusExecutionException e) {
				logger.error(
						"Error while making call to crossappcommunication dbus api from UserServiceImpl.updateUserPreference %s", e);
			}
		}
		return null;

	}

	/**
	 * Copies the user name and tokens into a new configuration; the password is encrypted when
	 * present and stays null otherwise. getUserForSpotify reverses the encryption on read.
	 */
	private SpotifyConfiguration setSpotifyDetail(User userRequestForPreference) {
		SpotifyConfiguration userConfiguration = userRequestForPreference.getUserPreference()
				.getSpotifyConfiguration();
		String userName = userConfiguration.getUserName();
		String password = userConfiguration.getPassword() != null
				? EncryptionUtil.encrypt(userConfiguration.getPassword())
				: null;
		String accessToken = userConfiguration.getAccessToken();
		String refreshToken = userConfiguration.getRefreshToken();
		return new SpotifyConfiguration(userName, password, accessToken, refreshToken);
	}

	/**
	 * Starts or stops voice listening to match deviceVoiceControl; with no preference it does
	 * nothing. Connection and call errors are both logged and swallowed.
	 */
	private void informInputVoiceManager(User userData) {
		try {
			DBusConnection conn = DBusConnection.getConnection(DBusConnection.DBusBusType.SYSTEM);
			InputVoiceDBusInterface inputVoiceDBusInterface = conn.getRemoteObject("com.nortevio.inputvoice", "/",
					InputVoiceDBusInterface.class);
			if (null != userData.getUserPreference()) {
				if (userData.getUserPreference().isDeviceVoiceControl()) {
					logger.info("inputVoiceDBusInterface.startListening");
					inputVoiceDBusInterface.startListening();
				} else {
					logger.info("inputVoiceDBusInterface.stopListening");
					inputVoiceDBusInterface.stopListening();
				}
			}
		} catch (DBusException | DBusExecutionException e) {
			logger.error(
					"Error while making call to UserServiceImpl.inputVoiceDBusInterface for startListening or stopListening %s",
					e);
		}

	}

	/**
	 * Assignment runs before removal for the same contact id, so a user listed in both ends up
	 * without the contact.
	 */
	@Override
	public void assignDeviceContactToUser(AssignContactRequest assignContactRequest)
			throws JsonProcessingException, CouchbaseLiteException, CollectionNotFoundException,
			ContactAssignAlreadyExists {
		/* Assign Contact to User */
		assignToUser(assignContactRequest);
		/* Remove Contact from User */
		removeFromUser(assignContactRequest);

	}

	private void removeFromUser(AssignContactRequest assignContactRequest)
			throws JsonProcessingException, CollectionNotFoundException, CouchbaseLiteException {
		// Users that cannot be found are skipped, and a user is written only if the contact was
		// actually in its list; remove(Object) drops the first matching id.
		for (UUID userId : assignContactRequest.getRemoveUserId()) {
			User user = getUser(userId);
			if (user != null) {
				List<UUID> list = user.getAssignContactIds();
				boolean isAssign = false;
				if (list != null && !list.isEmpty()) {
					isAssign = list.contains(assignContactRequest.getDeviceContactId());
				}
				if (isAssign) {
					list.remove(assignContactRequest.getDeviceContactId());
					user.setAssignContactIds(list);
					databaseManagerRepository.update(user, user.getId());
				}
			}
		}

	}

	private void assignToUser(AssignContactRequest assignContactRequest)
			throws JsonProcessingException, CollectionNotFoundException, CouchbaseLiteException {
		// A missing or empty list is replaced by a new one; a contact already present is not added
		// again, and that user is not rewritten.
		for (UUID userId : assignContactRequest.getAssignUserId()) {
			User user = getUser(userId);
			if (user != null) {
				List<UUID> list = user.getAssignContactIds();
				boolean isAlreadyAssign = false;
				if (list != null && !list.isEmpty()) {
					isAlreadyAssign = list.contains(assignContactRequest.getDeviceContactId());
				} else {
					list = new ArrayList<>();
				}
				if (!isAlreadyAssign) {
					list.add(assignContactRequest.getDeviceContactId());
					user.setAssignContactIds(list);
					databaseManagerRepository.update(user, user.getId());
				}
			}
		}
	}

	@Override
	public DeviceApplicationControl getDeviceApplicationControlForUser()
			throws JsonProcessingException, CouchbaseLiteException {
		logger.info("UserServiceImpl.getDeviceApplicationControlForUser");
		// Reads the device settings by the same environment-variable device id that save uses.
		DeviceSettings deviceSetting = databaseManagerRepository
				.fetchDeviceSettingsByDeviceId(System.getenv("AWS_IOT_THING_NAME"));
		return deviceSetting.getDeviceApplicationControl();
	}

	/**
	 * Checked in order: the authenticated name from the security context, then the user name
	 * inside the stored device token, else null.
	 */
	public String isAnyUserLoggedIn() throws ClassNotFoundException {
		String loggedInEmailID = null;
		if (SecurityContextHolder.getContext().getAuthentication() != null) {
			logger.debug("SecurityContextHolder.getContext().getAuthentication() != null");
			loggedInEmailID = SecurityContextHolder.getContext().getAuthentication().getName();
		} else if (DeviceTokenMap.getToken("deviceLoggedInUserToken") != null) {
			logger.debug("UserServiceImpl.isAnyUserLoggedIn Any User Logged In Found");
			String username = jwtTokenUtil
					.getUsernameFromToken(DeviceTokenMap.getToken("deviceLoggedInUserToken"));
			logger.info(" User : {} found logged in !!! ", username);
			loggedInEmailID = username;
		} else {
			logger.debug("UserServiceImpl.isAnyUserLoggedIn No User Logged In Found");
		}
		return loggedInEmailID;
	}

	@Override
	public User getUserForSpotify(String userName)
			throws JsonProcessingException, ClassNotFoundException, CouchbaseLiteException, CollectionNotFoundException {
		// Decrypts the stored Spotify password into a new configuration on the returned user only
		// when the configuration, password and user name are all present. Nothing is written back,
		// so the store keeps the encrypted form.
		User user = getUser(userName);
		SpotifyConfiguration userConfiguration = user.getUserPreference()
				.getSpotifyConfiguration();
		if (userConfiguration != null && userConfiguration.getPassword() != null
				&& userConfiguration.getUserName() != null) {
			String decryptedPassword = EncryptionUtil.decrypt(userConfiguration.getPassword());

			SpotifyConfiguration spotifyConfiguration = new SpotifyConfiguration(userConfiguration.getUserName(),
					decryptedPassword, userConfiguration.getAccessToken(), userConfiguration.getRefreshToken());
			UserPreference userPreference = user.getUserPreference();
			userPreference.setSpotifyConfiguration(spotifyConfiguration);
			user.setUserPreference(userPreference);
		}
		return user;
	}

}
