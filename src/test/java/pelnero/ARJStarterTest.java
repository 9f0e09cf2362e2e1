/*
 * Tests checkNeededFiles against an in-process HTTP server that answers each file name with that
 * name as content. The JVM-wide proxy properties route the launcher's downloads to it. Tests
 * remove names from the static served set to make files missing.
 */
package pelnero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ARJStarterTest {

  static final String[] FILES = {"AcessoRemotoJavaPGERS.jar", "lib/commons-net-3.6.jar",
      "lib/jsch-0.1.55.jar", "ARJ-PGERS.lnk", "icone.ico"};
  static final Set<String> served = new HashSet<>();
  static HttpServer server;

  @TempDir
  Path dir;

  // servidor de arquivos local, alcançado pelo proxy HTTP padrão da JVM
  @BeforeAll
  static void startServer() throws IOException {
    // Port 0 lets the system pick a free port, which is then read back for the proxy port.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/gabai/progs/AcessoRemotoJava/", ex -> {
      String path = ex.getRequestURI().getPath();
      // Only the last path segment counts, so lib/jsch-0.1.55.jar is answered as jsch-0.1.55.jar.
      String name = path.substring(path.lastIndexOf('/') + 1);
      if (served.contains(name)) {
        ex.sendResponseHeaders(200, name.length());
        ex.getResponseBody().write(name.getBytes());
      } else {
        // Length -1 sends the 404 with no body.
        ex.sendResponseHeaders(404, -1);
      }
      ex.close();
    });
    server.start();
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
  }

  @AfterAll
  static void stopServer() {
    server.stop(0);
  }

  @BeforeEach
  void serveAll() {
    // served is static and shared, so names removed by one test must be put back here.
    for (String f : FILES) served.add(f.substring(f.indexOf('/') + 1));
  }

  private String read(String name) throws IOException {
    return new String(Files.readAllBytes(dir.resolve(name)));
  }

  @Test
  void downloadsFilesAndRemovesOldOnes() throws IOException {
    // The directory needs a trailing separator, and 0 means every file was fetched.
    assertEquals(0, ARJStarter.checkNeededFiles(dir + File.separator));
    for (String f : FILES) assertEquals(f.substring(f.indexOf('/') + 1), read(f));

    Files.write(dir.resolve("AcessoRemotoJavaPGERS.jar"), "velho".getBytes());
    Files.write(dir.resolve("lib/jsch-0.1.55.jar"), "local".getBytes());
    Files.write(dir.resolve("ARJ.lnk"), new byte[0]);
    Files.write(dir.resolve("AcessoRemotoJava.jar"), new byte[0]);
    // The stale main jar must be fetched again, the existing lib jar is kept, and the two old
    // names are deleted.
    assertEquals(0, ARJStarter.checkNeededFiles(dir + File.separator));
    assertEquals("AcessoRemotoJavaPGERS.jar", read("AcessoRemotoJavaPGERS.jar"));
    assertEquals("local", read("lib/jsch-0.1.55.jar"));
    assertFalse(Files.exists(dir.resolve("ARJ.lnk")));
    assertFalse(Files.exists(dir.resolve("AcessoRemotoJava.jar")));
  }

  @Test
  void failsWithTheMissingFileCode() {
    served.remove("AcessoRemotoJavaPGERS.jar");
    // Each case uses a fresh subdirectory so earlier downloads cannot satisfy the check. The codes
    // 1 and 3 are the missing file's index in FILES plus one.
    assertEquals(1, ARJStarter.checkNeededFiles(dir.resolve("a") + File.separator));
    served.add("AcessoRemotoJavaPGERS.jar");
    served.remove("jsch-0.1.55.jar");
    assertEquals(3, ARJStarter.checkNeededFiles(dir.resolve("b") + File.separator));
    assertEquals(-1, ARJStarter.checkNeededFiles(dir.resolve("nao/existe") + File.separator));
  }
}
