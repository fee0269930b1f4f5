/*
 * CalendarStub: a stand-in for the calendar service (GET http://api.aladhan.com/v1/calendar), which can't be
 * reached here. It listens on 127.0.0.1:80; the JVM reaches it through -Djdk.net.hosts.file=stubs/hosts
 * (api.aladhan.com -> 127.0.0.1). It answers one entry per day of the requested month, the times computed by
 * com.batoulapps.adhan for the latitude and longitude sent; nothing is canned.
 * - Zone: a fixed offset of round(longitude / 15) hours (id "UTC+07:00"), not the place's real time zone.
 * - method 1: Karachi (University of Islamic Sciences, fajr and isha 18 degrees).
 *   method 99: methodSettings "fajr,maghrib,isha", each an angle, "N min" or "null". Minutes count from sunrise
 *   back for fajr, from sunset for maghrib, from maghrib for isha; "null" is 18 degrees (fajr, isha) or sunset.
 * - tune: minutes added to Imsak,Fajr,Sunrise,Dhuhr,Asr,Maghrib,Sunset,Isha,Midnight, rounded to whole minutes
 *   (meta.offset holds them as integers).
 * - Imsak = Fajr - 10 min; Midnight = halfway from sunset to the next sunrise (today's sunrise + 24 h);
 *   Asr by the standard shadow; Hijri from java.time's HijrahDate (Umm al-Qura).
 * Other paths answer 404, missing or bad parameters 400. Tests: CalendarStub.start() / CalendarStub.stop().
 */
package calendarstub;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.util.*;

public final class CalendarStub {

    private static final String[] NAMES = {"Imsak", "Fajr", "Sunrise", "Dhuhr", "Asr", "Maghrib", "Sunset", "Isha", "Midnight"};
    private static final Locale AR = Locale.forLanguageTag("ar");
    private static HttpServer server;

    public static synchronized void start() {
        if (server != null) return;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", CalendarStub::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static void main(String[] args) {
        start();
        System.out.println("Calendar stand-in on http://127.0.0.1:80/v1/calendar");
    }

    private static void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String body;
        try {
            if (!"GET".equals(ex.getRequestMethod()) || !"/v1/calendar".equals(ex.getRequestURI().getPath())) {
                code = 404;
                body = json(m("code", 404, "status", "NOT_FOUND", "data", "Unknown path"));
            } else {
                body = json(calendar(query(ex.getRequestURI().getRawQuery())));
            }
        } catch (RuntimeException e) {
            code = 400;
            body = json(m("code", 400, "status", "BAD_REQUEST", "data", String.valueOf(e)));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Map<String, Object> calendar(Map<String, String> q) {
        double lat = Double.parseDouble(req(q, "latitude")), lon = Double.parseDouble(req(q, "longitude"));
        if (Math.abs(lat) > 90 || Math.abs(lon) > 180) throw new IllegalArgumentException("latitude/longitude out of range");
        YearMonth ym = YearMonth.of(Integer.parseInt(req(q, "year")), Integer.parseInt(req(q, "month")));
        int method = Integer.parseInt(req(q, "method"));
        // Only methods 1 and 99 are computed here, and any other id answers 400, whereas the
        // public Aladhan calendar accepts its full list of calculation methods.
        if (method != 1 && method != 99) throw new IllegalArgumentException("method " + method + " not supported");
        // annual=true is refused with 400 here, while the public service returns the whole year's
        // calendar for it.
        if ("true".equals(q.get("annual"))) throw new IllegalArgumentException("annual=true not supported");
        String[] s = method == 1 ? new String[]{"18", "0 min", "18"} : q.getOrDefault("methodSettings", "null,null,null").split(",", -1);
        if (s.length != 3) throw new IllegalArgumentException("methodSettings needs fajr,maghrib,isha");
        for (int i = 0; i < 3; i++) s[i] = s[i].trim().equals("null") ? (i == 1 ? "0 min" : "18") : s[i].trim();
        long[] tune = new long[9];
        String[] t = q.containsKey("tune") ? q.get("tune").split(",") : new String[0];
        for (int i = 0; i < Math.min(9, t.length); i++) tune[i] = Math.round(Double.parseDouble(t[i].trim()));
        ZoneId zone = ZoneId.ofOffset("UTC", ZoneOffset.ofHours((int) Math.round(lon / 15)));
        CalculationParameters p = method == 1 ? CalculationMethod.KARACHI.getParameters()
                : new CalculationParameters(min(s[0]) ? 18 : num(s[0]), min(s[2]) ? 18 : num(s[2]), CalculationMethod.OTHER);
        Coordinates c = new Coordinates(lat, lon);
        Map<String, Object> offset = new LinkedHashMap<>();
        for (int i = 0; i < 9; i++) offset.put(NAMES[i].toLowerCase(Locale.ROOT), tune[i]);
        // meta always reports ANGLE_BASED, STANDARD midnight and STANDARD school because the
        // school, midnightMode and latitudeAdjustmentMethod parameters are never read here; the
        // public service applies them, for example school=1 gives the later Hanafi Asr.
        Map<String, Object> meta = m("latitude", lat, "longitude", lon, "timezone", zone.getId(),
                "method", m("id", method, "name", method == 1 ? "University of Islamic Sciences, Karachi" : "Custom",
                        "params", m("fajr", s[0], "maghrib", s[1], "isha", s[2])),
                "latitudeAdjustmentMethod", "ANGLE_BASED", "midnightMode", "STANDARD", "school", "STANDARD", "offset", offset);
        List<Object> data = new ArrayList<>();
        for (int d = 1; d <= ym.lengthOfMonth(); d++) {
            LocalDate date = ym.atDay(d);
            DateComponents dc = new DateComponents(date.getYear(), date.getMonthValue(), d);
            PrayerTimes pt = new PrayerTimes(c, dc, p);
            Instant sunrise = pt.sunrise.toInstant(), sunset = pt.maghrib.toInstant();
            Instant maghrib = min(s[1]) ? plus(sunset, num(s[1]))
                    : new PrayerTimes(c, dc, new CalculationParameters(18, num(s[1]))).isha.toInstant();
            Instant fajr = min(s[0]) ? plus(sunrise, -num(s[0])) : pt.fajr.toInstant();
            Instant isha = min(s[2]) ? plus(maghrib, num(s[2])) : pt.isha.toInstant();
            Instant midnight = sunset.plus(Duration.between(sunset, sunrise.plus(Duration.ofDays(1))).dividedBy(2));
            Instant[] times = {plus(fajr, -10), fajr, sunrise, pt.dhuhr.toInstant(), pt.asr.toInstant(), maghrib, sunset, isha, midnight};
            Map<String, Object> timings = new LinkedHashMap<>();
            for (int i = 0; i < 9; i++)
                timings.put(NAMES[i], plus(times[i], tune[i]).atZone(zone).format(DateTimeFormatter.ofPattern("HH:mm")) + " (" + zone.getId() + ")");
            HijrahDate h = HijrahDate.from(date);
            data.add(m("timings", timings, "date", m(
                    "readable", date.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)),
                    "timestamp", String.valueOf(date.atStartOfDay(zone).toEpochSecond()),
                    "gregorian", day(date.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), date, date.getMonthValue(), date.getYear(), "AD", "Anno Domini"),
                    "hijri", day(DateTimeFormatter.ofPattern("dd-MM-yyyy").format(h), h, h.get(java.time.temporal.ChronoField.MONTH_OF_YEAR),
                            h.get(java.time.temporal.ChronoField.YEAR), "AH", "Anno Hegirae")), "meta", meta));
        }
        return m("code", 200, "status", "OK", "data", data);
    }

    // One calendar's view of a day, as the service gives it for "gregorian" and "hijri".
    private static Map<String, Object> day(String dmy, java.time.temporal.TemporalAccessor t, int month, int year, String ab, String ex) {
        Map<String, Object> r = m("date", dmy, "format", "DD-MM-YYYY", "day", dmy.substring(0, 2),
                "weekday", m("en", text("EEEE", Locale.ENGLISH, t), "ar", text("EEEE", AR, t)),
                "month", m("number", month, "en", text("MMMM", Locale.ENGLISH, t), "ar", text("MMMM", AR, t)),
                "year", String.valueOf(year), "designation", m("abbreviated", ab, "expanded", ex));
        // holidays is always an empty list here, whereas the public service fills it with the
        // holidays that fall on that Hijri day.
        if (ab.equals("AH")) r.put("holidays", new ArrayList<>());
        return r;
    }

    private static String text(String pattern, Locale locale, java.time.temporal.TemporalAccessor t) {
        return DateTimeFormatter.ofPattern(pattern, locale).format(t);
    }

    private static boolean min(String setting) {
        return setting.endsWith("min");
    }

    private static double num(String setting) {
        return Double.parseDouble(setting.replace("min", "").trim());
    }

    private static Instant plus(Instant t, double minutes) {
        return t.plusSeconds(Math.round(minutes * 60));
    }

    private static String req(Map<String, String> q, String key) {
        String v = q.get(key);
        if (v == null) throw new IllegalArgumentException(key + " is required");
        return v;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    private static String json(Object o) {
        if (o instanceof Map) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            ((Map<?, ?>) o).forEach((k, v) -> j.add(json(k) + ":" + json(v)));
            return j.toString();
        }
        if (o instanceof List) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            ((List<?>) o).forEach(v -> j.add(json(v)));
            return j.toString();
        }
        if (o instanceof String) return "\"" + ((String) o).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        return String.valueOf(o);
    }
}
