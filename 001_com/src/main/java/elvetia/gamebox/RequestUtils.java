/*
 * Turns a JSON response string into a status plus an optional data object; parseData narrows this
 * to the data of status-0 responses.
 */
package elvetia.gamebox;

import org.json.JSONObject;

public class RequestUtils {
    private static final String TAG = "RequestUtils";
    /**
     * A single shared result with status -1 and null data, returned for every parse failure.
     */
    private static final ResponseResult ERROR_RESPONSE = new ResponseResult(-1, "error response", null);

    public static class ResponseResult {
        public final int status;
        public final JSONObject data;

        public ResponseResult(int status, String message, JSONObject data) {
            this.status = status;
            this.data = data;
        }

        public boolean isSuccess() {
            return status == 0;
        }
    }

    /**
     * A missing or non-integer status makes getInt throw, which yields ERROR_RESPONSE. The message
     * is read but not stored, and a missing data field becomes null.
     */
    public static ResponseResult parse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            final int status = json.getInt("status");
            String message = json.optString("message");
            JSONObject data = json.optJSONObject("data");
            return new ResponseResult(status, message, data);
        } catch (Exception e) {
            if (e0.a) {
                i0.a(TAG, "parseResponse() error!", e);
            }
        }

        return ERROR_RESPONSE;
    }

    /**
     * Returns null both for a non-zero status and for a success without data.
     */
    public static JSONObject parseData(String responses) {
        ResponseResult result = parse(responses);
        if (result.status == 0) {
            return result.data;
        } else {
            return null;
        }
    }
}
