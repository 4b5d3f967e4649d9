/*
 * Checks the queries AdRequestBuilder encrypts by decrypting them with CryptoUtil and matching the
 * plain text. The query helper builds with the adid "ad-1". The slot helper makes a slot with
 * publisher 100, media 200 and section 300, the given ad type and banner width, and height 50. The
 * tests cover field order and encoding, the init info URL, the fallback to the running app's name
 * and id, the video size per ad type and ssp, and fields that appear only when set or flagged.
 */
package app.ad.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.DisplayMetrics;

import adserver.LocalAdServer;
import app.ad.CryptoUtil;
import app.ad.ServerConfig;

import com.mmc.man.data.AdData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdRequestBuilderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DisplayMetrics display = context.getResources().getDisplayMetrics();

    @Test
    public void encryptedQueryDecryptsToTheSlotAppBannerDeviceFieldsAndExternal() throws Exception {
        AdData adData = slot("1", 320);
        // The spaces must be gone in the query, which carries "My Snack".
        adData.setAppName(" My Snack ");
        adData.setAppId("com.example.mine");
        adData.setStoreUrl("https://store.example/app?id=1");
        adData.setExternal("ext_a=1&ext_b=2");
        String query = query(adData, null);
        assertTrue(query, query.startsWith("a_publisher=100&a_media=200&a_section=300&d_adid=ad-1"
                + "&d_app_name=My Snack&d_app_id=com.example.mine&d_app_ver="));
        assertHas(query, "&i_banner_w=320&i_banner_h=50&");
        assertHas(query, "&d_os=android&d_osv=15&d_w=" + display.widthPixels + "&");
        // The store URL is percent-encoded (':' as %3A, '/' as %2F, '?' as %3F, '=' as %3D), while
        // the external text is appended last with its '&' and '=' kept.
        assertTrue(query, query.endsWith("&i_response_format=json&i_native_asset=null"
                + "&i_app_storeurl=https%3A%2F%2Fstore.example%2Fapp%3Fid%3D1&ext_a=1&ext_b=2"));
        // Ad type 1 gets no video fields.
        assertFalse(query, query.contains("i_video_"));
    }

    @Test
    public void initInfoUrlCarriesTheEncryptedInitQueryToTheBaseUrl() throws Exception {
        LocalAdServer server = LocalAdServer.start(30);
        String baseUrl = ServerConfig.baseUrl;
        try {
            ServerConfig.baseUrl = server.baseUrl();
            String url = new AdRequestBuilder(context, slot("1", 320)).buildInitInfoUrl("ad-1", false);
            String head = server.baseUrl() + "/init_info.adsvc/?m_i=";
            assertTrue(url, url.startsWith(head) && url.endsWith("&e_version=2"));
            String encrypted = url.substring(head.length(), url.length() - "&e_version=2".length());
            // Only the URL-safe Base64 alphabet appears, with no '+', '/' or '=', so the text
            // needs no escaping in the URL.
            assertTrue(encrypted, encrypted.matches("[A-Za-z0-9_-]+"));
            // The init query holds only the adid, a fixed os index and the response format.
            assertEquals("d_adid=ad-1&d_os_index=3&i_response_format=json", CryptoUtil.decrypt(encrypted, false));
        } finally {
            // Restored even when an assertion fails, since baseUrl is a shared static.
            ServerConfig.baseUrl = baseUrl;
            server.stop();
        }
    }

    @Test
    public void withoutAdidOrAppGivenTheQueryHasNoAdidAndTheDevicesAppNameAndId() throws Exception {
        String query = new AdRequestBuilder(context, slot("1", 320)).buildEncryptedQuery(null, null, false);
        // With a null adid there is no d_adid. The app name and id then come from the running app,
        // not from the slot.
        assertTrue(CryptoUtil.decrypt(query, false).startsWith("a_publisher=100&a_media=200&a_section=300"
                + "&d_app_name=Snack.io&d_app_id=com.example.game&"));
    }

    @Test
    public void videoSizeAndResponseFormatFollowTheAdTypeAndSsp() throws Exception {
        // Type 2 with ssp keeps the banner width of 639; type 2 without ssp at width 640 gets
        // 1024.
        assertHas(query(slot("2", 639), "ssp"), "&i_video_w=639&i_video_h=50&");
        assertHas(query(slot("2", 640), null), "&i_video_w=1024&i_video_h=50&");
        // Type 3 without ssp keeps 639; at 720 with ssp it gets 1024 and still asks for json.
        assertHas(query(slot("3", 639), null), "&i_video_w=639&i_video_h=50&");
        String typeThree = query(slot("3", 720), "ssp");
        assertTrue(typeThree, typeThree.contains("&i_video_w=1024&i_video_h=50&") && typeThree.contains("&i_response_format=json&"));
        AdData video = slot("4", 300);
        video.setVideoCode("v7");
        video.setVideoCategory("food");
        String ssp = query(video, "ssp");
        // Type 4 with ssp keeps the banner size and asks for xml.
        assertTrue(ssp, ssp.contains("&i_video_w=300&i_video_h=50&d_screen=") && ssp.contains("&i_response_format=xml&"));
        String own = query(video, null);
        // Portrait: the video is sized landscape, the screen's height by its width.
        assertTrue(own, own.contains("&i_video_w=" + display.heightPixels + "&i_video_h="
                + display.widthPixels + "&m_vcode=v7&i_video_category=food&d_screen=") && own.contains("&i_response_format=json&"));
    }

    @Test
    public void targetingNetworkAndGeoFieldsGoOnlyWhenSetOrFlagged() throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.5);
        here.setLongitude(127.25);
        shadowOf(context.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        AdData adData = slot("1", 320);
        String query = query(adData, null);
        // With nothing set, none of these targeting, network or geo keys appear, even though a GPS
        // location is known.
        assertFalse(query, query.matches(".*&(keyword|u_age|m2_ml_email|u_ml_id|u_gender|d_network_index|d_geo_lat)=.*"));
        adData.setKeyword("snack");
        adData.setAge("30");
        adData.setEmail("a@b.example");
        adData.setUserId("u1");
        adData.setGender("F");
        adData.setNetworkInfoFlag("1");
        adData.setGeoFlag("1");
        query = query(adData, null);
        // The fields appear in this order, and age 30 comes with u_age_level=0.
        assertHas(query, "&keyword=snack&u_age=30&m2_ml_email=a@b.example&u_ml_id=u1&u_gender=F&u_age_level=0&");
        assertHas(query, "&d_network_index=");
        // The GPS location set above, written as plain doubles.
        assertHas(query, "&d_geo_lat=37.5&d_geo_lon=127.25&");
    }

    private String query(AdData adData, String type) throws Exception {
        // Decrypted so that the tests can compare plain text.
        return CryptoUtil.decrypt(new AdRequestBuilder(context, adData).buildEncryptedQuery("ad-1", type, false), false);
    }

    private static void assertHas(String query, String part) {
        assertTrue(query, query.contains(part));
    }

    private static AdData slot(String adType, int bannerWidth) {
        AdData adData = new AdData();
        adData.setPublisher("100");
        adData.setMedia("200");
        adData.setSection("300");
        adData.setAdType(adType);
        adData.setBannerWidth(bannerWidth);
        // Every slot is 50 high, which is why the expected video heights above are 50 unless the
        // screen size is used.
        adData.setBannerHeight(50);
        return adData;
    }
}
