/*
 * Network helpers that classify the current connection, test whether any network is connected, and
 * POST a body to a URL, returning the response text. checkNetworkStatus maps the active network to
 * a code from 0 to 4 using its type, its extra info and any system proxy. getResponseStr routes
 * through a proxy when GlobalConfig.CURRENT_NETWORK_STATE_TYPE holds 3 or 4, the proxy codes of
 * that method. HTTPS URLs go through HttpsURLConnection and all other URLs through the Apache
 * DefaultHttpClient, with timeouts taken from GlobalConfig. Exceptions are printed and caught
 * inside, and a failed request leaves the result null.
 */
package com.example.zzb.livewallpaper.https;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.example.zzb.livewallpaper.https.config.GlobalConfig;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class LauncherHttpService {

    /**
     * Mobile networks are classified by their extra info, which holds the access point name. An
     * empty value and any unlisted name both fall back to the proxy check. Example: a mobile
     * connection with extra info "3gwap" returns 3, and one with "cmnet" returns 2.
     */
    public static int checkNetworkStatus(Context context) {

    	//参数含义：1 wifi  2 其他网络  3 gprs代理  4 ctwap代理
        ConnectivityManager cm;
        cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null or unavailable active network skips every branch and yields 0.
        if(info != null && info.isAvailable()){
	        // The type name is compared exactly, so only the string "WIFI" produces 1.
	        if(info.getTypeName().equals("WIFI")){
	        	return 1;
	        }else{   
	        	String cmwap = info.getExtraInfo();
	            
	            
                if (cmwap == null || cmwap.trim().length() == 0) {
                	  String proxyHost;
                      // From API 13 the proxy host comes from the http.proxyHost system property,
                      // and earlier from android.net.Proxy. A non-null host means a proxy network
                      // (code 3); otherwise the network is direct (code 2).
                      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
                          proxyHost = System.getProperties().getProperty("http.proxyHost");
                      } else {
                          proxyHost = android.net.Proxy.getHost(context);

                      }
                      
                      if(proxyHost == null){
                    	  return 2;
                      }else{
                    	  return 3;
                      }
                }
                else if(cmwap.equals("cmnet") || cmwap.equals("3gnet") || cmwap.equals("uninet") || cmwap.equals("ctnet") || cmwap.equals("ctnet:CDMA") || cmwap.equals("CTC")){		    
	            	return 2;
	            	
	            }else if(cmwap.equals("cmwap") || cmwap.equals("3gwap") || cmwap.equals("uniwap")){
	            	return 3;
	            	
	            }
	            else if("ctwap:CDMA".equals(cmwap) || cmwap.equals("ctwap") || cmwap.equals("#777")){
	            	return 4;
	            	
	            }else{
	            	
	            	  // Unrecognised access point names get the same proxy test as an empty one.
	            	  String proxyHost;
	            	
	                  if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
	
	                      proxyHost = System.getProperties().getProperty("http.proxyHost");
	
	                  } else {
	
	                      proxyHost = android.net.Proxy.getHost(context);
	
	                  }
	                  
	                  if(proxyHost == null){
	                	  return 2;
	                  }else{
	                	  
	                	  return 3;
	                  }

	            }
	        }
        }
        return 0;//无网络
    }

		/**
		 * Unlike checkNetworkStatus, this ignores which network is active and returns true as soon
		 * as any reported network is CONNECTED. A missing ConnectivityManager or network list
		 * gives false.
		 */
		public static boolean isNetworkAvailable(Context context) {
	        ConnectivityManager cm =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);   
	        if (cm == null) {   
	            return false;   
	        } else {   
	                NetworkInfo[] info = cm.getAllNetworkInfo();   
	                if (info != null) {      
	                    for (int i = 0; i < info.length; i++) {   
	                       if (info[i].getState() == NetworkInfo.State.CONNECTED) {   
	                                return true;   
	                            }   
	                     }   
	                }   
	        }   
	        return false;   
	 }
		
	    /**
	     * The cast selects the String overload, since a bare null would match both three-argument
	     * overloads.
	     */
	    public String getResponseStr(Context context, String reqUrl) {
	        return getResponseStr(context, reqUrl, (String) null);
	    }

	    public String getResponseStr(Context context, String reqUrl, JSONObject jObject) {
	        // A null JSONObject is sent as a null body; otherwise its compact string form is sent.
	        return getResponseStr(context, reqUrl, jObject != null ? jObject.toString() : null);
	    }

	    /**
	     * Synchronized, so calls on the same instance run one at a time. The request is always a
	     * POST, and a null body still sends one with an empty payload. Returns the response text,
	     * or null if the request fails or, on plain HTTP, if the status is not 200.
	     */
	    public synchronized String getResponseStr(Context context, String reqUrl, String body) {

	        String req_result = null;
	        HttpClient endClient = null;
	        Log.d("LHS", "body = " + body);
	        try {

	            if (reqUrl.startsWith("https")) {

	                // Use the platform's default certificate validation
	                SSLContext sslContext = SSLContext.getInstance("TLS");
	                // Null key managers mean no client certificate is offered.
	                sslContext.init(null, null, new SecureRandom());

	                HttpsURLConnection connection = null;

	                URL url = new URL(reqUrl);

	                // The port defaults to 80 when the property is missing. A non-numeric value
	                // throws, and the outer catch turns that into a null result.
	                if ((GlobalConfig.CURRENT_NETWORK_STATE_TYPE == 3) || (GlobalConfig.CURRENT_NETWORK_STATE_TYPE == 4)) {
	                    String proxyHost;
	                    int proxyPort;
	                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {

	                        proxyHost = System.getProperties().getProperty("http.proxyHost");
	                        proxyPort =  Integer.parseInt(System.getProperties().getProperty("http.proxyPort", "80"));
	                    } else {
	                        proxyHost = android.net.Proxy.getHost(context);
	                        proxyPort = android.net.Proxy.getPort(context);
	                    }
	                    // If no proxy host is known even on a proxy network, the connection is
	                    // opened directly.
	                    if (proxyHost != null) {
	                        InetSocketAddress socketAddress = new InetSocketAddress(proxyHost, proxyPort);
	                        connection = (HttpsURLConnection) url.openConnection(new java.net.Proxy(java.net.Proxy.Type.HTTP, socketAddress));
	                    } else {
	                        connection = (HttpsURLConnection) url.openConnection();
	                    }
	                } else {
	                    connection = (HttpsURLConnection) url.openConnection();
	                }

	                connection.setSSLSocketFactory(sslContext.getSocketFactory());
	                connection.setDoInput(true);
	                connection.setDoOutput(true);
	                connection.setRequestMethod("POST");
	                connection.setConnectTimeout(GlobalConfig.HTTP_CONNECTION_TIMEOUT);
	                connection.setReadTimeout(GlobalConfig.HTTP_SO_TIMEOUT);
	                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
	                if (body != null) {
	                    outputStreamWriter.write(body);
	                }

	                outputStreamWriter.flush();
	                outputStreamWriter.close();
	                connection.connect();

	                // The status is only printed. An error status makes getInputStream throw, so
	                // the result stays null.
	                int status = connection.getResponseCode();
	                System.out.println(status);
	                InputStream inputStream = connection.getInputStream();

	                // The whole response is read into memory in chunks of up to 512 KB, then
	                // decoded with the platform default charset.
	                byte[] buffer = new byte[512 * 1024];

	                int length = -1;
	                ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
	                while ((length = inputStream.read(buffer)) != -1) {
	                    byteOut.write(buffer, 0, length);
	                }
	                req_result = new String(byteOut.toByteArray());
	                if (inputStream != null) {
	                    inputStream.close();
	                }

	                if (byteOut != null) {

	                    byteOut.close();

	                }

	                if (connection != null) {

	                    connection.disconnect();
	                }

	            } else {

	                // Plain HTTP branch using the Apache client, with the same proxy selection as
	                // above applied as the default proxy route.
	                HttpParams params = new BasicHttpParams();

	                if ((GlobalConfig.CURRENT_NETWORK_STATE_TYPE == 3) || (GlobalConfig.CURRENT_NETWORK_STATE_TYPE == 4)) {
	                    String proxyHost;
	                    int proxyPort;
	                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
	                        proxyHost = System.getProperties().getProperty("http.proxyHost");
	                        proxyPort =  Integer.parseInt(System.getProperties().getProperty("http.proxyPort", "80"));
	                    } else {
	                        proxyHost = android.net.Proxy.getHost(context);
	                        proxyPort = android.net.Proxy.getPort(context);
	                    }
	                    if (proxyHost != null) {
	                        // 设置默认代理服务器
	                        Log.d("HttpCommunicator: ", "proxyHost == " + proxyHost);
	                        Log.d("HttpCommunicator: ", "proxyPort == " + proxyPort);
	                        HttpHost httpHost = new HttpHost(proxyHost, proxyPort);
	                        params.setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
	                    }
	                }

	                HttpConnectionParams.setConnectionTimeout(params, GlobalConfig.HTTP_CONNECTION_TIMEOUT);
	                HttpConnectionParams.setSoTimeout(params, GlobalConfig.HTTP_SO_TIMEOUT);
	                HttpConnectionParams.setSocketBufferSize(params, GlobalConfig.HTTP_SOCKET_BUFFER_SIZE);
	                // Redirects are not followed, so a 3xx reply is a non-200 status and yields
	                // null.
	                HttpClientParams.setRedirecting(params, false);
	                HttpClient httpclient = new DefaultHttpClient(params);
	                // Kept outside the try so its connection manager can be shut down after the
	                // request, even when execute throws.
	                endClient = httpclient;
	                HttpPost httppost = new HttpPost(reqUrl);
	                if (body != null) {
	                    httppost.setEntity(new StringEntity(body,"UTF-8"));
	                }
	                HttpResponse response = httpclient.execute(httppost);
	                int httpstatuscode = response.getStatusLine().getStatusCode();
	                // Only status 200 returns a body; for example, a 204 or 404 gives null.
	                if (httpstatuscode == HttpStatus.SC_OK) {
	                    HttpEntity entity = response.getEntity();
	                    req_result = parseStringFromEntry(entity);
	                } else {
	                    req_result = null;
	                }
	            }

	        } catch (Exception e) {
	            e.printStackTrace();
	        }

	        try {
	            // HTTPS requests leave endClient null, so this shutdown runs only after the Apache
	            // branch.
	            if (endClient != null) {
	                endClient.getConnectionManager().shutdown();
	            }
	            Log.d("Loisirs", "Loisirs-->req_result = " + req_result);
	            return req_result;
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        // Reached only if the shutdown or logging above throws; whatever result was read
	        // before that is still returned.
	        return req_result;
	    }

	    //解析response的内容
	    public String parseStringFromEntry(HttpEntity entity) {
	        // Lines are joined without their line breaks, so a body of the two lines a and b comes
	        // back as ab. The reader decodes with the platform default charset, and any read error
	        // returns null.
	        StringBuffer responseStr = new StringBuffer();
	        try {
	            InputStream inputStream = entity.getContent();
	            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
	            String line;
	            while ((line = reader.readLine()) != null) {
	                responseStr.append(line);
	            }
	            return responseStr.toString();

	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return null;
	    }


}
