// Stand-in for the backend's ad service: ad delivery per type/placement, announcements, the ad
// events it records, and reward claims with a daily limit per device. The ads are a small table in
// code; their images are generated PNGs, their videos generated MP4s (AdVideo), that the stand-in
// serves itself.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** GET ads/delivery, GET announcements, POST ads/events, POST ads/reward-claims, GET /assets/ads/{id}.png or .mp4. */
public final class AdRoutes {
    /** Every ad event received: adId, eventType, eventId (when sent) and the caller's device. */
    public static final List<Map<String, Object>> events = new CopyOnWriteArrayList<>();
    /** Claims granted today, per "device|adId". */
    private static final Map<String, Integer> claimsToday = new ConcurrentHashMap<>();
    /** Answers already given, per clientClaimId, so a repeated claim gets the same answer. */
    private static final Map<String, Map<String, Object>> claimsById = new ConcurrentHashMap<>();
    private static volatile LocalDate claimsDay = LocalDate.now();

    private AdRoutes() {
    }

    /** The ad table: adId, adType, placement, popupMode, rewardMode, dailyRewardLimit, contentType, weight. */
    private static final Object[][] ADS = {
            {"pop-once", "popup", "home", "once", "none", 0, "image", 10},
            {"pop-daily", "popup", "home", "dailyOnce", "none", 0, "image", 10},
            {"pop-login", "popup", "home", "everyLogin", "linked", 3, "image", 10},
            {"conn-1", "connection", "connection", "everyLogin", "linked", 5, "video", 10},
            {"reward-1", "reward", "reward", "everyLogin", "linked", 2, "video", 10},
            // The mine tab's slot picks by weight: the video ad; the image ad is served, out of rotation.
            {"disp-me1-a", "display", "me1", "everyLogin", "none", 0, "image", 0},
            {"disp-me1-b", "display", "me1", "everyLogin", "none", 0, "video", 10},
            {"splash-1", "splash", "splash", "everyLogin", "none", 0, "image", 10},
            {"splash-2", "splash", "splash", "everyLogin", "none", 0, "video", 10},
    };

    /** Whether the initialization answer carries the splash ad (a test's own call turns it off). */
    public static volatile boolean splashOn = true;

    /** Which splash ad the initialization answer carries: the video one, unless a test's own call names another. */
    public static volatile String splashAdId = "splash-2";

    /** The splash ad for the initialization answer, or null while it is off. */
    static Map<String, Object> splashAd(StandInServer.Call c) {
        for (Object[] row : ADS) {
            if (splashOn && row[0].equals(splashAdId)) {
                return ad(c, row);
            }
        }
        return null;
    }

    static void install(StandInServer server) {
        server.route("GET", "/api/v1/ads/delivery", c -> {
            String adType = c.query.get("adType");
            String placement = c.query.get("placement");
            List<Object> ads = new ArrayList<>();
            for (Object[] row : ADS) {
                if (row[1].equals(adType) && (placement == null || placement.isEmpty() || row[2].equals(placement))) {
                    ads.add(ad(c, row));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            if (!ads.isEmpty()) data.put("ad", ads.get(0));
            data.put("ads", ads);
            return data;
        });
        server.route("GET", "/api/v1/announcements", c -> {
            long now = System.currentTimeMillis();
            List<Object> list = new ArrayList<>();
            list.add(announcement("ann-1", "服务升级公告", "今晚 23:00 至 23:30 进行线路维护，期间连接可能短暂中断。", "once", now));
            list.add(announcement("ann-2", "新节点上线", "新增多条高速线路，欢迎体验。", "dailyOnce", now));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("announcements", list);
            return data;
        });
        server.route("POST", "/api/v1/ads/events", c -> {
            Map<?, ?> body = (Map<?, ?>) c.body;
            if (body == null || body.get("adId") == null || body.get("eventType") == null) {
                throw new StandInServer.ApiError(400, 1001, "参数错误");
            }
            Map<String, Object> event = new LinkedHashMap<>();
            event.put("adId", body.get("adId"));
            event.put("eventType", body.get("eventType"));
            if (body.get("eventId") != null) event.put("eventId", body.get("eventId"));
            event.put("device", user(c));
            events.add(event);
            return new LinkedHashMap<>();
        });
        server.route("POST", "/api/v1/ads/reward-claims", c -> {
            Map<?, ?> body = (Map<?, ?>) c.body;
            Object adId = body == null ? null : body.get("adId");
            Object claimId = body == null ? null : body.get("clientClaimId");
            Object[] row = adId == null ? null : find(adId.toString());
            if (row == null || claimId == null || !"linked".equals(row[4])) {
                throw new StandInServer.ApiError(400, 1001, "参数错误");
            }
            Map<String, Object> earlier = claimsById.get(claimId.toString());
            if (earlier != null) {
                // Already counted: the same claim, marked as a repeat.
                Map<String, Object> again = new LinkedHashMap<>(earlier);
                again.put("status", "idempotent");
                return again;
            }
            rollDay();
            int limit = (Integer) row[5];
            String key = user(c) + "|" + adId;
            int claimed = claimsToday.getOrDefault(key, 0);
            if (claimed >= limit) {
                throw new StandInServer.ApiError(400, 4291, "今日奖励次数已达上限");
            }
            claimsToday.put(key, claimed + 1);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("claimId", UUID.randomUUID().toString());
            data.put("eventId", UUID.randomUUID().toString());
            data.put("dailyRewardLimit", limit);
            data.put("claimedToday", claimed + 1);
            data.put("status", "granted");
            claimsById.put(claimId.toString(), data);
            return data;
        });
        server.route("GET", "/assets/ads/{file}", c -> (RawReply) ex -> {
            String file = c.pathParams.get("file");
            boolean video = file.endsWith(".mp4");
            byte[] asset = video ? AdVideo.mp4(file.hashCode()) : png(file.hashCode());
            ex.getResponseHeaders().set("Content-Type", video ? "video/mp4" : "image/png");
            ex.sendResponseHeaders(200, asset.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(asset);
            }
        });
    }

    /** Rewards claimed today by a device ("guest" without a device id) for one ad. */
    public static int claimedToday(String user, String adId) {
        rollDay();
        return claimsToday.getOrDefault(user + "|" + adId, 0);
    }

    /** Forgets today's claims and the events (a new day on the server, for a test's start). */
    public static void reset() {
        claimsToday.clear();
        claimsById.clear();
        events.clear();
    }

    private static Map<String, Object> ad(StandInServer.Call c, Object[] row) {
        String id = (String) row[0];
        int limit = (Integer) row[5];
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("adId", id);
        ad.put("adType", row[1]);
        ad.put("placement", row[2]);
        ad.put("name", "广告 " + id);
        ad.put("contentType", row[6]);
        ad.put("assetUrl", "https://" + c.host + ":" + StandInServer.PORTS[0] + "/assets/ads/" + id + ("video".equals(row[6]) ? ".mp4" : ".png"));
        ad.put("jumpUrl", "https://promo.relay-one.example/" + id);
        ad.put("browseDurationSec", "connection".equals(row[1]) || "reward".equals(row[1]) || "splash".equals(row[1]) ? 5 : 0);
        ad.put("popupMode", row[3]);
        ad.put("rewardMode", row[4]);
        ad.put("rewardId", limit > 0 ? "rw-" + id : "");
        ad.put("groupId", "grp-" + row[1]);
        ad.put("title", "限时活动");
        ad.put("description", "观看广告领取会员时长");
        ad.put("dailyRewardLimit", limit);
        if (limit > 0) {
            Map<String, Object> reward = new LinkedHashMap<>();
            reward.put("rewardType", "duration");
            reward.put("name", "会员时长");
            reward.put("rewardDurationHours", 1);
            ad.put("reward", reward);
            rollDay();
            ad.put("remainingRewardCount", Math.max(0, limit - claimsToday.getOrDefault(user(c) + "|" + id, 0)));
        }
        ad.put("weight", row[7]);
        return ad;
    }

    private static Map<String, Object> announcement(String id, String title, String text, String popupMode, long now) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", id);
        a.put("title", title);
        a.put("contentType", "text");
        a.put("contentText", text);
        a.put("imageUrl", "");
        a.put("popupMode", popupMode);
        a.put("startsAt", now - 86_400_000L);
        a.put("endsAt", now + 7 * 86_400_000L);
        a.put("updatedAt", now - 3_600_000L);
        return a;
    }

    private static Object[] find(String adId) {
        for (Object[] row : ADS) {
            if (row[0].equals(adId)) return row;
        }
        return null;
    }

    /**
     * The caller as the server knows it: its device-id header, "guest" without one. The app sends
     * ad delivery and ad events without its token (public paths), so the daily limit that delivery
     * reports and the claims count per device.
     */
    private static String user(StandInServer.Call c) {
        String device = c.header("device-id");
        return device == null || device.isBlank() ? "guest" : device;
    }

    private static synchronized void rollDay() {
        LocalDate today = LocalDate.now();
        if (!today.equals(claimsDay)) {
            claimsDay = today;
            claimsToday.clear();
        }
    }

    /** A 320x180 PNG in one colour picked from the seed. */
    private static byte[] png(int seed) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(320, 180, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = 0x406080 ^ (seed & 0x3F3F3F);
        for (int y = 0; y < 180; y++) {
            for (int x = 0; x < 320; x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
