/*
 * Prepares a local install directory, fetches the main jar and two library jars from the file
 * server, refreshes shortcut and icon files, then launches the main jar in a separate JVM and
 * exits. main must let checkNeededFiles finish before launching, since the launch runs the
 * downloaded jar. The exit status gives the outcome: 0 launched, -1 directory or launch failure, 1
 * to 3 the first required jar not obtained.
 */
package pelnero;

import config.AppConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import utils.ARJHttpConnection;

public class ARJStarter {
  
  /**
   * @param args the command line arguments
   */
  public static void main(String[] args) {

    // Falls back to the jar's own directory on systems that are neither Linux nor Windows.
    String preferredPath = AppConfiguration.JAR_PATH + File.separator;
    if (isLinux()) {
      preferredPath = System.getProperty("user.home") + File.separator + "AcessoRemotoJava" + File.separator;
    }
    else if (isWindows()) {
      preferredPath = System.getenv("SystemDrive") + File.separator + "AcessoRemotoJava" + File.separator;
    }

    int checkStatus = checkNeededFiles(preferredPath);
    if (checkStatus == 0) {
      try {
        // comando: java -jar AcessoRemotoJavaPGERS.jar
        ProcessBuilder pb = new ProcessBuilder((isWindows() ? "javaw" : "java"), "-jar", preferredPath + "AcessoRemotoJavaPGERS.jar");
        pb.directory(new File(preferredPath));
        pb.start();
      } catch (IOException ex) {
        Logger.getLogger(ARJStarter.class.getName()).log(Level.SEVERE, null, ex);
        checkStatus = -1;
      }
    }
    System.exit(checkStatus);
    
  }
  
  private static boolean isWindows() {
    return System.getProperty("os.name").toLowerCase().startsWith("windows");
  }

  private static boolean isLinux() {
    return System.getProperty("os.name").toLowerCase().startsWith("linux");
  }
  
  /**
   * Success means only that the file exists after the attempt, since getFile reports no error;
   * with overwrite false an existing file is kept untouched.
   */
  private static boolean downloadIfNotExists(String filename, boolean overwrite) {
    if (overwrite || !new File(filename).exists()) {
      ARJHttpConnection.getFile("progs/AcessoRemotoJava/", filename);
      if (!new File(filename).exists()) {
        return false;
      }  
    }
    return true;
  }

  /**
   * mkdir creates only the last path level, so the parent must already exist; an existing path
   * counts as success.
   */
  private static boolean createDirIfNotExists(String dirname) {
    File f = new File(dirname);
    if (!f.exists()) {
      return f.mkdir();
    }
    else {
      return true;
    }
  }
  
  private static void removeIfExists(String filename, boolean overwrite) {
    File file = new File(filename);
    if (file.exists()) {
      file.delete();
    }
  }
    
  /**
   * Returns 0 when ready, and the later shortcut, icon and cleanup steps never change the result;
   * the main jar is always fetched again, the libraries only when missing.
   */
  public static int checkNeededFiles(String preferredPath) {
    
    if (!createDirIfNotExists(preferredPath)) {
      System.err.println("Não foi possível criar o diretório " + preferredPath);
      return -1;
    }

    // No trailing separator here, so the library file paths add one.
    String libDir = preferredPath + "lib";
    if (!createDirIfNotExists(libDir)) {
      System.err.println("Não foi possível criar o diretório " + libDir);
      return -1;
    }
    
    if (!downloadIfNotExists(preferredPath + "AcessoRemotoJavaPGERS.jar", true)) return 1;
    if (!downloadIfNotExists(libDir + File.separator + "commons-net-3.6.jar", false)) return 2;
    if (!downloadIfNotExists(libDir + File.separator + "jsch-0.1.55.jar", false)) return 3;
    
    if (isWindows()) {
      // atualiza o atalho e remove arquivos antigos da área de trabalho
      String desktopPath = System.getenv("UserProfile") + File.separator + "Desktop" + File.separator;
      downloadIfNotExists(desktopPath + "ARJ-PGERS.lnk", true);
      removeIfExists(desktopPath + "ARJ.lnk", true);
      removeIfExists(desktopPath + "AcessoRemotoJava.jar", true);
    }
    
    downloadIfNotExists(preferredPath + "ARJ-PGERS.lnk", true);
    downloadIfNotExists(preferredPath + "icone.ico", true);
    removeIfExists(preferredPath + "ARJ.lnk", true);
    removeIfExists(preferredPath + "AcessoRemotoJava.jar", true);

    return 0;
  }
  
}
