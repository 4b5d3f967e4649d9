package app.ad;

/**
 * Where the ad server is. A caller may point baseUrl elsewhere, for example at a server on this
 * machine; it has no trailing slash, since the request paths are appended to it.
 */
public class ServerConfig {
    public static String baseUrl = "https://ad.example.com";
}
