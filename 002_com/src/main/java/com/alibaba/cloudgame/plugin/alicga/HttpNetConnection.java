/*
 * Implements the downloader's network connection on HttpURLConnection; DownloaderHelper registers
 * it as the queue's connection class. openConnection must run first. It builds the connection,
 * optionally replacing the URL's host with an address from the plugin manager while sending the
 * original host in the Host header. It then applies the method, timeouts and redirect setting. The
 * other methods delegate to that connection: read wraps its input stream in a buffer on first use,
 * and disconnect closes that stream and the connection.
 */
package com.alibaba.cloudgame.plugin.alicga;

import android.text.TextUtils;

import com.alibaba.cloudgame.ACGGamePaaSService;
import com.alibaba.cloudgame.base.utils.LogUtil;
import com.alibaba.cloudgame.plugin.httpclient.CGHostnameVerifier;
import com.taobao.downloader.engine.LoaderEngine;
import com.taobao.downloader.inner.INetConnection;
import com.taobao.downloader.util.LoaderUtil;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpNetConnection implements INetConnection {
  /**
   * Null until openConnection runs; every delegating method dereferences it.
   */
  private HttpURLConnection mHttpURLConnection;
  private InputStream mInputStream;
  /**
   * The URL actually opened; its host may differ from the requested one.
   */
  private String targetUrl;

  public void addRequestProperty(String key, String value) {
    this.mHttpURLConnection.addRequestProperty(key, value);
  }

  public void connect() throws IOException {
    this.mHttpURLConnection.connect();
  }

  public void disconnect() {
    InputStream inputStream = this.mInputStream;
    if (inputStream != null) {
      try {
        inputStream.close();
      } catch (IOException e) {
        LogUtil.e("CGDownloaderHelper", new StringBuilder("").append(e.getMessage()).toString());
      }
    }
    if (this.mHttpURLConnection != null) {
      this.mHttpURLConnection.disconnect();
    }
  }

  public String getHeaderField(String name) {
    return this.mHttpURLConnection.getHeaderField(name);
  }

  public int getResponseCode() throws IOException {
    return this.mHttpURLConnection.getResponseCode();
  }

  public void openConnection(String method, String url, int connectTimeout, int readTimeout, boolean followRedirects) throws IOException {
    URL mURL = new URL(url);
    String host = mURL.getHost();
    String agentHost = "";
    // Optionally route the download through an IP from the plugin manager; IPv6 literals get brackets
    if (ACGGamePaaSService.getCGPluginManager() != null) {
      agentHost = ACGGamePaaSService.getCGPluginManager().getDownloadIpByUrl(url);
      // Brackets are added only to a value that contains a colon and no bracket yet, so an IPv6
      // literal becomes usable in a URL. A dotted IPv4 value or a host name is left unchanged but
      // still replaces the host.
      if (!TextUtils.isEmpty(agentHost) && (Character.isDigit(agentHost.charAt(0)) || agentHost.contains(":"))) {
        if (agentHost.contains(":") && !agentHost.contains("[")) {
          agentHost = String.format("[%s]", agentHost);
        }
      }
    }
    if (TextUtils.isEmpty(agentHost)) {
      this.targetUrl = url;
      this.mHttpURLConnection = (HttpURLConnection) mURL.openConnection();
    } else {
      // replaceFirst treats host as a regular expression and swaps its first match, which is
      // normally the host right after the scheme.
      this.targetUrl = url.replaceFirst(host, agentHost);
      this.mHttpURLConnection = (HttpURLConnection) new URL(this.targetUrl).openConnection();
    }
    LogUtil.e("openConnection", new StringBuilder("targetUrl=").append(this.targetUrl).append(",url = ").append(url).toString());
    if ("https".equals(mURL.getProtocol())) {
      ((HttpsURLConnection) this.mHttpURLConnection).setHostnameVerifier(new CGHostnameVerifier());
    }
    // The server still sees the requested host name even when the connection goes to the
    // substituted address.
    this.mHttpURLConnection.addRequestProperty("Host", host);
    this.mHttpURLConnection.setRequestMethod(method);
    this.mHttpURLConnection.setUseCaches(false);
    this.mHttpURLConnection.setDoInput(true);
    this.mHttpURLConnection.setConnectTimeout(connectTimeout);
    this.mHttpURLConnection.setReadTimeout(readTimeout);
    this.mHttpURLConnection.setInstanceFollowRedirects(followRedirects);
  }

  /**
   * The first call opens the response stream, which sends the request if connect has not run yet.
   * Returns -1 at end of stream.
   */
  public int read(byte[] buffer) throws IOException {
    if (this.mInputStream == null) {
      InputStream orgInputStream = this.mHttpURLConnection.getInputStream();
      if (orgInputStream != null) {
          this.mInputStream = new BufferedInputStream(orgInputStream, LoaderEngine.DEFAULT_BUFFER_SIZE);
      } else {
          throw new IOException("getInputStream is null");
      }
    }
     return this.mInputStream.read(buffer);
  }

  /**
   * Must run before the response is read, because it writes the request body. A null or empty body
   * sends nothing and leaves output disabled.
   */
  public void setBody(String contentType, byte[] body) throws IOException {
    if (!TextUtils.isEmpty(contentType)) {
      this.mHttpURLConnection.addRequestProperty("Content-Type", contentType);
    }
    if (body != null && body.length > 0) {
      this.mHttpURLConnection.setDoOutput(true);
      DataOutputStream output = new DataOutputStream(this.mHttpURLConnection.getOutputStream());
      output.write(body);
      output.flush();
      LoaderUtil.close(output);
    }
  }
}
