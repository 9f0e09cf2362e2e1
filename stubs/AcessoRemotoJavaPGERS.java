// Stand-in do programa Acesso Remoto Java (AcessoRemotoJavaPGERS.jar), que o launcher inicia:
// carrega uma classe de cada biblioteca de lib/ e escreve em iniciado.txt que foi iniciado.

import java.io.PrintWriter;

public class AcessoRemotoJavaPGERS {

  public static void main(String[] args) throws Exception {
    Class<?> ftp = Class.forName("org.apache.commons.net.ftp.FTPClient");
    Class<?> jsch = Class.forName("com.jcraft.jsch.JSch");
    try (PrintWriter out = new PrintWriter("iniciado.txt")) {
      out.println("iniciado em " + System.getProperty("user.dir"));
      out.println("carregadas: " + ftp.getName() + " " + jsch.getName());
    }
  }
}
