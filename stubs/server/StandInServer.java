/*
 * Stand-in for the app's backend (every path in com.yw.babyowner.api.Api) and for its Aliyun OSS
 * object storage, for local runs. JDK 17 only; all state lives in memory, seeded in seed() below.
 *
 *   java stubs/server/StandInServer.java [port] [--version X]
 *
 * Listens on 127.0.0.1 (default port 8080). API calls are POSTs with form parameters and answer
 * {"code":1|0,"msg":"…","data":…}; user-specific calls need the `token` that login hands out.
 * sendSms prints the code on this console. --version sets the version /api/Base/version reports
 * (default 1.0.0, the app's own); its downloadurl points into the storage below, empty until an
 * apk is PUT there. Storage: PUT /<bucket>/<key> (any signature accepted; also the
 * Host: <bucket>.127.0.0.1 form) keeps the bytes, GET serves them back; the seeded pictures are
 * solid-colour PNGs made on the fly at /img/<name>.png.
 */

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StandInServer {

    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DOTS = DateTimeFormatter.ofPattern("yyyy.MM.dd");
    static final String[] VOTE_CHOICES = {"同意", "拒绝", "放弃"};
    static final String[] APPLY_STATES = {"待审核", "已通过", "已拒绝"};
    static final String[] REPORT_STATES = {"待受理", "处理中", "已处理", "已驳回"};
    static final Random RND = new Random();

    static String base;
    static String version = "1.0.0";
    static int seq = 1000;

    static class User { String id, mobile, pwd, username, avatar; Personal personal; }
    static class Personal { String id, uname, idcode, image, type, error; }
    static class Community {
        String id, name, province, city, area, address, logo, bg, advImage, advJump;
        String company, contacts, mobile, companyImage, desc;
        List<Integer> stars = new ArrayList<>();
        String ywhName, ywhMobile, ywhAddress, ywhIntro, ywhTime;
        List<String[]> members = new ArrayList<>(); // name, position, mobile, image
    }
    static class Notice { String id, sq, title, author, content; LocalDateTime time; }
    static class Apply { String id, user, sq, address, uname, idcode, code, mobile, mj, image, error; int state; boolean def; }
    static class Vote {
        String id, sq, user, title, desc, file, type; LocalDateTime stime, etime, created;
        Map<String, Integer> ballots = new HashMap<>();
        Map<String, String[]> proofs = new HashMap<>(); // user → face image, signature image
    }
    static class Money { String id, sq, name, type; long cents; LocalDateTime time; }
    static class Report { String id, user, sq, msg, opinion; List<String> images; int type; LocalDateTime time, actionTime; }

    static final List<User> users = new ArrayList<>();
    static final Map<String, User> tokens = new HashMap<>();
    static final Map<String, String> smsCodes = new HashMap<>();
    static final Map<String, Community> communities = new LinkedHashMap<>();
    static final List<Notice> notices = new ArrayList<>();
    static final List<Apply> applies = new ArrayList<>();
    static final List<Vote> votes = new ArrayList<>();
    static final List<Money> money = new ArrayList<>();
    static final List<Report> reports = new ArrayList<>();
    static final Map<String, String[]> news = new HashMap<>(); // id → intro, content
    static final Map<String, byte[]> objects = new HashMap<>();
    static final Map<String, String> objectTypes = new HashMap<>();
    static final Set<String> images = new HashSet<>();
    static final Map<String, byte[]> pngCache = new HashMap<>();

    static final Set<String> NEEDS_LOGIN = Set.of("/api/Users/setPwd", "/api/users/get_users",
            "/api/users/set_users", "/api/users/find_apply", "/api/users/add_apply", "/api/sq/add_apply",
            "/api/sq/apply_list", "/api/sq/set_default", "/api/sq/del_apply", "/api/sq/edit_apply",
            "/api/sq/edit_action", "/api/Property/evaluate", "/api/vote/publish_vote", "/api/Vote/list",
            "/api/Vote/info", "/api/Vote/Action", "/api/base/oss_info", "/api/users/report_list",
            "/api/users/report_info", "/api/users/report_msg");

    public static void main(String[] args) throws IOException {
        int port = 8080;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--version") && i + 1 < args.length) version = args[++i];
            else port = Integer.parseInt(args[i]);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        seed();
        server.createContext("/", StandInServer::handle);
        server.start();
        System.out.println("Stand-in backend and object storage at " + base + " (reports version " + version + ")");
        System.out.println("Seeded owner account: mobile 13800000000, password 123456");
    }

    // ---------------------------------------------------------------- HTTP

    static synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/api/")) {
                if (!method.equals("POST")) {
                    send(ex, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8), Map.of());
                    return;
                }
                Map<String, String> p = form(ex.getRequestURI().getRawQuery());
                p.putAll(form(new String(body, StandardCharsets.UTF_8)));
                Map<String, Object> reply = api(path, p);
                System.out.println("POST " + path + " -> " + reply.get("code") + " " + reply.get("msg"));
                StringBuilder b = new StringBuilder();
                json(b, reply);
                send(ex, 200, "application/json; charset=utf-8", b.toString().getBytes(StandardCharsets.UTF_8), Map.of());
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                String name = path.substring(5, path.length() - 4);
                if (!images.contains(name)) send(ex, 404, "text/plain", new byte[0], Map.of());
                else send(ex, 200, "image/png", pngCache.computeIfAbsent(name, StandInServer::png), Map.of());
            } else {
                storage(ex, method, path, body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), Map.of());
        } finally {
            ex.close();
        }
    }

    /** Object storage for the OSS SDK: path-style /<bucket>/<key>, or <bucket>.127.0.0.1 hosts. */
    static void storage(HttpExchange ex, String method, String path, byte[] body) throws Exception {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        if (host.endsWith(".127.0.0.1") || host.endsWith(".localhost"))
            path = "/" + host.substring(0, host.indexOf('.')) + path;
        String requestId = UUID.randomUUID().toString().replace("-", "").substring(0, 24).toUpperCase();
        // The bucket in the path is never checked, so a write into a bucket that does not exist
        // succeeds here, where OSS answers NoSuchBucket. The query string is not read either, so a
        // subresource call such as ?acl reads or overwrites the object itself.
        if (method.equals("PUT") && path.indexOf('/', 1) > 1 && !path.endsWith("/")) {
            objects.put(path, body);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            objectTypes.put(path, type == null ? "application/octet-stream" : type);
            String etag = "\"" + hex(MessageDigest.getInstance("MD5").digest(body)).toUpperCase() + "\"";
            System.out.println("PUT " + path + " (" + body.length + " bytes) -> " + base + path);
            send(ex, 200, null, null, Map.of("ETag", etag, "x-oss-request-id", requestId));
        } else if ((method.equals("GET") || method.equals("HEAD")) && objects.containsKey(path)) {
            send(ex, 200, objectTypes.get(path), method.equals("HEAD") ? null : objects.get(path), Map.of("x-oss-request-id", requestId));
        } else {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code><Message>"
                    + "The specified key does not exist.</Message><RequestId>" + requestId + "</RequestId></Error>";
            send(ex, 404, "application/xml", xml.getBytes(StandardCharsets.UTF_8), Map.of("x-oss-request-id", requestId));
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body, Map<String, String> headers) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) ex.getResponseBody().write(body);
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    // ---------------------------------------------------------------- JSON

    static void json(StringBuilder b, Object v) {
        if (v == null) {
            b.append("null");
        } else if (v instanceof Number || v instanceof Boolean) {
            b.append(v);
        } else if (v instanceof Map<?, ?> m) {
            b.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : m.entrySet()) {
                if (!first) b.append(',');
                first = false;
                json(b, String.valueOf(e.getKey()));
                b.append(':');
                json(b, e.getValue());
            }
            b.append('}');
        } else if (v instanceof Collection<?> c) {
            b.append('[');
            boolean first = true;
            for (Object o : c) {
                if (!first) b.append(',');
                first = false;
                json(b, o);
            }
            b.append(']');
        } else {
            b.append('"');
            for (char ch : v.toString().toCharArray()) {
                switch (ch) {
                    case '"': b.append("\\\""); break;
                    case '\\': b.append("\\\\"); break;
                    case '\n': b.append("\\n"); break;
                    case '\r': b.append("\\r"); break;
                    case '\t': b.append("\\t"); break;
                    default:
                        if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
                        else b.append(ch);
                }
            }
            b.append('"');
        }
    }

    /** An ordered JSON object from key, value, key, value, … */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> r(int code, String msg, Object data) {
        return obj("code", code, "msg", msg, "data", data);
    }

    // ---------------------------------------------------------------- API

    static Map<String, Object> api(String path, Map<String, String> p) {
        User u = tokens.get(p.getOrDefault("token", ""));
        if (NEEDS_LOGIN.contains(path) && u == null)
            return r(0, empty(p.get("token")) ? "请先登录" : "登录已失效，请重新登录", null);
        Community c = communities.get(p.getOrDefault("sq_id", ""));
        switch (path) {
            case "/api/Base/sendSms": {
                String m = p.get("mobile");
                if (m == null || !m.matches("1\\d{10}")) return r(0, "手机号格式错误", null);
                String code = String.format("%04d", RND.nextInt(10000));
                smsCodes.put(m, code);
                System.out.println("SMS code for " + m + ": " + code);
                return r(1, "验证码已发送", null);
            }
            case "/api/Users/login": return login(p);
            case "/api/Users/setPwd":
                if (empty(p.get("pwd"))) return r(0, "请输入密码", null);
                u.pwd = p.get("pwd");
                return r(1, "密码设置成功", null);
            case "/api/users/get_users":
                return r(1, "获取成功", obj("token", p.get("token"), "username", u.username, "avatar", u.avatar,
                        "user_id", u.id, "is_pwd", u.pwd == null ? "0" : "1",
                        "apply_type", u.personal == null ? "3" : u.personal.type,
                        "uname", u.personal == null ? null : u.personal.uname));
            case "/api/users/set_users":
                if (empty(p.get("avatar"))) return r(0, "请上传头像", null);
                u.avatar = p.get("avatar");
                return r(1, "修改成功", null);
            case "/api/users/find_apply": {
                Personal x = u.personal;
                if (x == null) return r(1, "尚未提交认证", null);
                return r(1, "获取成功", obj("id", x.id, "uname", x.uname, "idcode", x.idcode, "image", x.image,
                        "apply_type", x.type, "error_msg", x.error));
            }
            case "/api/users/add_apply": {
                if (empty(p.get("uname"))) return r(0, "请输入真实姓名", null);
                if (empty(p.get("idcode"))) return r(0, "请输入身份证号", null);
                if (empty(p.get("image"))) return r(0, "请上传人脸信息图片", null);
                if (u.personal != null && !"2".equals(u.personal.type)) return r(0, "认证信息已提交，请勿重复提交", null);
                Personal x = new Personal();
                x.id = nextId();
                x.uname = p.get("uname");
                x.idcode = p.get("idcode");
                x.image = p.get("image");
                x.type = "0";
                u.personal = x;
                return r(1, "提交成功，请等待审核", null);
            }
            case "/api/Base/homepage": {
                Apply d = u == null ? null : applies.stream().filter(a -> a.user.equals(u.id) && a.def && a.state == 1)
                        .findFirst().orElse(null);
                Community home = d == null ? null : communities.get(d.sq);
                List<Object> nav = List.of(obj("name", "社区投票查询", "image", img("nav_vote")),
                        obj("name", "服务基金", "image", img("nav_fund")),
                        obj("name", "业主报告", "image", img("nav_report")),
                        obj("name", "收支报告书", "image", img("nav_money")));
                return r(1, "获取成功", obj("sq", home == null ? null : obj("id", home.id, "name", home.name, "address", home.address),
                        "bg_image", img(home == null ? "bg_home" : home.bg),
                        "notice", home == null ? List.of() : page(noticesOf(home), 0, 5).stream().map(StandInServer::noticeRow).collect(Collectors.toList()),
                        "nav", nav));
            }
            case "/api/Base/adv":
                if (c == null || c.advImage == null) return r(1, "暂无广告", null);
                return r(1, "获取成功", obj("image", img(c.advImage), "jump_image", img(c.advJump)));
            case "/api/Base/version":
                return r(1, "获取成功", obj("newversion", version, "enforce_switch", "0",
                        "content", "V" + version + " 更新内容：\n1. 优化投票与报告流程\n2. 修复已知问题",
                        "downloadurl", base + "/ownerapp/release/babyowner-" + version + ".apk"));
            case "/api/Base/notice_list":
                if (c == null) return r(0, "小区不存在", null);
                return r(1, "获取成功", page(noticesOf(c), num(p.get("page")), num(p.get("count")))
                        .stream().map(StandInServer::noticeRow).collect(Collectors.toList()));
            case "/api/Base/notice_info": {
                Notice n = find(notices, x -> x.id.equals(p.get("id")));
                if (n == null) return r(0, "公告不存在", null);
                return r(1, "获取成功", obj("name", n.title, "author", n.author, "time", n.time.format(MINUTE), "content", n.content));
            }
            case "/api/news/news_info": {
                String[] n = news.get(p.getOrDefault("id", ""));
                if (n == null) return r(0, "内容不存在", null);
                return r(1, "获取成功", obj("id", p.get("id"), "intro", n[0], "content", n[1]));
            }
            case "/api/sq/sq_list": {
                String q = p.getOrDefault("desc", "");
                return r(1, "获取成功", communities.values().stream().filter(x -> x.name.contains(q))
                        .map(x -> obj("id", x.id, "name", x.name, "address", x.province + x.city + x.area + x.address))
                        .collect(Collectors.toList()));
            }
            case "/api/sq/add_apply": {
                String bad = checkApply(p, u, null);
                if (bad != null) return r(0, bad, null);
                Apply a = new Apply();
                a.id = nextId();
                a.user = u.id;
                fillApply(a, p);
                applies.add(a);
                return r(1, "提交成功，请等待审核", null);
            }
            case "/api/sq/apply_list":
                return r(1, "获取成功", applies.stream().filter(a -> a.user.equals(u.id)).map(a -> {
                    Community s = communities.get(a.sq);
                    return obj("id", a.id, "sq_id", a.sq, "sq_name", s.name, "uname", a.uname,
                            "address", s.name + " " + a.address, "status", APPLY_STATES[a.state],
                            "apply_code", a.state, "is_default", a.def ? 1 : 0, "error_msg", a.error);
                }).collect(Collectors.toList()));
            case "/api/sq/set_default":
            case "/api/sq/del_apply":
            case "/api/sq/edit_apply":
            case "/api/sq/edit_action": return apply(path, u, p);
            case "/api/Property/info":
                if (c == null) return r(0, "请先选择小区", null);
                return r(1, "获取成功", obj("id", c.id, "name", c.company, "province", c.province, "city", c.city,
                        "area", c.area, "address", c.address, "mobile", c.mobile, "image", img(c.companyImage),
                        "contacts", c.contacts, "desc", c.desc, "star", star(c)));
            case "/api/Property/evaluate": {
                if (c == null) return r(0, "请先选择小区", null);
                int n = num(p.get("num"));
                if (n < 1 || n > 5) return r(0, "请选择评分", null);
                c.stars.add(n);
                return r(1, "评价成功，当前评分" + star(c), null);
            }
            case "/api/Committee/navigation":
                return r(1, "获取成功", List.of(obj("name", "业委会信息", "image", img("nav_committee")),
                        obj("name", "组织成员", "image", img("nav_member")), obj("name", "投票查询", "image", img("nav_vote"))));
            case "/api/Committee/ywh_info":
                if (c == null) return r(0, "请先选择小区", null);
                return r(1, "获取成功", obj("id", c.id, "name", c.ywhName, "mobile", c.ywhMobile, "address", c.ywhAddress,
                        "intro", c.ywhIntro, "time", c.ywhTime, "list", members(c)));
            case "/api/Committee/ywh_user":
                if (c == null) return r(0, "请先选择小区", null);
                return r(1, "获取成功", members(c));
            case "/api/vote/publish_vote":
            case "/api/Vote/list":
            case "/api/Vote/info":
            case "/api/Vote/Action": return vote(path, u, c, p);
            case "/api/Base/fund": {
                if (c == null) return r(0, "请先选择小区", obj("list", List.of()));
                long in = 0, out = 0;
                for (Money m : money) if (m.sq.equals(c.id)) { if (m.type.equals("0")) in += m.cents; else out += m.cents; }
                return r(1, "获取成功", obj("name", c.name, "image", img(c.logo), "fund", yuan(in - out), "use_fund", yuan(out),
                        "list", page(moneyOf(c), num(p.get("page")), num(p.get("count"))).stream()
                                .map(m -> obj("id", m.id, "name", m.name, "money", signed(m), "time", m.time.format(MINUTE)))
                                .collect(Collectors.toList())));
            }
            case "/api/base/money_log":
                if (c == null) return r(0, "请先选择小区", null);
                return r(1, "获取成功", page(moneyOf(c), num(p.get("page")), num(p.get("count"))).stream()
                        .map(m -> obj("id", m.id, "name", m.name, "money", signed(m), "time", m.time.format(MINUTE), "type", m.type))
                        .collect(Collectors.toList()));
            case "/api/base/oss_info":
                return r(1, "获取成功", obj("AccessKeyId", "STS." + randomHex(16), "AccessKeySecret", randomHex(30),
                        "SecurityToken", randomHex(64),
                        "Expiration", LocalDateTime.now(ZoneOffset.UTC).plusHours(1).withNano(0) + "Z"));
            case "/api/users/report_list":
                return r(1, "获取成功", page(reports.stream().filter(x -> x.user.equals(u.id))
                        .sorted(Comparator.comparing((Report x) -> x.time).reversed()).collect(Collectors.toList()),
                        num(p.get("page")), num(p.get("count"))).stream()
                        .map(x -> obj("id", x.id, "msg", x.msg, "time", x.time.format(MINUTE), "type_name", REPORT_STATES[x.type],
                                "type", String.valueOf(x.type)))
                        .collect(Collectors.toList()));
            case "/api/users/report_info": {
                Report x = find(reports, y -> y.id.equals(p.get("id")) && y.user.equals(u.id));
                if (x == null) return r(0, "报告不存在", null);
                return r(1, "获取成功", obj("id", x.id, "msg", x.msg, "time", x.time.format(MINUTE),
                        "action_time", x.actionTime == null ? "" : x.actionTime.format(MINUTE), "type", String.valueOf(x.type),
                        "type_name", REPORT_STATES[x.type], "opinion", x.opinion == null ? "" : x.opinion, "images", x.images));
            }
            case "/api/users/report_msg": {
                if (c == null) return r(0, "请先选择小区", null);
                if (empty(p.get("msg"))) return r(0, "请输入报告内容", null);
                Report x = new Report();
                x.id = nextId();
                x.user = u.id;
                x.sq = c.id;
                x.msg = p.get("msg");
                x.images = split(p.get("images"));
                x.time = LocalDateTime.now();
                reports.add(x);
                return r(1, "提交成功", null);
            }
            default:
                return r(0, "接口不存在: " + path, null);
        }
    }

    static Map<String, Object> login(Map<String, String> p) {
        String m = p.get("mobile"), code = p.get("code");
        if (empty(m)) return r(0, "请输入手机号", null);
        User u = find(users, x -> x.mobile.equals(m));
        if ("1".equals(p.get("type"))) {
            if (u == null) return r(0, "账号不存在，请使用验证码登录", null);
            if (u.pwd == null) return r(0, "该账号未设置密码，请使用验证码登录", null);
            if (!u.pwd.equals(code)) return r(0, "密码错误", null);
        } else if ("0".equals(p.get("type"))) {
            if (code == null || !code.equals(smsCodes.get(m))) return r(0, "验证码错误", null);
            smsCodes.remove(m);
            if (u == null) {
                u = new User();
                u.id = nextId();
                u.mobile = m;
                u.username = "业主" + m.substring(m.length() - 4);
                u.avatar = img("avatar_default");
                users.add(u);
            }
        } else {
            return r(0, "登录方式错误", null);
        }
        String token = randomHex(32);
        tokens.put(token, u);
        return r(1, "登录成功", obj("token", token, "username", u.username, "nickname", u.username, "avatar", u.avatar,
                "score", "0", "is_pwd", u.pwd == null ? "0" : "1", "user_id", u.id));
    }

    /** The community-application calls that work on one of the user's own applications. */
    static Map<String, Object> apply(String path, User u, Map<String, String> p) {
        Apply a = find(applies, x -> x.id.equals(p.get("id")) && x.user.equals(u.id));
        if (a == null) return r(0, "申请不存在", null);
        Community s = communities.get(a.sq);
        switch (path) {
            case "/api/sq/set_default":
                if (a.state != 1) return r(0, a.state == 0 ? "审核中的小区不能设为默认" : "未通过的小区不能设为默认", null);
                for (Apply x : applies) if (x.user.equals(u.id)) x.def = false;
                a.def = true;
                return r(1, "已切换到" + s.name, null);
            case "/api/sq/del_apply":
                applies.remove(a);
                return r(1, "删除成功", null);
            case "/api/sq/edit_apply":
                return r(1, "获取成功", obj("id", a.id, "sq_id", a.sq, "sq_name", s.name, "uname", a.uname,
                        "address", a.address, "idcode", a.idcode, "code", a.code, "mobile", a.mobile, "jzmj", a.mj,
                        "image", a.image, "apply_code", String.valueOf(a.state), "error_msg", a.error));
            default: { // edit_action: the edited application goes back to review
                String bad = checkApply(p, u, a);
                if (bad != null) return r(0, bad, null);
                fillApply(a, p);
                return r(1, "修改成功，请等待审核", null);
            }
        }
    }

    /** Why an application may not be filed as sent, or null; one open application per user and community. */
    static String checkApply(Map<String, String> p, User u, Apply editing) {
        Community s = communities.get(p.getOrDefault("sq_id", ""));
        if (s == null) return "请选择小区";
        String[][] required = {{"address", "请输入详细地址"}, {"code", "请输入房产证号"}, {"uname", "请输入产权人姓名"},
                {"idcode", "请输入身份证号"}, {"mobile", "请输入联系电话"}};
        for (String[] f : required) if (empty(p.get(f[0]))) return f[1];
        for (Apply x : applies)
            if (x != editing && x.user.equals(u.id) && x.sq.equals(s.id) && x.state != 2) return "该小区已提交过申请";
        return null;
    }

    static void fillApply(Apply a, Map<String, String> p) {
        a.sq = p.get("sq_id");
        a.address = p.get("address");
        a.uname = p.get("uname");
        a.idcode = p.get("idcode");
        a.code = p.get("code");
        a.mobile = p.get("mobile");
        a.mj = p.getOrDefault("mj", "");
        a.image = p.get("image");
        a.state = 0;
        a.error = null;
        a.def = false;
    }

    static Map<String, Object> vote(String path, User u, Community c, Map<String, String> p) {
        if (path.equals("/api/vote/publish_vote")) {
            if (c == null) return r(0, "请先选择小区", null);
            if (empty(p.get("title"))) return r(0, "请输入投票标题", null);
            if (empty(p.get("desc"))) return r(0, "请输入投票内容", null);
            LocalDateTime s = time(p.get("stime")), e = time(p.get("etime"));
            if (s == null || e == null) return r(0, "请选择投票时间", null);
            if (!e.isAfter(s)) return r(0, "结束时间须晚于开始时间", null);
            Vote v = new Vote();
            v.id = nextId();
            v.sq = c.id;
            v.user = u.id;
            v.title = p.get("title");
            v.desc = p.get("desc");
            v.file = p.getOrDefault("file", "");
            v.type = "0".equals(p.get("type")) ? "0" : "1";
            v.stime = s;
            v.etime = e;
            v.created = LocalDateTime.now();
            votes.add(v);
            return r(1, "发布成功", null);
        }
        if (path.equals("/api/Vote/list")) {
            if (c == null) return r(0, "请先选择小区", null);
            boolean voted = "1".equals(p.get("type"));
            return r(1, "获取成功", page(votes.stream().filter(v -> v.sq.equals(c.id) && v.ballots.containsKey(u.id) == voted)
                    .sorted(Comparator.comparing((Vote v) -> v.created).reversed()).collect(Collectors.toList()),
                    num(p.get("page")), num(p.get("count"))).stream()
                    .map(v -> obj("id", v.id, "name", v.title, "time", span(v))).collect(Collectors.toList()));
        }
        Vote v = find(votes, x -> x.id.equals(p.get("id")));
        if (v == null) return r(0, "投票不存在", null);
        Integer mine = v.ballots.get(u.id);
        if (path.equals("/api/Vote/info")) {
            StringBuilder html = new StringBuilder("<p>" + esc(v.desc).replace("\n", "<br/>") + "</p>");
            List<String> files = split(v.file);
            for (int i = 0; i < files.size(); i++)
                html.append("<p><a href=\"").append(esc(files.get(i))).append("\">附件").append(i + 1).append("</a></p>");
            return r(1, "获取成功", obj("id", v.id, "name", v.title, "content", html.toString(), "time", v.etime.format(MINUTE),
                    "is_throw", mine == null ? 0 : 1, "etime", v.etime.format(DOTS),
                    "type", mine == null ? null : VOTE_CHOICES[mine]));
        }
        // Vote/Action
        if (mine != null) return r(0, "您已投过票，每个用户只能投一次", null);
        LocalDateTime now = LocalDateTime.now();
        if (now.isBefore(v.stime)) return r(0, "投票尚未开始", null);
        if (now.isAfter(v.etime)) return r(0, "投票已结束", null);
        int choice = num(p.get("type"));
        if (choice < 0 || choice > 2) return r(0, "投票选项错误", null);
        v.ballots.put(u.id, choice);
        v.proofs.put(u.id, new String[]{p.get("img"), p.get("sign_img")});
        return r(1, "投票成功，您的选择：" + VOTE_CHOICES[choice], null);
    }

    // ---------------------------------------------------------------- helpers

    static <T> T find(List<T> list, java.util.function.Predicate<T> test) {
        return list.stream().filter(test).findFirst().orElse(null);
    }

    /** Page numbers count from 0; a missing or zero count means 10. */
    static <T> List<T> page(List<T> list, int page, int count) {
        if (count <= 0) count = 10;
        int from = Math.max(page, 0) * count;
        return from >= list.size() ? List.of() : list.subList(from, Math.min(list.size(), from + count));
    }

    static List<Notice> noticesOf(Community c) {
        return notices.stream().filter(n -> n.sq.equals(c.id)).sorted(Comparator.comparing((Notice n) -> n.time).reversed())
                .collect(Collectors.toList());
    }

    static Map<String, Object> noticeRow(Notice n) {
        return obj("id", n.id, "title", n.title, "time", n.time.format(MINUTE));
    }

    static List<Money> moneyOf(Community c) {
        return money.stream().filter(m -> m.sq.equals(c.id)).sorted(Comparator.comparing((Money m) -> m.time).reversed())
                .collect(Collectors.toList());
    }

    static List<Object> members(Community c) {
        return c.members.stream().map(m -> obj("name", m[0], "position", m[1], "mobile", m[2], "image", img(m[3])))
                .collect(Collectors.toList());
    }

    static String star(Community c) {
        return String.format("%.1f", c.stars.stream().mapToInt(Integer::intValue).average().orElse(0));
    }

    static String yuan(long cents) {
        return String.format("%d.%02d", cents / 100, Math.abs(cents % 100));
    }

    static String signed(Money m) {
        return (m.type.equals("0") ? "+" : "-") + yuan(m.cents);
    }

    static String span(Vote v) {
        return v.stime.format(MINUTE) + " 至 " + v.etime.format(MINUTE);
    }

    static LocalDateTime time(String s) {
        if (empty(s)) return null;
        try {
            return LocalDateTime.parse(s.trim(), s.trim().length() == 16 ? MINUTE : SECOND);
        } catch (Exception e) {
            return null;
        }
    }

    static List<String> split(String s) {
        if (s == null) return new ArrayList<>();
        return Arrays.stream(s.split(",")).map(String::trim).filter(x -> !x.isEmpty() && !x.equals("null"))
                .collect(Collectors.toList());
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String nextId() {
        return String.valueOf(++seq);
    }

    static String randomHex(int n) {
        StringBuilder b = new StringBuilder();
        while (b.length() < n) b.append(Integer.toHexString(RND.nextInt(16)));
        return b.toString();
    }

    static String hex(byte[] bytes) {
        StringBuilder b = new StringBuilder();
        for (byte x : bytes) b.append(String.format("%02x", x));
        return b.toString();
    }

    /** URL of a seeded picture; only names handed out here are served. */
    static String img(String name) {
        images.add(name);
        return base + "/img/" + name + ".png";
    }

    /** A solid-colour RGB PNG whose colour follows the name: adverts portrait, backgrounds wide. */
    static byte[] png(String name) {
        int w = name.startsWith("bg") ? 360 : name.startsWith("adv") ? 300 : 120;
        int h = name.startsWith("bg") ? 200 : name.startsWith("adv") ? 400 : 120;
        int hash = name.hashCode();
        byte[] row = new byte[1 + 3 * w]; // filter byte 0, then RGB pixels
        for (int x = 0; x < w; x++) {
            row[1 + 3 * x] = (byte) (60 + (hash & 0x7f));
            row[2 + 3 * x] = (byte) (60 + ((hash >> 8) & 0x7f));
            row[3 + 3 * x] = (byte) (60 + ((hash >> 16) & 0x7f));
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            for (int y = 0; y < h; y++) z.write(row);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put(new byte[3]).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---------------------------------------------------------------- seed

    static Community community(String id, String name, String area, String address, String company, String contacts,
                               String mobile, int... stars) {
        Community c = new Community();
        c.id = id;
        c.name = name;
        c.province = "浙江省";
        c.city = "杭州市";
        c.area = area;
        c.address = address;
        c.logo = "logo_sq" + id;
        c.bg = "bg_sq" + id;
        c.company = company;
        c.contacts = contacts;
        c.mobile = mobile;
        c.companyImage = "property_sq" + id;
        c.desc = company + "负责" + name + "的日常保洁、安保、绿化养护与设施维修，服务热线 " + mobile + "。";
        for (int s : stars) c.stars.add(s);
        c.ywhName = name + "业主委员会";
        c.ywhAddress = address + "物业楼二层";
        c.ywhIntro = name + "业主委员会由业主大会选举产生，代表全体业主监督物业服务、管理公共收益与维修基金。";
        communities.put(id, c);
        return c;
    }

    static void notice(Community c, String title, int daysAgo, String body) {
        Notice n = new Notice();
        n.id = nextId();
        n.sq = c.id;
        n.title = title;
        n.author = c.company;
        n.time = LocalDateTime.now().withSecond(0).withNano(0).minusDays(daysAgo).withHour(9).withMinute(0);
        n.content = "<h3>" + esc(title) + "</h3><p>" + esc(body) + "</p><p>" + esc(c.company) + "</p>";
        notices.add(n);
    }

    static Apply seedApply(User u, Community c, String address, int state, boolean def, String error) {
        Apply a = new Apply();
        a.id = nextId();
        a.user = u.id;
        a.sq = c.id;
        a.address = address;
        a.uname = "张伟";
        a.idcode = "330106198805120015";
        a.code = "浙(2019)杭州市不动产权第0" + (100000 + seq) + "号";
        a.mobile = u.mobile;
        a.mj = "98.50";
        a.image = img("deed_" + a.id);
        a.state = state;
        a.def = def;
        a.error = error;
        applies.add(a);
        return a;
    }

    static Vote seedVote(Community c, User by, String title, String desc, int startDaysFromNow, int endDaysFromNow) {
        Vote v = new Vote();
        v.id = nextId();
        v.sq = c.id;
        v.user = by.id;
        v.title = title;
        v.desc = desc;
        v.file = "";
        v.type = "1";
        LocalDateTime today = LocalDateTime.now().withHour(8).withMinute(0).withSecond(0).withNano(0);
        v.stime = today.plusDays(startDaysFromNow);
        v.etime = today.plusDays(endDaysFromNow).withHour(20);
        v.created = v.stime;
        votes.add(v);
        return v;
    }

    static void seed() {
        Community c1 = community("1", "阳光花园", "西湖区", "文三路188号", "杭州安居物业服务有限公司", "李经理", "0571-88001234", 5, 4, 4, 5);
        Community c2 = community("2", "翠湖苑", "拱墅区", "湖墅南路66号", "杭州翠湖物业管理有限公司", "王主管", "0571-88005678", 4, 3, 4);
        Community c3 = community("3", "金桂小区", "滨江区", "江南大道909号", "滨江金桂物业服务有限公司", "陈经理", "0571-88009012", 3, 4);
        // The owner has applied to all the others; this one is free for a new application.
        community("4", "云栖雅苑", "西湖区", "云栖路20号", "杭州云栖物业服务有限公司", "赵经理", "0571-88003456", 4, 5);
        Community c5 = community("5", "和润家园", "余杭区", "文一西路1008号", "杭州和润物业服务有限公司", "刘经理", "0571-88007890", 4, 4, 5);
        c1.advImage = "adv_sq1";
        c1.advJump = "adv_sq1_detail";
        c2.advImage = "adv_sq2";
        c2.advJump = "adv_sq2_detail";
        String[][] ywh = {{"13905710001", "2019-06-18"}, {"13905710002", "2020-03-09"}, {"13905710003", "2021-11-26"}, {"13905710004", "2022-05-12"}};
        String[][] people = {{"周建国", "主任"}, {"吴秀兰", "副主任"}, {"郑海峰", "委员"}, {"孙丽", "委员"}, {"钱明", "委员"}};
        int k = 0;
        for (Community c : List.of(c1, c2, c3, c5)) {
            c.ywhMobile = ywh[k][0];
            c.ywhTime = ywh[k][1];
            for (int i = 0; i < (c == c1 ? 5 : 3); i++)
                c.members.add(new String[]{people[i][0], people[i][1], "1390571" + k + "10" + i, "member_sq" + c.id + "_" + i});
            k++;
        }

        String[][] topics = {
                {"关于小区停水的通知", "因市政管网检修，本周六 8:00-16:00 全小区停水，请提前储水。"},
                {"电梯年度检测安排", "本月将对各楼栋电梯进行年度检测，检测期间请使用另一部电梯。"},
                {"垃圾分类投放时间调整", "即日起，垃圾定时定点投放时间调整为早 7:00-9:00、晚 18:00-20:00。"},
                {"消防演练通知", "本周五下午 3 点在中心广场举行消防演练，欢迎业主参加。"},
                {"地下车库清洗公告", "下周二夜间清洗地下车库，请车主于当晚 22:00 前将车辆移出。"},
                {"绿化修剪作业提示", "近期进行绿化修剪，作业区域请绕行，注意安全。"},
                {"物业费缴纳提醒", "本年度物业费缴纳工作已开始，可至物业服务中心或线上缴纳。"},
                {"快递柜迁移通知", "东门快递柜将迁移至 5 号楼北侧，迁移期间暂停使用一天。"},
                {"外墙清洗公告", "本月中旬起对 1-6 号楼外墙进行清洗，请关好门窗。"},
                {"儿童游乐区维修完成", "儿童游乐区设施维修已完成，恢复开放。"},
                {"防台风安全提示", "台风即将来临，请收好阳台物品，检查门窗是否牢固。"},
                {"业主大会筹备公告", "业主大会筹备组已成立，欢迎业主提出议题建议。"},
                {"门禁系统升级通知", "小区门禁系统将于本周末升级，升级后支持人脸识别通行。"}};
        for (int i = 0; i < topics.length; i++) notice(c1, topics[i][0], i * 3 + 1, topics[i][1]);
        for (int i = 0; i < 3; i++) notice(c2, topics[i][0], i * 4 + 2, topics[i][1]);
        for (int i = 3; i < 5; i++) notice(c3, topics[i][0], i * 2, topics[i][1]);
        for (int i = 5; i < 9; i++) notice(c5, topics[i][0], i - 4, topics[i][1]);

        String[][] ledger = {{"物业费收入", "0", "12680000"}, {"停车费收入", "0", "3560000"}, {"电梯维保", "1", "860000"},
                {"公共区域保洁", "1", "1240000"}, {"广告位租金", "0", "480000"}, {"绿化养护", "1", "520000"},
                {"路灯更换", "1", "138000"}, {"消防设施检测", "1", "360000"}, {"快递柜场地费", "0", "120000"},
                {"监控系统维修", "1", "245000"}, {"外墙清洗", "1", "980000"}, {"儿童游乐区维修", "1", "176000"},
                {"公共收益利息", "0", "35600"}, {"化粪池清理", "1", "150000"}};
        for (Community c : List.of(c1, c2, c3, c5)) {
            int rows = c == c1 ? ledger.length : 5;
            for (int i = 0; i < rows; i++) {
                Money m = new Money();
                m.id = nextId();
                m.sq = c.id;
                m.name = ledger[i][0];
                m.type = ledger[i][1];
                m.cents = Long.parseLong(ledger[i][2]) / (c == c1 ? 1 : 2);
                m.time = LocalDateTime.now().withHour(10).withMinute(0).withSecond(0).withNano(0).minusDays(i * 6L + 2);
                money.add(m);
            }
        }

        User owner = new User();
        owner.id = nextId();
        owner.mobile = "13800000000";
        owner.pwd = "123456";
        owner.username = "张伟";
        owner.avatar = img("avatar_owner");
        users.add(owner);
        seedApply(owner, c1, "3幢2单元501室", 1, true, null);
        seedApply(owner, c5, "2幢1单元1101室", 1, false, null);
        seedApply(owner, c2, "7幢1单元302室", 0, false, null);
        seedApply(owner, c3, "12幢802室", 2, false, "房产证号与登记信息不符，请核对后重新提交");

        User neighbour = new User();
        neighbour.id = nextId();
        neighbour.mobile = "13900000000";
        neighbour.username = "李娜";
        neighbour.avatar = img("avatar_neighbour");
        users.add(neighbour);
        Vote open = seedVote(c1, neighbour, "关于增设电动车充电桩的投票", "拟在地下车库增设 40 个电动车充电桩，费用由公共收益列支。\n请各位业主表决。", -3, 12);
        Vote voted = seedVote(c1, neighbour, "关于更换小区门禁系统的投票", "现有门禁设备老化，拟更换为人脸识别门禁。", -5, 20);
        voted.ballots.put(owner.id, 0);
        voted.ballots.put(neighbour.id, 1);
        seedVote(c1, neighbour, "关于调整停车收费标准的投票", "拟将地面临时停车收费由每小时 3 元调整为 5 元。", -40, -10);
        Vote pastVoted = seedVote(c1, neighbour, "关于续聘物业服务企业的投票", "本届物业服务合同即将到期，是否续聘现物业服务企业。", -60, -30);
        pastVoted.ballots.put(owner.id, 2);
        seedVote(c2, neighbour, "关于翠湖苑绿化改造的投票", "拟对中心花园进行绿化改造。", -1, 15);
        open.ballots.put(neighbour.id, 0);

        String[] reportTexts = {"5幢楼道灯不亮，晚上出行不便，请尽快维修。", "地下车库有积水，存在安全隐患。",
                "小区东门门禁经常失灵。", "希望在儿童游乐区增加遮阳棚。"};
        String[] opinions = {null, null, "已安排维修人员更换灯具，现已恢复照明。", "该区域为消防通道，不宜搭建遮阳棚，感谢建议。"};
        for (int t = 0; t < 4; t++) {
            Report x = new Report();
            x.id = nextId();
            x.user = owner.id;
            x.sq = c1.id;
            x.msg = reportTexts[t];
            x.type = t;
            x.opinion = opinions[t];
            x.images = new ArrayList<>();
            for (int i = 0; i <= t % 3; i++) x.images.add(img("report_" + x.id + "_" + i));
            x.time = LocalDateTime.now().withSecond(0).withNano(0).minusDays(20 - t * 5L);
            x.actionTime = t == 0 ? null : x.time.plusDays(1);
            reports.add(x);
        }

        news.put("2", new String[]{"使用帮助", "<p><b>如何认证小区？</b><br/>进入“我的-认证管理”，点击添加小区，填写房产信息并上传房产证照片，等待审核。</p>"
                + "<p><b>如何切换小区？</b><br/>在认证管理中点击已通过审核的小区即可设为默认小区。</p>"
                + "<p><b>如何参与投票？</b><br/>首页进入社区投票查询，选择待投票事项，完成签名与人脸验证后提交。</p>"});
        news.put("3", new String[]{"用户信息采集告知", "<p>为核实业主身份、保障投票真实有效，我们将采集您的姓名、身份证号、人脸照片及签名。</p>"
                + "<p>上述信息仅用于身份认证与投票核验，不会用于其他用途，也不会向第三方提供。</p>"});
    }
}
