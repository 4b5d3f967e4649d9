/*
 * Builds the query strings for ad requests and init-info requests from an AdData and device
 * properties, then encrypts them. buildParams and buildInitParams each replace the params list
 * with a new one, fill it in a fixed order and pass it to joinParams, which joins the pairs with
 * '&'. buildEncryptedQuery encrypts the full ad query. buildInitInfoUrl wraps the short init query
 * in a URL, using the dev host when the server type is "dev" and ServerConfig.baseUrl otherwise.
 * encryptQuery serves both paths and also logs the plain text and its decrypted copy.
 */
package app.ad.cache;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import app.ad.AdLog;
import app.ad.CryptoUtil;
import app.ad.DeviceInfo;
import app.ad.ServerConfig;

import com.mmc.man.data.AdData;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 광고 서버에 광고 요청을 위한 builder
 */
public class AdRequestBuilder {
	private Context context = null;
	private ArrayList<RequestParam> params = new ArrayList<RequestParam>();
	private AdData adData = null;

	public AdRequestBuilder(Context context, AdData adData) {
		this.context = context;
		this.adData = adData;
	}

	@SuppressLint("MissingPermission")
	@TargetApi(Build.VERSION_CODES.N)
	private String buildParams(String adid, String type) {
		// A new list on each call, so values from an earlier build never carry over.
		params = new ArrayList<RequestParam>();
		DeviceProperties deviceProps = new DeviceProperties(context, adData);

		// 1. 미디어키
		params.add(new RequestParam("a_publisher", String.valueOf(adData.getPublisher())));
		params.add(new RequestParam("a_media", String.valueOf(adData.getMedia())));
		params.add(new RequestParam("a_section", String.valueOf(adData.getSection())));

// 2. 단말정보
		// adid
		if (!DeviceInfo.isEmpty(adid)) {
			params.add(new RequestParam("d_adid", adid));
		}
		// App name and id take the normalized AdData values when present and fall back to values
		// read from the device when they are empty.
		if(DeviceInfo.isEmpty(adData.getAppName())){
			params.add(new RequestParam("d_app_name", deviceProps.getAppName()));
		}else{
			params.add(new RequestParam("d_app_name", DeviceInfo.normalize(adData.getAppName())));
		}

		if(DeviceInfo.isEmpty(adData.getAppId())){
			params.add(new RequestParam("d_app_id", deviceProps.getAppId()));
		}else{
			params.add(new RequestParam("d_app_id",DeviceInfo.normalize(adData.getAppId())));
		}


		params.add(new RequestParam("d_app_ver", deviceProps.getAppVersion()));

		// 3. 광고 요청 시 필요한 기본 정보
		params.add(new RequestParam("i_banner_w", String.valueOf(adData.getBannerWidth())));
		params.add(new RequestParam("i_banner_h", String.valueOf(adData.getBannerHeight())));
		params.add(new RequestParam("i_inter_multi", "N"));
		params.add(new RequestParam("d_os_index", "3"));

		// 4. 광고 검색을 위한 기타 정보
		if (!DeviceInfo.isEmpty(adData.getKeyword())) {
			params.add(new RequestParam("keyword", adData.getKeyword()));
		}
		if (!DeviceInfo.isEmpty(adData.getAge())) {
			params.add(new RequestParam("u_age", adData.getAge()));
		}
			if (!DeviceInfo.isEmpty(adData.getEmail())) {
			params.add(new RequestParam("m2_ml_email", adData.getEmail()));
		}

		if (!DeviceInfo.isEmpty(adData.getUserId())) {
			params.add(new RequestParam("u_ml_id", adData.getUserId()));
		}

		if (!DeviceInfo.isEmpty(adData.getGender())) {
			params.add(new RequestParam("u_gender", adData.getGender()));
		}

		params.add(new RequestParam("u_age_level", String.valueOf(adData.getAgeLevel())));

		// A new request id is made on every build, so two builds of the same AdData never give the
		// same query.
		params.add(new RequestParam("i_request_id",DeviceInfo.newRequestId()));
		// 5. 동영상 사이즈
		if("4".equals(adData.getAdType())){
			if("ssp".equals(type)){
				params.add(new RequestParam("i_video_w", String.valueOf(adData.getBannerWidth())));
				params.add(new RequestParam("i_video_h", String.valueOf(adData.getBannerHeight())));
			}else {
				if (deviceProps.getDisplaySize()[0] > deviceProps.getDisplaySize()[1]) {
					params.add(new RequestParam("i_video_w", String.valueOf(deviceProps.getDisplaySize()[0])));
					params.add(new RequestParam("i_video_h", String.valueOf(deviceProps.getDisplaySize()[1])));
				} else {
					params.add(new RequestParam("i_video_w", String.valueOf(deviceProps.getDisplaySize()[1])));
					params.add(new RequestParam("i_video_h", String.valueOf(deviceProps.getDisplaySize()[0])));
				}

				if(adData.getVideoCode()!=null && !"".equals(adData.getVideoCode())){
					params.add(new RequestParam("m_vcode", adData.getVideoCode()));
				}

				if(adData.getVideoCategory()!=null && !"".equals(adData.getVideoCategory())){
					params.add(new RequestParam("i_video_category", adData.getVideoCategory()));
				}
			}
		}else if("2".equals(adData.getAdType())){
			if (adData.getBannerWidth() < 640) {
				params.add(new RequestParam("i_video_w", String.valueOf(adData.getBannerWidth())));
				params.add(new RequestParam("i_video_h", String.valueOf(adData.getBannerHeight())));
			}else{
				params.add(new RequestParam("i_video_w", "1024"));
				params.add(new RequestParam("i_video_h", String.valueOf(adData.getBannerHeight())));
			}
		}else if("3".equals(adData.getAdType())){
			if (adData.getBannerWidth() < 640) {
				params.add(new RequestParam("i_video_w", String.valueOf(adData.getBannerWidth())));
				params.add(new RequestParam("i_video_h", String.valueOf(adData.getBannerHeight())));
			}else{
				params.add(new RequestParam("i_video_w", "1024"));
				params.add(new RequestParam("i_video_h", String.valueOf(adData.getBannerHeight())));
			}
		}

		params.add(new RequestParam("d_screen", deviceProps.getScreen()));
		params.add(new RequestParam("d_maker", deviceProps.getMaker()));
		params.add(new RequestParam("d_model", deviceProps.getModel()));
		params.add(new RequestParam("d_carrier", deviceProps.getCarrier()));
		params.add(new RequestParam("d_os", deviceProps.getOs()));
		params.add(new RequestParam("d_osv", deviceProps.getOsVersion()));
		params.add(new RequestParam("d_w", String.valueOf(deviceProps.getDisplaySize()[0])));

		params.add(new RequestParam("d_h", String.valueOf(deviceProps.getDisplaySize()[1])));

		params.add(new RequestParam("d_densty", String.valueOf(deviceProps.getDensity())));
		params.add(new RequestParam("d_orientation", deviceProps.getOrientation()));
		params.add(new RequestParam("d_language", deviceProps.getLanguage()));
		try {
			// Network parameters are added only with flag "1". If reading them throws, the pairs
			// added before the failure stay and the build goes on.
			if ("1".equals(adData.getNetworkInfoFlag())) {
				params.add(new RequestParam("d_network_index", deviceProps.getNetwork()[0]));
				params.add(new RequestParam("d_network", deviceProps.getNetwork()[1]));
				params.add(new RequestParam("d_mcc", deviceProps.getOperatorCode(0)));
				params.add(new RequestParam("d_mnc", deviceProps.getOperatorCode(1)));
			}
		} catch (Exception e) {
			AdLog.error("apimanager.makeOriginAd : " + Log.getStackTraceString(e));
		}

		// SDK Version
		params.add(new RequestParam("d_sdk_v", deviceProps.getSdkVersion()));

		// 빌드 날짜
		params.add(new RequestParam("d_sdk_date", "20220811"));

		// 최소지원 SDK 버전
		params.add(new RequestParam("d_sdk_minsdk", "23"));

		// 타겟SDK 버전
		params.add(new RequestParam("d_sdk_targetsdk", "33"));

		// GPS 활성화 여부
		params.add(new RequestParam("u_gps_flag", deviceProps.getGpsFlag()));

		// geo
		if ("1".equals(adData.getGeoFlag())) {
			if (!DeviceInfo.isEmpty(deviceProps.getLatitude())) {
				params.add(new RequestParam("d_geo_lat", deviceProps.getLatitude()));
			}
			if (!DeviceInfo.isEmpty(deviceProps.getLongitude())) {
				params.add(new RequestParam("d_geo_lon", deviceProps.getLongitude()));
			}
		}

		params.add(new RequestParam("d_used_type", deviceProps.getUsedType()));
		// 기본형 리치전용 파라미터
		params.add(new RequestParam("i_rich_flag", "0"));

		// XML is asked for only for type "4" through "ssp". Every other request asks for JSON.
		if("4".equals(adData.getAdType()) && "ssp".equals(type)){
			// 응답 포맷(json,xml)
			params.add(new RequestParam("i_response_format", "xml"));
		}else {
			// 응답 포맷(json,xml)
			params.add(new RequestParam("i_response_format", "json"));
		}

		// 네이티브 애셋
		params.add(new RequestParam("i_native_asset", adData.getNativeAsset()));

		// The store URL is encoded with EUC-KR before it is added. If encoding throws, the
		// parameter is still sent with an empty value.
		if(!"".equals(adData.getStoreUrl())){
			String storeUrl = "";
			try {
				storeUrl = URLEncoder.encode(adData.getStoreUrl(), "EUC-KR");
			}catch (Exception e){
				AdLog.error("makeOriginAd2 : " + Log.getStackTraceString(e));
			}
			params.add(new RequestParam("i_app_storeurl", storeUrl));
		}

		// This value is joined without its name, so it must already be in name=value form.
		if (!DeviceInfo.isEmpty(adData.getExternal())) {
			params.add(new RequestParam("external", adData.getExternal()));
		}

		return joinParams(this.params);
	}

	/**
	 * The init query carries only the adid (when non-empty), the OS index and the response format.
	 */
	private String buildInitParams(String adid) {
		params = new ArrayList<RequestParam>();
		if (!DeviceInfo.isEmpty(adid)) {
			params.add(new RequestParam("d_adid", adid));
		}
		params.add(new RequestParam("d_os_index", "3"));
		params.add(new RequestParam("i_response_format", "json"));
		return joinParams(this.params);
	}
	/**
	 * 암호화된 광고 요청 쿼리를 얻는다.
	 */
	public String buildEncryptedQuery(String adid, String type, boolean requestLog) throws Exception{
		return encryptQuery(buildParams(adid, type), requestLog);
	}

	/**
	 * e_version=2 is appended outside the encrypted m_i value, so the server can read it before
	 * decrypting.
	 */
	public String buildInitInfoUrl(String adid, boolean requestLog) throws Exception{
		String query = buildInitParams(adid);
		StringBuilder sb = new StringBuilder();
		if("dev".equals(adData.getServerType())) {
			sb.append("http://203.0.113.10:3400");
		} else {
			sb.append(ServerConfig.baseUrl);
		}
		sb.append("/init_info.adsvc");
		sb.append("/?m_i="+encryptQuery(query, requestLog)+"&e_version=2");
		return sb.toString();
	}

	/**
	 * Exceptions from CryptoUtil pass to the caller. The decrypted copy is logged only to show
	 * that the encrypted text reads back.
	 */
	public String encryptQuery(String query, boolean requestLog) throws Exception{
		if ("dev".equals(adData.getServerType())) {
			AdLog.debug("## 암호화 적용 전(full url) : http://203.0.113.10:3400/get_ad.adsvc/?" + query + "&e_version=2\n\n");
		} else {
			AdLog.debug("## 암호화 적용 전(full url) :" + ServerConfig.baseUrl + "/get_ad.adsvc/?" + query + "&e_version=2\n\n");
		}

		String encrypted = CryptoUtil.encrypt(query, requestLog);
		AdLog.debug(">>>암호화 :" + encrypted + "\n\n");
		AdLog.debug(">>>복호화 :" + CryptoUtil.decrypt(encrypted, requestLog) + "\n\n");

		return encrypted;
	}
	/**
	 * 전달된 파라미터를 통해 HTTP get 파라미터 형식으로 변환한다.
	 */
	public String joinParams(ArrayList<RequestParam> requestParams) {
		int index = 0;
		int maxSize = requestParams.size();
		RequestParam rp = null;
		StringBuilder query = new StringBuilder();
		while (index < maxSize) {
			rp = requestParams.get(index);
			if (index > 0) {
				query.append("&");// 첫번째 라인이 아닌경우 & 추가
			}

			if("external".equals(rp.getName())) {
				query.append(rp.getValue());
			} else {
				query.append(rp.getName() + "=" + rp.getValue());
			}
			index++;
		}
		return query.toString();
	}
}
