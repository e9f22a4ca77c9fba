package com.quasaren.bhbm.stubs;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.quasaren.bhbm.data.Highscores;
import com.quasaren.bhbm.data.ScoreResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the game's online score and data-transfer servers, on localhost, keeping what it
 * is sent in memory while it runs. The game builds its URLs as Main.CONNECTION_TYPE +
 * "host/path?query"; with BHBM_SERVER=http://localhost:8080/ the host becomes the first path
 * segment, which this server ignores. It answers:
 * <ul>
 * <li>GET .../endpoints.php?s=ahs&amp;aid&amp;u&amp;sc[&amp;gt&amp;l]: keeps the score; a ScoreResponse
 * ("fail" for an empty username).</li>
 * <li>GET .../endpoints.php?s=ghs&amp;aid[&amp;gt&amp;lv&amp;tf]: Highscores, best first; tf is at (all time),
 * d (today), w (this week, from Monday) or m (this month), by the day each score came in.</li>
 * <li>POST .../data.php, body d=save JSON: keeps the save, answers DT_ and a new code.</li>
 * <li>POST .../get-data.php, body d=code: the save kept under that code, else an error text.</li>
 * </ul>
 * Scores are kept per board: game type (gt; none for the TV) and level (l when sent, lv when asked).
 * Start: main(port), default 8080; tests: start(0) for a free port.
 */
public class GameServerStub
{
	private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

	private static class Entry
	{
		String username;
		int score;
		LocalDate day;
	}

	private final Map<String, List<Entry>> boards = new HashMap<>();
	private final Map<String, String> transfers = new HashMap<>();
	private final Json json = new Json(JsonWriter.OutputType.json);
	private final SecureRandom random = new SecureRandom();

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = start(port);
		System.out.println("Game server stand-in on http://localhost:" + server.getAddress().getPort()
				+ "/ (start the game with BHBM_SERVER=http://localhost:" + server.getAddress().getPort() + "/)");
	}

	/** Starts a server on localhost; port 0 takes a free one (see getAddress()). */
	public static HttpServer start(int port) throws IOException
	{
		GameServerStub stub = new GameServerStub();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", stub::handle);
		server.start();
		return server;
	}

	private synchronized void handle(HttpExchange ex) throws IOException
	{
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> q = params(ex.getRequestURI().getRawQuery());
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String d = body.startsWith("d=") ? body.substring(2) : body;
		String answer;
		if (name.equals("endpoints.php") && "ahs".equals(q.get("s")))
		{
			answer = addScore(q);
		}
		else if (name.equals("endpoints.php") && "ghs".equals(q.get("s")))
		{
			answer = listScores(q);
		}
		else if (name.equals("data.php") && !d.isEmpty())
		{
			String code;
			do
			{
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < 6; i++)
				{
					sb.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
				}
				code = sb.toString();
			}
			while (transfers.containsKey(code));
			transfers.put(code, d);
			answer = "DT_" + code;
		}
		else if (name.equals("get-data.php"))
		{
			answer = transfers.getOrDefault(d.trim().toUpperCase(), "Unknown code");
		}
		else
		{
			send(ex, 404, "Not found");
			return;
		}
		send(ex, 200, answer);
	}

	private String addScore(Map<String, String> q)
	{
		ScoreResponse r = new ScoreResponse();
		r.type = "fail";
		Entry e = new Entry();
		e.username = q.getOrDefault("u", "").trim();
		e.day = LocalDate.now();
		try
		{
			e.score = Integer.parseInt(q.getOrDefault("sc", ""));
		}
		catch (NumberFormatException nfe)
		{
			r.msg = "Invalid score";
			return json.toJson(r);
		}
		if (e.username.isEmpty())
		{
			r.msg = "Please enter a username";
			return json.toJson(r);
		}
		boards.computeIfAbsent(board(q, q.get("l")), k -> new ArrayList<>()).add(e);
		r.type = "success";
		r.msg = "Score submitted!";
		return json.toJson(r);
	}

	private String listScores(Map<String, String> q)
	{
		LocalDate today = LocalDate.now();
		String tf = q.getOrDefault("tf", "at");
		List<Highscores.Score> list = new ArrayList<>();
		List<Entry> entries = new ArrayList<>(boards.getOrDefault(board(q, q.get("lv")), List.of()));
		// Best first; equal scores in the order they came in.
		entries.sort(Comparator.comparingInt((Entry e) -> -e.score));
		for (Entry e : entries)
		{
			boolean in = switch (tf)
			{
				case "d" -> e.day.equals(today);
				case "w" -> !e.day.isBefore(today.minusDays(today.getDayOfWeek().getValue() - 1));
				case "m" -> e.day.getYear() == today.getYear() && e.day.getMonth() == today.getMonth();
				default -> true;
			};
			if (in)
			{
				Highscores.Score s = new Highscores.Score();
				s.username = e.username;
				s.score = e.score;
				list.add(s);
			}
		}
		Highscores h = new Highscores();
		if (list.isEmpty())
		{
			h.msg = "No scores yet";
		}
		else
		{
			h.scores = list.toArray(new Highscores.Score[0]);
		}
		return json.toJson(h);
	}

	private static String board(Map<String, String> q, String level)
	{
		return q.getOrDefault("gt", "") + "/" + (level == null ? "" : level);
	}

	private static Map<String, String> params(String query)
	{
		Map<String, String> map = new HashMap<>();
		if (query != null)
		{
			for (String pair : query.split("&"))
			{
				int eq = pair.indexOf('=');
				if (eq > 0)
				{
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	private static void send(HttpExchange ex, int status, String text) throws IOException
	{
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", text.startsWith("{") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}
}
