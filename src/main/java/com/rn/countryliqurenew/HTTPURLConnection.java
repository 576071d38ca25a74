/*
 * Sends a POST with form-encoded fields to the given URL and returns the response body as one
 * string. Keys and values are URL-encoded in UTF-8 and joined with '=' and '&'. The body is read
 * only on status 200, so any other status also yields "".
 */
package com.rn.countryliqurenew;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts a map of fields as an application/x-www-form-urlencoded form and returns the answer's body.
 * A failed call returns "", never null, so callers' JSON parsing fails with a JSONException.
 */
public class HTTPURLConnection {

    public String ServerData(String path, HashMap<String, String> params) {
        StringBuilder response = new StringBuilder();
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // A null value is sent as an empty field, so the pair (name, null) becomes
                // "name=".
                String value = entry.getValue() == null ? "" : entry.getValue();
                // For example, key q with value "a b&c" encodes to q=a+b%26c, so the separators
                // inside a value can't split the form.
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
            // Allows 15 seconds each for connecting and for waiting on data; a timeout throws and
            // ends in the "" return.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try {
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(form.toString().getBytes("UTF-8"));
                }
                // Any other status leaves the builder empty, so the caller gets "" just as it
                // would on an exception.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"))) {
                        String line;
                        while ((line = br.readLine()) != null) {
                            // readLine drops line breaks, so a multi-line body comes back joined
                            // into one line.
                            response.append(line);
                        }
                    }
                }
            } finally {
                // Runs whether writing or reading failed, so the connection is released before the
                // outer catch returns "".
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return response.toString();
    }
}
