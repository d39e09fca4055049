package com.nortevio.config;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nortevio.service.CommonService;
import com.nortevio.util.DeviceSecrets;
import com.nortevio.util.Generated;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.event.EventListener;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

@Configuration
@Generated
public class ZoomMeetingVerificationConfig {
	
	static Logger logger = LogManager.getLogger(ZoomMeetingVerificationConfig.class);
	
	
	@Autowired
	CommonService commonService;
	
	@EventListener
	@Order(5)
	public void cancelAnyZoomMeetingleftOpened(ApplicationReadyEvent event) {
		logger.debug("ZoomMeetingVerificationConfig.cancelAnyZoomMeetingleftOpened started ... ");
		try {
			String strZoomAccountID = System.getProperty("zoomAccountID");
			if (StringUtils.isNotBlank(strZoomAccountID)) {
				String token = this.getToken();
				String meetingID =getAnyOngoingMeeting(token);
				if(StringUtils.isNotBlank(meetingID)) {
					logger.debug("ZoomMeetingVerificationConfig.cancelAnyZoomMeetingleftOpened meetingID was ...{}",meetingID);
					endMeeting(token, meetingID);
				}
			}
		} catch (Exception e) {
			logger.error(String.format("ZoomMeetingVerificationConfig.cancelAnyZoomMeetingleftOpened %s", e));
		}
		logger.debug("ZoomMeetingVerificationConfig.cancelAnyZoomMeetingleftOpened ended ... ");
	}
	
	
	public String getToken() throws IOException {
		logger.info("ZoomMeetingVerificationConfig.getToken Started");
		return commonService.getToken();
	}
	
		
    
	public String getAnyOngoingMeeting(String token) throws JsonProcessingException {
		// Lists the host's live meetings and keeps the last meeting id
		RestTemplate restTemplate = new RestTemplate();
		String url = System.getProperty("zoomApiURL", "https://api.zoom.us") + "/v2/users/"+DeviceSecrets.getSecretValue("zoomHostEmailID")+"/meetings?type=live";
		            
		HttpHeaders headers = new HttpHeaders();
		headers.set("Authorization", "Bearer " + token);
		HttpEntity<String> entity = new HttpEntity<String>("", headers);
		 // Call the API and get the response
        ResponseEntity<String> response = restTemplate.exchange(
                url,
                HttpMethod.GET,
                entity,
                String.class
        );
        
       
        String responseBody = response.getBody();
        ObjectMapper mapper = new ObjectMapper();
        
        Map<String, Object> responseMap = mapper.readValue(responseBody!=null?responseBody:"", Map.class);
        String strMeetingID = null;
        if(responseMap.containsKey("meetings")) {
        	List<Map<String, Object>> meetingsLst = (ArrayList<Map<String, Object>>) responseMap.get("meetings");
	        for (Map meeting : meetingsLst) {
	            strMeetingID = meeting.get("id").toString();
	        }
        }
        logger.debug("ZoomMeetingVerificationConfig.getAnyOngoingMeeting started ... {}",strMeetingID);
        return strMeetingID;
	}
	
	private void endMeeting(String token, String meetingID) throws JSONException {
        RestTemplate restTemplate = new RestTemplate();
        String url = System.getProperty("zoomApiURL", "https://api.zoom.us") + "/v2/meetings/"+meetingID+"/status";
                    
        HttpHeaders headers = new HttpHeaders();
        headers.set("Authorization", "Bearer " + token);
        headers.setContentType(MediaType.APPLICATION_JSON);

        JSONObject requestBody = new JSONObject();
        requestBody.put("action", "end");

        HttpEntity<String> entity = new HttpEntity<>(requestBody.toString(), headers);
        ResponseEntity<?> response = restTemplate.exchange(url, HttpMethod.PUT, entity, String.class);
        logger.debug("ZoomMeetingVerificationConfig.endMeeting started ... {}",response.getStatusCode());
    }
}
