/*
 * Sends a POST over HTTPS on a fresh background thread and reports the outcome through an
 * IHttpManager callback. doPost turns the parameter map into a JSON text body and sends it. On
 * status 200 it reads the whole response with convertStreamToString and passes it to
 * requestSuccess; a non-200 status or an I/O error leads to requestFailed. Callbacks therefore run
 * on that worker thread, not the caller's. The format helper separately builds a key-sorted,
 * form-encoded string from a map.
 */
package com.lanmerix.ew5.sdk;

import com.lanmerix.lib.ecLogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * 发送HTTPS post请求
 */
public class httpsRequest
{

    private static final String TAG = httpsRequest.class.getSimpleName();

    /**
     * 解析map
     *
     * @param map map
     */
    private String format(Map<String, String> map)
    {
        StringBuffer buffer = new StringBuffer();
        // Copying into a TreeMap orders the pairs by key, e.g. {b="x y", a="1"} becomes
        // "a=1&b=x%20y": URLEncoder gives "x+y", the replace below turns "+" into "%20" and "*"
        // into "%2A", and the substring drops the trailing "&".
        Map<String, String> treemap = new TreeMap<String, String>(map);
        try
        {
            for (Map.Entry<String, String> entry : treemap.entrySet())
            {
                String key = entry.getKey();
                String value = entry.getValue();
                buffer.append(key).append("=").append(URLEncoder.encode(value, "UTF-8"))
                        .append("&");
            }
        }
        catch (UnsupportedEncodingException e)
        {
            System.out
                    .println("Encode parameters failed.");
            e.printStackTrace();
        }
        // The map must have at least one entry, because an empty buffer makes substring(0, -1)
        // throw.
        return buffer.toString().substring(0, buffer.toString().length() - 1).replaceAll("\\+", "%20")
                .replaceAll("\\*", "%2A");
    }

    /**
     * 解析inputstream
     *
     * @param is inputstream
     */
    private String convertStreamToString(InputStream is)
    {
        // Lines are appended without separators, so the response's line breaks are lost, and the
        // bytes are decoded with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try
        {
            while ((line = reader.readLine()) != null)
            {
                sb.append(line);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                // The stream is closed here whether or not reading failed.
                is.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Callback pair for doPost; both methods run on the request's worker thread, so UI work inside
     * them has to be posted to the main thread.
     */
    interface IHttpManager
    {
        void requestSuccess(String response);

        void requestFailed();
    }

    /**
     * post请求
     *
     * @param url       请求接口
     * @param params    请求参数
     * @param iHttpRequest 请求回调
     */
    public void doPost(final String url, final Map<String, Object> params, final IHttpManager iHttpRequest)
    {
        new Thread(() -> {
            JSONObject jsonObject = new JSONObject(params);
            String para = jsonObject.toString();
            // 只记录参数名，不记录会话和签名内容
            ecLogUtil.ecLogInfo(TAG, "para:" + params.keySet());
            try
            {
                URL urls = new URL(url);
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) urls
                        .openConnection();
                httpsURLConnection.setRequestMethod("POST");
                // Connect and read each time out after 5 seconds; a timeout surfaces as an
                // IOException and so ends in requestFailed.
                httpsURLConnection.setConnectTimeout(5000);
                httpsURLConnection.setReadTimeout(5000);
                //设置本次连接是否使用缓存
                httpsURLConnection.setUseCaches(false);
                httpsURLConnection.setDoOutput(true);
                httpsURLConnection.setDoInput(true);
                //配置本次连接的Content-type，配置为application/x-www-form-urlencoded的
                httpsURLConnection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                OutputStream os = httpsURLConnection.getOutputStream();
                // The body is the JSON text built from the parameter map, encoded with the
                // platform default charset.
                os.write(para.getBytes());
                os.flush();
                os.close();
                int responseCode = httpsURLConnection.getResponseCode();
                if (responseCode == HttpsURLConnection.HTTP_OK)
                {
                    InputStream is = httpsURLConnection.getInputStream();
                    String json = convertStreamToString(is);
                    iHttpRequest.requestSuccess(json);
                }
                else
                {
                    iHttpRequest.requestFailed();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                iHttpRequest.requestFailed();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }).start();

    }
}
