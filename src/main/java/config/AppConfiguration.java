/*
 * Shares the download server's base URL and connection timeout, and at class load records the
 * absolute path of the directory holding the running jar or class folder.
 */
package config;

import java.io.File;
import java.net.URISyntaxException;

public class AppConfiguration {
  public static final String FILE_SERVER_NAME = "files.example";
  public static final String FILE_SERVER = "http://" + FILE_SERVER_NAME + "/gabai/";
  /**
   * Milliseconds, as passed to setConnectTimeout.
   */
  public static final int URL_CONN_TIMEOUT = 2000;
  public static String JAR_PATH = "";
  
  static {
    try {
      // diretório onde está o jar em execução
      JAR_PATH = new File(AppConfiguration.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile().getAbsolutePath();
    } catch (URISyntaxException e) {
      e.printStackTrace();
    }
  }
  
}
