package util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a server answer as a JSON object; a bad answer gives an empty object, so the callers'
 * JSONException handling runs on their first read.
 */
public class JsonResponseParser {

    private final String response;

    public JsonResponseParser(String response) {
        this.response = response;
    }

    public JSONObject parse() {
        try {
            return new JSONObject(response);
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }

    public JSONObject getJson() {
        return parse();
    }
}
