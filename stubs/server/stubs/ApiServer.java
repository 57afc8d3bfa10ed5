/*
 * Stand-in for the app's API server (WifiApiClient.API_URL), which can't be had. It keeps the
 * users and the feedback it is sent, and answers as the app reads them: "true"/"false" bodies and
 * a User in JSON. Clients reach it through the campus gateway stand-in, which serves it under the
 * API's host once they are online.
 */
package stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.zennora.wifi.bean.event.User;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiServer implements HttpHandler {
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** Each feedback as {telphone, content}. */
    public final List<String[]> feedback = new CopyOnWriteArrayList<>();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> form = CampusGateway.form(ex.getRequestBody());
        String answer;
        if (path.equals("/guowang/user/add")) {
            User user = new User();
            user.userName = form.get("userName");
            answer = String.valueOf(users.putIfAbsent(user.userName, user) == null);
        } else if (path.equals("/guowang/user/getUser")) {
            answer = String.valueOf(users.containsKey(form.get("userName")));
        } else if (path.equals("/guowang/user/getUserInfo")) {
            answer = new Gson().toJson(users.get(form.get("username")));
        } else if (path.equals("/guowang/user/updateUser")) {
            User user = users.get(form.get("userName"));
            if (user != null) {
                user.telphone = form.get("telphone");
                user.name = form.get("name");
                user.address = form.get("address");
                user.university = form.get("university");
            }
            answer = String.valueOf(user != null);
        } else if (path.equals("/guowang/feedback/add")) {
            feedback.add(new String[]{form.get("telphone"), form.get("content")});
            answer = "true";
        } else {
            CampusGateway.send(ex, 404, "");
            return;
        }
        CampusGateway.send(ex, 200, answer);
    }
}
