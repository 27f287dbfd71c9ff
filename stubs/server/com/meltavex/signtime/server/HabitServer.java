// Stand-in for the app's server, for tests: habits, a user, update info, config and expired tokens,
// in memory as its starter sets them, answering the app's api names on 127.0.0.1.
package com.meltavex.signtime.server;

import com.meltavex.signtime.model.Habit;
import com.sun.net.httpserver.HttpServer;

import org.json.*;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.*;

public class HabitServer {

    public static final int STATE_FAILED = 2;

    // Each: id, name, totalDay, targetDay, state, todaySign, yesterdaySign.
    public final List<JSONObject> habits = new ArrayList<>();
    public final JSONObject user = new JSONObject(), update = new JSONObject(), config = new JSONObject();
    public final Set<String> expiredTokens = new HashSet<>();
    private final HttpServer server;

    public HabitServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/habit/", exchange -> {
            String api = exchange.getRequestURI().getPath().substring("/habit/".length());
            String answer;
            try {
                JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
                answer = new JSONObject().put("code", 0).put("msg", "").put("data", reply(api, request)).toString();
            } catch (IllegalStateException | JSONException e) {
                answer = "{\"code\":1,\"msg\":" + JSONObject.quote(e.getMessage()) + "}";
            }
            byte[] body = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private Object reply(String api, JSONObject request) throws JSONException {
        if (expiredTokens.contains(request.optString("token"))) {
            throw new IllegalStateException("用户登录Token过期");
        }
        switch (api) {
            case "3HabitList":
                return new JSONArray(habits);
            case "user":
                return user;
            case "getUpdate":
                return update;
            case "getAppConfig":
                return config;
        }
        JSONObject habit = habits.stream().filter(each -> each.optLong("id") == request.optLong("habitId")).findFirst().get();
        boolean cancel = api.equals("cancelSign");
        String day = api.equals("signYesterday") ? "yesterdaySign" : "todaySign";
        if (!cancel && habit.optInt("state") == STATE_FAILED) {
            throw new IllegalStateException("根据您设定的打卡计划，已无法完成，目标失败");
        }
        if (habit.optBoolean(day) == !cancel) {
            throw new IllegalStateException(cancel ? "今天还没有打卡" : "已经打过卡了");
        }
        int total = habit.getInt("totalDay") + (cancel ? -1 : 1);
        if (total >= habit.getInt("targetDay")) {
            habit.put("state", Habit.HABIT_STATE_DONE);
        }
        return habit.put(day, !cancel).put("totalDay", total);
    }
}
