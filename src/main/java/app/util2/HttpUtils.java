/*
 * Blocking HTTP helpers built on the Apache HttpClient. Each call creates a fresh
 * DefaultHttpClient with 30000 ms (30 s) connect and read timeouts, sends the request, and turns
 * the response body into a String through readStream. httpGet attaches the logged-in user's token
 * header and returns an empty string when anything fails. httpPost sends a UTF-8 form, accepts
 * gzip, and returns null on failure or when there is no body.
 */
package app.util2;

import android.util.Log;

import com.syravel.android.app.MyApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpUtils {

    public static String httpGet(String url) {
        //发送请求
        HttpResponse httpResponse = null;
        Log.v("URL", url);
        HttpGet httpGet = null;
        try {
            URI u = new URI(url);
            httpGet = new HttpGet(u);
            // The token header is added only when loadUserInfo returns a user.
            if (MyApplication.loadUserInfo() != null) {
                httpGet.addHeader("U2_TOKEN", MyApplication.loadUserInfo().token);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        HttpClient httpClient = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 30000);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), 30000);
        // Stays empty unless a response body is actually read.
        String doGetResult = "";
        try {
            try {
                // UnknownHostException and SocketException both extend IOException, so rethrowing
                // them lands in the outer IOException catch. Either way the error is printed and
                // "" is returned.
                httpResponse = httpClient.execute(httpGet);
            }catch (UnknownHostException e) {
                throw e;
            }catch (SocketException e) {
                throw e;
            }catch (Exception e){
                // 其他异常忽略，响应为空时由外层捕获
            }
            //读返回数据
            HttpEntity httpEntity = httpResponse.getEntity();
            if (httpEntity != null){
                //把流转换为string
                doGetResult = readStream(httpEntity.getContent());
                Log.v("doGetResult", doGetResult);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return doGetResult;
    }

    public static String httpPost(String apiUrl, Map<String, String> params) {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        final HttpParams httpParams = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
        HttpConnectionParams.setSoTimeout(httpParams, 30000);
        // Uses an 8192-byte socket buffer, alongside the same 30-second timeouts as httpGet.
        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
        //实例化HttpPost对象
        HttpPost httpPost = new HttpPost(apiUrl);
        httpPost.addHeader("Accept-Encoding", "gzip");
        //把参数封装为List<NameValuePair>集合
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        /**
         * BasicNameValuePair实现了NameValuePair接口
         */
        if(params != null){
            Set<String> keySet = params.keySet();
            // Each map entry becomes one form field; a null map sends an empty form.
            for (String key : keySet) {
                nameValuePairs.add(new BasicNameValuePair(key, params.get(key)));
            }
        }
        //把List<NameValuePair>对象set到HttpPost对象中
        String result = null;
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            if(entity!=null){
                InputStream is = entity.getContent();
                // The body is unwrapped as gzip only when the entity carries a gzip
                // Content-Encoding; any other encoding is read as it is.
                if (entity.getContentEncoding() != null && "gzip".equalsIgnoreCase(entity.getContentEncoding().getValue())) {
                    is = new GZIPInputStream(is);
                }
                // result stays null when the response has no entity or when any step above throws.
                result = readStream(is);
                Log.v("tag", result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 从输入流中逐行读取文本，读完后关闭流
     * @param is 输入流
     * @return 读取到的字符串
     */
    public static String readStream(InputStream is){
        // Decodes with the platform default charset. Each line gets a trailing newline, so
        // "a\r\nb" becomes "a\nb\n", and a body without a final newline gains one.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ( (line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The caller's stream is closed here even if reading fails. On a read error, the
                // text gathered so far is returned.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

}
