/*
 * The account part of the game server's stand-in (see GameServer): the details of the accounts
 * that PluginRoutes signs in (by their token), kept in memory: nickname, avatar, password, phone,
 * email, QQ, secret question, real name, profile, gift pack, coupons, cloud VIP and the play time
 * left; the VIP games, and the pictures of avatars and games. Each change is checked as a server
 * would and answered with the account's details.
 */
package stubs.server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AccountRoutes {
    private static final List<String> VIP_GAMES = Arrays.asList("赛车", "围棋", "象棋", "斗地主", "麻将", "台球", "钓鱼");
    private static final List<String> GIFTS = Arrays.asList("金币 x1000", "体力 x50", "加速卡 x2");
    private static final String[] COUPONS = {"满30减5", "满50减10", "满100减25"};
    private static final int AVATARS = 4;
    /** Free play time of a session and of a day, in minutes. */
    private static final int SESSION_MINUTES = 60, DAY_MINUTES = 120;

    /** One account's details. */
    static class Account {
        String nickName, headPortrait = "", password, phone = "", email = "", qq = "", question = "", answer = "";
        String realName = "", idcard = "", sex = "", birthday = "";
        boolean giftReceived;
        LocalDate vipEnd;
        final Set<Integer> coupons = ConcurrentHashMap.newKeySet();
        final Instant signedIn = Instant.now();
    }

    private final PluginRoutes plugin;
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();

    AccountRoutes(GameServer server, PluginRoutes plugin) {
        this.plugin = plugin;
        server.route("account/info", r -> GameServer.ok(info(account(r))));
        server.route("account/realInfo", this::realInfo);
        server.route("account/availableTime", this::availableTime);
        server.route("account/vipInfo", this::vipInfo);
        server.route("account/vipGames", this::vipGames);
        server.route("account/avatars", this::avatars);
        server.route("account/image", this::image);
        server.route("account/headPortrait", this::headPortrait);
        server.route("account/password", this::password);
        server.route("account/phone", this::phone);
        server.route("account/email", this::email);
        server.route("account/qq", this::qq);
        server.route("account/question", this::question);
        server.route("account/certify", this::certify);
        server.route("account/personal", this::personal);
        server.route("account/gift", this::gift);
        server.route("account/coupons", this::coupons);
    }

    /** A test's own call: the account is a cloud VIP for so many more days (0 or less: not). */
    public void setVip(String userName, int days) {
        accounts.computeIfAbsent(userName, this::newAccount).vipEnd = days > 0 ? LocalDate.now().plusDays(days) : null;
    }

    /** A refusal, in the server's usual shape. */
    static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    private Account newAccount(String userName) {
        Account account = new Account();
        boolean visitor = plugin.accounts.entrySet().stream()
                .anyMatch(e -> e.getValue().equals(userName) && e.getKey().endsWith("/4"));
        account.nickName = (visitor ? "游客" : "玩家") + userName.replaceAll("\\D", "");
        return account;
    }

    private Account account(GameServer.Request request) throws GameServer.HttpError {
        String userName = plugin.tokens.get(request.param("token"));
        if (userName == null) {
            throw new GameServer.HttpError(401, "token");
        }
        return accounts.computeIfAbsent(userName, this::newAccount);
    }

    /** The account's details as the plugin's UCUserInfo reads them. */
    private static Map<String, Object> info(Account a) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("nickName", a.nickName);
        info.put("headPortrait", a.headPortrait);
        info.put("isSetPwd", a.password == null ? "N" : "Y");
        info.put("phone", a.phone);
        info.put("email", a.email);
        info.put("qq", a.qq);
        info.put("protectQuestion", a.question);
        info.put("protectSet", !a.question.isEmpty());
        info.put("realName", a.realName);
        info.put("identity", a.idcard);
        info.put("isReal", a.idcard.isEmpty() ? 0 : 1);
        info.put("sex", a.sex);
        info.put("birthday", a.birthday);
        info.put("isCompletePersonInfo", a.sex.isEmpty() || a.birthday.isEmpty() ? 0 : 1);
        info.put("isReceiveGiftBag", a.giftReceived ? 1 : 0);
        // An account is bound (no more a bare device account) once it has a phone or an email.
        info.put("bind", !a.phone.isEmpty() || !a.email.isEmpty());
        return info;
    }

    /** Checks and applies a change, and answers with the details, or the refusal. */
    private Object change(GameServer.Request request, java.util.function.Consumer<Account> change) throws GameServer.HttpError {
        Account account = account(request);
        try {
            synchronized (account) {
                change.accept(account);
            }
        } catch (Refused e) {
            return GameServer.fail(1301, e.getMessage());
        }
        return GameServer.ok(info(account));
    }

    private static String check(GameServer.Request request, String key, String pattern, String refusal) {
        String value = request.param(key).trim();
        if (!value.matches(pattern)) {
            throw new Refused(refusal);
        }
        return value;
    }

    private Object realInfo(GameServer.Request request) throws GameServer.HttpError {
        Account account = account(request);
        Map<String, Object> real = new LinkedHashMap<>();
        real.put("name", account.realName);
        real.put("idcard", account.idcard);
        return GameServer.ok(real);
    }

    private static int vipDays(Account account) {
        return account.vipEnd == null ? 0 : (int) Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), account.vipEnd));
    }

    /** The free play time left of the session and of the day; a VIP plays without limit. */
    private Object availableTime(GameServer.Request request) throws GameServer.HttpError {
        Account account = account(request);
        long played = Duration.between(account.signedIn, Instant.now()).toMinutes();
        Map<String, Object> time = new LinkedHashMap<>();
        time.put("haveRemainDuration", vipDays(account) > 0 ? 0 : 1);
        time.put("singleTimeRemain", Math.max(0, SESSION_MINUTES - played));
        time.put("singleDayRemain", Math.max(0, DAY_MINUTES - played));
        return GameServer.ok(time);
    }

    private Object vipInfo(GameServer.Request request) throws GameServer.HttpError {
        Account account = account(request);
        int days = vipDays(account);
        Map<String, Object> vip = new LinkedHashMap<>();
        vip.put("userType", days > 0 ? 1 : 0);
        vip.put("remainDays", days);
        vip.put("vipEndTime", days > 0 ? account.vipEnd.toString() : "");
        return GameServer.ok(vip);
    }

    private static String imageUrl(GameServer.Request request, String kind, int id) {
        return "http://" + request.headers.get("host") + "/account/image?kind=" + kind + "&id=" + id;
    }

    private Object vipGames(GameServer.Request request) {
        List<Map<String, Object>> games = new ArrayList<>();
        for (int i = 0; i < VIP_GAMES.size(); i++) {
            Map<String, Object> game = new LinkedHashMap<>();
            game.put("gameName", VIP_GAMES.get(i));
            game.put("icon", imageUrl(request, "game", i + 1));
            games.add(game);
        }
        return GameServer.ok(games);
    }

    private Object avatars(GameServer.Request request) {
        List<String> urls = new ArrayList<>();
        for (int id = 1; id <= AVATARS; id++) {
            urls.add(imageUrl(request, "avatar", id));
        }
        return GameServer.ok(urls);
    }

    /** An avatar (a disc) or a game's icon (a tile), in a colour of its id, with its number. */
    private Object image(GameServer.Request request) {
        int id = request.intParam("id", 0);
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.getHSBColor(id / 8f, 0.55f, 0.85f));
        if ("avatar".equals(request.param("kind"))) {
            g.fillOval(0, 0, 96, 96);
        } else {
            g.fillRoundRect(0, 0, 96, 96, 24, 24);
        }
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 40));
        g.drawString(String.valueOf(id), 48 - g.getFontMetrics().stringWidth(String.valueOf(id)) / 2, 62);
        return GameServer.png(image);
    }

    private Object headPortrait(GameServer.Request request) throws GameServer.HttpError {
        String url = request.param("headPortrait");
        return change(request, a -> {
            if (!isAvatar(url)) {
                throw new Refused("没有这个头像");
            }
            a.headPortrait = url;
        });
    }

    private static boolean isAvatar(String url) {
        return url.matches("http://[^/]+/account/image\\?kind=avatar&id=[1-" + AVATARS + "]");
    }

    private Object password(GameServer.Request request) throws GameServer.HttpError {
        return change(request, a -> {
            if (a.phone.isEmpty() && a.email.isEmpty()) {
                throw new Refused("请先绑定手机号或邮箱");
            }
            if (a.password != null && !a.password.equals(request.param("oldPassword"))) {
                throw new Refused("原密码不正确");
            }
            a.password = check(request, "password", "\\S{6,16}", "密码需为6-16位");
        });
    }

    private Object phone(GameServer.Request request) throws GameServer.HttpError {
        return change(request, a -> a.phone = check(request, "phone", "1\\d{10}", "请输入11位手机号"));
    }

    private Object email(GameServer.Request request) throws GameServer.HttpError {
        return change(request, a -> a.email = check(request, "email", "[^@\\s]+@[^@\\s]+\\.[^@\\s]+", "邮箱格式不正确"));
    }

    private Object qq(GameServer.Request request) throws GameServer.HttpError {
        return change(request, a -> a.qq = check(request, "qq", "[1-9]\\d{4,10}", "QQ号格式不正确"));
    }

    private Object question(GameServer.Request request) throws GameServer.HttpError {
        return change(request, a -> {
            a.question = check(request, "question", ".{2,30}", "请填写密保问题");
            a.answer = check(request, "answer", ".{1,30}", "请填写密保答案");
        });
    }

    /** Real name and id card number: 18 characters with the birth date at 7-14. */
    private Object certify(GameServer.Request request) throws GameServer.HttpError {
        return change(request, a -> {
            String name = check(request, "realName", "[\\u4e00-\\u9fa5·]{2,20}", "请输入真实姓名");
            String idcard = check(request, "idcard", "\\d{17}[\\dXx]", "身份证号格式不正确");
            birthday(idcard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE, "身份证号格式不正确");
            a.realName = name;
            a.idcard = idcard.toUpperCase();
        });
    }

    private static LocalDate birthday(String text, DateTimeFormatter format, String refusal) {
        try {
            LocalDate date = LocalDate.parse(text, format);
            if (date.isAfter(LocalDate.now())) {
                throw new Refused(refusal);
            }
            return date;
        } catch (DateTimeParseException e) {
            throw new Refused(refusal);
        }
    }

    /** Nickname, sex and birthday; the profile is complete with all three. */
    private Object personal(GameServer.Request request) throws GameServer.HttpError {
        return change(request, a -> {
            String nickName = check(request, "nickName", "\\S{1,12}", "昵称需为1-12个字");
            String sex = check(request, "sex", "[男女]?", "性别请填男或女");
            String birthday = request.param("birthday").trim();
            if (!birthday.isEmpty()) {
                birthday(birthday, DateTimeFormatter.ISO_LOCAL_DATE, "生日格式为yyyy-MM-dd");
            }
            a.nickName = nickName;
            a.sex = sex;
            a.birthday = birthday;
        });
    }

    /** The gift pack and whether it was received; receive=1 receives it, once. */
    private Object gift(GameServer.Request request) throws GameServer.HttpError {
        Account account = account(request);
        synchronized (account) {
            boolean receive = "1".equals(request.param("receive"));
            if (receive && account.giftReceived) {
                return GameServer.fail(1302, "礼包已领取");
            }
            account.giftReceived |= receive;
            Map<String, Object> gift = new LinkedHashMap<>();
            gift.put("items", GIFTS);
            gift.put("received", account.giftReceived);
            return GameServer.ok(gift);
        }
    }

    /** The coupons on offer with those the account took; claim=N takes coupon N. */
    private Object coupons(GameServer.Request request) throws GameServer.HttpError {
        Account account = account(request);
        int claim = request.intParam("claim", 0);
        if (claim >= 1 && claim <= COUPONS.length) {
            account.coupons.add(claim);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int id = 1; id <= COUPONS.length; id++) {
            Map<String, Object> coupon = new LinkedHashMap<>();
            coupon.put("id", id);
            coupon.put("name", COUPONS[id - 1]);
            coupon.put("claimed", account.coupons.contains(id));
            list.add(coupon);
        }
        return GameServer.ok(list);
    }
}
