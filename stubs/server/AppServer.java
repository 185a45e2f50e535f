import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's server, which can't be had: answers the player's requests on 127.0.0.1
 * from its own data file, a video a line: characterId videoType videoID. The paths are the app's
 * own, from appConfig.properties. Run from the project's root:
 * java stubs/server/AppServer.java PORT stubs/server/videos.txt
 */
public class AppServer {
    private static final Map<String, String> videos = new HashMap<>();
    private static final List<String> records = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Paths.get(args[1]))) {
            String[] f = line.trim().split("\\s+");
            if (f.length == 3 && !f[0].startsWith("#")) {
                videos.put(f[0] + " " + f[1], f[2]);
            }
        }
        Properties paths = new Properties();
        paths.load(new FileInputStream("src/main/assets/appConfig.properties"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext(paths.getProperty("videoURI"), AppServer::video);
        server.createContext(paths.getProperty("studyURI"), e -> record(e, "study progress"));
        server.createContext(paths.getProperty("stuStudyLengthURI"), e -> record(e, "study length"));
        server.start();
        System.out.println("App server on 127.0.0.1:" + args[0] + " with " + videos.size() + " videos");
    }

    /** Answers the video of a character and type, with a play auth made from the video and the token. */
    private static void video(HttpExchange e) throws IOException {
        String token = e.getRequestHeaders().getFirst("Authorization");
        String body = new String(e.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String videoID = videos.get(number(body, "characterId") + " " + number(body, "videoType"));
        if (token == null || token.isEmpty()) {
            answer(e, "{\"code\":401,\"msg\":\"Please sign in again\"}");
        } else if (videoID == null) {
            answer(e, "{\"code\":404,\"msg\":\"No video for this character\"}");
        } else {
            answer(e, "{\"code\":0,\"data\":{\"videoID\":\"" + videoID + "\",\"playAuth\":\"" + playAuth(videoID, token) + "\"}}");
        }
    }

    private static void record(HttpExchange e, String what) throws IOException {
        String body = new String(e.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String record = what + ": token " + e.getRequestHeaders().getFirst("Authorization")
                + ", characterId " + number(body, "characterId");
        synchronized (records) {
            records.add(record);
            System.out.println("record " + records.size() + ": " + record);
        }
        answer(e, "{\"code\":0}");
    }

    private static String number(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\":(-?\\d+)").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private static String playAuth(String videoID, String token) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((videoID + ":" + token).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static void answer(HttpExchange e, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        e.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        e.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = e.getResponseBody()) {
            out.write(bytes);
        }
    }
}
