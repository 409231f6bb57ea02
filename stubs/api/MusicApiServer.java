// Stand-in for the music API server: answers the app's requests (a Base64 JSON form field) from music-api.json.
package api;

import com.sun.net.httpserver.HttpServer;

import org.json.*;

import java.net.*;
import java.nio.file.*;
import java.util.*;

public class MusicApiServer {

  public JSONObject data;
  HttpServer server;

  public MusicApiServer() throws Exception {
    data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/api/music-api.json"))));
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      String answer;
      try {
        String data = new Scanner(exchange.getRequestBody()).next().replaceAll(".*data=([^&]*).*", "$1");
        answer = answer(new JSONObject(new String(Base64.getDecoder().decode(URLDecoder.decode(data, "UTF-8"))))).toString();
      } catch (Exception e) {
        answer = "{\"success\":\"0\",\"msg\":\"Bad request\"}";
      }
      exchange.sendResponseHeaders(200, 0);
      exchange.getResponseBody().write(answer.getBytes());
      exchange.close();
    });
    server.start();
  }

  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  JSONObject answer(JSONObject request) throws JSONException {
    String method = request.getString("method_name"), key = request.has("email") ? "email" : "user_id";
    JSONArray users = data.getJSONArray("users"), items = new JSONArray();
    JSONObject user = null, reply = new JSONObject().put("success", "1").put("msg", "");
    for (int i = 0; i < users.length(); i++) {
      if (users.getJSONObject(i).get(key.equals("email") ? key : "id").equals(request.opt(key))) {
        user = users.getJSONObject(i);
      }
    }
    switch (method) {
      case "user_login":
        return user == null || !user.get("password").equals(request.get("password")) ? reply.put("success", "0").put("msg", "Wrong email or password")
          : reply.put("msg", "Welcome " + user.get("name")).put("user_id", user.get("id"));
      case "user_register":
        if (user == null) {
          users.put(new JSONObject(request.toString()).put("id", "" + (users.length() + 1)));
        }
        return reply.put("success", user == null ? "1" : "0").put("msg", user == null ? "Registered" : "Email already registered");
      case "forgot_pass":
        return reply.put("success", user == null ? "0" : "1").put("msg", user == null ? "Unknown email" : "Password sent");
      case "user_profile":
        return reply.put("name", user.get("name")).put("email", user.get("email")).put("phone", user.get("phone"));
      case "post_suggest":
        return reply.put("msg", "Thank you");
      case "app_details":
        return data.get("package_name").equals(request.get("package_name")) ? reply : reply.put("success", "-1").put("msg", "Unknown app");
      case "forceupdate":
        return reply.put("version_check", data.get("version_check"));
    }
    JSONArray rows = data.getJSONArray(method.equals("latest") ? "songs" : method);
    for (int i = 0; i < rows.length(); i++) {
      JSONObject row = rows.getJSONObject(method.equals("latest") ? rows.length() - 1 - i : i);
      boolean match = true;
      for (String filter : new String[]{"album_id", "artist_id", "playlist_id", "user_id"}) {
        match &= !request.has(filter) || !row.has(filter) || request.get(filter).equals(row.get(filter));
      }
      if (match) {
        items.put(row);
      }
    }
    return reply.put("items", items);
  }
}
