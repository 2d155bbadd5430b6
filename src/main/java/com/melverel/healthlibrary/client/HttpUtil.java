/*
 * Sends HTTP requests and returns the response body as text. postMultipart uses HttpURLConnection
 * to post files and then form fields as multipart/form-data, and writeFiles and writeFormFields
 * build the parts on its stream. postForm, postFormCharset and getRequest each create a new Apache
 * DefaultHttpClient from createParams and let IOExceptions reach the caller. createHttpClient
 * returns a separately configured pooled client. One random boundary is made when the class loads
 * and is reused by every multipart request.
 */
package com.melverel.healthlibrary.client;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class HttpUtil {
  /**
   * The same value must appear in the Content-Type header, before every part and in the closing
   * delimiter, which is why all three read this one field.
   */
  private static final String boundary = UUID.randomUUID().toString();

  /**
   * Lines of the reply are joined with CRLF. Any IOException is printed and swallowed, so the
   * caller gets whatever text was read before the failure, possibly an empty string.
   * RuntimeExceptions from the part writers are not caught and propagate after the finally block
   * has closed the streams.
   */
  public static String postMultipart(String actionUrl, Map<String, String> params,
      String[] uploadFilePaths,
      String fieldName) {
    HttpURLConnection conn = null;
    DataOutputStream outStream = null;
    BufferedReader reader = null;
    StringBuilder readResult = new StringBuilder();
    try {
      Logger.debug("NetUtil", "actionUrl = " + actionUrl);
      URL uri = new URL(actionUrl);
      conn = (HttpURLConnection) uri.openConnection();
      conn.setConnectTimeout(25 * 1000);
      conn.setDoInput(true);
      conn.setDoOutput(true);
      conn.setUseCaches(false);
      conn.setRequestMethod("POST");
      conn.setRequestProperty("Connection", "Keep-Alive");
      conn.setRequestProperty("Charset", "UTF-8");
      conn.setRequestProperty("Content-Type", "multipart/form-data; BOUNDARY=" + boundary);
      conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
      conn.connect();
      outStream = new DataOutputStream(conn.getOutputStream());
      // Parts go out in a fixed order: one per existing file, then one per form field, then the
      // closing delimiter with two trailing dashes that ends the body.
      writeFiles(uploadFilePaths, fieldName, outStream);
      writeFormFields(params, outStream);
      outStream.writeBytes("--" + boundary + "--" + "\r\n");
      outStream.flush();
      // A non-OK status is only logged. The body is still read below, and if the response stream
      // cannot be opened the resulting IOException lands in the catch.
      if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
        Logger.debug("NetUtil", " fail connect to " + actionUrl);
      }
      reader = new BufferedReader(
          new InputStreamReader(conn.getInputStream()));

      String line;
      while ((line = reader.readLine()) != null) {
        readResult.append(line + "\r\n");
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try {
        if (outStream != null) {
          outStream.close();
        }
        if (reader != null) {
          reader.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
      if (conn != null) {
        conn.disconnect();
      }
    }
    return readResult.toString();
  }

  /**
   * A null or empty path array writes nothing, and paths that do not exist are skipped without
   * notice. Each part carries only a Content-Disposition header with the field name and file name,
   * followed by a blank line, the raw bytes and CRLF.
   */
  private static void writeFiles(String[] uploadFilePaths, String fieldName,
      DataOutputStream outStream) {
    if ((uploadFilePaths != null) && (uploadFilePaths.length > 0)) {
      for (String uploadFilePath : uploadFilePaths) {
        File uploadFileObject = new File(uploadFilePath);
        if (uploadFileObject.exists()) {
          Logger.debug("NetUtil", " from name = " + fieldName + " fileName = " + uploadFileObject.getName());
          StringBuilder strBuf = new StringBuilder();
          strBuf.append("--" + boundary + "\r\n");
          strBuf.append("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\""
              + uploadFileObject.getName() + "\"" + "\r\n");
          strBuf.append("\r\n");
          try {
            DataInputStream in = new DataInputStream(new FileInputStream(uploadFilePath));
            // The whole file is sized with available() and read in a single call. If that call
            // returns fewer bytes, nothing is written for the file and the upload aborts with a
            // RuntimeException wrapping an IOException.
            int size = in.available();
            byte[] bufferOut = new byte[size];
            int read = in.read(bufferOut, 0, bufferOut.length);
            if (read == size) {
              in.close();
              outStream.write(strBuf.toString().getBytes("UTF-8"));
              outStream.write(bufferOut, 0, bufferOut.length);
              outStream.writeBytes("\r\n");
            } else {
              throw new IOException("读取文件失败！");
            }
          } catch (IOException e) {
            throw new RuntimeException(e);
          }
        }
      }
    }
  }

  /**
   * params must be non-null. All fields are gathered into one string and written as UTF-8 in a
   * single write, and a null value is written as the text null. Keys and values are logged in
   * plain form.
   */
  private static void writeFormFields(Map<String, String> params,
      DataOutputStream outStream) {
    Set<Entry<String, String>> entrySet = params.entrySet();
    StringBuilder builder = new StringBuilder();
    for (Entry<String, String> entry : entrySet) {
      String key = entry.getKey();
      String value = entry.getValue();
      Logger.debug("NetUtil", " from name = " + key + " from value = " + value);
      builder.append("--" + boundary + "\r\n");
      builder.append("Content-Disposition: form-data; name=\"" + key + "\"" + "\r\n");
      builder.append("\r\n");
      builder.append(value + "\r\n");
    }
    try {
      outStream.write(builder.toString().getBytes("UTF-8"));
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * The URL and every pair are printed to standard output. The form is URL-encoded as UTF-8 and
   * the reply is decoded as UTF-8. Reply lines are joined with no separator, so line breaks are
   * lost.
   */
  public static String postForm(HashMap<String, String> params,
      String urlPath) throws IOException {
    HttpClient httpclient = new DefaultHttpClient(createParams());
    HttpPost httpPost = new HttpPost(urlPath);
    System.out.println("-----------------------" + urlPath);
    List<BasicNameValuePair> formparams = new ArrayList<BasicNameValuePair>();
    Set<Entry<String, String>> entry = params.entrySet();
    for (Map.Entry<String, String> ent : entry) {
      System.out.println(ent.getKey() + "-----------------------"
          + ent.getValue());
      formparams.add(new BasicNameValuePair(ent.getKey(), ent.getValue()));
    }
    // Empties the caller's map after its entries are copied, so the same map has to be refilled
    // before any retry.
    params.clear();
    UrlEncodedFormEntity entity;
    HttpEntity httpEntity = null;
    java.io.BufferedReader in = null;
    StringBuilder buffer = new StringBuilder();
    entity = new UrlEncodedFormEntity(formparams, "utf-8");
    httpPost.setEntity(entity);
    HttpResponse response = httpclient.execute(httpPost);
    httpEntity = response.getEntity();
    if (httpEntity != null) {
      in = new BufferedReader(new InputStreamReader(
          httpEntity.getContent(), "UTF-8"), 8 * 1024);
      String line = null;
      while ((line = in.readLine()) != null) {
        buffer.append(line);
      }
      in.close();
    }
    return buffer.toString();
  }

  /**
   * Identical to postForm except that the reply is decoded with charSet. The request body is still
   * encoded as UTF-8, and the caller's map is cleared in the same way.
   */
  public static String postFormCharset(HashMap<String, String> params,
      String urlPath, String charSet) throws IOException {

    HttpClient httpclient = new DefaultHttpClient(createParams());
    HttpPost httpPost = new HttpPost(urlPath);
    List<BasicNameValuePair> formparams = new ArrayList<BasicNameValuePair>();
    Set<Entry<String, String>> entry = params.entrySet();
    for (Map.Entry<String, String> ent : entry) {
      formparams.add(new BasicNameValuePair(ent.getKey(), ent.getValue()));
    }
    params.clear();
    UrlEncodedFormEntity entity;
    HttpEntity httpEntity = null;
    java.io.BufferedReader in = null;
    StringBuilder buffer = new StringBuilder();
    entity = new UrlEncodedFormEntity(formparams, "utf-8");
    httpPost.setEntity(entity);
    HttpResponse response = httpclient.execute(httpPost);
    httpEntity = response.getEntity();
    if (httpEntity != null) {
      in = new BufferedReader(new InputStreamReader(httpEntity.getContent(), charSet), 8 * 1024);
      String line = null;
      while ((line = in.readLine()) != null) {
        buffer.append(line);
      }
      in.close();
    }
    return buffer.toString();
  }

  public static String getRequest(HashMap<String, String> params, String urlPath, String charSet)
      throws IOException {
    HttpClient httpclient = new DefaultHttpClient(createParams());
    StringBuilder buffer = new StringBuilder();
    for (Entry<String, String> entry : params.entrySet()) {
      System.out
          .println("wwww   " + entry.getKey() + "=" + new String((entry.getValue().trim().getBytes("utf-8"))) + "&");
      buffer.append(entry.getKey() + "=" + URLEncoder.encode(entry.getValue().trim(), "utf-8") + "&");
    }
    // The substring drops the trailing & left by the loop; the guard skips this for an empty map,
    // where the buffer has no characters to drop.
    if (params.size() != 0) {
      urlPath += (urlPath.contains("?") ? "&" : "?")
          + buffer.substring(0, buffer.length() - 1);
    }
    Logger.info("NetTask", urlPath);
    System.out.println("NetTask-------" + urlPath);
    HttpGet httpGet = new HttpGet(urlPath);
    Date date = new Date();
    // The time header carries the device's local time as yyyyMMddHHmmss.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    String s = dateFormat.format(date);
    Logger.debug("time", s);
    httpGet.addHeader("time", s);
    HttpEntity httpEntity = null;
    java.io.BufferedReader in = null;
    StringBuilder resultBuffer = new StringBuilder();
    HttpResponse response = httpclient.execute(httpGet);
    httpEntity = response.getEntity();
    if (httpEntity != null) {
      in = new BufferedReader(new InputStreamReader(httpEntity.getContent(), charSet), 8 * 1024);
      String line = null;
      while ((line = in.readLine()) != null) {
        resultBuffer.append(line);
      }
      in.close();
    }
    return resultBuffer.toString();
  }

  /**
   * Produces an HTTP/1.1 client with ISO-8859-1 as the default content charset, Expect:
   * 100-continue, 30 s connect and read timeouts, and an 8 KiB socket buffer. http is registered
   * on port 80 and https on 443 with the default SSL socket factory. The thread-safe connection
   * manager lets a single instance serve several threads.
   */
  public static HttpClient createHttpClient() {
    HttpParams params = new BasicHttpParams();

    HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
    HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
    HttpProtocolParams.setUseExpectContinue(params, true);

    int timeoutConnection = 30000;
    HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
    int timeoutSocket = 30000;
    HttpConnectionParams.setSoTimeout(params, timeoutSocket);
    HttpConnectionParams.setSocketBufferSize(params, 8192);

    SchemeRegistry schemeRegistry = new SchemeRegistry();
    schemeRegistry
        .register(new Scheme("http", PlainSocketFactory.getSocketFactory(),
            80));
    schemeRegistry.register(new Scheme("https",
        SSLSocketFactory.getSocketFactory(), 443));
    ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params,
        schemeRegistry);

    return new DefaultHttpClient(cm, params);

  }

  /**
   * Used only by the three request methods above: 60 s connect and read timeouts, a 1 KiB socket
   * buffer, and automatic redirect following.
   */
  private static HttpParams createParams() {
    HttpParams httpParams = new BasicHttpParams();
    // 设置连接超时和 Socket 超时
    int timeoutConnection = 60000;
    HttpConnectionParams
        .setConnectionTimeout(httpParams, timeoutConnection);
    int timeoutSocket = 60000;
    HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
    HttpConnectionParams.setSocketBufferSize(httpParams, 1024);
    HttpClientParams.setRedirecting(httpParams, true);
    return httpParams;
  }
}
