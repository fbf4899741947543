/*
 * Stand-in for the shop's API server and account server, which can't be had here. It answers every
 * endpoint of api/MainApi, CouponApi, LoginApi and CommonApi from stubs/server/seed.json and from
 * what earlier requests stored (in memory), with the app's code/msg/data shapes. No SMS goes out:
 * codes are printed to the log and readable from GET /_stub/smscode?phone= and /_stub/imgcode?sessionkey=.
 */
package com.jaltevia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

public final class StubServer {
    private static final int OK = 200;
    /** The app's "not logged in" answer (CouponUtils posts a logged-out event on it). */
    private static final int NO_LOGIN = 50004;
    private static final long DAY = 24L * 3600 * 1000;
    private static final JsonParser PARSER = new JsonParser();
    /** The seed's app downloads: an empty zip archive (an APK is a zip). */
    private static final byte[] EMPTY_ZIP = {'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    private final HttpServer http;
    private final JsonObject seed;
    private final long startMs = System.currentTimeMillis();
    private final Random random = new Random();
    private final Map<String, String> imgCodes = new HashMap<>();     // sessionkey -> image code
    private final Map<String, String[]> smsCodes = new HashMap<>();   // phone -> {code, sessionkey}
    private final Map<String, JsonObject> users = new HashMap<>();    // phone -> user
    private final Map<String, String> accessTokens = new HashMap<>(); // token -> phone
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Set<String> usedLoginTokens = new HashSet<>();
    private final Set<String> boundCodes = new HashSet<>();
    private final List<JsonObject> coupons = new ArrayList<>();       // coupons taken or bound
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<Integer, Integer> idfaCodes = new HashMap<>();
    private int nextId = 1;
    private final List<String> requests = new ArrayList<>();      // paths asked, in order
    private final Set<String> failing = new HashSet<>();           // paths whose next request gets HTTP 500

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        seed = PARSER.parse(seedFiles(new String(Files.readAllBytes(seedFile().toPath()), StandardCharsets.UTF_8))).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            users.put(user.get("phone").getAsString(), user);
            for (JsonElement c : user.getAsJsonArray("coupons")) {
                JsonObject coupon = newCoupon(template(c.getAsJsonObject().get("tplKey").getAsString()), user.get("phone").getAsString());
                coupon.addProperty("status", c.getAsJsonObject().get("status").getAsInt());
            }
        }
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public synchronized String lastSmsCode(String phone) {
        String[] sms = smsCodes.get(phone);
        return sms == null ? null : sms[0];
    }

    public synchronized String imgCode(String sessionkey) {
        return imgCodes.get(sessionkey);
    }

    /** The paths asked so far, in order, so tests can check what the app sent. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** The next request to the path is answered with HTTP 500, for tests of the app's error paths. */
    public synchronized void failNext(String path) {
        failing.add(path);
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println(server.url());
    }

    /** -Dstub.seed=path, else stubs/server/seed.json under the working directory or the project of these classes. */
    private static File seedFile() {
        String path = System.getProperty("stub.seed");
        if (path != null) return new File(path);
        File file = new File("stubs/server/seed.json");
        if (file.exists()) return file;
        try {
            File classes = new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            return new File(classes.getParentFile().getParentFile(), "stubs/server/seed.json");
        } catch (Exception e) {
            return file;
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[][] upload = new byte[1][];
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        } else if (type.startsWith("application/json") && body.length > 0) {
            for (Map.Entry<String, JsonElement> e : PARSER.parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet())
                p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        } else if (type.startsWith("multipart/")) {
            upload[0] = parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), p);
        }
        String path = ex.getRequestURI().getPath().substring(1);
        System.out.println("[stub] " + ex.getRequestMethod() + " /" + path + " " + p);
        requests.add(path);
        if (failing.remove(path)) {
            send(ex, 500, "text/plain", new byte[0]);
            return;
        }
        String phone = tokenPhone(ex, p);
        JsonObject out;
        try {
            out = answer(path, p, phone, ex, upload[0]);
        } catch (NumberFormatException e) {
            out = err(400, "参数错误: " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = err(500, "服务器错误: " + e);
        }
        if (out != null) send(ex, 200, "application/json;charset=UTF-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private JsonObject answer(String path, Map<String, String> p, String phone, HttpExchange ex, byte[] upload) throws IOException {
        long now = System.currentTimeMillis();
        switch (path) {
            // ---- account server ----
            case "authentication/mobile": {
                String mobile = p.get("mobile");
                String[] sms = smsCodes.get(mobile);
                if (sms == null || !sms[0].equals(p.get("authcode"))) return err(400, "短信验证码错误");
                if (!empty(p.get("sessionKey")) && !sms[1].equals(p.get("sessionKey"))) return err(400, "验证码已失效，请重新获取");
                if (!users.containsKey(mobile)) {
                    if (!"true".equals(p.get("isAppend"))) return err(404, "用户未注册");
                    JsonObject user = new JsonObject();
                    user.addProperty("phone", mobile);
                    user.addProperty("userId", 2000 + nextId++);
                    user.addProperty("name", empty(p.get("userName")) ? mobile : p.get("userName"));
                    user.add("orders", new JsonArray());
                    users.put(mobile, user);
                }
                smsCodes.remove(mobile);
                return login(mobile, "all");
            }
            case "oauth/token": {
                if (!"refresh_token".equals(p.get("grant_type"))) return err(400, "unsupported grant_type");
                String mobile = refreshTokens.remove(String.valueOf(p.get("refresh_token")));
                if (mobile == null) return err(401, "refresh_token 无效");
                return login(mobile, empty(p.get("scope")) ? "all" : p.get("scope"));
            }
            case "authentication/jiguang/loginTokenVerify": {
                String token = String.valueOf(p.get("loginToken"));
                if (!token.startsWith("jv-") || !usedLoginTokens.add(token)) return err(400, "loginToken 无效");
                return login(oneClickPhone(token.substring(3)), "all");
            }
            // ---- codes ----
            case "v1/common/imgcode": {
                String code = digits(4), key = UUID.randomUUID().toString();
                imgCodes.put(key, code);
                System.out.println("[stub] image code " + key + ": " + code);
                JsonObject data = new JsonObject();
                data.addProperty("img", "data:image/png;base64," + Base64.getEncoder().encodeToString(png(code)));
                data.addProperty("sessionkey", key);
                return ok(data);
            }
            case "v1/common/direct/smscode": {
                String expected = imgCodes.remove(String.valueOf(p.get("sessionkey")));
                if (expected == null || !expected.equals(p.get("authcode"))) return err(400, "图形验证码错误");
                return sendSms(p.get("mobile"), 6);
            }
            case "v1/common/smscode/tencent/captcha": {
                JsonObject captcha;
                try {
                    captcha = PARSER.parse(String.valueOf(p.get("tencentJson"))).getAsJsonObject();
                } catch (RuntimeException e) {
                    captcha = new JsonObject();
                }
                if (!captcha.has("ticket") || captcha.has("ret") && captcha.get("ret").getAsInt() != 0) return err(400, "人机验证未通过");
                int length = empty(p.get("length")) ? 6 : Integer.parseInt(p.get("length"));
                return sendSms(p.get("mobile"), length < 4 || length > 8 ? 6 : length);
            }
            case "_stub/smscode":
                return text(ex, lastSmsCode(p.get("phone")));
            case "_stub/imgcode":
                return text(ex, imgCodes.get(p.get("sessionkey")));
            // ---- user ----
            case "v1/user/isReg": {
                String mobile = empty(p.get("mobile")) ? phone : p.get("mobile");
                if (mobile == null) return noLogin(ex, p);
                JsonObject detail = new JsonObject();
                detail.addProperty("isReg", users.containsKey(mobile) ? 1 : 0);
                return ok(wrap("detail", detail));
            }
            case "v1/user/order/list": {
                if (phone == null) return noLogin(ex, p);
                return page(users.get(phone).getAsJsonArray("orders"), p.get("page"), p.get("rows"), "list");
            }
            case "v1/user/order/count": {
                if (phone == null) return noLogin(ex, p);
                int wait = 0;
                for (JsonElement o : users.get(phone).getAsJsonArray("orders"))
                    if (o.getAsJsonObject().get("status").getAsInt() == 1) wait++;
                JsonObject detail = new JsonObject();
                detail.addProperty("waitPaymentNum", wait);
                return ok(wrap("detail", detail));
            }
            // ---- coupons ----
            case "v1/promotion/coupon/getCouponInfo": {
                JsonArray list = new JsonArray();
                for (String key : String.valueOf(p.get("tplKeys")).split(",")) {
                    JsonObject tpl = template(key.trim());
                    if (tpl != null) list.add(couponInfo(tpl, phone));
                }
                return list.size() == 0 ? err(404, "优惠券不存在") : ok(wrap("list", list));
            }
            case "v1/promotion/coupon/take": {
                if (phone == null) return noLogin(ex, p);
                JsonObject tpl = template(p.get("tplKey"));
                if (tpl == null) return err(404, "优惠券不存在");
                int status = takeStatus(tpl, phone);
                if (status != 50108 && status != 50109) return err(status, takeMessage(status));
                newCoupon(tpl, phone);
                return err(OK, "领取成功");
            }
            case "v1/promotion/coupon/bind": {
                if (phone == null) return noLogin(ex, p);
                String code = String.valueOf(p.get("code")).trim();
                JsonObject out = null;
                for (JsonElement t : seed.getAsJsonArray("coupons"))
                    for (JsonElement c : t.getAsJsonObject().getAsJsonArray("bindCodes"))
                        if (c.getAsString().equalsIgnoreCase(code)) {
                            if (now > t.getAsJsonObject().get("takeToDays").getAsLong() * DAY + startMs) out = err(50103, "券码已过期");
                            else if (!boundCodes.add(c.getAsString())) out = err(50102, "券码已被使用");
                            else {
                                newCoupon(t.getAsJsonObject(), phone);
                                out = err(OK, "绑定成功");
                            }
                        }
                if (out == null) out = err(400, "券码无效");
                out.addProperty("success", out.get("code").getAsInt() == OK);
                return out;
            }
            case "v1/promotion/coupon/recommend": {
                if (phone == null) return noLogin(ex, p);
                JsonObject order = null;
                for (JsonElement o : users.get(phone).getAsJsonArray("orders"))
                    if (o.getAsJsonObject().get("orderId").getAsString().equals(p.get("orderId"))) order = o.getAsJsonObject();
                if (order == null) return err(404, "订单不存在");
                double price = order.get("price").getAsDouble();
                JsonArray list = new JsonArray();
                boolean any = false;
                for (JsonObject c : coupons) {
                    if (!c.get("phone").getAsString().equals(phone) || status(c) != 1) continue;
                    JsonObject item = myCoupon(c);
                    double startFee = c.get("startFee").getAsDouble(), discount = c.get("discount").getAsDouble();
                    boolean able = price >= startFee;
                    any |= able;
                    item.addProperty("ableForOrder", able);
                    item.addProperty("unableForOrderReason", able ? "" : "订单未满" + startFee + "元");
                    double off = c.get("discountType").getAsInt() == 2 ? price * (10 - discount) / 10 : Math.min(discount, price);
                    item.addProperty("discountForOrder", able ? Math.round(off * 100) / 100.0 : 0);
                    list.add(item);
                }
                JsonObject data = wrap("list", list);
                data.addProperty("ableForOrder", any);
                return ok(data);
            }
            case "v1/promotion/coupon/my": {
                if (phone == null) return noLogin(ex, p);
                int want = Integer.parseInt(String.valueOf(p.get("status")));
                if (want != 1 && want != 3 && want != 4) return err(400, "status 只能是 1、3、4");
                JsonArray list = new JsonArray();
                for (JsonObject c : coupons)
                    if (c.get("phone").getAsString().equals(phone) && status(c) == want) list.add(myCoupon(c));
                return page(list, p.get("page"), p.get("rows"), "list");
            }
            case "v1/promotion/coupon/myCount": {
                if (phone == null) return noLogin(ex, p);
                int[] count = new int[5];
                for (JsonObject c : coupons)
                    if (c.get("phone").getAsString().equals(phone)) count[status(c)]++;
                JsonObject detail = new JsonObject();
                detail.addProperty("countNormal", count[1]);
                detail.addProperty("countUsed", count[3]);
                detail.addProperty("countExpire", count[4]);
                return ok(wrap("detail", detail));
            }
            // ---- devices ----
            case "v1/device/category/list": {
                JsonArray list = new JsonArray();
                for (JsonObject c : all("categories", o -> o.get("fid").getAsInt() == 0)) list.add(category(c));
                return ok(wrap("list", list));
            }
            case "v1/device/category/list/v1": {
                JsonObject c = byId("categories", p.get("id"));
                if (c == null) return err(404, "分类不存在");
                JsonArray list = new JsonArray();
                list.add(category(c));
                for (JsonObject sub : all("categories", o -> o.get("fid").equals(c.get("id")))) list.add(category(sub));
                return ok(wrap("list", list));
            }
            case "v1/device/category/list/v2": {
                JsonObject c = byId("categories", p.get("fid"));
                if (c == null) return err(404, "分类不存在");
                JsonArray list = new JsonArray();
                for (JsonObject sub : all("categories", o -> o.get("fid").equals(c.get("id")))) {
                    JsonObject entity = pick(sub, "id", "name");
                    entity.addProperty("showName", sub.get("name").getAsString());
                    list.add(entity);
                }
                return ok(wrap("list", list));
            }
            case "v1/device/brand/list": {
                JsonObject c = byId("categories", p.get("categoryId"));
                if (c == null) return err(404, "分类不存在");
                return ok(wrap("list", brands(c)));
            }
            case "v1/device/getSeriesAndModelByBrand":
            case "v1/device/list": {
                JsonObject c = byId("categories", p.get("categoryId"));
                if (c == null) return err(404, "分类不存在");
                String brandId = p.get("brandId"), troubleId = p.get("troubleId");
                if (!empty(brandId) && byId("brands", brandId) == null) return err(404, "品牌不存在");
                JsonArray detail = new JsonArray();
                for (JsonObject s : all("series", o -> o.get("categoryId").equals(c.get("id"))
                        && (empty(brandId) || o.get("brandId").getAsString().equals(brandId)))) {
                    JsonArray devices = new JsonArray();
                    for (JsonObject d : all("devices", o -> o.get("seriesId").equals(s.get("id"))
                            && (empty(troubleId) || "0".equals(troubleId) || o.getAsJsonArray("troubleIds").contains(PARSER.parse(troubleId)))))
                        devices.add(pick(d, "id", "model", "pic", "promotionPic"));
                    JsonObject service = pick(s, "id", "seriesName");
                    service.add("devices", devices);
                    if (devices.size() > 0) detail.add(service);
                }
                return ok(wrap("detail", detail));
            }
            case "v1/device/getModel": {
                for (JsonObject d : all("devices", o -> true)) {
                    JsonObject[] ids = deviceIds(d);
                    if (ids[1].get("name").getAsString().equalsIgnoreCase(String.valueOf(p.get("brand")))
                            && (d.get("buildModel").getAsString().equalsIgnoreCase(String.valueOf(p.get("model")))
                            || d.get("model").getAsString().equalsIgnoreCase(String.valueOf(p.get("model")))))
                        return ok(wrap("detail", phoneBean(d)));
                }
                return err(404, "未识别的机型");
            }
            case "v1/device/search": {
                String key = String.valueOf(p.get("keyWord")).trim().toLowerCase();
                JsonArray list = new JsonArray();
                if (!key.isEmpty() && !"null".equals(key))
                    for (JsonObject d : all("devices", o -> true)) {
                        JsonObject bean = phoneBean(d);
                        if ((bean.get("brandName").getAsString() + " " + bean.get("deviceName").getAsString()).toLowerCase().contains(key)) list.add(bean);
                    }
                return page(list, p.get("page"), p.get("rows"), "list");
            }
            case "v1/device/hot/list": {
                JsonArray list = new JsonArray();
                for (JsonObject d : all("devices", o -> o.get("hot").getAsBoolean())) {
                    JsonObject bean = phoneBean(d), item = pick(d, "model");
                    item.addProperty("url", seed.get("repairUrl").getAsString() + "?category_id=" + bean.get("categoryId") + "&brand_id="
                            + bean.get("brandId") + "&device_id=" + bean.get("deviceId") + "&from=hot");
                    list.add(item);
                }
                return ok(wrap("list", list));
            }
            case "v1/device/sm/getSmsByMal": {
                String deviceId = String.valueOf(p.get("deviceId"));
                List<String> mids = empty(p.get("mids")) ? null : List.of(p.get("mids").split(","));
                List<JsonObject> found = all("abnormalSms", o -> o.get("deviceId").getAsString().equals(deviceId));
                if (found.isEmpty()) return err(404, "设备不存在");
                JsonArray sms = new JsonArray();
                StringBuilder ids = new StringBuilder();
                for (JsonObject s : found) {
                    String mid = s.get("malfunctionId").getAsString();
                    if (mids != null && !mids.contains(mid)) continue;
                    JsonObject item = s.deepCopy();
                    item.remove("deviceId");
                    item.addProperty("id", s.get("solutionId").getAsInt());
                    item.addProperty("status", 1);
                    item.addProperty("urlToOrder", seed.get("orderUrl").getAsString() + "?deviceId=" + deviceId + "&malfunctionId=" + mid);
                    sms.add(item);
                    ids.append(ids.length() == 0 ? "" : ",").append(mid);
                }
                JsonObject data = new JsonObject();
                data.addProperty("urlToOrder", seed.get("orderUrl").getAsString() + "?deviceId=" + deviceId + "&malfunctionIds=" + ids);
                data.add("sms", sms);
                return ok(data);
            }
            // ---- content ----
            case "v1/common/banner/list": {
                JsonObject banner = seed.getAsJsonObject("banners").getAsJsonObject(String.valueOf(p.get("scene_key")));
                if (banner == null) return err(404, "广告位不存在");
                JsonArray list = new JsonArray();
                for (JsonElement b : banner.getAsJsonArray("list")) {
                    JsonObject item = b.getAsJsonObject().deepCopy();
                    if (time(item.get("start_time")) <= now && now <= time(item.get("end_time"))) {
                        item.addProperty("version", banner.get("version").getAsString());
                        list.add(item);
                    }
                }
                JsonObject out = ok(wrap("bannerList", list));
                out.addProperty("version", banner.get("version").getAsString());
                return out;
            }
            case "v1/common/app/home": {
                JsonArray sections = seed.getAsJsonObject("home").getAsJsonArray(String.valueOf(p.get("key")));
                if (sections == null) return err(404, "页面不存在");
                JsonArray list = new JsonArray();
                for (JsonElement e : sections) {
                    JsonObject section = e.getAsJsonObject().deepCopy();
                    if (section.has("cityId") && !section.get("cityId").getAsString().equals(p.get("cityId"))) continue;
                    section.remove("cityId");
                    if (section.has("tplKeys")) {
                        JsonArray items = new JsonArray();
                        for (JsonElement key : section.remove("tplKeys").getAsJsonArray())
                            items.add(couponInfo(template(key.getAsString()), phone));
                        section.add("items", items);
                    }
                    list.add(section);
                }
                return ok(wrap("list", list));
            }
            case "v1/common/app/version": {
                JsonObject best = null;
                for (JsonObject v : all("versions", o -> o.get("os").getAsString().equalsIgnoreCase(String.valueOf(p.get("os")))
                        && (empty(p.get("appKey")) || o.get("appKey").getAsString().equals(p.get("appKey")))))
                    if (best == null || v.get("vid").getAsInt() > best.get("vid").getAsInt()) best = v;
                if (best == null) return err(404, "没有该应用的版本");
                JsonObject version = best.deepCopy();
                String sent = empty(p.get("versionCode")) ? ex.getRequestHeaders().getFirst("versionCode") : p.get("versionCode");
                if (!empty(sent)) {
                    int code = Integer.parseInt(sent.trim());
                    version.addProperty("type", code <= best.get("min_vid").getAsInt() ? "2" : code < best.get("vid").getAsInt() ? "1" : "0");
                } else {
                    version.addProperty("type", "1");
                }
                return ok(wrap("version", version));
            }
            case "v1/common/getSystemTime": {
                JsonObject detail = new JsonObject();
                detail.addProperty("currentTime", now);
                return ok(wrap("detail", detail));
            }
            case "v1/common/getLocate": {
                double lat = Double.parseDouble(String.valueOf(p.get("lat"))), lng = Double.parseDouble(String.valueOf(p.get("lng")));
                JsonObject near = null;
                double best = Double.MAX_VALUE;
                for (JsonObject c : all("cities", o -> true)) {
                    double d = distance(lat, lng, c.get("lat").getAsDouble(), c.get("lng").getAsDouble());
                    if (d < best) {
                        best = d;
                        near = c;
                    }
                }
                return ok(wrap("city", pick(near, "id", "name")));
            }
            case "v1/common/article/list": {
                JsonObject out = page(seed.getAsJsonArray("articles"), p.get("page"), p.get("size"), "list");
                JsonObject meta = out.getAsJsonObject("meta");
                meta.addProperty("pageTotal", (meta.get("totalRows").getAsInt() + meta.get("rows").getAsInt() - 1) / meta.get("rows").getAsInt());
                return out;
            }
            case "v1/common/count":
                return ok(wrap("detail", seed.get("counts")));
            case "v1/common/phone":
                return ok(wrap("phone", seed.get("servicePhone")));
            case "v1/common/setting/getMemCache": {
                JsonElement value = seed.getAsJsonObject("settings").get(String.valueOf(p.get("key")));
                if (value == null) return err(404, "没有该设置");
                JsonObject data = new JsonObject();
                data.addProperty("detail", value.isJsonPrimitive() ? value.getAsString() : value.toString());
                return ok(data);
            }
            case "v1/appraise/list/good":
                return ok(wrap("detail", seed.get("appraisals")));
            case "v1/userDevice/getUserIdfaCode": {
                int appId = Integer.parseInt(String.valueOf(p.get("appId"))), idfa = Integer.parseInt(String.valueOf(p.get("idfa")));
                Integer before = idfaCodes.put(appId, idfa);
                return err(OK, before == null ? "已记录" : "已更新");
            }
            case "api/upload/image": {
                if (upload == null || upload.length == 0) return err(400, "没有上传文件");
                String name = UUID.randomUUID() + "." + p.getOrDefault("_ext", "jpg");
                files.put(name, upload);
                return ok(wrap("url", url() + "_stub/files/" + name));
            }
            default:
                if (path.startsWith("_stub/seed/"))
                    send(ex, 200, path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png", path.endsWith(".apk") ? EMPTY_ZIP : placeholder());
                else if (path.startsWith("_stub/files/") && files.containsKey(path.substring(12)))
                    send(ex, 200, "application/octet-stream", files.get(path.substring(12)));
                else
                    send(ex, 404, "application/json;charset=UTF-8", err(404, "没有这个接口: /" + path).toString().getBytes(StandardCharsets.UTF_8));
                return null;
        }
    }

    // ---- tokens and codes ----

    /** The user a request speaks for: "Authorization: Bearer <token>" (or the bare token), or a token/access_token field or query. */
    private String tokenPhone(HttpExchange ex, Map<String, String> p) {
        List<String> tokens = new ArrayList<>();
        for (String h : ex.getRequestHeaders().getOrDefault("Authorization", List.of()))
            tokens.add(h.regionMatches(true, 0, "Bearer ", 0, 7) ? h.substring(7).trim() : h.trim());
        tokens.add(p.get("token"));
        tokens.add(p.get("access_token"));
        for (String t : tokens)
            if (t != null && accessTokens.containsKey(t)) return accessTokens.get(t);
        return null;
    }

    private JsonObject noLogin(HttpExchange ex, Map<String, String> p) {
        boolean sent = ex.getRequestHeaders().containsKey("Authorization") || p.containsKey("token") || p.containsKey("access_token");
        return err(NO_LOGIN, sent ? "登录已失效，请重新登录" : "请先登录");
    }

    private JsonObject login(String phone, String scope) {
        JsonObject out = err(OK, "登录成功");
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        accessTokens.put(access, phone);
        refreshTokens.put(refresh, phone);
        out.addProperty("access_token", access);
        out.addProperty("token_type", "bearer");
        out.addProperty("refresh_token", refresh);
        // Access tokens handed out here never lapse: no code removes an entry from accessTokens,
        // so tokenPhone keeps accepting a token for as long as the stub runs. The expires_in of
        // 7200 seconds, which OAuth 2 defines as the access token's lifetime, is not enforced.
        out.addProperty("expires_in", 7200);
        out.addProperty("scope", scope);
        out.addProperty("jti", UUID.randomUUID().toString());
        out.addProperty("mobile", phone);
        out.addProperty("userId", users.get(phone).get("userId").getAsInt());
        return out;
    }

    /** A one-click token "jv-<phone>" names a known phone; any other "jv-" token picks one of the seed's phones by its hash. */
    private String oneClickPhone(String rest) {
        if (users.containsKey(rest)) return rest;
        JsonArray seedUsers = seed.getAsJsonArray("users");
        return seedUsers.get(Math.floorMod(rest.hashCode(), seedUsers.size())).getAsJsonObject().get("phone").getAsString();
    }

    private JsonObject sendSms(String mobile, int length) {
        if (mobile == null || !mobile.matches("1\\d{10}")) return err(400, "手机号不正确");
        String code = digits(length), key = UUID.randomUUID().toString();
        smsCodes.put(mobile, new String[]{code, key});
        System.out.println("[stub] SMS code for " + mobile + ": " + code);
        JsonObject data = new JsonObject();
        data.addProperty("lastsendtime", System.currentTimeMillis());
        data.addProperty("sessionkey", key);
        return ok(data);
    }

    private String digits(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) sb.append(random.nextInt(10));
        return sb.toString();
    }

    /** The image code drawn as seven-segment digits (no fonts needed). */
    private static byte[] png(String code) throws IOException {
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F}; // bits a..g
        int[][] rects = {{2, 0, 12, 3}, {13, 2, 3, 12}, {13, 16, 3, 12}, {2, 27, 12, 3}, {0, 16, 3, 12}, {0, 2, 3, 12}, {2, 14, 12, 3}};
        BufferedImage image = new BufferedImage(24 * code.length() + 8, 40, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new java.awt.Color(0x33, 0x55, 0x99));
        for (int i = 0; i < code.length(); i++)
            for (int s = 0; s < 7; s++)
                if ((segments[code.charAt(i) - '0'] >> s & 1) != 0)
                    g.fillRect(8 + 24 * i + rects[s][0], 5 + rects[s][1], rects[s][2], rects[s][3]);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The seed's pictures and downloads, on whatever host it names them, are served from here under _stub/seed/. */
    private String seedFiles(String seedText) {
        return seedText.replaceAll("https?://[^\"/]+/([^\"]*\\.(png|jpe?g|gif|webp|apk))\"", url() + "_stub/seed/$1\"");
    }

    /** Every picture of the seed: one plain solid placeholder. */
    private static byte[] placeholder() throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0xB0, 0xC4, 0xDE));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- coupons ----

    private JsonObject template(String tplKey) {
        List<JsonObject> found = all("coupons", o -> o.get("tplKey").getAsString().equals(tplKey));
        return found.isEmpty() ? null : found.get(0);
    }

    private JsonObject newCoupon(JsonObject tpl, String phone) {
        long now = System.currentTimeMillis();
        JsonObject c = pick(tpl, "tplId", "tplKey", "name", "instruction", "discountType", "discount", "startFee");
        c.addProperty("id", nextId++);
        c.addProperty("phone", phone);
        c.addProperty("userId", users.get(phone).get("userId").getAsInt());
        c.addProperty("startTime", now);
        c.addProperty("endTime", now + tpl.get("validDays").getAsLong() * DAY);
        c.addProperty("status", 1);
        coupons.add(c);
        return c;
    }

    /** 1 unused, 3 used, 4 expired. */
    private static int status(JsonObject c) {
        int status = c.get("status").getAsInt();
        return status == 1 && c.get("endTime").getAsLong() < System.currentTimeMillis() ? 4 : status;
    }

    private static JsonObject myCoupon(JsonObject c) {
        JsonObject item = c.deepCopy();
        item.remove("phone");
        item.addProperty("status", status(c));
        item.addProperty("leftTime", Math.max(0, c.get("endTime").getAsLong() - System.currentTimeMillis()));
        item.addProperty("code", "C" + c.get("id").getAsInt());
        return item;
    }

    private int takeStatus(JsonObject tpl, String phone) {
        long now = System.currentTimeMillis();
        if (now < startMs + tpl.get("takeFromDays").getAsLong() * DAY) return 50100;
        if (now > startMs + tpl.get("takeToDays").getAsLong() * DAY) return 50103;
        int mine = 0, total = 0;
        for (JsonObject c : coupons)
            if (c.get("tplKey").equals(tpl.get("tplKey"))) {
                total++;
                if (c.get("phone").getAsString().equals(phone)) mine++;
            }
        if (mine >= tpl.get("perUser").getAsInt()) return 50102;
        if (total >= tpl.get("total").getAsInt()) return 50107;
        return mine > 0 ? 50109 : 50108;
    }

    private static String takeMessage(int status) {
        switch (status) {
            case 50100: return "活动未开始";
            case 50102: return "您已领取过该优惠券";
            case 50103: return "活动已结束";
            case 50107: return "优惠券已抢光";
            default: return "可领取";
        }
    }

    private JsonObject couponInfo(JsonObject tpl, String phone) {
        long now = System.currentTimeMillis();
        long takeStart = startMs + tpl.get("takeFromDays").getAsLong() * DAY, takeEnd = startMs + tpl.get("takeToDays").getAsLong() * DAY;
        JsonObject item = pick(tpl, "tplKey", "name", "instruction", "discountType", "discount", "startFee");
        item.addProperty("takeStartTime", takeStart);
        item.addProperty("takeEndTime", takeEnd);
        item.addProperty("startTime", now);
        item.addProperty("endTime", now + tpl.get("validDays").getAsLong() * DAY);
        item.addProperty("leftTime", Math.max(0, (now < takeStart ? takeStart : takeEnd) - now));
        item.addProperty("statusForTake", String.valueOf(takeStatus(tpl, phone)));
        return item;
    }

    // ---- devices ----

    private JsonObject category(JsonObject c) {
        JsonObject bean = pick(c, "id", "name", "fid", "sort");
        bean.addProperty("status", 1);
        bean.add("brandList", brands(c));
        JsonArray series = new JsonArray();
        for (JsonObject s : all("series", o -> o.get("categoryId").equals(c.get("id")))) series.add(pick(s, "id", "seriesName"));
        bean.add("seriesList", series);
        return bean;
    }

    private JsonArray brands(JsonObject c) {
        JsonArray list = new JsonArray();
        for (JsonObject b : all("brands", o -> o.getAsJsonArray("categoryIds").contains(c.get("id")))) {
            JsonObject brand = pick(b, "id", "name", "pic");
            brand.addProperty("status", 1);
            list.add(brand);
        }
        return list;
    }

    /** {series, brand} of a device. */
    private JsonObject[] deviceIds(JsonObject d) {
        JsonObject series = byId("series", d.get("seriesId").getAsString());
        return new JsonObject[]{series, byId("brands", series.get("brandId").getAsString())};
    }

    private JsonObject phoneBean(JsonObject d) {
        JsonObject[] ids = deviceIds(d);
        JsonObject bean = new JsonObject();
        bean.addProperty("deviceId", d.get("id").getAsInt());
        bean.addProperty("deviceName", d.get("model").getAsString());
        bean.addProperty("brandId", ids[1].get("id").getAsInt());
        bean.addProperty("brandName", ids[1].get("name").getAsString());
        bean.addProperty("categoryId", ids[0].get("categoryId").getAsInt());
        return bean;
    }

    // ---- helpers ----

    private List<JsonObject> all(String name, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(name))
            if (filter.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject byId(String name, String id) {
        if (empty(id)) return null;
        List<JsonObject> found = all(name, o -> o.get("id").getAsString().equals(id.trim()));
        return found.isEmpty() ? null : found.get(0);
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys)
            if (from.has(key)) out.add(key, from.get(key));
        return out;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject out = new JsonObject();
        out.add(key, value);
        return out;
    }

    private static JsonObject wrap(String key, String value) {
        JsonObject out = new JsonObject();
        out.addProperty(key, value);
        return out;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject out = err(OK, "OK");
        out.add("data", data);
        out.add("meta", new JsonObject());
        return out;
    }

    private static JsonObject err(int code, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        return out;
    }

    /** One page (1-based) of a list under data.<key>, with meta page/rows/totalRows. */
    private static JsonObject page(JsonArray all, String page, String rows, String key) {
        int p = empty(page) ? 1 : Math.max(1, Integer.parseInt(page)), r = empty(rows) ? 10 : Math.max(1, Integer.parseInt(rows));
        JsonArray list = new JsonArray();
        for (int i = (p - 1) * r; i < Math.min(all.size(), p * r); i++) list.add(all.get(i));
        JsonObject out = ok(wrap(key, list));
        JsonObject meta = out.getAsJsonObject("meta");
        meta.addProperty("page", p);
        meta.addProperty("rows", r);
        meta.addProperty("totalRows", all.size());
        return out;
    }

    private static JsonObject text(HttpExchange ex, String value) throws IOException {
        send(ex, value == null ? 404 : 200, "text/plain;charset=UTF-8", String.valueOf(value).getBytes(StandardCharsets.UTF_8));
        return null;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static long time(JsonElement text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text.getAsString()).getTime();
        } catch (ParseException e) {
            throw new NumberFormatException(text.getAsString());
        }
    }

    /** Great-circle distance in km. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Puts the text parts into fields and returns the bytes of the first file part (its extension as field "_ext"). */
    private static byte[] parseMultipart(byte[] body, String boundary, Map<String, String> fields) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        byte[] file = null;
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher fileName = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (fileName.find()) {
                if (file == null) {
                    file = content.getBytes(StandardCharsets.ISO_8859_1);
                    String n = fileName.group(1);
                    if (n.contains(".")) fields.put("_ext", n.substring(n.lastIndexOf('.') + 1));
                }
            } else if (name.find()) {
                fields.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return file;
    }
}
