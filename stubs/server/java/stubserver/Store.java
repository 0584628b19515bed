/*
 * Keeps the server's state in memory, with every instance method synchronized on the store. New
 * users get ids counting up from 5001, and new exercises from 70001. Exercises keep insertion
 * order, so reversing a user's filtered list puts the newest first. A session token is a random
 * UUID without hyphens, mapped to a user id. Episode comment lists are created on first request
 * and handed out for callers to change.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** What the server keeps while it runs: users (from users.json and new ones), sessions, exercises, episode comments. */
public class Store {

    private final JsonArray users;
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<Integer, JsonObject> exercises = new LinkedHashMap<>();
    private final Map<Long, java.util.List<JsonObject>> episodeComments = new HashMap<>();
    private int nextUserId = 5001;
    private int nextExerciseId = 70001;

    Store(Data data) {
        users = data.array("users.json");
    }

    public synchronized JsonObject user(int id) {
        return Data.find(users, "id", String.valueOf(id));
    }

    public synchronized JsonObject userByAccount(String field, String account) {
        return account == null ? null : Data.find(users, field, account);
    }

    public synchronized JsonObject addUser(JsonObject user) {
        user.addProperty("id", nextUserId++);
        users.add(user);
        return user;
    }

    /** A new session token for the user. */
    public synchronized String openSession(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, userId);
        return token;
    }

    public synchronized void closeSession(String token) {
        sessions.remove(token);
    }

    public synchronized JsonObject sessionUser(String token) {
        Integer id = token == null ? null : sessions.get(token);
        return id == null ? null : user(id);
    }

    public synchronized JsonObject addExercise(JsonObject exercise) {
        exercise.addProperty("id", nextExerciseId++);
        exercises.put(exercise.get("id").getAsInt(), exercise);
        return exercise;
    }

    public synchronized JsonObject exercise(int id) {
        return exercises.get(id);
    }

    /** The user's exercises, newest first. */
    public synchronized JsonArray exercises(int userId) {
        JsonArray list = new JsonArray();
        for (JsonObject e : exercises.values()) {
            if (e.get("userId").getAsInt() == userId) {
                list.add(e);
            }
        }
        JsonArray reversed = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            reversed.add(list.get(i));
        }
        return reversed;
    }

    /** Every user's exercises. */
    public synchronized java.util.List<JsonObject> allExercises() {
        return new java.util.ArrayList<>(exercises.values());
    }

    /** Drops every exercise (and so every answer) of the user. */
    public synchronized void clearExercises(int userId) {
        exercises.values().removeIf(e -> e.get("userId").getAsInt() == userId);
    }

    /** The comments on an episode, newest first; add to the front. */
    public synchronized java.util.List<JsonObject> episodeComments(long episodeId) {
        java.util.List<JsonObject> list = episodeComments.get(episodeId);
        if (list == null) {
            list = java.util.Collections.synchronizedList(new java.util.ArrayList<JsonObject>());
            episodeComments.put(episodeId, list);
        }
        return list;
    }

    public static int[] ints(JsonElement array) {
        JsonArray a = array.getAsJsonArray();
        int[] ints = new int[a.size()];
        for (int i = 0; i < ints.length; i++) {
            ints[i] = a.get(i).getAsInt();
        }
        return ints;
    }
}
