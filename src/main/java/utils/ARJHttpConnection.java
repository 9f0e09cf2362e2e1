/*
 * HTTP helpers over HttpURLConnection for querying and downloading from the configured file
 * server. getCon opens a connection with the shared connect timeout; postRequest writes a form
 * body and hands the connection to getContent, which reads the reply as lines; getFile streams a
 * file to disk, trying twice. Failures are logged, not thrown, so callers see an empty list or an
 * absent file.
 */
package utils;

import static config.AppConfiguration.FILE_SERVER;
import static config.AppConfiguration.URL_CONN_TIMEOUT;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ARJHttpConnection {
  
  public static HttpURLConnection getCon(String url) throws MalformedURLException, IOException {
    HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
    con.setConnectTimeout(URL_CONN_TIMEOUT);
    return con;
  }  

  /**
   * Returns an empty list on any status other than 200 or on an I/O error; getResponseCode
   * completes the request and reads the reply status.
   */
  public static List<String> getContent(HttpURLConnection con) {
    List<String> retValue = new LinkedList<>();
    try {
      int responseCode = con.getResponseCode();
      if (responseCode == HttpURLConnection.HTTP_OK) {
        BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
        String line;
        // The reader decodes with the platform default charset; re-encoding each line in it and
        // decoding as UTF-8 gives the UTF-8 text when that charset maps every byte back unchanged.
        while ((line = br.readLine()) != null) {
          // reinterpreta os bytes da linha como UTF-8
          retValue.add(new String(line.getBytes(Charset.defaultCharset()), "UTF-8"));

        }
      }
    } catch (IOException ex) {
      Logger.getLogger(ARJHttpConnection.class.getName()).log(Level.SEVERE, null, ex);
    }
    return retValue;
  }

  /**
   * Parameters go out as given, so each must already be an encoded key=value pair; for example a=1
   * and b=2 are sent as a=1&b=2.
   */
  public static List<String> postRequest(String url, List<String> parameters) {
    List<String> retValue = new LinkedList<>();
    try {
      HttpURLConnection con = getCon(url);
      con.setDoOutput(true);
      con.setRequestMethod("POST");
      con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      con.setRequestProperty("charset","utf-8");
      con.setConnectTimeout(URL_CONN_TIMEOUT);

      // Envia parâmetros nas requisições do tipo POST.
      try (OutputStream os = con.getOutputStream()) {
        for (int i = 0; i < parameters.size(); i++) {
          os.write(parameters.get(i).getBytes("utf8"));
          if (i + 1 < parameters.size()) {
            os.write("&".getBytes("utf8"));
          }
        }
        os.flush();
      }

      retValue = getContent(con);

    } catch (Exception ex) {
      Logger.getLogger(ARJHttpConnection.class.getName()).log(Level.SEVERE, null, ex);
    }
    return retValue;
  }

  public static void getFile(String remotePath, String filename) {
    
    // tenta baixar o arquivo até duas vezes
    for (int i = 0; i < 2; i++) {
      try {
        // Only the part after the last separator names the remote file, so a local path ending in
        // jsch-0.1.55.jar fetches remotePath plus jsch-0.1.55.jar; with no separator, index -1
        // keeps the whole name.
        int index = filename.lastIndexOf(File.separator);
        String remoteFilename = filename.substring(index + 1);
        HttpURLConnection con = getCon(FILE_SERVER + remotePath + remoteFilename);
        //Get Channel through HttpURLConnection for binary files
        //in text files it is straight forward
        ReadableByteChannel rbc = Channels.newChannel(con.getInputStream());
        FileOutputStream fos = new FileOutputStream(filename);
        fos.getChannel().transferFrom(rbc, 0, Long.MAX_VALUE);
        break;
      } catch (IOException ex) {
        Logger.getLogger(ARJHttpConnection.class.getName()).log(Level.SEVERE, null, ex);
      }
    }
        
    
  }

}
