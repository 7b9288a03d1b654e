// Stand-in for the Wi-Fi action camera, a device that is not rebuilt here. It listens on loopback:
// the config over HTTP at /pref/config, and the commands on a control port, one answer line per
// command line. It holds the camera's state and answers from it. README.md gives the wire format.
package camera;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CameraStandIn {
    public static final String VERSION = "1.0.3";
    // Answer codes: taken, unknown command, value not among the options, no SD card, wrong state.
    public static final int OK = 0;
    public static final int UNKNOWN = -1;
    public static final int BAD_VALUE = -2;
    public static final int NO_CARD = -3;
    public static final int WRONG_STATE = -4;

    private static final int CARD_MB = 16384;
    private static final int PHOTO_MB = 4;
    private static final int VIDEO_MB_PER_SECOND = 2;
    private static final int MAX_ZOOM = 10;

    // Each setting: its command, its current value, then its options, the largest first.
    private final Map<String, String> values = new LinkedHashMap<String, String>();
    private final Map<String, List<String>> options = new LinkedHashMap<String, List<String>>();
    private final Map<Integer, String> settingCommands = new LinkedHashMap<Integer, String>();

    private final boolean card;
    private int freeMb = CARD_MB;
    private int videos = 0;
    private int photos = 0;
    private boolean photoMode = false;
    private long recordingSince = -1;
    private int zoom = 1;

    private HttpServer http;
    private ServerSocket control;

    public CameraStandIn(boolean card) {
        this.card = card;
        setting(304, "video_resolution", "1920x1080P 030f 16:09", "1920x1080P 060f 16:09",
                "1920x1080P 030f 16:09", "1920x1080P 025f 16:09", "1280x0960P 060f 04:03",
                "1280x0960P 030f 04:03", "1280x0720P 120f 16:09", "1280x0720P 060f 16:09",
                "0848x0480P 120f 16:09");
        setting(305, "video_fov", "video_fov_wid", "video_fov_wid", "video_fov_med", "video_fov_nar",
                "video_fov_zom");
        setting(306, "video_quality", "video_quality_fin", "video_quality_fin", "video_quality_sfi");
        setting(301, "photo_size", "16.0M (4608x3456 4:3)", "16.0M (4608x3456 4:3)",
                "12.0M (4096x3072 4:3)", "8.0M (3264x2448 4:3)", "8.0M (3200x2400 4:3)",
                "5.0M (2592x1944 4:3)", "3.0M (2048x1536 4:3)");
        setting(302, "photo_shot_mode", "photo_shot_03", "photo_shot_03", "photo_shot_06", "photo_shot_10");
        setting(308, "setup_system_type", "setup_system_type_nts", "setup_system_type_pal",
                "setup_system_type_nts");
        setting(312, "setup_loop_back", "setup_loop_back_off", "setup_loop_back_on_", "setup_loop_back_off");
    }

    private void setting(int cmd, String name, String value, String... choices) {
        settingCommands.put(cmd, name);
        values.put(name, value);
        options.put(name, Arrays.asList(choices));
    }

    /** Starts listening on loopback, on free ports. */
    public void start() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/pref/config", exchange -> {
            byte[] body = config().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        control = new ServerSocket(0, 5, loopback);
        Thread acceptor = new Thread(this::accept, "camera control");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void stop() throws IOException {
        http.stop(0);
        control.close();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int controlPort() {
        return control.getLocalPort();
    }

    private void accept() {
        while (!control.isClosed()) {
            try {
                Socket socket = control.accept();
                Thread session = new Thread(() -> serve(socket), "camera session");
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket;
             BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
             Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8)) {
            String line;
            while ((line = in.readLine()) != null) {
                out.write(answer(line) + "\n");
                out.flush();
            }
        } catch (IOException e) {
            // the app closed the connection
        }
    }

    /** The config text: "name=value" for the version, "name=value|option|..." for a setting. */
    public synchronized String config() {
        StringBuilder text = new StringBuilder("version=" + VERSION + "\n");
        for (Map.Entry<String, String> entry : values.entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue());
            for (String option : options.get(entry.getKey())) {
                text.append('|').append(option);
            }
            text.append('\n');
        }
        return text.toString();
    }

    /** Takes one command line, "cmd" or "cmd param", and gives its answer line "cmd rval [text]". */
    public synchronized String answer(String line) {
        String[] part = line.trim().split(" ", 2);
        String param = part.length > 1 ? part[1] : null;
        int cmd;
        try {
            cmd = Integer.parseInt(part[0]);
        } catch (NumberFormatException e) {
            return part[0] + " " + UNKNOWN;
        }
        String answer = take(cmd, param);
        return cmd + " " + answer;
    }

    private String take(int cmd, String param) {
        boolean recording = recordingSince >= 0;
        switch (cmd) {
            case 258: // session start
                return OK + " " + storage();
            case 259: // session end
            case 271: // remote view on
                return "" + OK;
            case 265: // photo mode
            case 267: // video mode
                if (recording) {
                    return "" + WRONG_STATE;
                }
                photoMode = cmd == 265;
                return "" + OK;
            case 260: // photo
            case 268: // burst, as many photos as photo_shot_mode says
                if (!card) {
                    return "" + NO_CARD;
                }
                if (!photoMode) {
                    return "" + WRONG_STATE;
                }
                int shots = cmd == 260 ? 1 : Integer.parseInt(values.get("photo_shot_mode").substring("photo_shot_".length()));
                shots = Math.min(shots, freeMb / PHOTO_MB);
                photos += shots;
                freeMb -= shots * PHOTO_MB;
                return OK + " " + storage();
            case 261: // record start; says whether the preview stream goes on while recording
                if (!card) {
                    return "" + NO_CARD;
                }
                if (photoMode || recording) {
                    return "" + WRONG_STATE;
                }
                recordingSince = System.nanoTime();
                String largest = options.get("video_resolution").get(0);
                return OK + " " + (largest.equals(values.get("video_resolution")) ? 0 : 1);
            case 262: // record stop
                if (!recording) {
                    return "" + WRONG_STATE;
                }
                freeMb = Math.max(0, freeMb - (int) recordedSeconds() * VIDEO_MB_PER_SECOND);
                recordingSince = -1;
                videos++;
                return OK + " " + storage();
            case 284: // elapsed recording seconds
                if (!recording) {
                    return "" + WRONG_STATE;
                }
                return OK + " " + recordedSeconds();
            case 269: // zoom out
            case 270: // zoom in
                zoom = Math.max(1, Math.min(MAX_ZOOM, zoom + (cmd == 270 ? 1 : -1)));
                return OK + " " + zoom;
            case 317: // format the card
                if (!card) {
                    return "" + NO_CARD;
                }
                if (recording) {
                    return "" + WRONG_STATE;
                }
                videos = 0;
                photos = 0;
                freeMb = CARD_MB;
                return OK + " " + storage();
            default:
                String name = settingCommands.get(cmd);
                if (name == null) {
                    return "" + UNKNOWN;
                }
                if (!options.get(name).contains(param)) {
                    return "" + BAD_VALUE;
                }
                values.put(name, param);
                return "" + OK;
        }
    }

    private long recordedSeconds() {
        return (System.nanoTime() - recordingSince) / 1000000000L;
    }

    /** "percent free;minutes of video left;photos left;videos;photos;audio files;all files" */
    private String storage() {
        if (!card) {
            return "0;0;0;0;0;0;0";
        }
        return (freeMb * 100 / CARD_MB) + ";" + freeMb / (VIDEO_MB_PER_SECOND * 60) + ";" + freeMb / PHOTO_MB
                + ";" + videos + ";" + photos + ";0;" + (videos + photos);
    }

    public synchronized int zoom() {
        return zoom;
    }

    public synchronized boolean photoMode() {
        return photoMode;
    }

    public synchronized boolean recording() {
        return recordingSince >= 0;
    }

    public synchronized int videos() {
        return videos;
    }

    public synchronized int photos() {
        return photos;
    }

    public synchronized String value(String name) {
        return values.get(name);
    }
}
