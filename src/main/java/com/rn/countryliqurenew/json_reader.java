package com.rn.countryliqurenew;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The read every list screen's AsyncTask does in doInBackground: posts the URL (its parameters in the
 * query string) and answers the body as one line, "" when the call fails.
 */
public class json_reader {

    static String read(String url) {
        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(url);
        StringBuilder answer = new StringBuilder();
        try {
            HttpResponse response = client.execute(post);
            InputStream is = response.getEntity().getContent();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                String rLine;
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } finally {
                rd.close();
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return answer.toString();
    }
}
