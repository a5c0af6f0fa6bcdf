/*
 * Stand-in for the railway's enquiry web services that the app reads (enquiry.indianrail.gov.in's
 * mobile JSON services and www.indianrail.gov.in's schedule and trains-between-stations pages),
 * which can't be reached here. An HTTP proxy on 127.0.0.1: a JVM started with
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT sends it the app's requests unchanged, and it
 * answers from the trains, cancellations and PNRs of railway.txt and its clock.
 *
 * Run on its own: java stubs/indianrail/RailwayServer.java [port] [data file]
 */
package indianrail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Loads stations, trains with their stops and weekday cancellations, and PNRs with their
 * passengers from a pipe-separated file. The file must list a train before its stop lines, list a
 * PNR before its passenger lines, and name a train before any cancel line refers to it. Each
 * proxied request is routed by its host joined to its path. The mobile enquiry path answers with
 * hand-built JSON chosen by the action and subAction parameters, and the www paths answer with
 * minimal HTML forms and tables. Running times, last position, cancellations and chart state all
 * come from the injected clock, so a fixed clock gives repeatable answers.
 */
public class RailwayServer {

	public static final ZoneId IST = ZoneId.of("Asia/Kolkata");
	static final String ENQUIRY = "enquiry.indianrail.gov.in";
	static final String WWW = "www.indianrail.gov.in";
	static final String SCHEDULE_ACTION = "/cgi_bin/inet_trnnum_cgi.cgi";
	static final String SEARCH_ACTION = "/cgi_bin/inet_srcdest_cgi.cgi";
	static final String[] CLASSES = { "1A", "2A", "FC", "3A", "CC", "SL", "2S", "3E" };
	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
	static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");

	static class Stop {
		String code, route, arrival, departure, distance, day, platform;
	}

	static class Train {
		String number, name, runsOn;
		List<String> classes;
		int delay;
		List<Stop> stops = new ArrayList<>();
		List<DayOfWeek> cancelledOn = new ArrayList<>();

		int indexOf(String code) {
			for (int i = 0; i < stops.size(); i++) {
				if (stops.get(i).code.equalsIgnoreCase(code)) {
					return i;
				}
			}
			return -1;
		}
	}

	static class Pnr {
		String number, train, travelClass, date, from, to, boarding, alighting;
		List<String[]> passengers = new ArrayList<>();
	}

	private final Map<String, String> stations = new HashMap<>();
	private final Map<String, Train> trains = new LinkedHashMap<>();
	private final Map<String, Pnr> pnrs = new HashMap<>();
	private final Clock clock;
	private HttpServer server;

	public RailwayServer(Path data, Clock clock) throws IOException {
		this.clock = clock;
		Train train = null;
		Pnr pnr = null;
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			String[] f = line.split("\\|");
			switch (f[0]) {
			case "station":
				stations.put(f[1], f[2]);
				break;
			case "train":
				train = new Train();
				train.number = f[1];
				train.name = f[2];
				train.runsOn = f[3];
				train.classes = List.of(f[4].split(" "));
				// The delay is one fixed number of minutes per train and is added to every stop of
				// every run. The live running-status service instead reports the delay observed on
				// each day and at each station.
				train.delay = Integer.parseInt(f[5]);
				trains.put(train.number, train);
				break;
			case "stop":
				Stop stop = new Stop();
				stop.code = f[1];
				stop.route = f[2];
				stop.arrival = f[3];
				stop.departure = f[4];
				stop.distance = f[5];
				stop.day = f[6];
				stop.platform = f[7];
				train.stops.add(stop);
				break;
			case "cancel":
				// Cancellations are stored by weekday, so this train is reported cancelled on that
				// weekday every week. The live exceptional-trains service lists cancellations for
				// particular dates.
				trains.get(f[1]).cancelledOn.add(dayOfWeek(f[2]));
				break;
			case "pnr":
				pnr = new Pnr();
				pnr.number = f[1];
				pnr.train = f[2];
				pnr.travelClass = f[3];
				pnr.date = f[4];
				pnr.from = f[5];
				pnr.to = f[6];
				pnr.boarding = f[7];
				pnr.alighting = f[8];
				pnrs.put(pnr.number, pnr);
				break;
			case "passenger":
				pnr.passengers.add(new String[] { f[1], f[2], f[3] });
				break;
			default:
				break;
			}
		}
	}

	/** Listens on 127.0.0.1; port 0 takes a free one. Returns the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		Path data = Paths.get(args.length > 1 ? args[1] : "stubs/indianrail/railway.txt");
		int port = new RailwayServer(data, Clock.system(IST)).start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Railway stand-in on 127.0.0.1:" + port + "; start the app's JVM with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port);
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host").split(":")[0];
		Map<String, String> form = parseForm(uri.getRawQuery());
		form.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String path = host + uri.getPath();
		String type = "text/html";
		String body;
		if (path.equals(ENQUIRY + "/crisntes/MoAppAServc")) {
			type = "text/plain";
			body = enquiry(form);
		} else if (path.equals(WWW + "/train_Schedule.html")) {
			body = formPage("trn_num", SCHEDULE_ACTION, "lccp_trnname");
		} else if (path.equals(WWW + SCHEDULE_ACTION)) {
			body = schedulePage(trains.get(form.getOrDefault("lccp_trnname", "")));
		} else if (path.equals(WWW + "/inet_Srcdest.html")) {
			body = formPage("myForm", SEARCH_ACTION, "lccp_src_stncode");
		} else if (path.equals(WWW + SEARCH_ACTION)) {
			body = searchPage(form.getOrDefault("lccp_src_stncode", ""), form.getOrDefault("lccp_dstn_stncode", ""));
		} else {
			body = null;
		}
		byte[] bytes = (body == null ? "Not found" : body).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		// An unrecognised host or path gets a plain 404 with the text "Not found". A search for an
		// unknown station code also gives null from searchPage and ends here.
		exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> parseForm(String encoded) {
		Map<String, String> form = new HashMap<>();
		if (encoded != null && !encoded.isEmpty()) {
			for (String pair : encoded.split("&")) {
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return form;
	}

	// ------------------------ enquiry.indianrail.gov.in: JSON ------------------------ //

	String enquiry(Map<String, String> q) {
		String service = q.getOrDefault("action", "") + "/" + q.getOrDefault("subAction", "");
		switch (service) {
		case "TrainRunningMob/FindTrainJson":
			return findTrains(q.getOrDefault("trainNo", ""));
		case "TrainRunningMob/GetScheduleJson":
			return scheduleStations(trains.get(q.get("trainNo")));
		case "TrainRunningMob/ShowRunJson":
			return runningStatus(trains.get(q.get("trainNo")), q.getOrDefault("jStation", ""), q.get("jDateType"));
		case "ExceptionMob/ExceptionalTrains":
			return cancelledTrains(q.get("excpDateType"));
		default:
			if (q.getOrDefault("action", "").equals("PnrEnquiryMob")) {
				return pnrStatus(pnrs.get(q.get("pnrNo")));
			}
			return error("Unknown service " + service);
		}
	}

	private String findTrains(String prefix) {
		List<String> found = new ArrayList<>();
		for (Train t : trains.values()) {
			if (!prefix.isEmpty() && t.number.startsWith(prefix)) {
				found.add(trainJson(t, null));
			}
		}
		return "{\"Trains\":[" + String.join(",", found) + "]}";
	}

	private String trainJson(Train t, LocalDate startDate) {
		return "{" + pair("TrainNumber", t.number) + "," + pair("TrainName", t.name) + ","
				+ pair("SourceName", stationName(t.stops.get(0))) + ","
				+ (startDate == null ? "" : pair("StartDate", startDate.format(DATE)) + ",")
				+ pair("DestinationName", stationName(t.stops.get(t.stops.size() - 1))) + "}";
	}

	private String scheduleStations(Train t) {
		if (t == null) {
			return error("Train not found");
		}
		List<String> list = new ArrayList<>();
		for (Stop s : t.stops) {
			list.add("{" + pair("StationCode", s.code) + "," + pair("StationName", stationName(s)) + "}");
		}
		return "{\"stations\":[" + String.join(",", list) + "]}";
	}

	private String runningStatus(Train t, String station, String dateType) {
		int at = t == null ? -1 : t.indexOf(station);
		int shift = dayShift(dateType);
		if (at < 0 || shift == Integer.MIN_VALUE) {
			return error("Train, station or day not found");
		}
		LocalDate start = LocalDate.now(clock).plusDays(shift);
		Stop stop = t.stops.get(at);
		return "{" + pair("LastUpdateTime", LocalDateTime.now(clock).format(DATE_TIME))
				+ "," + pair("TrainName", t.name) + "," + pair("JourneyStationName", stationName(stop))
				+ "," + pair("JourneyDate", start.format(DATE))
				+ "," + pair("SchArr", stop.arrival) + "," + pair("SchDep", stop.departure)
				+ "," + pair("ActArr", actual(start, stop, stop.arrival, t.delay))
				+ "," + pair("ActDep", actual(start, stop, stop.departure, t.delay))
				+ "," + pair("DelayArr", t.delay == 0 ? "No Delay" : t.delay + " Min")
				+ "," + pair("Platform", stop.platform) + "," + pair("LastUpdate", lastPosition(t, start)) + "}";
	}

	/** Where the train last was by its actual times, for the run that started on start. */
	private String lastPosition(Train t, LocalDate start) {
		LocalDateTime now = LocalDateTime.now(clock);
		String last = "Yet to start from " + stationName(t.stops.get(0));
		for (Stop s : t.stops) {
			LocalDateTime arrived = at(start, s, s.arrival, t.delay);
			LocalDateTime departed = at(start, s, s.departure, t.delay);
			if (arrived != null && !arrived.isAfter(now)) {
				last = "Arrived at " + stationName(s) + " at " + arrived.format(TIME);
			}
			if (departed != null && !departed.isAfter(now)) {
				last = "Departed from " + stationName(s) + " at " + departed.format(TIME);
			}
		}
		return last;
	}

	private static LocalDateTime at(LocalDate start, Stop s, String time, int delay) {
		if (time.equals("-")) {
			return null;
		}
		return start.plusDays(Integer.parseInt(s.day) - 1).atTime(LocalTime.parse(time)).plusMinutes(delay);
	}

	private static String actual(LocalDate start, Stop s, String time, int delay) {
		LocalDateTime actual = at(start, s, time, delay);
		return actual == null ? "-" : actual.format(TIME);
	}

	private String cancelledTrains(String dateType) {
		int shift = dayShift(dateType);
		if (shift == Integer.MIN_VALUE) {
			return error("Unknown day");
		}
		LocalDate day = LocalDate.now(clock).plusDays(shift);
		List<String> found = new ArrayList<>();
		for (Train t : trains.values()) {
			if (t.cancelledOn.contains(day.getDayOfWeek())) {
				found.add(trainJson(t, day));
			}
		}
		return "{\"Trains\":[" + String.join(",", found) + "]}";
	}

	private String pnrStatus(Pnr p) {
		if (p == null) {
			return "{" + pair("status", "PNR_NOT_FOUND") + "}";
		}
		Train t = trains.get(p.train);
		Stop boarding = t.stops.get(t.indexOf(p.boarding));
		LocalDate date = LocalDate.parse(p.date);
		// The chart is prepared four hours before the train leaves the boarding station.
		LocalDateTime leaves = date.atTime(LocalTime.parse(boarding.departure));
		boolean chart = !LocalDateTime.now(clock).isBefore(leaves.minusHours(4));
		List<String> passengers = new ArrayList<>();
		for (String[] passenger : p.passengers) {
			passengers.add("{" + pair("name", passenger[0]) + "," + pair("seat_number", passenger[1]) + ","
					+ pair("status", passenger[2]) + "}");
		}
		return "{" + pair("status", "OK") + ",\"data\":{" + pair("pnr_number", p.number) + ","
				+ pair("chart_prepared", chart ? "Y" : "N") + "," + pair("class", p.travelClass) + ","
				+ pair("train_number", t.number) + "," + pair("train_name", t.name) + ","
				+ "\"travel_date\":{" + pair("date", date.format(DATE)) + "},"
				+ "\"from\":" + pnrStation(t, p.from, true) + ",\"to\":" + pnrStation(t, p.to, false) + ","
				+ "\"board\":" + pnrStation(t, p.boarding, true) + ",\"alight\":" + pnrStation(t, p.alighting, false) + ","
				+ "\"passenger\":[" + String.join(",", passengers) + "]}}";
	}

	private String pnrStation(Train t, String code, boolean leaving) {
		Stop s = t.stops.get(t.indexOf(code));
		return "{" + pair("code", code) + "," + pair("name", stationName(s)) + ","
				+ pair("time", leaving ? s.departure : s.arrival) + "}";
	}

	private static int dayShift(String dateType) {
		switch (String.valueOf(dateType)) {
		case "YS":
			return -1;
		case "TD":
			return 0;
		case "TM":
			return 1;
		default:
			return Integer.MIN_VALUE;
		}
	}

	private static String error(String message) {
		return "{" + pair("error", message) + "}";
	}

	private static String pair(String name, String value) {
		return "\"" + name + "\":\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private String stationName(Stop s) {
		return stations.getOrDefault(s.code, s.code);
	}

	private static DayOfWeek dayOfWeek(String shortName) {
		for (DayOfWeek d : DayOfWeek.values()) {
			if (d.getDisplayName(TextStyle.SHORT, Locale.ENGLISH).equalsIgnoreCase(shortName)) {
				return d;
			}
		}
		throw new IllegalArgumentException("Unknown weekday " + shortName);
	}

	// ------------------------ www.indianrail.gov.in: HTML ------------------------ //

	private static String page(String content) {
		return "<html><head><title>Indian Railways</title></head><body>" + content + "</body></html>";
	}

	private static String formPage(String name, String action, String field) {
		return page("<form name=\"" + name + "\" method=\"post\" action=\"http://" + WWW + action + "\">"
				+ "<input type=\"text\" name=\"" + field + "\"><input type=\"submit\"></form>");
	}

	private static String row(String cell, List<String> values) {
		StringBuilder row = new StringBuilder("<tr>");
		for (String v : values) {
			row.append('<').append(cell).append('>').append(v).append("</").append(cell).append('>');
		}
		return row.append("</tr>").toString();
	}

	private String schedulePage(Train t) {
		if (t == null) {
			return page("<p>Please enter a valid train number.</p>");
		}
		List<String> info = new ArrayList<>(List.of("Train Number", "Train Name", "Source Station", "Runs On",
				t.number, t.name, t.stops.isEmpty() ? "-" : stationName(t.stops.get(0))));
		for (int d = 0; d < 7; d++) {
			if (t.runsOn.charAt(d) == 'Y') {
				info.add(DayOfWeek.SUNDAY.plus(d).getDisplayName(TextStyle.SHORT, Locale.ENGLISH).toUpperCase());
			}
		}
		StringBuilder stops = new StringBuilder(row("th", List.of("SN", "Station Code", "Station Name", "Route No.",
				"Arrival Time", "Departure Time", "Halt Time", "Distance", "Day")));
		int serial = 0;
		for (Stop s : t.stops) {
			stops.append(row("td", List.of(String.valueOf(++serial), s.code, stationName(s), s.route, s.arrival,
					s.departure, halt(s), s.distance, s.day)));
		}
		return page("<table class=\"table_border_both\">" + row("td", info.subList(0, 4)) + row("td", info.subList(4, info.size()))
				+ "</table><table class=\"table_border_both\">" + stops + "</table>");
	}

	private static String halt(Stop s) {
		if (s.arrival.equals("-") || s.departure.equals("-")) {
			return "-";
		}
		long minutes = Duration.between(LocalTime.parse(s.arrival), LocalTime.parse(s.departure)).toMinutes();
		return (minutes < 0 ? minutes + 24 * 60 : minutes) + " min";
	}

	/** Null, so not found, for a station code the railway doesn't know. */
	private String searchPage(String from, String to) {
		if (!stations.containsKey(from) || !stations.containsKey(to)) {
			return null;
		}
		StringBuilder table = new StringBuilder("<table class=\"table_border_both_left\">");
		table.append(row("th", List.of("Trains between " + from + " and " + to)));
		List<String> headings = new ArrayList<>(List.of("Train No.", "Train Name", "From", "Dep.", "To", "Arr.",
				"S", "M", "T", "W", "T", "F", "S"));
		headings.addAll(List.of(CLASSES));
		table.append(row("th", headings));
		for (Train t : trains.values()) {
			int source = t.indexOf(from);
			int destination = t.indexOf(to);
			if (source >= 0 && source < destination) {
				Stop s = t.stops.get(source);
				Stop d = t.stops.get(destination);
				List<String> cells = new ArrayList<>(List.of(t.number, t.name, stationName(s), s.departure,
						stationName(d), d.arrival));
				for (char run : t.runsOn.toCharArray()) {
					cells.add(String.valueOf(run));
				}
				for (String c : CLASSES) {
					cells.add(t.classes.contains(c) ? c : "-");
				}
				table.append(row("td", cells));
			}
		}
		return page(table.append("</table>").toString());
	}
}
