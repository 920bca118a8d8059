/*
 * Downloads a web page off the main thread and hands the JSON object nested inside it to a
 * JsonListener. doInBackground fetches the first URL through downloadPage and readStream.
 * onPostExecute, back on the main thread, cuts out the inner object, parses it and calls the
 * listener. A failed download or an unparsable page ends without calling the listener.
 */
package com.veldavia.ub4android.regionalnews.download;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class PageDownloader extends AsyncTask<String,Void,String>
{
    JsonListener listener;

    public PageDownloader(JsonListener listener)
    {
        Log.d("Dowload webPage", "constrcutor");
        this.listener = listener;
    }

    private String readStream(InputStream inputStream) throws IOException
    {
        // Decodes with the platform default charset; readLine strips line endings and a \n is
        // appended to each line, so \r\n endings come out as \n.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        try
        {
            while ((line = reader.readLine()) != null)
            {
                stringBuilder.append(line + "\n");
            }
        }
        catch (IOException e)
        {
            // A read error midway is passed on, so a partial page is not taken as whole.
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                inputStream.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return stringBuilder.toString();
    }

    private String downloadPage(String myUrl) throws IOException
    {
        InputStream inputStream = null;
        try
        {
            URL url = new URL(myUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Timeouts are in milliseconds: 10 s to read and 15 s to connect.
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);

            conn.connect();

            // Reading the status sends the request; for error statuses getInputStream then throws
            // IOException, which doInBackground turns into the default message.
            conn.getResponseCode();
            inputStream = conn.getInputStream();
            return readStream(inputStream);
        }
        finally
        {
            if (inputStream != null)
            {
                inputStream.close();
            }
        }
    }





    @Override
    protected String doInBackground(String... urls)
    {
        Log.d("Dowload webPage", "Do in Bg");

        // Download the page at the first URL; on failure the default message is returned.

        String result = "Unable to download the requested page.";

        try
        {
            // Only the first URL is used, and with no argument urls[0] throws outside this catch.
            result = downloadPage(urls[0]);
        }
        catch (IOException e)
        {
        }

        return result;
    }

    // Cuts the JSON object out of the downloaded page and passes it to the listener
    @Override
    protected void onPostExecute(String result)
    {
        Log.d("Dowload webPage", "on PostExecute");

        // From the second opening brace up to, not including, the last closing brace
        int start = result.indexOf("{",result.indexOf("{")+1);
        int end = result.lastIndexOf("}");

        try
        {
            String newJSON = result.substring(start,end);
            JSONObject json = new JSONObject(newJSON);

            // onPostExecute runs on the main thread, so the listener may update views directly.
            listener.onResult(json);
        }
        catch (JSONException e1)
        {
            e1.printStackTrace();
        }
        catch (StringIndexOutOfBoundsException e1)
        {
            e1.printStackTrace();
        }

    }
}
