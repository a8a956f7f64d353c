// Stand-in for the work-card server, which can't be had here: a small working replacement that
// takes the month's work card at PostInterface's path, keeps every submission it accepts and
// answers in the shape MonthSummaryActivity.parseLoginData reads.
// Run: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=workcard.WorkCardServer -Dexec.args=8080
package workcard;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkCardServer {
    public static final String PATH = "/workcard/submit";

    private final HttpServer server;
    private final List<JsonObject> submissions = new ArrayList<>();
    private final Map<String, JsonObject> answers = new HashMap<>();

    public WorkCardServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL the app's work-card setting points at. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** Every accepted work card, as received. */
    public synchronized List<JsonObject> getSubmissions() {
        return new ArrayList<>(submissions);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("POST")) {
            answer(exchange, 405, error("POST a work card"));
            return;
        }
        JsonObject card;
        try {
            card = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            answer(exchange, 400, error("not a JSON object"));
            return;
        }
        for (String field : new String[]{"User", "CurrentMonth", "CurrentYear", "Jobs"}) {
            if (!card.has(field)) {
                answer(exchange, 400, error("missing " + field));
                return;
            }
        }
        if (!card.get("Jobs").isJsonArray()) {
            answer(exchange, 400, error("Jobs is not an array"));
            return;
        }
        JsonObject result = new JsonObject();
        result.add("0", accept(card));
        answer(exchange, 200, result);
    }

    private synchronized JsonObject accept(JsonObject card) {
        String month = card.get("CurrentMonth").getAsString();
        String year = card.get("CurrentYear").getAsString();
        String key = card.get("User").getAsString() + "/" + month + "/" + year;
        JsonObject first = answers.get(key);
        JsonObject answer = new JsonObject();
        if (first != null) {
            answer.addProperty("count", 1003);
            answer.addProperty("message", "This month's work card was already submitted on");
            answer.addProperty("date", first.get("submitted_at").getAsString());
            return answer;
        }
        submissions.add(card);
        answer.addProperty("count", card.getAsJsonArray("Jobs").size());
        answer.addProperty("message", "Work card submitted with");
        answer.addProperty("submitted_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        answer.addProperty("work_card_id", submissions.size());
        answer.addProperty("current_month", month);
        answer.addProperty("current_year", year);
        answers.put(key, answer);
        return answer;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static void answer(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        WorkCardServer server = new WorkCardServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Work-card server at " + server.getUrl());
    }
}
