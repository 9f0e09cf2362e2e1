/*
 * Starts a local server that records each request's method and body and answers two
 * newline-terminated lines. It then checks that postRequest sends the parameters as a form body
 * and returns the lines without their newlines.
 */
package utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import org.junit.jupiter.api.Test;

class ARJHttpConnectionTest {

  @Test
  void postSendsParametersAndReadsLines() throws IOException {
    StringBuilder received = new StringBuilder();
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", ex -> {
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      try (InputStream in = ex.getRequestBody()) {
        // Reads the request body to the end of the stream one byte at a time.
        for (int b; (b = in.read()) != -1; ) body.write(b);
      }
      received.append(ex.getRequestMethod()).append(' ').append(body);
      byte[] answer = "linha um\nlinha dois\n".getBytes();
      // Only /erro answers 500, which checks that an error status yields an empty list instead of
      // the body.
      ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/erro") ? 500 : 200, answer.length);
      try (OutputStream os = ex.getResponseBody()) {
        os.write(answer);
      }
    });
    server.start();
    String url = "http://127.0.0.1:" + server.getAddress().getPort();
    try {
      assertEquals(Arrays.asList("linha um", "linha dois"),
          ARJHttpConnection.postRequest(url + "/form", Arrays.asList("a=1", "b=dois")));
      // The parameters arrive joined by & in their given order.
      assertEquals("POST a=1&b=dois", received.toString());
      assertEquals(Collections.emptyList(), ARJHttpConnection.postRequest(url + "/erro", Arrays.asList("a=1")));
    } finally {
      server.stop(0);
    }
  }
}
