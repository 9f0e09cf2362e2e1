// Stand-in do servidor de arquivos (files.example): serve por HTTP em 127.0.0.1 os arquivos de DIR.
// Uso: java stubs/FileServer.java DIR PORT, com o launcher em -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.

import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class FileServer {

  public static void main(String[] args) throws Exception {
    Path dir = Paths.get(args[0]);
    int port = Integer.parseInt(args[1]);
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", ex -> {
      // pelo proxy o pedido traz a URL inteira: serve pelo caminho da URI
      Path file = dir.resolve(ex.getRequestURI().getPath().substring(1));
      if (Files.isRegularFile(file)) {
        byte[] body = Files.readAllBytes(file);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
          os.write(body);
        }
      } else {
        ex.sendResponseHeaders(404, -1);
      }
      ex.close();
    });
    server.start();
    System.out.println("Servindo " + dir + " em 127.0.0.1:" + port);
  }
}
